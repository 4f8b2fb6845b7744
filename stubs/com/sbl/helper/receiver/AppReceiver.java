// Stand-in for the app helper library (com.sbl.helper): base of the broadcast receivers that
// screens add and remove through AppInterface.
package com.sbl.helper.receiver;

import android.content.BroadcastReceiver;

public abstract class AppReceiver extends BroadcastReceiver {
}
