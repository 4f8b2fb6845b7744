/*
 * Lists the sensor models that can be added, showing the display names that YjConnact gives for
 * them. A tap maps the model to an input type and opens the name entry step. When a name and
 * address come back, it starts gateway selection with the model, name and address. The list
 * position indexes MODELS directly.
 */
package com.talbeza.healson.yjsh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.yjsh.YjConnact;
import com.talbeza.healson.yjsh.bean.DeviceAddress;
import com.talbeza.health.R;
import com.sbl.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择要添加的传感器类型，输入名称（和报警规则）后再选择要接入的网关
 */
public class SensorTypeChooseActivity extends BaseActivity {
    /** 可添加的传感器型号，名称取自 YjConnact.getModelName */
    private static final String[] MODELS = {"SY28012", "SY28013", "SY28014", "SY28015", "SY28016", "SY28017", "SY05039", "SY05040"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_type_choose);
        try {
            // Scaling failures are ignored so the list still appears.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
        } catch (Exception ignored) {
        }
        registerBackBtn();
        setActivityTitle("选择传感器类型");
        List<String> names = new ArrayList<>();
        // Names follow MODELS order, so list position i is MODELS[i].
        for (String model : MODELS) {
            names.add(YjConnact.getModelName(model));
        }
        ListView listView = (ListView) findViewById(R.id.sensor_type_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseSensor(MODELS[position]);
            }
        });
    }

    /**
     * 红外(1)、门磁(2)带报警规则，水浸(3)只填名称，其它(4)只填名称
     */
    private void chooseSensor(final String model) {
        // The first three models map to 1, 2 and 3. Every other model, the remaining five, maps to
        // 4. A new model needing its own type must be added to this chain.
        int inputType = "SY28012".equals(model) ? 1 : "SY28013".equals(model) ? 2 : "SY28014".equals(model) ? 3 : 4;
        // Starts with an empty name and a null address. The callback fires only after the user
        // finishes entering them.
        EdittextIndexActivity.startInput(context, "", inputType, null, new EdittextIndexActivity.OnInput() {
            @Override
            public void onName(String name, DeviceAddress address) {
                // The model goes along as "sensorid", and the address is passed as an object
                // extra.
                startActivity(new Intent(context, GatwayChooseActivity.class)
                        .putExtra("sensorid", model)
                        .putExtra("devicename", name)
                        .putExtra("address", address));
            }
        });
    }
}
