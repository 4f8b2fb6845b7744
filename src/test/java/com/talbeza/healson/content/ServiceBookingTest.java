/*
 * Drives the booking of home services from the main screen's service tab. Plus taps on a row's
 * counter put services into the cart kept in the local database, and the bottom bar's total and
 * count follow. Settling opens the order form, which needs a time for each item, a contact phone
 * and an address before it submits and leads to the receipt. The server's order list is then read
 * directly to check what was stored, and going back from the receipt must empty the cart. A second
 * test checks the cart popup on a category's own screen.
 */
package com.talbeza.healson.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.consumption.OrderToPayActivity;
import com.talbeza.healson.consumption.SettlementFinishActivity;
import com.talbeza.healson.consumption.TotalServiceActivity;
import com.talbeza.healson.main.HealsonTwo;
import com.talbeza.healson.widget.CountLayout;
import com.talbeza.healson.yjsh.bean.DeviceAddress;
import com.talbeza.health.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Services of the service tab into the cart (local SHOP_CAR), the order with times and address, the receipt. */
public class ServiceBookingTest extends ContentSession {

    /**
     * Taps the plus image of the counter in the given row, which adds one unit of that service to
     * the cart.
     */
    private static void plus(ListView services, int row) {
        ((CountLayout) row(services, row).findViewById(R.id.cl_detailcommodity_price)).getRightImageView().performClick();
    }

    @Test
    public void cartIsOrderedAndClearedAfterTheReceipt() throws Exception {
        HealsonTwo main = logIn();
        ((RadioGroup) main.findViewById(R.id.rg_main_tab)).check(R.id.btn_service);
        waitFor(() -> main.findViewById(R.id.list_recommened) != null);
        ListView services = main.findViewById(R.id.list_recommened);
        waitFor(() -> services.getAdapter().getCount() == 3);
        View cleaning = row(services, 0);
        CountLayout count = cleaning.findViewById(R.id.cl_detailcommodity_price);
        // The test adds two of the first service and one of the third. The cart then holds two
        // distinct services and the bar counts 3 units. The total is 2 × 80.00 + 30.00 = 190.00,
        // as the receipt lines show later.
        count.getRightImageView().performClick();
        count.getRightImageView().performClick();
        plus(services, 2);
        // The cart size counts distinct services, not units.
        assertEquals(2, HealsonApplication.getHealsonApplication().getDBAdapter().getShopCar().size());
        // The price text is waited for because the bar updates after the cart changes.
        waitFor(() -> "¥190.00".equals(text(main.getWindow().getDecorView(), R.id.tx_price_commodity)));
        assertEquals("3", text(main.getWindow().getDecorView(), R.id.tx_num_commodity));

        main.findViewById(R.id.tx_settle_commodity).performClick();
        OrderToPayActivity order = follow(OrderToPayActivity.class);
        View form = order.getWindow().getDecorView();
        // The form fills the user's name and phone asynchronously, so the test waits for them.
        waitFor(() -> "赵明".equals(text(form, R.id.tx_order_servicing_name)));
        assertEquals(PHONE, text(form, R.id.tx_order_toservicie_customer_phone));
        ListView items = order.findViewById(R.id.list_activity_order);
        for (int i = 0; i < 2; i++) { // a service time for each item
            row(items, i).findViewById(R.id.ly_service_time).performClick();
            // Confirming the time dialog with its preset value sets that item's service time.
            clickButton(ShadowDialog.getLatestDialog(), "确定");
        }
        View submit = order.findViewById(R.id.tx_order_bottom_submit);
        // With the phone cleared, submitting shows the missing-contact toast and the form stays
        // open.
        type(order, R.id.tx_order_toservicie_customer_phone, "");
        tap(order, submit);
        toast("未获取联系方式");
        tap(order, submit); // again at once: the tap is ignored, the button stays usable
        assertTrue(submit.isClickable());
        type(order, R.id.tx_order_toservicie_customer_phone, PHONE);
        // The one-second sleep lets the time after the last tap pass, so the final submit is not
        // ignored the way the second tap was.
        Thread.sleep(1000);
        DeviceAddress picked = new DeviceAddress(); // as the map picker hands back the chosen place
        picked.address = "幸福路8号2幢502";
        // The address arrives as a DeviceAddress posted on the default EventBus, and the form
        // takes it from that event.
        EventBus.getDefault().post(picked);
        order.findViewById(R.id.tx_order_bottom_submit).performClick();

        SettlementFinishActivity receipt = follow(SettlementFinishActivity.class);
        View paper = receipt.getWindow().getDecorView();
        assertEquals("¥190.00", text(paper, R.id.tx_total));
        assertEquals("幸福路8号2幢502", text(paper, R.id.tx_project_cust_spend_address));
        // The receipt has one line per item, in the form units/unit price, with a blank line
        // between items.
        assertEquals("2/¥80.00\n\n1/¥30.00", text(paper, R.id.tx_print_num));

        JsonArray orders = json("/app/housekeeping/record/serviceworktask/findbyuid?status=1&pageSize=10&pageIndex=0")
                .getAsJsonObject("results").getAsJsonArray("datas");
        assertEquals(3, orders.size()); // the two new ones and an earlier booking
        JsonObject tested = orders.get(0).getAsJsonObject();
        // The third service, booked once, comes first with the address entered above. The first
        // service, with an amount of 2, comes next.
        assertEquals("上门测血压血糖", tested.get("itemName").getAsString());
        assertEquals("幸福路8号2幢502", tested.get("address").getAsString());
        assertEquals(2, orders.get(1).getAsJsonObject().get("amount").getAsInt());

        // Going back from the receipt empties the cart and returns to the main screen.
        receipt.findViewById(R.id.action_back).performClick();
        assertTrue(HealsonApplication.getHealsonApplication().getDBAdapter().getShopCar().isEmpty());
        follow(HealsonTwo.class);
    }

    /** On a category's own screen a tap on 购物车 shows the cart popup with the cart's rows. */
    @Test
    public void categoryCartShowsThePopup() throws Exception {
        HealsonTwo main = logIn();
        ((RadioGroup) main.findViewById(R.id.rg_main_tab)).check(R.id.btn_service);
        // The category grid fills only after loading, so the test waits until it has children.
        waitFor(() -> main.findViewById(R.id.recyclerview_vertical) != null
                && ((ViewGroup) main.findViewById(R.id.recyclerview_vertical)).getChildCount() > 0);
        ViewGroup categories = main.findViewById(R.id.recyclerview_vertical);
        // The first category opens its own screen, which lists one service.
        tap(main, categories.getChildAt(0).findViewById(R.id.ly_consumption_type));
        TotalServiceActivity category = follow(TotalServiceActivity.class);
        ListView services = category.findViewById(R.id.lv);
        waitForRows(services, 1); // 居家保洁
        plus(services, 0);
        // The cart icon opens the popup. It must list the one chosen service, show its count in
        // the caption and show the same total as the screen's bar.
        tap(category, category.findViewById(R.id.rl_popu_shop_car));
        assertTrue(popup().isShowing());
        assertEquals(1, ((ListView) popup().getContentView().findViewById(R.id.lv_popu_shop_car)).getAdapter().getCount());
        assertEquals("已选服务(1)", text(popup().getContentView(), R.id.tx_popu_selected_item));
        assertEquals(text(category, R.id.tx_price_commodity), text(popup().getContentView(), R.id.tx_price_commodity));
    }
}
