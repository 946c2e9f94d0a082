/*
 * Checks MyInformationActivity, the list of messages sent to the signed-in user, and replying to
 * them through a popup. Twelve messages to me of types 0 to 3 and one sender-to-sender message are
 * seeded. The list shows the eleven that are not of type 3, newest first, ten on the first page,
 * and a pull-up loads the last one. Replying to a type 1 row writes a type 2 InformationBean back
 * to the sender, records a push to them and counts on the post. Replying to a type 0 note writes a
 * reply but leaves the post's count alone.
 */
package com.renmeza.studentsqd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.bmob.v3.requestmanager.Cloud;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmeza.studentsqd.AppHost;
import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.Dynamic;
import com.renmeza.studentsqd.bean.InformationBean;
import com.renmeza.studentsqd.bean.User;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My messages. */
@RunWith(RobolectricTestRunner.class)
public class MyInformationActivityTest {
    @Before
    public void freshProcess() {
        AppHost.freshProcess();
    }

    /**
     * Builds a message without seeding it, so callers can seed several rows in one call. Every
     * message carries the same comment text, which type 2 rows show as the quoted earlier comment.
     * The post may be null.
     */
    private static InformationBean message(User from, User to, int type, String text, Dynamic post) {
        InformationBean m = new InformationBean();
        m.setFromUser(from);
        m.setToUser(to);
        m.setType(type);
        m.setInformation(text);
        m.setComment("我的评论");
        m.setCommentDynamic(post);
        return m;
    }

    @Test
    public void listsMyMessagesTenAPageAndRepliesToAPostCommentOrANote() {
        User me = DynamicDetailActivityTest.user("李我"), sender = DynamicDetailActivityTest.user("赵友");
        AppHost.seed(me, sender);
        Dynamic post = new Dynamic();
        post.setUser(me);
        post.setContent("我的主题");
        AppHost.seed(post);
        // The nine notes are seeded first, so they are the oldest rows: eight of them fill the
        // first page and the ninth is left for the pull-up.
        for (int i = 1; i <= 9; i++) {
            AppHost.seed(message(sender, me, 0, "纸条" + i, null));
        }
        // The type 3 row never shows in this list and the last row is not addressed to me, so only
        // the type 2 and type 1 rows appear, above the notes.
        AppHost.seed(message(sender, me, 3, "邀请", null), message(sender, me, 2, "回复", post),
                message(sender, me, 1, "好帖", post), message(sender, sender, 1, "别人的", post));
        CustomApplcation.signIn(RuntimeEnvironment.getApplication(), me);

        MyInformationActivity screen = AppHost.start(MyInformationActivity.class);
        PullToRefreshListView ptr = (PullToRefreshListView) screen.findViewById(R.id.infomation_list);
        ListView list = ptr.getRefreshableView();
        // Ten message rows plus the list's two extra entries.
        assertEquals(12, list.getAdapter().getCount());
        assertTrue(DynamicDetailActivityTest.row(list, 1).containsAll(List.of("赵友", "青岛大学", "好帖", "回复我的主题：我的主题")));
        assertTrue(DynamicDetailActivityTest.row(list, 2).containsAll(List.of("回复", "回复我的评论：我的评论")));
        assertTrue(DynamicDetailActivityTest.row(list, 3).containsAll(List.of("赵友 的小纸条", "纸条9")));
        AppHost.pull(ptr, false);
        // The pull-up adds only the oldest note, so the list now holds eleven message rows.
        assertEquals(13, list.getAdapter().getCount());
        assertTrue(DynamicDetailActivityTest.row(list, 11).contains("纸条1"));

        // Tapping the type 1 row at position 1 opens the reply popup.
        list.performItemClick(null, 1, 0);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Sending with an empty box must write nothing, so the InformationBean table still holds
        // only its thirteen seeded rows.
        popup.findViewById(R.id.comment_bt_send).performClick();
        AppHost.idle(0);
        List<JsonObject> rows = Cloud.of(screen).rows("InformationBean");
        assertEquals(13, rows.size());
        ((EditText) popup.findViewById(R.id.comment_dt_comment)).setText("谢谢");
        popup.findViewById(R.id.comment_bt_send).performClick();
        AppHost.idle(0);
        assertEquals("回复成功", AppHost.lastToast());
        // Index 13 is the first row written after the thirteen seeded ones.
        JsonObject reply = Cloud.of(screen).rows("InformationBean").get(13);
        assertEquals(2, reply.get("type").getAsInt());
        assertEquals("谢谢", reply.get("information").getAsString());
        // The reply's comment field quotes the text of the message being answered.
        assertEquals("好帖", reply.get("comment").getAsString());
        assertEquals(me.getObjectId(), Cloud.get(reply, "fromUser").getAsString());
        assertEquals(sender.getObjectId(), Cloud.get(reply, "toUser").getAsString());
        assertEquals(post.getObjectId(), Cloud.get(reply, "commentDynamic").getAsString());
        List<JsonObject> pushes = Cloud.of(screen).rows("_Push");
        assertEquals(sender.getObjectId(), pushes.get(pushes.size() - 1).getAsJsonObject("where").get("userId").getAsString());
        // A reply to a type 1 message also counts on the post that message belongs to.
        assertEquals(1, Cloud.of(screen).rows("Dynamic").get(0).get("commentCount").getAsInt());

        // Position 3 is the newest note, and the popup view found earlier is written to again for
        // this second reply.
        list.performItemClick(null, 3, 0);
        ((EditText) popup.findViewById(R.id.comment_dt_comment)).setText("收到");
        popup.findViewById(R.id.comment_bt_send).performClick();
        AppHost.idle(0);
        reply = Cloud.of(screen).rows("InformationBean").get(14);
        assertEquals("纸条9", reply.get("comment").getAsString());
        assertEquals(sender.getObjectId(), Cloud.get(reply, "toUser").getAsString());
        // A reply to a note is not tied to the post, so the post's count stays at 1.
        assertEquals(1, Cloud.of(screen).rows("Dynamic").get(0).get("commentCount").getAsInt());
    }

    @Test
    public void aReplyToAPostThatIsGoneStillShows() {
        User me = DynamicDetailActivityTest.user("李我"), sender = DynamicDetailActivityTest.user("赵友");
        AppHost.seed(me, sender, message(sender, me, 1, "好帖", null));
        CustomApplcation.signIn(RuntimeEnvironment.getApplication(), me);
        MyInformationActivity screen = AppHost.start(MyInformationActivity.class);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.infomation_list)).getRefreshableView();
        assertTrue(DynamicDetailActivityTest.row(list, 1).containsAll(List.of("好帖", "回复我的主题：")));
    }
}
