package com.talbeza.healson.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.talbeza.healson.HealsonApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请页(无界面)：StartActivity 申请一组权限，全部授予后回调 onSuccess；
 * 已全部授予时直接回调，不打开本页。
 */
public class PermissionsActivity extends Activity {

    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 0x101;

    /** 同一时间只有一次申请，回调暂存在这里 */
    private static PermissionsCallBack sCallBack;

    public interface PermissionsCallBack {
        void onSuccess();
    }

    public static void StartActivity(String[] permissions, PermissionsCallBack callBack) {
        Context context = HealsonApplication.getContext();
        if (lacking(context, permissions).isEmpty()) {
            if (callBack != null) {
                callBack.onSuccess();
            }
            return;
        }
        sCallBack = callBack;
        Intent intent = new Intent(context, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static List<String> lacking(Context context, String[] permissions) {
        List<String> list = new ArrayList<>();
        if (permissions == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return list;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> list = lacking(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS));
        if (list.isEmpty()) {
            finishWith(true);
        } else if (savedInstanceState == null) {
            requestPermissions(list.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (!granted) {
            Toast.makeText(this, "缺少必要权限，请在设置中开启", Toast.LENGTH_SHORT).show();
        }
        finishWith(granted);
    }

    private void finishWith(boolean granted) {
        PermissionsCallBack callBack = sCallBack;
        sCallBack = null;
        finish();
        if (granted && callBack != null) {
            callBack.onSuccess();
        }
    }
}
