package com.zp.pet;

/**
 * Class containing all references to the application's resources.
 */
public final class R {

    /**
     * Contains resources for ids.
     */
    public static final class id {

        public static final int tv_gologin=2131558553;//去登录


        public static final int tv_morepinjia=2131558928;
        public static final int tv_haopin=2131558915;
        public static final int tv_tuijian=2131558916;
        public static final int tv_renzhi=2131558917;
        public static final int tv_info=2131558918;
        public static final int tv_isdazheng=2131558463;
        public static final int tv_like=2131559008;
        public static final int tv_jieda=2131558914;
        public static final int viewGroup2=2131558593;
        public static final int web_thumb=2131558711;
        public static final int web_title=2131558712;
        public static final int tv_sendmsg=2131558502;
        public static final int tv_mcontent=2131558896;
        public static final int tv_message=2131558903;
        public static final int tv_zenduan=2131558906;
        public static final int tv_type=2131558907;
        public static final int tv_yishi=2131558910;
        public static final int tv_yuyue=2131558911;

        public static final int tv_proname=2131558864;




        public static final int view_header = 2131558873;
        public static final int view_line = 2131558874;
        public static final int vertical=2131558423;





        public static final int xrefreshview_header_content = 2131559054;
        public static final int xrefreshview_header_text = 2131559055;
        public static final int xrefreshview_header_time = 2131559058;
        public static final int xrefreshview_header_hint_textview = 2131559057;
        public static final int xrefreshview_header_progressbar = 2131559061;
        public static final int xrefreshview_footer_content = 2131559051;
        public static final int xrefreshview_footer_progressbar = 2131559052;
        public static final int xrefreshview_footer_hint_textview = 2131559053;
        public static final int xrefreshview_header_arrow = 2131559060;
        public static final int txt_msg=2131559029;
        public static final int txt_title=2131559024;
        public static final int v_line=2131559010;


        public static final int unread_msg_number = 2131558739;
        public static final int voice_recorder = 2131558729;
        public static final int viewpager = 2131558506;

        /**
         * 用户ID
         */
        public static final int tv_userid = 2131558749;


        public static final int tv_payinfo=2131558545;


        public static final int tv_num=2131558882;

        public static final int tv_sign = 2131558960;//签到

        public static final int tv_price2 = 2131558548;

        public static final int tv_quick_sign_up = 2131558510;

        public static final int tv_shop=2131558899;



        public static final int txt_sticker = 2131558661;



        public static final int txt_enhance =2131558664;



        public static final int tv_today=2131558878;

        public static final int tv_month=2131558877;

        public static final int tv_sincontent=2131558879;

        public static final int tv_myjifen=2131558540;//我的积分

        public static final int tv_maxjifen=2131558541;

        public static final int tv_nn=2131558483;

        public static final int tv_nprice=2131559003;

        public static final int tv_socre1=2131558942;

        public static final int tv_socre2=2131558947;



        public static final int tv_price =2131558515;

        public static final int tv_money=2131558538;

        public static final int tv_productname=2131558514;//商品名字

        public static final int tv_introduce=2131558516;

        public static final int tv_integral=2131558519;//积分

        public static final int tv_mycode=2131558503;

        public static final int tv_nodata = 2131558494;

        public static final int vPager = 2131558724;

        public static final int tv_kucun=2131558888;

        public static final int tv_select=2131558550;

        public static final int tv_paymoney=2131558543;

        public static final int tv_moreshop=2131558958;

        public static final int tv_item1=2131558956;
        public static final int tv_item2=2131558991;
        public static final int tv_item3=2131558992;
        public static final int tv_item4=2131558993;
        public static final int tv_nodatahorizon_listview=2131558954;

        public static final int tv_shopper=2131558557;

        public static final int tv_time=2131558847;

        public static final int tv_shoouhuo=2131558885;

        public static final int tv_pricedz=2131558866;

        public static final int viewGroup=2131558592;
        public static final int tv_version = 2131558570;

        public static final int tv_mu = 2131558462;
        public static final int tv_yue = 2131558429;
        public static final int tv_gong = 2131558461;


        public static final int tv_photo = 2131558997;


        public static final int txt_effect = 2131558660;

        public static final int txt_cropper = 2131558662;

        public static final int txt_graffiti = 2131558663;



        public static final int tv_length = 2131558763;

        public static final int tv_submit=2131558445;

        public static final int wiperSwitch1=2131558563;

        public static final int tv_name=2131558496;

        public static final int tv_title=2131558832;
        public static final int tv_tel=2131558829;
        public static final int tv_sumbit=2131558430;
        public static final int tv_mon = 2131558862;

        public static final int tv_levelname = 2131558863;

        public static final int tv_pay=2131558544;

        public static final int tv_manyi=2131558851;

        public static final int tv_sales=2131558898;


        public static final int tv_location = 2131558562;

        public static final int tv_hosnnodata = 2131558937;

        public static final int tv_hospital = 2131558936;

        public static final int tv_hosname1= 2131558941;

        public static final int tv_hosname2= 2131558946;

        public static final int tv_isqucong = 2131558439;

        public static final int txt_cancel = 2131559027;

        public static final int tv_hosipital = 2131558843;
        public static final int tv_hot_city_name = 2131558861;
        public static final int tv_introduction = 2131558845;
        public static final int tv_item_city_listview_letter = 2131558836;
        public static final int tv_item_city_listview_name = 2131558837;
        public static final int tv_item_result_listview_name = 2131558897;
        public static final int tv_jifen = 2131558428;
        public static final int tv_letter_overlay = 2131558474;
        public static final int tv_located_city = 2131559041;
        public static final int tv_login = 2131558552;
        public static final int tv_more = 2131558572;
        public static final int tv_mygridview2nodata = 2131558986;
        public static final int tv_office_time = 2131558977;
        public static final int tv_ordernum = 2131558838;
        public static final int tv_ordertime = 2131558839;
        public static final int tv_petter = 2131558556;
        public static final int tv_pinjia = 2131558852;
        public static final int tv_productinfo = 2131558547;
        public static final int tv_profession = 2131558842;
        public static final int tv_registr = 2131558555;
        public static final int tv_score = 2131558841;
        public static final int tv_state = 2131558900;
        public static final int tv_status = 2131558840;
        public static final int tv_zhuzhi = 2131558846;
        public static final int view_pager = 2131558581;
        public static final int webview = 2131558584;
    }

    /**
     * Contains resources for integer.
     */
    public static final class integer {

        public static final int svanimation_default_duration = 2131361792;
    }

    /**
     * Contains resources for layout.
     */
    public static final class layout {

        public static final int view_alertviewdialog = 2130903305;

        public static final int activity_account = 2130903040;
        public static final int activity_accountdedail = 2130903041;
        public static final int activity_accounttixian = 2130903042;
        public static final int activity_accounttixianjilu = 2130903043;
        public static final int activity_addressadd = 2130903044;
        public static final int activity_addressmanage = 2130903045;
        public static final int activity_certificationdoctor = 2130903046;
        public static final int activity_certificationpet = 2130903047;
        public static final int activity_changepersonnalinfo = 2130903048;
        public static final int activity_changepwd = 2130903049;
        public static final int activity_changequanbg = 2130903050;
        public static final int activity_chat = 2130903051;
        public static final int activity_city_list = 2130903052;
        public static final int activity_collect = 2130903053;
        public static final int activity_collecthosipital = 2130903054;
        public static final int activity_consulting = 2130903055;
        public static final int activity_dasang = 2130903056;
        public static final int activity_doctorinfo = 2130903057;
        public static final int activity_electronicrecord = 2130903058;
        public static final int activity_electronicrecordinfo = 2130903059;
        public static final int activity_evaluate = 2130903060;
        public static final int activity_evaluatecontent = 2130903061;
        public static final int activity_fastnquiry = 2130903062;
        public static final int activity_feedback = 2130903063;
        public static final int activity_findpwdone = 2130903064;
        public static final int activity_findpwdthree = 2130903065;
        public static final int activity_findpwdtwo = 2130903066;
        public static final int activity_friend = 2130903067;
        public static final int activity_friendinfo = 2130903068;
        public static final int activity_hosipitalinfo = 2130903069;
        public static final int activity_invitate = 2130903070;
        public static final int activity_level = 2130903071;
        public static final int activity_limittime = 2130903072;
        public static final int activity_listview = 2130903073;
        public static final int activity_location = 2130903074;
        public static final int activity_locationsearch = 2130903075;
        public static final int activity_login = 2130903076;
        public static final int activity_main = 2130903077;
        public static final int activity_mallintegral = 2130903078;
        public static final int activity_mallintegralinfo = 2130903079;
        public static final int activity_mallintegralrecord = 2130903080;
        public static final int activity_mallselectaddress = 2130903081;
        public static final int activity_msg = 2130903082;
        public static final int activity_mypet = 2130903083;
        public static final int activity_myquan = 2130903084;
        public static final int activity_myquaninfo = 2130903085;
        public static final int activity_myshop = 2130903086;
        public static final int activity_order = 2130903087;
        public static final int activity_pcikercity = 2130903088;
        public static final int activity_placeorder = 2130903089;
        public static final int activity_placeordertopay = 2130903090;
        public static final int activity_productbuycarlist = 2130903091;
        public static final int activity_productinfo = 2130903092;
        public static final int activity_productlist = 2130903093;
        public static final int activity_register = 2130903094;
        public static final int activity_registerberfor = 2130903095;
        public static final int activity_registerinfo = 2130903096;
        public static final int activity_search = 2130903097;
        public static final int activity_selectidentity = 2130903098;
        public static final int activity_sendhakequan = 2130903099;
        public static final int activity_setting = 2130903100;
        public static final int activity_shoplist = 2130903101;
        public static final int activity_shopproductlist = 2130903102;
        public static final int activity_splash = 2130903103;
        public static final int activity_test = 2130903104;
        public static final int activity_viewpager_example = 2130903105;
        public static final int activity_web = 2130903106;
        public static final int activity_wenzhenglist = 2130903107;
        public static final int activity_yuyue = 2130903108;
        public static final int activity_yuyueselecttime = 2130903109;
        public static final int ad_cycle_fragment = 2130903110;
        public static final int ad_cycle_view = 2130903111;
        public static final int camerasdk_actionbar = 2130903112;
        public static final int camerasdk_activity_camera = 2130903113;
        public static final int camerasdk_activity_crop_image = 2130903114;
        public static final int camerasdk_activity_cut = 2130903115;
        public static final int camerasdk_activity_enhance = 2130903116;
        public static final int camerasdk_activity_graffiti = 2130903117;
        public static final int camerasdk_activity_main = 2130903118;
        public static final int camerasdk_activity_preview = 2130903119;
        public static final int camerasdk_activity_sticker = 2130903120;
        public static final int camerasdk_filter_image = 2130903121;
        public static final int camerasdk_fragment_sticker = 2130903122;
        public static final int camerasdk_item_effect = 2130903123;
        public static final int camerasdk_item_sticker = 2130903124;
        public static final int camerasdk_item_viewpage = 2130903125;
        public static final int camerasdk_list_item_camera = 2130903126;
        public static final int camerasdk_list_item_folder = 2130903127;
        public static final int camerasdk_list_item_image = 2130903128;
        public static final int camerasdk_list_item_image_thumb = 2130903129;
        public static final int camerasdk_list_item_image_view = 2130903130;
        public static final int camerasdk_list_item_preview_image = 2130903131;
        public static final int camerasdk_list_item_sticker = 2130903132;
        public static final int camerasdk_loading = 2130903133;
        public static final int camerasdk_popup_colorpick = 2130903134;
        public static final int camerasdk_popup_folder = 2130903135;
        public static final int camerasdk_view_tag_left = 2130903136;
        public static final int camerasdk_view_tag_right = 2130903137;
        public static final int camerasdk_view_tags = 2130903138;
        public static final int card_item = 2130903139;
        public static final int catloading_main = 2130903140;
        public static final int common_title_bar = 2130903141;
        public static final int dynamic_item_only_char = 2130903142;
        public static final int dynamic_item_with_img = 2130903143;
        public static final int dynamic_item_with_img_single = 2130903144;
        public static final int dynamic_item_with_share = 2130903145;
        public static final int ease_activity_baidumap = 2130903146;
        public static final int ease_activity_show_big_image = 2130903147;
        public static final int ease_activity_show_file = 2130903148;
        public static final int ease_alert_dialog = 2130903149;
        public static final int ease_chat_menu_item = 2130903150;
        public static final int ease_chat_message_list = 2130903151;
        public static final int ease_commom_back_btn = 2130903152;
        public static final int ease_conversation_item = 2130903153;
        public static final int ease_emojicon = 2130903154;
        public static final int ease_expression_gridview = 2130903155;
        public static final int ease_fragment_chat = 2130903156;
        public static final int ease_fragment_contact_list = 2130903157;
        public static final int ease_fragment_conversation_list = 2130903158;
        public static final int ease_layout_chat_primary_menu = 2130903159;
        public static final int ease_layout_emojicon_menu = 2130903160;
        public static final int ease_row_big_expression = 2130903161;
        public static final int ease_row_chat_history = 2130903162;
        public static final int ease_row_contact = 2130903163;
        public static final int ease_row_expression = 2130903164;
        public static final int ease_row_received_bigexpression = 2130903165;
        public static final int ease_row_received_file = 2130903166;
        public static final int ease_row_received_location = 2130903167;
        public static final int ease_row_received_message = 2130903168;
        public static final int ease_row_received_picture = 2130903169;
        public static final int ease_row_received_video = 2130903170;
        public static final int ease_row_received_video_call = 2130903171;
        public static final int ease_row_received_voice = 2130903172;
        public static final int ease_row_received_voice_call = 2130903173;
        public static final int ease_row_sent_bigexpression = 2130903174;
        public static final int ease_row_sent_file = 2130903175;
        public static final int ease_row_sent_location = 2130903176;
        public static final int ease_row_sent_message = 2130903177;
        public static final int ease_row_sent_picture = 2130903178;
        public static final int ease_row_sent_video = 2130903179;
        public static final int ease_row_sent_video_call = 2130903180;
        public static final int ease_row_sent_voice = 2130903181;
        public static final int ease_row_sent_voice_call = 2130903182;
        public static final int ease_scroll_tab_item = 2130903183;
        public static final int ease_search_bar = 2130903184;
        public static final int ease_search_bar_with_padding = 2130903185;
        public static final int ease_showvideo_activity = 2130903186;
        public static final int ease_widget_chat_input_menu = 2130903187;
        public static final int ease_widget_chat_primary_menu = 2130903188;
        public static final int ease_widget_contact_list = 2130903189;
        public static final int ease_widget_emojicon = 2130903190;
        public static final int ease_widget_emojicon_tab_bar = 2130903191;
        public static final int ease_widget_switch_button = 2130903192;
        public static final int ease_widget_title_bar = 2130903193;
        public static final int ease_widget_voice_recorder = 2130903194;
        public static final int fragment_limitproduct = 2130903195;
        public static final int fragment_listview = 2130903196;
        public static final int fragment_main_tab1 = 2130903197;
        public static final int fragment_main_tab2 = 2130903198;
        public static final int fragment_main_tab3 = 2130903199;
        public static final int fragment_main_tab4 = 2130903200;
        public static final int fragment_main_tab4copy = 2130903201;
        public static final int fragment_main_tab5 = 2130903202;
        public static final int fragment_main_tab5copy = 2130903203;
        public static final int fragment_maincard = 2130903204;
        public static final int fragment_order_item = 2130903205;
        public static final int fragment_tab2_doctor = 2130903206;
        public static final int fragment_tab2_hospital = 2130903207;
        public static final int fragment_tab4_hakequan = 2130903208;
        public static final int fragment_tab4_message = 2130903209;
        public static final int hakequan_input_layout = 2130903210;
        public static final int hakequanitem_header = 2130903211;
        public static final int include_item_bottom = 2130903212;
        public static final int include_item_header = 2130903213;
        public static final int item_address = 2130903214;
        public static final int item_aricle = 2130903215;
        public static final int item_certificationdoctor = 2130903216;
        public static final int item_chuxiao = 2130903217;
        public static final int item_city_listview = 2130903218;
        public static final int item_dasang = 2130903219;
        public static final int item_doctor = 2130903220;
        public static final int item_doctorhl = 2130903221;
        public static final int item_electronicrecord = 2130903222;
        public static final int item_evaluate = 2130903223;
        public static final int item_evaluate2 = 2130903224;
        public static final int item_evaluateproduct = 2130903225;
        public static final int item_friend = 2130903226;
        public static final int item_friendadd = 2130903227;
        public static final int item_friendphoto = 2130903228;
        public static final int item_grid_image = 2130903229;
        public static final int item_grid_img = 2130903230;
        public static final int item_hosipital = 2130903231;
        public static final int item_hot_city_gridview = 2130903232;
        public static final int item_img = 2130903233;
        public static final int item_jifen = 2130903234;
        public static final int item_level = 2130903235;
        public static final int item_limitproduct = 2130903236;
        public static final int item_location = 2130903237;
        public static final int item_mall = 2130903238;
        public static final int item_mallrecord = 2130903239;
        public static final int item_myquan = 2130903240;
        public static final int item_order = 2130903241;
        public static final int item_orderproductlist = 2130903242;
        public static final int item_placeorderproductlist = 2130903243;
        public static final int item_product = 2130903244;
        public static final int item_productbuycarlist = 2130903245;
        public static final int item_productcollect = 2130903246;
        public static final int item_productgrid = 2130903247;
        public static final int item_productlist = 2130903248;
        public static final int item_productshop = 2130903249;
        public static final int item_quangrid = 2130903250;
        public static final int item_quanlist = 2130903251;
        public static final int item_quanmessage = 2130903252;
        public static final int item_quanmessage_prise = 2130903253;
        public static final int item_question = 2130903254;
        public static final int item_search = 2130903255;
        public static final int item_search_result_listview = 2130903256;
        public static final int item_shoplist = 2130903257;
        public static final int item_tab4 = 2130903258;
        public static final int item_tixian = 2130903259;
        public static final int item_wenzheng = 2130903260;
        public static final int item_wenzhenglist = 2130903261;
        public static final int item_yuyue = 2130903262;
        public static final int item_yuyueselecttime = 2130903263;
        public static final int layout_clearhistory = 2130903264;
        public static final int layout_doctorinfo_lay1 = 2130903265;
        public static final int layout_doctorinfo_lay2 = 2130903266;
        public static final int layout_doctorinfo_lay3 = 2130903267;
        public static final int layout_doctorinfo_lay4 = 2130903268;
        public static final int layout_doctorinfo_lay5 = 2130903269;
        public static final int layout_dropdown = 2130903270;
        public static final int layout_fmtab1_lay1 = 2130903271;
        public static final int layout_fmtab1_lay2 = 2130903272;
        public static final int layout_fmtab1_lay3 = 2130903273;
        public static final int layout_fmtab1_lay4 = 2130903274;
        public static final int layout_fmtab3_lay1 = 2130903275;
        public static final int layout_fmtab3_lay2 = 2130903276;
        public static final int layout_fmtab3_lay3 = 2130903277;
        public static final int layout_fmtab5_lay1 = 2130903278;
        public static final int layout_fmtab5_lay2 = 2130903279;
        public static final int layout_hosipitalinfo_lay1 = 2130903280;
        public static final int layout_hosipitalinfo_lay2 = 2130903281;
        public static final int layout_hosipitalinfo_lay3 = 2130903282;
        public static final int layout_interral = 2130903283;
        public static final int layout_locationhead = 2130903284;
        public static final int layout_productbootom = 2130903285;
        public static final int layout_productinfo_lay1 = 2130903286;
        public static final int layout_productinfo_lay2 = 2130903287;
        public static final int layout_search_history = 2130903288;
        public static final int layout_svprogresshud = 2130903289;
        public static final int layout_tab4_head = 2130903290;
        public static final int layout_tab5_head1 = 2130903291;
        public static final int layout_tab5_head2 = 2130903292;
        public static final int main_tab_item_view = 2130903293;
        public static final int pop_popupwindow_item = 2130903294;
        public static final int pop_productpopupwindow_item = 2130903295;
        public static final int pop_title_popupwindow = 2130903296;
        public static final int popup_comment = 2130903297;
        public static final int popup_delete_comment = 2130903298;
        public static final int qv_dialog_changequantity = 2130903299;
        public static final int search_headview = 2130903300;
        public static final int ta_view = 2130903301;
        public static final int toplayout = 2130903302;
        public static final int view_actionsheet = 2130903303;
        public static final int view_alertdialog = 2130903304;
        public static final int view_empty = 2130903306;
        public static final int view_error = 2130903307;
        public static final int view_hot_city = 2130903308;
        public static final int view_loading = 2130903309;
        public static final int view_locate_city = 2130903310;
        public static final int view_no_search_result = 2130903311;
        public static final int view_search = 2130903312;
        public static final int view_searchfriend = 2130903313;
        public static final int view_svprogressdefault = 2130903314;
        public static final int xrefreshview_footer = 2130903315;
        public static final int xrefreshview_header = 2130903316;
    }
}
