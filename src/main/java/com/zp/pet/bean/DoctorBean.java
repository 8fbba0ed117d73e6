/*
 * Holds one doctor's profile as strings. Every field starts as "", so a getter returns "" rather
 * than null until a setter stores something else. Apart from getScore, each getter returns the
 * stored value unchanged. getScore passes the raw score through MyUtil.priceFormat on every read.
 * A nested HosipitalBean sits beside the separate hosipitalId and hospital_name strings, and
 * nothing in this class keeps those three in step.
 */
package com.zp.pet.bean;

import com.zp.pet.util.MyUtil;

public class DoctorBean extends BaseBean{
	private static final long serialVersionUID = 1L ;
	private String name = "" ;
	private String docId = "" ;
	private String headimg = "" ;
	private String score = "" ;
	private String identity = "" ;
	private String isCertification = "" ;
	private String distance = "" ;
	private String hosipitalId = "" ;
	private String introduction = "" ;
	private String doctor_level_name = "" ;
	private String doctor_level_id = "" ;
	private String tel = "" ;
	private String collect_id = "" ;
	private String is_passed = "" ;
	private String errorcontent = "" ;
	private String hospital_name = "" ;
	private String licenseimg = "" ;
	public String getName() {
		return name;
	}
	public String getHospital_name() {
		return hospital_name;
	}
	public void setHospital_name(String hospital_name) {
		this.hospital_name = hospital_name;
	}
	public String getErrorcontent() {
		return errorcontent;
	}
	public void setErrorcontent(String errorcontent) {
		this.errorcontent = errorcontent;
	}
	public String getIs_passed() {
		return is_passed;
	}
	public void setIs_passed(String is_passed) {
		this.is_passed = is_passed;
	}
	public String getLicenseimg() {
		return licenseimg;
	}
	public void setLicenseimg(String licenseimg) {
		this.licenseimg = licenseimg;
	}
	public String getCollect_id() {
		return collect_id;
	}
	public void setCollect_id(String collect_id) {
		this.collect_id = collect_id;
	}
	public String getDoctor_level_id() {
		return doctor_level_id;
	}
	public void setDoctor_level_id(String doctor_level_id) {
		this.doctor_level_id = doctor_level_id;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getDoctor_level_name() {
		return doctor_level_name;
	}
	public void setDoctor_level_name(String doctor_level_name) {
		this.doctor_level_name = doctor_level_name;
	}
	/**
	 * Starts as a fresh HosipitalBean, so callers can read it on a new doctor without a null
	 * check. The setter replaces the reference outright and stores a null as given.
	 */
	private HosipitalBean hosipitalBean = new HosipitalBean();
	public HosipitalBean getHosipitalBean() {
		return hosipitalBean;
	}
	public void setHosipitalBean(HosipitalBean hosipitalBean) {
		this.hosipitalBean = hosipitalBean;
	}
	public String getHosipitalId() {
		return hosipitalId;
	}
	/**
	 * Changes only the id string; hosipitalBean and hospital_name keep their old values.
	 */
	public void setHosipitalId(String hosipitalId) {
		this.hosipitalId = hosipitalId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDocId() {
		return docId;
	}
	public void setDocId(String docId) {
		this.docId = docId;
	}
	public String getHeadimg() {
		return headimg;
	}
	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
	public String getScore() {
		// The stored score stays raw and is formatted anew on each call. Passing the result back
		// to setScore therefore stores the formatted text in place of the original.
		return MyUtil.priceFormat(score);
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getIdentity() {
		return identity;
	}
	public void setIdentity(String identity) {
		this.identity = identity;
	}
	public String getIsCertification() {
		return isCertification;
	}
	public void setIsCertification(String isCertification) {
		this.isCertification = isCertification;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getIntroduction() {
		return introduction;
	} 
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	
}
