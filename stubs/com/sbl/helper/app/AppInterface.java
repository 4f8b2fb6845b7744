// Stand-in for the app helper library (com.sbl.helper): the contract of the app's base screens
// (verified starts, receivers, callbacks, permissions, delayed actions).
package com.sbl.helper.app;

import android.content.Intent;

import com.sbl.helper.permission.PermissionsResultAction;
import com.sbl.helper.receiver.AppReceiver;

public interface AppInterface {

    /** Called by delayed() when the time is up. */
    interface OnDelayedEnd {
        void onEnd();
    }

    void startVerifyActivity(Class<?> cls);

    void startVerifyActivity(Class<?> cls, Intent intent);

    AppApplication getAppApplication() throws Exception;

    void addReceiver(AppReceiver receiver);

    void removeReceiver(Class<? extends AppReceiver> cls);

    void setAppCycle(AppCycle appCycle);

    AppCallBack getAppCallBack(Class<?> cls) throws Exception;

    void setAppCallBack(AppCallBack appCallBack);

    void permission(String[] permission, PermissionsResultAction action);

    void delayed(long time, OnDelayedEnd onDelayedEnd);
}
