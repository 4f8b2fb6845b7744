/*
 * Shows or hides the soft keyboard for an Activity. It also uses reflection to clear
 * InputMethodManager fields that still refer to that Activity's views. Every method does nothing
 * when passed null.
 */
package igs.android.protocol.other;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import igs.android.protocol.tool.LogTool;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;

/**
 * 输入法相关的工具帮助类。
 */
public class InputMethodUtils {

	/** 显示输入法 */
	public static void showSoftInput(Activity context) {

		if (context != null) {

			// 使用软引用
			SoftReference<Activity> softRef = new SoftReference<Activity>(context);
			Activity activity = softRef.get();

			InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
			View focus = activity.getCurrentFocus();
			// With a focused view, the keyboard is requested for that view; without one,
			// toggleSoftInput flips the keyboard's current state.
			if (focus != null) {
				imm.showSoftInput(focus, 0);
			} else {
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/** 隐藏输入法 */
	public static void hideSoftInput(Activity context) {

		if (context != null) {

			// 使用软引用
			SoftReference<Activity> softRef = new SoftReference<Activity>(context);
			Activity activity = softRef.get();

			InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
			// Hiding needs a window token, which is taken from the focused view, so nothing
			// happens when no view has focus.
			if (activity.getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
			}
		}
	}

	/**
	 * 清除输入法内存泄漏。
	 * 使用InputMethodManager的时候需要重置的3个属性的值。
	 * 因为InputMethodManager会持有3个View，如果这三个View不指向null，那么这三个View及其相关资源无法被释放。原因是InputMethodManager引用了它。
	 * (需要在Activity.onDestroy中调用)
	 */
	public static void fixInputMethodLeak(Activity context) {

		if (context != null) {
			try {

				// 使用软引用
				SoftReference<Activity> softRef = new SoftReference<Activity>(context);
				Activity activity = softRef.get();

				InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");

				// If any of these names is missing from the manager's class, getDeclaredField
				// throws and the exception is logged. The remaining fields are then skipped.
				String[] views = new String[] { "mCurRootView", "mServedView", "mNextServedView" };
				for (String view : views) {
					Field field = imm.getClass().getDeclaredField(view);
					if (!field.isAccessible()) {
						field.setAccessible(true);
					}

					Object obj = field.get(imm);
					if ((obj != null) && (obj instanceof View)) {
						View v = (View) obj;
						// Only views belonging to this Activity are cleared. The first field that
						// holds another context's view ends the method and leaves the later fields
						// untouched.
						if (v.getContext() == activity) {
							field.set(imm, null);
						} else {
							return;
						}
					}
				}
			} catch (Exception e) {
				LogTool.printException("修复输入法发生未知异常！", e);
			}
		}
	}
}
