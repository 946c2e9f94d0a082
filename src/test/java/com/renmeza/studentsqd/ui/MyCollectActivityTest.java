/*
 * Checks that MyCollectActivity lists only the signed-in user's collected jobs, keeps the same
 * rows after a pull-up and opens the job detail on tap. Two users each collect one job, and only
 * mine may appear. The whole visit runs twice, so a second start of the screen must show the same
 * list.
 */
package com.renmeza.studentsqd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmeza.studentsqd.AppHost;
import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.User;
import com.renmeza.studentsqd.bean.UserJob;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My collection. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {
    @Before
    public void freshProcess() {
        AppHost.freshProcess();
    }

    @Test
    public void listsMyCollectedJobsAgainAfterAPullUpAndOpensOne() {
        User me = new User(), other = new User();
        AppHost.seed(me, other);
        // Seeds one UserJob per user, each pointing at its own seeded job, so the other user's row
        // has to be filtered out.
        for (User user : new User[] {me, other}) {
            UserJob collected = new UserJob();
            collected.setUser(user);
            collected.setJobBean(MyJobInvitationActivityTest.job(user == me ? "家教数学" : "发传单"));
            AppHost.seed(collected);
        }
        CustomApplcation.signIn(RuntimeEnvironment.getApplication(), me);

        // The second pass starts the screen again and must see exactly what the first pass saw.
        for (int visit = 0; visit < 2; visit++) {
            MyCollectActivity screen = AppHost.start(MyCollectActivity.class);
            PullToRefreshListView ptr = (PullToRefreshListView) screen.findViewById(R.id.job_list);
            ListView list = ptr.getRefreshableView();
            // The list has one job row and two extra entries, so the count is 3 and the job row
            // sits at position 1.
            assertEquals(3, list.getAdapter().getCount());
            assertTrue(DynamicDetailActivityTest.row(list, 1).contains("家教数学"));
            // A pull-up with nothing more to load must leave the count unchanged rather than
            // repeat the row.
            AppHost.pull(ptr, false);
            assertEquals(3, list.getAdapter().getCount());
            assertEquals("家教数学", MyJobInvitationActivityTest.openDetail(screen, list, 0));
        }
    }
}
