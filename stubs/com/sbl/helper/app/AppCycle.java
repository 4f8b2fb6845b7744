// Stand-in for the app helper library (com.sbl.helper): the activity-cycle hook type handed to
// AppInterface.setAppCycle.
package com.sbl.helper.app;

public interface AppCycle {
}
