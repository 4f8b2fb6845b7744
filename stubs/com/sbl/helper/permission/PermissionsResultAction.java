// Stand-in for the app helper library (com.sbl.helper): result of a PermissionsManager request.
package com.sbl.helper.permission;

public abstract class PermissionsResultAction {

    /** Every asked permission is granted. */
    public abstract void onGranted();

    /** This permission was refused; no further call follows. */
    public abstract void onDenied(String permission);
}
