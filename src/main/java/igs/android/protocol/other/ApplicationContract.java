package igs.android.protocol.other;

import android.app.Activity;

/**
 * What an application of the protocol library offers its pages (BaseApplication implements it).
 */
public interface ApplicationContract {

	/** idle minutes in the background before the app closes itself, 0 = never */
	int getMinValue();

	/** short name of the app, used for its preference file */
	String getTag();

	/** reloads the app's state after the pages were closed */
	void refresh();

	Activity getActivity();

	void finishHost();

	String getWritableStorageRoot();

	String getInternalSdPath();

	String getDataPath();

	String getExternalSdPath();

	String getExternalSdPath(int index);

	boolean isDebugEnabled();

	void setDebugEnabled(boolean enabled);

	boolean isPageLogEnabled();

	boolean isVisibleFlag();
}
