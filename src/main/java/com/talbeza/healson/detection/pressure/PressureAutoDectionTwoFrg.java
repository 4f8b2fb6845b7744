/*
 * Shows a blood-pressure reading screen that first loads the relation's latest stored record from
 * the server, then, when the screen resumes with a positive back flag, replaces it with a new
 * result read from MyApp's value map. A new result is kept in autoDetectionBean and isCondition is
 * set. A dialog then asks for the measurement condition and whether medicine was taken, and
 * confirming both reveals the save/cancel row. Save uploads the pending bean with the bound
 * device, and uploadSucess or clearRecdInfo drop it and bring back the begin button. The back flag
 * in shared preferences ties the steps together: fillData resets it to -1, and setDetectionData
 * reads the map only while the flag is positive.
 */
package com.talbeza.healson.detection.pressure;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talbeza.healson.XueYaJianCe1Activity;
import com.talbeza.healson.app.MyApp;
import com.talbeza.healson.archive.CalendarUtils;
import com.talbeza.healson.archive.rebuild.bean.BloodPressureSimpleBean;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.db.cache.UrlCacheServer;
import com.talbeza.healson.db.dict.DictServer;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.detection.device.Device;
import com.talbeza.healson.dialog.HtohDialog;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.login.bean.RelationBean;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.util.SharedpreferenceUtil;
import com.talbeza.health.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * <p>功能介绍： 血压自动测量 二次测量界面</p>
 */
public class PressureAutoDectionTwoFrg extends PressureDetectionFrg implements View.OnClickListener {

    private TextView sbpText;
    private TextView dbpText;
    private TextView pulseRateText;
    private TextView timeText;
    private TextView conditionText;
    private TextView pillText;
    private LinearLayout timeLayout;
    private LinearLayout btnLayout;
    private LinearLayout conditionLayout;
    private Button cancelBtn;
    private Button beginBtn;
    private Button saveBtn;
    private Loader<PressureInfoByPage> lastRecdLoader;  //最后一次测量的血压信息
    /**
     * Pending result that has not been uploaded yet; it becomes non-null after a successful
     * setDetectionData or testAuto, and uploadSucess or clearRecdInfo set it back to null.
     */
    private BloodPressureSimpleBean autoDetectionBean;  //自动测量返回的血压信息结果
    /**
     * True while a fresh result is waiting for its condition choice; setDetectionData and testAuto
     * set it, and upload success and clearRecdInfo clear it.
     */
    private boolean isCondition;  // 是否是测量条件未填写
    private BaseActivity activity;
    private DictServer dictServer;
    private Device bindDevice;

    /**
     * @param activity
     * @param userCache       用户信息
     * @param relationBean    被测量人员信息
     * @param urlCacheServer  url缓存 工具
     * @param bindMeasuringDevice 绑定的测量设备
     */
    public PressureAutoDectionTwoFrg(BaseActivity activity, UserCache userCache, RelationBean relationBean, UrlCacheServer urlCacheServer, DictServer dictServer,Device bindMeasuringDevice) {
        super(userCache, relationBean, urlCacheServer);
        this.activity = activity;
        this.dictServer = dictServer;
        this.bindDevice =bindMeasuringDevice;
        isCondition = false;
    }

    @Override
    public void initView(View view) {
        sbpText =view.findViewById(R.id.tv_sbp);
        dbpText =view.findViewById(R.id.tv_dbp);
        pulseRateText =view.findViewById(R.id.tv_pulse_rate);
        timeText =view.findViewById(R.id.tv_detection_time);
        timeLayout =view.findViewById(R.id.ll_detection_time);
        conditionText =view.findViewById(R.id.tv_condition);
        pillText =view.findViewById(R.id.tv_take_pill);
        cancelBtn =view.findViewById(R.id.btn_cancel);
        beginBtn =view.findViewById(R.id.btn_begin);
        saveBtn =view.findViewById(R.id.btn_save);
        btnLayout =view.findViewById(R.id.ll_save_cancel);
        pcv =(PressureCircleView) view.findViewById(R.id.pc_view);
        levelPartOneText =(TextView) view.findViewById(R.id.tv_pressure_level);
        levelPartTwoText =(TextView) view.findViewById(R.id.tv_pressure_level_part_two);
        hintLayout = (LinearLayout) view.findViewById(R.id.ll_hint);
        conditionLayout =view.findViewById(R.id.ll_condition);

    }

    @Override
    public void fillData() {
        // With the flag at -1, setDetectionData ignores the value map until the flag is set
        // positive again.
        SharedpreferenceUtil.setBackFlag(getActivity(),-1);
        beginBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        conditionLayout.setOnClickListener(this);
        loadLastRecord();
    }

    /**
     * 加载最后一次测量的记录
     */

    private void loadLastRecord() {
        // Both callbacks return early when lastRecdLoader is null, so in that case they touch no
        // views and skip dismissLoading.
        lastRecdLoader =new Loader<PressureInfoByPage>() {

            @Override
            public void onSuccess(PressureInfoByPage bean) {
                super.onSuccess(bean);
                if(lastRecdLoader==null)
                    return;
                dismissLoading();
                List<BloodPressureSimpleBean> datas = bean.getDatas();
                // A null or empty list means there is no earlier reading, so the display falls
                // back to the "00" placeholders.
                if (datas == null || datas.isEmpty()) {
                    clearRecdInfo();
                    return;
                }
                // Only the first entry is used, since the request asks for page 0 with a page size
                // of 1.
                BloodPressureSimpleBean pressureBean = datas.get(0);
                sbpText.setText(pressureBean.getSbp() + "");
                dbpText.setText(pressureBean.getDbp() + "");
                pulseRateText.setText(pressureBean.getHeart_rate() + "");
                timeText.setText(pressureBean.getCheck_date());
                timeLayout.setVisibility(View.VISIBLE);
                judge(pressureBean.getSbp() + "", pressureBean.getDbp() + "");
                setConditionName(pressureBean.getCondition() + "", pressureBean.getHavepill() + "");
            }


            @Override
            public void onError(String message) {
                super.onError(message);
                if(lastRecdLoader==null)
                    return;
                dismissLoading();
                showToast(message);
                // On failure the message is shown and the screen goes to the empty state instead
                // of keeping old values.
                clearRecdInfo();
            }
        };

        // With no relation, 0 is sent as fid.
        int relationId =relation==null?0:relation.getId();
        String url =HttpOperation.BASE_URL + "/healthexam/bloodpressuredatagetbypage?pageIndex=0&pageSize=1&fid=" + relationId;
        LoadConfig loadConfig =LoadConfig.getInstance().setCache(false).setCheckLogin(true);
        // The spinner started here is dismissed in both callbacks, unless lastRecdLoader is null
        // when the callback runs.
        showLoading();
        lastRecdLoader.loadAssessByAsync(url, activity, loadConfig);

    }

    /**
     * Looks up the condition code in the XYCLTJ dictionary and the pill code in XYSFCY. A label is
     * updated and made visible only when its lookup is non-null; otherwise it keeps its previous
     * text and visibility.
     */
    private void setConditionName(String condition, String pill){
        String conditionName = dictServer.queryCodeName("XYCLTJ", condition);
        if (conditionName != null) {
            conditionText.setText(conditionName);
            conditionText.setVisibility(View.VISIBLE);
        }
        String pillName = dictServer.queryCodeName("XYSFCY", pill);
        if (pillName != null) {
            pillText.setText(pillName);
            pillText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: begin opens the measuring activity, save uploads, cancel clears,
        // and the condition row may reopen the dialog.
        int id = v.getId();
        if (id == R.id.btn_begin) { //开始测量
            beginDetection();
        } else if (id == R.id.btn_save) { // 保存结果
            save();

        } else if (id == R.id.btn_cancel) {// 取消结果
            clearRecdInfo();

        } else if (id == R.id.ll_condition) { //设置条件
            showCondition();
        }
    }

    /**
     * The dialog opens only when isCondition is true and a pending result exists; in every other
     * case isCondition ends up false.
     */
    private void showCondition() {
        if(!isCondition){
            isCondition =false;
        }else{
            if(autoDetectionBean!=null){
                showChooseCoditionDialog();
            }else{
                isCondition =false;
            }
        }
    }

    /**
     * 上传结果 至服务器
     */
    private void save() {
        // Without a pending result there is nothing to upload, so the screen is cleared instead.
        if (autoDetectionBean != null) {
            // The button is disabled and MSG_SAVE_UNLOCKED is posted with a 2 * 1000 = 2000 ms
            // delay, so taps inside that window cannot start a second upload of the same bean.
            saveBtn.setEnabled(false);
            handler.sendMessageDelayed(handler.obtainMessage(MSG_SAVE_UNLOCKED), 2 * 1000);
            uploadData(autoDetectionBean, bindDevice);

        } else {
            clearRecdInfo();
        }

    }

    /**
     * 开始血压测量
     */
    private void beginDetection() {
        // No result is taken from this intent; a new reading is only picked up in setDetectionData
        // when the screen resumes with a positive back flag.
        Intent intent =new Intent(getActivity(), XueYaJianCe1Activity.class);
        startActivity(intent);

    }

    @Override
    protected void unlock() {
        // Re-enables the save button that save disables.
        saveBtn.setEnabled(true);

    }

    @Override
    protected void uploadSucess() {
        // Drops the pending bean but keeps the values on screen, and shows the begin button again
        // so a new measurement can start.
        autoDetectionBean =null;
        isCondition =false;
        beginBtn.setVisibility(View.VISIBLE);
        btnLayout.setVisibility(View.GONE);

    }

    //清空 测量信息
    private void clearRecdInfo() {
        // Resets every reading, label and the level hint to the empty state. pcv.setStatus(-1)
        // lies outside the 0–7 range, which puts the indicator at 0 degrees.
        sbpText.setText("00");
        dbpText.setText("00");
        pulseRateText.setText("00");
        timeLayout.setVisibility(View.GONE);
        conditionText.setVisibility(View.INVISIBLE);
        pillText.setVisibility(View.INVISIBLE);
        beginBtn.setVisibility(View.VISIBLE);
        btnLayout.setVisibility(View.GONE);
        levelPartOneText.setText("");
        levelPartTwoText.setText("");
        hintLayout.setVisibility(View.GONE);
        pcv.setStatus(-1);
        autoDetectionBean =null;
        isCondition =false;
    }

    @Override
    public void onResume() {
        super.onResume();
        setDetectionData();
    }


    /**
     * 2 设置测量结果  in onResume
     */
    private void setDetectionData() {
        // A positive flag marks a result to consume. It is reset to -1 at once, so the same map is
        // not applied again on a later resume.
        int backFlag =SharedpreferenceUtil.getBackFlag(getActivity());
        if (backFlag > 0) {
            SharedpreferenceUtil.setBackFlag(getActivity(),-1);
            Map<String, String> map =MyApp.getmXueYaValueMap();
            // Only testSYS is checked for presence; a missing or non-numeric testDIA or testPulse
            // still makes createPressureBean return null, and the screen is cleared.
            if (map.get("testSYS") != null) {
                BloodPressureSimpleBean detectionBean =createPressureBean(map);
                if (detectionBean == null) {
                    clearRecdInfo();
                    return;
                }
                this.autoDetectionBean = detectionBean;
                judge(autoDetectionBean.getSbp() + "", autoDetectionBean.getDbp() + "");
                sbpText.setText(autoDetectionBean.getSbp() + "");
                dbpText.setText(autoDetectionBean.getDbp() + "");
                pulseRateText.setText(autoDetectionBean.getHeart_rate() + "");
                timeLayout.setVisibility(View.VISIBLE);
                timeText.setText(autoDetectionBean.getCheck_date());
                isCondition =true;
                // The dialog opens right away for a new reading, and the save row appears only
                // after both choices are confirmed.
                showChooseCoditionDialog();  //二次测量 会显示 条件 对话框
            }else{
                clearRecdInfo();
            }
        }
    }


    //3 生成血压bean
    private BloodPressureSimpleBean createPressureBean(Map<String, String> bmap) {
        // For example, testSYS "120", testDIA "80" and testPulse "72" give sbp 120, dbp 80 and
        // heart rate 72. A value such as "12a" makes parseInt throw, and the method returns null.
        String sbpStr = bmap.get("testSYS");
        String dbpStr = bmap.get("testDIA");
        String pulseRateStr = bmap.get("testPulse");
        // The check date is the date and time strings joined by one space and stored as they are,
        // without parsing.
        String checkTimeStr = bmap.get("testDate") + " " + bmap.get("testTime");
        try {
            int sbp = Integer.parseInt(sbpStr);
            int dbp = Integer.parseInt(dbpStr);
            int heartRate = Integer.parseInt(pulseRateStr);
            BloodPressureSimpleBean detectionBean = new BloodPressureSimpleBean();
            detectionBean.setCheck_date(checkTimeStr);
            detectionBean.setDbp(dbp);
            detectionBean.setSbp(sbp);
            detectionBean.setHeart_rate(heartRate);
            return detectionBean;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 显示选择条件对话框
     */
    private void showChooseCoditionDialog() {
        final HtohDialog.Builder dialogBuilder =new HtohDialog.Builder(getActivity());
        dialogBuilder.setTitle("请选择检测环境");
        View contentView =View.inflate(getActivity(),R.layout.dialog_detection_pressure_conditon,null);
        final RadioGroup conditionGroup =(RadioGroup) contentView.findViewById(R.id.rg_condition);
        final RadioGroup pillGroup =(RadioGroup) contentView.findViewById(R.id.rg_pill);
        dialogBuilder.setContentView(contentView);
        dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog stays open when either group has no choice, and a toast asks for the
                // missing one.
                String condition =getCondition(conditionGroup);
                if (condition == null) {
                    showToast("请选择测量条件");
                    return;
                }
                String pillCondition =getPillCondition(pillGroup);
                if (pillCondition == null) {
                    showToast("请选择是否服药");
                    return;
                }
                // Without a pending bean the click does nothing and the dialog is not dismissed.
                if (autoDetectionBean != null) {
                    autoDetectionBean.setCondition(condition);
                    autoDetectionBean.setHavepill(pillCondition);
                    setConditionName(condition, pillCondition);
                    beginBtn.setVisibility(View.GONE);
                    btnLayout.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                }
            }
        });
        dialogBuilder.show();
    }



    @Override
    public int getViewLayoutId() {
        return R.layout.frg_detection_pressure_auto;
    }


    /**
     * Fills a map shaped like the measurement map with random values: systolic and diastolic each
     * 40 to 239 (nextInt(200) + 40), and pulse 20 to 199 (nextInt(180) + 20). It adds the current
     * date and time, then runs the same display and dialog steps as setDetectionData.
     */
    private void testAuto() {
        Map<String, String> bmap =new HashMap<>();
        Random random =new Random();
        bmap.put("testSYS", String.valueOf(random.nextInt(200) + 40));
        bmap.put("testDIA", String.valueOf(random.nextInt(200) + 40));
        bmap.put("testPulse", String.valueOf(random.nextInt(180) + 20));
        bmap.put("testDate", CalendarUtils.getFormatTime("yyyy-MM-dd", new Date()));
        bmap.put("testTime", CalendarUtils.getFormatTime("HH:mm:ss", new Date()));
        BloodPressureSimpleBean detectionBean =createPressureBean(bmap);
        if (detectionBean ==null) {
            clearRecdInfo();
            return;
        }
        this.autoDetectionBean =detectionBean;
        judge(autoDetectionBean.getSbp() + "", autoDetectionBean.getDbp() + "");
        sbpText.setText(autoDetectionBean.getSbp() + "");
        dbpText.setText(autoDetectionBean.getDbp() + "");
        pulseRateText.setText(autoDetectionBean.getHeart_rate() + "");
        timeLayout.setVisibility(View.VISIBLE);
        timeText.setText(autoDetectionBean.getCheck_date());
        isCondition =true;
        showChooseCoditionDialog();  //二次测量 会显示 条件 对话框
    }
}
