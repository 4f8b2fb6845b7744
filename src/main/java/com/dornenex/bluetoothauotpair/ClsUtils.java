package com.dornenex.bluetoothauotpair;

import com.fromtw.android.tools.BlueToothUtils;

/**
 * 蓝牙自动配对: the pairing helpers (setPin, createBond, cancelPairingUserInput) of
 * {@link BlueToothUtils}, under the name the auto-pairing receiver uses.
 */
public class ClsUtils extends BlueToothUtils {
}
