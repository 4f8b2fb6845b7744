/*
 * Walks a user's service orders through the order list screen. The tests cancel a booked order,
 * evaluate a finished one, open its photos, then check the all-orders tab and what the server
 * kept. Status numbers are read from the list items: 5 for the order left in the booked tab, 6 in
 * the tab of orders to evaluate, and 7 after evaluation; the final query for 7 and 8 returns the
 * cancelled and the evaluated order. Rows are read both from the adapter and from the views on
 * screen, so the list must be laid out before any button in a row is clicked. The second test
 * cancels from the order's own page and checks that a reason containing & and + reaches the server
 * unchanged.
 */
package com.talbeza.healson.content;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talbeza.healson.serviceorder.EvaluationOrderActivity;
import com.talbeza.healson.serviceorder.OrderEvaluatedActivity;
import com.talbeza.healson.serviceorder.OrderToServerActivity;
import com.talbeza.healson.serviceorder.ServiceOrderListActivity;
import com.talbeza.healson.serviceorder.ShowPhotodelActivity;
import com.talbeza.healson.serviceorder.bean.JzServiceWorkInfoBean;
import com.talbeza.healson.view.HorizontalListView;
import com.talbeza.health.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Work orders by state, cancelling a booked one, evaluating a finished one, its photos. */
public class WorkOrderTest extends ContentSession {

    /**
     * Returns the bean behind a data row, adding the header count so that row 0 is the first
     * order.
     */
    private static JzServiceWorkInfoBean order(ListView list, int row) {
        return (JzServiceWorkInfoBean) list.getAdapter().getItem(row + list.getHeaderViewsCount());
    }

    /** A row as the list shows it on screen. */
    private static View shown(ListView list, int row) {
        // Turns a data row into a child index by adding the headers and subtracting the first
        // visible position. For example, with one header and the list at the top, row 0 is child
        // 1. The result is null when that row has no view attached.
        return list.getChildAt(row + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    private static int star(View row, int id) {
        // Returns the drawable resource that the star view's background was created from, which
        // tells lit stars from gray ones.
        return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void bookedOrderIsCancelledAndFinishedOneEvaluated() throws Exception {
        ServiceOrderListActivity orders = openFromMy(logIn(), R.id.rl_service, ServiceOrderListActivity.class);
        View screen = orders.getWindow().getDecorView();
        ListView list = orders.findViewById(R.id.mlv_server_myorder);
        // the tab of orders booked or in service, and the count of finished ones to evaluate
        waitForRows(list, 2);
        // One finished order waits for evaluation and two are booked or in service.
        waitFor(() -> "1".equals(text(screen, R.id.tx_plan_count)));
        assertEquals("2", text(screen, R.id.tx_servicng_count));
        // the orders show on screen: the list and its first row have height
        waitFor(() -> list.getHeight() > 0 && shown(list, 0) != null && shown(list, 0).getHeight() > 0);
        View booked = row(list, 1);
        assertEquals("未派单", text(booked, R.id.tx_status));
        // The second row's return button opens the cancel dialog, and the reason typed there is
        // sent with the cancel.
        booked.findViewById(R.id.rl_return_order).performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        ((EditText) cancel.findViewById(R.id.tx_content_reason)).setText("临时有事");
        cancel.findViewById(R.id.tx_popu_ensure).performClick();
        // The cancelled order leaves this tab, so one row remains, and its status is 5.
        waitForRows(list, 1);
        assertEquals(5, order(list, 0).getStatus());

        // The plan tab reuses the same ListView. Waiting for status 6 holds until the finished
        // order has replaced the old row.
        tap(orders, orders.findViewById(R.id.rl_plan_count));
        waitFor(() -> order(list, 0).getStatus() == 6);
        row(list, 0).findViewById(R.id.rl_finishorder).performClick();
        EvaluationOrderActivity evaluation = follow(EvaluationOrderActivity.class);
        // Submitting with no star chosen shows the choose-satisfaction toast and stays on the
        // page.
        evaluation.findViewById(R.id.tx_evaluation).performClick();
        toast("请选择满意度!");
        evaluation.findViewById(R.id.tx_evaluation_img4).performClick(); // four stars of five
        assertEquals("满意", text(evaluation.getWindow().getDecorView(), R.id.tx_evaluation_interviewLevel));
        ((EditText) evaluation.findViewById(R.id.ed_order_evaluation)).setText("打扫很干净");
        evaluation.findViewById(R.id.tx_evaluation).performClick();
        OrderEvaluatedActivity evaluated = follow(OrderEvaluatedActivity.class);

        // its photos: a tap opens the viewer on that photo
        HorizontalListView photos = evaluated.findViewById(R.id.hrv_h);
        assertEquals(2, photos.getAdapter().getCount());
        // The row for the second photo is built through the adapter and clicked. The viewer gets
        // that photo's index and the list of photo URLs, each made absolute with the server's
        // port.
        photos.getAdapter().getView(1, null, photos).findViewById(R.id.rl_content_ord).performClick();
        ShowPhotodelActivity photo = follow(ShowPhotodelActivity.class);
        assertEquals(1, photo.getIntent().getIntExtra("position", -1));
        assertEquals("http://127.0.0.1:" + server.getPort() + "/res/img/work2.jpg",
                photo.getIntent().getStringArrayListExtra("photo_attach").get(1));

        // all orders: the evaluated one shows its four stars, the cancelled one its state
        tap(orders, orders.findViewById(R.id.rl_all_order));
        waitForRows(list, 3);
        assertEquals("已取消", text(row(list, 1), R.id.tx_status));
        assertEquals(7, order(list, 2).getStatus());
        View rated = row(list, 2);
        // Four of five stars are lit, so star 4 is light and star 5 is gray.
        assertEquals(R.drawable.icon_order_star_light, star(rated, R.id.img_order_finish_4));
        assertEquals(R.drawable.icon_order_star_gray, star(rated, R.id.img_order_finish_5));

        // This reads back the orders in states 7 and 8. The cancelled order comes first and the
        // evaluated one second.
        JsonArray kept = json("/app/housekeeping/record/serviceworktask/findbyuid?status=7,8&pageSize=10&pageIndex=0")
                .getAsJsonObject("results").getAsJsonArray("datas");
        JsonObject rating = kept.get(1).getAsJsonObject();
        // The four stars chosen above are stored as satisfactionLevel 1, and the typed remark is
        // kept as interview.
        assertEquals(1, rating.get("satisfactionLevel").getAsInt());
        assertEquals("打扫很干净", rating.get("interview").getAsString());
        assertEquals("临时有事", kept.get(0).getAsJsonObject().get("cancelReason").getAsString());
    }

    @Test
    public void bookedOrderIsCancelledFromItsPageWithTheReasonAsTyped() {
        ServiceOrderListActivity orders = openFromMy(logIn(), R.id.rl_service, ServiceOrderListActivity.class);
        ListView list = orders.findViewById(R.id.mlv_server_myorder);
        waitForRows(list, 2);
        clickRow(list, 1);
        OrderToServerActivity page = follow(OrderToServerActivity.class);
        page.findViewById(R.id.tx_cancel_order).performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        ((EditText) cancel.findViewById(R.id.tx_content_reason)).setText("家里有事&改约+1天");
        cancel.findViewById(R.id.tx_popu_ensure).performClick();
        // The page finishes once the cancel has gone through.
        waitFor(page::isFinishing);

        JsonArray cancelled = json("/app/housekeeping/record/serviceworktask/findbyuid?status=8&pageSize=10&pageIndex=0")
                .getAsJsonObject("results").getAsJsonArray("datas");
        assertEquals("家里有事&改约+1天", cancelled.get(0).getAsJsonObject().get("cancelReason").getAsString());
    }
}
