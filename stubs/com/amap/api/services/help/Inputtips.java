// Stand-in for the AMap search SDK (com.amap.api.services.help.Inputtips): suggestions for typed text,
// looked up with the platform Geocoder (AMap's web service can't be reached) and reported on the main thread.
package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.SearchWorker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final Context context;
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.context = context;
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        SearchWorker.start(new SearchWorker.Job<List<Tip>>() {
            @Override
            public List<Tip> run() throws Exception {
                if (!Geocoder.isPresent()) throw new IOException("no geocoder");
                String city = query.getCity() == null ? "" : query.getCity();
                // Unlike AMap's tips, these are at most ten Geocoder addresses, found by putting
                // the city text directly in front of the keyword.
                List<Address> list = new Geocoder(context).getFromLocationName(city + query.getKeyword(), 10);
                List<Tip> tips = new ArrayList<>();
                if (list != null) {
                    for (Address a : list) {
                        String name = a.getFeatureName() != null ? a.getFeatureName() : query.getKeyword();
                        tips.add(new Tip(name, SearchWorker.line(a),
                                a.hasLatitude() ? new LatLonPoint(a.getLatitude(), a.getLongitude()) : null));
                    }
                }
                return tips;
            }
        }, new SearchWorker.Done<List<Tip>>() {
            @Override
            public void done(List<Tip> result, int code) {
                if (listener != null) listener.onGetInputtips(result == null ? new ArrayList<Tip>() : result, code);
            }
        });
    }
}
