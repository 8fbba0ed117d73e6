/*
 * Holds one HosipitalBean with its DoctorBean and EvaluateBean lists and a collected flag. Each
 * field starts non-null; setters keep the caller's reference, and getters return the live objects,
 * so changes made through them show up in this bean.
 */
package com.zp.pet.bean.data;

import com.zp.pet.bean.BaseBean;
import com.zp.pet.bean.DoctorBean;
import com.zp.pet.bean.EvaluateBean;
import com.zp.pet.bean.HosipitalBean;

import java.util.ArrayList;

/**
 * 医院详细信息类
 *
 *
 */

public class HosipitalInfoDataBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    private ArrayList<DoctorBean> mDoctorBeans = new ArrayList<DoctorBean>();

    private ArrayList<EvaluateBean> evaluateList = new ArrayList<EvaluateBean>();

    private HosipitalBean hosipitalBean = new HosipitalBean();

    /**
     * Defaults to false, so a bean built without this value reads as not collected; the accessors
     * isIs_collect and setIs_collect follow the field name as written.
     */
    private boolean is_collect = false;

    public boolean isIs_collect() {
        return is_collect;
    }

    public void setIs_collect(boolean is_collect) {
        this.is_collect = is_collect;
    }

    public ArrayList<DoctorBean> getmDoctorBeans() {
        return mDoctorBeans;
    }

    public void setmDoctorBeans(ArrayList<DoctorBean> mDoctorBeans) {
        this.mDoctorBeans = mDoctorBeans;
    }

    public ArrayList<EvaluateBean> getEvaluateList() {
        return evaluateList;
    }

    public void setEvaluateList(ArrayList<EvaluateBean> evaluateList) {
        this.evaluateList = evaluateList;
    }

    public HosipitalBean getHosipitalBean() {
        return hosipitalBean;
    }

    public void setHosipitalBean(HosipitalBean hosipitalBean) {
        this.hosipitalBean = hosipitalBean;
    }

}
