/*
 * Carries one electronic record entry as plain strings: name, time, doctor and doctor id, content,
 * drug, image, a recordlllName and an asking user id. Its getters and setters store and return
 * values unchanged. Every field starts as "", so a bean read before it is filled yields empty
 * strings rather than null.
 */
package com.zp.pet.bean;

public class ElectronicRecordBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String recordId = "" ;
	private String recordName = "" ;
	private String recordTime = "" ;
	private String recordDoc = "" ;
	private String recordDocId = "" ;
	private String recordContent = "" ;
	private String recordDrug = "" ;
	private String recordImg = "" ;
	private String recordlllName = "" ;
	
	public String getRecordId() {
		return recordId;
	}


	public String getRecordImg() {
		return recordImg;
	}

	public void setRecordImg(String recordImg) {
		this.recordImg = recordImg;
	}

	public String getAsk_user_id() {
		return ask_user_id;
	}

	public void setAsk_user_id(String ask_user_id) {
		this.ask_user_id = ask_user_id;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getRecordlllName() {
		return recordlllName;
	}


	public void setRecordlllName(String recordlllName) {
		this.recordlllName = recordlllName;
	}
	public String getRecordName() {
		return recordName;
	}




	public String getRecordDocId() {
		return recordDocId;
	}


	public void setRecordDocId(String recordDocId) {
		this.recordDocId = recordDocId;
	}


	public void setRecordName(String recordName) {
		this.recordName = recordName;
	}

	public String getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}

	public String getRecordDoc() {
		return recordDoc;
	}

	public void setRecordDoc(String recordDoc) {
		this.recordDoc = recordDoc;
	}

	public String getRecordContent() {
		return recordContent;
	}

	public void setRecordContent(String recordContent) {
		this.recordContent = recordContent;
	}

	public String getRecordDrug() {
		return recordDrug;
	}

	public void setRecordDrug(String recordDrug) {
		this.recordDrug = recordDrug;
	}

	/**
	 * Declared after the accessors that use it. Like the other fields, it is set to "" before the
	 * constructor body runs, so getAsk_user_id never returns null on a new bean.
	 */
	private String ask_user_id = "" ;

}
