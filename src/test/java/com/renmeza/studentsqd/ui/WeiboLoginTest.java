/*
 * Tests Weibo login by playing the Weibo app's part: weiboAnswers taps the Weibo button, checks
 * the request code of the started activity-for-result and feeds a chosen result back. A uid
 * matching a seeded user's id signs that user in and opens Home. An unknown uid stores the token
 * and Weibo user id yet signs nobody in, and an error result without a uid does nothing.
 */
package com.renmeza.studentsqd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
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

/** Weibo login through the Weibo app's result. */
@RunWith(RobolectricTestRunner.class)
public class WeiboLoginTest {
    @Before
    public void freshProcess() {
        AppHost.freshProcess();
    }

    /** Taps Weibo login and hands back Weibo's answer for the uid. */
    private LoginRegisterActivity weiboAnswers(String uid) {
        // Token and expiry are fixed; only the uid decides which seeded user, if any, matches.
        return weiboAnswers(new Intent().putExtra("uid", uid).putExtra("access_token", "wt").putExtra("expires_in", "3600"));
    }

    private LoginRegisterActivity weiboAnswers(Intent answer) {
        LoginRegisterActivity screen = AppHost.start(LoginRegisterActivity.class);
        screen.findViewById(R.id.login_view_weibo_login).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(32973, asked.requestCode);
        // Drops the plain start the tap also records, so the tests' later getNextStartedActivity
        // calls see only what the result led to.
        shadowOf(screen).getNextStartedActivity();
        // Hands the answer to the screen as the Weibo app's reply; the idle after it lets the work
        // the result starts run before the tests look.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        AppHost.idle(0);
        return screen;
    }

    @Test
    public void aKnownWeiboUserIsSignedInAndGoesHome() {
        User user = new User();
        user.setId("1001");
        AppHost.seed(user);

        LoginRegisterActivity screen = weiboAnswers("1001");
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(user.getObjectId(), CustomApplcation.getUserInfo(screen).getObjectId());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUnknownWeiboUserKeepsTheTokenAndAsksWeiboInVain() {
        User other = new User();
        other.setId("1001");
        AppHost.seed(other);

        LoginRegisterActivity screen = weiboAnswers("1002");
        // Even an unmatched uid leaves its access token in the preferences file read here.
        assertEquals("wt", screen.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE).getString("access_token", null));
        assertEquals("1002", SConstants.weiboUserId);
        assertEquals("获取用户失败", AppHost.lastToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(CustomApplcation.getUserInfo(screen));
    }

    @Test
    public void anErrorAnswerWithoutAUidSignsNobodyIn() {
        LoginRegisterActivity screen = weiboAnswers(new Intent().putExtra("error", "access_denied").putExtra("error_code", "21330"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(CustomApplcation.getUserInfo(screen));
    }
}
