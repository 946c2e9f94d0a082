/*
 * Tests the school feed on Home for a signed-in user who shares a school with one other seeded
 * user. openFeed builds Home through an activity controller, taps the school tab and idles. The
 * controller is destroyed after each test so the feed stops receiving local broadcasts. The tests
 * cover post order, the school's adverts and their web page, user heads, liking and unliking,
 * reporting and deleting through the more popup, and paging. They also cover the carousel staying
 * still once Home is destroyed, and the share, comment and refresh broadcasts.
 */
package com.renmeza.studentsqd.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.requestmanager.Cloud;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmeza.studentsqd.AppHost;
import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.Dynamic;
import com.renmeza.studentsqd.bean.School;
import com.renmeza.studentsqd.bean.User;
import com.renmeza.studentsqd.ui.DynamicDetailActivity;
import com.renmeza.studentsqd.ui.DynamicWebViewActivity;
import com.renmeza.studentsqd.ui.HomeActivity;
import com.renmeza.studentsqd.ui.UserInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The school feed on Home. */
@RunWith(RobolectricTestRunner.class)
public class HomeSchoolFragmentTest {
    /** A row of the cloud's Advert table, as the admins fill it. */
    public static class Advert extends BmobObject {
        /**
         * The fields stand for the table's columns when seeded; isCommon and advImg get fixed
         * defaults, and schoolID ties the advert to one school, which decides whether this feed
         * shows it.
         */
        private School schoolID;
        private String isCommon = "0";
        private String advInfo;
        private String advImg = "http://img/a.png";
        private String webHtml;

        Advert(School school, String info, String html) {
            schoolID = school;
            advInfo = info;
            webHtml = html;
        }
    }

    private School school;
    private User me;
    private User her;
    /**
     * Kept so closeHome can destroy the activity; a test that destroys it itself sets this to null
     * to avoid a second destroy.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void seedMyselfAndASchoolmate() {
        AppHost.freshProcess();
        school = new School();
        AppHost.seed(school);
        // user() reads the school field, so it runs only after the school is created and seeded
        // above.
        me = user("李雷", "男");
        her = user("韩梅梅", "女");
        AppHost.seed(me, her);
        CustomApplcation.signIn(RuntimeEnvironment.getApplication(), me);
    }

    /** Closes Home, as leaving it would, so its feed stops taking broadcasts. */
    @After
    public void closeHome() {
        if (controller != null) {
            controller.destroy();
        }
    }

    private User user(String name, String gender) {
        User user = new User();
        user.setRealName(name);
        user.setGender(gender);
        user.setSchoolName("青大");
        user.setSchoolId(school);
        return user;
    }

    private static Dynamic post(User user, String content) {
        Dynamic post = new Dynamic();
        post.setUser(user);
        post.setContent(content);
        return post;
    }

    private void openFeed() {
        // Built through Robolectric rather than AppHost.start so the controller is at hand to
        // destroy Home later.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        home.findViewById(R.id.home_view_school).performClick();
        AppHost.idle(100);
    }

    private ListView list() {
        return ((PullToRefreshListView) home.findViewById(R.id.lv_dynamic)).getRefreshableView();
    }

    /** Row i of the feed (0: the newest post) as the list draws it. */
    private View row(int i) {
        // Adds the header count so index 0 is the newest post, not a header.
        return list().getAdapter().getView(list().getHeaderViewsCount() + i, null, list());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private List<String> contents() {
        List<String> out = new ArrayList<>();
        // Counts only post rows by taking header and footer views off the list's total.
        for (int i = 0; i < list().getCount() - list().getHeaderViewsCount() - list().getFooterViewsCount(); i++) {
            out.add(text(row(i), R.id.tv_content));
        }
        return out;
    }

    private static JsonObject cloudRow(String table, int i) {
        return Cloud.of(RuntimeEnvironment.getApplication()).rows(table).get(i);
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private void tap(View view) {
        view.performClick();
        AppHost.idle(0);
    }

    @Test
    public void listsPostsShowsSchoolAdvertsOpensHeadsAndLikes() {
        // Of the two adverts only the one tied to this school may show; the other points at a
        // different, unseeded school.
        AppHost.seed(new Advert(new School(), "别校", "<p>别校</p>"), new Advert(school, "招新", "<p>招新</p>"));
        AppHost.seed(post(her, "第一条"), post(me, "第二条"));
        openFeed();
        // The feed lists newest first, so the post seeded second comes first.
        assertEquals("[第二条, 第一条]", contents().toString());
        assertEquals("韩梅梅", text(row(1), R.id.tv_name));

        assertEquals("招新", ((TextView) home.findViewById(R.id.image_title)).getText().toString());
        // Tapping the first carousel page opens the web view with that advert's HTML.
        tap(((ViewGroup) home.findViewById(R.id.vp_anima)).getChildAt(0));
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(DynamicWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("<p>招新</p>", web.getStringExtra("Html"));

        View hers = row(1);
        tap(hers.findViewById(R.id.iv_head));
        Intent page = shadowOf(home).getNextStartedActivity();
        // Comparing joined strings puts class and userId in one failure message.
        assertEquals(UserInfoActivity.class.getName() + " " + her.getObjectId(), page.getComponent().getClassName() + " " + page.getStringExtra("userId"));

        tap(hers.findViewById(R.id.ll_support));
        assertEquals("1", text(hers, R.id.tv_support));
        // Liking raises support to 1 and appends my objectId and a comma to userSupport; Dynamic
        // row 0 is her post, seeded first.
        assertEquals("1 " + me.getObjectId() + ",", cloudRow("Dynamic", 0).get("support") + " " + cloudRow("Dynamic", 0).get("userSupport").getAsString());
        tap(hers.findViewById(R.id.ll_support));
        assertEquals("0", text(hers, R.id.tv_support));
        // Unliking brings support back to 0 and takes my objectId and its comma out of
        // userSupport, leaving it empty.
        assertEquals("0 ", cloudRow("Dynamic", 0).get("support") + " " + cloudRow("Dynamic", 0).get("userSupport").getAsString());
    }

    @Test
    public void theAdvertCarouselStopsWhenHomeCloses() {
        // Two adverts give the carousel a page to move to.
        AppHost.seed(new Advert(school, "招新", "<p>招新</p>"), new Advert(school, "讲座", "<p>讲座</p>"));
        openFeed();
        ViewPager carousel = (ViewPager) home.findViewById(R.id.vp_anima);
        controller.destroy();
        // Set to null so closeHome does not destroy Home a second time.
        controller = null;
        int shown = carousel.getCurrentItem();
        // Seven idle seconds pass after Home is destroyed, and the carousel page must not change
        // in that time.
        AppHost.idle(7000);
        assertEquals(shown, carousel.getCurrentItem());
    }

    @Test
    public void moreDeletesMyOwnPostAndReportsAnother() {
        AppHost.seed(post(her, "第一条"), post(me, "第二条"));
        openFeed();
        // Row 1 is her post, so the more popup hides delete and offers report; the fifth reason is
        // saved with type 其他.
        tap(row(1).findViewById(R.id.ll_more));
        assertFalse(popup().findViewById(R.id.ll_delDynamic).isShown());
        tap(popup().findViewById(R.id.ll_report));
        tap(popup().findViewById(R.id.ll_report5));
        assertEquals("举报成功,管理员会去审核并处理", AppHost.lastToast());
        JsonObject report = cloudRow("Report", 0);
        // The report row ties the reason, me as reporter, her as the reported user and her post's
        // objectId, compared in one joined string.
        assertEquals("其他 " + me.getObjectId() + " " + her.getObjectId() + " " + cloudRow("Dynamic", 0).get("objectId").getAsString(),
                report.get("type").getAsString() + " " + Cloud.get(report, "fromUser").getAsString() + " " + Cloud.get(report, "toUser").getAsString()
                        + " " + Cloud.get(report, "dynamic").getAsString());

        // Row 0 is my own post, so delete is shown and removes it from both the list and the cloud
        // table.
        tap(row(0).findViewById(R.id.ll_more));
        assertTrue(popup().findViewById(R.id.ll_delDynamic).isShown());
        tap(popup().findViewById(R.id.ll_delDynamic));
        assertEquals("删除成功", AppHost.lastToast());
        assertEquals("[第一条]", contents().toString());
        assertEquals(1, Cloud.of(RuntimeEnvironment.getApplication()).rows("Dynamic").size());
    }

    @Test
    public void pagesAndFollowsLikeCommentAndNewPostBroadcasts() {
        for (int i = 0; i <= 20; i++) {
            AppHost.seed(post(her, "帖" + i));
        }
        openFeed();
        // Twenty of the twenty-one posts form the first page; pulling up loads the last one, 帖0.
        assertEquals(20, contents().size());
        AppHost.pull((PullToRefreshBase<?>) home.findViewById(R.id.lv_dynamic), false);
        AppHost.idle(1000);
        assertEquals(21, contents().size());
        assertEquals("帖0", contents().get(20));

        list().performItemClick(null, list().getHeaderViewsCount() + 1, 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        // Position header+1 is the second-newest post, 帖19, and its list position travels in the
        // detail intent.
        assertEquals(DynamicDetailActivity.class.getName() + " 帖19", detail.getComponent().getClassName() + " " + detail.getStringExtra("content"));
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(home);
        int position = detail.getIntExtra("position", -1);
        // Broadcasting a share with type add and a comment for that position raises the row's
        // support and comment counts to 1 each without a reload.
        broadcasts.sendBroadcast(new Intent("Intent.dynamic_share").putExtra("position", position).putExtra("type", "add"));
        broadcasts.sendBroadcast(new Intent("Intent.dynamic_comment").putExtra("position", position));
        AppHost.idle(0);
        assertEquals("1 1", text(row(1), R.id.tv_support) + " " + text(row(1), R.id.tv_commentCount));

        AppHost.seed(post(me, "新帖"));
        // The refresh broadcast reloads the first page, putting the new post on top and keeping
        // the page at twenty.
        broadcasts.sendBroadcast(new Intent("Intent.dynamic_refresh"));
        AppHost.idle(0);
        assertEquals("新帖", contents().get(0));
        assertEquals(20, contents().size());
    }
}
