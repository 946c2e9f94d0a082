/*
 * Checks QQ login on LoginRegisterActivity by faking the QQ app's answer. Tapping the QQ button
 * asks for a result with request code 10100. The helper then feeds back result code 11101 with a
 * JSON response holding a token, an expiry and the given openid. A user already stored with that
 * openid as its id is signed in and sent home. An unknown openid leaves everyone signed out, keeps
 * the openid in SConstants.qqOpenId and shows a loading dialog that ends closed.
 */
package com.renmeza.studentsqd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.renmeza.studentsqd.AppHost;
import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.SConstants;
import com.renmeza.studentsqd.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** QQ login through the QQ app's result. */
@RunWith(RobolectricTestRunner.class)
public class QQLoginTest {
    @Before
    public void freshProcess() {
        AppHost.freshProcess();
    }

    /** Taps QQ login and hands back QQ's answer for the openid. */
    private LoginRegisterActivity qqAnswers(String openid) {
        LoginRegisterActivity screen = AppHost.start(LoginRegisterActivity.class);
        screen.findViewById(R.id.login_view_qq_login).performClick();
        // The QQ login is started for a result, and the answer must come back under this request.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(10100, asked.requestCode);
        // Drops the same launch from the plain started-activity queue, so later asserts only see
        // activities that the answer started.
        shadowOf(screen).getNextStartedActivity();
        Intent answer = new Intent().putExtra("key_response",
                "{\"access_token\":\"t\",\"expires_in\":\"7776000\",\"openid\":\"" + openid + "\"}");
        // The answer returns with result code 11101 and the response JSON under key_response.
        shadowOf(screen).receiveResult(asked.intent, 11101, answer);
        AppHost.idle(0);
        return screen;
    }

    @Test
    public void aKnownQQUserIsSignedInAndGoesHome() {
        User user = new User();
        // A seeded user whose id equals the openid stands for an account that is already linked.
        user.setId("OPENID1");
        AppHost.seed(user);

        LoginRegisterActivity screen = qqAnswers("OPENID1");
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(user.getObjectId(), CustomApplcation.getUserInfo(screen).getObjectId());
    }

    @Test
    public void anUnknownQQUserAsksQQForTheProfileAndTheDialogCloses() {
        User other = new User();
        other.setId("OPENID1");
        AppHost.seed(other);

        LoginRegisterActivity screen = qqAnswers("OPENID2");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's only text is the loading message, and it is no longer showing after the
        // idle.
        assertEquals("[正在获取信息...]", AppHost.texts(dialog.getWindow().getDecorView()).toString());
        assertFalse(dialog.isShowing());
        assertEquals("OPENID2", SConstants.qqOpenId);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(CustomApplcation.getUserInfo(screen));
    }
}
