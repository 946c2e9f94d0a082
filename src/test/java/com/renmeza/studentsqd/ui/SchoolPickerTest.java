/*
 * Checks the school picker Home shows to a visitor. Each test starts from a fresh process with two
 * named schools seeded; homePicker then starts Home, idles two seconds and reads the application's
 * latest popup window. Picking the second row must store that school's objectId as the chosen
 * school and dismiss the popup. A chosen school or a signed-in user must leave no popup at all.
 */
package com.renmeza.studentsqd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;

import com.renmeza.studentsqd.AppHost;
import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.bean.School;
import com.renmeza.studentsqd.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The visitor's school picker on Home. */
@RunWith(RobolectricTestRunner.class)
public class SchoolPickerTest {
    private final School[] schools = {new School(), new School()};

    @Before
    public void seedSchools() {
        AppHost.freshProcess();
        schools[0].setName("青岛大学");
        schools[1].setName("中国海洋大学");
        AppHost.seed(schools);
    }

    /**
     * Null means Home opened no popup; the two-second idle lets Home's delayed work finish before
     * the popup is read.
     */
    private PopupWindow homePicker() {
        AppHost.start(HomeActivity.class);
        AppHost.idle(2000);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void aVisitorChoosesASchoolFromTheCloud() {
        PopupWindow picker = homePicker();
        assertTrue(picker.isShowing());
        ListView options = (ListView) picker.getContentView();
        assertEquals(2, options.getAdapter().getCount());
        assertEquals("中国海洋大学", options.getAdapter().getItem(1));
        // Position 1 is the second school, the same row whose name is checked just above.
        options.performItemClick(null, 1, 1);
        assertEquals(schools[1].getObjectId(), CustomApplcation.customSchool);
        assertFalse(picker.isShowing());
    }

    @Test
    public void noPickerOnceASchoolIsChosenOrForASignedInUser() {
        CustomApplcation.customSchool = schools[0].getObjectId();
        assertNull(homePicker());
        CustomApplcation.customSchool = "";
        CustomApplcation.signIn(RuntimeEnvironment.getApplication(), new User());
        assertNull(homePicker());
    }
}
