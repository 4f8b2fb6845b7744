/*
 * Lets the user type a place name and runs an AMap POI keyword search after every edit. The
 * results are listed by title, and the chosen item's latitude and longitude go back to the caller
 * as the activity result before it finishes. The query field always holds the latest search, so
 * onPoiSearched can drop answers to older searches. The items list is shared by the adapter, the
 * row click handler and the search callback, and it is replaced only by a matching successful
 * answer.
 */
package com.talbeza.healson.aqg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 搜索Activity
 */
public class AqgMapSearchActivity extends BaseActivity implements PoiSearch .OnPoiSearchListener {

    // 当前页数
    private int currentPage;
    /**
     * Latest query issued; onPoiSearched compares its string with each result's query to discard
     * stale answers.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private PoiResult poiResult;
    private List<PoiItem> items;

    private EditText searchEdit;
    private ListView listView;
    private ItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqg_map_search);
        registerBackBtn();
        items = new ArrayList<>();
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed text that is empty, such as whitespace only, starts no search and leaves
                // the current results on screen.
                String search = editable.toString().trim();
                if (search.length() > 0) {
                    Timber.e("Test", search);
                    doSearchQuery(search);
                }
            }
        });

        listView = (ListView) findViewById(R.id.lv);
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PoiItem item = items.get(i);
                // Items without coordinates are ignored: the tap does nothing and the screen stays
                // open.
                if (item != null && item.getLatLonPoint() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("lat",item.getLatLonPoint().getLatitude());
                    intent.putExtra("lng",item.getLatLonPoint().getLongitude());
                    // The caller receives RESULT_OK with "lat" and "lng" as double extras.
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            }
        });
    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery(String search) {
        // Every new search restarts at page 0 with at most 20 items, and no further pages are
        // requested.
        currentPage = 0;
        query = new PoiSearch.Query(search, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页

        // The query field is already replaced at this point, so if construction fails, answers to
        // earlier in-flight searches will no longer match and are dropped.
        try {
            poiSearch = new PoiSearch(this, query);
        } catch (AMapException e) {
            e.printStackTrace();
            return;
        }
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // There are three outcomes. A non-success code shows a toast with that code. Success with
        // no result or query shows a "no data" toast. A matching result replaces the list.
        if (rcode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Typing "ab" and then "abc" issues two searches; if the "ab" answer arrives after
                // the query became "abc", it is ignored here.
                if (result.getQuery().getQueryString().equals(query.getQueryString())) {// 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有搜索关键字全国范围内的建议城市
                    // Cleared before refilling, so a search that returns no POIs leaves the list
                    // empty.
                    items.clear();
                    if (poiItems != null && poiItems.size() > 0) {
                        items.addAll(poiItems);
                    } else if (suggestionCities != null) {
                        int size = suggestionCities.size();
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                showToast("数据不存在");
            }
        } else {
            showToast("错误代码:" + rcode);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Inflates and finds the title view only when no recycled row is given; recycled rows
            // reuse the holder stored in their tag.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_aqg_map_search, viewGroup, false);
                holder = new ViewHolder();
                holder.titleText = (TextView) view.findViewById(com.tuya.sdk.log.R.id.tv_title);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            PoiItem item = items.get(i);
            holder.titleText.setText(item.getTitle());
            return view;
        }
    }

    private static class ViewHolder {
        private TextView titleText;
    }
}
