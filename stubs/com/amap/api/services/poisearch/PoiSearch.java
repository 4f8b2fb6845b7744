// Stand-in for the AMap search SDK (com.amap.api.services.poisearch.PoiSearch): a place search by keyword,
// made with the platform Geocoder (AMap's web service can't be reached) and reported on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SearchWorker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString == null ? "" : queryString;
            // The category is kept but never passed to the Geocoder, so unlike AMap it does not
            // narrow the search to a type of place.
            this.category = category;
            this.city = city == null ? "" : city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    private final Context context;
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException {
        if (context == null) throw new AMapException("context is null", 1900);
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        SearchWorker.start(new SearchWorker.Job<PoiResult>() {
            @Override
            public PoiResult run() throws Exception {
                ArrayList<PoiItem> items = new ArrayList<>();
                if (query.getQueryString().length() > 0) {
                    if (!Geocoder.isPresent()) throw new IOException("no geocoder");
                    // The Geocoder has no paging, so every result up to the end of the wanted page
                    // is fetched and the earlier pages are skipped. For example, page 2 with size
                    // 20 asks for 60 results and keeps indexes 40 to 59.
                    int wanted = (query.getPageNum() + 1) * query.getPageSize();
                    List<Address> list = new Geocoder(context).getFromLocationName(query.getCity() + query.getQueryString(), wanted);
                    if (list != null) {
                        for (int i = query.getPageNum() * query.getPageSize(); i < list.size(); i++) {
                            Address a = list.get(i);
                            if (!a.hasLatitude()) continue;
                            String title = a.getFeatureName() != null ? a.getFeatureName() : query.getQueryString();
                            PoiItem item = new PoiItem(String.valueOf(i), new LatLonPoint(a.getLatitude(), a.getLongitude()), title, SearchWorker.line(a));
                            item.setProvinceName(a.getAdminArea());
                            item.setCityName(a.getLocality());
                            item.setAdName(a.getSubLocality());
                            items.add(item);
                        }
                    }
                }
                return new PoiResult(query, items);
            }
        }, new SearchWorker.Done<PoiResult>() {
            @Override
            public void done(PoiResult result, int code) {
                if (listener != null) listener.onPoiSearched(result, code);
            }
        });
    }
}
