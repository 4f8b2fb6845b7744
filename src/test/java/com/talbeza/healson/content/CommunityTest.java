/*
 * Each test logs in as the demo account, opens the community screen from the "my" tab, and works
 * through the UI. Each then checks the outcome against the server's JSON endpoints. The tab helper
 * reads a section's list through the pager's fragment and can only be used once the pager has its
 * adapter. The tests cover posting a topic with a gallery picture, then commenting, sharing and
 * praising. They also cover loading a second page into a section.
 */
package com.talbeza.healson.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talbeza.healson.bbs.CommunityCommonFragment;
import com.talbeza.healson.bbs.CommunityDetailTwoActivity;
import com.talbeza.healson.bbs.HealCommunityActivity;
import com.talbeza.healson.bbs.PublicTopicActivity;
import com.talbeza.healson.entry.Comment;
import com.talbeza.healson.entry.Community;
import com.talbeza.healson.main.HealsonTwo;
import com.talbeza.healson.widget.TopicSectionDlg;
import com.talbeza.health.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Community topics by section, posting a topic with a picture, comments, praise and share. */
public class CommunityTest extends ContentSession {

    /**
     * The fragment's view must already exist, so the helper waits for the pager adapter before
     * getting the fragment at index and its list.
     */
    private static ListView tab(HealCommunityActivity bbs, int index) {
        ViewPager pager = bbs.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.list);
    }

    @Test
    public void topicWithPictureIsPostedToItsSection() throws Exception {
        HealCommunityActivity bbs = openFromMy(logIn(), R.id.rl_bbs, HealCommunityActivity.class);
        // Waiting for the existing topic makes sure the screen has loaded before the post button
        // is used.
        waitForRows(tab(bbs, 0), 1);
        bbs.findViewById(R.id.ll_title_right_img).performClick();
        PublicTopicActivity post = follow(PublicTopicActivity.class);

        post.findViewById(R.id.tsection).performClick();
        TopicSectionDlg sections = (TopicSectionDlg) ShadowDialog.getLatestDialog();
        // Item 1 is the 慢病互助 section, channel 32, the listing queried below.
        sections.getListView().performItemClick(null, 1, 1);
        assertEquals("慢病互助", text(post.getWindow().getDecorView(), R.id.tsection));
        ((EditText) post.findViewById(R.id.ttitle)).setText("测血糖的时间怎么选");
        ((EditText) post.findViewById(R.id.tcontent)).setText("空腹和餐后两小时各测一次。");
        // a picture from the gallery: a small image where the picked photo would be
        File photo = new File(post.getCacheDir(), "walk.png");
        // A real 8x8 PNG is written so the returned file Uri points to an image the post screen
        // can read and upload.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        post.findViewById(R.id.pic).performClick();
        clickButton(ShadowDialog.getLatestDialog(), "从相册选择");
        Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The gallery result is delivered as RESULT_OK with the file's Uri, as a picker would
        // return it.
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        post.findViewById(R.id.btn_public).performClick();
        // The post screen finishes only after publishing, so its finishing marks that the post was
        // sent.
        waitFor(post::isFinishing);

        JsonArray topics = json("/app/community/listByChannelID/32?pageIndex=0&pageSize=10")
                .getAsJsonObject("results").getAsJsonArray("datas");
        // The channel lists newest first, so the new topic is at index 0.
        JsonObject mine = topics.get(0).getAsJsonObject();
        assertEquals("测血糖的时间怎么选", mine.get("title").getAsString());
        assertEquals("空腹和餐后两小时各测一次。", mine.get("content").getAsString());
        // The author is the name the demo account was registered with.
        assertEquals("赵明", mine.get("author").getAsString());
        assertTrue(mine.get("picUrl").getAsString(), mine.get("picUrl").getAsString().endsWith("/walk.png"));
        // Two topics: the section's existing one plus the one just posted.
        assertEquals(2, topics.size());
    }

    @Test
    public void topicIsCommentedSharedAndPraisedOnce() throws Exception {
        HealCommunityActivity bbs = openFromMy(logIn(), R.id.rl_bbs, HealCommunityActivity.class);
        ListView list = tab(bbs, 0);
        waitForRows(list, 1);
        clickRow(list, 0);
        CommunityDetailTwoActivity topic = follow(CommunityDetailTwoActivity.class);
        ListView comments = topic.findViewById(R.id.list);
        // The topic already has one comment before this test adds another.
        waitForRows(comments, 1);

        topic.findViewById(R.id.btn_pj).performClick();
        Dialog comment = ShadowDialog.getLatestDialog();
        ((TextView) comment.findViewById(R.id.msg)).setText("我也在坚持快走");
        comment.findViewById(R.id.btn_ok).performClick();
        toast(topic.getString(R.string.comment_ok));
        // The new comment becomes the first data row of the comment list.
        assertEquals("我也在坚持快走", ((Comment) comments.getAdapter().getItem(comments.getHeaderViewsCount())).getComment());
        topic.findViewById(R.id.btn_pshare).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(topic).getNextStartedActivity().getAction());
        leave(topic); // only looked at: not praised

        // The topic is opened again, from the same list, for the praise.
        clickRow(list, 0);
        topic = follow(CommunityDetailTwoActivity.class);
        topic.findViewById(R.id.cgood).performClick();
        toast("点赞成功");
        // The praise count rises from 2 to 3 after one praise.
        assertEquals("3", text(topic.getWindow().getDecorView(), R.id.cgood));
        topic.findViewById(R.id.cgood).performClick();
        // A second tap is refused, so the count stays at 3.
        toast("您已经赞过了");

        JsonArray kept = json("/app/topic/comment/3101").getAsJsonArray("results");
        // The server keeps two comments, and the new one is listed first.
        assertEquals(2, kept.size());
        assertEquals("赵明", kept.get(0).getAsJsonObject().get("author").getAsString());
        JsonObject listed = json("/app/community/listByChannelID/31?pageIndex=0&pageSize=10")
                .getAsJsonObject("results").getAsJsonArray("datas").get(0).getAsJsonObject();
        // The server's count is also 3, so the earlier visit without a tap and the refused second
        // tap added nothing.
        assertEquals(3, listed.get("praiseCount").getAsInt());
    }

    @Test
    public void laterPagesAreAddedBelowTheFirst() throws Exception {
        HealsonTwo main = logIn();
        for (int i = 1; i <= 11; i++) { // eleven more topics in the second section, ten to a page
            // Publish dates rise with i, so t11 is the newest topic in the section.
            json("/app/community/publish?cid=32&title=t" + i + "&content=c" + i + "&author=" + PHONE
                    + "&publishDate=2024-04-" + (10 + i) + "%2008:00:00");
        }
        HealCommunityActivity bbs = openFromMy(main, R.id.rl_bbs, HealCommunityActivity.class);
        ViewPager pager = bbs.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null);
        CommunityCommonFragment second = (CommunityCommonFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
        ListView list = second.getView().findViewById(R.id.list);
        // The first page holds ten rows.
        waitForRows(list, 10);
        // Calling onLoadMore directly stands in for the pull-up gesture.
        second.onLoadMore(); // pulled up at the end of the list
        // The count is 12: eleven new topics plus the one the section already had. The second
        // page's two rows are added below the first ten.
        waitForRows(list, 12);
        assertEquals("t11", ((Community) list.getAdapter().getItem(list.getHeaderViewsCount())).getTitle());
        // The oldest topic, the one already there, ends up last, at data index 11.
        assertEquals("胰岛素笔针头多久换一次？", ((Community) list.getAdapter().getItem(list.getHeaderViewsCount() + 11)).getTitle());
    }
}
