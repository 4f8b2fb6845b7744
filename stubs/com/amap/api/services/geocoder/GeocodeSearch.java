// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.GeocodeSearch). The real class asks
// AMap's web service; this one names a point with the platform Geocoder and reports on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.SearchWorker;

import java.io.IOException;
import java.util.List;

/**
 * Only reverse look-ups exist here: with no getFromLocationNameAsyn, onGeocodeSearched is never
 * called, unlike AMap's GeocodeSearch.
 */
public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
        if (context == null) throw new AMapException("context is null", 1900);
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        SearchWorker.start(new SearchWorker.Job<RegeocodeResult>() {
            @Override
            public RegeocodeResult run() throws Exception {
                if (!Geocoder.isPresent()) throw new IOException("no geocoder");
                List<Address> list = new Geocoder(context).getFromLocation(
                        query.getPoint().getLatitude(), query.getPoint().getLongitude(), 1);
                return new RegeocodeResult(query, list == null || list.isEmpty() ? null : new RegeocodeAddress(list.get(0)));
            }
        }, new SearchWorker.Done<RegeocodeResult>() {
            @Override
            public void done(RegeocodeResult result, int code) {
                if (listener != null) listener.onRegeocodeSearched(result, code);
            }
        });
    }
}
