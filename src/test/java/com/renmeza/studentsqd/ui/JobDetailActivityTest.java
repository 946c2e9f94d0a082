/*
 * Tests the job detail screen against the in-memory cloud. Before each test it seeds an author and
 * a job with every detail field set. open() starts the screen with the job as the "item" extra.
 * comments() reads the rendered comment texts, and send() fills and submits the latest comment
 * popup. The tests cover detail display, dial, share and collect, thirty-per-page comments
 * filtered by job, the login gate for visitors, and commenting and replying to a floor with the
 * message and push that follow.
 */
package com.renmeza.studentsqd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.requestmanager.Cloud;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmeza.studentsqd.AppHost;
import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.JobComment;
import com.renmeza.studentsqd.bean.JobListBean;
import com.renmeza.studentsqd.bean.User;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The job detail screen. */
@RunWith(RobolectricTestRunner.class)
public class JobDetailActivityTest {
    private JobListBean job;
    private User author;

    @Before
    public void seedAJobAndItsAuthor() {
        AppHost.freshProcess();
        author = new User();
        author.setRealName("韩梅梅");
        job = new JobListBean();
        job.setTitle("发传单");
        job.setFromDate("5月1日");
        job.setToDate("5月3日");
        job.setFromDateH("9:00");
        job.setToDateH("17:00");
        // The fields below feed the texts checked in the first test; moneyType 2 shows as "/月".
        job.setNumberOfPeople(3);
        job.setRequire("勤快");
        job.setPhoneNumber("13812345678");
        job.setMoney(120);
        job.setMoneyType(2);
        AppHost.seed(author, job);
    }

    private static JobDetailActivity open(JobListBean job) {
        // The screen reads the whole job from this extra instead of loading it.
        return AppHost.start(JobDetailActivity.class, new Intent().putExtra("item", job));
    }

    /**
     * Each seeded comment is written by the author, so a reply to one is addressed to the author.
     */
    private JobComment comment(JobListBean job, String content) {
        JobComment comment = new JobComment();
        comment.setJob(job);
        comment.setContent(content);
        comment.setUser(author);
        return comment;
    }

    private static ListView list(JobDetailActivity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.detail_comment_list)).getRefreshableView();
    }

    /** The comments as the list shows them, top down. */
    private static List<String> comments(JobDetailActivity screen) {
        ListView list = list(screen);
        List<String> out = new ArrayList<>();
        // Header and footer rows are skipped so only comment items are read.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_job_content)).getText().toString());
        }
        return out;
    }

    private static String text(JobDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String next(JobDetailActivity screen) {
        // Pops the next started activity, so repeated calls each check a new start.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    private static List<JsonObject> rows(String table) {
        return Cloud.of(RuntimeEnvironment.getApplication()).rows(table);
    }

    /** Taps send in the comment popup with the given text. */
    private static void send(String text) {
        // The popup comes from the comment button or from a floor tap, whichever opened last.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.comment_dt_comment)).setText(text);
        popup.findViewById(R.id.comment_bt_send).performClick();
        AppHost.idle(0);
    }

    @Test
    public void onAFreshCloudAJobFromTheListShowsAPlaceholderSharesItsTextAndCollects() {
        User me = new User();
        AppHost.seed(me);
        CustomApplcation.signIn(RuntimeEnvironment.getApplication(), me);
        HomeActivity home = AppHost.start(HomeActivity.class);
        // Switches Home to the monthly pay list, where the seeded job appears.
        home.findViewById(R.id.home_tv_month_pay).performClick();
        AppHost.idle(0);
        ListView jobs = ((PullToRefreshListView) home.findViewById(R.id.job_list)).getRefreshableView();
        jobs.performItemClick(null, jobs.getHeaderViewsCount(), 0);
        JobDetailActivity screen = (JobDetailActivity) AppHost.follow(home);
        assertEquals("发传单", text(screen, R.id.detail_tv_title));
        assertEquals("5月1日/5月3日", text(screen, R.id.detail_tv_date));
        assertEquals("9:00~17:00", text(screen, R.id.detail_tv_dateH));
        assertEquals("共3人", text(screen, R.id.dateil_number_of_peple));
        assertEquals("勤快", text(screen, R.id.detail_tv_Require));
        // The phone number shows with its middle four digits masked.
        assertEquals("138****5678", text(screen, R.id.phone_number));
        assertEquals("120/月", text(screen, R.id.detail_tv_money));
        // Characters 5 to 9 of updatedAt follow 发布于.
        assertEquals("发布于" + job.getUpdatedAt().substring(5, 10), text(screen, R.id.issuer_date));
        // With no comments the list shows one placeholder row.
        assertEquals("[暂无评论~]", comments(screen).toString());

        screen.findViewById(R.id.detail_layout_phone).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        // Dialing uses the unmasked number in a tel: URI.
        assertEquals(Intent.ACTION_DIAL + " tel:13812345678", dial.getAction() + " " + dial.getData());
        screen.findViewById(R.id.detail_layout_share_shcool).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        // The share screen gets the job summary text in the "data" extra.
        assertTrue(share.getStringExtra("data").startsWith("  发传单,\n  薪资:120/月"));

        // Collecting adds one UserJob row linking me and the job; the second tap deletes it.
        screen.findViewById(R.id.detail_iv_collect).performClick();
        AppHost.idle(0);
        assertEquals("收藏成功", AppHost.lastToast());
        JsonObject collected = rows("UserJob").get(0);
        assertEquals(me.getObjectId() + " " + job.getObjectId(), Cloud.get(collected, "user").getAsString() + " " + Cloud.get(collected, "jobBean").getAsString());
        screen.findViewById(R.id.detail_iv_collect).performClick();
        AppHost.idle(0);
        assertEquals("取消收藏", AppHost.lastToast());
        assertTrue(rows("UserJob").isEmpty());
    }

    @Test
    public void commentsComeThirtyAPageForEachJobAndAVisitorMustLogInToCommentOrCollect() {
        // 31 comments give a full first page and one more on page two.
        for (int i = 1; i <= 31; i++) {
            AppHost.seed(comment(job, "评论" + i));
        }
        JobListBean other = new JobListBean();
        other.setTitle("家教");
        AppHost.seed(other, comment(other, "家教评论"));

        JobDetailActivity screen = open(job);
        assertEquals(30, comments(screen).size());
        // The first page holds thirty rows with 评论30 on top; pulling from the bottom brings the
        // count to 31 with 评论31 on top.
        assertEquals("评论30", comments(screen).get(0));
        AppHost.pull((PullToRefreshListView) screen.findViewById(R.id.detail_comment_list), false);
        assertEquals("评论31", comments(screen).get(0));
        assertEquals(31, comments(screen).size());

        // A second job lists only its own comment, so comments are filtered by job.
        assertEquals("[家教评论]", comments(open(other)).toString());

        // A visitor who taps comment, collect or a floor is sent to login.
        screen.findViewById(R.id.detail_layout_comment_button).performClick();
        assertEquals(LoginRegisterActivity.class.getName(), next(screen));
        screen.findViewById(R.id.detail_iv_collect).performClick();
        assertEquals(LoginRegisterActivity.class.getName(), next(screen));
        list(screen).performItemClick(null, list(screen).getHeaderViewsCount(), 0);
        assertEquals(LoginRegisterActivity.class.getName(), next(screen));
    }

    @Test
    public void aSignedInUserCommentsAndRepliesToAFloor() {
        User me = new User();
        me.setRealName("李雷");
        AppHost.seed(me, comment(job, "好工作"));
        CustomApplcation.signIn(RuntimeEnvironment.getApplication(), me);
        JobDetailActivity screen = open(job);

        screen.findViewById(R.id.detail_layout_comment_button).performClick();
        // A blank comment is not saved; the table still holds only the seeded row.
        send(" ");
        assertEquals(1, rows("JobComment").size());
        send("我也想去");
        assertEquals("评论成功", AppHost.lastToast());
        // The new comment shows above the older one.
        assertEquals("[我也想去, 好工作]", comments(screen).toString());
        JsonObject saved = rows("JobComment").get(1);
        assertEquals(me.getObjectId() + " " + job.getObjectId(), Cloud.get(saved, "user").getAsString() + " " + Cloud.get(saved, "job").getAsString());

        ListView list = list(screen);
        // Newest first, so the row after the new comment is floor 1, the author's 好工作.
        int floorOne = list.getHeaderViewsCount() + 1;
        list.performItemClick(null, floorOne, list.getItemIdAtPosition(floorOne));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("@1楼", ((EditText) popup.findViewById(R.id.comment_dt_comment)).getText().toString());
        // The reply is saved as a JobComment, giving three rows. It also writes a type-2 message
        // to the floor's author that carries the quoted text.
        send("@1楼 谢谢");
        assertEquals(3, rows("JobComment").size());
        JsonObject message = rows("InformationBean").get(0);
        assertEquals("2 " + me.getObjectId() + " " + author.getObjectId() + " @1楼 谢谢 好工作",
                message.get("type").getAsInt() + " " + Cloud.get(message, "fromUser").getAsString() + " " + Cloud.get(message, "toUser").getAsString()
                        + " " + message.get("information").getAsString() + " " + message.get("comment").getAsString());
        JsonObject push = rows("_Push").get(0);
        // The push's data holds the reply as its alert, and its where clause targets the author's
        // user id.
        assertEquals("{\"alert\":\"@1楼 谢谢\"} {\"userId\":\"" + author.getObjectId() + "\"}", push.get("data") + " " + push.get("where"));
    }
}
