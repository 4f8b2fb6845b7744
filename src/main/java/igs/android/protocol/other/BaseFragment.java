/*
 * Builds a lazily initialised fragment: each handle method calls the matching Fragment lifecycle
 * method, logs, and updates the flags created, initialized and visibleToUser. One-time setup
 * (onViewCreated with the inflated view, initData, initListener) waits until the view exists and
 * the user-visible hint is true, so a page that is never shown is never set up. showUI and hideUI
 * turn repeated visibility signals into single onShowUI and onHideUI calls. View state is stored
 * in the arguments bundle under a fixed key on save and on view destruction, and is handed back on
 * the next activity-created pass.
 */
package igs.android.protocol.other;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import igs.android.protocol.tool.LogTool;

/**
 * 此类是Fragment的应用的基类。
 */
public abstract class BaseFragment extends Fragment implements FragmentContract {
	/**
	 * 是否打印调试信息。
	 */
	private boolean debugOut = BaseApplication.getInstance().isPageLogEnabled();
	
	/**
	 * 保存和恢复键。
	 */
	private final String savedBundleKey = "SavedBundle";
	
	/**
	 * 保存和恢复数据包。
	 */
	private Bundle savedBundle;
	
	public void handleAttach(Context context) {
		super.onAttach(context);
		LogTool.println(this + "====onAttach====context::" + context,debugOut);
	}
	
	public void handleCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogTool.println(this + "====onCreate====savedInstanceState::" + savedInstanceState,debugOut);
	}
	
	/**
	 * 判断是否已经创建布局。
	 */
	private boolean created = false;
	
	/**
	 * 判断是否已经初始化数据。
	 */
	private boolean initialized = false;
	
	/**
	 * 是否显示在用户界面。
	 */
	private boolean visibleToUser = false;
	
	/**
	 * 获取对用的布局视图。
	 */
	private View rootView = null;
	
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    // attachToRoot is false so the container adds the view itself; rootView is kept for the
	    // later init call.
	    rootView = inflater.inflate(getLayoutId(), container, false);
	    return rootView;
	}
	
	public void handleActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogTool.println(this + "====onActivityCreated====savedInstanceState::" + savedInstanceState,debugOut);
		
		// When saved state exists, it is passed to onSaveState and onViewReady is skipped, so
		// onViewReady runs only when no saved state is stored.
		if (!restoreViewState()) {
			onViewReady();
		}
		
		// created must be true before showUI so later visibility changes are acted on.
		created = true;
		
		if (getUserVisibleHint()) {
			showUI();
		}
	}
	
	public void handleStart() {
		super.onStart();
		LogTool.println(this + "====onStart",debugOut);
	}
	
	public void handleResume() {
		super.onResume();
		LogTool.println(this + "====onResume====this.getUserVisibleHint()::" + this.getUserVisibleHint() + "====Bool_isVisibleToUser::" + visibleToUser,debugOut);
		// Called only when the user-visible hint is set, and showUI ignores repeats.
		if (getUserVisibleHint()) {
			showUI();
		}
	}
	
	public void handlePause() {
		super.onPause();
		LogTool.println(this + "====onPause====this.getUserVisibleHint()::" + this.getUserVisibleHint() + "====Bool_isVisibleToUser::" + visibleToUser,debugOut);
		// hideUI acts only if the fragment was shown, so a pause before any show fires no
		// onHideUI.
		hideUI();
	}

	public void handleStop() {
		super.onStop();
		LogTool.println(this + "====onStop",debugOut);
	}
	
	public void handleDestroyView() {
		super.onDestroyView();
		LogTool.println(this + "====onDestroyView",debugOut);
		// State is saved before the flags reset; clearing initialized makes the next view go
		// through init again, and onRelease runs only if init ran.
		saveViewState();
		
		created = false;
		
		if (initialized) {
			initialized = false;
			rootView = null;
			onRelease();
		}
	}

	public void handleDestroy() {
		super.onDestroy();
		LogTool.println(this + "====onDestory",debugOut);
	}

	public void handleDetach() {
		super.onDetach();
		LogTool.println(this + "====onDetach",debugOut);
	}
	
	/**
	 * 设置片段的显示与隐藏。
	 * @param isVisibleToUser
	 * 是否可见的标志。
	 */
	public void handleVisibilityChange(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		LogTool.println(this + "====setUserVisibleHint====isVisibleToUser::" + isVisibleToUser + "====Bool_isCreated::" + created,debugOut);
		
		// Before the view is created only the hint is recorded; handleActivityCreated reads it
		// later.
		if (created) {
			if (isVisibleToUser) {
				showUI();
			} else {
				hideUI();
			}
		}
	}
	
	public void handleSaveState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LogTool.println(this + "====onSaveInstanceState====outState::" + outState,debugOut);
		saveViewState();
	}
	
	public void handleViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		LogTool.println(this + "====onViewStateRestored====savedInstanceState::" + savedInstanceState,debugOut);
	}
	
	private void saveViewState() {
		// A new bundle is filled only while a view exists; otherwise the previous savedBundle is
		// reused. Nothing persists when the fragment has no arguments.
		if (getView() != null) {
			savedBundle = new Bundle();
			handleData(savedBundle);
		}
		if (getArguments() != null && savedBundle != null) {
			getArguments().putBundle(savedBundleKey, savedBundle);
		}
	}
	
	/**
	 * 恢复保存的状态。
	 * @return 当有自存状态时，返回真值。
	 */
	private boolean restoreViewState() {
		if (getArguments() != null) {
			// Any saved bundle counts, including the empty one the default handleData produces.
			savedBundle = getArguments().getBundle(savedBundleKey);
			if (savedBundle != null) {
				onSaveState(savedBundle);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 进行该片段数据和视图的初始化操作。
	 * */
	private void init() {
		// Set first, so a showUI reached during the callbacks below does not run init again.
		initialized = true;
		onViewCreated(rootView);
		initData();
		initListener();
	}
	
	/**
	 * 进行该片段真正显示用户时的处理。
	 * */
	private void showUI() {
		LogTool.println(this + "====showUI====Bool_init::" + initialized + "====Bool_isVisibleToUser::" + visibleToUser,debugOut);
		// The first show runs init and then onShowUI; later calls fire onShowUI only when hidden,
		// so resume and the visibility hint together give one call.
		if (!initialized) {
			init();
			visibleToUser = true;
			onShowUI();
		} else {
			if (!visibleToUser) {
				visibleToUser = true;
				onShowUI();
			}
		}
	}
	
	/**
	 * 进行该片段真正隐藏用户时的处理。
	 * */
	private void hideUI() {
		LogTool.println(this + "====hideUI====Bool_init::" + initialized + "====Bool_isVisibleToUser::" + visibleToUser,debugOut);
		if (visibleToUser) {
			visibleToUser = false;
			onHideUI();
		}
	}
	
	/**
	 * 让Fragment再次初始化。
	 */
	final public void markUninitialized() {
		// The next showUI runs init and onShowUI again, even if the fragment is already visible.
		initialized = false;
	}
	
	/**
	 * 获取片段是否在界面显示状态。
	 * @return boolean
	 */
	final public boolean isVisibleToUser() {
		return visibleToUser;
	}

	/**
	 * Default no-op, so saveViewState stores an empty bundle unless a subclass fills it.
	 */
	public void handleData(Object targetObject) {
	}
}
