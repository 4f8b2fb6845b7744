/*
 * Forwards a click to onThrottledClick only if more than 500 ms have passed since the last
 * forwarded click; onClick sends each click through handleClick.
 */
package igs.android.protocol.other;

import android.view.View;

import java.util.Calendar;

public abstract class ThrottledClickListener implements View.OnClickListener
{
    private final int intervalMillis = 500;
    private long lastClickTime = 0;

    public void handleClick(View v)
    {
        // 判断防止按钮重复点击，用户点击的时间间隔在intervalMillis内将不会响应点击事件
        long throttledClickTime = Calendar.getInstance().getTimeInMillis();
        // Rejected clicks do not move lastClickTime, so a click exactly 500 ms after an accepted
        // one is dropped and one at 501 ms passes.
        if (throttledClickTime - lastClickTime > intervalMillis)
        {
            lastClickTime = throttledClickTime;
            // 执行到这个方法就代表当前是防止重复点击的节流事件
            onThrottledClick(v);
        }
    }

    @Override
    public void onClick(View v)
    {
        handleClick(v);
    }

    public abstract void onThrottledClick(View v);
}
