/*
 * Checks inviting schoolmates to a job. pick() opens MySchoolmateActivity through the
 * activity-for-result intent, clicks one row there, and hands that screen's result back to the
 * invite screen. The test seeds a school, a job, the user and six schoolmates. It then checks the
 * refusal with no one picked, the five-person cap, removal from the picked grid, and the rows
 * written on send. column() reads one key from each row of a table, taking userId from a push
 * row's where object.
 */
package com.renmeza.studentsqd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cn.bmob.v3.requestmanager.Cloud;

import com.google.gson.JsonObject;
import com.renmeza.studentsqd.AppHost;
import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.JobListBean;
import com.renmeza.studentsqd.bean.School;
import com.renmeza.studentsqd.bean.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Inviting schoolmates to a job. */
@RunWith(RobolectricTestRunner.class)
public class InvitationSchoolmateActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        AppHost.freshProcess();
    }

    private void pick(InvitationSchoolmateActivity invite, int row) {
        invite.findViewById(R.id.invitation_iv_schoolmate).performClick();
        // The intent the invite screen launched for a result, passed to the picker unchanged so
        // the result can be matched to it.
        Intent asked = shadowOf(invite).getNextStartedActivityForResult().intent;
        MySchoolmateActivity mates = AppHost.start(MySchoolmateActivity.class, asked);
        ((ListView) mates.findViewById(R.id.schoolmate_list)).performItemClick(null, row, row);
        // Delivers the picker's result code and intent to the invite screen as if the picker had
        // returned.
        shadowOf(invite).receiveResult(asked, shadowOf(mates).getResultCode(), shadowOf(mates).getResultIntent());
    }

    private List<String> column(String table, String key) {
        List<String> values = new ArrayList<>();
        for (JsonObject row : Cloud.of(app).rows(table))
            values.add(Cloud.get(key.equals("userId") ? row.getAsJsonObject("where") : row, key).getAsString());
        return values;
    }

    @Test
    public void invitesUpToFivePickedSchoolmates() {
        School school = new School();
        JobListBean job = new JobListBean();
        AppHost.seed(school, job);
        User me = MySchoolmateActivityTest.student("我", school);
        AppHost.seed(me);
        // Six schoolmates, one more than the cap, so the sixth pick is refused with a toast.
        User[] mates = new User[6];
        for (int i = 0; i < mates.length; i++)
            AppHost.seed(mates[i] = MySchoolmateActivityTest.student("同学" + i, school));
        CustomApplcation.signIn(app, me);
        InvitationSchoolmateActivity invite = AppHost.start(InvitationSchoolmateActivity.class,
                new Intent(app, InvitationSchoolmateActivity.class).putExtra("jobBean", job));

        // Sending before anyone is picked shows a toast and writes no JobComment.
        invite.findViewById(R.id.invitation__tv_send).performClick();
        AppHost.idle(0);
        assertEquals("请选择邀请的校友", AppHost.lastToast());
        assertTrue(Cloud.of(app).rows("JobComment").isEmpty());

        for (int i = 0; i < mates.length; i++)
            pick(invite, i);
        assertEquals("每次最多邀请5名校友", AppHost.lastToast());
        GridView picked = (GridView) invite.findViewById(R.id.invitation_gridView);
        // Tapping the first grid item removes the first picked schoolmate, leaving four.
        picked.performItemClick(null, 0, 0);
        assertEquals(4, picked.getAdapter().getCount());
        String text = "@同学4、@同学3、@同学2、@同学1、@同学0、";
        // The content text still lists all five names, newest pick first, after the removal.
        assertEquals(text, ((EditText) invite.findViewById(R.id.et_upload_content)).getText().toString());

        invite.findViewById(R.id.invitation__tv_send).performClick();
        AppHost.idle(0);
        assertEquals("已发送", AppHost.lastToast());
        assertTrue(invite.isFinishing());
        // Sending writes one JobComment with that text for this job and user. It writes one type-3
        // InformationBean from me and one push for each remaining schoolmate, in pick order.
        assertEquals(Arrays.asList(text), column("JobComment", "content"));
        assertEquals(Arrays.asList(me.getObjectId()), column("JobComment", "user"));
        assertEquals(Arrays.asList(job.getObjectId()), column("JobComment", "job"));
        List<String> invited = Arrays.asList(mates[1].getObjectId(), mates[2].getObjectId(), mates[3].getObjectId(), mates[4].getObjectId());
        assertEquals(invited, column("InformationBean", "toUser"));
        // getAsString reads the numeric type as the string "3".
        assertEquals(Arrays.asList("3", "3", "3", "3"), column("InformationBean", "type"));
        assertEquals(Arrays.asList(me.getObjectId(), me.getObjectId(), me.getObjectId(), me.getObjectId()), column("InformationBean", "fromUser"));
        assertEquals(invited, column("_Push", "userId"));
    }
}
