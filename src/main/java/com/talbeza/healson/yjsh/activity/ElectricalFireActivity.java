/*
 * Lists the analog quantities of an electrical fire detector and opens SimulateActivity for the
 * one the user taps. The list row position indexes three parallel arrays, which give the label,
 * the type code and the unit. The activity passes on the gateway id and device id it received,
 * unchanged.
 */
package com.talbeza.healson.yjsh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

/**
 * 电气火灾探测器：选择要查看的模拟量（剩余电流或温度），进入 SimulateActivity 查看实时数据。
 * 需要 getewayid、deviceId 两个参数。
 */
public class ElectricalFireActivity extends BaseActivity {
    /**
     * NAMES, TYPES and UNITS must have the same length and order. For example, tapping row 1 sends
     * type "02" with unit "℃".
     */
    private static final String[] NAMES = {"剩余电流", "温度"};
    /** 各模拟量的类型码和单位，原样交给 SimulateActivity */
    private static final String[] TYPES = {"01", "02"};
    private static final String[] UNITS = {"mA", "℃"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electrical_fire);
        try {
            // Screen scaling is optional. Any exception it throws is swallowed so the screen still
            // opens unscaled.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception ignored) {
        }
        registerBackBtn();
        setActivityTitle("电气火灾监测");
        ((TextView) findViewById(R.id.electrical_fire_device)).setText("设备编号：" + getIntent().getStringExtra("deviceId"));
        ListView listView = (ListView) findViewById(R.id.electrical_fire_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, NAMES));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, SimulateActivity.class);
                // Passes the extra on under the same "getewayid" key that SimulateActivity reads.
                // Renaming the key on only one side would lose the gateway id.
                intent.putExtra("getewayid", getIntent().getStringExtra("getewayid"));
                intent.putExtra("deviceId", getIntent().getStringExtra("deviceId"));
                // Indexed by list position, so a row added to NAMES without matching TYPES and
                // UNITS entries throws ArrayIndexOutOfBoundsException.
                intent.putExtra("typec", TYPES[position]);
                intent.putExtra("unit", UNITS[position]);
                startActivity(intent);
            }
        });
    }
}
