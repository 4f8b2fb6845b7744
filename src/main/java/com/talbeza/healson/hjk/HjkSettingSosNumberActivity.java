/*
 * Manages up to ten family phone numbers for one device, and at most three of them may be flagged
 * for SOS dialing. loadNumbers fetches the slots for the deviceId passed in the intent. It splits
 * them into filled entries, which are shown, and blank slots, which are kept only for counting,
 * and it rebuilds the SOS count. Tapping a row edits it, long-pressing clears it, and the
 * title-bar action adds a number into the lowest free sequence id. Each edit or add dialog
 * recounts the SOS flags through resetSosCount before it opens, and every successful update or
 * clear dismisses the dialog and reloads the list.
 */
package com.talbeza.healson.hjk;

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
import com.talbeza.healson.hjk.bean.HjkSettingSosNumber;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.load.StringRequest;
import com.talbeza.healson.util.PatternUtil;
import com.talbeza.healson.view.SwitchView;
import com.talbeza.health.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 惠健康SOS亲情号码设置
 */
public class HjkSettingSosNumberActivity extends BaseActivity {

    private ListView listView;
    private BaseAdapter adapter;
    private String deviceId;
    private Loader<HjkSettingSosNumber> numbersLoader;
    /**
     * Filled slots, meaning those with a non-empty name or number. The adapter shows this list,
     * and the ten-number limit and the free sequence id search read it.
     */
    private List<HjkSettingSosNumber> numbers;
    /**
     * Slots whose name and number are both blank; they are never displayed but still count toward
     * the SOS total in resetSosCount.
     */
    private List<HjkSettingSosNumber> emptyNumbers;
    /**
     * Holds one entry per slot whose dial flag is on, and only its size matters. That size is
     * mirrored into sosIsOpenNumber, which the confirm handlers compare against three.
     */
    private List<Integer> sosIsOpen;
    private int sosIsOpenNumber;
    /**
     * Sequence id chosen when the add dialog opens and read later by its confirm handler.
     */
    private int sepId;
    private boolean flagId;
    private int incomingTry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hjk_setting_sos_number);
        setActivityTitle("亲情号码设置");
        registerBackBtn();
        setActivityRightText("新增", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addNewNumber();
            }
        });
        numbers = new ArrayList<>();
        emptyNumbers = new ArrayList<>();
        sosIsOpen = new ArrayList<>();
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
                return true;
            }
        });
        // Every request on this screen is scoped by this device id.
        deviceId = getIntent().getExtras().getString("deviceId");
        loadNumbers();
    }

    private void loadNumbers(){
        if (numbersLoader == null) {
            numbersLoader = new Loader<HjkSettingSosNumber>(this) {
                @Override
                public void onSuccess(List<HjkSettingSosNumber> data) {
                    super.onSuccess(data);
                    if (numbersLoader != null) {
                        dismissLoading();
                        numbers.clear();
                        emptyNumbers.clear();
                        sosIsOpen.clear();
                        if(data!=null){
                            for(HjkSettingSosNumber info : data){
                                // A slot is listed when either field is present; for example, a
                                // slot with an empty name but a stored number still appears as a
                                // row.
                                if((info.getName() != null && !"".equals(info.getName()) || (info.getNum()!=null && !"".equals(info.getNum()) ))){
                                    numbers.add(info);
                                }else{
                                    emptyNumbers.add(info);
                                }

                                // Dial flags are counted across filled and blank slots alike.
                                if(info.getDial_flag() != null && info.getDial_flag()==1) sosIsOpen.add(info.getDial_flag());
                            }
                            // When data is null the lists are cleared but sosIsOpenNumber keeps
                            // its previous value until resetSosCount runs.
                            sosIsOpenNumber = sosIsOpen.size();
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (numbersLoader != null) {
                        dismissLoading();
                        showToast(msg);
                    }
                }
            };
        }
        // Unlike the device list, this request is a GET with the device id in the query string.
        String url =  Url.getHJKNumberListUrl()+"?deviceId="+deviceId;
        LoadConfig config = LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        showLoading();
        numbersLoader.loadAssessByAsync(url, HjkSettingSosNumberActivity.this, config);
    }

    private void addNewNumber(){

        // Only filled entries count toward the ten-number limit, so blank slots do not block
        // adding.
        if (numbers.size() >= 10) {
            showToast("最多只能有10个亲情号码！");
        } else {
            showAddNumberDialog();
        }
    }

    private void showEditNumberDialog(final HjkSettingSosNumber number) {
        final ConfirmDialogFrg dialog = new ConfirmDialogFrg();
        dialog.setTitle("编辑亲情号");
        // Recounting from the loaded data discards count changes left by toggles in an earlier
        // dialog that was cancelled.
        resetSosCount();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_hjk_setting_sos_number, null);
        final EditText nameEdit = (EditText) view.findViewById(R.id.et_name);
        final EditText numberEdit = (EditText) view.findViewById(R.id.et_number);
        final SwitchView sosNumSwitch = (SwitchView)view.findViewById(R.id.sv_sos_number);

        // The switch starts from the stored flag, so an entry that is already on is already
        // included in the count that resetSosCount just built.
        final boolean sosNumIsOpen = (number.getDial_flag() != null && number.getDial_flag()==1);
        sosNumSwitch.setOpened(sosNumIsOpen);
        sosNumSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                sosNumSwitch.toggleSwitch(true);
                // Each switch-on adds one to the count, so sosIsOpenNumber follows the switch
                // while the dialog is open.
                sosIsOpen.add(1);
                sosIsOpenNumber = sosIsOpen.size();

            }

            @Override
            public void toggleToOff(View view) {
                sosNumSwitch.toggleSwitch(false);
                // Removes a single 1 from the list, undoing one earlier switch-on or this entry's
                // stored flag.
                sosIsOpen.remove(Integer.valueOf(1));
                sosIsOpenNumber = sosIsOpen.size();
            }
        });
        nameEdit.setText(defIfNull(number.getName(), ""));
        numberEdit.setText(defIfNull(number.getNum(), ""));
        dialog.setContentView(view);
        dialog.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(DialogFragment fragment) {
                String name = nameEdit.getText().toString();
                if ("".equals(name.trim())) {
                    showToast("请输入姓名");
                    return;
                }
                String phone = numberEdit.getText().toString().trim();
                boolean isMobile = PatternUtil.patternPhoneNumber(phone) || PatternUtil.patternIsPhone(phone);
                if (!isMobile) {
                    showToast("请输入正确的手机号码或座机号码");
                    return;
                }
                int sosSwich = sosNumSwitch.isOpened()?1:0  ;
                // 最多设置3个SOS号码
                if(sosSwich==1&&sosIsOpenNumber>3){
                    sosIsOpen.remove(1);
                    sosIsOpenNumber = sosIsOpen.size();
                    sosNumSwitch.setOpened(false);
                    showToast("SOS号码最多设置3个,请重新设置");
                    return;
                }
                // The existing seqid is sent so the same slot is overwritten. The name is
                // URI-encoded because it may hold non-ASCII text, while the phone is appended as
                // entered after the pattern check.
                String params ="device_oid="+deviceId+"&seqid="+number.getSeqid()+"&name="+Uri.encode(name)+"&num="+phone+"&dial_flag="+sosSwich;
                updateNumber(params, new OnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest info) {
                        fragment.dismiss();
                        loadNumbers();
                    }
                });
            }
        });
        dialog.show(getSupportFragmentManager(), "HjkDeviceSosNumberFrg");
    }

    private void showAddNumberDialog() {
        final ConfirmDialogFrg dialog = new ConfirmDialogFrg();
        dialog.setTitle("新增亲情号");
        resetSosCount();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_hjk_setting_sos_number, null);
        final EditText nameEdit = (EditText) view.findViewById(R.id.et_name);
        final EditText numberEdit = (EditText) view.findViewById(R.id.et_number);
        final SwitchView sosNumSwitch = (SwitchView)view.findViewById(R.id.sv_sos_number);

        // 取1到10中第一个未被占用的序号
        if(numbers.size()==0) {
            sepId = 1;
        }else{
            for(int i=1;i<11;i++){
                flagId = false;
                for(int j=0;j<numbers.size();j++){
                    if(i == numbers.get(j).getSeqid()){
                        flagId = true;
                    }
                }
                // When no index from 1 to 10 is free, sepId keeps its earlier value, but
                // addNewNumber does not open this dialog once ten entries are filled.
                if(flagId) continue;
                sepId = i;
                break;
            }
        }
        dialog.setContentView(view);
        dialog.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(DialogFragment fragment) {

                String name = nameEdit.getText().toString();
                if ("".equals(name.trim())) {
                    showToast("请输入姓名");
                    return;
                }
                String number = numberEdit.getText().toString().trim();
                boolean isMobile = PatternUtil.patternPhoneNumber(number) || PatternUtil.patternIsPhone(number);
                if (!isMobile) {
                    showToast("请输入正确的手机号码或座机号码");
                    return;
                }

                int sosSwich = sosNumSwitch.isOpened()?1:0  ;
                // 最多设置3个SOS号码
                if(sosSwich==1&&sosIsOpenNumber>=3){
                    sosIsOpenNumber = sosIsOpen.size();
                    sosNumSwitch.setOpened(false);
                    showToast("SOS号码最多设置3个,请重新设置");
                    return;
                }
                // Writes into the slot chosen when the dialog opened, using the same parameter
                // names as the edit request.
                String params ="device_oid="+deviceId+"&seqid="+sepId+"&name="+Uri.encode(name)+"&num="+number+"&dial_flag="+sosSwich;

                updateNumber(params, new OnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest info) {
                        fragment.dismiss();
                        loadNumbers();
                    }
                });
            }
        });
        dialog.show(getSupportFragmentManager(), "HjkDeviceAddSosNumberFrg");
    }

    private void showClearNumDialog(final HjkSettingSosNumber number) {
        final ConfirmDialogFrg dialog = new ConfirmDialogFrg();
        dialog.setTitle("清空亲情号");
        dialog.setMsg("是否确认清空“"+number.getName()+"”亲情号");
        dialog.setListener(new ConfirmDialogFrg.OnConfirmListener() {
            @Override
            public void onConfirm(DialogFragment fragment) {
                // The clear request names the device parameter deviceId, whereas the update
                // request uses device_oid for the same id.
                String params ="deviceId="+deviceId+"&seqid="+number.getSeqid();
                clearNumber(params, new OnUpdateListener() {
                    @Override
                    public void onSuccess(StringRequest info) {
                        fragment.dismiss();
                        loadNumbers();
                    }
                });
            }
        });
        dialog.show(getSupportFragmentManager(), "HjkDeviceClearSosNumberFrg");
    }

    private Loader<StringRequest> updateLoader;
    /**
     * Each call builds a fresh loader. On success it hides the spinner and calls the listener with
     * null, since the response body is not used. An error only shows a toast, so the dialog stays
     * open for another try.
     */
    private void updateNumber(String params, final OnUpdateListener listener) {
        Loader<EmptyRequest> updateLoader = new Loader<EmptyRequest>(HjkSettingSosNumberActivity.this) {
            @Override
            public void onSuccess(EmptyRequest data) {
                super.onSuccess(data);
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
        String url = Url.getHJKNumberUpdateUrl();
        showLoading();
        updateLoader.loadAssessByPostAsync(url,params, HjkSettingSosNumberActivity.this, LoadConfig.getInstance().setCache(false).setCheckLogin(true));
    }
    /**
     * Works like updateNumber but posts to the clear endpoint, and the caller reloads the list
     * after a successful clear.
     */
    private void clearNumber(String params, final OnUpdateListener listener) {
        Loader<EmptyRequest> updateLoader = new Loader<EmptyRequest>(HjkSettingSosNumberActivity.this) {
            @Override
            public void onSuccess(EmptyRequest data) {
                super.onSuccess(data);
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
        String url = Url.getHJKNumberClearUrl();
        showLoading();
        updateLoader.loadAssessByPostAsync(url,params, HjkSettingSosNumberActivity.this, LoadConfig.getInstance().setCache(false).setCheckLogin(true));
    }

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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aqg_setting_sos_number, parent, false);
                holder = new ViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.numberText = (TextView) convertView.findViewById(R.id.tv_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HjkSettingSosNumber number = numbers.get(position);
            // Either text may be empty or null, since a filled slot needs only one of name or
            // number.
            holder.nameText.setText(number.getName());
            holder.numberText.setText(number.getNum());
            return convertView;
        }
    }

    private static class ViewHolder {
        private TextView nameText;
        private TextView numberText;
    }
    private static String defIfNull(String check, String def) {
        return check == null ? def : check;
    }

    /**
     * Rebuilds the SOS count from the last loaded filled and blank slots, so the figure matches
     * the server data before any toggles in the new dialog.
     */
    private void resetSosCount() {
        sosIsOpen.clear();
        for (HjkSettingSosNumber info : numbers) {
            if (info.getDial_flag() != null && info.getDial_flag() == 1) sosIsOpen.add(1);
        }
        for (HjkSettingSosNumber info : emptyNumbers) {
            if (info.getDial_flag() != null && info.getDial_flag() == 1) sosIsOpen.add(1);
        }
        sosIsOpenNumber = sosIsOpen.size();
    }

    private interface OnUpdateListener {
        void onSuccess(StringRequest info);
    }
}
