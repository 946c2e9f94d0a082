/*
 * Checks that MyDynamicActivity shows only the signed-in user's posts, and that tapping one opens
 * DynamicDetailActivity with the post's author, text, comment count and comments. The static post
 * helper seeds a Dynamic with a given author, content and comment count, and other tests in the
 * package can reuse it. One comment from another user on my post is seeded, so the detail screen
 * has a comment row to show.
 */
package com.renmeza.studentsqd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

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

/** My posts. */
@RunWith(RobolectricTestRunner.class)
public class MyDynamicActivityTest {
    @Before
    public void freshProcess() {
        AppHost.freshProcess();
    }

    /**
     * Seeds and returns the post so callers can link comments to it. The comment count is stored
     * as given and is not derived from any seeded comments.
     */
    static Dynamic post(User user, String content, int comments) {
        Dynamic post = new Dynamic();
        post.setUser(user);
        post.setContent(content);
        post.setCommentCount(comments);
        AppHost.seed(post);
        return post;
    }

    @Test
    public void listsMyPostsAndOpensOneWithItsComments() {
        User me = DynamicDetailActivityTest.user("李我"), other = DynamicDetailActivityTest.user("赵友");
        AppHost.seed(me, other);
        Dynamic mine = post(me, "我的动态", 1);
        post(other, "别人的", 0);
        InformationBean comment = new InformationBean();
        comment.setFromUser(other);
        comment.setToUser(me);
        comment.setCommentDynamic(mine);
        comment.setType(1);
        comment.setInformation("赞");
        AppHost.seed(comment);
        CustomApplcation.signIn(RuntimeEnvironment.getApplication(), me);

        MyDynamicActivity screen = AppHost.start(MyDynamicActivity.class);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lv_dynamic)).getRefreshableView();
        // My one post plus the list's two extra entries gives 3, and the other user's post is left
        // out.
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(DynamicDetailActivityTest.row(list, 1).containsAll(List.of("李我", "我的动态", "1")));
        // Position 1 is the first post row, the same row that was read just above.
        list.performItemClick(null, 1, 0);
        Activity detail = AppHost.follow(screen);
        assertEquals(DynamicDetailActivity.class, detail.getClass());
        // The detail screen receives the post author's id under the userId extra.
        assertEquals(me.getObjectId(), detail.getIntent().getStringExtra("userId"));
        assertTrue(AppHost.texts(detail.getWindow().getDecorView()).containsAll(List.of("李我", "我的动态", "校友互动(1)")));
        ListView comments = ((PullToRefreshListView) detail.findViewById(R.id.lv_commit)).getRefreshableView();
        // In the comments list the first comment sits at position 2, showing the commenter, a
        // floor label for the first comment and the comment text.
        assertTrue(DynamicDetailActivityTest.row(comments, 2).containsAll(List.of("赵友", "(1楼)", "赞")));
    }
}
