package com.talbeza.healson.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.talbeza.healson.ssk.SskDeviceDetailActivity;
import com.talbeza.healson.ssk.SskDevicesListActivity;
import com.talbeza.healson.ssk.SskRecordActivity;
import com.talbeza.healson.ssk.SskWifiConfigurationActivity;
import com.talbeza.healson.yjsh.activity.EdittextIndexActivity;
import com.talbeza.health.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/** E11: SSK sleep sensors (睡睡康): list, detail with location edit and unbind, nightly report. */
public class SskJobTest extends AppSession {

    @Test
    public void listDetailEditLocationAndUnbind() throws Exception {
        SskDevicesListActivity list = Robolectric.buildActivity(SskDevicesListActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.mlv_expense);
        ListAdapter rows = ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        waitFor(() -> rows.getCount() == 2);
        assertEquals("1. 主卧_3号设备", text(rows.getView(0, null, listView), R.id.tx_item_wifi_name));
        rows.getView(0, null, listView).performClick();
        Activity config = follow(SskWifiConfigurationActivity.class);
        assertEquals("已绑定：主卧_3号设备", text(config.getWindow().getDecorView(), R.id.tx_ssk_wifi_device));
        config.findViewById(R.id.ll_title_right_text).performClick();
        SskDeviceDetailActivity detail = follow(SskDeviceDetailActivity.class);
        assertEquals("主卧_3号设备", changed(detail.getWindow().getDecorView(), R.id.ssk_decicedetail_name, ""));
        assertEquals("主卧床垫下", text(detail.getWindow().getDecorView(), R.id.ssk_decicedetail_position));
        assertEquals("幸福小区3号楼201", text(detail.getWindow().getDecorView(), R.id.ssk_decicedetail_address));

        detail.findViewById(R.id.ssk_decicedetail_positionrl).performClick();
        EdittextIndexActivity input = follow(EdittextIndexActivity.class);
        ((EditText) input.findViewById(R.id.input_name)).setText("床头柜下");
        input.findViewById(R.id.input_next).performClick();
        assertEquals("床头柜下", changed(detail.getWindow().getDecorView(), R.id.ssk_decicedetail_position, "主卧床垫下"));
        assertTrue(get("/app/sskappdata/selsskDevice?sensorId=SSK10_3").contains("床头柜下"));

        detail.findViewById(R.id.ssk_decicedetail_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
        waitFor(detail::isFinishing);
        assertTrue(config.isFinishing());
        String left = get("/app/sskappdata/getdeviceInfobyuid");
        assertTrue(left.contains("SSK10_7") && !left.contains("SSK10_3"));
    }

    /**
     * A night's report belongs to the day it began: before noon the newest one is yesterday's,
     * and the screen opens on it; the forward arrow goes no further, the back arrow reaches a
     * day without a report.
     */
    @Test
    public void recordOpensOnLastNightAndParsesTheReport() {
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (9 - utcHour + 36) % 24 - 12)));
        try {
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DATE, -1);
            String day = new SimpleDateFormat("yyyy年MM月dd日").format(yesterday.getTime());
            SskRecordActivity record = Robolectric.buildActivity(SskRecordActivity.class).setup().get();
            assertEquals(day, text(record.getWindow().getDecorView(), R.id.tx_ssk_record_data));
            assertEquals("上床22:40", changed(record.getWindow().getDecorView(), R.id.tx_ssk_record_gobed, ""));
            assertEquals("离床06:35", text(record.getWindow().getDecorView(), R.id.tx_ssk_record_bedaway));
            assertEquals(4, ((LineData) ((LineChart) record.findViewById(R.id.form_ssk_record_sleep)).getData())
                    .getDataSetByIndex(0).getEntryCount());
            record.findViewById(R.id.img_ssk_record_data_right).performClick();
            assertEquals(day, text(record.getWindow().getDecorView(), R.id.tx_ssk_record_data));

            record.findViewById(R.id.img_ssk_record_data_left).performClick();
            waitFor(() -> "当日没有睡眠报告".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("上床 --", text(record.getWindow().getDecorView(), R.id.tx_ssk_record_gobed));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
