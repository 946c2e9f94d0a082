/*
 * Checks the username and password sign-in on LoginRegisterActivity against one seeded user. A
 * blank field or a wrong password starts no screen and signs nobody in, while the right pair opens
 * HomeActivity. After a correct sign-in, CustomApplcation.getUserInfo still finds the user even
 * once its static user field is cleared. Every test starts from AppHost.freshProcess, and the
 * login helper types both fields, taps send and idles before the asserts read the outcome.
 */
package com.renmeza.studentsqd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.renmeza.studentsqd.AppHost;
import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Account login. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterActivityTest {
    /**
     * Runs before every test, and each test then seeds only the rows it needs.
     */
    @Before
    public void freshProcess() {
        AppHost.freshProcess();
    }

    /**
     * Starts a new screen for every attempt, so text typed in an earlier attempt never carries
     * over into the next.
     */
    private LoginRegisterActivity login(String account, String password) {
        LoginRegisterActivity screen = AppHost.start(LoginRegisterActivity.class);
        ((EditText) screen.findViewById(R.id.login_et_account)).setText(account);
        ((EditText) screen.findViewById(R.id.login_et_password)).setText(password);
        screen.findViewById(R.id.login_tv_send).performClick();
        // The asserts that follow read what the click produced, so the helper idles before
        // returning the screen.
        AppHost.idle(0);
        return screen;
    }

    @Test
    public void emptyFieldsAndAWrongPairDoNotSignIn() {
        User user = new User();
        user.setUsername("li");
        user.setPassword("secret");
        AppHost.seed(user);

        LoginRegisterActivity screen = login("", "secret");
        // Each blank-field case is checked on its own, and none may start another activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen = login("li", "");
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen = login("li", "wrong");
        assertEquals("账号或密码错误", AppHost.lastToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(CustomApplcation.getUserInfo(screen));
    }

    @Test
    public void theRightPairSignsInAndStaysSignedInAfterARestart() {
        User user = new User();
        user.setUsername("li");
        user.setPassword("secret");
        AppHost.seed(user);

        Activity home = AppHost.follow(login("li", "secret"));
        assertEquals(HomeActivity.class, home.getClass());
        CustomApplcation.user = null; // a restart forgets the process's state
        // With the static field cleared, the matching objectId can only come from state kept
        // outside that field, which is what staying signed in means here.
        assertEquals(user.getObjectId(), CustomApplcation.getUserInfo(RuntimeEnvironment.getApplication()).getObjectId());
    }
}
