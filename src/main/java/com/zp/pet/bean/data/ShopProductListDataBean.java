/*
 * Pairs a list of ImageBean with a list of ProductBean, both starting empty; setters store the
 * caller's list by reference and getters return it live.
 */
package com.zp.pet.bean.data;

import com.zp.pet.bean.BaseBean;
import com.zp.pet.bean.ImageBean;
import com.zp.pet.bean.ProductBean;

import java.util.ArrayList;

public class ShopProductListDataBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    private ArrayList<ImageBean> imageBeans = new ArrayList<ImageBean>();

    /**
     * Passing null to the setter leaves the getter returning null.
     */
    private ArrayList<ProductBean> productBeans = new ArrayList<ProductBean>();


    public ArrayList<ImageBean> getImageBeans() {
        return imageBeans;
    }

    public void setImageBeans(ArrayList<ImageBean> imageBeans) {
        this.imageBeans = imageBeans;
    }

    public ArrayList<ProductBean> getProductBeans() {
        return productBeans;
    }

    public void setProductBeans(ArrayList<ProductBean> productBeans) {
        this.productBeans = productBeans;
    }


}
