/*
 * Checks MySchoolmateActivity, which lists other users from the signed-in user's school and leaves
 * out both the user and anyone at another school. A tap normally opens that user's
 * UserInfoActivity. When the screen is started with the formInvation extra set, a tap instead
 * returns the user as its result and finishes. The student helper builds a user with a name, a
 * school and a fixed gender, department and school date, and NewDynamicActivityTest reuses it.
 */
package com.renmeza.studentsqd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.renmeza.studentsqd.AppHost;
import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.School;
import com.renmeza.studentsqd.bean.User;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My schoolmates. */
@RunWith(RobolectricTestRunner.class)
public class MySchoolmateActivityTest {
    @Before
    public void freshProcess() {
        AppHost.freshProcess();
    }

    /**
     * Builds the user but does not seed it, so callers can seed it together with other rows. The
     * row turns the 2015-09 date into the 15级 label asserted below.
     */
    static User student(String name, School school) {
        User user = new User();
        user.setRealName(name);
        user.setGender("女");
        user.setSchoolId(school);
        user.setDepartmentName("计算机");
        user.setSchoolDate("2015-09");
        return user;
    }

    @Test
    public void listsMySchoolmatesAndOpensOrReturnsTheTappedOne() {
        Application app = RuntimeEnvironment.getApplication();
        School mine = new School(), other = new School();
        AppHost.seed(mine, other);
        User me = student("我", mine), mate = student("韩梅梅", mine);
        AppHost.seed(me, mate, student("路人", other));
        CustomApplcation.signIn(app, me);

        MySchoolmateActivity screen = AppHost.start(MySchoolmateActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.schoolmate_list);
        // Only the mate is listed. Unlike the pull-to-refresh lists, this plain list has no extra
        // entries, so the mate's row is at position 0.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(Arrays.asList("韩梅梅", "计算机", "15级"), AppHost.texts(list.getAdapter().getView(0, null, list)));
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(mate.getObjectId(), opened.getStringExtra("userId"));

        // A second start with formInvation set changes the tap from opening a profile to picking a
        // user.
        screen = AppHost.start(MySchoolmateActivity.class, new Intent(app, MySchoolmateActivity.class).putExtra("formInvation", true));
        ((ListView) screen.findViewById(R.id.schoolmate_list)).performItemClick(null, 0, 0);
        // Result code 1, with the tapped user under the user extra, is what the calling screen
        // receives.
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals(mate.getObjectId(), ((User) shadowOf(screen).getResultIntent().getSerializableExtra("user")).getObjectId());
        assertTrue(screen.isFinishing());
    }
}
