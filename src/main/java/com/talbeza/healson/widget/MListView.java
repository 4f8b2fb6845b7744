/*
 * Adds pull-to-refresh and load-more to ListView. Dragging down at the top grows a header by a
 * damped amount; releasing past refreshHeight sets refreshing and calls onRefresh, otherwise the
 * header collapses. Load-more starts from a footer tap or from a release with the last row
 * visible, sets loading and calls onLoadMore. The owner ends each cycle with stopRefresh,
 * stopLoadMore or hasNoMore. Load-more is blocked while refreshing, and a release starts no
 * refresh while loading.
 */
package com.talbeza.healson.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 固定有一个头部(下拉时露出，松开超过一定高度即刷新)和一个底部(点击或滑到底部后松手即加载更多)，
 * 所以条目的 position 要减去 getHeaderViewsCount()。
 */
public class MListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** 下拉阻尼 */
    private static final float OFFSET_RADIO = 1.8f;

    private final LinearLayout headerView;
    private final TextView headerHintText;
    private final TextView headerTimeText;
    private final TextView footerView;
    /**
     * Header height in pixels at which a release triggers a refresh: 60dp, e.g. 180 px at density
     * 3, which takes 324 px of finger travel after the 1.8 damping.
     */
    private final int refreshHeight;

    private IXListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean refreshing = false;
    private boolean loading = false;
    /**
     * Set by hasNoMore and cleared only when setPullLoadEnable(true) is called again.
     */
    private boolean noMore = false;
    /**
     * Raw Y of the previous touch event; -1 means no gesture is being tracked.
     */
    private float lastY = -1;

    public MListView(Context context) {
        this(context, null);
    }

    public MListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        refreshHeight = (int) (60 * density);
        int padding = (int) (10 * density);

        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setGravity(Gravity.CENTER);
        headerHintText = new TextView(context);
        headerHintText.setText("下拉刷新");
        headerTimeText = new TextView(context);
        headerTimeText.setTextSize(12);
        headerTimeText.setVisibility(GONE);
        headerView.addView(headerHintText);
        headerView.addView(headerTimeText);
        // 外面包一层：ListView 把高度 0 当作不限高，LinearLayout 才按 0 收起
        LinearLayout headerWrapper = new LinearLayout(context);
        headerWrapper.addView(headerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Added as a non-selectable header with no data. ListView then wraps the adapter, so
        // getAdapter() counts this header and the footer as rows.
        addHeaderView(headerWrapper, null, false);

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(padding, padding, padding, padding);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // 外面包一层，底部隐藏时不占高度
        LinearLayout footerWrapper = new LinearLayout(context);
        footerWrapper.addView(footerView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footerWrapper, null, false);
        // Load-more starts disabled, so this first call hides the footer.
        updateFooter();
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnable = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
        if (enable) {
            // Re-enabling clears an earlier hasNoMore, so the footer offers loading again.
            noMore = false;
        }
        updateFooter();
    }

    public void stopRefresh() {
        refreshing = false;
        headerHintText.setText("下拉刷新");
        // Collapses the header that was held open at refreshHeight during the refresh.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        updateFooter();
    }

    /** 没有更多数据：底部显示提示，不再触发加载更多 */
    public void hasNoMore() {
        loading = false;
        noMore = true;
        updateFooter();
    }

    public void setRefreshTime(String time) {
        headerTimeText.setText("上次更新：" + time);
        headerTimeText.setVisibility(VISIBLE);
    }

    private void updateFooter() {
        if (!pullLoadEnable) {
            footerView.setVisibility(GONE);
            return;
        }
        footerView.setVisibility(VISIBLE);
        if (noMore) {
            footerView.setText("没有更多了");
        } else if (loading) {
            footerView.setText("正在加载...");
        } else {
            footerView.setText("查看更多");
        }
    }

    private void startLoadMore() {
        // Only one load runs at a time, none runs after hasNoMore, and none runs during a refresh.
        // Repeated taps or releases are ignored until stopLoadMore or hasNoMore.
        if (!pullLoadEnable || loading || noMore || refreshing) {
            return;
        }
        loading = true;
        updateFooter();
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        // The cast holds because headerView sits inside a LinearLayout wrapper. Negative heights
        // from an upward drag are clamped to 0.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        params.height = Math.max(0, height);
        headerView.setLayoutParams(params);
    }

    private int getHeaderHeight() {
        return headerView.getLayoutParams().height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE with no preceding DOWN, while lastY is still -1, only records the
                // position and gives a zero delta.
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header takes the drag only at the top of the list. An upward drag is taken
                // only while the header is still open, so the header shrinks back before the list
                // scrolls.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // Example: header at 100 px and the finger moves 36 px down, so the new height
                    // is 100 + 36 / 1.8 = 120.
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
                    headerHintText.setText(getHeaderHeight() >= refreshHeight ? "松开刷新" : "下拉刷新");
                    // Keeps the first row pinned while the header resizes. Returning true stops
                    // ListView from also scrolling the list.
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!refreshing && getHeaderHeight() > 0) {
                    // A refresh never starts while a load-more is running; the header just
                    // collapses.
                    if (getHeaderHeight() >= refreshHeight && !loading) {
                        refreshing = true;
                        headerHintText.setText("正在刷新...");
                        // The header snaps to exactly refreshHeight while refreshing, whatever its
                        // height was at release.
                        setHeaderHeight(refreshHeight);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                } else if (getAdapter() != null && getLastVisiblePosition() == getAdapter().getCount() - 1
                        && getAdapter().getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
                    startLoadMore();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
