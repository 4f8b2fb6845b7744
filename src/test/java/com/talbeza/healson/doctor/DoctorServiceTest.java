/*
 * Covers a doctor's detail page as reached from the "my doctors" list: buying a health service,
 * commenting, what an expired or full service refuses, and sharing one's doctors with a family
 * account. openDoctor finds a row by the doctor's real name in the owned-doctors fragment, scrolls
 * to it and taps it. DoctorChatTest uses it too. Each test logs in or registers its own account
 * first, and checks outcomes both on screen and through server queries.
 */
package com.talbeza.healson.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.doctor.info.DoctorInfo;
import com.talbeza.healson.doctor.info.ServiceComment;
import com.talbeza.healson.doctor.shared.DoctorSharedFrg;
import com.talbeza.healson.main.HealsonTwo;
import com.talbeza.healson.msg.SharedDocBean;
import com.talbeza.healson.msg.ShowMsgActivity;
import com.talbeza.health.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A doctor's page from "my doctors" (the 我的 tab's 我的医生), buying the doctor's health service, commenting on it, sharing one's doctors. */
public class DoctorServiceTest extends AppDriver {

    /** Opens the doctor named {@code name} from the "my doctors" list of the 我的医生 screen, as a tap on its row does. */
    static DoctorDetailActivity openDoctor(String name) {
        // A fresh MyDoctorActivity each call, so no earlier list state carries over.
        return openDoctor(start(MyDoctorActivity.class), name);
    }

    /**
     * The list fills after an async load, so the name is awaited first. setSelection followed by
     * idle lays the row out; its child index is the adapter position minus the first visible one,
     * so position 7 with position 5 first on screen is child 2.
     */
    static DoctorDetailActivity openDoctor(MyDoctorActivity screen, String name) {
        ListView list = screen.findViewById(R.id.frg_doctor_owned).findViewById(R.id.lv);
        waitFor(() -> position(list, name) >= 0);
        list.setSelection(position(list, name));
        idle();
        tap(screen, list.getChildAt(position(list, name) - list.getFirstVisiblePosition()));
        return follow(DoctorDetailActivity.class);
    }

    /**
     * The first adapter position whose DoctorInfo real name equals name, or -1; callers wait for a
     * non-negative value before using it.
     */
    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof DoctorInfo && name.equals(((DoctorInfo) item).getRealName())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void fromTheMyTabBuyARecommendedDoctorsServiceAndSendAText() throws Exception {
        // A brand-new account, so it holds no service before the purchase.
        account("13900000811", "孙丽");
        HealsonTwo main = start(HealsonTwo.class, logIn("13900000811"));
        tap(main, main.findViewById(R.id.btn_my));
        tap(main, main.findViewById(R.id.rl_doctor));
        DoctorDetailActivity detail = openDoctor(follow(MyDoctorActivity.class), "王建国");
        View page = detail.getWindow().getDecorView();
        waitFor(() -> text(page, R.id.tv_service_name).equals("慢病管理月度服务"));
        assertEquals(View.GONE, page.findViewById(R.id.ll_tab).getVisibility());

        tap(detail, page.findViewById(R.id.btn_buy_service));
        // Confirms the purchase in the dialog the buy button opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The service-time line appears on the page only once the purchase has gone through.
        waitFor(() -> text(page, R.id.tv_month_service).startsWith("服务时间："));
        // After this purchase, the server lists the service's remaining-patient count as 11.
        assertTrue(get("/init/admin/doctorpatient/listhealthservice?doctorUID=9001")
                .contains("\"leftPatinetNum\":11"));

        tap(detail, page.findViewById(R.id.rl_msg));
        ShowMsgActivity chat = follow(ShowMsgActivity.class);
        type(chat, R.id.et_send, "您好，想请您看看我的血压");
        tap(chat, chat.findViewById(R.id.tv_send));
        waitFor(() -> get("/init/admin/messagecenter/listmessagebypage?pageIndex=0&pageSize=30&targetUID=9001")
                .contains("\"content\":\"您好，想请您看看我的血压\""));
    }

    @Test
    public void commentOnTheDoctorOfACurrentService() throws Exception {
        loggedIn("13900000801"); // a current service with 王建国
        DoctorDetailActivity detail = openDoctor("王建国");
        View page = detail.getWindow().getDecorView();
        // The overall rating before this account's comment.
        assertEquals("综合评价:5.0", text(page, R.id.tv_star));

        page.findViewById(R.id.tv_comment).performClick();
        DocWriteCommentActivity write = follow(DocWriteCommentActivity.class);
        ((RatingBar) write.findViewById(R.id.rb_recommend)).setRating(4);
        ((RatingBar) write.findViewById(R.id.rb_medical)).setRating(3);
        ((RatingBar) write.findViewById(R.id.rb_service)).setRating(5);
        ((EditText) write.findViewById(R.id.et_comment)).setText("回复及时&很专业");
        write.findViewById(R.id.btn_submit).performClick();
        // The form reports success with a toast; it is then finished by hand and its result code
        // is passed to the detail page with no intent, which makes the page reload its comments.
        toast("提交成功");
        write.finish();
        shadowOf(detail).receiveResult(new Intent(detail, DocWriteCommentActivity.class), shadowOf(write).getResultCode(), null);

        ListView comments = detail.findViewById(R.id.lv);
        // Three comments once the new one is loaded; being last, it sits at position 2.
        waitFor(() -> comments.getCount() == 3);
        ServiceComment mine = (ServiceComment) comments.getItemAtPosition(2);
        assertEquals("回复及时&很专业", mine.getContent());
        // (5+4)/2, (5+3)/2 and (5+5)/2 averaged: 4.5
        assertEquals("综合评价:4.5", text(page, R.id.tv_star));
    }

    @Test
    public void expiredServiceBlocksCommentsAndAFullServiceCannotBeBought() throws Exception {
        loggedIn("13900000801"); // bought 李淑华's one-month service 60 days ago
        DoctorDetailActivity detail = openDoctor("李淑华");
        View page = detail.getWindow().getDecorView();
        // The service name shows that the page has loaded before the comment link is tried.
        waitFor(() -> text(page, R.id.tv_service_name).equals("全科健康咨询服务"));

        page.findViewById(R.id.tv_comment).performClick();
        // With the service expired, the comment link only toasts a "buy this doctor's service"
        // message and opens no form.
        assertEquals("请购买该医生的服务！", ShadowToast.getTextOfLatestToast());
        // The buy button is disabled because the service is full.
        assertFalse(page.findViewById(R.id.btn_buy_service).isEnabled());
        detail.buy(); // a stale screen still asks: the server refuses
        toast("该服务名额已满");
    }

    @Test
    public void shareMyDoctorsWithAFamilyAccountThenStop() throws Exception {
        // The receiving account must exist before doctors can be shared with it.
        register("13900000814");
        loggedIn("13900000813");
        MyDoctorActivity screen = start(MyDoctorActivity.class);
        DoctorSharedFrg shared = (DoctorSharedFrg) screen.getSupportFragmentManager().findFragmentById(R.id.frg_doctor_shared);
        ListView list = shared.getView().findViewById(R.id.lv);
        // The add dialog works from the application's shared-doctor list, so that list must have
        // loaded.
        waitFor(() -> HealsonApplication.getSharedDocBeans() != null);

        shared.getView().findViewById(R.id.ll_add).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        View form = add.getWindow().getDecorView();
        // The dialog is measured and laid out by hand at 480×800 so its spinner has a size and can
        // take a selection.
        form.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        form.layout(0, 0, 480, 800); // the spinner shows its first choice
        ((Spinner) add.findViewById(R.id.spinner_relation)).setSelection(1, false);
        // A second layout pass applies the new spinner choice, and idle runs its pending selection
        // callback.
        form.layout(0, 0, 480, 800);
        idle();
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900000813");
        ((EditText) add.findViewById(R.id.et_name)).setText("妈妈");
        add.findViewById(R.id.btn_ok).performClick();
        // The account's own number is refused with a toast.
        assertEquals("不能输入本账户号码", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900000814");
        add.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> list.getCount() == 1);
        SharedDocBean share = (SharedDocBean) list.getItemAtPosition(0);
        assertEquals("妈妈", share.getReceivername());
        // Spinner position 1 is stored as relation type "2".
        assertEquals("2", share.getRelationtype());

        // The row is built straight from the adapter so its relation icon can be clicked without
        // laying out the list.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.iv_relation).performClick();
        // Confirms stopping the share; the list then empties and the server's sharer list is
        // empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitFor(() -> list.getCount() == 0);
        assertTrue(post("/app/share/getSharer", "uid=0").contains("\"results\":[]"));
    }
}
