/*
 * Fragment for automatic blood glucose detection with a bound device: it shows the latest record,
 * launches a separate activity to take a reading, and has the user confirm pill status and
 * measurement condition before uploading. fillData locks the pill radios and the condition list
 * and fetches the newest record. A successful reading comes back in onActivityResult, which
 * unlocks the inputs, builds glucoseBean and swaps the begin button for save and cancel. save
 * checks the inputs and the value range and then passes glucoseBean and the bound device to the
 * parent's uploadData, whose uploadSuccess hook restores the read-only state.
 */
package com.talbeza.healson.detection.glucose;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.talbeza.healson.FourSetpActivity;
import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.archive.rebuild.bean.BloodGlucoseSimpleBean;
import com.talbeza.healson.db.cache.UrlCacheServer;
import com.talbeza.healson.db.dict.DictServer;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.detection.device.Device;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.login.bean.RelationBean;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.permission.PermissionsActivity;
import com.talbeza.healson.widget.HotFixRecyclerView;
import com.talbeza.health.R;

import java.util.List;

public class GlucoseAutoDetectionThreeFrg extends GlucoseDetectionFrg implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to pick out the reading activity's result.
     */
    private static final int REQUEST_GLUCOSE_AUTO = 0x65;
    private GlucoseView glucoseView;
    private RadioGroup pillGroup;
    private RadioButton noPillRadio;
    private RadioButton pillRadio;
    private TextView timeText;
    private Button beginBtn;
    private TextView showText;
    private LinearLayout saveLayout;
    private Button saveBtn;
    private Button cancelBtn;
    private HotFixRecyclerView frv;
    private Loader<GlucoseByPage> lastRecdLoader;
    /**
     * The current unsaved reading; null before any reading and after a successful upload.
     */
    private BloodGlucoseSimpleBean glucoseBean;
    private DictServer dictServer;
    /**
     * Passed to uploadData so the reading is linked to this device.
     */
    private Device binDevice;

    public GlucoseAutoDetectionThreeFrg(UserCache user, RelationBean relation, UrlCacheServer urlCacheServer, DictServer dictServer, Device binDevice) {
        super(user, relation, urlCacheServer);
        this.dictServer = dictServer;
        this.binDevice = binDevice;
    }

    @Override
    public void initView(View view) {
        glucoseView = view.findViewById(R.id.glucose_view);
        pillGroup = view.findViewById(R.id.rg_pill);
        noPillRadio = view.findViewById(R.id.rb_no_pill);
        pillRadio = view.findViewById(R.id.rb_take_pill);
        timeText = view.findViewById(R.id.tv_detection_time);
        beginBtn = view.findViewById(R.id.btn_begin);
        showText = view.findViewById(R.id.tv_show);
        saveLayout = view.findViewById(R.id.ll_save_cancel);
        saveBtn = view.findViewById(R.id.btn_save);
        cancelBtn = view.findViewById(R.id.btn_cancel);
        frv = view.findViewById(R.id.frv);
    }

    @Override
    public void fillData() {
        super.fillData();
        // Starts read-only: the condition list and pill radios only become selectable after a new
        // reading arrives.
        adapter.setItemClickable(false);
        pillGroup.setClickable(false);
        noPillRadio.setClickable(false);
        pillRadio.setClickable(false);
        timeText.setVisibility(View.INVISIBLE);
        beginBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // No condition is selected until a fetched record or a new reading sets one.
        checkedPos = -1;
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        frv.setLayoutManager(manager);
        frv.setAdapter(adapter);

        loadLastRecd();
    }

    @Override
    protected void unlock() {
        super.unlock();
        saveBtn.setEnabled(true);
    }

    /**
     * Resets the display to the pre-reading state; clickable decides whether the condition list
     * and pill radios can be edited afterwards. Cancel passes false to go back to read-only, while
     * a new reading passes true and also clears the group's check.
     */
    private void clearDatas(boolean clickable) {
        beginBtn.setVisibility(View.VISIBLE);
        saveLayout.setVisibility(View.GONE);

        timeText.setVisibility(View.INVISIBLE);
        glucoseView.setValue(0);
        showText.setText("");
        checkedPos = -1;
        adapter.setItemClickable(clickable);
        adapter.notifyDataSetChanged();
        pillGroup.setClickable(clickable);
        pillRadio.setClickable(clickable);
        noPillRadio.setClickable(clickable);
        if (clickable) {
            pillGroup.clearCheck();
        }
        // Both radios are unchecked even when the group stays locked.
        noPillRadio.setChecked(false);
        pillRadio.setChecked(false);

    }

    /**
     * Fetches the single newest glucose record (page 0, size 1) and, when there is one, shows its
     * value, condition, pill status and time; an empty page leaves the view as it is.
     */
    private void loadLastRecd() {
        lastRecdLoader = new Loader<GlucoseByPage>() {
            @Override
            public void onSuccess(GlucoseByPage datas) {
                super.onSuccess(datas);
                dismissLoading();
                if (lastRecdLoader != null) {
                    List<BloodGlucoseSimpleBean> recdBeans = datas.getDatas();
                    if (recdBeans != null && !recdBeans.isEmpty()) {
                        BloodGlucoseSimpleBean recdBean = recdBeans.get(0);
                        showText.setText(recdBean.getGlucose() + "");
                        glucoseView.setValue(recdBean.getGlucose());
                        // The parent sets checkedPos from the condition code, and the adapter is
                        // redrawn so the highlight follows.
                        initCheckedPos(recdBean.getCondition());
                        adapter.notifyDataSetChanged();
                        setPillCondition(recdBean.getHavepill());
                        timeText.setText(recdBean.getCheck_date());
                        timeText.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                if (lastRecdLoader != null) {
                    dismissLoading();
                    showToast("获取数据失败，请检查网络连接");
                }
            }
        };
        String params = getFidAndRidParams();
        // When getFidAndRidParams returns an empty string, fid=0 is sent instead.
        if (params.equals("")) {
            params = "&fid=0";
        }
        String url = HttpOperation.BASE_URL + "/healthexam/bloodglucosedatagetbypage" + "?pageIndex=0&pageSize=1" + params;
        LoadConfig config = LoadConfig.getInstance().setCheckLogin(true).setCacheResult(true);
        showLoading();
        lastRecdLoader.loadAssessByAsync(url, getActivity(), config);
    }

    /**
     * Checks the matching radio for "tnot" or "tyes"; any other value, null included, leaves both
     * radios as they are.
     */
    protected void setPillCondition(String condition) {
        if ("tnot".equals(condition)) {
            noPillRadio.setChecked(true);
        } else if ("tyes".equals(condition)) {
            pillRadio.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_begin) {//开始检测
            beginAutoDetection();
        } else if (id == R.id.btn_save) {//保存
            save();
        } else if (id == R.id.btn_cancel) {//取消
            clearDatas(false);
        }
    }

    /**
     * Checks run in order: pill status, then condition, then value. The save button is disabled
     * and a delayed MSG_SAVE_UNLOCKED message re-enables it through unlock after 2000 ms. A value
     * outside (0, 30] resets the form instead of uploading. Example: 31.0 is rejected, 5.6 is
     * uploaded.
     */
    private void save() {
        String pillCondition = getPillCondition(pillGroup);
        if (pillCondition == null) {
            showToast("请选择是否服药");
            return;
        }
        glucoseBean.setHavepill(pillCondition);
        if (checkedPos == -1) {
            showToast("请选择测量条件");
            return;
        }
        // Turns the selected list position into the dictionary code that is saved.
        String coditioinNo = dictionaries.get(checkedPos).getCodeNo();
        glucoseBean.setCondition(coditioinNo);

        saveBtn.setEnabled(false);
        handler.sendMessageDelayed(handler.obtainMessage(MSG_SAVE_UNLOCKED), 2000);
        if (glucoseBean != null) {
            if (glucoseBean.getGlucose() <= 0 || glucoseBean.getGlucose() > 30) {
                showToast("检测数值错误，请重新测量");
                clearDatas(false);
            } else {
                uploadData(glucoseBean, binDevice);
            }
        } else {
            clearDatas(false);
        }

    }

    @Override
    protected void uploadSuccess() {
        super.uploadSuccess();
        beginBtn.setVisibility(View.VISIBLE);
        saveLayout.setVisibility(View.GONE);
        glucoseBean = null;
        adapter.setItemClickable(false);
        adapter.notifyDataSetChanged();

        pillGroup.setClickable(false);
        pillRadio.setClickable(false);
        noPillRadio.setClickable(false);

    }

    /**
     * Asks for the Bluetooth permissions first and launches the reading activity only on success,
     * passing the relation id as fid, or 0 when there is no relation.
     */
    private void beginAutoDetection() {
        PermissionsActivity.StartActivity(new String[]{
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN}, new PermissionsActivity.PermissionsCallBack() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent(getActivity(), FourSetpActivity.class);
                intent.putExtra("fid", relation == null ? 0 : relation.getId());
                startActivityForResult(intent, REQUEST_GLUCOSE_AUTO);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GLUCOSE_AUTO) {
            if (resultCode == Activity.RESULT_OK) {
                // The reading comes back as a string extra; a value that does not parse as a float
                // shows an error toast and leaves the screen unchanged.
                String shuju = data.getStringExtra("shuju");
                try {
                    float value = Float.parseFloat(shuju);
                    showToast("血糖数据：" + value);
                    // Inputs are unlocked before the new reading is shown so the user can choose
                    // pill status and condition.
                    clearDatas(true);
                    glucoseBean = new BloodGlucoseSimpleBean();
                    glucoseBean.setGlucose(value);
                    // The check time is when the result arrives here, not a time reported by the
                    // reading activity.
                    glucoseBean.setCheck_date(CalendarUtils.getFormatNowTime());
                    timeText.setText(glucoseBean.getCheck_date());
                    timeText.setVisibility(View.VISIBLE);
                    glucoseView.setValue(value);
                    showText.setText(value + "");
                    beginBtn.setVisibility(View.GONE);
                    saveLayout.setVisibility(View.VISIBLE);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    showToast("数据错误");
                }
            }
        }

    }

    @Override
    public int getViewLayoutId() {
        return R.layout.frg_detectioin_glucose_auto_three;
    }
}
