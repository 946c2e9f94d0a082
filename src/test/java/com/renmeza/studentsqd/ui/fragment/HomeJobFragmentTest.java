/*
 * Exercises the job list on Home against seeded jobs: paging by pull-up, the day, month and hour
 * pay tabs, the district filter popup and the pull-down reset, plus the error bar and its retry.
 * Helpers read the list through the pull-to-refresh view and leave out header and footer rows when
 * collecting titles. They idle after each tap so the list can reload before it is read.
 */
package com.renmeza.studentsqd.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmeza.studentsqd.AppHost;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.JobListBean;
import com.renmeza.studentsqd.ui.HomeActivity;
import com.renmeza.studentsqd.ui.JobDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The job list on Home. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobFragmentTest {
    private HomeActivity home;

    @Before
    public void freshProcess() {
        AppHost.freshProcess();
    }

    /**
     * Every job pays 100; moneyType picks the pay tab it falls under and location the district.
     */
    private static JobListBean job(String title, int moneyType, int location) {
        JobListBean job = new JobListBean();
        job.setTitle(title);
        job.setMoney(100);
        job.setMoneyType(moneyType);
        job.setLocation(location);
        return job;
    }

    private ListView list() {
        return ((PullToRefreshListView) home.findViewById(R.id.job_list)).getRefreshableView();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Walks only the data rows between header and footer views, so the titles are the jobs
        // alone.
        for (int i = list().getHeaderViewsCount(); i < list().getCount() - list().getFooterViewsCount(); i++) {
            titles.add(((JobListBean) list().getItemAtPosition(i)).getTitle());
        }
        return titles;
    }

    private void tap(int id) {
        home.findViewById(id).performClick();
        AppHost.idle(0);
    }

    private void pull(boolean down) {
        AppHost.pull((PullToRefreshBase<?>) home.findViewById(R.id.job_list), down);
    }

    private void district(int position) {
        tap(R.id.shaixuan);
        GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.location_gridview);
        // The filter grid offers nine districts; position 1 is checked below against the jobs in
        // location 2.
        assertEquals(9, grid.getCount());
        grid.performItemClick(null, position, 0);
        AppHost.idle(0);
    }

    private String label() {
        return ((TextView) home.findViewById(R.id.shaixuan_text)).getText().toString();
    }

    @Test
    public void pagesFiltersAndPulls() {
        for (int i = 0; i <= 20; i++) {
            // i % 2 + 1 puts even-numbered jobs in location 1 and odd ones in location 2, e.g. 日20
            // in 1 and 日19 in 2.
            AppHost.seed(job("日" + i, 1, i % 2 + 1));
        }
        AppHost.seed(job("月", 2, 1), job("时", 3, 1));
        home = AppHost.start(HomeActivity.class);
        // Twenty of the twenty-one day jobs form the first page, newest first, so 日0 waits for the
        // next page.
        assertEquals(20, titles().size());
        assertEquals("日20", titles().get(0));
        // Position 1 is the newest job, 日20, both here and in the click below; its texts are a
        // label, the title, the money 100 and the per-day unit of moneyType 1.
        assertEquals("[其他, 日20, 100, /天]", AppHost.texts(list().getAdapter().getView(1, null, list())).toString());
        list().performItemClick(null, 1, 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(JobDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("日20", ((JobListBean) detail.getSerializableExtra("item")).getTitle());

        // Pulling up loads the second page, which adds only 日0.
        pull(false);
        assertEquals(21, titles().size());
        assertEquals("日0", titles().get(20));
        tap(R.id.home_tv_month_pay);
        assertEquals("[月]", titles().toString());
        tap(R.id.home_tv_hour_pay);
        assertEquals("[时]", titles().toString());
        tap(R.id.home_tv_day_pay);

        district(1);
        assertEquals("市北区", label());
        // District 1 keeps location 2, the ten odd-numbered day jobs from 日19 down to 日1.
        assertEquals("[日19, 日17, 日15, 日13, 日11, 日9, 日7, 日5, 日3, 日1]", titles().toString());
        // Pulling down clears the district back to the whole city and reloads the first page.
        pull(true);
        assertEquals("全城", label());
        assertEquals("日20", titles().get(0));
        pull(false);
        assertEquals(21, titles().size());

        district(1);
        pull(false);
        // After filtering and paging, a newly started Home again shows the unfiltered first page
        // of twenty.
        home = AppHost.start(HomeActivity.class);
        assertEquals(20, titles().size());
        assertEquals("日20", titles().get(0));
    }

    @Test
    public void aCloudErrorShowsTheBarAndTappingItRetries() {
        // With no tables the first load fails and the error bar shows; seeding a job before
        // tapping retry lets the second load succeed.
        AppHost.cloudWithoutTables();
        home = AppHost.start(HomeActivity.class);
        assertTrue(home.findViewById(R.id.ll_netError).isShown());
        AppHost.seed(job("日0", 1, 1));
        tap(R.id.ll_getData);
        assertFalse(home.findViewById(R.id.ll_netError).isShown());
        assertEquals("[日0]", titles().toString());
    }
}
