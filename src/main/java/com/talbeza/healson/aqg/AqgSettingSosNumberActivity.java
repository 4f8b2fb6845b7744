/*
 * Lets the user view and change a device's family contact numbers and its incoming-call
 * restriction, keeping each change in step with a server. The server returns a fixed set of number
 * slots. loadNumbers splits them into filled slots, which the list shows, and blank slots, which
 * the add action reuses. The edit, add and clear dialogs each post one slot, keyed by its seqid,
 * then update the shared lists and notify the adapter. The add action has nothing to offer until a
 * load has succeeded, because blank slots are only collected from a server response.
 */
package com.talbeza.healson.aqg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.talbeza.healson.aqg.bean.AqgSettingSosNumber;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.dialog.ConfirmDialogFrg;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.load.StringRequest;
import com.talbeza.healson.util.PatternUtil;
import com.talbeza.healson.view.SwitchView;
import com.talbeza.health.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AqgSettingSosNumberActivity extends BaseActivity {

    /**
     * Filled slots, in server order, with new additions at the end. The adapter and both click
     * listeners index straight into this list, so a list position is an index here.
     */
    private List<AqgSettingSosNumber> numbers;
    /**
     * Slots whose name and number are both null or empty. Adding always reuses the first one, so
     * the number of free slots sets how many more numbers can be added.
     */
    private List<AqgSettingSosNumber> emptyNumbers;
    private ListView listView;
    private BaseAdapter adapter;
    private SwitchView incomingSwitch;
    /**
     * Read from the launching Intent's extras and sent with every request, as deviceId or
     * device_oid.
     */
    private String deviceId;
    /**
     * The incoming-restriction value last requested, 1 for on and 0 for off. The update callback
     * reads it back to set the switch and the result extra.
     */
    private int incomingTry;

    /**
     * Created on first load and reused for later reloads. Its callbacks return early if the field
     * is null.
     */
    private Loader<AqgSettingSosNumber> numbersLoader;
    /**
     * Created lazily like numbersLoader and shared by both switch directions.
     */
    private Loader<StringRequest> updateLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqg_setting_sos_number);

        setActivityTitle("亲情号码设置");
        registerBackBtn();
        setActivityRightText("新增", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewNumber();
            }
        });

        numbers = new ArrayList<>();
        emptyNumbers = new ArrayList<>();
        listView = findViewById(R.id.lv);
        listView.setAdapter(adapter = new ItemAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's count is numbers.size(), so position always maps onto a filled
                // slot.
                showEditNumberDialog(numbers.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so the item click does not open the edit
                // dialog as well.
                showClearNumDialog(numbers.get(position));
                return true;
            }
        });

        deviceId = getIntent().getExtras().getString("deviceId");

        // A value of -1 means the extra is absent; in that case the switch keeps its layout
        // default.
        int incoming = getIntent().getExtras().getInt("incoming", -1);
        incomingSwitch = findViewById(R.id.sv_incoming);
        if (incoming >= 0){
            incomingSwitch.setOpened(incoming == 1);
        }
        // Each toggle only records the requested value and posts it; the switch is confirmed
        // through toggleSwitch in the success callback.
        incomingSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                incomingTry = 1;
                updateDevice("&incoming_restriction=" + incomingTry);
            }

            @Override
            public void toggleToOff(View view) {
                incomingTry = 0;
                updateDevice("&incoming_restriction=" + incomingTry);
            }
        });

        loadNumbers();
    }

    private void loadNumbers(){
        if (numbersLoader == null){
            numbersLoader = new Loader<AqgSettingSosNumber>(this){
                @Override
                public void onSuccess(List<AqgSettingSosNumber> source) {
                    super.onSuccess(source);
                    // Returns without touching the UI when numbersLoader is null.
                    if (numbersLoader == null){
                        return;
                    }
                    dismissLoading();

                    // Clearing both lists makes a reload replace their contents rather than append
                    // to them. For example, a slot emptied by a clear moves from numbers to
                    // emptyNumbers on the next load.
                    numbers.clear();
                    emptyNumbers.clear();

                    if (source != null){
                        for (AqgSettingSosNumber d : source){
                            // A slot counts as blank only when both fields are blank. For example,
                            // name "" with a null num is blank, but name "A" with a null num stays
                            // in numbers.
                            if ((d.getName() == null || "".equals(d.getName()))
                                    && (d.getNum() == null || "".equals(d.getNum()))){
                                emptyNumbers.add(d);
                            } else {
                                numbers.add(d);
                            }
                        }
                    }

                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    if (numbersLoader == null){
                        return;
                    }
                    dismissLoading();
                    showToast(error);
                }
            };
        }

        String url = Url.getAqgSosNumbersUrl() + "?deviceId=" + deviceId;
        // Caching is off so that a reload after a clear reflects the server's current slots.
        LoadConfig loadConfig = LoadConfig.getInstance()
                .setCache(false)
                .setCheckLogin(true);
        showLoading();
        numbersLoader.loadAssessByAsync(url, this, loadConfig);
    }

    private void addNewNumber(){
        // No blank slot is left: every slot is filled, or no load has succeeded yet.
        if (emptyNumbers.size() == 0){
            showToast("最多只能有10个亲情号码！");
            return;
        }

        // The first blank slot's seqid becomes the server slot that the new number is written
        // into.
        showAddNumberDialog(emptyNumbers.get(0));
    }

    private void showEditNumberDialog(final AqgSettingSosNumber number){
        final ConfirmDialogFrg frg = new ConfirmDialogFrg();
        frg.setTitle("编辑亲情号");
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_aqg_setting_sos_number, null);
        final EditText nameEdit = view.findViewById(R.id.et_name);
        final EditText numberEdit = view.findViewById(R.id.et_number);
        final SwitchView sosNumSwitch = view.findViewById(R.id.sv_sos_number);
        // Dial_flag is nullable; null and any value other than 1 show the switch as off.
        sosNumSwitch.setOpened(number.getDial_flag() != null && number.getDial_flag() == 1);
        nameEdit.setText(defIfNull(number.getName(), ""));
        numberEdit.setText(defIfNull(number.getNum(), ""));
        frg.setContentView(view);
        frg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(final DialogFragment dialog) {
                String name = nameEdit.getText().toString();
                // The name must contain a non-whitespace character, but the untrimmed text is what
                // gets sent and stored.
                if ("".equals(name.trim())) {
                    showToast("请输入姓名");
                    return;
                }
                final String numberNo = numberEdit.getText().toString().trim();
                // The input passes if it matches either pattern; it is trimmed first.
                boolean validNumber = PatternUtil.patternPhoneNumber(numberNo)
                        || PatternUtil.patternIsPhone(numberNo);
                if (!validNumber){
                    showToast("请输入正确的手机号码或座机号码");
                    return;
                }

                final int flag = sosNumSwitch.isOpened() ? 1 : 0;

                // Only the name is URL-encoded; the number is sent as typed after trimming. For
                // example, the name "A B" is sent as "A+B".
                final String params = "device_oid=" + deviceId + "&seqid=" + number.getSeqid()
                        + "&name=" + encodeParam(name) + "&num=" + numberNo
                        + "&dial_flag=" + flag;
                updateNumber(params, new OnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest result) {
                        // The local slot changes only after the server confirms the update. On
                        // error, updateNumber shows a toast and the dialog stays open with its
                        // input.
                        dialog.dismiss();
                        number.setName(name);
                        number.setNum(numberNo);
                        number.setDial_flag(flag);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        frg.show(getSupportFragmentManager(), "DeviceSosNumberFrg");
    }

    /**
     * Works like the edit dialog, but on success it also moves the slot from the blank list into
     * the shown list.
     */
    private void showAddNumberDialog(final AqgSettingSosNumber number){
        final ConfirmDialogFrg frg = new ConfirmDialogFrg();
        frg.setTitle("新增亲情号");
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_aqg_setting_sos_number, null);
        final EditText nameEdit = view.findViewById(R.id.et_name);
        final EditText numberEdit = view.findViewById(R.id.et_number);
        final SwitchView sosNumSwitch = view.findViewById(R.id.sv_sos_number);
        sosNumSwitch.setOpened(number.getDial_flag() != null && number.getDial_flag() == 1);
        nameEdit.setText(defIfNull(number.getName(), ""));
        numberEdit.setText(defIfNull(number.getNum(), ""));
        frg.setContentView(view);
        frg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(final DialogFragment dialog) {
                String name = nameEdit.getText().toString();
                if ("".equals(name.trim())) {
                    showToast("请输入姓名");
                    return;
                }
                final String numberNo = numberEdit.getText().toString().trim();
                boolean validNumber = PatternUtil.patternPhoneNumber(numberNo)
                        || PatternUtil.patternIsPhone(numberNo);
                if (!validNumber){
                    showToast("请输入正确的手机号码或座机号码");
                    return;
                }

                final int flag = sosNumSwitch.isOpened() ? 1 : 0;

                final String params = "device_oid=" + deviceId + "&seqid=" + number.getSeqid()
                        + "&name=" + encodeParam(name) + "&num=" + numberNo
                        + "&dial_flag=" + flag;
                updateNumber(params, new OnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest result) {
                        dialog.dismiss();
                        number.setName(name);
                        number.setNum(numberNo);
                        number.setDial_flag(flag);
                        // Moving the slot means the next add picks a different blank slot. The new
                        // entry appears at the end of the list.
                        emptyNumbers.remove(number);
                        numbers.add(number);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        frg.show(getSupportFragmentManager(), "DeviceAddSosNumberFrg");
    }

    /**
     * Asks for confirmation and then empties one slot on the server, keyed by its seqid.
     */
    private void showClearNumDialog(final AqgSettingSosNumber number){
        final ConfirmDialogFrg frg = new ConfirmDialogFrg();
        frg.setTitle("清空亲情号");
        frg.setMsg("是否确认清空“" + defIfNull(number.getName(), "") + "”亲情号");
        frg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(final DialogFragment dialog) {
                // Only the device and slot are sent; no name or number is posted.
                String params = "device_oid=" + deviceId + "&seqid=" + number.getSeqid();
                clearNumber(params, new OnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest result) {
                        dialog.dismiss();
                        // A full reload, rather than a local edit, lets the normal blank-slot
                        // split return this slot to emptyNumbers.
                        loadNumbers();
                    }
                });
            }
        });
        frg.show(getSupportFragmentManager(), "DeviceClearSosNumberFrg");
    }

    /**
     * Builds a new loader for each call and passes null to the listener, since the response is
     * read as EmptyRequest and carries no result. On error only a toast is shown, so the
     * listener's onSuccess runs only on success.
     */
    private void updateNumber(String params, final OnUpdateListener listener){
        Loader<EmptyRequest> loader = new Loader<EmptyRequest>(AqgSettingSosNumberActivity.this){
            @Override
            public void onSuccess(EmptyRequest source) {
                super.onSuccess(source);
                dismissLoading();
                listener.onSuccess(null);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                dismissLoading();
                showToast(error);
            }
        };
        String url = Url.getAqgSosNumbersUpdateUrl();
        LoadConfig loadConfig = LoadConfig.getInstance()
                .setCache(false)
                .setCheckLogin(true);
        showLoading();
        loader.loadAssessByPostAsync(url, params, AqgSettingSosNumberActivity.this, loadConfig);
    }

    /**
     * Mirrors updateNumber but posts to the clear endpoint.
     */
    private void clearNumber(String params, final OnUpdateListener listener){
        Loader<EmptyRequest> loader = new Loader<EmptyRequest>(AqgSettingSosNumberActivity.this){
            @Override
            public void onSuccess(EmptyRequest source) {
                super.onSuccess(source);
                dismissLoading();
                listener.onSuccess(null);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                dismissLoading();
                showToast(error);
            }
        };
        String url = Url.getAqgSosNumbersClearUrl();
        LoadConfig loadConfig = LoadConfig.getInstance()
                .setCache(false)
                .setCheckLogin(true);
        showLoading();
        loader.loadAssessByPostAsync(url, params, AqgSettingSosNumberActivity.this, loadConfig);
    }

    /**
     * The extra string is appended directly after deviceId, so it must begin with "&".
     */
    private void updateDevice(String extra){
        if (updateLoader == null){
            updateLoader = new Loader<StringRequest>(this){
                @Override
                public void onSuccess(StringRequest source) {
                    super.onSuccess(source);
                    if (updateLoader == null){
                        return;
                    }
                    dismissLoading();

                    // Applies the confirmed value to the switch.
                    incomingSwitch.toggleSwitch(incomingTry == 1);

                    // Passes the confirmed value back to the calling activity under the same
                    // "incoming" key that onCreate reads.
                    Intent i = new Intent();
                    i.putExtra("incoming", incomingTry);
                    setResult(Activity.RESULT_OK, i);
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    if (updateLoader == null){
                        return;
                    }
                    dismissLoading();
                    showToast(error);
                }
            };
        }
        String url = Url.getAqgUpdateDeviceInfoUrl();
        // deviceId is concatenated without encoding.
        String params = "deviceId=" + deviceId + extra;
        LoadConfig loadConfig = LoadConfig.getInstance()
                .setCheckLogin(true)
                .setCache(false);
        showLoading();
        updateLoader.loadAssessByPostAsync(url, params, this, loadConfig);
    }

    private static String defIfNull(String val, String def){
        // Keeps EditText and message text from receiving null.
        return val == null ? def : val;
    }

    private static String encodeParam(String val){
        try {
            // Encodes the value as form data, so spaces become "+".
            return URLEncoder.encode(val, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the raw value. UTF-8 is a charset every Java platform must support, so
            // this branch is not reached in practice.
            return val;
        }
    }

    /**
     * Reads the activity's numbers list directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    private class ItemAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return numbers.size();
        }

        @Override
        public Object getItem(int position) {
            return numbers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id; the slot's seqid is not used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches the row's views only for a new row; recycled rows reuse the
            // holder stored in the tag.
            if (convertView == null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aqg_setting_sos_number, parent, false);
                holder = new ViewHolder();
                holder.nameText = convertView.findViewById(R.id.tv_name);
                holder.numberText = convertView.findViewById(R.id.tv_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final AqgSettingSosNumber d = (AqgSettingSosNumber) getItem(position);
            // A null name or number shows as an empty row field.
            holder.nameText.setText(d.getName());
            holder.numberText.setText(d.getNum());
            return convertView;
        }
    }

    /**
     * Caches the two row TextViews so recycled rows skip findViewById.
     */
    private static class ViewHolder{
        private TextView nameText;
        private TextView numberText;
    }

    /**
     * A single-method callback that runs after a successful slot update or clear. Every caller
     * shown passes null as the result.
     */
    private interface OnUpdateListener{
        void onSuccess(StringRequest result);
    }
}
