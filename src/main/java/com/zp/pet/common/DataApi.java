/*
 * Turns the JSON text returned by the app's HTTP helper into the bean objects that screens use,
 * for doctors, hospitals, shop products, orders, posts, addresses, points and nearby places. Each
 * public fetch method passes its url and params to AsyncHttpUtil along with an anonymous
 * GetDataInterface<String>. When the raw body arrives, that callback parses it with org.json,
 * using the private get...Bean and get...List converters below, and then calls the caller's typed
 * GetDataInterface. Transport errors are forwarded unchanged. Any exception thrown while parsing
 * is reported as returnErrorData(code, "Exception"). Several parsers read the signed-in user's id
 * from SzApplication to set delete and like flags, and getLevel writes its result there instead of
 * calling back.
 */
package com.zp.pet.common;

import com.loopj.android.http.RequestParams;
import com.zp.pet.bean.AddressBean;
import com.zp.pet.bean.AricleBean;
import com.zp.pet.bean.DaSangBean;
import com.zp.pet.bean.DoctorBean;
import com.zp.pet.bean.ElectronicRecordBean;
import com.zp.pet.bean.EvaluateBean;
import com.zp.pet.bean.HosipitalBean;
import com.zp.pet.bean.ImageBean;
import com.zp.pet.bean.JiFenBean;
import com.zp.pet.bean.LevelBean;
import com.zp.pet.bean.MallBean;
import com.zp.pet.bean.MomentsBean;
import com.zp.pet.bean.OrderBean;
import com.zp.pet.bean.PetBean;
import com.zp.pet.bean.PoisBean;
import com.zp.pet.bean.ProductAttrBean;
import com.zp.pet.bean.ProductBean;
import com.zp.pet.bean.QuanMessageBean;
import com.zp.pet.bean.ShopBean;
import com.zp.pet.bean.TiXianBean;
import com.zp.pet.bean.UserBean;
import com.zp.pet.bean.WenZhengBean;
import com.zp.pet.bean.YuYueBean;
import com.zp.pet.bean.YuYueTimeBean;
import com.zp.pet.bean.data.CertificationShopDataBean;
import com.zp.pet.bean.data.DoctorInfoDataBean;
import com.zp.pet.bean.data.HosipitalInfoDataBean;
import com.zp.pet.bean.data.MainTab1DataBean;
import com.zp.pet.bean.data.MainTab3DataBean;
import com.zp.pet.bean.data.ProductInfoDataBean;
import com.zp.pet.bean.data.ShopProductListDataBean;
import com.zp.pet.bean.moments.CommentInfo;
import com.zp.pet.bean.moments.ContentInfo;
import com.zp.pet.net.AsyncHttpUtil;
import com.zp.pet.net.GetDataInterface;
import com.zp.pet.util.JSONAnalyze;
import com.zp.pet.util.MyUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no per-request state, so one shared instance serves every screen. Each call gets its own
 * anonymous callback, and the only data shared between calls lives in SzApplication.
 */
public class DataApi {
    /**
     * The shared instance. getInstance fills it on first use and it is public and static, so code
     * elsewhere can read or replace it directly.
     */
    public static DataApi api = null;

    /**
     * Creates the instance lazily on the first call. Later calls return that same object for as
     * long as api is not set back to null.
     */
    public static DataApi getInstance() {
        if (api == null) {
            api = new DataApi();
        }
        return api;
    }


    /**
     * 将网络上获取到的Json转换成List<DoctorBean></>
     *
     * @param jsonArray
     * @return List<DoctorBean></>
     * @throws Exception
     */
    private ArrayList<DoctorBean> getDoctorList(JSONArray jsonArray) throws Exception {
        // A null array, which is what optJSONArray gives for a missing or non-array key, produces
        // an empty list rather than null. Callers can therefore attach the result to a data bean
        // without checking it.
        ArrayList<DoctorBean> doctorBeans = new ArrayList<DoctorBean>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject returns null for an element that is not an object, and
                // getDoctorBean turns null into an empty DoctorBean. Such elements therefore
                // become blank entries and are not skipped, so the list length always equals the
                // array length.
                DoctorBean bean = getDoctorBean(jsonArray.optJSONObject(i));
                doctorBeans.add(bean);
            }
        }
        return doctorBeans;
    }

    /**
     * 将网络上获取到的Json转换成List<ProductBean></>
     *
     * @param jsonArray
     * @return List<ProductBean></>
     * @throws Exception
     */
    private ArrayList<ProductBean> getProductList(JSONArray jsonArray) throws Exception {
        // Works like the doctor converter. A null array gives an empty list, and each element,
        // including non-objects, adds exactly one ProductBean at the same index.
        ArrayList<ProductBean> productBeans = new ArrayList<ProductBean>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // getProductBean can throw only from its nested gallery or attr parsing. Such an
                // exception is not caught here, so it reaches the calling fetch method's catch and
                // the whole response is reported as an error.
                ProductBean productBean = getProductBean(jsonArray.optJSONObject(i));
                productBeans.add(productBean);
            }
        }
        return productBeans;
    }


    /**
     * Maps a goods JSON object onto a ProductBean, including its banner gallery and attribute
     * options. A null object yields a bean with every field left at its default and no gallery or
     * attr lists set. Missing string keys come back as empty strings from optString.
     */
    private ProductBean getProductBean(JSONObject jsonObject) throws Exception {
        ProductBean productBean = new ProductBean();
        if (jsonObject != null) {
            productBean.setProductId(jsonObject.optString("goods_id"));
            productBean.setProductImg(jsonObject.optString("original_img"));
            productBean.setProductImgThumb(jsonObject.optString("goods_img"));
            productBean.setProductImgSmall(jsonObject.optString("goods_thumb"));
            productBean.setPrice(jsonObject.optString("shop_price"));
            productBean.setProductName(jsonObject.optString("goods_name"));
            // The product's user_id is stored as its shop id. getBuyCar later overwrites this with
            // the id of the enclosing shop group.
            productBean.setShopId(jsonObject.optString("user_id"));
            productBean.setNum(jsonObject.optString("goods_number"));
            productBean.setProductAttr(jsonObject.optString("goods_attr"));
            productBean.setProductAttrId(jsonObject.optString("goods_attr_id"));
            productBean.setProductAttrPrice(jsonObject.optString("goods_attr_price"));
            productBean.setRec_id(jsonObject.optString("rec_id"));
            productBean.setUrl(jsonObject.optString("url"));

            // A missing or non-array gallery is replaced by an empty array, so the loop runs zero
            // times and the bean still gets an empty, non-null image list.
            JSONArray brannerImgsArray = jsonObject.optJSONArray("gallery");
            ArrayList<ImageBean> brannerImgs = new ArrayList<ImageBean>();
            if (brannerImgsArray == null) {
                brannerImgsArray = new JSONArray("[]");
            }
            for (int i = 0; i < brannerImgsArray.length(); i++) {
                // Gallery entries whose img_original is empty are dropped. A gallery of three
                // entries where one has no image therefore gives a two-element list. The entry is
                // read with optJSONObject, so a non-object element throws and ends the parse.
                String img = brannerImgsArray.optJSONObject(i).optString("img_original");
                if (!img.isEmpty()) {
                    ImageBean imageBean = new ImageBean();
                    imageBean.setImgId(brannerImgsArray.optJSONObject(i).optString("img_id"));
                    imageBean.setImgUrl(img);
                    brannerImgs.add(imageBean);
                }
            }
            productBean.setBrannerImg(brannerImgs);

            // Attribute options are collected in server order with id, price and value kept as
            // strings. A missing attr key gives an empty list, never null.
            ArrayList<ProductAttrBean> attrBeans = new ArrayList<ProductAttrBean>();
            JSONArray attrArray = jsonObject.optJSONArray("attr");
            if (attrArray == null) {
                attrArray = new JSONArray("[]");
            }
            // Unlike the gallery loop, every attr element is kept with no emptiness check. A
            // non-object element still throws when its fields are read.
            for (int i = 0; i < attrArray.length(); i++) {
                ProductAttrBean attrBean = new ProductAttrBean();
                attrBean.setAttr_id(attrArray.optJSONObject(i).optString("attr_id"));
                attrBean.setAttr_price(attrArray.optJSONObject(i).optString("attr_price"));
                attrBean.setAttr_value(attrArray.optJSONObject(i).optString("attr_value"));
                attrBeans.add(attrBean);
            }

            productBean.setAttrBeans(attrBeans);
        }
        return productBean;
    }

    /**
     * 将网络上获取到的Json转换成List<ShopBean></>
     *
     * @param jsonArray
     * @return List<ShopBean></>
     ***/
    private ArrayList<ShopBean> getShopList(JSONArray jsonArray) {
        // Builds a ShopBean holding only id, name and image for each element. This converter
        // declares no exception, but a non-object element makes optJSONObject(i) return null, and
        // the resulting exception propagates to the fetch method's catch.
        ArrayList<ShopBean> mShopBeans = new ArrayList<ShopBean>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                ShopBean shopBean = new ShopBean();
                shopBean.setShopId(jsonArray.optJSONObject(i).optString("user_id"));
                shopBean.setShopName(jsonArray.optJSONObject(i).optString("user_name"));
                shopBean.setShopImg(jsonArray.optJSONObject(i).optString("img"));
                mShopBeans.add(shopBean);
            }
        }
        return mShopBeans;
    }

    /**
     * 将获取的Json转换为Bean
     *
     * @param jsonObject
     * @return DoctorBean
     */
    private DoctorBean getDoctorBean(JSONObject jsonObject) {
        // A null object, for example from a missing doctor_info key, yields an empty DoctorBean
        // instead of null. The collect and reservation parsers therefore always get an object to
        // add to their lists.
        DoctorBean doctorBean = new DoctorBean();
        if (jsonObject != null) {
            doctorBean.setDocId(jsonObject.optString("doctor_id"));
            doctorBean.setHeadimg(jsonObject.optString("head_img"));
            doctorBean.setHosipitalId(jsonObject.optString("hospital_id"));
            doctorBean.setName(jsonObject.optString("name"));
            doctorBean.setIntroduction(jsonObject.optString("content"));
            doctorBean.setDoctor_level_name(jsonObject.optString("doctor_level_name"));
            doctorBean.setDoctor_level_id(jsonObject.optString("doctor_level_id"));
            doctorBean.setTel(jsonObject.optString("tel"));
            // The same license value feeds both the identity field and the license image field.
            doctorBean.setIdentity(jsonObject.optString("license"));
            doctorBean.setScore(jsonObject.optString("pingfen"));
            doctorBean.setIntroduction(jsonObject.optString("content"));
            doctorBean.setLicenseimg(jsonObject.optString("license"));
            doctorBean.setIs_passed(jsonObject.optString("is_passed"));
            doctorBean.setErrorcontent(jsonObject.optString("errorcontent"));
            doctorBean.setHospital_name(jsonObject.optString("hospital_name"));

            // The nested hospital object goes through getHosipitalBean, which turns a missing
            // object into an empty HosipitalBean. A doctor therefore always carries a non-null
            // hospital bean, even when hospital_name alone is filled.
            HosipitalBean hosipitalBean = getHosipitalBean(jsonObject.optJSONObject("hospital"));
            doctorBean.setHosipitalBean(hosipitalBean);
        }
        return doctorBean;
    }

    /**
     * 将网络上获取到的Json转换成List<HosipitalBean></>
     *
     * @param jsonArray
     * @return List<HosipitalBean></>
     */
    private ArrayList<HosipitalBean> getHosipitalList(JSONArray jsonArray) {
        // A null array yields an empty list. Each element, including a non-object one, becomes
        // exactly one HosipitalBean because getHosipitalBean accepts null.
        ArrayList<HosipitalBean> hosipitalBeans = new ArrayList<HosipitalBean>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                HosipitalBean bean = getHosipitalBean(jsonArray.optJSONObject(i));
                hosipitalBeans.add(bean);
            }
        }
        return hosipitalBeans;
    }

    /**
     * 将网络上获取到的Json转换成List<EvaluateBean></>
     *
     * @param jsonArray
     * @return List<EvaluateBean></>
     */
    private ArrayList<EvaluateBean> getEvaluationList(JSONArray jsonArray) {
        // A null array yields an empty list. Every element is read with optJSONObject(i) without a
        // null check, so the array is expected to hold only objects.
        ArrayList<EvaluateBean> evaluateList = new ArrayList<EvaluateBean>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                EvaluateBean bean = new EvaluateBean();
                bean.setEvaluateId(jsonArray.optJSONObject(i).optString("evaluation_id"));
                bean.setUserId(jsonArray.optJSONObject(i).optString("user_id"));
                // The reviewer's display name comes from alias and their avatar from headimgurl.
                // The score is kept as the raw star_num string, not converted to a number.
                bean.setName(jsonArray.optJSONObject(i).optString("alias"));
                bean.setScore(jsonArray.optJSONObject(i).optString("star_num"));
                bean.setContent(jsonArray.optJSONObject(i).optString("content"));
                bean.setTime(jsonArray.optJSONObject(i).optString("add_time"));
                bean.setUserImg(jsonArray.optJSONObject(i).optString("headimgurl"));
                evaluateList.add(bean);
            }
        }
        return evaluateList;
    }

    /**
     * 将网络上获取到的Json转换成List<WenZhengBean></>
     *
     * @param jsonArray
     * @return List<WenZhengBean></>
     */
    private ArrayList<WenZhengBean> getWenZhengList(JSONArray jsonArray) {
        // Converts consultation records. A null array gives an empty list, and elements are
        // expected to be objects because optJSONObject(i) is used directly.
        ArrayList<WenZhengBean> wenZhengBeans = new ArrayList<WenZhengBean>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                WenZhengBean bean = new WenZhengBean();
                bean.setChat_id(jsonArray.optJSONObject(i).optString("chat_id"));
                bean.setUserId(jsonArray.optJSONObject(i).optString("user_id"));
                //添加状态属性，标记
                if (jsonArray.optJSONObject(i).optString("link_id").equals("") || jsonArray.optJSONObject(i).optString("link_id").equals("0")) {
                    bean.setState("0");
                } else {
                    bean.setState(jsonArray.optJSONObject(i).optString("link_id"));
                }

                // The raw link_id is kept separately as well, so a missing link_id leaves link_id
                // empty while state has already become "0".
                bean.setLink_id(jsonArray.optJSONObject(i).optString("link_id"));
                bean.setDoctor_id(jsonArray.optJSONObject(i).optString("doctor_id"));
                bean.setName(jsonArray.optJSONObject(i).optString("alias"));
                bean.setHeadimg(jsonArray.optJSONObject(i).optString("headimg"));
                bean.setAddtime(jsonArray.optJSONObject(i).optString("add_time"));
                bean.setContent(jsonArray.optJSONObject(i).optString("content"));
                bean.setStatus(jsonArray.optJSONObject(i).optString("status"));
                // hasCommend is true only when is_pingjia is exactly the string "1". Missing or
                // any other value gives false.
                bean.setHasCommend(jsonArray.optJSONObject(i).optString("is_pingjia").equals("1") ? true : false);
                bean.setIM(jsonArray.optJSONObject(i).optString("IM"));
                bean.setDue_time(jsonArray.optJSONObject(i).optString("due_time"));
                wenZhengBeans.add(bean);
            }
        }

        return wenZhengBeans;
    }

    private UserBean getUserBean(JSONObject jsonObject) {
        // A null object returns a bare UserBean with no PetBean attached. Any non-null object
        // always gets a PetBean, even when pet_info is absent.
        UserBean userBean = new UserBean();
        if (jsonObject != null) {
            userBean.setUserId(jsonObject.optString("user_id"));
            userBean.setUser_nick(jsonObject.optString("alias"));
            userBean.setHeadimg(jsonObject.optString("headimgurl"));
            userBean.setJournalimg(jsonObject.optString("journalimg"));
            // The login name stored in user_name is used as the mobile number. Display name and
            // avatar come from alias and headimgurl.
            userBean.setMobile(jsonObject.optString("user_name"));
            userBean.setDoctor_id(jsonObject.optString("doctor_id"));
            userBean.setIs_pet(jsonObject.optString("is_pet"));
            userBean.setIs_sign(jsonObject.optString("is_sign"));
            userBean.setIntegral(jsonObject.optString("integral"));
            userBean.setShop_id(jsonObject.optString("shop_id"));
            userBean.setFriend_id(jsonObject.optString("friend_id"));
            userBean.setPhotos(jsonObject.optString("photos"));
            userBean.setIM(jsonObject.optString("IM"));

            // The PetBean is created up front and attached at the end. A user with no pet_info
            // object still carries an empty PetBean instead of null.
            PetBean petBean = new PetBean();
            if (jsonObject.optJSONObject("pet_info") != null) {
                petBean.setPet_img(jsonObject.optJSONObject("pet_info").optString("pet_img"));
                petBean.setPet_name(jsonObject.optJSONObject("pet_info").optString("pet_name"));
                petBean.setPet_weight(jsonObject.optJSONObject("pet_info").optString("weight"));
                petBean.setIs_quchong(jsonObject.optJSONObject("pet_info").optString("is_quchong"));
                petBean.setIs_yimiao(jsonObject.optJSONObject("pet_info").optString("is_yimiao"));
                petBean.setSex(jsonObject.optJSONObject("pet_info").optString("sex"));
                petBean.setPet_type(jsonObject.optJSONObject("pet_info").optString("pet_type"));
                petBean.setPet_birthday(jsonObject.optJSONObject("pet_info").optString("pet_birthday"));
            }

            // money is read from a nested object of the same name and turned into text by string
            // concatenation of a double. A value of 12 gives "12.0", and a missing inner key gives
            // "NaN" because optDouble returns NaN. Without the outer object the money field is
            // left unset.
            if (jsonObject.optJSONObject("money") != null) {
                userBean.setMoney(jsonObject.optJSONObject("money").optDouble("money") + "");
            }
            userBean.setPetBean(petBean);
        }
        return userBean;
    }

    /**
     * 将医院的Json转换成HosipitalBean
     *
     * @param jsonObject
     * @return
     */
    private HosipitalBean getHosipitalBean(JSONObject jsonObject) {
        // Shared by hospital lists, the hospital detail screen, doctor records and collected
        // hospitals. A null input yields an empty HosipitalBean, so callers never need a null
        // check.
        HosipitalBean hosipitalBean = new HosipitalBean();
        if (jsonObject != null) {
            hosipitalBean.setHosId(jsonObject.optString("hospital_id"));
            hosipitalBean.setName(jsonObject.optString("name"));
            hosipitalBean.setAddress(jsonObject.optString("address"));
            hosipitalBean.setHeadimg(jsonObject.optString("img"));
            hosipitalBean.setOffice_time(jsonObject.optString("office_time"));
            hosipitalBean.setCost(jsonObject.optString("cost"));
            hosipitalBean.setLongitude(jsonObject.optString("longitude"));
            hosipitalBean.setLatitude(jsonObject.optString("latitude"));
            // The distance comes from the length key, as the string the server sent, with no unit
            // conversion here.
            hosipitalBean.setDistance(jsonObject.optString("length"));
            hosipitalBean.setScore(jsonObject.optString("pingfen"));
            hosipitalBean.setTel(jsonObject.optString("tel"));
            hosipitalBean.setIs_ruzhu(jsonObject.optString("is_ruzhu"));
        }
        return hosipitalBean;
    }

    /**
     * 将网络上获取到的Json广告栏转换成List<ImageBean></>
     *
     * @param jsonArray
     * @return List<ImageBean></>
     */
    private ArrayList<ImageBean> getAD(JSONArray jsonArray) {
        // Each ad entry gets a type that tells the UI what the banner links to. Type "1" means a
        // goods link, type "2" a shop link and type "0" no target. A null array gives an empty
        // list.
        ArrayList<ImageBean> imageBeans = new ArrayList<ImageBean>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                ImageBean bean = new ImageBean();
                bean.setImgUrl(jsonArray.optJSONObject(i).optString("ad_code"));
                String good_id = jsonArray.optJSONObject(i).optString("good_id");
                String shop_id = jsonArray.optJSONObject(i).optString("shop_id");
                String shop_name = jsonArray.optJSONObject(i).optString("shop_name");
                bean.setGood_id(good_id);
                bean.setShop_id(shop_id);
                bean.setShop_name(shop_name);
                // Goods take priority over shops. good_id "5" gives type "1" whatever the shop
                // fields hold. good_id "0" with shop_id "12" and a non-empty shop_name gives "2".
                // A shop id without a shop name falls through to "0".
                if (!good_id.isEmpty() && !good_id.equals("0")) {
                    bean.setType("1");
                } else if (!shop_id.isEmpty() && !shop_id.equals("0") && !shop_name.isEmpty() && !shop_name.equals("")) {
                    bean.setType("2");
                } else {
                    bean.setType("0");
                }
                imageBeans.add(bean);
            }
        }
        return imageBeans;
    }

    /**
     * Forwards the raw body without parsing, so this path has no "Exception" error case. All three
     * callbacks are passed straight to the caller's interface.
     */
    public void getDataIsString(String url, RequestParams paramMap, final GetDataInterface<String> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                dataInterface.returnData(code, data);
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }

    /**
     * Expects a JSON object and returns only its user_id as a string. A body without that key
     * gives an empty string through the success callback. A body that is not an object reports
     * returnErrorData(code, "Exception").
     */
    public void getRegister(String url, RequestParams paramMap, final GetDataInterface<String> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Only user_id is passed on. Any other fields the registration response
                    // carries are dropped here.
                    dataInterface.returnData(code, jsonObject.optString("user_id"));
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }

    /**
     * Expects a JSON array and returns a single UserBean.
     */
    public void getLogin(String url, RequestParams paramMap, final GetDataInterface<UserBean> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    // A body that is not an array throws here and is reported as
                    // returnErrorData(code, "Exception").
                    JSONArray jsonArray = new JSONArray(data);
                    UserBean bean = new UserBean();
                    // Only the first element is used. An empty array still succeeds, with a blank
                    // UserBean, so callers must inspect the bean's fields to tell whether login
                    // found a user.
                    if (jsonArray.length() > 0) {
                        bean = getUserBean(jsonArray.optJSONObject(0));
                    }
                    dataInterface.returnData(code, bean);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }

    /**
     * Parses a nearby-places response into PoisBean entries, each tagged with the city found under
     * result.ad_info.
     */
    public void getLocation(String url, RequestParams paramMap, final GetDataInterface<ArrayList<PoisBean>> dataInterface) {
        // Goes through getHttpDataForLocation instead of getHttpDataForGet, so this request uses
        // the helper's separate location-service path.
        AsyncHttpUtil.getInstance().getHttpDataForLocation(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {

                    // A null or empty body is reported with the no-argument returnErrorData, the
                    // same signal used for a non-zero status, and not with the "Exception"
                    // variant.
                    if (data != null && !data.equals("")) {
                        ArrayList<PoisBean> arrayList = new ArrayList<PoisBean>();
                        JSONObject jObject = new JSONObject(data);
                        String status = jObject.optString("status", "");
                        String mresult = jObject.optString("result");
                        // The status field is compared as text. optString turns a numeric 0 into
                        // "0", so both 0 and "0" count as success, and any other value, including
                        // a missing one, goes to returnErrorData().
                        if("0".equals(status)){
                            JSONObject jo = new JSONObject(mresult);
                            // result is re-parsed from its string form. If ad_info is missing,
                            // optJSONObject returns null, the chained call throws, and the catch
                            // reports returnErrorData(code, "Exception").
                            String city  = jo.optJSONObject("ad_info").optString("city");
                            String pois2 = jo.optString("pois");
                            JSONArray joArray = new JSONArray(pois2);
                            for (int i = 0; i < joArray.length(); i++) {
                                PoisBean pois = new PoisBean();
                                JSONObject jObject1 = joArray.optJSONObject(i);
                                pois.setPoisId(jObject1.optString("id"));
                                pois.setPoisTitle(jObject1.optString("title"));
                                pois.setPoisAddress(jObject1.optString("address"));
                                pois.setPoisCategory(jObject1.optString("category"));
                                // location is read as a string and parsed into a fresh JSONObject
                                // once for lat and again for lng. Both values stay strings.
                                pois.setPois_lat(new JSONObject(jObject1.optString("location")).optString("lat"));
                                pois.setPois_lng(new JSONObject(jObject1.optString("location")).optString("lng"));
                                pois.set_distance(jObject1.optString("_distance"));
                                // Every place in the list gets the same city, the one taken from
                                // the top-level ad_info.
                                pois.setPoiscity(city);
                                arrayList.add(pois);
                            }
                            dataInterface.returnData(code,arrayList);
                        }else{
                            // A well-formed response with a non-zero status ends here, with no
                            // code or message passed on.
                            dataInterface.returnErrorData();
                        }
                    } else {
                        dataInterface.returnErrorData();
                    }
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }


    /**
     * Same flow as getLocation, but the places sit in a top-level data array and no city is
     * attached to them.
     */
    public void getLocationSearch(String url, RequestParams paramMap, final GetDataInterface<ArrayList<PoisBean>> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForLocation(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {

                    if (data != null && !data.equals("")) {
                        ArrayList<PoisBean> arrayList = new ArrayList<PoisBean>();
                        JSONObject jObject = new JSONObject(data);
                        String status = jObject.optString("status", "");
                        // The array is read as a string and parsed on success. A missing data key
                        // gives an empty string, which makes new JSONArray throw into the
                        // "Exception" path.
                        String mresult = jObject.optString("data");
                        if("0".equals(status)){
                            JSONArray joArray = new JSONArray(mresult);
                            for (int i = 0; i < joArray.length(); i++) {
                                PoisBean pois = new PoisBean();
                                JSONObject jObject2 = joArray.optJSONObject(i);
                                pois.setPoisId(jObject2.optString("id"));
                                pois.setPoisTitle(jObject2.optString("title"));
                                pois.setPoisAddress(jObject2.optString("address"));
                                pois.setPoisCategory(jObject2.optString("category"));
                                pois.setPois_lat(new JSONObject(jObject2.optString("location")).optString("lat"));
                                pois.setPois_lng(new JSONObject(jObject2.optString("location")).optString("lng"));
                                pois.set_distance(jObject2.optString("_distance"));
                                arrayList.add(pois);
                            }
                            dataInterface.returnData(code, arrayList);
                        }else{
                            dataInterface.returnErrorData();
                        }
                    } else {
                        dataInterface.returnErrorData();
                    }
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }


    /**
     * Builds the first home tab from one JSON object with four independent sections: doctors,
     * hospitals, ads and shops.
     */
    public void getMainTab1(String url, RequestParams paramMap, final GetDataInterface<MainTab1DataBean> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    MainTab1DataBean dataBean = new MainTab1DataBean();
                    JSONObject jsonObject = new JSONObject(data);
                    // Each section key may be absent. The private converters turn a missing array
                    // into an empty list, so one missing section does not fail the others.
                    ArrayList<DoctorBean> mDoctorBeans = getDoctorList(jsonObject.optJSONArray("doctor"));
                    ArrayList<HosipitalBean> hosipitalList = getHosipitalList(jsonObject.optJSONArray("hospital"));
                    ArrayList<ImageBean> imageBeans = getAD(jsonObject.optJSONArray("ad"));
                    ArrayList<ShopBean> shopBeans = getShopList(jsonObject.optJSONArray("shop_info"));
                    dataBean.setDoctorBeans(mDoctorBeans);
                    dataBean.setHosipitalBeans(hosipitalList);
                    dataBean.setImageBeans(imageBeans);
                    dataBean.setShopBeans(shopBeans);
                    dataInterface.returnData(code, dataBean);

                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }

    /**
     * Loads doctor level options into SzApplication and never calls back. Screens that need levels
     * read them from SzApplication after this has run.
     */
    public void getLevel(String url, RequestParams paramMap) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {

                    JSONObject jsonObject = new JSONObject(data);
                    ArrayList<LevelBean> doctor_levels = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.optJSONArray("doctor_level");
                    // A missing doctor_level array is replaced by an empty one. That leads into
                    // the built-in fallback below instead of an exception.
                    if (jsonArray == null) {
                        jsonArray = new JSONArray("[]");
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        LevelBean bean = new LevelBean();
                        bean.setLevel_id(jsonArray.optJSONObject(i).optString("level_id"));
                        bean.setLevel_name(jsonArray.optJSONObject(i).optString("level_name"));
                        doctor_levels.add(bean);
                    }
                    // When the server supplies no levels, four fixed entries with ids "1" to "4"
                    // are used, so level pickers always have choices after a successful response.
                    if (doctor_levels == null || doctor_levels.size() == 0) {

                        LevelBean levelBean1 = new LevelBean("1", "主治医师");
                        LevelBean levelBean2 = new LevelBean("2", "主任医师");
                        LevelBean levelBean3 = new LevelBean("3", "执业兽医师");
                        LevelBean levelBean4 = new LevelBean("4", "执业助理兽医师");
                        doctor_levels.add(levelBean1);
                        doctor_levels.add(levelBean2);
                        doctor_levels.add(levelBean3);
                        doctor_levels.add(levelBean4);
                    }
                    // This write is the only output of getLevel. It replaces any list stored
                    // earlier.
                    SzApplication.getInstance().setLevelBean(doctor_levels);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            // Both error callbacks are empty, so on network failure SzApplication keeps whatever
            // level list it held before, possibly none.
            @Override
            public void returnErrorData(final String code, final String errorString) {

            }

            @Override
            public void returnErrorData() {

            }
        });
    }

    /**
     * Parses a plain JSON array of hospitals with the shared converter. An empty array succeeds
     * with an empty list.
     */
    public void getHosipital(String url, RequestParams paramMap, final GetDataInterface<ArrayList<HosipitalBean>> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    ArrayList<HosipitalBean> dataBeans = new ArrayList<HosipitalBean>();
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        HosipitalBean bean = getHosipitalBean(jsonArray.optJSONObject(i));
                        dataBeans.add(bean);
                    }
                    dataInterface.returnData(code, dataBeans);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }

    /**
     * Builds the social feed. Each journal entry becomes a MomentsBean with author, text, images,
     * location, likes and replies. Ownership and like flags are computed against the signed-in
     * user taken from SzApplication.
     */
    public void getMomentsBean(String url, RequestParams paramMap, final GetDataInterface<ArrayList<MomentsBean>> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    ArrayList<MomentsBean> dataBeans = new ArrayList<MomentsBean>();
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MomentsBean bean = new MomentsBean();

                        //outer
                        bean.dynamicInfo.dynamicId = jsonArray.optJSONObject(i).optString("journal_id");
                        bean.dynamicInfo.createTime = jsonArray.optJSONObject(i).optString("add_time");
                        bean.userBean = getUserBean(jsonArray.optJSONObject(i).optJSONObject("user_info"));
                        // The post can be deleted when its author's user_id equals the current
                        // user's id. This line reads user_info directly, so an entry without
                        // user_info throws and the whole feed is reported as an error.
                        if (jsonArray.optJSONObject(i).optJSONObject("user_info").optString("user_id").equals(SzApplication.getInstance().getUserBean().getUserId())) {
                            bean.dynamicInfo.candelete = true;
                        }

                        //inner
                        ContentInfo contentInfo = new ContentInfo();
                        contentInfo.textField = jsonArray.optJSONObject(i).optString("content");
                        ArrayList<String> imgs = new ArrayList<String>();
                        // Images arrive as one string separated by semicolons, and empty pieces
                        // are dropped. "a.jpg;;b.jpg;" gives two images. An empty string splits
                        // into one empty piece and so gives none.
                        String[] imgstr = jsonArray.optJSONObject(i).optString("image").split(";");
                        for (int j = 0; j < imgstr.length; j++) {
                            if (!imgstr[j].isEmpty()) {
                                imgs.add(imgstr[j]);
                            }
                        }
                        contentInfo.imgurl = imgs;
                        // The layout type follows the image count: 10 for no images, 9 for exactly
                        // one, and 11 for two or more.
                        if (imgs.size() == 0) {
                            bean.dynamicInfo.dynamicType = 10;
                        } else if (imgs.size() == 1) {
                            bean.dynamicInfo.dynamicType = 9;
                        } else {
                            bean.dynamicInfo.dynamicType = 11;
                        }
                        contentInfo.address = jsonArray.optJSONObject(i).optString("address");
                        contentInfo.lat = jsonArray.optJSONObject(i).optString("latitude");
                        contentInfo.lng = jsonArray.optJSONObject(i).optString("longitude");
                        contentInfo.address = jsonArray.optJSONObject(i).optString("address");
                        bean.content = contentInfo;


                        //praise list
                        ArrayList<UserBean> praiseList = new ArrayList<UserBean>();
                        // praise is used without a null check, so every journal entry must carry a
                        // praise array, even an empty one. Each liker is parsed with the full
                        // getUserBean.
                        JSONArray praiseArray = jsonArray.optJSONObject(i).optJSONArray("praise");
                        for (int j = 0; j < praiseArray.length(); j++) {
                            praiseList.add(getUserBean(praiseArray.optJSONObject(j)));
                            // praiseState becomes 1 as soon as any liker is the current user.
                            // Otherwise it keeps the default value set by MomentsBean.
                            if (praiseArray.optJSONObject(j).optString("user_id").equals(SzApplication.getInstance().getUserBean().getUserId())) {
                                bean.dynamicInfo.praiseState = 1;
                            }
                        }
                        bean.praiseList = praiseList;

                        //comment list
                        ArrayList<CommentInfo> commentList = new ArrayList<CommentInfo>();
                        // Replies are built from flat fields on each reply object and not from
                        // nested user objects. Like praise, the reply array must be present.
                        JSONArray commentArray = jsonArray.optJSONObject(i).optJSONArray("reply");
                        for (int j = 0; j < commentArray.length(); j++) {
                            CommentInfo commentInfo = new CommentInfo();
                            UserBean userA = new UserBean();
                            String userAId = commentArray.optJSONObject(j).optString("reply_user_id");
                            userA.setUserId(userAId);
                            userA.setUser_nick(commentArray.optJSONObject(j).optString("reply_user_alias"));
                            userA.setHeadimg(commentArray.optJSONObject(j).optString("reply_user_headimgurl"));
                            commentInfo.userA = userA;
                            commentInfo.commentId = commentArray.optJSONObject(j).optString("reply_id");
                            commentInfo.content = commentArray.optJSONObject(j).optString("content");
                            commentInfo.createTime = commentArray.optJSONObject(j).optString("add_time");
                            // Only the reply's author, never the post's author, gets candelete on
                            // the reply. The flag is set explicitly in both branches.
                            if (userAId.equals(SzApplication.getInstance().getUserBean().getUserId())) {
                                commentInfo.candelete = true;
                            } else {
                                commentInfo.candelete = false;
                            }

                            String userBId = commentArray.optJSONObject(j).optString("to_user_id");
                            // A reply is addressed to a user only when to_user_id is non-empty and
                            // not "0". Otherwise userB is set to null, which marks a top-level
                            // reply.
                            if (!userBId.isEmpty() && !userBId.equals("0")) {
                                UserBean userB = new UserBean();
                                userB.setUserId(userBId);
                                userB.setUser_nick(commentArray.optJSONObject(j).optString("to_user_alias"));
                                userB.setHeadimg(commentArray.optJSONObject(j).optString("to_user_headimgurl"));
                                commentInfo.userB = userB;
                            } else {
                                commentInfo.userB = null;
                            }
                            commentList.add(commentInfo);
                        }
                        bean.commentList = commentList;
                        dataBeans.add(bean);
                    }
                    dataInterface.returnData(code, dataBeans);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }

    /**
     * Converts a JSON array of delivery addresses. The consignee becomes the name and city_name
     * the city.
     */
    public void getAddressList(String url, RequestParams paramMap, final GetDataInterface<ArrayList<AddressBean>> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    ArrayList<AddressBean> dataBeans = new ArrayList<AddressBean>();
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AddressBean bean = new AddressBean();
                        bean.setAddressId(jsonArray.optJSONObject(i).optString("address_id"));
                        bean.setAddress(jsonArray.optJSONObject(i).optString("address"));
                        bean.setName(jsonArray.optJSONObject(i).optString("consignee"));
                        bean.setTel(jsonArray.optJSONObject(i).optString("tel"));
                        bean.setCityname(jsonArray.optJSONObject(i).optString("city_name"));
                        // An address is default only when is_default is exactly "1".
                        bean.setDefault(jsonArray.optJSONObject(i).optString("is_default").equals("1") ? true : false);
                        dataBeans.add(bean);
                    }
                    dataInterface.returnData(code, dataBeans);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }


    /**
     * Reads hospital details, their evaluations and their doctors from a single object.
     */
    public void getHosipitalInfoDataBean(String url, RequestParams paramMap, final GetDataInterface<HosipitalInfoDataBean> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    HosipitalInfoDataBean dataBean = new HosipitalInfoDataBean();
                    JSONObject jsonObject = new JSONObject(data);
                    // The hospital fields sit at the top level of the response and not under a
                    // nested key, so the whole object is passed to getHosipitalBean.
                    HosipitalBean hosipitalBean = getHosipitalBean(jsonObject);
                    dataBean.setHosipitalBean(hosipitalBean);
                    ArrayList<EvaluateBean> evaluateList = getEvaluationList(jsonObject.optJSONArray("evaluation"));
                    dataBean.setEvaluateList(evaluateList);
                    ArrayList<DoctorBean> mDoctorBeans = getDoctorList(jsonObject.optJSONArray("doctor_info"));
                    dataBean.setmDoctorBeans(mDoctorBeans);
                    // The collected flag is true only for is_collect equal to "1".
                    dataBean.setIs_collect(jsonObject.optString("is_collect").equals("1") ? true : false);
                    dataInterface.returnData(code, dataBean);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }


    /**
     * The body must be a JSON array. Inside the callback this call resolves to the private
     * getEvaluationList(JSONArray) overload, not to a public fetch method.
     */
    public void getEvaluateList(String url, RequestParams paramMap, final GetDataInterface<ArrayList<EvaluateBean>> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    // A body that is not an array throws in the JSONArray constructor and is
                    // reported through the "Exception" path.
                    dataInterface.returnData(code, getEvaluationList(new JSONArray(data)));
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }


    /**
     * Public overload of getDoctorList. The call inside the callback takes a JSONArray and so
     * reaches the private converter, not this method again.
     */
    public void getDoctorList(String url, RequestParams paramMap, final GetDataInterface<ArrayList<DoctorBean>> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    dataInterface.returnData(code, getDoctorList(new JSONArray(data)));
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }


    /**
     * Reads a doctor's detail page from one object: the doctor fields, evaluations, counters,
     * follow state, reservation state and recent consultations.
     */
    public void getDoctorInfo(String url, RequestParams paramMap, final GetDataInterface<DoctorInfoDataBean> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    DoctorInfoDataBean dataBean = new DoctorInfoDataBean();
                    JSONObject jsonObject = new JSONObject(data);
                    // Doctor fields are read from the top level of the response, and the nested
                    // hospital object is used if present.
                    DoctorBean doctorBean = getDoctorBean(jsonObject);
                    dataBean.setDoctorBean(doctorBean);
                    ArrayList<EvaluateBean> evaluateBeans = getEvaluationList(jsonObject.optJSONArray("evaluation"));
                    dataBean.setEvaluateList(evaluateBeans);
                    dataBean.setFans(jsonObject.optString("collect_num"));
                    dataBean.setEvaluation_num(jsonObject.optString("evaluation_num"));
                    dataBean.setGood_evaluation_num(jsonObject.optString("good_evaluation_num"));
                    dataBean.setTuijian_num(jsonObject.optString("tuijian_num"));
                    // attention is true only when is_collect is "1". is_yuyue on the next line is
                    // kept as the raw string.
                    dataBean.setAttention(jsonObject.optString("is_collect").equals("1") ? true : false);
                    dataBean.setIs_yuyue(jsonObject.optString("is_yuyue"));
                    // Recent consultations use the same converter as the consultation lists, so
                    // their state follows the link_id rule there.
                    ArrayList<WenZhengBean> wenZhengBeans = getWenZhengList(jsonObject.optJSONArray("recently"));
                    dataBean.setWenZhengBeans(wenZhengBeans);
                    dataInterface.returnData(code, dataBean);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }


    /**
     * Maps a JSON array of case records. The record text comes from descript, the prescription
     * from prescription and the doctor from doctor_name and doctor_id.
     */
    public void getElectronicRecord(String url, RequestParams paramMap, final GetDataInterface<ArrayList<ElectronicRecordBean>> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    ArrayList<ElectronicRecordBean> dataBean = new ArrayList<ElectronicRecordBean>();
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ElectronicRecordBean bean = new ElectronicRecordBean();
                        bean.setRecordId(jsonArray.optJSONObject(i).optString("case_id"));
                        bean.setRecordContent(jsonArray.optJSONObject(i).optString("descript"));
                        bean.setRecordDoc(jsonArray.optJSONObject(i).optString("doctor_name"));
                        bean.setRecordDocId(jsonArray.optJSONObject(i).optString("doctor_id"));
                        bean.setRecordImg(jsonArray.optJSONObject(i).optString("headimgurl"));
                        bean.setRecordlllName(jsonArray.optJSONObject(i).optString("lll_name"));
                        bean.setRecordDrug(jsonArray.optJSONObject(i).optString("prescription"));
                        bean.setRecordTime(jsonArray.optJSONObject(i).optString("add_time"));
                        bean.setAsk_user_id(jsonArray.optJSONObject(i).optString("ask_user_id"));
                        dataBean.add(bean);
                    }
                    dataInterface.returnData(code, dataBean);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }

    /**
     * Fills only id, name and image for each hospital, without going through getHosipitalBean, so
     * the other hospital fields stay at their defaults.
     */
    public void getCertificationHosipitalList(String url, RequestParams paramMap, final GetDataInterface<ArrayList<HosipitalBean>> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    ArrayList<HosipitalBean> dataBean = new ArrayList<HosipitalBean>();
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        HosipitalBean bean = new HosipitalBean();
                        bean.setHosId(jsonArray.optJSONObject(i).optString("hospital_id"));
                        bean.setName(jsonArray.optJSONObject(i).optString("name"));
                        bean.setHeadimg(jsonArray.optJSONObject(i).optString("img"));
                        dataBean.add(bean);
                    }
                    dataInterface.returnData(code, dataBean);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }

    /**
     * Returns bookable time slots, with each slot's status copied into the bean's state.
     */
    public void getYuYueSelectTime(String url, RequestParams paramMap, final GetDataInterface<ArrayList<YuYueTimeBean>> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    ArrayList<YuYueTimeBean> dataBean = new ArrayList<YuYueTimeBean>();
                    // The slots sit under reserve_info in an object. A missing key is replaced
                    // with an empty array, so the call succeeds with an empty list.
                    JSONArray jsonArray = new JSONObject(data).optJSONArray("reserve_info");
                    if (jsonArray == null) {
                        jsonArray = new JSONArray("[]");
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        YuYueTimeBean bean = new YuYueTimeBean();
                        bean.setTime_id(jsonArray.optJSONObject(i).optString("time_id"));
                        bean.setItemId(jsonArray.optJSONObject(i).optString("reserve_id"));
                        bean.setDate(jsonArray.optJSONObject(i).optString("date"));
                        bean.setOffice_time(jsonArray.optJSONObject(i).optString("office_time"));
                        bean.setState(jsonArray.optJSONObject(i).optString("status"));
                        dataBean.add(bean);
                    }
                    dataInterface.returnData(code, dataBean);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }


    /**
     * Builds the list of likes and replies on the user's posts. Each item carries its own fields,
     * the replying user and a full MomentsBean for the post it refers to.
     */
    public void getJournalMyPraiseAndReply(String url, RequestParams paramMap, final GetDataInterface<ArrayList<QuanMessageBean>> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    ArrayList<QuanMessageBean> dataBean = new ArrayList<QuanMessageBean>();
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        QuanMessageBean bean = new QuanMessageBean();
                        bean.setPraise_id(jsonArray.optJSONObject(i).optString("praise_id"));
                        bean.setUser_id(jsonArray.optJSONObject(i).optString("user_id"));
                        bean.setJournal_id(jsonArray.optJSONObject(i).optString("journal_id"));
                        bean.setAdd_time(jsonArray.optJSONObject(i).optString("add_time"));
                        bean.setReply_id(jsonArray.optJSONObject(i).optString("reply_id"));
                        bean.setReply_user_id(jsonArray.optJSONObject(i).optString("reply_user_id"));
                        bean.setContent(jsonArray.optJSONObject(i).optString("content"));
                        bean.setTo_user_id(jsonArray.optJSONObject(i).optString("to_user_id"));

                        // getUserBean accepts null, so a missing reply_user_info still gives a
                        // non-null, empty UserBean.
                        UserBean replyUserBean = getUserBean(jsonArray.optJSONObject(i).optJSONObject("reply_user_info"));
                        bean.setReplyUserBean(replyUserBean);

                        MomentsBean momentsBean = new MomentsBean();
                        // journal_info is dereferenced without a null check, so every item must
                        // include it or the whole list is reported as an error.
                        JSONObject momJsonObject = jsonArray.optJSONObject(i).optJSONObject("journal_info");
                        momentsBean.dynamicInfo.dynamicId = momJsonObject.optString("journal_id");
                        momentsBean.dynamicInfo.createTime = momJsonObject.optString("add_time");
                        momentsBean.userBean = getUserBean(momJsonObject.optJSONObject("user_info"));
                        // Unlike the feed parser, this one checks that user_info exists before
                        // comparing ids, so a post without an author just stays non-deletable.
                        if (momJsonObject.optJSONObject("user_info") != null) {
                            if (momJsonObject.optJSONObject("user_info").optString("user_id").equals(SzApplication.getInstance().getUserBean().getUserId())) {
                                momentsBean.dynamicInfo.candelete = true;
                            }
                        }


                        //inner
                        ContentInfo contentInfo = new ContentInfo();
                        contentInfo.textField = momJsonObject.optString("content");
                        ArrayList<String> imgs = new ArrayList<String>();
                        // Same splitting rule as the feed: pieces separated by semicolons, with
                        // empty ones discarded.
                        String[] imgstr = momJsonObject.optString("image").split(";");
                        for (int j = 0; j < imgstr.length; j++) {
                            if (!imgstr[j].isEmpty()) {
                                imgs.add(imgstr[j]);
                            }
                        }
                        contentInfo.imgurl = imgs;
                        if (imgs.size() == 0) {
                            momentsBean.dynamicInfo.dynamicType = 10;
                        } else if (imgs.size() == 1) {
                            momentsBean.dynamicInfo.dynamicType = 9;
                        } else {
                            momentsBean.dynamicInfo.dynamicType = 11;
                        }
                        contentInfo.address = momJsonObject.optString("address");
                        contentInfo.lat = momJsonObject.optString("latitude");
                        contentInfo.lng = momJsonObject.optString("longitude");
                        contentInfo.address = momJsonObject.optString("address");
                        momentsBean.content = contentInfo;


                        //praise list
                        ArrayList<UserBean> praiseList = new ArrayList<UserBean>();
                        // The embedded post must carry praise and reply arrays, exactly as in the
                        // feed parser. A missing one ends the parse through the catch.
                        JSONArray praiseArray = momJsonObject.optJSONArray("praise");
                        for (int j = 0; j < praiseArray.length(); j++) {
                            praiseList.add(getUserBean(praiseArray.optJSONObject(j)));
                            if (praiseArray.optJSONObject(j).optString("user_id").equals(SzApplication.getInstance().getUserBean().getUserId())) {
                                momentsBean.dynamicInfo.praiseState = 1;
                            }
                        }
                        momentsBean.praiseList = praiseList;

                        //comment list
                        ArrayList<CommentInfo> commentList = new ArrayList<CommentInfo>();
                        JSONArray commentArray = momJsonObject.optJSONArray("reply");
                        for (int j = 0; j < commentArray.length(); j++) {
                            CommentInfo commentInfo = new CommentInfo();
                            UserBean userA = new UserBean();
                            String userAId = commentArray.optJSONObject(j).optString("reply_user_id");
                            userA.setUserId(userAId);
                            userA.setUser_nick(commentArray.optJSONObject(j).optString("reply_user_alias"));
                            userA.setHeadimg(commentArray.optJSONObject(j).optString("reply_user_headimgurl"));
                            commentInfo.userA = userA;
                            commentInfo.commentId = commentArray.optJSONObject(j).optString("reply_id");
                            commentInfo.content = commentArray.optJSONObject(j).optString("content");
                            commentInfo.createTime = commentArray.optJSONObject(j).optString("add_time");
                            if (userAId.equals(SzApplication.getInstance().getUserBean().getUserId())) {
                                commentInfo.candelete = true;
                            } else {
                                commentInfo.candelete = false;
                            }

                            String userBId = commentArray.optJSONObject(j).optString("to_user_id");
                            if (!userBId.isEmpty() && !userBId.equals("0")) {
                                UserBean userB = new UserBean();
                                userB.setUserId(userBId);
                                userB.setUser_nick(commentArray.optJSONObject(j).optString("to_user_alias"));
                                userB.setHeadimg(commentArray.optJSONObject(j).optString("to_user_headimgurl"));
                                commentInfo.userB = userB;
                            } else {
                                commentInfo.userB = null;
                            }
                            commentList.add(commentInfo);
                        }
                        momentsBean.commentList = commentList;


                        // The rebuilt post is attached to the message item, so the message screen
                        // can open it without another request.
                        bean.setMomentsBean(momentsBean);
                        dataBean.add(bean);
                    }
                    dataInterface.returnData(code, dataBean);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }

    /**
     * Maps a user's reservations. Date and office time come from the nested time_info, and the
     * doctor from doctor_info.
     */
    public void getYuYueList(String url, RequestParams paramMap, final GetDataInterface<ArrayList<YuYueBean>> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    ArrayList<YuYueBean> dataBean = new ArrayList<YuYueBean>();
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        YuYueBean bean = new YuYueBean();
                        bean.setItemId(jsonArray.optJSONObject(i).optString("id"));
                        bean.setAdd_time(jsonArray.optJSONObject(i).optString("add_time"));
                        JSONObject timejsObject = jsonArray.optJSONObject(i).optJSONObject("time_info");
                        JSONObject doctorjSONObject = jsonArray.optJSONObject(i).optJSONObject("doctor_info");
                        // Without time_info, date and office time are left unset and the entry is
                        // still kept.
                        if (timejsObject != null) {
                            bean.setDate(timejsObject.optString("date"));
                            bean.setOffice_time(timejsObject.optString("office_time"));
                        }
                        // A missing doctor_info yields an empty DoctorBean through getDoctorBean,
                        // not null.
                        bean.setDoctorBean(getDoctorBean(doctorjSONObject));
                        dataBean.add(bean);
                    }
                    dataInterface.returnData(code, dataBean);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }

    /**
     * Builds the mall tab from three independent sections: ads, goods and shops. A missing section
     * becomes an empty list.
     */
    public void getMainTab3Data(String url, RequestParams paramMap, final GetDataInterface<MainTab3DataBean> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    MainTab3DataBean dataBean = new MainTab3DataBean();
                    JSONObject jsonObject = new JSONObject(data);
                    ArrayList<ImageBean> imageBeans = getAD(jsonObject.optJSONArray("ad"));
                    ArrayList<ProductBean> mProductBeans = getProductList(jsonObject.optJSONArray("good"));
                    ArrayList<ShopBean> mShopBeans = getShopList(jsonObject.optJSONArray("shopper"));
                    dataBean.setImageBeans(imageBeans);
                    dataBean.setmProductBeans(mProductBeans);
                    dataBean.setmShopBeans(mShopBeans);
                    dataInterface.returnData(code, dataBean);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }

    /**
     * Reads one product's detail page. The product fields are at the top level, alongside
     * recommended products, evaluations and the collect flag.
     */
    public void getProductInfo(String url, RequestParams paramMap, final GetDataInterface<ProductInfoDataBean> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    ProductInfoDataBean dataBean = new ProductInfoDataBean();
                    JSONObject jsonObject = new JSONObject(data);
                    ArrayList<ProductBean> mtuijianProductBeans = getProductList(jsonObject.optJSONArray("tuijian"));
                    ArrayList<EvaluateBean> mevaluation = getEvaluationList(jsonObject.optJSONArray("evaluation"));
                    // The response object itself is treated as the goods record, so its gallery
                    // and attr arrays fill the banner images and options.
                    ProductBean productBean = getProductBean(jsonObject);
                    dataBean.setProductBean(productBean);
                    dataBean.setProductBeans(mtuijianProductBeans);
                    dataBean.setEvaluateList(mevaluation);
                    dataBean.setUrl(jsonObject.optString("url"));
                    // The product counts as collected unless MyUtil.stringtoInteger returns 0 for
                    // is_collect.
                    dataBean.setCollect(MyUtil.stringtoInteger(jsonObject.optString("is_collect")) == 0 ? false : true);
                    dataInterface.returnData(code, dataBean);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }

    /**
     * Returns a shop's goods together with its ad banners, both read from one object. A missing
     * list gives an empty list.
     */
    public void getShopProductInfo(String url, RequestParams paramMap, final GetDataInterface<ShopProductListDataBean> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    ShopProductListDataBean dataBean = new ShopProductListDataBean();
                    JSONObject jsonObject = new JSONObject(data);
                    ArrayList<ProductBean> productBeans = getProductList(jsonObject.optJSONArray("goods"));
                    ArrayList<ImageBean> imageBeans = getAD(jsonObject.optJSONArray("ad"));
                    dataBean.setImageBeans(imageBeans);
                    dataBean.setProductBeans(productBeans);
                    dataInterface.returnData(code, dataBean);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }

    /**
     * The body must be a top-level array of goods, each converted with getProductBean.
     */
    public void getShopProductList(String url, RequestParams paramMap, final GetDataInterface<ArrayList<ProductBean>> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    JSONArray jsonArray = new JSONArray(data);
                    ArrayList<ProductBean> productBeans = getProductList(jsonArray);
                    dataInterface.returnData(code, productBeans);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }

    /**
     * Flattens the cart, which is grouped by shop, into one product list. Two shops holding 2 and
     * 3 goods give 5 ProductBeans in server order.
     */
    public void getBuyCar(String url, RequestParams paramMap, final GetDataInterface<ArrayList<ProductBean>> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    JSONArray jsonArray = new JSONArray(data);
                    ArrayList<ProductBean> productBeans = new ArrayList<ProductBean>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A shop group without a good array contributes nothing, and no error is
                        // raised.
                        JSONArray goodArray = jsonArray.optJSONObject(i).optJSONArray("good");
                        if (goodArray == null) {
                            goodArray = new JSONArray("[]");
                        }
                        for (int j = 0; j < goodArray.length(); j++) {
                            ProductBean productBean = getProductBean(goodArray.optJSONObject(j));
                            // These setters run after getProductBean, so the group's user_id
                            // replaces any shop id read from the goods record, and the shop name
                            // and image are added.
                            productBean.setShopId(jsonArray.optJSONObject(i).optString("user_id"));
                            productBean.setShopName(jsonArray.optJSONObject(i).optString("user_name"));
                            productBean.setShopImg(jsonArray.optJSONObject(i).optString("img"));
                            productBeans.add(productBean);
                        }
                    }
                    dataInterface.returnData(code, productBeans);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }


    /**
     * Same mapping as getAddressList, plus the point balance, the maximum usable points and the
     * ratio that come with the default address. All three stay strings.
     */
    public void getDefaultAddress(String url, RequestParams paramMap, final GetDataInterface<ArrayList<AddressBean>> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    JSONArray jsonArray = new JSONArray(data);
                    ArrayList<AddressBean> dataBeans = new ArrayList<AddressBean>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AddressBean bean = new AddressBean();
                        bean.setAddressId(jsonArray.optJSONObject(i).optString("address_id"));
                        bean.setAddress(jsonArray.optJSONObject(i).optString("address"));
                        bean.setName(jsonArray.optJSONObject(i).optString("consignee"));
                        bean.setTel(jsonArray.optJSONObject(i).optString("tel"));
                        bean.setCityname(jsonArray.optJSONObject(i).optString("city_name"));
                        bean.setDefault(jsonArray.optJSONObject(i).optString("is_default").equals("1") ? true : false);
                        bean.setIntegral(jsonArray.optJSONObject(i).optString("integral"));
                        bean.setMax_integral(jsonArray.optJSONObject(i).optString("max_integral"));
                        bean.setRatio(jsonArray.optJSONObject(i).optString("ratio"));
                        dataBeans.add(bean);
                    }
                    dataInterface.returnData(code, dataBeans);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }


    /**
     * Public shop list. Compared with the private converter of the same name, it also fills the
     * goods count from goods_num.
     */
    public void getShopList(String url, RequestParams paramMap, final GetDataInterface<ArrayList<ShopBean>> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    JSONArray jsonArray = new JSONArray(data);
                    ArrayList<ShopBean> dataBeans = new ArrayList<ShopBean>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ShopBean bean = new ShopBean();
                        bean.setShopId(jsonArray.optJSONObject(i).optString("user_id"));
                        bean.setShopImg(jsonArray.optJSONObject(i).optString("img"));
                        bean.setShopName(jsonArray.optJSONObject(i).optString("user_name"));
                        bean.setCount(jsonArray.optJSONObject(i).optString("goods_num"));
                        dataBeans.add(bean);
                    }
                    dataInterface.returnData(code, dataBeans);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }


    /**
     * Converts orders together with their shipping address and ordered goods.
     */
    public void getOrderList(String url, RequestParams paramMap, final GetDataInterface<ArrayList<OrderBean>> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    JSONArray jsonArray = new JSONArray(data);
                    ArrayList<OrderBean> dataBeans = new ArrayList<OrderBean>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        OrderBean bean = new OrderBean();
                        bean.setOrderId(jsonArray.optJSONObject(i).optString("order_id"));
                        // The order number order_sn is stored as the order name, separate from the
                        // numeric order_id.
                        bean.setOrderName(jsonArray.optJSONObject(i).optString("order_sn"));
                        bean.setOrderTime(jsonArray.optJSONObject(i).optString("add_time"));
                        bean.setMoney(jsonArray.optJSONObject(i).optString("order_amount"));
                        bean.setState(jsonArray.optJSONObject(i).optString("order_status"));
                        bean.setPay_status(jsonArray.optJSONObject(i).optString("pay_status"));
                        bean.setShopping_status(jsonArray.optJSONObject(i).optString("shipping_status"));
                        bean.setIs_reply(jsonArray.optJSONObject(i).optString("is_reply"));
                        // The order's address is built from flat fields on the order, so only
                        // address, name and phone are filled.
                        AddressBean addressBean = new AddressBean();
                        addressBean.setAddress(jsonArray.optJSONObject(i).optString("address"));
                        addressBean.setName(jsonArray.optJSONObject(i).optString("consignee"));
                        addressBean.setTel(jsonArray.optJSONObject(i).optString("tel"));
                        bean.setAddressBean(addressBean);

                        ArrayList<ProductBean> productBeans = new ArrayList<ProductBean>();
                        // A missing goods_list gives an order with an empty product list instead
                        // of an error.
                        JSONArray goodArray = jsonArray.optJSONObject(i).optJSONArray("goods_list");
                        if (goodArray == null) {
                            goodArray = new JSONArray("[]");
                        }
                        for (int j = 0; j < goodArray.length(); j++) {
                            // Goods data is taken from good_info, which may be absent and then
                            // yields an empty bean. The per-order attribute, quantity and
                            // attribute id below then override what the goods record held.
                            ProductBean productBean = getProductBean(goodArray.optJSONObject(j).optJSONObject("good_info"));
                            productBean.setProductAttr(goodArray.optJSONObject(j).optString("goods_attr"));
                            productBean.setNum(goodArray.optJSONObject(j).optString("goods_number"));
                            productBean.setProductAttrId(goodArray.optJSONObject(j).optString("goods_attr_id"));
                            // The price paid per line, goods_price, is stored as the attribute
                            // price, replacing the goods_attr_price that getProductBean read.
                            productBean.setProductAttrPrice(goodArray.optJSONObject(j).optString("goods_price"));
                            productBeans.add(productBean);
                        }
                        bean.setProductBeans(productBeans);
                        dataBeans.add(bean);
                    }
                    dataInterface.returnData(code, dataBeans);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }

    /**
     * Each collected item wraps its goods under good_info. The collect_id is added so the entry
     * can later be removed from the collection.
     */
    public void getCollectProduct(String url, RequestParams paramMap, final GetDataInterface<ArrayList<ProductBean>> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    JSONArray jsonArray = new JSONArray(data);
                    ArrayList<ProductBean> productBeans = new ArrayList<ProductBean>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        ProductBean productBean = getProductBean(jsonArray.optJSONObject(i).optJSONObject("good_info"));
                        productBean.setCollect_id(jsonArray.optJSONObject(i).optString("collect_id"));
                        productBeans.add(productBean);
                    }
                    dataInterface.returnData(code, productBeans);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }

    /**
     * Collected doctors sit under doctor_info. An item missing it still yields an empty DoctorBean
     * carrying the collect_id.
     */
    public void getCollectDoctor(String url, RequestParams paramMap, final GetDataInterface<ArrayList<DoctorBean>> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    JSONArray jsonArray = new JSONArray(data);
                    ArrayList<DoctorBean> doctorBeans = new ArrayList<DoctorBean>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        DoctorBean doctorBean = getDoctorBean(jsonArray.optJSONObject(i).optJSONObject("doctor_info"));
                        doctorBean.setCollect_id(jsonArray.optJSONObject(i).optString("collect_id"));
                        doctorBeans.add(doctorBean);
                    }
                    dataInterface.returnData(code, doctorBeans);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }

    /**
     * Collected hospitals sit under hospital_info, and each bean gets the item's collect_id.
     */
    public void getCollectHospital(String url, RequestParams paramMap, final GetDataInterface<ArrayList<HosipitalBean>> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    JSONArray jsonArray = new JSONArray(data);
                    ArrayList<HosipitalBean> hosipitalBeans = new ArrayList<HosipitalBean>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        HosipitalBean hosipitalBean = getHosipitalBean(jsonArray.optJSONObject(i).optJSONObject("hospital_info"));
                        hosipitalBean.setCollect_id(jsonArray.optJSONObject(i).optString("collect_id"));
                        hosipitalBeans.add(hosipitalBean);
                    }
                    dataInterface.returnData(code, hosipitalBeans);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }

    /**
     * Same conversion as getWenZhengList for a chat history array.
     */
    public void getWenZhengChat(String url, RequestParams paramMap, final GetDataInterface<ArrayList<WenZhengBean>> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    ArrayList<WenZhengBean> beans = getWenZhengList(new JSONArray(data));
                    dataInterface.returnData(code, beans);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }


    /**
     * Expects the updated user as a single object and maps it with the shared user converter.
     */
    public void getChangePersonal(String url, RequestParams paramMap, final GetDataInterface<UserBean> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    UserBean userBean = getUserBean(jsonObject);
                    dataInterface.returnData(code, userBean);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }

    /**
     * Expects one doctor object, with its nested hospital if present.
     */
    public void getCertificationDoctor(String url, RequestParams paramMap, final GetDataInterface<DoctorBean> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    DoctorBean doctorBean = getDoctorBean(new JSONObject(data));
                    dataInterface.returnData(code, doctorBean);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }


    /**
     * Leaves the mapping to JSONAnalyze.JsonObjectToObject and casts the result. Any exception
     * thrown while converting is reported through the "Exception" path.
     */
    public void CertificationShopData(String url, RequestParams paramMap, final GetDataInterface<CertificationShopDataBean> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    CertificationShopDataBean dataBean = (CertificationShopDataBean) JSONAnalyze.JsonObjectToObject(data, CertificationShopDataBean.class);
                    dataInterface.returnData(code, dataBean);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }


    /**
     * Public overload. Its callback passes a JSONArray and so calls the private converter of the
     * same name.
     */
    public void getWenZhengList(String url, RequestParams paramMap, final GetDataInterface<ArrayList<WenZhengBean>> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    JSONArray jsonArray = new JSONArray(data);
                    ArrayList<WenZhengBean> wenZhengBeans = getWenZhengList(jsonArray);
                    dataInterface.returnData(code, wenZhengBeans);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }

    /**
     * The doctor's own view of reservations. time_id serves as the item id, and the patient's
     * name, phone and avatar come from flat fields.
     */
    public void getYuYueListDoctor(String url, RequestParams paramMap, final GetDataInterface<ArrayList<YuYueBean>> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    ArrayList<YuYueBean> dataBean = new ArrayList<YuYueBean>();
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        YuYueBean bean = new YuYueBean();
                        // This view uses time_id as the item id, while getYuYueList uses id.
                        bean.setItemId(jsonArray.optJSONObject(i).optString("time_id"));
                        bean.setAdd_time(jsonArray.optJSONObject(i).optString("add_time"));
                        bean.setDate(jsonArray.optJSONObject(i).optString("date"));
                        bean.setOffice_time(jsonArray.optJSONObject(i).optString("office_time"));
                        bean.setUser_name(jsonArray.optJSONObject(i).optString("user_name"));
                        bean.setTel(jsonArray.optJSONObject(i).optString("tel"));
                        bean.setHeadimg(jsonArray.optJSONObject(i).optString("headimg"));
                        dataBean.add(bean);
                    }
                    dataInterface.returnData(code, dataBean);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }

    /**
     * The ads sit under an ad key in an object. A missing key gives an empty list through the
     * private getAD overload.
     */
    public void getAD(String url, RequestParams paramMap, final GetDataInterface<ArrayList<ImageBean>> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    ArrayList<ImageBean> dataBean = getAD(jsonObject.optJSONArray("ad"));
                    dataInterface.returnData(code, dataBean);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }

    /**
     * Maps points history entries. integral and type are kept as raw strings.
     */
    public void getIntegral(String url, RequestParams paramMap, final GetDataInterface<ArrayList<JiFenBean>> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    JSONArray jsonArray = new JSONArray(data);
                    ArrayList<JiFenBean> dataBean = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JiFenBean bean = new JiFenBean();
                        bean.setInt_id(jsonArray.optJSONObject(i).optString("int_id"));
                        bean.setContent(jsonArray.optJSONObject(i).optString("content"));
                        bean.setIntegral(jsonArray.optJSONObject(i).optString("integral"));
                        bean.setType(jsonArray.optJSONObject(i).optString("type"));
                        bean.setAdd_time(jsonArray.optJSONObject(i).optString("add_time"));
                        dataBean.add(bean);
                    }
                    dataInterface.returnData(code, dataBean);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }

    /**
     * Leaves the mapping to JSONAnalyze.JsonArrayToList on the whole body. The unchecked cast
     * assumes the list holds DaSangBean items.
     */
    public void getDaSang(String url, RequestParams paramMap, final GetDataInterface<ArrayList<DaSangBean>> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    ArrayList<DaSangBean> dataBean = (ArrayList) JSONAnalyze.JsonArrayToList(data, DaSangBean.class);
                    // A null from JSONAnalyze becomes an empty list, so callers never receive null
                    // from this success path.
                    if (dataBean == null) {
                        dataBean = new ArrayList<>();
                    }
                    dataInterface.returnData(code, dataBean);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }

    /**
     * Unlike getDaSang, the list sits under reward_list inside an object. It is passed on as text
     * and a missing key gives an empty string.
     */
    public void getDaSangDoctor(String url, RequestParams paramMap, final GetDataInterface<ArrayList<DaSangBean>> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    ArrayList<DaSangBean> dataBean = (ArrayList) JSONAnalyze.JsonArrayToList(new JSONObject(data).optString("reward_list"), DaSangBean.class);
                    if (dataBean == null) {
                        dataBean = new ArrayList<>();
                    }
                    dataInterface.returnData(code, dataBean);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }

    /**
     * Reads the same reward_list key as getDaSangDoctor but maps the items to TiXianBean. A null
     * result is replaced by an empty list.
     */
    public void getTiXian(String url, RequestParams paramMap, final GetDataInterface<ArrayList<TiXianBean>> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    ArrayList<TiXianBean> dataBean = (ArrayList) JSONAnalyze.JsonArrayToList(new JSONObject(data).optString("reward_list"), TiXianBean.class);
                    if (dataBean == null) {
                        dataBean = new ArrayList<>();
                    }
                    dataInterface.returnData(code, dataBean);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }

    /**
     * Maps an article array. description becomes the introduction and file_url the image.
     */
    public void getPetAricle(String url, RequestParams paramMap, final GetDataInterface<ArrayList<AricleBean>> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    JSONArray jsonArray = new JSONArray(data);
                    ArrayList<AricleBean> dataBean = new ArrayList<AricleBean>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AricleBean bean = new AricleBean();
                        bean.setAricleId(jsonArray.optJSONObject(i).optString("article_id"));
                        bean.setTitle(jsonArray.optJSONObject(i).optString("title"));
                        bean.setIntroduce(jsonArray.optJSONObject(i).optString("description"));
                        bean.setImage(jsonArray.optJSONObject(i).optString("file_url"));
                        dataBean.add(bean);
                    }
                    dataInterface.returnData(code, dataBean);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }

    /**
     * Each friend goes through getUserBean, so every friend object also carries a PetBean and
     * possibly a money value.
     */
    public void getFriends(String url, RequestParams paramMap, final GetDataInterface<ArrayList<UserBean>> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    JSONArray jsonArray = new JSONArray(data);
                    ArrayList<UserBean> dataBean = new ArrayList<UserBean>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        UserBean bean = getUserBean(jsonArray.optJSONObject(i));
                        dataBean.add(bean);
                    }
                    dataInterface.returnData(code, dataBean);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }

    /**
     * Expects a single user object and returns it through the shared converter.
     */
    public void getFriendInfo(String url, RequestParams paramMap, final GetDataInterface<UserBean> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    UserBean dataBean = getUserBean(jsonObject);
                    dataInterface.returnData(code, dataBean);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }

    /**
     * Lists goods that can be exchanged for points, with the points price taken from
     * exchange_integral.
     */
    public void getMallIntegral(String url, RequestParams paramMap, final GetDataInterface<ArrayList<MallBean>> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    JSONArray jsonArray = new JSONArray(data);
                    ArrayList<MallBean> dataBean = new ArrayList<MallBean>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MallBean bean = new MallBean();
                        bean.setProductId(jsonArray.optJSONObject(i).optString("goods_id"));
                        bean.setProductName(jsonArray.optJSONObject(i).optString("goods_name"));
                        bean.setProductImg(jsonArray.optJSONObject(i).optString("original_img"));
                        bean.setIntegral(jsonArray.optJSONObject(i).optString("exchange_integral"));
                        dataBean.add(bean);
                    }
                    dataInterface.returnData(code, dataBean);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }

    /**
     * Reads one exchangeable item, with the user's own points, whether the item can be exchanged
     * and a gallery.
     */
    public void getMallIntegralInfo(String url, RequestParams paramMap, final GetDataInterface<MallBean> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    MallBean dataBean = new MallBean();
                    dataBean.setProductId(jsonObject.optString("goods_id"));
                    dataBean.setProductName(jsonObject.optString("goods_name"));
                    dataBean.setProductImg(jsonObject.optString("original_img"));
                    dataBean.setIntegral(jsonObject.optString("exchange_integral"));
                    dataBean.setExchange_content(jsonObject.optString("exchange_content"));
                    dataBean.setMy_integral(jsonObject.optString("my_integral"));
                    dataBean.setIs_exchange(jsonObject.optString("is_exchange"));
                    dataBean.setUrl(jsonObject.optString("url"));

                    ArrayList<ImageBean> imageBeans = new ArrayList<ImageBean>();
                    // Unlike getProductBean, no empty-array fallback is used here. A missing
                    // gallery throws in the loop and is reported as returnErrorData(code,
                    // "Exception").
                    JSONArray jsonArray = jsonObject.optJSONArray("gallery");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ImageBean bean = new ImageBean();
                        bean.setImgUrl(jsonArray.optJSONObject(i).optString("img_original"));
                        imageBeans.add(bean);
                    }

                    dataBean.setImageBeans(imageBeans);


                    dataInterface.returnData(code, dataBean);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }


    /**
     * Lists past points exchanges with their shipping name, phone and address.
     */
    public void getMallIntegralRecord(String url, RequestParams paramMap, final GetDataInterface<ArrayList<MallBean>> dataInterface) {
        AsyncHttpUtil.getInstance().getHttpDataForGet(url, paramMap, new GetDataInterface<String>() {
            @Override
            public void returnData(final String code, final String data) {
                try {
                    JSONArray jsonArray = new JSONArray(data);
                    ArrayList<MallBean> dataBean = new ArrayList<MallBean>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MallBean bean = new MallBean();
                        bean.setProductId(jsonArray.optJSONObject(i).optString("goods_id"));
                        bean.setProductName(jsonArray.optJSONObject(i).optString("goods_name"));
                        bean.setProductImg(jsonArray.optJSONObject(i).optString("goods_img"));
                        bean.setIntegral(jsonArray.optJSONObject(i).optString("exchange_integral"));
                        bean.setAdd_time(jsonArray.optJSONObject(i).optString("add_time"));
                        bean.setName(jsonArray.optJSONObject(i).optString("name"));
                        bean.setTel(jsonArray.optJSONObject(i).optString("tel"));
                        // optString falls back to "1" when is_integral is missing, so such records
                        // count as points exchanges. Only a present value other than "1" gives
                        // false.
                        bean.setIs_integral(jsonArray.optJSONObject(i).optString("is_integral","1").equals("1") ? true : false);
                        bean.setAddress(jsonArray.optJSONObject(i).optString("address"));
                        dataBean.add(bean);
                    }
                    dataInterface.returnData(code, dataBean);
                } catch (Exception e) {
                    dataInterface.returnErrorData(code, "Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void returnErrorData(final String code, final String errorString) {
                dataInterface.returnErrorData(code, errorString);
            }

            @Override
            public void returnErrorData() {
                dataInterface.returnErrorData();
            }
        });
    }

}
