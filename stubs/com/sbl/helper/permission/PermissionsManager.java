// Stand-in for the app helper library (com.sbl.helper): asks the runtime permissions that are
// still missing and reports to the action when the screen forwards the result.
package com.sbl.helper.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PermissionsManager {

    private static final int REQUEST_CODE = 0x5b1;
    private static PermissionsManager instance;

    private final List<Pending> pending = new ArrayList<>();

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity,
            String[] permissions, PermissionsResultAction action) {
        Set<String> missing = new HashSet<>();
        if (permissions != null) {
            for (String p : permissions) {
                if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(p);
                }
            }
        }
        if (missing.isEmpty()) {
            if (action != null) {
                action.onGranted();
            }
            return;
        }
        if (action != null) {
            pending.add(new Pending(missing, action));
        }
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    /** Called from the screen's onRequestPermissionsResult. */
    public void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        List<Runnable> calls = new ArrayList<>();
        synchronized (this) {
            for (Iterator<Pending> it = pending.iterator(); it.hasNext(); ) {
                final Pending p = it.next();
                for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                    final String permission = permissions[i];
                    if (!p.missing.contains(permission)) {
                        continue;
                    }
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        it.remove();
                        calls.add(new Runnable() {
                            @Override
                            public void run() {
                                p.action.onDenied(permission);
                            }
                        });
                        break;
                    }
                    p.missing.remove(permission);
                    if (p.missing.isEmpty()) {
                        it.remove();
                        calls.add(new Runnable() {
                            @Override
                            public void run() {
                                p.action.onGranted();
                            }
                        });
                        break;
                    }
                }
            }
        }
        for (Runnable r : calls) {
            r.run();
        }
    }

    private static class Pending {
        final Set<String> missing;
        final PermissionsResultAction action;

        Pending(Set<String> missing, PermissionsResultAction action) {
            this.missing = missing;
            this.action = action;
        }
    }
}
