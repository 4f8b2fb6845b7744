/*
 * Shows the signed-in user's one bound sleep device and lets the user bind or unbind it against
 * the server. Each onResume fetches the device info and fills the name and status rows. The
 * title's right button opens an input dialog, and the id confirmed there is posted to the bind
 * endpoint. Tapping the device row asks for confirmation before posting an unbind. The three
 * loaders are built lazily on first use and then reused, and their callbacks all write the shared
 * deviceId, which decides whether tapping the row does anything.
 */
package com.talbeza.healson.sleepart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbeza.healson.Constant;
import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.SharedData;
import com.talbeza.healson.dialog.HtohDialog;
import com.talbeza.healson.load.EmptyRequest;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.sleepart.bean.SleepArtDevicesListBean;
import com.talbeza.health.R;

public class SleepArtDevicesListActivity extends BaseActivity implements OnClickListener {

    private TextView txBack;
    private TextView txAdd;
    private TextView txTitle;
    private TextView txDeviceName;
    private TextView txStatus;
    private RelativeLayout rlDevice;
    private Context mContext;
    private SharedPreferences sp;
    /**
     * Id of the currently bound device, or empty when there is none. The info, bind and unbind
     * callbacks set it, and onClick checks it before offering an unbind.
     */
    private String deviceId;
    /**
     * Each loader is created once, on its first request, and is reused for later requests of the
     * same kind, so its callbacks are registered only once.
     */
    private Loader<SleepArtDevicesListBean> infoLoader;
    private Loader<EmptyRequest> bindLoader;
    private Loader<EmptyRequest> unbindLoader;
    /**
     * The trimmed, non-empty id typed into the bind dialog. It is kept in a field so that the bind
     * request body and the bind success callback both read the same value.
     */
    private String deviceIDInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleepart_device);
        mContext = this;
        sp = SharedData.getShared(this);
        findView();
        initHead();
        setClick();
    }

    private void setClick() {
        txBack.setOnClickListener(this);
        txAdd.setOnClickListener(this);
        rlDevice.setOnClickListener(this);
    }

    private void initHead() {
        txTitle.setText("MySleepArt设备列表");
    }

    private void findView() {
        txBack = findViewById(R.id.action_back);
        txAdd = findViewById(R.id.tv_title_right);
        txTitle = findViewById(R.id.tv_title_main);
        txDeviceName = findViewById(R.id.tx_sleepArt_deviceName);
        txStatus = findViewById(R.id.tx_sleepArt_status);
        rlDevice = findViewById(R.id.rl_sleepArt_device);
    }

    /**
     * Reloading on every resume, not only on creation, keeps the row in step with the server each
     * time the screen comes back into view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadDevicesList();
    }

    /**
     * Fetches the bound device for Constant.USERUID with a GET request, with caching off so that a
     * recent bind or unbind is seen. On success the returned id is shown with the bound status. On
     * error the message is toasted and the row is blanked, which leaves deviceId empty, so tapping
     * the row does nothing.
     */
    private void loadDevicesList() {
        if (infoLoader == null) {
            infoLoader = new Loader<SleepArtDevicesListBean>() {

                @Override
                public void onSuccess(SleepArtDevicesListBean infoBean) {
                    super.onSuccess(infoBean);
                    if (infoLoader != null) {
                        dismissLoading();
                        deviceId = infoBean.getDeviceId();
                        txDeviceName.setText(deviceId);
                        txStatus.setText("已绑定");
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (infoLoader != null) {
                        dismissLoading();
                        showToast(msg);
                        deviceId = "";
                        txDeviceName.setText(deviceId);
                        txStatus.setText("");
                    }
                }
            };
        }
        // Both callbacks dismiss this loading indicator, so it closes whether the request succeeds
        // or fails.
        showLoading();
        String url = HttpOperation.BASE_URL + "/sleepartappdata/getdeviceInfobyuid?uid=" + Constant.USERUID;
        LoadConfig config = LoadConfig.getInstance()
                .setCache(false)
                .setCheckLogin(true)
                .setShowLog(true);
        // The call is asynchronous and results arrive in the callbacks above. The config makes the
        // request check login and log its traffic.
        infoLoader.loadAssessByAsync(url, mContext, config);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                finish();
                break;
            case R.id.tv_title_right:
                // 绑定设备
                dialogSleepArtBind();
                break;
            case R.id.rl_sleepArt_device:
                // 解绑设备
                if (!TextUtils.isEmpty(deviceId)) {
                    dialogUnbindDevice(deviceId);
                }
                break;
        }
    }

    /**
     * Builds the bind dialog from the input layout, replacing its tip text with a note on where
     * the device number is found. Confirming a non-empty entry stores it and starts the bind
     * request.
     */
    public void dialogSleepArtBind() {
        HtohDialog.Builder builder = new HtohDialog.Builder(this);
        builder.setTitle("请输入设备编号");
        View mView = View.inflate(this, R.layout.dialog_detection_heart, null);
        final EditText inputEdit = mView.findViewById(R.id.et_input);
        // Sets plain text input, so letters as well as digits can be typed.
        inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        final TextView txTip = mView.findViewById(R.id.tv_msg);
        txTip.setText("设备编号位于您的睡眠床垫上。");
        builder.setContentView(mView);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String result = inputEdit.getText().toString().trim();
                // An empty or whitespace-only entry returns before dismiss is called, so no
                // request is made.
                if (TextUtils.isEmpty(result)) {
                    showToast("请输入设备编号");
                    return;
                }
                // This must be set before loadBindDevice runs, because that method reads the field
                // to build the request body.
                deviceIDInput = result;
                loadBindDevice();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Posts a body such as uid=42&deviceId=AB12 to the bind endpoint. On success the typed id
     * becomes deviceId and the row shows the bound status. On error only a toast appears and the
     * previous row state is kept.
     */
    private void loadBindDevice() {
        if (bindLoader == null) {
            bindLoader = new Loader<EmptyRequest>() {
                @Override
                public void onSuccess(EmptyRequest InfoBean) {
                    super.onSuccess(InfoBean);
                    if (bindLoader != null) {
                        dismissLoading();
                        // The callback reads deviceIDInput when it runs, so the row shows the id
                        // that was sent in the latest request.
                        deviceId = deviceIDInput;
                        txDeviceName.setText(deviceId);
                        txStatus.setText("已绑定");
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (bindLoader != null) {
                        dismissLoading();
                        showToast(msg);
                    }
                }
            };
        }
        StringBuffer sb = new StringBuffer();
        sb.append("uid=").append(Constant.USERUID).append("&deviceId=").append(deviceIDInput);

        String url = HttpOperation.BASE_URL + "/sleepartappdata/devicebind";
        LoadConfig config = LoadConfig.getInstance().setCache(false)
                .setCheckLogin(true)
                .setShowLog(true);
        showLoading();
        bindLoader.loadAssessByPostAsync(url, sb.toString(), mContext, config);
    }

    /**
     * Posts the uid and the given device id to the unbind endpoint. Success and error both empty
     * deviceId and clear the row. After either one, the row cannot start another unbind until the
     * next resume reloads the state from the server.
     */
    private void loadUnbindDevice( String delDeviceID) {
        if (unbindLoader == null) {
            unbindLoader = new Loader<EmptyRequest>() {
                @Override
                public void onSuccess(EmptyRequest emptyRequest) {
                    super.onSuccess(emptyRequest);
                    if (unbindLoader != null) {
                        dismissLoading();
                        deviceId = "";
                        txDeviceName.setText(deviceId);
                        txStatus.setText("");
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (unbindLoader != null) {
                        dismissLoading();
                        showToast(msg);
                        deviceId = "";
                        txDeviceName.setText(deviceId);
                        txStatus.setText("");
                    }
                }
            };
        }
        StringBuffer sb = new StringBuffer();
        sb.append("&uid=").append(Constant.USERUID).append("&deviceId=").append(delDeviceID);
        String url = HttpOperation.BASE_URL + "/sleepartappdata/deviceunbind";
        LoadConfig config = LoadConfig.getInstance()
                .setCache(false)
                .setCheckLogin(true)
                .setShowLog(true);
        showLoading();
        unbindLoader.loadAssessByPostAsync(url, sb.toString(), mContext, config);
    }

    /**
     * Asks for confirmation first. Only the positive button sends the unbind, using the id passed
     * in when the row was tapped.
     */
    private void dialogUnbindDevice(String deviceID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SleepArtDevicesListActivity.this);
        builder.setTitle("提示！");
        builder.setMessage("确定要解绑设备吗?" + "\n");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the id captured when the dialog was built, not whatever deviceId holds at
                // the moment the button is pressed.
                loadUnbindDevice(deviceID);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
