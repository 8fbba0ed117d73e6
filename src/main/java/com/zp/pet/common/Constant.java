/*
 * Gathers every server address the app calls as static strings, grouped by feature. Each name is
 * URL_get followed by the path it ends with, so URL_getLogin ends in "Login" and URL_getgetPetInfo
 * ends in "getPetInfo". Changing the host or port means changing BASE alone, since every other
 * field is built from it.
 */
package com.zp.pet.common;

/**
 * Server addresses. Each is BASE plus the endpoint's path; the host comes from the system
 * property "pet.host" (127.0.0.1 when unset).
 */
public class Constant {

	public static final String BASE = "http://" + System.getProperty("pet.host", "127.0.0.1") + ":8090/";

	// user / account
	public static final String URL_getRegister = BASE + "Register";
	/**
	 * Because BASE is not a compile-time constant, these fields are set in textual order during
	 * class initialization; a constant moved above BASE would read it as null and become
	 * "nullLogin".
	 */
	public static final String URL_getLogin = BASE + "Login";
	/**
	 * Reading any of these fields from another class triggers Constant's initialization, since
	 * they are not copied into callers at compile time the way literal constants are.
	 */
	public static final String URL_getgetPetInfo = BASE + "getPetInfo";
	public static final String URL_getinsertUserInfo = BASE + "insertUserInfo";
	public static final String URL_getuserUpdateName = BASE + "userUpdateName";
	public static final String URL_getuserUpdateNameAndHeadImage = BASE + "userUpdateNameAndHeadImage";
	public static final String URL_getuserUpdateJournalImage = BASE + "userUpdateJournalImage";
	public static final String URL_getuserUpdatePassword = BASE + "userUpdatePassword";
	public static final String URL_getuserRestPassword = BASE + "userRestPassword";
	public static final String URL_getsign = BASE + "sign";
	public static final String URL_getgetCode = BASE + "getCode";
	public static final String URL_getsetCode = BASE + "setCode";
	public static final String URL_getshare2 = BASE + "share2";
	public static final String URL_getquestion = BASE + "question";
	public static final String URL_getLevel = BASE + "Level";
	public static final String URL_getapp = BASE + "app";
	public static final String URL_getPetAricle = BASE + "PetAricle";
	public static final String URL_getarticleInfo = BASE + "articleInfo";

	// pet
	public static final String URL_getinsertPet = BASE + "insertPet";
	public static final String URL_getpetInfoUpdate = BASE + "petInfoUpdate";
	public static final String URL_getpetInfoUpdateImg = BASE + "petInfoUpdateImg";

	// address
	public static final String URL_getaddressList = BASE + "addressList";
	/**
	 * None of these can serve as a case label in a switch on a URL string, because only
	 * compile-time constants may; compare with equals instead.
	 */
	public static final String URL_getaddressDefault = BASE + "addressDefault";
	public static final String URL_getaddressInsert = BASE + "addressInsert";
	public static final String URL_getaddressUpdate = BASE + "addressUpdate";
	public static final String URL_getaddressDel = BASE + "addressDel";

	// home
	public static final String URL_getMainTab1 = BASE + "MainTab1";

	// doctor
	public static final String URL_getoctorList = BASE + "octorList";
	public static final String URL_getdoctorInfo = BASE + "doctorInfo";
	public static final String URL_getgetMyDoctorInfo = BASE + "getMyDoctorInfo";
	public static final String URL_getdoctorInsert = BASE + "doctorInsert";
	public static final String URL_gethospitalListAll = BASE + "hospitalListAll";

	// hospital
	public static final String URL_getHospitalList = BASE + "HospitalList";
	/**
	 * Each address ends at the path with no trailing slash or query string, so anything a caller
	 * adds is joined straight after the path text.
	 */
	public static final String URL_gethospitalInfo = BASE + "hospitalInfo";

	// evaluation
	public static final String URL_getevaluationDoctorList = BASE + "evaluationDoctorList";
	public static final String URL_getevaluationHospitalList = BASE + "evaluationHospitalList";
	public static final String URL_getgoodAllEvaluation = BASE + "goodAllEvaluation";
	public static final String URL_getevaluationDoctorInsert = BASE + "evaluationDoctorInsert";
	public static final String URL_getevaluationHospitalInsert = BASE + "evaluationHospitalInsert";
	public static final String URL_getorderEvaluation = BASE + "orderEvaluation";

	// collect (favourites)
	public static final String URL_getcollectInsert = BASE + "collectInsert";
	public static final String URL_getdelCollect = BASE + "delCollect";
	public static final String URL_getmyGoodsCollect = BASE + "myGoodsCollect";
	public static final String URL_getmyDoctorCollect = BASE + "myDoctorCollect";
	public static final String URL_getmyHospitalCollect = BASE + "myHospitalCollect";

	// goods / shop
	public static final String URL_getgoodsFirst = BASE + "goodsFirst";
	/**
	 * goodsList1More, goodsList2More and goodsList3More are three separate paths; the digit is
	 * part of the path text, not a parameter.
	 */
	public static final String URL_getgoodsList1More = BASE + "goodsList1More";
	public static final String URL_getgoodsList2More = BASE + "goodsList2More";
	public static final String URL_getgoodsList3More = BASE + "goodsList3More";
	public static final String URL_getgoodsListMore = BASE + "goodsListMore";
	public static final String URL_getgoodsListByShop = BASE + "goodsListByShop";
	public static final String URL_getselectGoodsLikeName = BASE + "selectGoodsLikeName";
	public static final String URL_getselectGoodsByUserIdLikeName = BASE + "selectGoodsByUserIdLikeName";
	public static final String URL_getgoodsShop = BASE + "goodsShop";
	public static final String URL_getfirstShop = BASE + "firstShop";
	public static final String URL_getsecondShop = BASE + "secondShop";
	public static final String URL_getshopList = BASE + "shopList";
	public static final String URL_getgoodInfo = BASE + "goodInfo";

	// cart
	public static final String URL_getmyCart = BASE + "myCart";
	public static final String URL_getcartInsert = BASE + "cartInsert";
	public static final String URL_getmyCartDel = BASE + "myCartDel";

	// order
	public static final String URL_getorderInsert = BASE + "orderInsert";
	public static final String URL_getallOrder = BASE + "allOrder";
	public static final String URL_getallNoPayOrder = BASE + "allNoPayOrder";
	public static final String URL_getallDeliveryOrder = BASE + "allDeliveryOrder";
	public static final String URL_getallNoReplyOrder = BASE + "allNoReplyOrder";
	public static final String URL_getdelOrder = BASE + "delOrder";
	public static final String URL_getdelNoPayOrder = BASE + "delNoPayOrder";
	public static final String URL_getconfirmOrder = BASE + "confirmOrder";

	// chat / consultation (问诊)
	public static final String URL_getchatInsert = BASE + "chatInsert";
	public static final String URL_getchatNoFinish = BASE + "chatNoFinish";
	public static final String URL_getchatMyFinish = BASE + "chatMyFinish";
	public static final String URL_getchatMyFinishByDoctor = BASE + "chatMyFinishByDoctor";
	public static final String URL_getchatNoFinishByDoctor = BASE + "chatNoFinishByDoctor";
	public static final String URL_getchatNoLink = BASE + "chatNoLink";
	public static final String URL_getreplyChat = BASE + "replyChat";

	// reserve / appointment (预约)
	public static final String URL_getreserveDoctorList = BASE + "reserveDoctorList";
	public static final String URL_getgetAllRserveByDoctor = BASE + "getAllRserveByDoctor";
	public static final String URL_getreserveInsert = BASE + "reserveInsert";
	public static final String URL_getreserveMyList = BASE + "reserveMyList";
	public static final String URL_getreserveMyPassList = BASE + "reserveMyPassList";
	public static final String URL_getreserveDel = BASE + "reserveDel";
	public static final String URL_getgetMyDoctor = BASE + "getMyDoctor";

	// case / electronic record (病历)
	public static final String URL_getcaseListByUser = BASE + "caseListByUser";
	public static final String URL_getcaseListByDoctor = BASE + "caseListByDoctor";
	public static final String URL_getcaseInsert = BASE + "caseInsert";
	public static final String URL_getcaseUpdate = BASE + "caseUpdate";
	public static final String URL_getcaseDel = BASE + "caseDel";

	// journal / moments (哈客圈)
	public static final String URL_getJournalList = BASE + "JournalList";
	public static final String URL_getJournalUserList = BASE + "JournalUserList";
	public static final String URL_getJournalInsert = BASE + "JournalInsert";
	public static final String URL_getJournalDel = BASE + "JournalDel";
	public static final String URL_getJournalPraise = BASE + "JournalPraise";
	public static final String URL_getJournalPraiseDel = BASE + "JournalPraiseDel";
	public static final String URL_getJournalReply = BASE + "JournalReply";
	public static final String URL_getJournalReplyDel = BASE + "JournalReplyDel";
	/**
	 * These two paths start lower-case while the others in this group start upper-case; the string
	 * is sent exactly as written, so keep the case when adding one.
	 */
	public static final String URL_getjournalMyPraise = BASE + "journalMyPraise";
	public static final String URL_getjournalMyReply = BASE + "journalMyReply";

	// friend
	public static final String URL_getfriendList = BASE + "friendList";
	public static final String URL_getgetNoAgree = BASE + "getNoAgree";
	public static final String URL_getfriendInfo = BASE + "friendInfo";
	public static final String URL_getaddFriend = BASE + "addFriend";
	public static final String URL_getupdateAgree = BASE + "updateAgree";
	public static final String URL_getdelFriend = BASE + "delFriend";

	// reward (打赏) / balance withdrawal (提现)
	public static final String URL_getinsertReward = BASE + "insertReward";
	public static final String URL_getmyRewardByUserId = BASE + "myRewardByUserId";
	public static final String URL_getmyRewardByDoctorId = BASE + "myRewardByDoctorId";
	public static final String URL_getinsertRewardTake = BASE + "insertRewardTake";
	public static final String URL_getrewardTakeList = BASE + "rewardTakeList";

	// integral (积分) / points mall
	public static final String URL_getgetIntegral = BASE + "getIntegral";
	public static final String URL_getjifenInfo = BASE + "jifenInfo";
	public static final String URL_getexchangeGoodsList = BASE + "exchangeGoodsList";
	public static final String URL_getexchangeGoodsInfo = BASE + "exchangeGoodsInfo";
	public static final String URL_getexchangeGoodsInsert = BASE + "exchangeGoodsInsert";
	public static final String URL_getexchangeMyGoods = BASE + "exchangeMyGoods";
	public static final String URL_getchoujiang = BASE + "choujiang";

	// shop application (我要开店)
	public static final String URL_getgetShopInfo = BASE + "getShopInfo";
	/**
	 * The same pattern holds here: URL_getInsertShopInfo maps to the path InsertShopInfo, keeping
	 * its upper-case I, while getShopInfo just above starts lower-case.
	 */
	public static final String URL_getInsertShopInfo = BASE + "InsertShopInfo";
}
