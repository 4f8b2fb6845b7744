/*
 * Lists provinces from the bundled city database as the first step of an address pick. The list
 * starts with a "所有" entry and an adapter is attached at once; loadData then asks DBManager to
 * make sure the database file exists and, in onFilished, reads one row per ssdm and appends its
 * name and id. Tapping "所有" opens HealsonTwo with addr "all"; any other row opens
 * SelectorTwoActivity with that province's id and name, asking it to end the pick at the city
 * level.
 */
package com.talbeza.healson.addr;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.counter.holder.CtxUtils;
import com.talbeza.healson.main.HealsonTwo;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市
 */
public class SelectorActivity extends BaseActivity {
    /**
     * Held for the life of the screen; its DBHandler keeps the listener that fills the lists.
     */
    private DBManager manager;
    private List<String> datas;
    /**
     * Kept index-aligned with datas, so ids.get(position) is the ssdm of the name shown at that
     * position.
     */
    private List<Integer> ids;
    private ListView listView;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selector);
        setActivityTitle("省份");
        registerBackBtn();
        listView = (ListView) findViewById(R.id.list);

        datas = new ArrayList<>();
        // “所有”项没有对应的id，占位为0
        datas.add("所有");
        ids = new ArrayList<>();
        ids.add(0);
        // The adapter is attached before loading, so "所有" is visible while the database is
        // prepared.
        adapter = new SelectorAdapter();
        listView.setAdapter(adapter);
        loadData();
        setListeners();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        this.manager = new DBManager(this, new DBManager.OnCreateDBListener() {
            @Override
            public void onFilished() {
                // Runs on the main thread through DBHandler after the file is in place, so the
                // query and the adapter update happen on the thread that owns the list.
                SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/" + DBManager.DB_NAME, null);
                // ssdm>0 leaves out rows whose ssdm is 0 or less, and group by ssdm gives one row
                // per ssdm.
                Cursor cursor = sqLiteDatabase.rawQuery("select * from " + "city" + " where ssdm>? group by ssdm", new String[]{"0"});
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("ssdm"));
                    String name = cursor.getString(cursor.getColumnIndex("ssmc"));
                    datas.add(name);
                    ids.add(id);
                }
                cursor.close();
                sqLiteDatabase.close();
                // Names and ids are both appended before the refresh, so the two lists stay the
                // same length.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
                // The message comes from DBHandler; the list keeps only the "所有" entry.
                showToast(msg);
            }
        });
        this.manager.openDatabase();
    }

    private void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    Intent intent = new Intent(SelectorActivity.this, HealsonTwo.class);
                    intent.putExtra("addr", "all");
                    startActivity(intent);
                } else{
                    Intent intent = new Intent(SelectorActivity.this, SelectorTwoActivity.class);
                    intent.putExtra("id", ids.get(position));
                    intent.putExtra("pname", datas.get(position));
                    // end=true makes SelectorTwoActivity finish the pick at its level instead of
                    // opening SelectorThreeActivity.
                    intent.putExtra("end", true);
                    startActivity(intent);
                }
            }
        });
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
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameText.setText(datas.get(position));
            return convertView;
        }
    }
}
