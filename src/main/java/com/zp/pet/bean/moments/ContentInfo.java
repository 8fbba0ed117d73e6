/*
 * Holds a post's content as public fields: image URLs, shared web details, text, address and
 * coordinates.
 */
package com.zp.pet.bean.moments;

import com.zp.pet.bean.BaseBean;

import java.util.ArrayList;

/**
 * 动态的内容bean类
 *
 *
 */

public class ContentInfo extends BaseBean {

    private static final long serialVersionUID = 1L;
    public ArrayList<String> imgurl = new ArrayList<String>();
    public String webUrl = "";//分享文章的链接
    public String webTitle = "";//分享文章的标题
    public String webImg = "";//分享文章的图片
    public String textField = "";//输入框内容
    public String address = "";//定位地址
    public String lat = "";//经纬度纬度
    public String lng = "";//经纬度经度

    /**
     * Leaves address, lat and lng at an empty string; those are set only through the public
     * fields. Coordinates are strings, so they must be parsed before numeric use.
     */
    public ContentInfo(ArrayList<String> imgurl, String webUrl, String webTitle, String webImg, String textField) {
        super();
        this.imgurl = imgurl;
        this.webUrl = webUrl;
        this.webTitle = webTitle;
        this.webImg = webImg;
        this.textField = textField;
    }

    public ContentInfo() {
        super();
    }

}
