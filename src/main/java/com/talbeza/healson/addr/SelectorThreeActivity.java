/*
 * Lists the third level of the city database for one province and one city and opens HealsonTwo
 * with the picked entry. onCreate reads pid and cid from the intent and loads only when both are
 * present. loadData lets DBManager prepare the database file, then reads every row matching both
 * ids with xjsdm above 0. Each row fills two index-aligned lists: one name for display and another
 * that is sent as addr on tap.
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
 * 选择省三级市区页面
 */
public class SelectorThreeActivity extends BaseActivity {
    /**
     * Both default to -1 when the extra is missing; -1 means no load and no click handler.
     */
    private int pid, cid;
    /**
     * Holds the qxmc value for each row; this, not the displayed name, is what the tap sends as
     * addr.
     */
    private List<String> cities;
    /**
     * Holds the xjsmc value shown in each row, at the same index as its entry in cities.
     */
    private List<String> datas;
    private ListView listView;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selector);
        setActivityTitle("区县");
        registerBackBtn();

        listView = (ListView) findViewById(R.id.list);

        datas = new ArrayList<>();
        cities = new ArrayList<>();
        adapter = new SelectorAdapter();
        listView.setAdapter(adapter);

        pid = getIntent().getIntExtra("pid", -1);
        cid = getIntent().getIntExtra("cid", -1);
        if (pid != -1 && cid != -1) {
            loadData();
        }
    }

    private void loadData() {
        new DBManager(this, new DBManager.OnCreateDBListener() {
            @Override
            public void onFilished() {
                SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/" + DBManager.DB_NAME, null);
                // No group by here, so every matching row becomes one list entry, even when names
                // repeat.
                Cursor cursor = sqLiteDatabase.rawQuery("select * from " + "city" + " where ssdm=? and djsdm=? and xjsdm>?", new String[]{pid+"", cid+"", "0"});
                while (cursor.moveToNext()) {
                    String city = cursor.getString(cursor.getColumnIndex("qxmc"));
                    String name = cursor.getString(cursor.getColumnIndex("xjsmc"));
                    datas.add(name);
                    cities.add(city);
                }
                cursor.close();
                sqLiteDatabase.close();
                // Both lists grow together inside the loop, so positions in datas match positions
                // in cities.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        }).openDatabase();
        // Set right after the async load starts; the lists are empty until onFilished, so there is
        // nothing to tap earlier.
        setListeners();
    }

    private void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SelectorThreeActivity.this, HealsonTwo.class);
                // The value sent is from cities, the qxmc column, while the row shows the xjsmc
                // name.
                intent.putExtra("addr", cities.get(position));
                startActivity(intent);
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
