/*
 * Checks where the launch screen leads when a user was saved earlier. A user the cloud still holds
 * is loaded from it and goes to Home, as the real name read back shows. A missing user or a
 * failing cloud goes to the intro.
 */
package com.renmeza.studentsqd.ui;

import static org.junit.Assert.assertEquals;

import com.renmeza.studentsqd.AppHost;
import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Launch with a saved user. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Before
    public void freshProcess() {
        AppHost.freshProcess();
    }

    /**
     * Saves a user carrying only the given objectId, then clears the in-memory user so the launch
     * screen has only the saved copy to go on; returns the class of the screen it opens next.
     */
    private Class<?> launchAs(String objectId) {
        User saved = new User();
        saved.setObjectId(objectId);
        CustomApplcation.signIn(RuntimeEnvironment.getApplication(), saved);
        CustomApplcation.user = null;
        return AppHost.follow(AppHost.start(StartActivity.class)).getClass();
    }

    @Test
    public void aUserTheCloudStillHasIsSignedInFromTheCloudAndGoesHome() {
        User user = new User();
        user.setUsername("li");
        user.setRealName("李雷");
        AppHost.seed(user);

        assertEquals(HomeActivity.class, launchAs(user.getObjectId()));
        assertEquals("李雷", CustomApplcation.getUserInfo(RuntimeEnvironment.getApplication()).getRealName());
    }

    @Test
    public void aUserTheCloudLacksOrACloudErrorGoesToTheIntro() {
        AppHost.cloudWithoutTables();
        assertEquals(SplashScreenActivity.class, launchAs("gone"));
        assertEquals("网络错误", AppHost.lastToast());

        AppHost.seed(new User());
        assertEquals(SplashScreenActivity.class, launchAs("gone"));
    }
}
