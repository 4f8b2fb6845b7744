/*
 * Checks three report archives by opening each list screen, waiting for its asynchronous load, and
 * following a row to its detail. No data is uploaded here, so every row comes from what the server
 * already holds for the user. The assessment test also checks that the detail WebView loads the
 * report URL for the chosen row. The kiosk test shows that a member with rid 0 gets the empty
 * view.
 */
package com.talbeza.healson.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.talbeza.healson.archive.aio.AioActivity;
import com.talbeza.healson.archive.assement.AssessmentActivity;
import com.talbeza.healson.archive.assement.AssessmentDetailActivity;
import com.talbeza.healson.archive.report.HealthReportActivity;
import com.talbeza.healson.archive.report.ShowReportActivity;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.health.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Health-examination reports, health-assessment reports, all-in-one kiosk reports. */
public class ReportArchiveTest extends ArchiveTestBase {

    @Test
    public void healthReportListOpensReportDetail() {
        // Exactly one examination report is expected.
        HealthReportActivity reports = open(HealthReportActivity.class);
        ListView list = reports.findViewById(R.id.lv);
        waitFor(() -> rows(list) == 1);
        assertEquals("血压偏高，血脂正常。", text(list, 0, R.id.tv_clu));
        assertEquals("王建国", text(list, 0, R.id.tv_doc_name));
        // The list shows the report time as month and day only.
        assertEquals("03-15", text(list, 0, R.id.tv_time));
        // The empty view stays hidden once a row has loaded.
        assertEquals(View.GONE, reports.findViewById(R.id.rl_empty).getVisibility());

        // Position 0 is passed without the header count.
        list.performItemClick(null, 0, 0);
        ShowReportActivity report = follow(ShowReportActivity.class);
        assertEquals("低盐饮食，规律作息，每周复测血压。", text(report, R.id.tv_sug));
    }

    @Test
    public void assessmentListOpensReportPageWithSession() {
        AssessmentActivity assessments = open(AssessmentActivity.class);
        ListView list = assessments.findViewById(R.id.lv);
        waitFor(() -> rows(list) == 2);
        assertEquals("2024-03-20", text(list, 0, R.id.tv_report_time));
        assertEquals("20230901-20240229", text(list, 0, R.id.tv_report_period));
        assertEquals("王建国", text(list, 0, R.id.tv_doc_name));

        // Here the header count is added, so the first data row is clicked.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detail = nextStarted(AssessmentDetailActivity.class);
        // The detail screen is built from the captured intent so its WebView loads the page.
        AssessmentDetailActivity page = Robolectric.buildActivity(AssessmentDetailActivity.class, detail).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The URL carries hasid=2, the id of the first row's assessment.
        assertEquals(HttpOperation.BASE_URL + "/healthreportmobile/tohealthreport?hasid=2", url);
        // The page answers for the logged-in session only (the WebView carries its cookie).
        assertTrue(new HttpOperation().getDatabyNet("GET", url, null).contains("PG20240320001"));
    }

    @Test
    public void aioReportsShowKioskResultsAndFamilyWithoutAccountShowsEmpty() {
        AioActivity aio = open(AioActivity.class);
        // Both the pager adapter and tv_org_name appear only after the load, so each is waited for
        // before it is read.
        waitFor(() -> ((ViewPager) aio.findViewById(R.id.vp)).getAdapter() != null);
        waitFor(() -> aio.findViewById(R.id.tv_org_name) != null);
        assertEquals("社区卫生服务中心", text(aio, R.id.tv_org_name));
        assertEquals("AIO-0001", text(aio, R.id.tv_dev_id));
        // The kiosk results list holds three entries.
        assertEquals(3, ((ListView) aio.findViewById(R.id.lv)).getAdapter().getCount());

        // A family member without an account of their own (rid 0) has no kiosk reports to ask for.
        Intent family = new Intent(RuntimeEnvironment.getApplication(), AioActivity.class)
                .putExtra("uid", 1).putExtra("fid", 7).putExtra("rid", 0);
        AioActivity none = Robolectric.buildActivity(AioActivity.class, family).setup().get();
        // The empty view is already visible right after setup, without any wait.
        assertEquals(View.VISIBLE, none.findViewById(R.id.fl_empty).getVisibility());
    }
}
