/*
 * Shows the first level of departments fetched from the server and routes the choice onward.
 * onCreate seeds the list with a fixed "所有" entry, then initData starts an asynchronous Loader
 * request for the dictionary with codetitle YYKSFL. On success the entries are appended after the
 * seed and the adapter is attached. Tapping the seed opens HealsonTwo with detailPart "all";
 * tapping any other row opens PartSelectorTwoActivity with that entry's name and code number.
 */
package com.talbeza.healson.addr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.counter.holder.CtxUtils;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.dict.Dictionary;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.main.HealsonTwo;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

public class PartSelectorOneActivity extends BaseActivity {
    /**
     * Assigned before the request starts; the callbacks check it for null before touching the UI.
     */
    private Loader<Dictionary> codeLoader;
    /**
     * Position 0 is the "所有" seed and server entries follow from position 1; the click handler
     * relies on that order.
     */
    private List<Dictionary> datas;
    private ListView listView;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selector);
        registerBackBtn();
        setActivityTitle("科室");
        listView = findViewById(R.id.list);
        datas = new ArrayList<>();
        Dictionary dictionary = new Dictionary();
        dictionary.setCodeName("所有");
        datas.add(dictionary);
        // The seed is added before initData, so server results land after it.
        initData();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The seed has no code number, so it skips the second level and goes straight to
                // HealsonTwo.
                if (position == 0) {
                    Intent intent = new Intent(PartSelectorOneActivity.this, HealsonTwo.class);
                    intent.putExtra("detailPart", "all");
                    startActivity(intent);
                } else {
                    String partName = datas.get(position).getCodeName();
                    Intent intent = new Intent(PartSelectorOneActivity.this, PartSelectorTwoActivity.class);
                    intent.putExtra("part", partName);
                    // The code number becomes the codetitle that PartSelectorTwoActivity requests.
                    intent.putExtra("partNum", datas.get(position).getCodeNo());
                    startActivity(intent);
                }
            }
        });
    }

    private void initData() {
        codeLoader = new Loader<Dictionary>(this) {
            @Override
            public void onSuccess(List<Dictionary> result) {
                super.onSuccess(result);
                if (codeLoader != null) {
                    datas.addAll(result);
                    // The adapter is attached only here, so until a successful load the list shows
                    // no rows, not even the seed; after an error it stays empty and only a toast
                    // appears.
                    adapter = new SelectorAdapter();
                    listView.setAdapter(adapter);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (codeLoader != null) {
                    showToast(msg);
                }
            }

            @Override
            public void onCacheSuccess(List<Dictionary> cacheResult) {
                // Only delegates to the base class; cached results are not added to datas here.
                super.onCacheSuccess(cacheResult);
            }
        };
        // Results are cached with a cache time of 180 * 60 = 10800, and the request asks for a
        // login check.
        LoadConfig config = LoadConfig.getInstance().setCacheResult(true)
                .setCheckLogin(true) // 是否校验过token
                .setCacheTime(180 * 60);  //缓存时间
        codeLoader.loadAssessByAsync(HttpOperation.BASE_URL + GloableValue.URL_CODEDIC_LIST_ALL + "?codetitle=" + "YYKSFL", this, config);
    }

    private static class ViewHolder {
        TextView nameText;
    }

    private class SelectorAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // A row is inflated only when no recycled view is given; recycled rows reuse the
                // TextView stored in their ViewHolder tag.
                convertView = CtxUtils.inflate(R.layout.item_cities_choice);
                holder = new ViewHolder();
                holder.nameText = convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameText.setText(datas.get(position).getCodeName());
            return convertView;
        }
    }
}
