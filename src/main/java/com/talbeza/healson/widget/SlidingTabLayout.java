/*
 * Keeps a horizontally scrolling row of tabs in step with a ViewPager. setViewPager builds one tab
 * per adapter page and registers a page listener. That listener feeds the current page and scroll
 * fraction to TabStrip, which draws a sliding indicator, a bottom line and dividers, and scrolls
 * the row so the active tab stays near the left edge. Indicator and divider colours come from a
 * custom TabColorizer or the default one; text colours, if set, are reapplied whenever a page is
 * selected. setCustomTabView must come before setViewPager, because tabs are built only there.
 */
package com.talbeza.healson.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrollable row of tabs for a ViewPager: one tab per page (its page title), a coloured line
 * under the selected tab and thin dividers between tabs. Tapping a tab selects its page, and the
 * row follows the pager while it scrolls.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /** Colours of the indicator and of the divider after each tab. */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    /**
     * The scroll view's only child. It holds one view per page in adapter order, so a child's
     * index equals its page index.
     */
    private final TabStrip mTabStrip;
    private ViewPager mViewPager;
    /**
     * Kept so that a later setViewPager call can unregister it from the previous pager.
     */
    private ViewPager.OnPageChangeListener mPageListener;
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    /** [0] selected tab text colour, [1] other tabs; null keeps the text colour as it is. */
    private int[] mTextColors;
    private final float mDensity;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = getResources().getDisplayMetrics().density;
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        // A custom colorizer takes precedence over the default until one of the setters below
        // clears it.
        mTabStrip.customColorizer = tabColorizer;
        mTabStrip.invalidate();
    }

    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.customColorizer = null;
        // Colours are picked by position modulo the array length, so the array must be non-empty.
        // With two colours, even and odd tabs alternate.
        mTabStrip.defaultColorizer.indicatorColors = colors;
        mTabStrip.invalidate();
    }

    public void setDividerColors(int... colors) {
        mTabStrip.customColorizer = null;
        mTabStrip.defaultColorizer.dividerColors = colors;
        mTabStrip.invalidate();
    }

    /** colors[0] for the selected tab's text, colors[1] for the others. */
    public void setTextColrs(int[] colors) {
        // The colours apply only with at least two entries and once a ViewPager is set. Until then
        // they are stored and applied when tabs are built or a page is selected.
        mTextColors = colors;
        updateTextColors();
    }

    /** Tabs are inflated from layoutResId and their title goes in its textViewId. */
    public void setCustomTabView(int layoutResId, int textViewId) {
        // Read only while tabs are being built, so this must be set before setViewPager. A layout
        // id of 0 means default tabs.
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs and the listener on the old pager are removed first, so calling this again
        // rebuilds the row. Passing null leaves the row empty.
        mTabStrip.removeAllViews();
        if (mViewPager != null && mPageListener != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mPageListener = null;
        mViewPager = viewPager;
        if (viewPager != null) {
            mPageListener = new InternalViewPagerListener();
            viewPager.addOnPageChangeListener(mPageListener);
            // Tabs reflect the adapter's count and titles at this moment; later adapter changes
            // need another setViewPager call.
            populateTabStrip();
        }
    }

    private TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        int padding = (int) (12 * mDensity);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;
            if (mTabViewLayoutId != 0) {
                // The strip is passed as parent for layout params, but the view is not attached
                // here; it is added below with weighted params.
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(mTabViewTextViewId);
            }
            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }
            // A custom layout whose root is itself a TextView works without a matching text id. A
            // custom tab with no TextView gets no title.
            if (tabTitleView == null && tabView instanceof TextView) {
                tabTitleView = (TextView) tabView;
            }
            if (tabTitleView != null) {
                tabTitleView.setText(adapter.getPageTitle(i));
            }
            final int position = i;
            // Tapping a tab moves the pager, and the pager then drives the indicator through the
            // page listener.
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Each tab gets weight 1 and zero base width, so tabs split the strip's width equally.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            mTabStrip.addView(tabView, lp);
        }
        // Places the indicator on the pager's current page immediately, without waiting for a
        // scroll event.
        mTabStrip.onViewPagerPageChanged(mViewPager.getCurrentItem(), 0f);
        updateTextColors();
    }

    private void updateTextColors() {
        if (mTextColors == null || mTextColors.length < 2 || mViewPager == null) {
            return;
        }
        // Each tab's title is found the same way as in populateTabStrip: the custom text id first,
        // then the tab itself if it is a TextView.
        int selected = mViewPager.getCurrentItem();
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View child = mTabStrip.getChildAt(i);
            TextView text = null;
            if (mTabViewTextViewId != 0) {
                View v = child.findViewById(mTabViewTextViewId);
                if (v instanceof TextView) {
                    text = (TextView) v;
                }
            }
            if (text == null && child instanceof TextView) {
                text = (TextView) child;
            }
            if (text != null) {
                text.setTextColor(i == selected ? mTextColors[0] : mTextColors[1]);
            }
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        if (tabIndex < 0 || tabIndex >= mTabStrip.getChildCount()) {
            return;
        }
        View selectedChild = mTabStrip.getChildAt(tabIndex);
        // Example at density 2: tab left at 400 px with a 50 px offset gives 450 - 48 = 402,
        // leaving 24dp of the previous tab visible.
        int targetScrollX = selectedChild.getLeft() + positionOffset;
        // Only the first tab at rest scrolls flush to 0. HorizontalScrollView clamps negative or
        // too-large targets.
        if (tabIndex > 0 || positionOffset > 0) {
            targetScrollX -= (int) (24 * mDensity);
        }
        scrollTo(targetScrollX, 0);
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Last reported pager scroll state; onPageSelected uses it to tell an idle pager from a
         * dragging or settling one.
         */
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (position < 0 || position >= mTabStrip.getChildCount()) {
                return;
            }
            mTabStrip.onViewPagerPageChanged(position, positionOffset);
            View selectedTitle = mTabStrip.getChildAt(position);
            // positionOffset is the fraction of the way toward page position + 1. At 0.5 on a 200
            // px tab, the row scrolls 100 px further.
            int extraOffset = selectedTitle != null
                    ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
        }

        @Override
        public void onPageSelected(int position) {
            // While the pager drags or settles, onPageScrolled moves the indicator; when it is
            // idle, the indicator and scroll are set here directly.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            // Text colours follow selection, not scrolling, so they change once per selected page.
            updateTextColors();
        }
    }

    private static class SimpleTabColorizer implements TabColorizer {
        int[] indicatorColors = { 0xFF33B5E5 };
        int[] dividerColors = { Color.argb(0x20, 0, 0, 0) };

        @Override
        public int getIndicatorColor(int position) {
            return indicatorColors[position % indicatorColors.length];
        }

        @Override
        public int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }
    }

    /** The row of tab views; draws the selection line and the dividers itself. */
    private static class TabStrip extends LinearLayout {
        /**
         * Used whenever customColorizer is null; the outer colour setters replace its arrays.
         */
        final SimpleTabColorizer defaultColorizer = new SimpleTabColorizer();
        TabColorizer customColorizer;
        private final Paint mIndicatorPaint = new Paint();
        private final Paint mDividerPaint = new Paint();
        private final Paint mBottomPaint = new Paint();
        private final int mIndicatorThickness;
        private final int mBottomThickness;
        /**
         * The page the indicator starts from, and in mSelectionOffset how far, from 0 to 1, it has
         * moved toward the next page.
         */
        private int mSelectedPosition;
        private float mSelectionOffset;

        TabStrip(Context context) {
            super(context);
            // ViewGroups skip onDraw by default; without this call, the indicator, bottom line and
            // dividers would not be drawn.
            setWillNotDraw(false);
            float density = getResources().getDisplayMetrics().density;
            mIndicatorThickness = (int) (3 * density);
            mBottomThickness = (int) (1 * density);
            mDividerPaint.setStrokeWidth((int) (1 * density));
            mBottomPaint.setColor(Color.argb(0x26, 0, 0, 0));
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        private TabColorizer colorizer() {
            return customColorizer != null ? customColorizer : defaultColorizer;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            final int height = getHeight();
            final int childCount = getChildCount();
            final TabColorizer colorizer = colorizer();
            // No indicator is drawn before tabs exist, or when the page index is past the last
            // tab.
            if (childCount > 0 && mSelectedPosition < childCount) {
                View selectedTitle = getChildAt(mSelectedPosition);
                int left = selectedTitle.getLeft();
                int right = selectedTitle.getRight();
                int color = colorizer.getIndicatorColor(mSelectedPosition);
                if (mSelectionOffset > 0f && mSelectedPosition < childCount - 1) {
                    int nextColor = colorizer.getIndicatorColor(mSelectedPosition + 1);
                    if (color != nextColor) {
                        // blendColors weights nextColor by the offset, so the colour shifts from
                        // this tab's colour to the next tab's colour as the page slides.
                        color = blendColors(nextColor, color, mSelectionOffset);
                    }
                    View nextTitle = getChildAt(mSelectedPosition + 1);
                    // Both edges are interpolated linearly. With the current tab at 0-200, the
                    // next at 200-400 and an offset of 0.25, the indicator runs from 50 to 250.
                    left = (int) (mSelectionOffset * nextTitle.getLeft() + (1.0f - mSelectionOffset) * left);
                    right = (int) (mSelectionOffset * nextTitle.getRight() + (1.0f - mSelectionOffset) * right);
                }
                mIndicatorPaint.setColor(color);
                canvas.drawRect(left, height - mIndicatorThickness, right, height, mIndicatorPaint);
            }
            canvas.drawRect(0, height - mBottomThickness, getWidth(), height, mBottomPaint);
            // Dividers are half the strip's height and vertically centred; at a height of 48 px
            // they run from 12 to 36.
            final int dividerHeightPx = height / 2;
            final int top = (height - dividerHeightPx) / 2;
            // One divider is drawn at the right edge of each tab except the last.
            for (int i = 0; i < childCount - 1; i++) {
                View child = getChildAt(i);
                mDividerPaint.setColor(colorizer.getDividerColor(i));
                canvas.drawLine(child.getRight(), top, child.getRight(), top + dividerHeightPx, mDividerPaint);
            }
        }

        private static int blendColors(int color1, int color2, float ratio) {
            // Alpha is dropped: Color.rgb builds an opaque colour from the weighted red, green and
            // blue channels.
            final float inverseRation = 1f - ratio;
            float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRation);
            float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRation);
            float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRation);
            return Color.rgb((int) r, (int) g, (int) b);
        }
    }
}
