package com.talbeza.healson.permission;

/**
 * 权限申请: the helper library's permission screen under the app's own name (callers name both);
 * StartActivity and PermissionsCallBack are inherited.
 */
public class PermissionsActivity extends com.sbl.helper.permission.PermissionsActivity {
}
