package com.zp.pet.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * A TabHost whose tabs are support fragments. Each tab's fragment is made on its first selection
 * and put into the container that setup names, which may lie outside this view (the screen's own
 * content area); switching tabs hides the old fragment and shows the new one, so each keeps its
 * state.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
	private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
	private Context mContext;
	private FragmentManager mFragmentManager;
	private int mContainerId;
	private OnTabChangeListener mOnTabChangeListener;
	private TabInfo mLastTab;

	private static final class TabInfo {
		private final String tag;
		private final Class<?> clss;
		private final Bundle args;
		private Fragment fragment;

		TabInfo(String tag, Class<?> clss, Bundle args) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}

	public FragmentTabHost(Context context) {
		super(context);
	}

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Must run before addTab; the fragments go into the view containerId of the screen. */
	public void setup(Context context, FragmentManager manager, int containerId) {
		super.setup();
		mContext = context;
		mFragmentManager = manager;
		mContainerId = containerId;
		super.setOnTabChangedListener(this);
	}

	/** The listener is told after the tab's fragment has been switched. */
	@Override
	public void setOnTabChangedListener(OnTabChangeListener l) {
		mOnTabChangeListener = l;
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
		// The tab's content is the fragment, so the TabHost itself gets an empty view.
		tabSpec.setContent(new TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return new View(mContext);
			}
		});
		mTabs.add(new TabInfo(tabSpec.getTag(), clss, args));
		addTab(tabSpec);
		// The first tab is the current one; a host that selects it without telling still shows it.
		if (mLastTab == null) {
			onTabChanged(tabSpec.getTag());
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		for (TabInfo tab : mTabs) {
			if (tab.tag.equals(tabId) && tab != mLastTab) {
				FragmentTransaction ft = mFragmentManager.beginTransaction();
				if (mLastTab != null) {
					ft.hide(mLastTab.fragment);
				}
				if (tab.fragment == null) {
					tab.fragment = Fragment.instantiate(mContext, tab.clss.getName(), tab.args);
					ft.add(mContainerId, tab.fragment, tab.tag);
				} else {
					ft.show(tab.fragment);
				}
				mLastTab = tab;
				ft.commit();
			}
		}
		if (mOnTabChangeListener != null) {
			mOnTabChangeListener.onTabChanged(tabId);
		}
	}
}
