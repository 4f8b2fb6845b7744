/*
 * Event value that bundles a type, two data strings and a StartDeviceList. toString joins them
 * with no separators and reads linkageBean.typeName, so linkageBean must be non-null.
 */
package com.talbeza.healson.linkage.bean;

public class EveBusLianDongYl {

    public  EveBusLianDongYl(String type, String data, String dataString, StartDeviceList linkageBean){
        this.type = type;
        this.data = data;
        this.dataString = dataString;
        this.linkageBean = linkageBean;
    }

    public String type;
    public String data;
    public String dataString;
    public StartDeviceList linkageBean;

    @Override
    public String toString() {
        return "type" + type + "data" + data + "dataString" +dataString + linkageBean.typeName;
    }

}
