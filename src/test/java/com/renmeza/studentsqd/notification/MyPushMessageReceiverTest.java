/*
 * Turns push payloads into notifications and checks them. Each case broadcasts ACTION_MESSAGE with
 * a JSON string to the app's own package. It then reads the first notification and checks its
 * title, its text, and the activity its content intent targets. The one test walks three payload
 * shapes through the same helper.
 */
package com.renmeza.studentsqd.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import cn.bmob.push.PushConstants;

import com.renmeza.studentsqd.AppHost;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.ui.MyInformationActivity;
import com.renmeza.studentsqd.ui.MyJobInvitationActivity;
import com.renmeza.studentsqd.ui.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pushes become notifications. */
@RunWith(RobolectricTestRunner.class)
public class MyPushMessageReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        AppHost.freshProcess();
    }

    private void assertNotified(String json, String title, String text, Class<?> opens) {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Clears earlier notifications so that get(0) below is the one this broadcast produced.
        manager.cancelAll();
        app.sendBroadcast(new Intent(PushConstants.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING, json));
        // Lets the queued broadcast reach the receiver before the manager is read.
        AppHost.idle(0);
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(title, n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, n.extras.getString(Notification.EXTRA_TEXT));
        // The shadow exposes the Intent saved inside the PendingIntent, which names the screen a
        // tap would open.
        assertEquals(opens.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void eachPayloadShapeOpensItsScreen() {
        // A title and content pair keep both and open StartActivity. A bare alert gets the title
        // 新消息 and opens MyInformationActivity. An alert ending in the invitation tab string has
        // that suffix dropped from the text and opens MyJobInvitationActivity.
        assertNotified("{\"title\":\"通知\",\"content\":\"明天放假\"}", "通知", "明天放假", StartActivity.class);
        assertNotified("{\"alert\":\"有人回复了你\"}", "新消息", "有人回复了你", MyInformationActivity.class);
        String tab = app.getString(R.string.invitation_notification_tab);
        assertNotified("{\"alert\":\"@李雷、来做兼职" + tab + "\"}", "新消息", "@李雷、来做兼职", MyJobInvitationActivity.class);
    }
}
