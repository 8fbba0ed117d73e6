/*
 * Groups lists of ImageBean, ProductBean and ShopBean, each starting as an empty ArrayList.
 * Getters return the live list and setters replace the reference without copying, so the caller
 * and this bean share one list after a set.
 */
package com.zp.pet.bean.data;

import com.zp.pet.bean.BaseBean;
import com.zp.pet.bean.ImageBean;
import com.zp.pet.bean.ProductBean;
import com.zp.pet.bean.ShopBean;

import java.util.ArrayList;

public class MainTab3DataBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * A setter given null leaves its getter returning null, since no setter replaces null with an
     * empty list.
     */
    private ArrayList<ImageBean> imageBeans = new ArrayList<ImageBean>();

    private ArrayList<ProductBean> mProductBeans = new ArrayList<ProductBean>();

    private ArrayList<ShopBean> mShopBeans = new ArrayList<ShopBean>();


    public ArrayList<ImageBean> getImageBeans() {
        return imageBeans;
    }

    public void setImageBeans(ArrayList<ImageBean> imageBeans) {
        this.imageBeans = imageBeans;
    }

    public ArrayList<ProductBean> getmProductBeans() {
        return mProductBeans;
    }

    public void setmProductBeans(ArrayList<ProductBean> mProductBeans) {
        this.mProductBeans = mProductBeans;
    }

    public ArrayList<ShopBean> getmShopBeans() {
        return mShopBeans;
    }

    public void setmShopBeans(ArrayList<ShopBean> mShopBeans) {
        this.mShopBeans = mShopBeans;
    }


}
