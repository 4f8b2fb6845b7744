/*
 * Reports a double click through onDoubleClick when handleClick is called twice within 500 ms; the
 * pending flag and lastClickTime carry state between calls so clicks can be paired.
 */
package igs.android.protocol.other;

import android.view.View;

import java.util.Calendar;

public abstract class DoubleClickListener implements View.OnClickListener
{
    private final int intervalMillis = 500;
    private boolean pending = false;
    private long lastClickTime = 0;

    public void handleClick(View v)
    {
        // 当前时间的毫秒数
        long doubleClickTime = Calendar.getInstance().getTimeInMillis();

        // 如果当前第二点击且距离第一次点击在500毫秒内，则认为是双击
        if (pending && doubleClickTime - lastClickTime < intervalMillis)
        {
            // Clearing pending makes a third quick click start a new pair, so clicks at 0, 300 and
            // 600 ms fire onDoubleClick once, at 300.
            pending = false;
            // 执行到这个方法就代表当前是双击事件
            onDoubleClick(v);
        }
        else
        {
            pending = true;
            lastClickTime = doubleClickTime;
        }
    }

    public abstract void onDoubleClick(View v);
}
