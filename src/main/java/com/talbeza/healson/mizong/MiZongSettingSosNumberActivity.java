/*
 * Lets the user view, add, edit and clear the family phone numbers stored for one device,
 * identified by the deviceId intent extra. A load from the server splits the returned slots into
 * two lists: entries with a name or number go to numbers, which the ListView shows, and fully
 * blank slots go to emptyNumbers, which supply the seqid for each new entry. Tapping a row opens
 * the edit dialog, a long press opens the clear dialog, and the title-bar action opens the add
 * dialog on the first blank slot. Add and edit post through updateNumber and then patch the local
 * lists in place, while clear posts through clearNumber and then reloads everything.
 */
package com.talbeza.healson.mizong;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.talbeza.healson.aqg.bean.AqgSettingSosNumber;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.dialog.ConfirmDialogFrg;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.load.StringRequest;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.PatternUtil;
import com.talbeza.healson.view.SwitchView;
import com.talbeza.health.R;
import com.sbl.helper.util.UtilToast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MiZongSettingSosNumberActivity extends BaseActivity {
    private ListView listView;
    private BaseAdapter adapter;
    /**
     * Entries with a name or a number; the adapter renders exactly this list, so ListView
     * positions index it directly.
     */
    private List<AqgSettingSosNumber> numbers; // 亲情号码
    /**
     * Slots whose name and number are both null or empty; an add writes into one of these by its
     * seqid, and when this list is empty the add action refuses.
     */
    private List<AqgSettingSosNumber> emptyNumbers; // 空的亲情号码

    private String deviceId;

    /**
     * Created on the first loadNumbers call and reused for every later reload.
     */
    private Loader<AqgSettingSosNumber> numbersLoader;
    private Loader<StringRequest> updateLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mizong_setting_sos_number);
        setActivityTitle("亲情号码设置");
        registerBackBtn();
        setActivityRightText("新增", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewNumber();
            }
        });

        // Both lists must exist before the adapter is attached and before loadNumbers fills them.
        numbers = new ArrayList<>();
        emptyNumbers = new ArrayList<>();

        listView = (ListView) findViewById(R.id.lv);
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showEditNumberDialog(numbers.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showClearNumDialog(numbers.get(position));
                // Returning true consumes the long press so the normal item click does not also
                // fire.
                return true;
            }
        });

        // deviceId goes into the load query, the IMEI parameter and the device_oid field of every
        // post.
        deviceId = getIntent().getExtras().getString("deviceId");

        loadNumbers();
    }

    private void loadNumbers() {
        if (numbersLoader == null) {
            numbersLoader = new Loader<AqgSettingSosNumber>(this) {
                @Override
                public void onSuccess(List<AqgSettingSosNumber> data) {
                    super.onSuccess(data);
                    if (numbersLoader != null) {
                        dismissLoading();

                        // Clearing both lists first makes each load a full replacement, so a
                        // reload after a clear moves the cleared slot from numbers back to
                        // emptyNumbers.
                        numbers.clear();
                        emptyNumbers.clear();
                        if (data != null) {
                            for (AqgSettingSosNumber number : data) {
                                // A slot counts as empty only when both fields are blank; for
                                // example a name with a null number still lands in numbers.
                                if ((number.getName() == null || "".equals(number.getName()))
                                        && (number.getNum() == null || "".equals(number.getNum()))) {
                                    emptyNumbers.add(number);
                                } else {
                                    numbers.add(number);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(String message) {
                    super.onError(message);
                    if (numbersLoader != null) {
                        dismissLoading();

                        showToast(message);
                    }
                }
            };
        }

        // 检查登录
        String url = Url.getAqgSosNumbersUrl() + "?deviceId=" + deviceId;
        // Caching is off so each reload reflects the server state after an add, edit or clear.
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        // The loader callbacks dismiss this spinner on both success and error.
        showLoading();
        numbersLoader.loadAssessByAsync(url, this, config);
    }

    private void addNewNumber() {
        // Each add uses up one blank slot from the server list, so the limit is however many blank
        // slots the last load returned.
        if (emptyNumbers.size() == 0) {
            showToast("最多只能有10个亲情号码！");
        } else {
            // The first blank slot is used; its seqid tells the server which slot to fill.
            showAddNumberDialog(emptyNumbers.get(0)); // 新增
        }
    }

    private void showEditNumberDialog(final AqgSettingSosNumber number) {
        final ConfirmDialogFrg dialog = new ConfirmDialogFrg();
        dialog.setTitle("编辑亲情号");
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_aqg_setting_sos_number, null);
        final EditText nameEdit = (EditText) view.findViewById(R.id.et_name);
        final EditText numberEdit = (EditText) view.findViewById(R.id.et_number);
        final SwitchView sw_sos_number = (SwitchView) view.findViewById(R.id.sv_sos_number); // 是否能拨打电话
        RelativeLayout sw_sos_numberbg = (RelativeLayout) view.findViewById(R.id.sv_sos_numberbg);
        // A null dial flag shows the switch as off.
        sw_sos_number.setOpened(number.getDial_flag() != null && number.getDial_flag() == 1);
        nameEdit.setText(defIfNull(number.getName(), ""));
        numberEdit.setText(defIfNull(number.getNum(), ""));
        dialog.setContentView(view);

        dialog.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(DialogFragment dialog) {
                String name = nameEdit.getText().toString();
                // Only an empty or whitespace-only name is rejected; the name itself is sent
                // untrimmed.
                if ("".equals(name.trim())) {
                    showToast("请输入姓名");
                    return;
                }

                String numberNo = numberEdit.getText().toString().trim();
                // The number is accepted if it passes either PatternUtil check.
                if (!PatternUtil.patternPhoneNumber(numberNo) && !PatternUtil.patternIsPhone(numberNo)) {
                    showToast("请输入正确的手机号码或座机号码");
                    return;
                }
                final int dial_flag = sw_sos_number.isOpened() ? 1 : 0;
                // Only the name is URL-encoded; the number is sent as trimmed text after passing
                // the pattern checks.
                String str = "device_oid=" + deviceId
                        + "&seqid=" + number.getSeqid()
                        + "&name=" + encodeParam(name)
                        + "&num=" + numberNo
                        + "&dial_flag=" + dial_flag;
                if (dial_flag == 1) {
                    // a number that is already an SOS number is counted by getSosCount
                    boolean wasSos = number.getDial_flag() != null && number.getDial_flag() == 1;
                    // Example: with three entries already flagged, switching the flag on for an
                    // unflagged entry gives 3 + 1 > 3 and is refused, while re-saving an already
                    // flagged entry skips the check.
                    if (!wasSos && getSosCount()+1 > 3) {
                        UtilToast.show("最多只能有3个SOS号码！");
                        return;
                    }
                }
                // On success the edited object is updated in place instead of reloading, so the
                // row shows the values that were sent.
                updateNumber(GloableValue.UODATEMIZONGSOS, str, new OnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest result) {
                        dialog.dismiss();
                        number.setName(name);
                        number.setNum(numberNo);
                        number.setDial_flag(dial_flag);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        dialog.show(getSupportFragmentManager(), "DeviceSosNumberFrg");
    }

    /**
     * Counts entries in numbers whose dial flag equals 1; null flags and slots in emptyNumbers are
     * not counted.
     */
    private Integer getSosCount() {
        Integer SosCount = 0;
        for (int i = 0; i < numbers.size(); i++) {
            if (Integer.valueOf(1).equals(numbers.get(i).getDial_flag())) {
                SosCount += 1;
            }
        }
        return SosCount;
    }


    /**
     * Same form as the edit dialog, filled from a blank slot; on success that slot object moves
     * from emptyNumbers to numbers.
     */
    private void showAddNumberDialog(final AqgSettingSosNumber number) {
        final ConfirmDialogFrg dialog = new ConfirmDialogFrg();
        dialog.setTitle("新增亲情号");
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_aqg_setting_sos_number, null);
        final EditText nameEdit = (EditText) view.findViewById(R.id.et_name);
        final EditText numberEdit = (EditText) view.findViewById(R.id.et_number);
        final SwitchView sw_sos_number = (SwitchView) view.findViewById(R.id.sv_sos_number); // 是否能拨打电话
        RelativeLayout sw_sos_numberbg = (RelativeLayout) view.findViewById(R.id.sv_sos_numberbg);
        sw_sos_number.setOpened(number.getDial_flag() != null && number.getDial_flag() == 1);
        nameEdit.setText(defIfNull(number.getName(), ""));
        numberEdit.setText(defIfNull(number.getNum(), ""));
        dialog.setContentView(view);

        dialog.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(DialogFragment dialog) {
                String name = nameEdit.getText().toString();
                if ("".equals(name.trim())) {
                    showToast("请输入姓名");
                    return;
                }

                final String numberNo = numberEdit.getText().toString().trim();
                if (!PatternUtil.patternPhoneNumber(numberNo) && !PatternUtil.patternIsPhone(numberNo)) {
                    showToast("请输入正确的手机号码或座机号码");
                    return;
                }
                final int dial_flag = sw_sos_number.isOpened() ? 1 : 0;

                String str = "device_oid=" + deviceId
                        + "&seqid=" + number.getSeqid()
                        + "&name=" + encodeParam(name)
                        + "&num=" + numberNo
                        + "&dial_flag=" + dial_flag;
                if (dial_flag == 1) {
                    // No exemption for an already flagged entry here, because the slot comes from
                    // emptyNumbers and so is never in the count.
                    if (getSosCount()+1 > 3) {
                        UtilToast.show("最多只能有3个SOS号码！");
                        return;
                    }
                }
                updateNumber(GloableValue.UODATEMIZONGSOS, str, new OnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest result) {
                        dialog.dismiss();

                        number.setName(name);
                        number.setNum(numberNo);
                        number.setDial_flag(dial_flag);

                        // Moving the same object keeps its seqid, and removing it makes the next
                        // add pick the next blank slot.
                        emptyNumbers.remove(number);
                        numbers.add(number);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        dialog.show(getSupportFragmentManager(), "DeviceAddSosNumberFrg");
    }

    /**
     * Clearing sends only device_oid and seqid; nothing is removed locally, and the list is
     * reloaded instead, so the server's state decides where the slot ends up.
     */
    private void showClearNumDialog(final AqgSettingSosNumber number) {
        final ConfirmDialogFrg dialog = new ConfirmDialogFrg();
        dialog.setTitle("清空亲情号");
        dialog.setMsg("是否确认清空“" + number.getName() + "”亲情号");
        dialog.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(DialogFragment frg) {
                String str = "device_oid=" + deviceId
                        + "&seqid=" + number.getSeqid();

                clearNumber(str, new OnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest result) {
                        frg.dismiss();
                        // After the reload the cleared slot comes back blank and is sorted into
                        // emptyNumbers.
                        loadNumbers();
                    }
                });
            }
        });
        dialog.show(getSupportFragmentManager(), "DeviceClearSosNumberFrg");
    }

    /**
     * Posts IMEI plus the caller's form string to the base URL joined with the given path; the
     * listener runs only on success and receives null, while an error shows its message and leaves
     * the dialog open.
     */
    private void updateNumber(String url, String UpdateString, final OnUpdateListener listener) {
        final Loader<EmptyRequest> loader = new Loader<EmptyRequest>(this) {
            @Override
            public void onSuccess(EmptyRequest data) {
                super.onSuccess(data);

                dismissLoading();
                listener.onSuccess(null);
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                dismissLoading();
                showToast(message);
            }
        };
        String url_complie = HttpOperation.BASE_URL + GloableValue.URL_AQG_BASE + url;
        // IMEI is placed first, so the body reads IMEI=<id>&device_oid=<id>&seqid=... with the
        // same id twice.
        String param = "IMEI=" + deviceId + "&" + UpdateString;
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        showLoading();
        loader.loadAssessByPostAsync(url_complie, param, this, config);
    }

    /**
     * Same post flow as updateNumber, but it always uses the delete path.
     */
    private void clearNumber(final String UpdateString, final OnUpdateListener listener) {
        final Loader<EmptyRequest> loader = new Loader<EmptyRequest>(this) {
            @Override
            public void onSuccess(EmptyRequest data) {
                super.onSuccess(data);

                dismissLoading();
                listener.onSuccess(null);
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                dismissLoading();
                showToast(message);
            }
        };
        String url_ = HttpOperation.BASE_URL + GloableValue.URL_AQG_BASE + GloableValue.DELETEMIZONGSOS;
        String param = "IMEI=" + deviceId + "&" + UpdateString;
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        showLoading();
        loader.loadAssessByPostAsync(url_, param, this, config);
    }

    /**
     * Callers never receive a result object, because both post helpers pass null.
     */
    private interface OnUpdateListener {
        void onSuccess(StringRequest result);
    }

    /**
     * Item ids are simply positions.
     */
    private class ItemAdapter extends BaseAdapter {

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
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row stores its views in a ViewHolder tag, and a reused row
            // reads them back.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aqg_setting_sos_number, parent, false);
                holder = new ViewHolder();
                holder.nameText = view.findViewById(R.id.tv_name);
                holder.numberText = view.findViewById(R.id.tv_number);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            AqgSettingSosNumber number = numbers.get(position);
            holder.nameText.setText(number.getName());
            holder.numberText.setText(number.getNum());
            return view;
        }
    }

    /**
     * Used so the dialog fields start empty when a slot has no name or number.
     */
    private static String defIfNull(String s, String def) {
        return s == null ? def : s;
    }

    /**
     * Encodes in UTF-8 so names with spaces, ampersands or non-ASCII characters stay intact in the
     * form body; the fallback returns s unchanged.
     */
    private static String encodeParam(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    private static class ViewHolder {
        private TextView nameText;
        private TextView numberText;
    }
}
