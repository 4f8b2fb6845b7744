// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.GeocodeResult).
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

/**
 * No query is kept, unlike AMap's GeocodeResult.
 */
public class GeocodeResult {
    private final List<GeocodeAddress> list;

    public GeocodeResult(List<GeocodeAddress> list) {
        this.list = list == null ? new ArrayList<GeocodeAddress>() : list;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return list;
    }
}
