/*
 * imageBeans is the one list read by the pager adapter, the dots and the click handler. setData
 * swaps it, and showData redraws the pages and dots and returns to page 0. The turn runnable
 * reposts itself every DELAY ms from init until onDestroyView removes it, each time moving one
 * page forward and wrapping to the first. A page change colours the matching dot white and the
 * rest half transparent, and a tap passes every image url and the tapped index to the full-screen
 * viewer.
 */
package com.zp.pet.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.R;
import com.zp.pet.ViewPagerExampleActivity;
import com.zp.pet.bean.ImageBean;
import com.zp.pet.common.BaseFragment;
import com.zp.pet.common.DPImageOptions;
import com.zp.pet.util.MyUtil;

import java.util.ArrayList;

/**
 * 图片轮播: the images turn every 3 s, with a dot per image. With setCanShow(true) a tap shows the
 * images full screen.
 */
public class PictureFragment extends BaseFragment {
	private static final int DELAY = 3000;
	private ArrayList<ImageBean> imageBeans = new ArrayList<ImageBean>();
	/**
	 * Off by default; setCanShow must be called before the user taps.
	 */
	private boolean canShow = false;
	private ViewPager mViewPager = null;
	private LinearLayout mDots = null;
	private Handler handler = new Handler();

	private Runnable turn = new Runnable() {
		@Override
		public void run() {
			if (imageBeans.size() > 1) {
				// Example: with 4 images on page 3, (3 + 1) % 4 is 0, so the pager wraps to the
				// first image. With one image or none it stays put, but the runnable keeps
				// reposting.
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % imageBeans.size());
			}
			handler.postDelayed(this, DELAY);
		}
	};

	public PictureFragment() {
	}

	public PictureFragment(ArrayList<ImageBean> imageBeans) {
		this.imageBeans = imageBeans;
	}

	public void setCanShow(boolean canShow) {
		this.canShow = canShow;
	}

	/** Shows these images from the first one; before the view exists they wait for it. */
	public void setData(ArrayList<ImageBean> imageBeans) {
		this.imageBeans = imageBeans;
		if (mViewPager != null) {
			// The pager is null before findViewId runs, and init calls showData itself later.
			showData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ad_cycle_fragment, container, false);
	}

	@Override
	protected void findViewId() {
		mViewPager = (ViewPager) getView().findViewById(R.id.adv_pager);
		mDots = (LinearLayout) getView().findViewById(R.id.viewGroup);
	}

	@Override
	protected void init() {
		mViewPager.setAdapter(mAdapter);
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < mDots.getChildCount(); i++) {
					mDots.getChildAt(i).setBackgroundColor(i == position ? 0xFFFFFFFF : 0x88FFFFFF);
				}
			}
		});
		showData();
		// Posted only once here; from then on turn reposts itself.
		handler.postDelayed(turn, DELAY);
	}

	private void showData() {
		mAdapter.notifyDataSetChanged();
		mDots.removeAllViews();
		// 6 dp in pixels; for example, at density 2.0 each dot is 12 px wide with a 6 px margin on
		// each side.
		int size = (int) (6 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < imageBeans.size(); i++) {
			View dot = new View(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			dot.setBackgroundColor(i == 0 ? 0xFFFFFFFF : 0x88FFFFFF);
			mDots.addView(dot, params);
		}
		mViewPager.setCurrentItem(0);
	}

	private void onImageClick(int position) {
		if (canShow) {
			ArrayList<String> urls = new ArrayList<String>();
			for (ImageBean image : imageBeans) {
				urls.add(image.getImgUrl());
			}
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("strings", urls);
			bundle.putInt("index", position);
			MyUtil.startActivityNotAnim(getActivity(), ViewPagerExampleActivity.class, bundle);
		}
	}

	private PagerAdapter mAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return imageBeans.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// The list may have changed under the pages, so they are all made again.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView image = new ImageView(getActivity());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(imageBeans.get(position).getImgUrl(), image,
					DPImageOptions.getDefaultOption(R.drawable.default_feature_front2, R.drawable.default_feature_front, false));
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is fixed when the page is made; setData rebuilds every page, so it
					// stays matched to imageBeans.
					onImageClick(position);
				}
			});
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		handler.removeCallbacks(turn);
		// A null pager tells setData there is no view, so new data waits for the next init.
		mViewPager = null;
	}
}
