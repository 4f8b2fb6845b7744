/*
 * Lets page code reach its hosting Activity, close the host, and read display texts, flags,
 * integer bounds and string resources. It also lets page code refresh the host and toggle its
 * loading state.
 */
package igs.android.protocol.other;

import android.app.Activity;

public interface ActivityHost {
  Activity getActivity();

  void finishHost();

  String getTitleText();

  String getSubtitleText();

  String getHintText();

  String getActionText();

  boolean isEnabledFlag();

  boolean isVisibleFlag();

  boolean isLoadingFlag();

  String getTag();

  void refresh();

  int getMinValue();

  int getMaxValue();

  String getStringById(int id);

  void setLoading(boolean isLoading);
}
