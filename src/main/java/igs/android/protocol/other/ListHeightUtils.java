/*
 * Measures adapter items and sets a GridView, ListView or ExpandableListView to the full height of
 * its contents. Each method builds every item view with a null convertView and measures it with
 * measure(0, 0), which gives unspecified constraints so each view reports its natural size. The
 * heights are summed, with spacing or dividers added. The layout height is replaced only when it
 * changes. An item whose measured height equals its background's minimum height counts as half
 * that height.
 */
package igs.android.protocol.other;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListHeightUtils {

	/** 动态设置GridView展开的高度 */
	public static void setGridViewHeightBasedOnChildren(GridView gridView) {

		// 获取GridView对应的Adapter
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		// totalHeight总列高
		int totalHeight = 0;
		// 列数
		int columnNum = gridView.getNumColumns();
		// Forcing at least one column keeps the row division below from dividing by zero.
		if (columnNum < 1) {
			columnNum = 1;
		}

		// The loop runs once per row, using ceiling division: 7 items in 3 columns gives (7 + 2) /
		// 3 = 3 rows. Each row's height is taken from the item at position i.
		for (int i = 0; i < (listAdapter.getCount() + columnNum - 1) / columnNum; i++) {

			// 获取gridView的每一个item
			View listItem = listAdapter.getView(i, null, gridView);

			// 测量计算一下这个view占用空间
			listItem.measure(0, 0);

			// 获取item的高度和
			int itemHeight = listItem.getMeasuredHeight();

			// 测量高度等于背景最小高度时取一半
			if (listItem.getBackground() != null && listItem.getMeasuredHeight() == listItem.getBackground().getMinimumHeight()) {
				// For example, a 40px item whose background minimum is also 40px adds 20.
				itemHeight = itemHeight / 2;
			}
			totalHeight += itemHeight;

			// SDK16及以上加上纵向间距
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// getVerticalSpacing exists from API 16, so older versions add no spacing. Spacing
				// is added once per row, including after the last row.
				totalHeight += gridView.getVerticalSpacing();
			}
		}

		// 获取这个GridView对应的Layoutparams
		ViewGroup.LayoutParams params = gridView.getLayoutParams();

		// 把刚才计算的值设置上
		int oldheight = params.height;
		params.height = totalHeight;

		// 数据变化之后重新计算
		if (params.height != oldheight) {
			// setLayoutParams triggers a new layout pass, so it is skipped when the height has not
			// changed.
			gridView.setLayoutParams(params);
		}
	}

	/** 动态设置ListView展开的高度 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {

		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		// listView所有Item的总高度
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {

			// 获取ListView的每一个item
			View listItem = listAdapter.getView(i, null, listView);

			// 测量计算一下这个view占用空间
			listItem.measure(0, 0);

			// 获取item的高度和
			int itemHeight = listItem.getMeasuredHeight();

			// 测量高度等于背景最小高度时取一半
			if (listItem.getBackground() != null && listItem.getMeasuredHeight() == listItem.getBackground().getMinimumHeight()) {
				itemHeight = itemHeight / 2;
			}
			totalHeight += itemHeight;
		}

		// 获取这个ListView对应的Layoutparams
		ViewGroup.LayoutParams params = listView.getLayoutParams();

		// 把刚才计算的值设置上
		int oldheight = params.height;

		// 最后加上分割线的总高度
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));

		// 数据变化之后重新计算
		if (params.height != oldheight) {
			listView.setLayoutParams(params);
		}
	}

	/**
	 * 动态设置ExpandableListView展开项的高度，按各父项当前的展开状态计算。
	 */
	public static void setExpandableListViewHeightBasedOnChildren(ExpandableListView listView) {
		// Passing -1 matches no group index, so every group uses its current expanded state.
		setExpandableListViewHeightBasedOnChildren(listView, -1);
	}

	/**
	 * 动态设置ExpandableListView展开项的高度。
	 * @param groupIndex 当前发生切换状态的父项position，该项按相反的展开状态计算；-1表示无切换项
	 */
	public static void setExpandableListViewHeightBasedOnChildren(ExpandableListView listView, int groupIndex) {

		// 获取ListView对应的Adapter
		BaseExpandableListAdapter expandableListAdapter = (BaseExpandableListAdapter) listView.getExpandableListAdapter();
		if (expandableListAdapter == null) {
			return;
		}

		// listView所有Item的总高度
		int totalHeight = 0;

		// 标记是否展开显示
		boolean isExpanded = false;

		// 父项数量
		int groupCount = expandableListAdapter.getGroupCount();

		// 遍历父项
		for (int i = 0; i < groupCount; i++) {

			// 当前父项展开项的状态(true已展开，false未展开)
			isExpanded = listView.isGroupExpanded(i);

			// 获取父项的View
			View groupItem = expandableListAdapter.getGroupView(i, isExpanded, null, listView);

			// 测量计算一下这个view占用空间
			groupItem.measure(0, 0);

			// 获取item的高度和
			int itemHeight = groupItem.getMeasuredHeight();
			totalHeight += itemHeight;

			// 当前发生切换状态的项取相反的展开状态
			if (i == groupIndex) {
				// The group view above was measured with its current state, but its children are
				// counted using the flipped state. This lets a caller size the list for a toggle
				// that isGroupExpanded does not yet report.
				isExpanded = !isExpanded;
			}
			if (isExpanded) {

				// 当前父项的子项数量
				int childCount = expandableListAdapter.getChildrenCount(i);

				// 遍历子view
				for (int j = 0; j < childCount; j++) {

					// 是否为最后一个子项
					boolean isCurrentChild = (j == childCount - 1);

					// 获取子项的View
					View childItem = expandableListAdapter.getChildView(i, j, isCurrentChild, null, listView);

					// 测量计算一下这个view占用空间
					childItem.measure(0, 0);

					// 获取item的高度和
					int childItemHeight = childItem.getMeasuredHeight();

					// 测量高度等于背景最小高度时取一半
					if (childItem.getBackground() != null && childItem.getMeasuredHeight() == childItem.getBackground().getMinimumHeight()) {
						childItemHeight = childItemHeight / 2;
					}
					totalHeight += childItemHeight;
					// One divider is added after every child, including the last child of a group.
					totalHeight += listView.getDividerHeight();
				}
			}
		}

		// 获取这个ListView对应的Layoutparams
		ViewGroup.LayoutParams params = listView.getLayoutParams();

		// 把刚才计算的值设置上
		int oldheight = params.height;

		// 最后加上分割线的总高度
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, groupCount - 1));

		// 数据变化之后重新计算
		if (params.height != oldheight) {
			listView.setLayoutParams(params);
		}
	}
}
