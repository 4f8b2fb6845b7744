/*
 * Lazy-loading base Fragment that delays page initialization until its view exists and the user
 * can see it. Three flags drive this: viewCreated (set in handleActivityCreated, cleared in
 * handleDestroyView), userVisible (from the visibility hint, pause and resume), and
 * viewInitialized. Whichever of view creation, the visibility hint or resume happens last calls
 * lazyLoad. Its first call per view runs init; later calls only report visibility. State is not
 * kept in the instance-state bundle: saveState output is stored in the fragment's arguments under
 * "SavedBundle", and restoreState reads it back when the view is created.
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
 * 类说明：Fragment基类（懒加载）
 * View创建完成且对用户可见时才初始化页面；状态保存在arguments中。
 */
public abstract class BaseFragment2 extends Fragment implements FragmentLifecycle {

    /**
     * 保存状态Key
     */
    private final String savedBundleKey = "SavedBundle";

    /**
     * View已创建
     */
    private boolean viewCreated = false;

    /**
     * View已初始化
     */
    private boolean viewInitialized = false;

    /**
     * 当前用户可见
     */
    private boolean userVisible = false;

    /**
     * Bundle保持状态
     */
    private Bundle savedState = null;

    /**
     * 日志开关
     */
    private boolean logEnabled = false;

    /**
     * 根视图
     */
    private View rootView = null;

    /**
     * Final, so subclasses cannot override it. Its only extra work is reading the page-log flag.
     */
    public final void handleCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //是否开启日志开关
        logEnabled =
            BaseApplication.getInstance().isPageLogEnabled();
        LogTool.println(this + "====onCreate====" +
            "savedInstanceState::" + savedInstanceState, logEnabled);
    }

    /**
     * 加载布局并恢复保存状态，View在可见时由lazyLoad初始化
     *
     * @return 根视图
     */
    public View createView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
        // Inflated without attaching to container, since the fragment manager adds the view.
        // restoreArguments then runs before returning, so restoreState always precedes any
        // initView call.
        rootView = inflater.inflate(getLayoutId(),
            container, false);

        //恢复状态；无论是否有保存状态，均在可见时由lazyLoad初始化
        restoreArguments();

        return rootView;
    }

    public void handleActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogTool.println(this + "====onActivityCreated====" +
            "savedInstanceState::" + savedInstanceState, logEnabled);

        //View已创建
        viewCreated = true;

        // If the hint became true before the view existed, handleVisibility only recorded it, so
        // the load happens here instead.
        if (userVisible) {
            //懒加载触发
            lazyLoad();
        }
    }

    /**
     * 视图初始化
     */
    private void init() {
        //View已初始化
        viewInitialized = true;

        //初始化View
        initView(rootView);

        // Order is initView, initData, initListener, then onPageVisible, so the first visibility
        // callback sees a fully built page.
        initData();
        initListener();
        onPageVisible();
    }

    /**
     * 懒加载：未初始化时初始化，否则回调可见
     */
    private void lazyLoad() {
        //View未初始化
        if (!viewInitialized) {
            // init sets viewInitialized before its hooks. So only the first lazyLoad after each
            // view creation initializes; every later one takes the else branch.
            init();
        }
        //View已初始化
        else {
            onPageVisible();
        }
    }

    public void handleSaveState(Bundle outState) {
        // State is written to arguments after the superclass saves its own state.
        super.onSaveInstanceState(outState);

        //保存状态
        saveArguments();
    }

    public void handleViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    public void handleDestroyView() {
        super.onDestroyView();
        LogTool.println(this + "====onDestroyView", logEnabled);
        // onPageDestroy runs only if init ran for this view. Clearing the flag makes the next
        // created view initialize again.
        if (viewInitialized) {
            //重置View初始化标识
            viewInitialized = false;
            onPageDestroy();
        }
        //重置标识
        viewCreated = false;
    }

    /**
     * 将状态保存到arguments中
     */
    private void saveArguments() {
        // getView() is null once the view is destroyed (for example, a fragment kept on the back
        // stack). savedState then keeps the last built or restored bundle, so that bundle is what
        // gets written.
        if (getView() != null) {
            savedState = buildSavedState();
        }
        // With no arguments set, nothing is persisted, and restoreArguments later returns false.
        if (getArguments() != null && savedState != null) {
            // Uses the literal key, which matches the value of savedBundleKey.
            getArguments().putBundle("SavedBundle", savedState);
        }
    }

    /**
     * 生成当前状态的Bundle
     *
     * @return 状态Bundle
     */
    private Bundle buildSavedState() {
        Bundle bundle = new Bundle();
        // saveState fills a fresh Bundle each time, so keys from an older save do not carry over.
        saveState(bundle);
        return bundle;
    }

    /**
     * 从arguments中恢复状态
     *
     * @return true：已恢复状态
     */
    private boolean restoreArguments() {
        if (getArguments() != null) {
            Bundle bundle = getArguments().getBundle("SavedBundle");
            // Assigned even when null, so a missing saved bundle also clears any earlier
            // savedState.
            savedState = bundle;
            if (bundle != null) {
                restoreState(bundle);
                return true;
            }
        }
        // False when there are no arguments or no saved bundle under the key.
        return false;
    }

    /**
     * Only records visibility until the view exists. Example: hint true before creation only sets
     * userVisible, and handleActivityCreated loads later. Hint false after init calls
     * onPageInvisible.
     */
    public void handleVisibility(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogTool.println(this + "====setUserVisibleHint====" +
            "isVisibleToUser::" + isVisibleToUser, logEnabled);

        //记录可见性
        userVisible = isVisibleToUser;

        if (viewCreated) {
            if (isVisibleToUser) {
                //懒加载触发
                lazyLoad();
            }
            //不可见
            else {
                // onPageInvisible never fires for a page whose init has not run.
                if (viewInitialized) {
                    onPageInvisible();
                }
            }
        }
    }

    public void handleAttach(Context context) {
        super.onAttach(context);
        LogTool.println(this + "====onAttach", logEnabled);
    }

    public void handleDetach() {
        super.onDetach();
        LogTool.println(this + "====onDetach", logEnabled);
    }

    public void handlePause() {
        super.onPause();
        LogTool.println(this + "====onPause", logEnabled);

        // Pausing clears userVisible, so handleResume can detect the page becoming visible again.
        if (userVisible) {
            //不可见
            userVisible = false;
            if (viewInitialized) {
                onPageInvisible();
            }
        }
    }

    public void handleResume() {
        super.onResume();
        LogTool.println(this + "====onResume", logEnabled);

        // Example: after a pause, userVisible is false. If the hint is still true, resume sets it
        // true and lazyLoad runs, which only calls onPageVisible if init already ran.
        if (!userVisible && getUserVisibleHint()) {
            //可见
            userVisible = true;
            //懒加载触发
            lazyLoad();
        }
    }

    public void handleStart() {
        super.onStart();
        LogTool.println(this + "====onStart", logEnabled);
    }

    public void handleStop() {
        super.onStop();
        LogTool.println(this + "====onStop", logEnabled);
    }

    public void handleDestroy() {
        super.onDestroy();
        LogTool.println(this + "====onDestory", logEnabled);
    }

    /**
     * 当前Fragment是否可见
     *
     * @return 可见性
     */
    public final boolean isUserVisible() {
        return userVisible;
    }

    /**
     * 重置View初始化标识符
     */
    public final void resetViewInitialized() {
        // The next lazyLoad will run init again on the current rootView.
        this.viewInitialized = false;
    }

    // The page hooks the handle methods call.
    protected abstract void initView(View rootView);

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void onPageVisible();

    protected abstract void onPageInvisible();

    protected abstract void onPageDestroy();

    /**
     * Receives a new empty Bundle from buildSavedState; restoreState receives the bundle stored in
     * arguments.
     */
    protected abstract void saveState(Bundle outState);

    protected abstract void restoreState(Bundle savedState);
}
