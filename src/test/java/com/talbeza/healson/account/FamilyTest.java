/*
 * Drives the family-member screens for a logged-in account against the server that
 * AccountTestBase's helpers reach. A member is added, edited, picked and deleted, an invalid form
 * is refused, and a follow request sent from a member's row is accepted when the other account
 * logs in. Each step acts through the real views and dialogs and hands results back with
 * receiveResult. It then checks both the list and what the server stores, read through members().
 */
package com.talbeza.healson.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talbeza.healson.archive.choose.AddFamilyActivity;
import com.talbeza.healson.archive.choose.FamilyChoiceActivity;
import com.talbeza.healson.archive.choose.UpdateFamilyActivity;
import com.talbeza.healson.login.bean.RelationBean;
import com.talbeza.healson.main.AddRelationActivity;
import com.talbeza.healson.main.HealsonTwo;
import com.talbeza.health.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Manage family members, answer a follow request. */
public class FamilyTest extends AccountTestBase {

    @Test
    public void memberIsAddedEditedPickedAndDeleted() throws Exception {
        account(PHONE, "张三");
        logIn(PHONE);
        FamilyChoiceActivity family = Robolectric.buildActivity(FamilyChoiceActivity.class).setup().get();
        // The member list is the first fragment's root view; row 0 is the logged-in user and
        // members start at row 1.
        ListView list = (ListView) family.getSupportFragmentManager().getFragments().get(0).getView();
        family.findViewById(R.id.ll_title_right_img).performClick();
        Intent add = nextStarted(AddFamilyActivity.class);
        addMember(Robolectric.buildActivity(AddFamilyActivity.class, add).setup().get(), "170");
        toast("添加成员成功");
        // The started intent comes back with result code 100, after which the family screen
        // reloads; waitFor polls until the new row shows.
        shadowOf(family).receiveResult(add, 100, new Intent());
        waitFor(() -> list.getAdapter().getCount() == 2);
        RelationBean member = (RelationBean) list.getAdapter().getItem(1);
        assertEquals("张母", member.getFusername());
        assertEquals("1955-03-08", member.getFuserbrithday());

        // Edit: sex and height changed, level and relation kept.
        longClick(list, 1).clickOnItem(0);
        Intent edit = nextStarted(UpdateFamilyActivity.class);
        UpdateFamilyActivity update = Robolectric.buildActivity(UpdateFamilyActivity.class, edit).setup().get();
        type(update, R.id.et_shengao, "160");
        update.findViewById(R.id.sex_nv).performClick();
        update.findViewById(R.id.btn_save).performClick();
        toast("修改成员成功");
        shadowOf(family).receiveResult(edit, 300, new Intent());
        waitFor(() -> ((RelationBean) list.getAdapter().getItem(1)).getFuserheight() == 160f);
        // After the female button the server keeps fusersex 1, while relationtype and fuserlevel
        // keep the values the add form stored.
        JsonObject stored = members().get(0).getAsJsonObject();
        assertEquals(1, stored.get("fusersex").getAsInt());
        assertEquals("2", stored.get("relationtype").getAsString());
        assertEquals("1", stored.get("fuserlevel").getAsString());

        // Pick: the member goes back to the caller.
        list.performItemClick(null, 1, 1);
        // A plain tap on a member ends the screen with CHOOSE_FAMILY_RESULT and the member's name
        // and id as extras.
        assertEquals(FamilyChoiceActivity.CHOOSE_FAMILY_RESULT, shadowOf(family).getResultCode());
        assertEquals("张母", shadowOf(family).getResultIntent().getStringExtra("name"));
        assertEquals(member.getId(), shadowOf(family).getResultIntent().getIntExtra("fid", -1));

        longClick(list, 1).clickOnItem(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("删除成功");
        // Only the user's own row is left, and the server holds no members.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(0, members().size());
    }

    @Test
    public void memberWithMissingFieldOrBadHeightIsNotAdded() throws Exception {
        account(PHONE, "张三");
        logIn(PHONE);
        AddFamilyActivity add = Robolectric.buildActivity(AddFamilyActivity.class).setup().get();
        add.findViewById(R.id.btn_save).performClick();
        toast("所有信息不能为空!");
        // The empty form is refused first. The same screen is then filled with height 49, which is
        // refused too, so it stays open and nothing is stored.
        addMember(add, "49");
        toast("请输入正确的身高!");
        assertFalse(add.isFinishing());
        assertEquals(0, members().size());
    }

    @Test
    public void followedMemberAcceptsRequestOnLogin() throws Exception {
        account(PHONE, "张三");
        account(OTHER, "李四");
        // A member as the add screen leaves it on the server.
        get("/app/familyhealth/addMember?fusername=%E5%BC%A0%E6%AF%8D&fusersex=1&fuserbrithday=1955-03-08"
                + "&fuserheight=160&fuserlevel=1&relationtype=2", PHONE);
        logIn(PHONE);
        // re-created (after a rotation, say), the screen still lists the user and the member
        FamilyChoiceActivity family = Robolectric.buildActivity(FamilyChoiceActivity.class).setup().recreate().get();
        ListView list = (ListView) family.getSupportFragmentManager().getFragments().get(0).getView();
        // Both rows are present right after recreation, with no wait for a reload.
        assertEquals(2, list.getAdapter().getCount());
        longClick(list, 1).clickOnItem(2);
        AlertDialog follow = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) follow.findViewById(R.id.dialog_qinqing_phone_et)).setText(OTHER);
        ((TextView) follow.findViewById(R.id.dialog_qinqing_liuyan_et)).setText("妈妈, 关注一下");
        follow.findViewById(R.id.dialog_qinqing_sure_tv).performClick();
        toast("关注请求发送成功");

        // The followed account sees the request when it logs in, and agrees.
        Intent next = logIn(OTHER);
        assertEquals(AddRelationActivity.class.getName(), next.getComponent().getClassName());
        AddRelationActivity answer = Robolectric.buildActivity(AddRelationActivity.class, next).setup().get();
        ListView requests = answer.findViewById(R.id.querry_relation_listview);
        android.view.View row = requests.getAdapter().getView(0, null, requests);
        assertEquals("张三", ((TextView) row.findViewById(R.id.item_querry_relation_name)).getText().toString());
        assertEquals("妈妈, 关注一下", ((TextView) row.findViewById(R.id.item_querry_relation_liuyan)).getText().toString());
        row.findViewById(R.id.item_querry_relation_yes).performClick();
        toast("处理成功");
        nextStarted(HealsonTwo.class);
        assertTrue(answer.isFinishing());
        // Accepting sets the member record kept for PHONE to status 2.
        JsonObject member = members().get(0).getAsJsonObject();
        assertEquals(2, member.get("status").getAsInt());
        assertEquals("张母", member.get("fusername").getAsString());
    }

    /** Fills the add form as a user would (birthday from the date picker) and saves. */
    private static void addMember(AddFamilyActivity add, String height) {
        type(add, R.id.et_name, "张母");
        type(add, R.id.et_shengao, height);
        add.findViewById(R.id.et_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestDialog();
        // DatePicker months start at 0, so month 2 is March and the stored birthday reads
        // 1955-03-08.
        picker.updateDate(1955, 2, 8);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the main looper run what the click queued, so the birthday is in place before
        // saving.
        shadowOf(Looper.getMainLooper()).idle();
        Spinner relation = add.findViewById(R.id.spinner_guanxi);
        // The relation is chosen by its text rather than by a fixed index; with no break, the last
        // matching entry would win.
        for (int i = 0; i < relation.getCount(); i++) {
            if ("母亲".equals(relation.getItemAtPosition(i))) {
                relation.setSelection(i);
            }
        }
        add.findViewById(R.id.btn_save).performClick();
    }

    private static ShadowAlertDialog longClick(ListView list, int position) {
        // The listener is called directly with a null view and the position as id; the menu it
        // opens is the latest alert dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The family members the server keeps for PHONE. */
    private JsonArray members() throws Exception {
        String body = get("/app/familyhealth/buildrelationstatus", PHONE);
        // Members are read from results.send in the server's relation-status reply.
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("results").getAsJsonArray("send");
    }
}
