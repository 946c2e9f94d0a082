/*
 * Covers small UI helpers: the icon that JViewUtils.showToast puts in its custom toast for the
 * success and error looks, the year-month format of DataUtil.getTime, and the transitions
 * AnimationUtils sets when an activity opens and closes.
 */
package com.renmeza.studentsqd.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.renmeza.studentsqd.AppHost;
import com.renmeza.studentsqd.R;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Toasts and small utilities. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    /**
     * Shows a toast in the given look and checks its text. It returns the resource id that the
     * ivPrompt icon's drawable was created from.
     */
    private int toastIcon(int look) {
        JViewUtils.showToast(RuntimeEnvironment.getApplication(), look, "好");
        assertEquals("好", AppHost.lastToast());
        ImageView icon = (ImageView) ShadowToast.getLatestToast().getView().findViewById(R.id.ivPrompt);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void toastLooksDatesAndTransitions() {
        assertEquals(R.mipmap.success, toastIcon(JViewUtils.Toast_Bg_Success));
        assertEquals(R.mipmap.error, toastIcon(JViewUtils.Toast_Bg_error));

        // GregorianCalendar months start at 0, so month 8 is September, and 30 September 2015
        // formats as "2015年09月" with no day.
        assertEquals("2015年09月", DataUtil.getTime(new GregorianCalendar(2015, 8, 30).getTime()));

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AnimationUtils.openActivity(screen);
        assertEquals(R.anim.push_left_in, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.push_left_out, shadowOf(screen).getPendingTransitionExitAnimationResourceId());
        // Closing replaces the pending transition that opening set, so the shadow now reports the
        // close animations.
        AnimationUtils.closeActivity(screen);
        assertEquals(R.anim.activity_from_left_in, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.activity_to_right_out, shadowOf(screen).getPendingTransitionExitAnimationResourceId());
    }
}
