package com.renmeza.studentsqd;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.renmeza.studentsqd.ui.SplashScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts the manifest's launcher activity in Robolectric (with the
 * manifest's CustomApplcation), follows the screens it opens while the main looper idles, and prints
 * the screen it reached with the texts on it. With an empty cloud and no saved user that is the intro.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    @Before
    public void freshProcess() {
        AppHost.freshProcess();
    }

    @Test
    public void launcherReachesTheIntroForAVisitor() throws Exception {
        CustomApplcation app = (CustomApplcation) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity screen = AppHost.start(launcher, launch);
        System.out.println("started " + screen.getClass().getName());
        for (Activity next = screen; next != null; next = AppHost.follow(screen)) {
            screen = next;
            AppHost.idle(2000);
        }
        System.out.println("reached " + screen.getClass().getName());
        System.out.println("texts " + AppHost.texts(screen.getWindow().getDecorView()));
        assertEquals(SplashScreenActivity.class, screen.getClass());
    }
}
