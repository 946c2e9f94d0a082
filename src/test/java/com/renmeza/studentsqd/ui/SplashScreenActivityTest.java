/*
 * Walks the intro screen, which has four pages. Its register button opens registration while the
 * intro stays open. Its login button finishes the intro and opens the login screen with to_login
 * set, and that screen's close button leads on to Home.
 */
package com.renmeza.studentsqd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.renmeza.studentsqd.AppHost;
import com.renmeza.studentsqd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The intro. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    @Before
    public void freshProcess() {
        AppHost.freshProcess();
    }

    @Test
    public void pagesThenLoginClosesToHomeAndRegisterOpensRegistration() {
        SplashScreenActivity splash = AppHost.start(SplashScreenActivity.class);
        assertEquals(4, ((ViewPager) splash.findViewById(R.id.vp_showView)).getAdapter().getCount());

        splash.findViewById(R.id.btn_reg).performClick();
        // getNextStartedActivity removes the intent it returns, so the registration start is taken
        // off before the login button is tested.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(splash.isFinishing());

        splash.findViewById(R.id.btn_login).performClick();
        assertTrue(splash.isFinishing());
        // The screen the intro starts is expected to be the login screen, asked through its extra
        // to open in login mode.
        LoginRegisterActivity login = (LoginRegisterActivity) AppHost.follow(splash);
        assertTrue(login.getIntent().getBooleanExtra("to_login", false));
        login.findViewById(R.id.login_iv_close).performClick();
        assertEquals(HomeActivity.class, AppHost.follow(login).getClass());
    }
}
