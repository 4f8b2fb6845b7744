/*
 * Shows the second-level departments under the first-level entry picked in PartSelectorOneActivity
 * and opens HealsonTwo with the combined choice. onCreate reads the first-level name and code
 * number from the intent, and initData fetches the dictionary whose codetitle is that code number.
 * On success the entries, or a single entry named after the first level when none come back, fill
 * datas and the adapter is attached. The click handler joins the first-level name and the tapped
 * name into detailPart.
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
import java.util.Map;

public class PartSelectorTwoActivity extends BaseActivity {
    private Loader<Dictionary> codeLoader;
    private ListView listView;
    private BaseAdapter adapter;
    /**
     * part is the first-level name and partNum its code number, both from the intent extras set by
     * PartSelectorOneActivity.
     */
    private String part, partNum;
    private List<Dictionary> datas;
    private Map<String, String[]> parts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selector);
        registerBackBtn();
        setActivityTitle("二级科室");
        part = getIntent().getStringExtra("part");
        partNum = getIntent().getStringExtra("partNum");
        listView = findViewById(R.id.list);
        datas = new ArrayList<>();
        initData();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first-level name and the row name are joined with a dot, e.g. part "A" and
                // row "B" give "A.B".
                String detailPart = part + "." + datas.get(position).getCodeName();
                Intent intent = new Intent(PartSelectorTwoActivity.this, HealsonTwo.class);
                intent.putExtra("detailPart", detailPart);
                startActivity(intent);
            }
        });
    }


    public void initData() {
        codeLoader = new Loader<Dictionary>(this) {
            @Override
            public void onSuccess(List<Dictionary> result) {
                super.onSuccess(result);
                if (codeLoader != null) {
                    // An empty second level still yields one row named after the first level, so
                    // there is always something to pick; tapping it for part "A" gives "A.A".
                    if (result.size() == 0) {
                        Dictionary dictionary = new Dictionary();
                        dictionary.setCodeName(part);
                        datas.add(dictionary);
                    } else {
                        datas.addAll(result);

                    }
                    // As in the first level, the adapter is attached only after a successful load,
                    // so an error leaves the list empty.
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
        LoadConfig config = LoadConfig.getInstance().setCacheResult(true)
                .setCheckLogin(true) // 是否校验过token
                .setCacheTime(180 * 60);  //缓存时间
        // codetitle is the chosen first-level code number, so each first-level pick fetches its
        // own list.
        codeLoader.loadAssessByAsync(HttpOperation.BASE_URL + GloableValue.URL_CODEDIC_LIST_ALL + "?codetitle=" + partNum, this, config);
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
