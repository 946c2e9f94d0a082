/*
 * Checks the share chooser. Four fake ACTION_SEND text/plain handlers are registered with
 * Robolectric's package manager, Share.shareList lists them in an AlertDialog, and share() reads
 * the listed names and then taps one row. Each tap has its own asserted outcome: rows 0 and 1 end
 * in the toasts "失败" and "分享失败", row 2 starts no activity, and row 3 starts an explicit
 * ACTION_SEND carrying the title and the content.
 */
package com.renmeza.studentsqd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import com.renmeza.studentsqd.AppHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Share. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Each row holds a label, a package name and an activity class name, in the order the dialog
     * is expected to list them.
     */
    private static final String[][] APPS = {
        {"QQ", "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"},
        {"QQ空间", "com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity"},
        {"微信", "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"},
        {"便签", "com.example.notes", "com.example.notes.ShareActivity"},
    };

    /** Shares from screen and taps the app at index in the list; returns the names listed. */
    private static List<String> share(Activity screen, int index) {
        Share.shareList(screen, "标题", "内容", "http://img", "http://link");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        List<String> names = new ArrayList<>();
        // Each adapter row view is built, and all of its texts are collected, so one row could add
        // more than one name; the assertion expects exactly one name per app.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.addAll(AppHost.texts(list.getAdapter().getView(i, null, list)));
        }
        // The names are gathered before the tap. The tap, and the idle that follows it, produce
        // the toast or started activity that the caller then checks.
        shadowOf(dialog).clickOnItem(index);
        AppHost.idle(0);
        return names;
    }

    @Test
    public void listsTheSendingAppsAndSharesToEach() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        for (String[] app : APPS) {
            ResolveInfo info = new ResolveInfo();
            info.nonLocalizedLabel = app[0];
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = app[1];
            info.activityInfo.name = app[2];
            info.activityInfo.applicationInfo = new ApplicationInfo();
            info.activityInfo.applicationInfo.packageName = app[1];
            // Robolectric returns this entry only for a query intent that matches this action and
            // type. Share must therefore resolve with ACTION_SEND and text/plain for the rows to
            // appear.
            shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
        }

        assertEquals(List.of("QQ", "QQ空间", "微信", "便签"), share(screen, 0));
        assertEquals("失败", AppHost.lastToast());
        share(screen, 1);
        assertEquals("分享失败", AppHost.lastToast());
        share(screen, 2);
        // Tapping the third row launches nothing, so the started-activity queue is still empty
        // here, and the next queued start comes from row 3.
        assertNull(shadowOf(screen).getNextStartedActivity());
        share(screen, 3);
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.notes.ShareActivity", sent.getComponent().getClassName());
        assertEquals("内容", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("标题", sent.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
