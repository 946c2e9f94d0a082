/*
 * Covers the post detail screen against the in-memory cloud. Before each test it seeds three users
 * and a post by the author, which already has one like and one comment from the fan. open() starts
 * the screen with a bundle that mirrors that post. The tests then type and send comments, reply to
 * a floor, toggle likes, page the list, and check both the rows written to Cloud tables and what
 * the screen shows. The helpers last and id read those rows back as JSON, and row renders one list
 * item's texts.
 */
package com.renmeza.studentsqd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.requestmanager.Cloud;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmeza.studentsqd.AppHost;
import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.Dynamic;
import com.renmeza.studentsqd.bean.InformationBean;
import com.renmeza.studentsqd.bean.User;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Post detail. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailActivityTest {
    private final User author = user("王作者"), me = user("李我"), fan = user("赵粉");
    private final Dynamic post = new Dynamic();

    @Before
    public void seed() {
        AppHost.freshProcess();
        AppHost.seed(author, me, fan);
        post.setUser(author);
        post.setContent("周末爬山");
        post.setSupport(1);
        // userSupport is a comma-terminated list of liker ids, so one like is "id,".
        post.setUserSupport(fan.getObjectId() + ",");
        // Matches the one comment seeded below, so the header reads 校友互动(1).
        post.setCommentCount(1);
        // Type 1 marks a comment on the post; the tests below show replies use type 2.
        AppHost.seed(post, message(fan, author, 1, "同去"));
    }

    static User user(String name) {
        User u = new User();
        u.setRealName(name);
        u.setSchoolName("青岛大学");
        u.setGender("男");
        return u;
    }

    private InformationBean message(User from, User to, int type, String text) {
        InformationBean m = new InformationBean();
        m.setFromUser(from);
        m.setToUser(to);
        m.setCommentDynamic(post);
        m.setType(type);
        m.setInformation(text);
        return m;
    }

    /**
     * The screen takes the post's fields from these extras rather than loading the post. thumbUrl
     * and imageUrl are comma lists, so two entries give the image grid two items.
     */
    private DynamicDetailActivity open() {
        Bundle b = new Bundle();
        b.putString("dynamicId", post.getObjectId());
        b.putString("userId", author.getObjectId());
        b.putString("name", "王作者");
        b.putString("info", "info");
        b.putString("content", "周末爬山");
        b.putString("support", "1");
        b.putString("userSupport", post.getUserSupport());
        b.putString("thumbUrl", "t1,t2");
        b.putString("imageUrl", "i1,i2");
        b.putInt("commentCount", 1);
        return AppHost.start(DynamicDetailActivity.class, new Intent().putExtras(b));
    }

    private static void send(DynamicDetailActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.et_input)).append(text);
        screen.findViewById(R.id.tv_send).performClick();
        AppHost.idle(0);
    }

    /**
     * Returns the final row of the table, which these tests treat as the newest write.
     */
    private static JsonObject last(String table) {
        List<JsonObject> rows = Cloud.of(RuntimeEnvironment.getApplication()).rows(table);
        return rows.get(rows.size() - 1);
    }

    /**
     * Renders the adapter's view at a list position, headers included, and collects its texts.
     */
    static List<String> row(ListView list, int position) {
        return AppHost.texts(list.getAdapter().getView(position, null, list));
    }

    /**
     * Reads a pointer column as the object id it refers to.
     */
    private static String id(JsonObject row, String key) {
        return Cloud.get(row, key).getAsString();
    }

    @Test
    public void showsThePostCommentsRepliesAndLikes() {
        CustomApplcation.signIn(RuntimeEnvironment.getApplication(), me);
        final List<String> broadcasts = new ArrayList<>();
        // Records each local dynamic_share broadcast with its "type" extra, so like and unlike can
        // be told apart.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction() + " " + intent.getStringExtra("type"));
            }
        }, new IntentFilter("Intent.dynamic_share"));
        DynamicDetailActivity screen = open();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lv_commit)).getRefreshableView();
        assertTrue(AppHost.texts(screen.getWindow().getDecorView()).containsAll(List.of("王作者", "周末爬山", "校友互动(1)")));
        // With the header rows first, position 2 holds the newest comment; here that is the seeded
        // first floor.
        assertTrue(row(list, 2).containsAll(List.of("赵粉", "青岛大学", "(1楼)", "同去")));
        assertEquals(2, ((AdapterView<?>) screen.findViewById(R.id.gv_images)).getAdapter().getCount());

        screen.findViewById(R.id.iv_face).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emoticonBar).getVisibility());
        AdapterView<?> emoticons = (AdapterView<?>) screen.findViewById(R.id.gv_emoticon);
        // The first emoticon puts [zem1] in the input, which is why the saved comment starts with
        // it.
        emoticons.performItemClick(null, 0, 0);
        send(screen, "好");
        JsonObject comment = last("InformationBean");
        assertEquals("[zem1]好", comment.get("information").getAsString());
        assertEquals(1, comment.get("type").getAsInt());
        assertEquals(author.getObjectId(), id(comment, "toUser"));
        assertEquals(me.getObjectId(), id(comment, "fromUser"));
        assertEquals(post.getObjectId(), id(comment, "commentDynamic"));
        // The push row's where clause targets the post author as the recipient of the comment.
        assertEquals(author.getObjectId(), id(last("_Push").getAsJsonObject("where"), "userId"));
        assertEquals("评论成功", AppHost.lastToast());

        // After the new comment took position 2, position 3 is floor 1. Tapping it prefills "@1楼 "
        // for a reply.
        list.performItemClick(null, 3, 0);
        assertEquals("@1楼 ", ((EditText) screen.findViewById(R.id.et_input)).getText().toString());
        send(screen, "几点");
        JsonObject reply = last("InformationBean");
        assertEquals("@1楼 几点", reply.get("information").getAsString());
        // A reply stores the text it answers in "comment" and goes to that floor's writer, the
        // fan, as type 2.
        assertEquals("同去", reply.get("comment").getAsString());
        assertEquals(2, reply.get("type").getAsInt());
        assertEquals(fan.getObjectId(), id(reply, "toUser"));
        assertEquals(fan.getObjectId(), id(last("_Push").getAsJsonObject("where"), "userId"));
        // The count goes 1, then 2 after the comment, then 3 after the reply, in the cloud row and
        // in the header.
        assertEquals(3, last("Dynamic").get("commentCount").getAsInt());
        assertEquals("校友互动(3)", ((TextView) screen.findViewById(R.id.tv_count)).getText().toString());
        assertTrue(row(list, 2).containsAll(List.of("李我", "(3楼)", "@1楼 几点")));

        // The first tap likes: support goes 1 to 2 and my id is appended after the fan's. The
        // second tap reverses both, and each tap sends one broadcast.
        screen.findViewById(R.id.ll_support).performClick();
        AppHost.idle(0);
        assertEquals(2, last("Dynamic").get("support").getAsInt());
        assertEquals(fan.getObjectId() + "," + me.getObjectId() + ",", last("Dynamic").get("userSupport").getAsString());
        screen.findViewById(R.id.ll_support).performClick();
        AppHost.idle(0);
        assertEquals(1, last("Dynamic").get("support").getAsInt());
        assertEquals(fan.getObjectId() + ",", last("Dynamic").get("userSupport").getAsString());
        assertEquals(List.of("Intent.dynamic_share add", "Intent.dynamic_share sub"), broadcasts);
    }

    @Test
    public void aFailedLikeIsUndoneAndTheNextTapLikesAgain() throws Exception {
        CustomApplcation.signIn(RuntimeEnvironment.getApplication(), me);
        DynamicDetailActivity screen = open();
        // Deleting the post row makes the like update fail in the cloud.
        Cloud.of(RuntimeEnvironment.getApplication()).remove("Dynamic", post.getObjectId());
        TextView likes = (TextView) screen.findViewById(R.id.tv_support);
        screen.findViewById(R.id.ll_support).performClick();
        AppHost.idle(0);
        // After the failure the count shown returns to 1 along with the 网络异常 toast.
        assertEquals("网络异常 1", AppHost.lastToast() + " " + likes.getText());
        screen.findViewById(R.id.ll_support).performClick();
        // The next tap shows 2 at once, before any idle, so the undone like did not leave the
        // screen thinking it was liked.
        assertEquals("2", likes.getText().toString());
    }

    @Test
    public void aCommentAfterPageTwoReloadsPageOneWithItOnTop() {
        // Adds 23 comments to the seeded one, 24 in all, so the list has a second page to load.
        for (int i = 2; i <= 24; i++) {
            AppHost.seed(message(fan, author, 1, "评论" + i));
        }
        CustomApplcation.signIn(RuntimeEnvironment.getApplication(), me);
        DynamicDetailActivity screen = open();
        PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.lv_commit);
        // false pulls from the bottom, loading more rows before the new comment is sent.
        AppHost.pull(pull, false);
        send(screen, "最新");
        ListView list = pull.getRefreshableView();
        Set<String> comments = new LinkedHashSet<>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            comments.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_job_content)).getText().toString());
        }
        // If every rendered comment text is distinct, the set size equals the row count, so the
        // reload repeated no row.
        assertEquals(list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount(), comments.size());
        assertEquals("最新", comments.iterator().next());
    }

    @Test
    public void anEmptyCommentIsRefusedAndAVisitorIsSentToLogin() {
        // Not signed in: sending shows 请先登录 and opens login, and a like tap opens login too.
        DynamicDetailActivity screen = open();
        send(screen, "好");
        assertEquals("请先登录", AppHost.lastToast());
        assertEquals(LoginRegisterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.ll_support).performClick();
        assertEquals(LoginRegisterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        CustomApplcation.signIn(RuntimeEnvironment.getApplication(), me);
        screen = open();
        send(screen, "");
        assertEquals("评论内容不能为空", AppHost.lastToast());
        // Only the seeded comment remains, so the empty text was refused before anything was
        // written.
        assertEquals(1, Cloud.of(RuntimeEnvironment.getApplication()).rows("InformationBean").size());
    }
}
