/*
 * Checks that MyJobInvitationActivity shows job invitations sent to the signed-in user and that
 * tapping one opens JobDetailActivity. Each row shows the sender, their school, the note and the
 * job's category, title, dates, address and pay. The file also holds the job and openDetail
 * helpers that MyCollectActivityTest reuses. job seeds a JobListBean with fixed dates, address,
 * phone and pay, and openDetail taps a row and returns the title shown on the detail screen.
 */
package com.renmeza.studentsqd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmeza.studentsqd.AppHost;
import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.InformationBean;
import com.renmeza.studentsqd.bean.JobListBean;
import com.renmeza.studentsqd.bean.User;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My job invitations. */
@RunWith(RobolectricTestRunner.class)
public class MyJobInvitationActivityTest {
    @Before
    public void freshProcess() {
        AppHost.freshProcess();
    }

    /**
     * Seeds and returns a job so invitations or collections can point at it. Every field except
     * the title is fixed, and the row assertions below rely on these values.
     */
    static JobListBean job(String title) {
        JobListBean job = new JobListBean();
        job.setTitle(title);
        job.setFromDate("05.01");
        job.setToDate("05.03");
        job.setAddress("市南区");
        job.setPhoneNumber("13800001111");
        job.setMoney(100);
        job.setMoneyType(1);
        job.setType(2);
        AppHost.seed(job);
        return job;
    }

    /** Taps the list's row (0 first) and returns the detail screen it opens, with the title it shows. */
    static String openDetail(Activity screen, ListView list, int row) {
        // The row index is shifted by one because the list's first entry is not a job row, so row
        // 0 is at position 1.
        list.performItemClick(null, row + 1, 0);
        Activity detail = AppHost.follow(screen);
        assertEquals(JobDetailActivity.class, detail.getClass());
        return ((TextView) detail.findViewById(R.id.detail_tv_title)).getText().toString();
    }

    @Test
    public void listsInvitationsWithSenderAndJobAndOpensTheJob() {
        User me = DynamicDetailActivityTest.user("李我"), sender = DynamicDetailActivityTest.user("赵友");
        AppHost.seed(me, sender);
        // Seeds one message of type 3 and one of type 1, each with its own job, yet only one of
        // them appears in the list.
        for (int type : new int[] {3, 1}) {
            InformationBean m = new InformationBean();
            m.setFromUser(sender);
            m.setToUser(me);
            m.setType(type);
            m.setInformation("来试试");
            m.setJob(job("家教数学"));
            AppHost.seed(m);
        }
        CustomApplcation.signIn(RuntimeEnvironment.getApplication(), me);

        MyJobInvitationActivity screen = AppHost.start(MyJobInvitationActivity.class);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.infomation_list)).getRefreshableView();
        // One invitation row plus two extra entries gives 3, even though two messages were seeded.
        assertEquals(3, list.getAdapter().getCount());
        // The row combines the sender's fields, the message text and the fields set in job, with
        // the pay amount and its unit shown as separate texts.
        assertTrue(DynamicDetailActivityTest.row(list, 1).containsAll(
                List.of("赵友", "青岛大学", "来试试", "家教", "家教数学", "05.01-05.03", "市南区", "100", "/天")));
        assertEquals("家教数学", openDetail(screen, list, 0));
    }
}
