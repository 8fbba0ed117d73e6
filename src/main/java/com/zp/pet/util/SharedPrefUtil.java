/*
 * Persists a user profile and loose key/value settings in the private "pet" SharedPreferences
 * file. One editor is obtained in the constructor and reused by every write. Each put or remove is
 * followed by commit(), which writes synchronously, so the value is stored when the method
 * returns. saveUserBean, getUserBean and deleteUserBean share one fixed set of "UserBean_" keys,
 * so a bean written by the first is rebuilt field by field by the second.
 */
package com.zp.pet.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zp.pet.bean.UserBean;

public class SharedPrefUtil {
	private SharedPreferences mSharedPreferences;
	/**
	 * Held across calls; edits pile up here until commit() applies them.
	 */
	private SharedPreferences.Editor mEditor;


	public SharedPrefUtil(Context context) {
		super();
		// Android caches preferences per file name within a process, so separate instances of this
		// class see the same data.
		this.mSharedPreferences = context.getSharedPreferences(
				"pet", Context.MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();
	}
	
	public void removeString(String key) {
		mEditor.remove(key);
		commit();
	}

	public void putString(String key, String v) {
		mEditor.putString(key, v);
		commit();
	}

	public void putInt(String key, int v) {
		mEditor.putInt(key, v);
		commit();
	}

	public void putFloat(String key, float v) {
		mEditor.putFloat(key, v);
		commit();
	}

	public void putLong(String key, long v) {
		mEditor.putLong(key, v);
		commit();
	}

	public void putBoolean(String key, boolean v) {
		mEditor.putBoolean(key, v);
		commit();
	}

	/**
	 * Reading a key stored with a different type throws ClassCastException instead of returning
	 * the default.
	 */
	public int getInt(String key, int defaultV) {
		return mSharedPreferences.getInt(key, defaultV);
	}

	public boolean getBoolean(String key, boolean defaultV) {
		return mSharedPreferences.getBoolean(key, defaultV);
	}

	public float getFloat(String key, float v) {
		return mSharedPreferences.getFloat(key, v);
	}

	public long getLong(String key, long v) {
		return mSharedPreferences.getLong(key, v);
	}

	public String getString(String key, String defaultV) {
		return mSharedPreferences.getString(key, defaultV);
	}



    
    public void saveUserBean(UserBean userBean){
    	// A null bean is ignored and nothing is written.
    	if (userBean!=null) {
    		// All fields go into the one editor and are applied together by the single commit
    		// below; a null field value removes its key, since putString with null acts like
    		// remove.
    		mEditor.putString("UserBean_userId", userBean.getUserId());
    		mEditor.putString("UserBean_userNick", userBean.getUser_nick());
    		mEditor.putString("UserBean_Headimg", userBean.getHeadimg());
    		mEditor.putString("UserBean_Doctorid", userBean.getDoctor_id());
    		mEditor.putString("UserBean_Ispet", userBean.getIs_pet());
    		mEditor.putString("UserBean_Shop_id", userBean.getShop_id());
    		mEditor.putString("UserBean_Friend_id", userBean.getFriend_id());
    		mEditor.putString("UserBean_LocalCity", userBean.getLocalCity());
    		mEditor.putString("UserBean_IM", userBean.getIM());
    		mEditor.putString("UserBean_Mobile", userBean.getMobile());
    		mEditor.putString("UserBean_Is_sign", userBean.getIs_sign());
    		// Coordinates are written only when non-empty, so an empty value leaves the previously
    		// stored coordinate in place.
    		if(!userBean.getLocal_lat().isEmpty()){
    		mEditor.putString("UserBean_Local_lat", userBean.getLocal_lat());
    		}
    		if(!userBean.getLocal_lng().isEmpty()){
        		mEditor.putString("UserBean_Local_lng", userBean.getLocal_lng());
        		}
    		commit();
        }
    }
    
    public UserBean getUserBean(){
    	// Missing keys read back as "", so before any save or after deleteUserBean the bean holds
    	// empty strings rather than nulls.
    	UserBean userBean=new UserBean();
    	userBean.setUserId(mSharedPreferences.getString("UserBean_userId", ""));
    	userBean.setUser_nick(mSharedPreferences.getString("UserBean_userNick", ""));
    	userBean.setHeadimg(mSharedPreferences.getString("UserBean_Headimg", ""));
    	userBean.setDoctor_id(mSharedPreferences.getString("UserBean_Doctorid", ""));
    	userBean.setIs_pet(mSharedPreferences.getString("UserBean_Ispet", ""));
    	userBean.setShop_id(mSharedPreferences.getString("UserBean_Shop_id", ""));
    	userBean.setFriend_id(mSharedPreferences.getString("UserBean_Friend_id", ""));
    	userBean.setLocalCity(mSharedPreferences.getString("UserBean_LocalCity", ""));
    	userBean.setIM(mSharedPreferences.getString("UserBean_IM", ""));
    	userBean.setMobile(mSharedPreferences.getString("UserBean_Mobile", ""));
    	userBean.setIs_sign(mSharedPreferences.getString("UserBean_Is_sign", ""));
    	userBean.setLocal_lat(mSharedPreferences.getString("UserBean_Local_lat", ""));
    	userBean.setLocal_lng(mSharedPreferences.getString("UserBean_Local_lng", ""));
        return userBean;
    }
    public void deleteUserBean(){
    	// Removes the keys saveUserBean writes except the two coordinate keys, which getUserBean
    	// therefore still returns.
    	mEditor.remove("UserBean_userId");
    	mEditor.remove("UserBean_userNick");
    	mEditor.remove("UserBean_Headimg");
    	mEditor.remove("UserBean_Doctorid");
    	mEditor.remove("UserBean_Ispet");
    	mEditor.remove("UserBean_Shop_id");
    	mEditor.remove("UserBean_Friend_id");
    	mEditor.remove("UserBean_LocalCity");
    	mEditor.remove("UserBean_IM");
    	mEditor.remove("UserBean_Mobile");
    	mEditor.remove("UserBean_Is_sign");
    	
    	commit();
    	}

	public void commit() {

		// Obtains an editor if none is held, then writes synchronously; the boolean result of
		// commit is discarded.
		if (mEditor == null) {
			mEditor = mSharedPreferences.edit();
		}
		mEditor.commit();
	}
}
