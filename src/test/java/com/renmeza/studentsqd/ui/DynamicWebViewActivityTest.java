/*
 * Starts the web page screen with an "Html" extra and checks that its WebView received exactly
 * that markup through loadDataWithBaseURL. It also checks that tapping the back icon finishes the
 * screen.
 */
package com.renmeza.studentsqd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.renmeza.studentsqd.AppHost;
import com.renmeza.studentsqd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web page. */
@RunWith(RobolectricTestRunner.class)
public class DynamicWebViewActivityTest {
    @Test
    public void showsTheHtmlAndTheBackIconCloses() {
        String html = "<p>招聘会</p>";
        DynamicWebViewActivity page = AppHost.start(DynamicWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DynamicWebViewActivity.class).putExtra("Html", html));
        WebView web = (WebView) page.findViewById(R.id.web);
        // The shadow keeps the last loadDataWithBaseURL call, so its data can be compared with the
        // extra.
        assertEquals(html, shadowOf(web).getLastLoadDataWithBaseURL().data);
        page.findViewById(R.id.iv_lefttwo).performClick();
        assertTrue(page.isFinishing());
    }
}
