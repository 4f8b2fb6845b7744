/*
 * Popup whose Builder gathers the activity, an inflated layout, a size, a dim level and a
 * callback. create() builds the popup and then passes the inflated view to the callback so the
 * caller can wire up child views. While the popup is shown with showAtLocation, the activity's
 * window alpha is lowered to the dim level. A dismiss listener always sets the alpha back to 1.
 * showAsDropDown is not overridden, so it shows the popup without dimming.
 */
package com.talbeza.healson.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 通用弹窗：用 Builder 指定布局、宽高、背景变暗程度和填充子视图的回调。
 * 弹出时把页面背景调暗，关闭时恢复。
 */
public class CommonPopupWindow extends PopupWindow {

    /** 布局加载后由调用方找到并设置子视图 */
    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    private final Activity activity;
    private final float backGroundLevel;

    private CommonPopupWindow(Builder builder) {
        // The final true makes the popup focusable, so it receives key events such as back.
        super(builder.view, builder.width, builder.height, true);
        this.activity = builder.activity;
        this.backGroundLevel = builder.backGroundLevel;
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Dimming is applied after the popup is shown. A level of 0.5 renders the activity window
        // at half opacity.
        setBackgroundAlpha(backGroundLevel);
    }

    private void setBackgroundAlpha(float alpha) {
        // Only levels in (0, 1] are applied, so 0 or 1.5 leaves the window unchanged. An activity
        // of null skips the change entirely.
        if (activity == null || alpha <= 0 || alpha > 1) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Window alpha affects the whole activity window, content included, not just a scrim
        // behind the popup.
        params.alpha = alpha;
        window.setAttributes(params);
    }

    public static class Builder {
        private final Activity activity;
        private int layoutResId;
        private View view;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private float backGroundLevel = 1f;
        private ViewInterface listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            // Inflating happens immediately, so the activity must be non-null by now. A null root
            // drops the layout's own root layout_ attributes, and the popup's size comes from
            // setWidthAndHeight instead.
            this.view = LayoutInflater.from(activity).inflate(layoutResId, null);
            return this;
        }

        /**
         * Takes pixel sizes or the MATCH_PARENT and WRAP_CONTENT constants. Both default to
         * WRAP_CONTENT.
         */
        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** 弹出时页面背景的透明度，0-1，1 为不变暗 */
        public Builder setBackGroundLevel(float level) {
            this.backGroundLevel = level;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.listener = listener;
            return this;
        }

        public CommonPopupWindow create() {
            if (view == null) {
                // Without an inflated view there is nothing to show, so create() fails fast.
                throw new IllegalStateException("CommonPopupWindow 需要先 setView");
            }
            CommonPopupWindow window = new CommonPopupWindow(this);
            // The callback runs after the popup holds the view, and it gets that same instance, so
            // children it finds are the ones displayed. The layout id lets one callback serve
            // several layouts.
            if (listener != null) {
                listener.getChildView(view, layoutResId);
            }
            return window;
        }
    }
}
