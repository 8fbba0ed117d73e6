/*
 * Holds an image's imagePath and source_image strings plus the boolean isAddButton, which defaults
 * to false.
 */
package com.zp.pet.bean;

public class ImageInfoBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	/**
	 * The field is public, so it can be changed directly as well as through setAddButton; both
	 * reach the same value.
	 */
	public boolean isAddButton = false;
	private String imagePath = "";
	private String source_image = "";
	public boolean isAddButton() {
		return isAddButton;
	}
	public void setAddButton(boolean isAddButton) {
		this.isAddButton = isAddButton;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public String getSource_image() {
		return source_image;
	}
	public void setSource_image(String source_image) {
		this.source_image = source_image;
	}
}
