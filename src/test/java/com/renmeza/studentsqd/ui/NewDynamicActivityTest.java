/*
 * Checks posting from the school feed. On HomeActivity's school tab, the new-post button opens
 * NewDynamicActivity. Sending without text shows a prompt and writes nothing. Sending text writes
 * a Dynamic row for the signed-in user with the text trimmed, then the screen finishes and the
 * feed shows the new post. Rows are read straight from the Cloud store that the app writes to.
 */
package com.renmeza.studentsqd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import cn.bmob.v3.requestmanager.Cloud;

import com.google.gson.JsonObject;
import com.renmeza.studentsqd.AppHost;
import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.School;
import com.renmeza.studentsqd.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A new post from the school feed. */
@RunWith(RobolectricTestRunner.class)
public class NewDynamicActivityTest {
    @Before
    public void freshProcess() {
        AppHost.freshProcess();
    }

    @Test
    public void postsForTheSignedInUserAndTheFeedReloads() {
        Application app = RuntimeEnvironment.getApplication();
        School school = new School();
        AppHost.seed(school);
        User me = MySchoolmateActivityTest.student("李雷", school);
        AppHost.seed(me);
        CustomApplcation.signIn(app, me);
        HomeActivity home = AppHost.start(HomeActivity.class);
        // Switches to the school tab, whose new-post button is tapped next.
        home.findViewById(R.id.home_view_school).performClick();
        AppHost.idle(100);
        home.findViewById(R.id.iv_newdynamic).performClick();
        NewDynamicActivity post = (NewDynamicActivity) AppHost.follow(home);

        post.findViewById(R.id.activity_selectimg_send).performClick();
        AppHost.idle(0);
        // The empty send is refused with a toast, and no Dynamic row is written.
        assertEquals("请输入内容", AppHost.lastToast());
        assertTrue(Cloud.of(app).rows("Dynamic").isEmpty());

        ((EditText) post.findViewById(R.id.et_content)).setText(" 周末一起爬山 ");
        post.findViewById(R.id.activity_selectimg_send).performClick();
        AppHost.idle(100);
        JsonObject row = Cloud.of(app).rows("Dynamic").get(0);
        assertEquals("周末一起爬山", row.get("content").getAsString());
        assertEquals(me.getObjectId(), Cloud.get(row, "user").getAsString());
        assertEquals("发布成功", AppHost.lastToast());
        assertTrue(post.isFinishing());
        // The home screen's views include the new text, so the feed reloaded after the post screen
        // finished.
        assertTrue(AppHost.texts(home.getWindow().getDecorView()).contains("周末一起爬山"));
    }
}
