/*
 * Page lifecycle contract that a host drives: supply a layout, receive create, start, resume,
 * pause, stop and destroy calls, save state, and report readiness.
 */
package igs.android.protocol.other;

import android.os.Bundle;

/**
 * 页面接口，用于处理页面的生命周期回调
 *
 */
public interface PageLifecycle {

  /**
   * 方法说明：可以通知Host加载视图
   */
  void onCreate(Bundle inState);

  /**
   * 方法说明：加载视图资源
   */
  int getLayoutId();

  /**
   * 方法说明：在视图加载完成时会被调用一次
   */
  void onStart();

  void onResume();

  void onPause();

  void onStop();

  void onDestroy();

  void onDestroyView();

  void onDetach();

  void onSaveState(Bundle outState);

  boolean isReady();
}
