/*
 * Plain data record for a product type, holding names, descriptions, dates, a picture URL and an
 * array of image strings. It travels as Java Serializable rather than Parcelable.
 */
package com.talbeza.healson.yjsh.bean;

import com.talbeza.healson.load.ArrayRequest;

import java.io.Serializable;

public class ProductTypeListBean extends ArrayRequest<ProductTypeListBean> implements Serializable {

    public String display;
    public String createDate;
    public String content;
    public String typeName;
    public String updateDate;
    public String picUrl;
    public String type;
    public String id;
    public String introduction;
    public String name;
    public String[] imageList;
}
