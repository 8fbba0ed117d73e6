/*
 * Holds one doctor's detail data: a DoctorBean, lists of EvaluateBean and WenZhengBean, an
 * attention flag and several counts kept as strings. Every field starts non-null, so a reader can
 * use the bean before any setter runs. Setters store the caller's reference without copying, and
 * getters return the live lists, so adding to a returned list changes this bean.
 */
package com.zp.pet.bean.data;

import com.zp.pet.bean.BaseBean;
import com.zp.pet.bean.DoctorBean;
import com.zp.pet.bean.EvaluateBean;
import com.zp.pet.bean.WenZhengBean;

import java.util.ArrayList;

/**
 * 医生信息获取类
 *
 *
 */

public class DoctorInfoDataBean extends BaseBean {

    /**
     * Java serialization compares this value when reading an instance back, so changing it rejects
     * data written with the old value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty list rather than null, so callers can iterate it without a null check
     * until a setter is passed null.
     */
    private ArrayList<EvaluateBean> evaluateList = new ArrayList<EvaluateBean>();
    private ArrayList<WenZhengBean> wenZhengBeans = new ArrayList<WenZhengBean>();
    public ArrayList<WenZhengBean> getWenZhengBeans() {
        return wenZhengBeans;
    }

    public void setWenZhengBeans(ArrayList<WenZhengBean> wenZhengBeans) {
        this.wenZhengBeans = wenZhengBeans;
    }

    private DoctorBean doctorBean = new DoctorBean();

    public DoctorBean getDoctorBean() {
        return doctorBean;
    }

    /**
     * Reads a field declared further down that defaults to an empty string, so this never returns
     * null unless null was set.
     */
    public String getIs_yuyue() {
        return is_yuyue;
    }

    public void setIs_yuyue(String is_yuyue) {
        this.is_yuyue = is_yuyue;
    }

    public void setDoctorBean(DoctorBean doctorBean) {
        this.doctorBean = doctorBean;
    }

    private boolean isAttention = false;
    /**
     * These counts are strings that default to an empty string, not "0", so they must be parsed
     * and checked for empty before any arithmetic.
     */
    private String fans = "";
    private String evaluation_num = "";
    private String good_evaluation_num = "";
    private String tuijian_num = "";
    private String is_yuyue = "";//是否已预约


    public boolean isAttention() {
        return isAttention;
    }

    public void setAttention(boolean attention) {
        isAttention = attention;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getEvaluation_num() {
        return evaluation_num;
    }

    public void setEvaluation_num(String evaluation_num) {
        this.evaluation_num = evaluation_num;
    }

    public String getGood_evaluation_num() {
        return good_evaluation_num;
    }

    public void setGood_evaluation_num(String good_evaluation_num) {
        this.good_evaluation_num = good_evaluation_num;
    }

    public String getTuijian_num() {
        return tuijian_num;
    }

    public void setTuijian_num(String tuijian_num) {
        this.tuijian_num = tuijian_num;
    }

    public ArrayList<EvaluateBean> getEvaluateList() {
        return evaluateList;
    }

    public void setEvaluateList(ArrayList<EvaluateBean> evaluateList) {
        this.evaluateList = evaluateList;
    }

}
