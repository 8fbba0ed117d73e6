/*
 * Groups four lists, of ImageBean, DoctorBean, HosipitalBean and ShopBean, each starting as an
 * empty ArrayList. Getters hand out the live list and setters replace it by reference, so a list
 * filled elsewhere can be attached whole, and edits through a getter change this bean.
 */
package com.zp.pet.bean.data;

import com.zp.pet.bean.BaseBean;
import com.zp.pet.bean.DoctorBean;
import com.zp.pet.bean.HosipitalBean;
import com.zp.pet.bean.ImageBean;
import com.zp.pet.bean.ShopBean;

import java.util.ArrayList;

/**
 * 首页列表数据类
 *
 *
 */
public class MainTab1DataBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * Passing null to any setter makes its getter return null; the empty-list default holds only
     * until then.
     */
    private ArrayList<ImageBean> imageBeans = new ArrayList<ImageBean>();

    private ArrayList<DoctorBean> doctorBeans = new ArrayList<DoctorBean>();

    private ArrayList<HosipitalBean> hosipitalBeans = new ArrayList<HosipitalBean>();

    private ArrayList<ShopBean> shopBeans = new ArrayList<ShopBean>();


    public ArrayList<ImageBean> getImageBeans() {
        return imageBeans;
    }

    public void setImageBeans(ArrayList<ImageBean> imageBeans) {
        this.imageBeans = imageBeans;
    }

    public ArrayList<DoctorBean> getDoctorBeans() {
        return doctorBeans;
    }

    public ArrayList<ShopBean> getShopBeans() {
        return shopBeans;
    }

    public void setShopBeans(ArrayList<ShopBean> shopBeans) {
        this.shopBeans = shopBeans;
    }

    public void setDoctorBeans(ArrayList<DoctorBean> doctorBeans) {
        this.doctorBeans = doctorBeans;
    }

    public ArrayList<HosipitalBean> getHosipitalBeans() {
        return hosipitalBeans;
    }

    public void setHosipitalBeans(ArrayList<HosipitalBean> hosipitalBeans) {
        this.hosipitalBeans = hosipitalBeans;
    }

}
