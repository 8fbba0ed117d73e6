/*
 * Bottom popup for picking a product specification and quantity before acting on it. changeData
 * turns the product's attribute list into tags, checks the first and shows its price. Tapping a
 * tag moves the check mark and updates the selected attribute and price. The +/- controls keep the
 * quantity between 1 and 999, and four action areas dismiss the popup and report a type code with
 * the chosen attribute and quantity to the listener. changeData must succeed before any click is
 * handled, since onClick returns early while nothing is selected.
 */
package com.zp.pet.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.R;
import com.zp.pet.bean.ProductAttrBean;
import com.zp.pet.bean.ProductBean;
import com.zp.pet.common.DPImageOptions;
import com.zp.pet.util.DensityUtil;
import com.zp.pet.util.LogUtil;
import com.zp.pet.util.MyUtil;
import com.zp.pet.view.tagview.widget.Tag;
import com.zp.pet.view.tagview.widget.TagListView;
import com.zp.pet.view.tagview.widget.TagView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签选择popwindow
 */
public class ProductPopupWindow extends PopupWindow implements
		View.OnClickListener {
	private TagListView mTagListView;
	private OnPopupWindowClickListener listener;
	private Context mContext;
	private final String[] titles = { "安全必备", "音乐", "父母学", "上班族必备" };
	/**
	 * Each tag's id is its index in the product's attribute list; the tag click handler uses it to
	 * find the matching bean.
	 */
	private final List<Tag> mTags = new ArrayList<Tag>();
	private ImageView iv_img = null;
	private TextView tv_name = null;
	private TextView tv_nprice = null;
	private EditText et_num = null;
	private ProductBean mProductBean = null;
	/**
	 * Selected attribute; together with attrPosition, which stays -1 until changeData succeeds, it
	 * is what the action buttons report.
	 */
	private ProductAttrBean attrBean = null;
	/**
	 * Quantity text as typed, kept in sync by the text watcher.
	 */
	private String et_numstr = "1";
	private int attrPosition = -1;
	private ImageView iv_collectimg = null;
	private TextView tv_collect =null;

	public ProductPopupWindow(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView() {
		View popupView = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.pop_productpopupwindow_item, null);
		setContentView(popupView);
	
		// The context must be an Activity, since it is cast to one to measure the screen width.
		setWidth(DensityUtil.getScreenWidth((Activity) mContext));
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setAnimationStyle(R.style.popupwindow_animation2);
		setFocusable(true);
		// A non-null background with outside touch enabled lets taps outside the popup dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		mTagListView = (TagListView) popupView.findViewById(R.id.tagview);
		iv_img = (ImageView) popupView.findViewById(R.id.iv_img);
		tv_name = (TextView) popupView.findViewById(R.id.tv_name);
		tv_nprice = (TextView) popupView.findViewById(R.id.tv_nprice);
		et_num = (EditText) popupView.findViewById(R.id.et_num);
		iv_collectimg = (ImageView) popupView.findViewById(R.id.iv_collectimg);	
		tv_collect = (TextView) popupView.findViewById(R.id.tv_collect);	
		popupView.findViewById(R.id.ll_collect).setOnClickListener(this);
		popupView.findViewById(R.id.ll_buycar).setOnClickListener(this);
		popupView.findViewById(R.id.ll_addbuycar).setOnClickListener(this);
		popupView.findViewById(R.id.ll_buy).setOnClickListener(this);
		popupView.findViewById(R.id.iv_del).setOnClickListener(this);
		popupView.findViewById(R.id.tv_dir).setOnClickListener(this);
		popupView.findViewById(R.id.tv_add).setOnClickListener(this);
		// Resizes the popup when the keyboard opens so the quantity field stays reachable.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mTagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
			@Override
			public void onTagClick(TagView tagView, Tag tag) {
				// Taps are ignored until a product is loaded; exactly one tag ends up checked, and
				// the list is reset so the tags redraw. For example, tapping the tag with id 2
				// selects attrBeans.get(2) and shows its price.
				if (mProductBean!=null) {
					for (Tag mTag : mTags) {
						if (mTag.equals(tag)) {
							mTag.setChecked(true);
						} else {
							mTag.setChecked(false);
						}
					}
					
					mTagListView.setTags(mTags);
					attrPosition = tag.getId();
					ProductAttrBean bean = mProductBean.getAttrBeans().get(
							tag.getId());
					attrBean = bean;
					setDataChange(bean);
				}
			}
		});
		mTagListView.setOnDelClickListener(new TagListView.OnDelClickListener() {
			@Override
			public void onDelClick(TextView txtView, Tag tag) {
				// Only shows a toast; the tag list is not changed.
				Toast.makeText(mContext, "删除" + tag.getTitle(),
						Toast.LENGTH_LONG).show();
			}
		});
		et_num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				et_numstr = s.toString();
			}
		});

	}

	public void setOnPopupWindowClickListener(
			OnPopupWindowClickListener listener) {
		this.listener = listener;
	}

	public void changeData(ProductBean productBean) {
		// A missing product or empty attribute list shows a toast and keeps the previous product
		// and selection.
		if (productBean==null||productBean.getAttrBeans().size()==0) {
			LogUtil.ToastShow(mContext, "规格数据错误!");
			return;
		}
		// Loading resets the selection to the first attribute, matching the one checked tag built
		// below.
		attrPosition=0;
		this.mProductBean = productBean;
		mTags.clear();
		attrBean = productBean.getAttrBeans().get(0);
		for (int i = 0; i < productBean.getAttrBeans().size(); i++) {
			Tag tag = new Tag();
			tag.setId(i);
			tag.setTitle(productBean.getAttrBeans().get(i).getAttr_value());
			tag.setAttrId( productBean.getAttrBeans().get(i).getAttr_id());
			if (i == 0) {
				tag.setChecked(true);
			}else {
				tag.setChecked(false);
			}
			
			mTags.add(tag);
		}
		mTagListView.setTags(mTags);
		tv_name.setText(productBean.getProductName());
		ImageLoader.getInstance().displayImage(
				productBean.getProductImgThumb(),
				iv_img,
				DPImageOptions.getDefaultOption(
						R.drawable.default_feature_front_image, false));
		tv_nprice.setText("¥"+productBean.getAttrBeans().get(0).getAttr_price());
	}
	public void setCollect(boolean isCollect){
		// The selected state drives the icon's look; the label switches between cancel and
		// collect.
		iv_collectimg.setSelected(isCollect);
		if (isCollect) {
			tv_collect.setText("取消");
		}else {
			tv_collect.setText("收藏");
		}
	}

	private void setDataChange(ProductAttrBean attrBean) {
		tv_nprice.setText("¥"+attrBean.getAttr_price());
	}

	private void init() {
		for (int i = 0; i < titles.length; i++) {
			Tag tag = new Tag();
			tag.setId(i);
			if (i % 2 == 0) {
				tag.setChecked(true);
			} else {
				tag.setChecked(false);
			}
			tag.setShowDel(false);
			tag.setTitle(titles[i]);
			mTags.add(tag);
		}
	
	}

	@Override
	public void onClick(View v) {
		// Every click, the close button included, is ignored until changeData has set a selected
		// attribute.
		if (attrBean == null||attrPosition == -1) {
			return;
		}
		et_numstr = et_num.getText().toString();
		// Parsed from the field at click time rather than from the cached text.
		int num = MyUtil.stringtoInteger(et_numstr);
		switch (v.getId()) {
		case R.id.tv_add:
			// Increments only below 999, so 998 becomes 999 and 999 stays; the cursor is then
			// moved to the end.
			if (num < 999) {
				et_num.setText((num + 1) + "");
				et_num.setSelection(et_num.getText().length());
			}
			break;
		case R.id.tv_dir:
			// Decrements only above 1, so this button never takes the quantity under 1.
			if (num > 1) {
				et_num.setText((num - 1) + "");
				et_num.setSelection(et_num.getText().length());
			}
			break;
		case R.id.ll_collect:
			 // Each action dismisses first, then reports type 0 (ll_collect), 1 (ll_buycar), 2
			 // (ll_addbuycar) or 3 (ll_buy) with the attribute id, value, price and quantity text.
			 dismiss();
			 if (listener != null) { 
				 listener.onPopupWindowItemClick(0,attrPosition,attrBean.getAttr_id(),attrBean.getAttr_value(),attrBean.getAttr_price(),et_numstr); 
			 }
			 
			break;
		case R.id.ll_buycar:
			 dismiss();
			 if (listener != null) { 
				 listener.onPopupWindowItemClick(1,attrPosition,attrBean.getAttr_id(),attrBean.getAttr_value(),attrBean.getAttr_price(),et_numstr); 
			 }
			
			break;
			//确认
		case R.id.ll_addbuycar:
			 dismiss(); 
			 if (listener != null) { 
				 listener.onPopupWindowItemClick(2,attrPosition,attrBean.getAttr_id(),attrBean.getAttr_value(),attrBean.getAttr_price(),et_numstr); 
			 }
			 
			 break;
		case R.id.ll_buy:
			 dismiss(); 
			 if (listener != null) { 
				 listener.onPopupWindowItemClick(3,attrPosition,attrBean.getAttr_id(),attrBean.getAttr_value(),attrBean.getAttr_price(),et_numstr); 
			 }
			break;
		case R.id.iv_del:
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * type is the action code 0 to 3, attrPos the selected attribute's index, and strings carries
	 * the attribute id, value, price and quantity text in that order.
	 */
	public interface OnPopupWindowClickListener {
		public void onPopupWindowItemClick(int type, int attrPos, String... strings);
	}
}
