/*
 * Holds one ProductBean, its EvaluateBean list, a further list of ProductBean, a collected flag
 * and a URL string. Every field starts non-null; setters keep the caller's reference and getters
 * return the live objects, so changes made through them show up here.
 */
package com.zp.pet.bean.data;

import com.zp.pet.bean.BaseBean;
import com.zp.pet.bean.EvaluateBean;
import com.zp.pet.bean.ProductBean;

import java.util.ArrayList;

public class ProductInfoDataBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    private ProductBean productBean = new ProductBean();
    private ArrayList<EvaluateBean> evaluateList = new ArrayList<EvaluateBean>();
    private ArrayList<ProductBean> productBeans = new ArrayList<ProductBean>();

    /**
     * Defaults to false, so an unset bean reads as not collected; the accessors are isCollect and
     * setCollect.
     */
    private boolean isCollect = false;//是否收藏

    /**
     * Empty string until set, so an unset link reads as empty rather than null and should be
     * checked with isEmpty before use.
     */
    private String url = "";//商品链接

    public ArrayList<EvaluateBean> getEvaluateList() {
        return evaluateList;
    }

    public void setEvaluateList(ArrayList<EvaluateBean> evaluateList) {
        this.evaluateList = evaluateList;
    }

    public ProductBean getProductBean() {
        return productBean;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setProductBean(ProductBean productBean) {
        this.productBean = productBean;
    }

    public ArrayList<ProductBean> getProductBeans() {
        return productBeans;
    }

    public void setProductBeans(ArrayList<ProductBean> productBeans) {
        this.productBeans = productBeans;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }
}
