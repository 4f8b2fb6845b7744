/*
 * Splits Fragment lifecycle callbacks out of the Fragment itself: layout id, create, view
 * creation, resume, pause, stop, destroy, detach and state saving, plus a one-time hook after the
 * view loads.
 */
package igs.android.protocol.other;

import android.os.Bundle;
import android.view.View;

/**
 * 用于分离Fragment的生命周期回调
 * 
 */
public interface FragmentLifecycle
{
    /**
     * 方法说明：加载视图资源
     */
    int getLayoutId();
    
    void onCreate( Bundle inState);
    
    void onViewCreated( View view);
    
    void onResume();
    
    void onStop();
    
    void onPause();
    
    void onDestroy();
    
    void onDetach();
    
    void onSaveState( Bundle outState);
    
    /**
     * 方法说明：在视图加载完成后会被调用一次，Fragment可以在这里恢复数据
     */
    void onViewReady();
}
