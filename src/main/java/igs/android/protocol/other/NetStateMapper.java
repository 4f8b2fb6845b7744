package igs.android.protocol.other;

import igs.android.protocol.bluetooth.constants.shared.NetState;

/**
 * Device status byte -> NetState (0 none, 1 ok, 2 connecting, 3 failure; unknown codes: none).
 */
public class NetStateMapper {

	public static NetState toNetState(int code) {
		for (NetState state : NetState.values()) {
			if (state.getValue() == code) {
				return state;
			}
		}
		return NetState.Net_Null;
	}
}
