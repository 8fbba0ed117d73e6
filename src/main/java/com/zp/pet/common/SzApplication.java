/*
 * Holds process-wide state reached through getInstance. onCreate stores the instance and sets up
 * the preference store and the image loader, so getInstance returns null, and getUserBean cannot
 * work, until Android has run onCreate. The logged-in user is read lazily from preferences and
 * written back on every set. Screens register per kind so that long chains of one kind are capped.
 * Chat display names and photos are kept in a map keyed by chat account.
 */
package com.zp.pet.common;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.util.SparseArray;

import com.hyphenate.easeui.domain.EaseUser;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zp.pet.bean.LevelBean;
import com.zp.pet.bean.UserBean;
import com.zp.pet.bean.data.FriendEaseUserDataBean;
import com.zp.pet.util.ACacheUtil;
import com.zp.pet.util.FileUtils;
import com.zp.pet.util.SharedPrefUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The application: holds the logged-in user, the stack of open screens and the chat users.
 */
public class SzApplication extends Application {

	/** How many screens of one kind (see addActivity) may be open at once. */
	private static final int MAX_SAME_KIND = 3;

	/**
	 * Set only in onCreate, since one Application object exists per process.
	 */
	private static SzApplication instance = null;

	private SharedPrefUtil prefUtil = null;
	private UserBean userBean = null;
	private AppActivityManager activityManager = new AppActivityManager();
	private SparseArray<LinkedList<Activity>> kindActivities = new SparseArray<LinkedList<Activity>>();
	private FriendEaseUserDataBean chatUsers = new FriendEaseUserDataBean();

	public static SzApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Must come before any getUserBean call, which reads through prefUtil.
		prefUtil = new SharedPrefUtil(this);
		// images are cached on disk in the folder that the settings screen clears; an application
		// started again in the same process sets the loader up afresh for its own folder
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		// The disk cache has no size limit, so files stay until the folder is cleared.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).diskCache(new UnlimitedDiskCache(
				new File(Environment.getExternalStorageDirectory(), FileUtils.appNameCache))).build());
	}

	/**
	 * The user in memory; after a restart, the one saved by setUserBean (an empty bean when none
	 * is saved).
	 */
	public UserBean getUserBean() {
		if (userBean == null) {
			userBean = prefUtil.getUserBean();
		}
		return userBean;
	}

	/** Keeps the user and saves it; null logs out and deletes the saved user. */
	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
		if (userBean == null) {
			prefUtil.deleteUserBean();
		} else {
			prefUtil.saveUserBean(userBean);
		}
	}

	/** Keeps the user in memory only (it is already saved). */
	public void saveUserBeanonlyCache(UserBean userBean) {
		this.userBean = userBean;
	}

	/** Caches the doctor levels under "LevelBean", where the level lists read them. */
	public void setLevelBean(ArrayList<LevelBean> levelBeans) {
		ACacheUtil.saveData(this, "LevelBean", levelBeans);
	}

	public AppActivityManager getActivityManager() {
		return activityManager;
	}

	/**
	 * Screens of one kind open each other in chains (1: doctors and goods, 2: the circle). When
	 * more than MAX_SAME_KIND of a kind are open, the oldest is finished.
	 */
	public void addActivity(Activity activity, int kind) {
		// Each kind keeps its own list, oldest first; the list is made when the first screen of
		// its kind arrives.
		LinkedList<Activity> list = kindActivities.get(kind);
		if (list == null) {
			list = new LinkedList<Activity>();
			kindActivities.put(kind, list);
		}
		// Walks backwards so that removing an entry does not shift the ones still to be checked;
		// finishing screens are dropped before counting.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).isFinishing()) {
				list.remove(i);
			}
		}
		list.add(activity);
		// Example: with three live screens of kind 1, a fourth makes the size 4, so the first one
		// added is taken off and finished, leaving three.
		if (list.size() > MAX_SAME_KIND) {
			list.removeFirst().finish();
		}
	}

	/** Name and head photo shown for a chat account. */
	public void addEaseUser(String username, String nick, String avatar) {
		EaseUser user = new EaseUser(username);
		user.setNick(nick);
		user.setAvatar(avatar);
		// A second call for the same username replaces the earlier entry.
		chatUsers.getChatuser().put(username, user);
	}

	/**
	 * Null when addEaseUser was never called for this username.
	 */
	public EaseUser getChatUser(String username) {
		return chatUsers.getChatuser().get(username);
	}
}
