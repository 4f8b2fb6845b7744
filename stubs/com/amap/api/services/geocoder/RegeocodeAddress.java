// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.RegeocodeAddress): the address of a point.
package com.amap.api.services.geocoder;

import android.location.Address;

import com.amap.api.services.core.SearchWorker;

public class RegeocodeAddress {
    private final Address address;

    public RegeocodeAddress(Address address) {
        this.address = address;
    }

    private static String s(String v) {
        return v == null ? "" : v;
    }

    public String getFormatAddress() {
        return SearchWorker.line(address);
    }

    public String getProvince() {
        return s(address.getAdminArea());
    }

    public String getCity() {
        return s(address.getLocality());
    }

    public String getDistrict() {
        return s(address.getSubLocality());
    }

    public String getTownship() {
        return s(address.getSubAdminArea());
    }

    public String getNeighborhood() {
        return s(address.getPremises());
    }

    public String getBuilding() {
        return s(address.getFeatureName());
    }

    /**
     * Returns the postal code here, while AMap's adcode is the code of the administrative
     * district, so the two differ in both value and meaning.
     */
    public String getAdCode() {
        return s(address.getPostalCode());
    }

    public StreetNumber getStreetNumber() {
        return new StreetNumber(address.getThoroughfare(), address.getSubThoroughfare(), "");
    }
}
