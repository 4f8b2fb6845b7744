/*
 * Lists the cities of one province from the bundled city database. onCreate reads the province id
 * and the end flag, and loads only when an id was given. loadData lets DBManager prepare the
 * database file, then reads one row per djsdm for that province into the index-aligned ids and
 * cities lists. On a tap, end=true opens HealsonTwo with "province|city" as addr; otherwise
 * SelectorThreeActivity opens with the province id and the tapped city's id.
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

public class SelectorTwoActivity extends BaseActivity {
    /**
     * The province ssdm from the intent, -1 when missing.
     */
    private int id;
    /**
     * true when the pick stops at this level; SelectorActivity always passes true.
     */
    private boolean isEnd;
    private List<Integer> ids;
    private List<String> cities;
    private ListView listView;
    private BaseAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selector);
        setActivityTitle("市");
        registerBackBtn();

        listView = (ListView) findViewById(R.id.list);

        ids = new ArrayList<>();
        cities = new ArrayList<>();
        adapter = new SelectorAdapter();
        listView.setAdapter(adapter);

        id = getIntent().getIntExtra("id", -1);
        isEnd = getIntent().getBooleanExtra("end", false);
        // Without an id, neither the load nor the click handler is set up, so the screen stays
        // empty and inert.
        if (id != -1) {
            loadData();
        }
    }

    private void loadData() {
        new DBManager(this, new DBManager.OnCreateDBListener() {
            @Override
            public void onFilished() {
                SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/" + DBManager.DB_NAME, null);
                // Inside onFilished, id still refers to the field here; the local id declared in
                // the loop below shadows it only within the loop.
                Cursor cursor = sqLiteDatabase.rawQuery("select * from " + "city" + " where ssdm=? and djsdm>? group by djsdm", new String[]{id+"", "0"});
                while (cursor.moveToNext()) {
                    // This local holds the row's djsdm and does not change the field used in the
                    // query.
                    int id = cursor.getInt(cursor.getColumnIndex("djsdm"));
                    String name = cursor.getString(cursor.getColumnIndex("djsmc"));
                    cities.add(name);
                    ids.add(id);
                }
                cursor.close();
                sqLiteDatabase.close();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        }).openDatabase();
        // Set right after the async load starts; until onFilished fills cities there are no rows
        // to tap.
        setListeners();
    }

    private void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isEnd) {
                    Intent intent = new Intent(SelectorTwoActivity.this, HealsonTwo.class);
                    // pname from SelectorActivity and the tapped name are joined with "|", e.g.
                    // "P" and "C" give "P|C".
                    intent.putExtra("addr", getIntent().getStringExtra("pname")
                        + "|" + cities.get(position));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SelectorTwoActivity.this, SelectorThreeActivity.class);
                    // The field is named explicitly because the onItemClick parameter id shadows
                    // it.
                    intent.putExtra("pid", SelectorTwoActivity.this.id);
                    intent.putExtra("cid", ids.get(position));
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
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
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
            holder.nameText.setText(cities.get(position));
            return convertView;
        }
    }
}
