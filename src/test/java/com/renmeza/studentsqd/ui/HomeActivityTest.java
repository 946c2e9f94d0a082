/*
 * Exercises HomeActivity's tabs and its back-twice exit. Each test gets a Home built and resumed
 * through an ActivityController, which is destroyed afterwards. tap clicks a view and then idles
 * so queued work runs. assertTab checks the title, that only the selected tab label uses the theme
 * colour, that the day/month pay bar shows only on the money tab, and which of two lists is
 * visible.
 */
package com.renmeza.studentsqd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.TextView;

import com.renmeza.studentsqd.AppHost;
import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Home tabs and leaving by back twice. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void freshProcess() {
        AppHost.freshProcess();
        // setup() drives create, start and resume so the views can be tapped.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        AppHost.idle(0);
    }

    /** Closes Home, as leaving it would, so its school feed stops taking broadcasts. */
    @After
    public void closeHome() {
        controller.destroy();
    }

    private void tap(int id) {
        home.findViewById(id).performClick();
        AppHost.idle(0);
    }

    private void assertTab(String title, int tabText, int shownList, int hiddenList) {
        assertEquals(title, ((TextView) home.findViewById(R.id.home_tv_title)).getText().toString());
        int theme = home.getResources().getColor(R.color.theme_color);
        for (int text : new int[] {R.id.home_tv_money_text, R.id.home_tv_school_text, R.id.home_tv_me_text}) {
            // Each of the three labels must be theme coloured exactly when it is the selected one.
            assertEquals(text == tabText, ((TextView) home.findViewById(text)).getCurrentTextColor() == theme);
        }
        assertEquals(tabText == R.id.home_tv_money_text, home.findViewById(R.id.home_view_day_month_pay).isShown());
        assertTrue(home.findViewById(shownList).isShown());
        assertFalse(home.findViewById(hiddenList).isShown());
    }

    @Test
    public void tabsSwitchTitleColoursAndFragmentsAndMeWantsALogin() {
        tap(R.id.home_view_school);
        assertTab("校园", R.id.home_tv_school_text, R.id.lv_dynamic, R.id.job_list);

        tap(R.id.home_view_me);
        // A visitor tapping Me is sent to login, and the school tab stays selected.
        assertEquals(LoginRegisterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTab("校园", R.id.home_tv_school_text, R.id.lv_dynamic, R.id.job_list);

        User user = new User();
        user.setRealName("李雷");
        user.setSchoolDate("2014");
        AppHost.seed(user);
        // Once signed in, Me opens its own tab and shows the user's name.
        CustomApplcation.signIn(home, user);
        tap(R.id.home_view_me);
        assertTab("我", R.id.home_tv_me_text, R.id.me_tv_name, R.id.lv_dynamic);
        assertEquals("李雷", ((TextView) home.findViewById(R.id.me_tv_name)).getText().toString());

        tap(R.id.home_view_money);
        // The money tab has an empty title and shows the job list in place of the profile.
        assertTab("", R.id.home_tv_money_text, R.id.job_list, R.id.me_tv_name);
    }

    @Test
    public void backTwiceWithinTwoSecondsClosesEveryScreen() throws InterruptedException {
        // A second open screen shows that the exit closes more than Home.
        LoginRegisterActivity other = AppHost.start(LoginRegisterActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the 点击第二次退出 toast.
        home.dispatchKeyEvent(back);
        assertEquals("点击第二次退出", AppHost.lastToast());
        Thread.sleep(2100); // BaseActivity reads the wall clock
        home.dispatchKeyEvent(back);
        // More than two seconds have passed, so this press counts as a first press again and Home
        // stays open.
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(back);
        // The press within two seconds of the last one finishes Home and the other screen.
        assertTrue(home.isFinishing());
        assertTrue(other.isFinishing());
    }
}
