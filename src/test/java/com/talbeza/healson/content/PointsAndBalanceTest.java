/*
 * Checks the points screen, the card balance screen and the QR code pager of a logged-in user,
 * each opened from the My tab. The points test first calls the server's JSON endpoints directly to
 * post a topic and cancel a booking, which gives the points screen one gain and one deduction to
 * add up. The balance tests read the totals and the record list. The last test stops and restarts
 * the server between two pulls to show that a page that failed is asked for again, not skipped.
 */
package com.talbeza.healson.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talbeza.healson.main.HealsonTwo;
import com.talbeza.healson.more.MyBalanceActivity;
import com.talbeza.healson.more.MyQrcodeActivity;
import com.talbeza.healson.more.score.ScoreActivity;
import com.talbeza.healson.more.score.ScoreRuleActivity;
import com.talbeza.health.R;

import org.junit.Test;

import java.net.URLEncoder;
import java.util.Collections;

/** Points with their rules, the card balance, the two personal QR codes. */
public class PointsAndBalanceTest extends ContentSession {

    @Test
    public void pointsAddUpGainsAndDeductions() throws Exception {
        HealsonTwo main = logIn();
        // earlier this month the user posted a topic (+5) and cancelled a booking (-2), as those screens send it
        json("/app/community/publish?cid=31&title=" + URLEncoder.encode("晨练打卡", "UTF-8")
                + "&content=" + URLEncoder.encode("今天走了八千步", "UTF-8") + "&author=" + PHONE);
        // Takes the id of the first booked order (status=1) on the first page, so that the cancel
        // below acts on an order that exists.
        int booked = json("/app/housekeeping/record/serviceworktask/findbyuid?status=1&pageSize=5&pageIndex=0")
                .getAsJsonObject("results").getAsJsonArray("datas").get(0).getAsJsonObject().get("id").getAsInt();
        // The cancel uses status 8 and a URL-encoded reason. Together with the topic, the month
        // has +5 and -2.
        json("/app/housekeeping/record/cancel?id=" + booked + "&status=8&reason=" + URLEncoder.encode("改期", "UTF-8"));

        ScoreActivity points = openFromMy(main, R.id.rl_score, ScoreActivity.class);
        View screen = points.getWindow().getDecorView();
        waitForRows(points.findViewById(R.id.lv), 2);
        assertEquals("5", text(screen, R.id.tv_score_total)); // gains only
        // Both the month figure and the current figure are the net 5 - 2 = 3, while the total
        // above counts only the +5.
        assertEquals("3", text(screen, R.id.tv_score_month));
        assertEquals("3", text(screen, R.id.tv_score_now));
        // The cancellation was made after the topic and is shown in row 0.
        assertEquals("取消工单", text(row(points.findViewById(R.id.lv), 0), R.id.tv_score_rule));

        // The title bar's right text opens the rules screen, which has four rules; the first is
        // for posting a topic.
        points.findViewById(R.id.ll_title_right_text).performClick();
        ScoreRuleActivity rules = follow(ScoreRuleActivity.class);
        ListView list = rules.findViewById(R.id.lv);
        waitForRows(list, 4);
        assertEquals("发表话题", text(row(list, 0), R.id.tv_name));
    }

    @Test
    public void balanceAndQrCodesOfTheUser() {
        HealsonTwo main = logIn();
        MyBalanceActivity balance = openFromMy(main, R.id.rl_balance, MyBalanceActivity.class);
        View screen = balance.getWindow().getDecorView();
        // The test waits on the balance text because the amounts arrive asynchronously. Here
        // 120.00 is the recharge of 200.00 minus the spending of 80.00, both checked next.
        waitFor(() -> "余额：120.00".equals(text(screen, R.id.tv_balance_balance)));
        assertEquals("充值：200.00", text(screen, R.id.tv_balance_recharge));
        assertEquals("消费：80.00", text(screen, R.id.tv_balance_pay));
        RecyclerView records = balance.findViewById(R.id.balance_list);
        assertEquals(2, records.getAdapter().getItemCount());
        // The balance screen is closed before the QR screen is opened from the same main activity.
        leave(balance);

        MyQrcodeActivity qr = openFromMy(main, R.id.rl_qr, MyQrcodeActivity.class);
        View page = qr.getWindow().getDecorView();
        // The caption ends with the page number counted from 1, so pager item 0 shows /1.
        assertEquals("赵明二维码/1", text(page, R.id.image_name));
        ViewPager pager = qr.findViewById(R.id.my_qrcode_vp);
        ImageView code = pager.getChildAt(0).findViewById(R.id.qr_view);
        // The first page's image must hold a generated bitmap.
        assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());
        // The right arrow moves to item 1 and the caption to /2. A second tap only shows the
        // last-page toast, so there are exactly two codes.
        qr.findViewById(R.id.image_right).performClick();
        assertEquals("赵明二维码/2", text(page, R.id.image_name));
        assertEquals(1, pager.getCurrentItem());
        qr.findViewById(R.id.image_right).performClick();
        toast("已经是最后一张");
    }

    /** A balance page that failed to load is the one the next pull asks for again. */
    @Test
    public void balancePageFailedIsLoadedOnTheNextPull() throws Exception {
        HealsonTwo main = logIn();
        // ten more card payments, as the pay screen sends them: 12 records, pages of 5
        post("/res/admin/housekeeping/record/addtraderecord", "itemIds=" + String.join("@", Collections.nCopies(10, "2"))
                + "&itemAmounts=" + String.join("@", Collections.nCopies(10, "1"))
                + "&itemActualPrices=" + String.join("@", Collections.nCopies(10, "15")));
        MyBalanceActivity balance = openFromMy(main, R.id.rl_balance, MyBalanceActivity.class);
        RecyclerView records = balance.findViewById(R.id.balance_list);
        // With 12 records in pages of 5, the pages hold 5, 5 and 2, and only the first is loaded
        // here.
        waitFor(() -> records.getAdapter() != null && records.getAdapter().getItemCount() == 5);

        // The port is kept so the server can come back on the same address the app calls.
        int port = server.getPort();
        server.stop(); // page 2 fails
        // This pull asks for page 2 while the server is down, which shows the network error toast.
        pullUp(records);
        toast("获取数据失败，请检查网络连接");
        server.start(port);
        // After the restart this pull must ask for page 2 again, giving 10 rows. If the failed
        // request had still moved the page index on, page 3 would add only 2 rows, for 7.
        pullUp(records);
        waitFor(() -> records.getAdapter().getItemCount() > 5);
        assertEquals(10, records.getAdapter().getItemCount()); // page 2, not page 3
    }
}
