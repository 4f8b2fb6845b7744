/*
 * Gives each archive data factory a list that Gson parses from inline JSON, then checks the three
 * things it builds: the summary table, the trend chart data and the detail list. No server or
 * login is involved; the Robolectric runner is needed only for the views. cell() reads the table
 * by row and column, with the headings at row 0 and column 0.
 */
package com.talbeza.healson.archive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talbeza.healson.aqg.bean.AqgPedometerInfo;
import com.talbeza.healson.archive.aqg.pedometer.PedometerArchiveDataFactory;
import com.talbeza.healson.archive.bloodfat.BloodFat;
import com.talbeza.healson.archive.bloodfat.BloodFatArchiveDataFactory;
import com.talbeza.healson.archive.rebuild.adapter.TrendChartBean;
import com.talbeza.healson.archive.rebuild.bean.BloodGlucoseSimpleBean;
import com.talbeza.healson.archive.rebuild.bean.BodyInfoSimpleBean;
import com.talbeza.healson.archive.rebuild.body.BodyArchiveDataFactory;
import com.talbeza.healson.archive.rebuild.glucose.GlucoseArchiveDataFactory;
import com.talbeza.healson.db.dict.Dictionary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;
import java.util.List;

/** The rules the archive data factories build the table, trend chart and detail list by. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveDataFactoryTest {

    @Test
    public void bodyTrendKeepsEachDaysLatestReadingOldestDayFirstLabelledByDay() {
        // Two readings on the 5th (60 at 08:00, 61 at 20:00) and one on the 7th (62), given out of
        // date order.
        BodyArchiveDataFactory f = new BodyArchiveDataFactory(parse(new TypeToken<List<BodyInfoSimpleBean>>() {}.getType(),
                "[{weight:60,check_date:'2024-03-05 08:00:00'},{weight:62,check_date:'2024-03-07 07:00:00'},"
                        + "{weight:61,check_date:'2024-03-05 20:00:00'}]"));
        TrendChartBean trend = f.getTrendData().getChartBean();
        // The trend keeps each day's later reading, so the 5th contributes 61, not 60. Days run
        // oldest first: {61, 62}, labelled "05" and "07".
        assertArrayEquals(new double[]{61, 62}, trend.getDataSets()[0], 0);
        assertArrayEquals(new String[]{"05", "07"}, trend.getxValues());
        // the table covers every reading: highest, lowest, average weight
        assertEquals("62.0", cell(f.getDataView(), 1, 1));
        assertEquals("60.0", cell(f.getDataView(), 2, 1));
        // The average counts all three readings: (60 + 62 + 61) / 3 = 61.0.
        assertEquals("61.0", cell(f.getDataView(), 3, 1));
        assertEquals(3, f.getDetailData().getCount());
    }

    @Test
    public void glucoseGroupsReadingsByMeasuringCondition() {
        List<Dictionary> conditions = parse(new TypeToken<List<Dictionary>>() {}.getType(),
                "[{codeNo:'1',codeName:'空腹'},{codeNo:'2',codeName:'早餐后'}]");
        // Condition '9' is not in the dictionary, so the chart has series for only the two
        // dictionary conditions. The reading still counts in the detail list.
        GlucoseArchiveDataFactory f = new GlucoseArchiveDataFactory(parse(
                new TypeToken<List<BloodGlucoseSimpleBean>>() {}.getType(),
                "[{glucose:5.0,condition:'1',check_date:'2024-03-01 07:00:00'},{glucose:8.0,condition:'2',check_date:'2024-03-01 09:00:00'},"
                        + "{glucose:7.0,condition:'9',check_date:'2024-03-03 07:00:00'},{glucose:6.0,condition:'1',check_date:'2024-03-02 07:00:00'}]"),
                conditions);
        // one table row per condition: highest, lowest, average
        assertEquals("6.0", cell(f.getDataView(), 1, 1));
        assertEquals("5.0", cell(f.getDataView(), 1, 2));
        // The fasting readings 5.0 and 6.0 give highest 6.0, lowest 5.0 and average 5.5. The
        // single after-breakfast reading, 8.0, is its own average.
        assertEquals("5.5", cell(f.getDataView(), 1, 3));
        assertEquals("8.0", cell(f.getDataView(), 2, 3));
        TrendChartBean trend = f.getTrendData().getChartBean();
        assertArrayEquals(new String[]{"空腹", "早餐后"}, trend.getDataSetTitles());
        assertArrayEquals(new double[]{5, 0, 6, 0}, trend.getDataSets()[0], 0);
        assertEquals(2, trend.getxValues().length);
        // the detail list keeps every reading, newest first
        assertEquals(4, f.getDetailData().getCount());
        // The condition-9 reading on the 3rd is the newest, so it heads the detail list.
        assertEquals("2024-03-03 07:00:00", ((BloodGlucoseSimpleBean) f.getDetailData().getItem(0)).getCheck_date());
    }

    @Test
    public void trendAxisRangesFollowTheReadings() {
        Type fats = new TypeToken<List<BloodFat>>() {}.getType();
        TrendChartBean normal = new BloodFatArchiveDataFactory(parse(fats,
                "[{tcho:5.2,tg:1.7,ldl:3.1,hdl:1.2,check_date:'2024-03-01 08:00:00'}]")).getTrendData().getChartBean();
        // With every value at most 5.2 the axis runs from 0 to 10; a tg of 12.3 widens it to 0 to
        // 20.
        assertArrayEquals(new double[]{0, 10}, normal.getyRange(), 0);
        TrendChartBean high = new BloodFatArchiveDataFactory(parse(fats,
                "[{tcho:5.2,tg:12.3,ldl:3.1,hdl:1.2,check_date:'2024-03-01 08:00:00'}]")).getTrendData().getChartBean();
        assertArrayEquals(new double[]{0, 20}, high.getyRange(), 0);

        // steps 6200..8800: steps of 1000 from a step below the lowest to two above the highest
        TrendChartBean steps = new PedometerArchiveDataFactory(new Gson().fromJson("{listDto:["
                + "{value:6200,time_begin:'2024-03-01 23:59:00'},{value:8800,time_begin:'2024-03-02 23:59:00'}]}",
                AqgPedometerInfo.class)).getTrendData().getChartBean();
        assertArrayEquals(new double[]{5000, 10000}, steps.getyRange(), 0);
        // From 5000 to 10000 in steps of 1000 gives (10000 - 5000) / 1000 + 1 = 6 labels.
        assertEquals(6, steps.getyLables());
        // The x labels are the day of month of each reading's time_begin.
        assertArrayEquals(new String[]{"01", "02"}, steps.getxValues());
    }

    private static <T> T parse(Type type, String json) {
        return new Gson().fromJson(json, type);
    }

    /** A cell of a data table (row 0 and column 0 are its headings). */
    private static String cell(View table, int row, int col) {
        // The table view holds its rows inside its ll_parent child, and each row's children are
        // its cells.
        ViewGroup rows = table.findViewById(com.talbeza.health.R.id.ll_parent);
        return ((TextView) ((ViewGroup) rows.getChildAt(row)).getChildAt(col)).getText().toString();
    }
}
