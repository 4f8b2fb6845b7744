// Stand-in for the app helper library (com.sbl.helper): a window-less screen that asks runtime
// permissions and calls back when all are granted. Needs a manifest entry (translucent theme).
package com.sbl.helper.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sbl.helper.app.AppApplication;
import com.sbl.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class PermissionsActivity extends Activity {

    public interface PermissionsCallBack {
        void onSuccess();
    }

    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 0x5b2;
    private static PermissionsCallBack pendingCallBack;

    /** Opens this screen from the application; callBack runs once every permission is granted. */
    public static void StartActivity(String[] permissions, PermissionsCallBack callBack) {
        AppApplication app = AppApplication.getApp();
        if (app == null) {
            return;
        }
        pendingCallBack = callBack;
        app.startActivity(new Intent(app, PermissionsActivity.class)
                .putExtra(EXTRA_PERMISSIONS, permissions)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        List<String> missing = new ArrayList<>();
        if (permissions != null) {
            for (String p : permissions) {
                if (checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(p);
                }
            }
        }
        if (missing.isEmpty()) {
            done(true);
        } else if (savedInstanceState == null) {
            requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) {
            granted &= r == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            UtilToast.show("缺少必要的权限");
        }
        done(granted);
    }

    private void done(boolean granted) {
        PermissionsCallBack callBack = pendingCallBack;
        pendingCallBack = null;
        finish();
        if (granted && callBack != null) {
            callBack.onSuccess();
        }
    }
}
