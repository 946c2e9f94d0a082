/*
 * Drives the message screen between two seeded users, signed in as one and addressed to the other
 * through the userId extra. A whitespace-only send must write nothing. A real send must save one
 * message row and one push row, show a toast and finish the screen.
 */
package com.renmeza.studentsqd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import cn.bmob.v3.requestmanager.Cloud;

import com.google.gson.JsonObject;
import com.renmeza.studentsqd.AppHost;
import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Send message. */
@RunWith(RobolectricTestRunner.class)
public class SendMessageActivityTest {
    @Before
    public void freshProcess() {
        AppHost.freshProcess();
    }

    @Test
    public void savesAPrivateMessageAndPushesItButIgnoresEmptyText() {
        User me = new User(), him = new User();
        AppHost.seed(me, him);
        CustomApplcation.signIn(RuntimeEnvironment.getApplication(), me);
        SendMessageActivity screen = AppHost.start(SendMessageActivity.class, new Intent().putExtra("userId", him.getObjectId()));
        EditText input = (EditText) screen.findViewById(R.id.message_upload_content);
        // Cloud.of gives the stored tables as lists of JSON rows, so both the empty-text guard and
        // the sent message can be checked against what was written.
        Cloud cloud = Cloud.of(screen);

        input.setText("  ");
        screen.findViewById(R.id.message__tv_send).performClick();
        AppHost.idle(0);
        // Two spaces count as empty: neither the message table nor the push table may gain a row.
        assertTrue(cloud.rows("InformationBean").isEmpty() && cloud.rows("_Push").isEmpty());

        input.setText("你好");
        screen.findViewById(R.id.message__tv_send).performClick();
        AppHost.idle(0);
        JsonObject message = cloud.rows("InformationBean").get(0);
        assertEquals(0, message.get("type").getAsInt());
        assertEquals("你好", message.get("information").getAsString());
        // Cloud.get reads the user fields while plain fields use get directly; sender and
        // recipient are both compared by objectId.
        assertEquals(me.getObjectId(), Cloud.get(message, "fromUser").getAsString());
        assertEquals(him.getObjectId(), Cloud.get(message, "toUser").getAsString());
        JsonObject push = cloud.rows("_Push").get(0);
        // The push is addressed by the recipient's userId and carries the message text as its
        // alert.
        assertEquals(him.getObjectId(), push.getAsJsonObject("where").get("userId").getAsString());
        assertEquals("你好", push.getAsJsonObject("data").get("alert").getAsString());
        assertEquals("发送成功", AppHost.lastToast());
        assertTrue(screen.isFinishing());
    }
}
