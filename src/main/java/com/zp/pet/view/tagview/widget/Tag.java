/*
 * Plain holder of one tag's state, which TagListView reads when it builds its views and again when
 * a tag is tapped.
 */
package com.zp.pet.view.tagview.widget;

/**
 * One choice shown by TagListView: its id, title, whether it is checked, and whether it shows a
 * delete mark.
 */
public class Tag {
	private int id;
	/**
	 * Empty rather than null by default, so a tag whose title was never set still shows.
	 */
	private String title = "";
	private String attrId = "";
	private boolean checked;
	private boolean showDel;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAttrId(String attrId) {
		this.attrId = attrId;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isShowDel() {
		return showDel;
	}

	public void setShowDel(boolean showDel) {
		this.showDel = showDel;
	}
}
