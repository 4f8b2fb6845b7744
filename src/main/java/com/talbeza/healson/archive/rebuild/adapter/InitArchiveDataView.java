/*
 * Inflates a table layout and fills its cells from a two-dimensional array. The rows are the
 * children of ll_parent after the first, and the cells are the children of each row after the
 * first. The init overloads map row i and cell j to data[i-1][j-1]. The initVertical overloads
 * swap the indexes, so each data row fills a column. Numeric overloads show "-" for values not
 * above a threshold. Out-of-range indexes are caught instead of stopping the fill. The result is
 * read through getView.
 */
package com.talbeza.healson.archive.rebuild.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.healson.counter.holder.CtxUtils;
import com.talbeza.health.R;

public class InitArchiveDataView {

    /**
     * Replaced by each init or initVertical call, so getView returns only the latest table.
     */
    private View view;

    public View getView() {
        return view;
    }

    public void init(double[][] data, int viewId) {
        init(data, viewId, false);
    }


    public void init(double[][] data, int viewId, boolean isInt) {
        init(data, viewId, isInt, 0);
    }

    /**
     * minValue is the cutoff: values at or below it show "-". For example, isInt true, value 2.4
     * and minValue 2 rounds to 2, which is not above 2, so the cell shows "-".
     */
    public void init(double[][] data, int viewId, boolean isInt, double minValue) {
        view = View.inflate(CtxUtils.getCtx(), viewId, null);
        LinearLayout ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);

        //处理表格的值，按行
        //填写表格数据
        int childCount = ll_parent.getChildCount();
        // Starting at 1 skips the first child of ll_parent. A child that is not a LinearLayout is
        // skipped but still uses up its index i.
        for (int i = 1; i < childCount; i++) {
            View rowView = ll_parent.getChildAt(i);
            if (rowView instanceof LinearLayout) {
                LinearLayout rowRoot = (LinearLayout) rowView;
                // Starting at 1 skips each row's first child. Only TextView cells are filled.
                for (int j = 1; j < rowRoot.getChildCount(); j++) {
                    View columView = rowRoot.getChildAt(j);
                    if (columView instanceof TextView) {
                        TextView tv = (TextView) columView;
                        double value = 0;
                        // A missing row or column throws, is caught, and leaves value at 0. That
                        // shows "-" unless minValue is negative, in which case it shows "0".
                        try {
                            value = data[i - 1][j - 1];
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (isInt) {
                            int roundedValue = (int) Math.round(value);
                            if (roundedValue > minValue) {
                                // Text comes from string concatenation, so the int branch shows
                                // "3" and the double branch shows "3.0".
                                tv.setText(roundedValue + "");
                            } else {
                                tv.setText("-");
                            }
                        } else {
                            if (value > minValue) {
                                tv.setText(value + "");
                            } else {
                                tv.setText("-");
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Transposed version of the numeric init: data[j-1][i-1], so each data row fills one table
     * column. The cutoff is fixed at 0 here, with no minValue parameter.
     */
    public void initVertical(double[][] data, int viewId, boolean isInt) {
        view = View.inflate(CtxUtils.getCtx(), viewId, null);
        LinearLayout ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);

        //处理表格的值，按列
        //填写表格数据
        int childCount = ll_parent.getChildCount();
        for (int i = 1; i < childCount; i++) {
            View rowView = ll_parent.getChildAt(i);
            if (rowView instanceof LinearLayout) {
                LinearLayout rowRoot = (LinearLayout) rowView;
                for (int j = 1; j < rowRoot.getChildCount(); j++) {
                    View columView = rowRoot.getChildAt(j);
                    if (columView instanceof TextView) {
                        TextView tv = (TextView) columView;
                        double value = 0;
                        try {
                            value = data[j - 1][i - 1];
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (isInt) {
                            int roundedValue = (int)Math.round(value);
                            if (roundedValue > 0) {
                                tv.setText(roundedValue + "");
                            } else {
                                tv.setText("-");
                            }
                        } else {
                            if (value > 0) {
                                tv.setText(value + "");
                            } else {
                                tv.setText("-");
                            }
                        }
                    }
                }

            }
        }
    }


    /**
     * String version: values are shown as given, with no cutoff. Only an index outside the array
     * falls back to "-".
     */
    public void init(String[][] datas, int viewId) {
        view = View.inflate(CtxUtils.getCtx(), viewId, null);
        LinearLayout ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
        int childCount = ll_parent.getChildCount();
        for (int i = 1; i < childCount; i++) {
            View rowView = ll_parent.getChildAt(i);
            if (rowView instanceof LinearLayout) {
                LinearLayout rowRoot = (LinearLayout) rowView;
                for (int j = 1; j < rowRoot.getChildCount(); j++) {
                    View columView = rowRoot.getChildAt(j);
                    if (columView instanceof TextView) {
                        TextView tv = (TextView) columView;
                        String value;
                        try {
                            value = datas[i - 1][j - 1];
                        } catch (Exception e) {
                            e.printStackTrace();
                            value = "-";
                        }
                        tv.setText(value);
                    }
                }

            }
        }
    }

    /**
     * Transposed string version: datas[j-1][i-1], so each inner array fills one column.
     */
    public void initVertical(String[][] datas, int viewId) {
        view = View.inflate(CtxUtils.getCtx(), viewId, null);
        LinearLayout ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
        int childCount = ll_parent.getChildCount();
        for (int i = 1; i < childCount; i++) {
            View rowView = ll_parent.getChildAt(i);
            if (rowView instanceof LinearLayout) {
                LinearLayout rowRoot = (LinearLayout) rowView;
                for (int j = 1; j < rowRoot.getChildCount(); j++) {
                    View columView = rowRoot.getChildAt(j);
                    if (columView instanceof TextView) {
                        TextView tv = (TextView) columView;
                        String value;
                        try {
                            value = datas[j - 1][i - 1];
                        } catch (Exception e) {
                            e.printStackTrace();
                            value = "-";
                        }
                        tv.setText(value);
                    }
                }

            }
        }
    }


}
