/*
 * Checks registration end to end, plus the hidden way into it. On RegisterActivity the user fills
 * in username, password and gender, then on RegisterOneActivity real name, school, department and
 * start date. Validation toasts stop each step until every field is valid. Then one User row holds
 * all the fields, the user is signed in and lands on HomeActivity, and after signing out the same
 * pair logs in again. Each test first seeds one school with one department. The second test opens
 * RegisterActivity from the login screen with five quick taps on a hidden view.
 */
package com.renmeza.studentsqd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.bmob.v3.requestmanager.Cloud;

import com.google.gson.JsonObject;
import com.renmeza.studentsqd.AppHost;
import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.Department;
import com.renmeza.studentsqd.bean.School;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Registration, then login with the new account. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /**
     * These fields are set up once per test instance. seedSchool names and seeds the school, so
     * its objectId is known when the User row is checked.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final School school = new School();

    @Before
    public void seedSchool() {
        // Resets before seeding, so the school and department exist in every test.
        AppHost.freshProcess();
        school.setName("青岛大学");
        Department department = new Department();
        department.setName("计算机");
        department.setSchool(school);
        AppHost.seed(school, department);
    }

    /**
     * Fills the first page, taps register and returns the profile page it opens. The fields must
     * be valid or no page opens.
     */
    private RegisterOneActivity account(RegisterActivity register, String username, String password) {
        ((EditText) register.findViewById(R.id.et_username)).setText(username);
        ((EditText) register.findViewById(R.id.hide_password)).setText(password);
        register.findViewById(R.id.hide_reginster).performClick();
        return (RegisterOneActivity) AppHost.follow(register);
    }

    /**
     * Opens the school search, picks the first school, then picks the first department of that
     * school. Each idle comes after a tap that loads the next list.
     */
    private void pickSchoolAndDepartment(RegisterOneActivity profile) {
        profile.findViewById(R.id.tv_schoolName).performClick();
        AppHost.idle(0);
        ((ListView) profile.findViewById(R.id.lv_searchSchool)).performItemClick(null, 0, 0);
        AppHost.idle(0);
        ((ListView) profile.findViewById(R.id.lv_searchDepartment)).performItemClick(null, 0, 0);
    }

    private void submit(RegisterOneActivity profile, String realName, String date) {
        ((EditText) profile.findViewById(R.id.et_realName)).setText(realName);
        ((EditText) profile.findViewById(R.id.et_date)).setText(date);
        profile.findViewById(R.id.but_ok).performClick();
        AppHost.idle(0);
    }

    @Test
    public void registersSignsInGoesHomeAndCanLogInAgain() {
        RegisterActivity register = AppHost.start(RegisterActivity.class);
        // Tapping register with every field empty gives a toast and opens no next page.
        register.findViewById(R.id.hide_reginster).performClick();
        assertEquals("用户名不能为空", AppHost.lastToast());
        assertNull(shadowOf(register).getNextStartedActivity());

        // The female option is chosen before the account step, and the User row later carries the
        // gender it sets.
        register.findViewById(R.id.hide_female).performClick();
        RegisterOneActivity profile = account(register, "li", "secret");
        // A submit before any school is picked is refused first.
        submit(profile, "李雷", "2015-09");
        assertEquals("请选择学校", AppHost.lastToast());
        pickSchoolAndDepartment(profile);
        // With school and department set, an empty real name is refused, and the next check
        // confirms no User row exists yet.
        submit(profile, "", "2015-09");
        assertEquals("真实姓名不能为空", AppHost.lastToast());
        assertTrue(Cloud.of(app).rows("User").isEmpty());

        submit(profile, "李雷", "2015-09");
        JsonObject row = Cloud.of(app).rows("User").get(0);
        // schoolName and schoolId come from the picked school, and departmentName comes from its
        // department.
        String[][] fields = {{"username", "li"}, {"password", "secret"}, {"realName", "李雷"}, {"gender", "女"},
                {"schoolName", "青岛大学"}, {"schoolId", school.getObjectId()}, {"departmentName", "计算机"}, {"schoolDate", "2015-09"}};
        for (String[] field : fields)
            assertEquals(field[1], Cloud.get(row, field[0]).getAsString());
        assertEquals(HomeActivity.class, AppHost.follow(profile).getClass());
        assertEquals(row.get("objectId").getAsString(), CustomApplcation.getUserInfo(app).getObjectId());

        // Signing out, then logging in through the normal form, proves that the stored username
        // and password work.
        CustomApplcation.signOut(app);
        LoginRegisterActivity login = AppHost.start(LoginRegisterActivity.class);
        ((EditText) login.findViewById(R.id.login_et_account)).setText("li");
        ((EditText) login.findViewById(R.id.login_et_password)).setText("secret");
        login.findViewById(R.id.login_tv_send).performClick();
        AppHost.idle(0);
        assertEquals(HomeActivity.class, AppHost.follow(login).getClass());
    }

    @Test
    public void fiveQuickTapsOpenTheInternalRegistration() {
        LoginRegisterActivity login = AppHost.start(LoginRegisterActivity.class);
        View hidden = login.findViewById(R.id.login_hide);
        // Four taps followed by a pause are not enough and start nothing.
        for (int i = 0; i < 4; i++)
            hidden.performClick();
        AppHost.idle(800);
        assertNull(shadowOf(login).getNextStartedActivity());
        // Five taps in quick succession show the internal registration toast and open
        // RegisterActivity.
        for (int i = 0; i < 5; i++)
            hidden.performClick();
        AppHost.idle(800);
        assertEquals("内部注册", AppHost.lastToast());

        assertEquals(RegisterActivity.class, AppHost.follow(login).getClass());
    }
}
