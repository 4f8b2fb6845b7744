/*
 * Keeps two lists: all holds every loaded device and shown holds the current matches. The adapter
 * is bound to shown, so filter only has to refill it and notify. The text watcher and the load
 * callback both call filter, so matches are recomputed on each edit and once again when data
 * arrives. onDestroy nulls loader, and the callbacks check for that before touching the screen.
 */
package com.talbeza.healson.ssk;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.talbeza.healson.Constant;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the user's bound sleep sensors: the list is loaded once and narrowed, as the user types,
 * to the devices whose number or nick contains the text. A row opens the device's Wi-Fi
 * configuration, as in the device list.
 */
public class SskDevicesSearchActivity extends BaseActivity {

    private EditText searchEdit;
    private final List<SskDevicesListBean> all = new ArrayList<>();
    private final List<SskDevicesListBean> shown = new ArrayList<>();
    private SskDevicesListAdapter adapter;
    private Loader<SskDevicesListBean> loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ssk_devices_search);
        setActivityTitle("搜索设备");
        registerBackBtn();

        searchEdit = findViewById(R.id.et_search);
        ListView listView = findViewById(R.id.lv_devices);
        // The adapter gets the shown list itself, and filter mutates that same list rather than
        // assigning a new one.
        adapter = new SskDevicesListAdapter(shown, this);
        listView.setAdapter(adapter);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter();
            }
        });
        loadDevices();
    }

    private void loadDevices() {
        loader = new Loader<SskDevicesListBean>(this) {
            @Override
            public void onSuccess(List<SskDevicesListBean> result) {
                super.onSuccess(result);
                // A null loader means onDestroy has run, so the late response is dropped before
                // any dialog or view is touched.
                if (loader == null) {
                    return;
                }
                dismissLoading();
                // The list is replaced, not appended to; a null result leaves it empty.
                all.clear();
                if (result != null) {
                    all.addAll(result);
                }
                // Refiltering applies any text typed while the load was running to the fresh list.
                filter();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (loader == null) {
                    return;
                }
                dismissLoading();
                showToast(msg);
            }
        };
        showLoading();
        String url = HttpOperation.BASE_URL + "/sskappdata/getdeviceInfobyuid?uid=" + Constant.USERUID;
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        loader.loadAssessByAsync(url, this, config);
    }

    /** An empty search shows every device. */
    private void filter() {
        // Trimmed, so a search of only spaces counts as empty and shows everything.
        String key = searchEdit.getText().toString().trim();
        shown.clear();
        for (SskDevicesListBean bean : all) {
            // Example: key "bed" matches nick "Bedroom", because both sides are lower-cased before
            // contains.
            if (key.isEmpty() || contains(bean.getSensorId(), key) || contains(bean.getDeviceNick(), key)) {
                shown.add(bean);
            }
        }
        adapter.notifyDataSetChanged();
        // The toast fires only for a non-empty key that found nothing while devices exist, so an
        // account without devices shows no toast.
        if (!key.isEmpty() && shown.isEmpty() && !all.isEmpty()) {
            showToast("没有找到相关设备");
        }
    }

    private static boolean contains(String text, String key) {
        // A null field never matches.
        return text != null && text.toLowerCase().contains(key.toLowerCase());
    }

    @Override
    protected void onDestroy() {
        loader = null;
        super.onDestroy();
    }
}
