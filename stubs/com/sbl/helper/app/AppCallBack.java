// Stand-in for the app helper library (com.sbl.helper): the app-wide callback type that screens
// register per class through AppInterface.
package com.sbl.helper.app;

public interface AppCallBack {
}
