/*
 * Shows a full-screen pager of zoomable images. The URL list and the starting index come from the
 * launching intent's "strings" and "index" extras. The adapter builds one ZoomImage per page and
 * loads it through ImageLoader, while a page listener keeps a "current of total" caption in step.
 * Tapping any image closes the activity without animation. The "strings" extra must be present,
 * because both the adapter and the caption call size() on it.
 */
package com.zp.pet;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.common.BaseActivity;
import com.zp.pet.common.DPImageOptions;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.ExtendedViewPager;
import com.zp.pet.view.ZoomImage;

import java.util.ArrayList;

public class ViewPagerExampleActivity extends BaseActivity {
	private ArrayList<String> images = null;
	private int index = 0;
	private TextView textView = null;
	private ExtendedViewPager mViewPager = null;
	private TouchImageAdapter adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarTint(R.color.black);
		setContentView(R.layout.activity_viewpager_example);
		images = getIntent().getStringArrayListExtra("strings");
		index = getIntent().getIntExtra("index", 0);
		textView = (TextView) findViewById(R.id.moviepic);
		mViewPager = (ExtendedViewPager) findViewById(R.id.view_pager);
		adapter = new TouchImageAdapter(images);
		mViewPager.setAdapter(adapter);
		// Jumping to the start index needs the adapter to be attached first.
		mViewPager.setCurrentItem(index);
		// The caption shows a one-based position: index 0 of 5 images yields the arguments 1 and 5
		// for the moviepic string.
		CharSequence text = getString(R.string.moviepic, index + 1,
				images.size());
		textView.setText(text);

		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				CharSequence text = getString(R.string.moviepic, position + 1,
						images.size());
				textView.setText(text);
			}
		});
	}

	class TouchImageAdapter extends PagerAdapter {
		ArrayList<String> mimages;

		public TouchImageAdapter(ArrayList<String> images) {
			mimages = images;
		}

		@Override
		public int getCount() {
			return mimages.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// A fresh view is created for each instantiated position and removed again in
			// destroyItem. isViewFromObject works by identity because the view itself is returned
			// as the page key.
			ZoomImage img = new ZoomImage(container.getContext());
			ImageLoader.getInstance().displayImage(mimages.get(position), img,
					DPImageOptions.getDefaultOption(R.drawable.default_imgwrite, false));
			container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyUtil.finishActivityNotAnim(ctx);
				}
			});
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
