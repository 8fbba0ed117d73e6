/*
 * Backs an image-picker grid whose list ends with a special add-button entry. addItem inserts new
 * images just before that entry and trims the list to maxSize. deleteItem puts the add button back
 * when trimming has removed it. getSourceList collects the source paths of every entry that is not
 * the add button.
 */
package com.zp.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zp.pet.R;
import com.zp.pet.bean.ImageInfoBean;

import java.util.ArrayList;

public class ImageGridAdapter extends MyBaseAdapter<ImageInfoBean>
{
    /**
     * Caps the total number of grid cells, add button included. The constructor replaces the
     * default of 9.
     */
    private int maxSize = 9;

    public ImageGridAdapter(Context context, ArrayList<ImageInfoBean> beans,int maxSize) {
        super(context, beans);
        this.maxSize = maxSize;
    }

    public ArrayList<String> getSourceList(){
        ArrayList<String> ret = new ArrayList<>();
        for (ImageInfoBean info : beans) {
            if(!info.isAddButton)
                ret.add(info.getSource_image());
        }
        return ret;
    }

    public void addItem(ImageInfoBean info){
        // Inserting at size-1 keeps the add button last. The list must hold at least one entry, or
        // the index is -1 and add throws.
        beans.add(beans.size() - 1,info);
        // When the grid is full, the entry at index maxSize is the add button and gets dropped.
        // E.g. with maxSize 9 and 8 images plus the button, adding a ninth image gives size 10,
        // removes the button and leaves 9 images.
        if (beans.size() > maxSize)
        {
            beans.remove(maxSize);
        }
        notifyDataSetChanged();
    }
    public void deleteItem(int position){
        beans.remove(position);
            boolean hasAddButton = false;
            for (ImageInfoBean info : beans) {
                if(info.isAddButton())
                    hasAddButton=true;
            }
            // Appends a fresh add button after a full grid frees a slot.
            if(!hasAddButton){
                ImageInfoBean info = new ImageInfoBean();
                info.setAddButton(true);
                beans.add(info);
            }
        notifyDataSetChanged();
    }

    @Override
	public View getExView(final int position, View convertView,
                          final ViewGroup parent)
	{
    	if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_grid_img, null);
		}
		ImageView image = ViewHolder.get(convertView, R.id.iv_gridview_imageview);
		TextView item_del= ViewHolder.get(convertView, R.id.item_del);
		if(!beans.get(position).isAddButton)
			item_del.setVisibility(View.VISIBLE);
		else
			item_del.setVisibility(View.GONE);
		// The delete tap sends type 0, this position and an empty string, and removing the entry
		// is left to the listener.
		item_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onItemClickListener !=null)
					onItemClickListener.onItemClick(0, position, "");
			}
		});
		if(beans.get(position).getImagePath().isEmpty())
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_add_image_button, image,options);
		else
			ImageLoader.getInstance().displayImage(beans.get(position).getImagePath(), image,options);
		return convertView;
	}
}
