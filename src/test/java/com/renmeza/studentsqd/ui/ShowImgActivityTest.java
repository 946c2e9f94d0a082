/*
 * Starts the image viewer with three file URLs and a start index of 1, and checks that its pager
 * holds one page per URL and opens on the page at that index.
 */
package com.renmeza.studentsqd.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.renmeza.studentsqd.AppHost;
import com.renmeza.studentsqd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The image viewer. */
@RunWith(RobolectricTestRunner.class)
public class ShowImgActivityTest {
    @Test
    public void pagesThroughTheUrlsFromTheGivenIndex() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowImgActivity.class)
                .putExtra("imageUrls", new String[] {"file:///a.jpg", "file:///b.jpg", "file:///c.jpg"})
                .putExtra("imageIndex", 1);
        ViewPager pager = (ViewPager) AppHost.start(ShowImgActivity.class, intent).findViewById(R.id.vp_showImg);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 1 is the second URL; a pager that ignored the imageIndex extra would sit on item 0
        // instead.
        assertEquals(1, pager.getCurrentItem());
    }
}
