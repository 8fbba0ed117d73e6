/*
 * Describes one point of interest as package-private strings that default to "": id, title,
 * address, category, city, coordinates and distance. Its equals and hashCode let instances be
 * compared by value in sets and maps.
 */
package com.zp.pet.bean;

public class PoisBean  extends BaseBean{

	private static final long serialVersionUID = 1L;
	
	String poisId = "" ;
	String poisTitle = "" ;
	String poisAddress = "" ; 
	String poisCategory = "" ; 
	String pois_lat = "" ; 
	String pois_lng = "" ; 
	String _distance = "" ;
	String poiscity = "" ;
	public String getPoiscity() {
		return poiscity;
	}
	public void setPoiscity(String poiscity) {
		this.poiscity = poiscity;
	}
	public String getPoisId() {
		return poisId;
	}
	public void setPoisId(String poisId) {
		this.poisId = poisId;
	}
	public String getPoisTitle() {
		return poisTitle;
	}
	public void setPoisTitle(String poisTitle) {
		this.poisTitle = poisTitle;
	}
	public String getPoisAddress() {
		return poisAddress;
	}
	public void setPoisAddress(String poisAddress) {
		this.poisAddress = poisAddress;
	}
	public String getPoisCategory() {
		return poisCategory;
	}
	public void setPoisCategory(String poisCategory) {
		this.poisCategory = poisCategory;
	}
	public String getPois_lat() {
		return pois_lat;
	}
	public void setPois_lat(String pois_lat) {
		this.pois_lat = pois_lat;
	}
	public String getPois_lng() {
		return pois_lng;
	}
	public void setPois_lng(String pois_lng) {
		this.pois_lng = pois_lng;
	}
	public String get_distance() {
		return _distance;
	}
	public void set_distance(String _distance) {
		this._distance = _distance;
	}
	/**
	 * Two beans are equal only when all eight strings match exactly. For example, the same id with
	 * _distance "120" on one and "121" on the other makes them unequal. A null field on either
	 * side throws NullPointerException.
	 */
	@Override
	public boolean equals(Object o){
		PoisBean bean = o instanceof PoisBean ? (PoisBean) o : null;
		return bean != null 
				&& bean.getPoisId().equals(getPoisId()) 
				&& bean.getPois_lat().equals(getPois_lat())
				&& bean.getPois_lng().equals(getPois_lng())
				&& bean.getPoisAddress().equals(getPoisAddress())
				&& bean.getPoiscity().equals(getPoiscity())
				&& bean.getPoisTitle().equals(getPoisTitle())
				&& bean.getPoisCategory().equals(getPoisCategory())
				&& bean.get_distance().equals(get_distance());
	}
	/**
	 * Hashes only the id. This stays consistent with equals because equal beans must share poisId.
	 * Beans that share an id but differ in distance land in the same bucket.
	 */
	@Override
	public int hashCode(){
		return getPoisId().hashCode();
	}
}
