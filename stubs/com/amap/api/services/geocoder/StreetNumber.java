// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.StreetNumber).
package com.amap.api.services.geocoder;

public class StreetNumber {
    private final String street;
    private final String number;
    private final String direction;

    public StreetNumber(String street, String number, String direction) {
        this.street = street == null ? "" : street;
        this.number = number == null ? "" : number;
        this.direction = direction == null ? "" : direction;
    }

    public String getStreet() {
        return street;
    }

    public String getNumber() {
        return number;
    }

    public String getDirection() {
        return direction;
    }
}
