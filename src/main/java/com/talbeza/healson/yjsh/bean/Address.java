/*
 * Plain record of one address entry with contact, region and street fields; lat and lng stay 0.0
 * until set.
 */
package com.talbeza.healson.yjsh.bean;

import com.sbl.helper.adapter.Item;

public class Address extends Item {
    public String member_address_id;
    public String name;
    public String phone;
    public String area;
    public String province;
    public String address;
    public String street;
    public String location_address;
    public String city;
    public String is_default;
    public double lat;
    public double lng;
}
