/*
 * Opens another user's page and checks its profile texts, gender icon, post list, photo grid and
 * message button. The viewed user gets two photos and one post with two comments, and a second
 * user has a post of his own. Row, photo and button taps are each checked by the intent they
 * start, and a second start shows the other user's page.
 */
package com.renmeza.studentsqd.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmeza.studentsqd.AppHost;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.Photo;
import com.renmeza.studentsqd.bean.User;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** User page. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    @Before
    public void freshProcess() {
        AppHost.freshProcess();
    }

    @Test
    public void showsProfilePhotosAndPostsAndOpensTheViewerAndMessages() {
        // Users and posts come from helpers in other test classes, so their defaults decide fields
        // not set here, such as the school and gender checked below.
        User him = DynamicDetailActivityTest.user(""), other = DynamicDetailActivityTest.user("赵友");
        him.setNickname("阿明");
        him.setDepartmentName("物理系");
        him.setSchoolDate("2014-09");
        AppHost.seed(him, other);
        for (String url : new String[] {"file:///p1", "file:///p2"}) {
            Photo photo = new Photo();
            photo.setUser(him);
            photo.setPhotoUrl(url);
            AppHost.seed(photo);
        }
        MyDynamicActivityTest.post(him, "他的动态", 2);
        MyDynamicActivityTest.post(other, "别人的", 0);

        UserInfoActivity screen = AppHost.start(UserInfoActivity.class, new Intent().putExtra("userId", him.getObjectId()));
        // The grade label comes from the two-digit year of schoolDate: 2014-09 shows as 14级.
        assertTrue(AppHost.texts(screen.getWindow().getDecorView()).containsAll(List.of("阿明", "14级", "青岛大学", "物理系")));
        assertEquals(R.mipmap.me_men, shadowOf(((ImageView) screen.findViewById(R.id.me_iv_gender)).getDrawable()).getCreatedFromResId());
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lv_dynamic)).getRefreshableView();
        // The adapter counts more rows than his single post; position 2 holds that post, as both
        // the row read and the click below use it.
        assertEquals(4, list.getAdapter().getCount());
        assertTrue(DynamicDetailActivityTest.row(list, 2).contains("他的动态"));
        list.performItemClick(null, 2, 0);
        Intent post = shadowOf(screen).getNextStartedActivity();
        assertEquals(him.getObjectId(), post.getStringExtra("userId"));
        // The commentCount extra carries the count given as the last argument of the post helper.
        assertEquals(2, post.getIntExtra("commentCount", 0));

        AdapterView<?> photos = (AdapterView<?>) screen.findViewById(R.id.gv_photo);
        assertEquals(2, photos.getAdapter().getCount());
        // Tapping the second photo opens the viewer on all photo URLs in seeded order, at index 1.
        photos.performItemClick(null, 1, 0);
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShowImgActivity.class.getName(), viewer.getComponent().getClassName());
        assertArrayEquals(new String[] {"file:///p1", "file:///p2"}, viewer.getStringArrayExtra("imageUrls"));
        assertEquals(1, viewer.getIntExtra("imageIndex", -1));

        screen.findViewById(R.id.user_info_send).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(SendMessageActivity.class.getName(), send.getComponent().getClassName());
        assertEquals(him.getObjectId(), send.getStringExtra("userId"));

        // The other user has no nickname set here, so the page is expected to show the name given
        // to the helper.
        screen = AppHost.start(UserInfoActivity.class, new Intent().putExtra("userId", other.getObjectId()));
        assertTrue(AppHost.texts(screen.getWindow().getDecorView()).contains("赵友"));
    }
}
