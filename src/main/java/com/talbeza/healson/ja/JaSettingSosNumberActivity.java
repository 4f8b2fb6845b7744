/*
 * Shows, adds, edits and clears the contact numbers of one device whose id arrives as the intent
 * extra "deviceId". loadNumbers fetches the list and splits it: entries with a name or number go
 * to numbers, which backs the ListView, and entries with neither go to emptyNumbers as free slots.
 * A tap opens the edit dialog, a long press opens the clear dialog, and the title's right button
 * opens the add dialog. Each confirmed dialog posts a form body and reloads the list on success.
 * sosIsOpen and sosIsOpenNumber together form a shared counter of entries with dial_flag 1.
 * resetSosCount rebuilds it before each add or edit dialog, the edit dialog's switch changes it,
 * and both confirm handlers check it to limit SOS dialing to three entries.
 */
package com.talbeza.healson.ja;

import android.net.Uri;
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

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.dialog.ConfirmDialogFrg;
import com.talbeza.healson.ja.bean.JaSettingSosNumber;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.load.StringRequest;
import com.talbeza.healson.util.PatternUtil;
import com.talbeza.healson.view.SwitchView;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

public class JaSettingSosNumberActivity extends BaseActivity {

    /**
     * Scratch flag for the slot search in showAddNumberDialog: true once the candidate seqid is
     * found among the listed numbers.
     */
    private boolean flagId;
    private String deviceId;
    private int incomingTry;
    /**
     * Seqid picked for a new entry when the add dialog opens, read later by that dialog's confirm
     * handler.
     */
    private int sepId;

    private ListView listView;
    private BaseAdapter adapter;

    //已设置的亲情号码
    private List<JaSettingSosNumber> numbers;
    //姓名和号码都为空的条目
    private List<JaSettingSosNumber> emptyNumbers;

    /**
     * Created on the first load and reused by every reload, so one set of callbacks refills the
     * shared lists.
     */
    private Loader<JaSettingSosNumber> numbersLoader;
    private Loader<StringRequest> updateLoader;
    /**
     * One element per entry that has SOS dialing on; only its size is ever read, through
     * sosIsOpenNumber.
     */
    private  List<Integer> sosIsOpen;
    private int  sosIsOpenNumber;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hjk_setting_sos_number);
        setActivityTitle("亲情号码设置");
        registerBackBtn();
        setActivityRightText("新增", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewNumber();
            }
        });
        // The lists must exist before the adapter is attached, because the adapter reads numbers
        // for its count and rows.
        numbers = new ArrayList<>();
        emptyNumbers = new ArrayList<>();
        sosIsOpen = new ArrayList<>();
        listView = findViewById(R.id.lv);
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions index numbers directly, since the adapter shows only that list;
                // blank slots are never clickable.
                showEditNumberDialog(numbers.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showClearNumDialog(numbers.get(position));
                return true;
            }
        });

        // The launching intent must carry a "deviceId" extra; every list, update and clear request
        // is keyed by it.
        Bundle extras = getIntent().getExtras();
        deviceId = extras.getString("deviceId");
        loadNumbers();
    }

    private void loadNumbers() {
        if (numbersLoader == null) {
            numbersLoader = new Loader<JaSettingSosNumber>(this) {
                @Override
                public void onSuccess(List<JaSettingSosNumber> values) {
                    super.onSuccess(values);
                    dismissLoading();
                    // All three collections are emptied first, so a reload replaces the previous
                    // result rather than appending to it.
                    numbers.clear();
                    emptyNumbers.clear();
                    sosIsOpen.clear();
                    if (values != null) {
                        for (JaSettingSosNumber p : values) {
                            // An entry whose name and number are each null or "" is a free slot;
                            // for example, name "" and num null goes to emptyNumbers and is not
                            // shown.
                            if ((p.getName() == null || "".equals(p.getName())) && (p.getNum() == null || "".equals(p.getNum())))
                                emptyNumbers.add(p);
                            else
                                numbers.add(p);
                            // Counted regardless of which list the entry joined, so a blank slot
                            // with dial_flag 1 still counts as an open SOS line.
                            if(p.getDial_flag()!=null && p.getDial_flag()==1){
                                sosIsOpen.add(p.getDial_flag()); //sos灯是开启的，要统计可以在页面上要开启几个号码
                            }
                        }
                        // Set only when values is non-null; a null result clears the lists but
                        // leaves the previous count.
                        sosIsOpenNumber = sosIsOpen.size();  //此为打开灯的数量统计
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    dismissLoading();
                    showToast(msg);
                }

            };
        }
        String url = Url.getJANumberListUrl() + "?deviceId=" + deviceId;
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        // Every showLoading here is matched by dismissLoading in both the success and error
        // callbacks.
        showLoading();
        numbersLoader.loadAssessByAsync(url, this, config);
    }

    private void addNewNumber() {
        // The limit of ten counts only named or numbered entries; blank slots do not count against
        // it.
        if (numbers.size() >= 10) {
            showToast("最多只能有10个亲情号码！");
            return;
        }
        showAddNumberDialog();
    }

    private void showEditNumberDialog(JaSettingSosNumber number) {
        ConfirmDialogFrg frg = new ConfirmDialogFrg();
        frg.setTitle("编辑亲情号");
        // Rebuilds the count from the stored lists, discarding switch toggles left over from a
        // dialog that was closed without saving.
        resetSosCount();
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_hjk_setting_sos_number, null);
        EditText etName = v.findViewById(R.id.et_name);
        EditText etNum = v.findViewById(R.id.et_number);
        SwitchView swNum = v.findViewById(R.id.sv_sos_number);
        // The switch starts on only when dial_flag is exactly 1; null or any other value shows it
        // off.
        swNum.setOpened(number.getDial_flag()!=null && number.getDial_flag()==1);
        swNum.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                swNum.toggleSwitch(true);
                // Each toggle on adds one element; with three stored SOS entries, switching on a
                // fourth raises the count to 4.
                sosIsOpen.add(1);
                sosIsOpenNumber = sosIsOpen.size();

            }

            @Override
            public void toggleToOff(View view) {
                swNum.toggleSwitch(false);
                // Passing an Integer selects remove(Object), which drops one element equal to 1
                // instead of removing by index.
                sosIsOpen.remove(Integer.valueOf(1));
                sosIsOpenNumber = sosIsOpen.size();

            }
        });

        etName.setText(defIfNull(number.getName(), ""));
        etNum.setText(defIfNull(number.getNum(), ""));
        frg.setContentView(v);
        frg.setListener(new ConfirmDialogFrg.OnConfirmListener() {

            @Override
            public void onConfirm(DialogFragment dialog) {
                String name = etName.getText().toString();
                // Only the trimmed name is checked for blankness, but the untrimmed text is what
                // gets sent.
                if ("".equals(name.trim())){
                    showToast("请输入姓名");
                    return;
                }
                String num = etNum.getText().toString().trim();
                boolean flag = false;
                // The number passes if either the mobile pattern or the landline pattern in
                // PatternUtil matches it.
                if ((PatternUtil.patternPhoneNumber(num) || PatternUtil.patternIsPhone(num))) {
                    flag = true;
                }
                if (!flag){
                    showToast("请输入正确的手机号码或座机号码");
                    return;
                }
                int dial_flag = swNum.isOpened() ? 1 : 0;
                // The count already includes this entry when it was stored as SOS, so keeping
                // three existing SOS entries gives 3 and passes, while switching on a fourth gives
                // 4 and is refused.
                if(dial_flag==1&&sosIsOpenNumber>3){
                    sosIsOpen.remove(1);
                    sosIsOpenNumber = sosIsOpen.size();
                    // The switch is turned back off, and the user must confirm again with a valid
                    // choice.
                    swNum.setOpened(false);
                    showToast("SOS号码最多设置3个,请重新设置");
                    return;

                }
                // Form-encoded body reusing the entry's own seqid, so the server overwrites that
                // slot; only the name is URI-encoded, and the number has already passed the
                // patterns.
                String content ="device_oid=" + deviceId + "&seqid=" + number.getSeqid() +"&name="+Uri.encode(name)+ "&num=" + num+"&dial_flag=" +dial_flag;
                updateNumber( content, new OnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest stringRequest) {
                        // The dialog closes only after the server accepts the change; on error it
                        // stays open with a toast.
                        dialog.dismiss();
                        loadNumbers();
                    }
                });
            }
        });
        frg.show(getSupportFragmentManager(), "JaDeviceSosNumberFrg");
    }

    private void showAddNumberDialog() {
        ConfirmDialogFrg frg = new ConfirmDialogFrg();
        frg.setTitle("新增亲情号");
        // This dialog's switch gets no state listener, so the count reflects only stored entries
        // and never includes the new one.
        resetSosCount();
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_hjk_setting_sos_number, null);
        EditText etName = v.findViewById(R.id.et_name);
        EditText etNum = v.findViewById(R.id.et_number);
        SwitchView swNum = v.findViewById(R.id.sv_sos_number);
        // 取1~10中第一个未被占用的序号
        if(numbers.size()!=0){
            // First seqid from 1 to 10 not used by a listed number; with seqids 1, 2 and 4 taken,
            // i=3 is chosen. Blank slots are not checked, so their seqid can be reused.
            for (int i =1;i<=10;i++){

                flagId = false;
               for(int j =0;j<numbers.size();j++){
                   if(i==numbers.get(j).getSeqid()){
                       flagId = true;
                   }

                }
                if(!flagId){
                  sepId = i;
                  break;
                }

            }
        }else {
            sepId = 1;
        }


        frg.setContentView(v);
        frg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(DialogFragment dialog) {
                String name = etName.getText().toString();
                if ("".equals(name.trim())){
                    showToast("请输入姓名");
                    return;
                }
                String num = etNum.getText().toString().trim();
                boolean flag = false;
                if ((PatternUtil.patternPhoneNumber(num) || PatternUtil.patternIsPhone(num))) {
                    flag = true;
                }
                if (!flag){
                    showToast("请输入正确的手机号码或座机号码");
                    return;
                }
                int dial_flag = swNum.isOpened() ? 1 : 0;
                // Uses >= because the new entry is not in the count yet: with three stored SOS
                // entries, a fourth is refused.
                if(dial_flag==1&&sosIsOpenNumber>=3){
                    sosIsOpenNumber = sosIsOpen.size();
                    swNum.setOpened(false);
                    showToast("SOS号码最多设置3个,请重新设置");
                    return;
                }
                // New entries post to the same update URL as edits, using the computed sepId as
                // the slot.
                String content ="device_oid=" + deviceId + "&seqid=" + sepId +"&name="+Uri.encode(name)+ "&num=" + num+"&dial_flag=" + dial_flag;
                updateNumber(content, new OnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest stringRequest) {
                        dialog.dismiss();
                        loadNumbers();
                    }
                });
            }
        });
        frg.show(getSupportFragmentManager(), "JaDeviceAddSosNumberFrg");
    }

    private void showClearNumDialog(JaSettingSosNumber number) {
        ConfirmDialogFrg frg = new ConfirmDialogFrg();
        frg.setTitle("清空亲情号");
        frg.setMsg("是否确认清空“" + number.getName() + "”亲情号");
        frg.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(DialogFragment dialog) {
                // The clear endpoint takes the device under the key "deviceId", while the update
                // body uses "device_oid".
                String content = "deviceId=" + deviceId + "&seqid=" + number.getSeqid();
                clearNumber(content, new OnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest stringRequest) {
                        dialog.dismiss();
                        loadNumbers();
                    }
                });
            }

        });
        frg.show(getSupportFragmentManager(), "JaDeviceClearSosNumberFrg");
    }

    /**
     * Each call builds a fresh loader, so concurrent requests do not share callbacks; the listener
     * receives null, and callers ignore the argument.
     */
    private void updateNumber( String content,final OnUpdateListener listener) {
        Loader<EmptyRequest> updLoader = new Loader<EmptyRequest>(this) {
            @Override
            public void onSuccess(EmptyRequest request) {
                super.onSuccess(request);
                dismissLoading();
                listener.onSuccess(null);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                dismissLoading();
                showToast(msg);
            }

        };
        String updUrl = Url.getJANumberUpdateUrl();
        showLoading();
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        updLoader.loadAssessByPostAsync(updUrl, content, this, config);
    }

    /**
     * Same flow as updateNumber, but it posts to the clear URL.
     */
    private void clearNumber(String content, final OnUpdateListener listener) {
        Loader<EmptyRequest> updLoader = new Loader<EmptyRequest>(this) {
            @Override
            public void onSuccess(EmptyRequest request) {
                super.onSuccess(request);
                dismissLoading();
                listener.onSuccess(null);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                dismissLoading();
                showToast(msg);
            }

        };
        String updUrl = Url.getJANumberClearUrl();
        showLoading();
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        updLoader.loadAssessByPostAsync(updUrl, content, this, config);
    }

    /**
     * Returns dft when string is null, so the edit fields start empty instead of receiving null.
     */
    private static String defIfNull(String string, String dft) {
        return string == null ? dft : string;
    }

    /**
     * Adds one element for each entry with dial_flag 1 in either list; for example, two such
     * numbers plus one such blank slot give a count of 3.
     */
    private void resetSosCount() {
        sosIsOpen.clear();
        for (JaSettingSosNumber p : numbers) {
            if (p.getDial_flag() != null && p.getDial_flag() == 1) sosIsOpen.add(1);
        }
        for (JaSettingSosNumber p : emptyNumbers) {
            if (p.getDial_flag() != null && p.getDial_flag() == 1) sosIsOpen.add(1);
        }
        sosIsOpenNumber = sosIsOpen.size();
    }

    /**
     * Caches the row's two TextViews in the view's tag, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        private TextView nameText;
        private TextView numberText;
    }

    /**
     * Reads numbers live, so any change to that list must be followed by notifyDataSetChanged, as
     * loadNumbers does.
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
            // The item id is just the row position; entries have no stable id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aqg_setting_sos_number, parent, false);
                holder = new ViewHolder();
                holder.nameText = convertView.findViewById(R.id.tv_name);
                holder.numberText = convertView.findViewById(R.id.tv_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            JaSettingSosNumber number = numbers.get(position);
            holder.nameText.setText(number.getName());
            holder.numberText.setText(number.getNum());
            return convertView;
        }
    }

    /**
     * Called only after the server accepts a request; it lets each dialog close and trigger a
     * reload.
     */
    private interface OnUpdateListener {
        void onSuccess(StringRequest stringRequest);
    }

}
