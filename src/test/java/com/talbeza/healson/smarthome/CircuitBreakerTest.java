/*
 * Exercises the smart circuit breaker screens. A breaker is bound first through the device-cloud
 * SDK and then on the app server, reached from the chooser or the breaker list, switched on,
 * renamed and unbound. After each UI step both sides are checked, the cloud's device bean and the
 * server's breaker list. A second test binds a breaker only on the server, so the cloud has no
 * such device and the detail screen takes its offline path.
 */
package com.talbeza.healson.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.talbeza.healson.Constant;
import com.talbeza.healson.yjsh.activity.AddTypeChooseActivity;
import com.talbeza.healson.yjsh.activity.CircuitBreakerListActivity;
import com.talbeza.healson.yjsh.activity.DuanluQiDetailActivity;
import com.talbeza.healson.yjsh.activity.EdittextIndexActivity;
import com.talbeza.health.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** A bound circuit breaker is listed, switched on, renamed and unbound. */
public class CircuitBreakerTest extends SmartHomeTestBase {

    @Test
    public void breakerIsSwitchedOnRenamedAndUnbound() throws Exception {
        // Binding in the cloud first yields the cloud id used below to read and update the device.
        String devId = breaker("QR-0001", "配电箱");
        AddTypeChooseActivity chooser = start(AddTypeChooseActivity.class);
        row(view(chooser, "设备类型：智能断路器")).performClick();
        CircuitBreakerListActivity list = follow(CircuitBreakerListActivity.class);
        clickIn(list, "安装位置：配电箱", R.id.item_details_add);
        DuanluQiDetailActivity detail = follow(DuanluQiDetailActivity.class);
        assertEquals("QR-0001", text(detail, R.id.dlq_decicedetail_id));
        // A freshly bound breaker has reported no power, so it shows 0 W.
        assertEquals("0 W", text(detail, R.id.dlq_decicedetail_gongl));

        click(detail, R.id.dlq_decicedetail_kaiguan);
        toast("智能断路器开启成功");
        // Switching on writes true to data point 1 in the cloud.
        assertEquals(true, TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getDps().get("1"));
        TuyaHomeSdk.newDeviceInstance(devId).publishDps("{\"19\": 40}", new IResultCallback() { // a power-only update
            public void onError(String code, String error) { }
            public void onSuccess() { }
        });
        // Lets the published update reach the detail screen.
        idle();
        ImageView icon = (ImageView) ((ViewGroup) detail.findViewById(R.id.dlq_decicedetail_kaiguan)).getChildAt(1);
        // The icon stays on: an update that carries only data point 19 does not reset the switch
        // state.
        assertEquals(R.drawable.my_switch_on, shadowOf(icon.getDrawable()).getCreatedFromResId());

        click(detail, R.id.dlq_decicedetail_positionrl);
        EdittextIndexActivity input = follow(EdittextIndexActivity.class);
        type(input, R.id.input_name, "厨房配电箱");
        click(input, R.id.input_next);
        toast("修改成功");
        assertEquals("厨房配电箱", text(detail, R.id.dlq_decicedetail_position));
        // The server copy holds the new location; this is the only breaker, hence index 0.
        assertEquals("厨房配电箱", breakers().get(0).getAsJsonObject().get("location").getAsString());

        click(detail, R.id.dlq_decicedetail_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
        toast("删除设备成功");
        assertTrue(detail.isFinishing());
        assertEquals(0, breakers().size());
        // Unbinding removes the device from the cloud as well, so no bean is left for its id.
        assertNull(TuyaHomeSdk.getDataInstance().getDeviceBean(devId));
    }

    /** A breaker bound on the server but not in the device cloud opens offline: it is not switched, and a failed unbind is shown. */
    @Test
    public void offlineBreakerIsNotSwitchedAndAFailedUnbindIsShown() throws Exception {
        // Bound only on the server, with the QR code also used as its long id; the cloud has no
        // such device.
        post("/app/cutoutSwitchDevice/appBindDevice", "uid=" + Constant.USERUID + "&orgId=0&deviceId=QR-0002"
                + "&address=杭州市西湖区文三路1号&latitude=30.25&longitude=120.16&location=阳台&deviceLongId=QR-0002");
        CircuitBreakerListActivity list = start(CircuitBreakerListActivity.class);
        clickIn(list, "安装位置：阳台", R.id.item_details_add);
        DuanluQiDetailActivity detail = follow(DuanluQiDetailActivity.class);
        toast("设备不在线");
        // The offline toast appears when the detail opens; clearing the toasts makes the next
        // check see only the toast from the switch tap.
        ShadowToast.reset();
        click(detail, R.id.dlq_decicedetail_kaiguan);
        toast("设备不在线");

        click(detail, R.id.dlq_decicedetail_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
        // The cloud reports the device missing, and the screen stays open with its loading dialog
        // dismissed.
        toast("设备不存在");
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading indicator is gone
        assertFalse(detail.isFinishing());
    }

    /** A breaker bound in the device cloud and on the server, as the breaker add flow leaves it; returns its cloud id. */
    private String breaker(String qr, String location) throws Exception {
        Map<String, Object> bind = new HashMap<>();
        bind.put("hid", qr);
        // A one-element array holds the id because the anonymous callback can only write through
        // an effectively final local; it stays null if onError is called.
        final String[] devId = new String[1];
        TuyaHomeSdk.getRequestInstance().requestWithApiName("tuya.m.nb.device.user.bind", "1.0", bind, String.class, new ITuyaDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The bind result is JSON that carries the cloud's devId.
                devId[0] = com.alibaba.fastjson.JSON.parseObject(result).getString("devId");
            }

            @Override
            public void onError(String code, String message) {
            }
        });
        // The cloud answers asynchronously, and the server binding below needs the id.
        waitFor(() -> devId[0] != null);
        // The server record links the QR code to the cloud id through deviceLongId.
        post("/app/cutoutSwitchDevice/appBindDevice", "uid=" + Constant.USERUID + "&orgId=0&deviceId=" + qr
                + "&address=杭州市西湖区文三路1号&latitude=30.25&longitude=120.16&location=" + location + "&deviceLongId=" + devId[0]);
        return devId[0];
    }

    private com.google.gson.JsonArray breakers() throws Exception {
        return json("/app/cutoutSwitchDevice/appDeviceList").getAsJsonArray("results");
    }
}
