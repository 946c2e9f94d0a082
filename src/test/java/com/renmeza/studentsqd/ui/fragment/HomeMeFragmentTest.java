/*
 * Tests the signed-in user's own tab on Home. Before each test a profile is seeded and signed in,
 * and openMeTab starts Home and taps the tab. One test reads the profile, the unread badges and
 * their clearing, the screen each row starts and sign-out. The other adds a photo through the pick
 * and crop results, hits the four-photo limit, then views and deletes it.
 */
package com.renmeza.studentsqd.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bmob.v3.requestmanager.Cloud;

import com.google.gson.JsonObject;
import com.renmeza.studentsqd.AppHost;
import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.InformationBean;
import com.renmeza.studentsqd.bean.Photo;
import com.renmeza.studentsqd.bean.User;
import com.renmeza.studentsqd.ui.HomeActivity;
import com.renmeza.studentsqd.ui.LoginRegisterActivity;
import com.renmeza.studentsqd.ui.MyCollectActivity;
import com.renmeza.studentsqd.ui.MyDynamicActivity;
import com.renmeza.studentsqd.ui.MyInformationActivity;
import com.renmeza.studentsqd.ui.MyJobInvitationActivity;
import com.renmeza.studentsqd.ui.MySchoolmateActivity;
import com.renmeza.studentsqd.ui.ShowImgActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The me tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeMeFragmentTest {
    private final User me = new User();
    private HomeActivity home;

    @Before
    public void signIn() {
        AppHost.freshProcess();
        me.setNickname("小李");
        me.setRealName("");
        me.setSchoolName("青岛大学");
        me.setDepartmentName("物理系");
        me.setSchoolDate("2015-09");
        me.setGender("女");
        AppHost.seed(me);
        CustomApplcation.signIn(RuntimeEnvironment.getApplication(), me);
    }

    private void openMeTab() {
        home = AppHost.start(HomeActivity.class);
        home.findViewById(R.id.home_view_me).performClick();
        AppHost.idle(0);
    }

    /**
     * Returns null for a view that is hidden or gone, so a cleared badge reads as null rather than
     * its stale text.
     */
    private String text(int id) {
        TextView view = (TextView) home.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private String click(int id) {
        home.findViewById(id).performClick();
        AppHost.idle(0);
        // getNextStartedActivity removes what it returns, so each click reads only the screen it
        // started itself.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Lists the isLook column of every stored row of the table in row order, so the values line up
     * with the seeding order.
     */
    private static List<Integer> isLook(String table) {
        List<Integer> out = new ArrayList<>();
        for (JsonObject row : Cloud.of(RuntimeEnvironment.getApplication()).rows(table)) {
            out.add(row.get("isLook").getAsInt());
        }
        return out;
    }

    /**
     * The message is from me to me, so it counts toward my own unread badges.
     */
    private InformationBean toMe(int type) {
        InformationBean m = new InformationBean();
        m.setToUser(me);
        m.setFromUser(me);
        m.setType(type);
        return m;
    }

    @Test
    public void showsTheProfileAndCountsAndLinksOnAndSignsOut() {
        // Types 1, 0 and 3: the message badge counts two and the job badge one, and the isLook
        // checks below show the message row clears types 1 and 0 while the job row clears type 3.
        AppHost.seed(toMe(1), toMe(0), toMe(3));
        openMeTab();
        assertEquals("小李", text(R.id.me_tv_name));
        assertEquals("青岛大学", text(R.id.me_tv_school));
        assertEquals("物理系", text(R.id.me_tv_department));
        // The grade is the two-digit year of schoolDate 2015-09.
        assertEquals("15级", text(R.id.me_tv_grade));
        assertEquals(R.mipmap.me_women, shadowOf(((ImageView) home.findViewById(R.id.me_iv_gender)).getDrawable()).getCreatedFromResId());
        assertEquals("2", text(R.id.me_is_look_message));
        assertEquals("1", text(R.id.me_is_look_job));

        assertEquals(MyInformationActivity.class.getName(), click(R.id.me_layout_message));
        assertNull(text(R.id.me_is_look_message));
        // Home's own dot stays visible while the job badge is still unread and goes away only once
        // both are read.
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_is_look).getVisibility());
        assertEquals(List.of(1, 1, 0), isLook("InformationBean"));
        assertEquals(MyJobInvitationActivity.class.getName(), click(R.id.me_job_invitation));
        assertNull(text(R.id.me_is_look_job));
        assertEquals(View.GONE, home.findViewById(R.id.home_is_look).getVisibility());
        assertEquals(List.of(1, 1, 1), isLook("InformationBean"));

        assertEquals(MyDynamicActivity.class.getName(), click(R.id.me_layout_dynamic));
        assertEquals(MyCollectActivity.class.getName(), click(R.id.me_layout_collect));
        assertEquals(MySchoolmateActivity.class.getName(), click(R.id.me_layout_friends));
        assertEquals(LoginRegisterActivity.class.getName(), click(R.id.sign_out));
        // With the in-memory user cleared, getUserInfo must come back null, which holds only if
        // sign-out removed the saved user too.
        CustomApplcation.user = null;
        assertNull(CustomApplcation.getUserInfo(home));
    }

    @Test
    public void photosAreAddedUpToFourViewedAndDeleted() {
        for (int i = 1; i <= 3; i++) {
            Photo photo = new Photo();
            photo.setUser(me);
            photo.setPhotoUrl("file:///p" + i);
            AppHost.seed(photo);
        }
        openMeTab();
        AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.gv_photo);
        // Three photos plus one extra cell give four; position 3, the last cell, starts the add
        // flow.
        assertEquals(4, grid.getAdapter().getCount());
        grid.performItemClick(null, 3, 0);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked image's content URI answers the pick, which must lead to a crop request.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        // The 4x4 bitmap returned from the crop is what gets uploaded; idling lets the upload
        // finish before the toast and rows are read.
        AppHost.idle(0);
        assertEquals("照片上传成功", AppHost.lastToast());
        List<JsonObject> rows = Cloud.of(home).rows("Photo");
        // Row 3 is the new, fourth Photo row; its URL is kept for the viewer and delete checks.
        String url = rows.get(3).get("photoUrl").getAsString();
        assertEquals(me.getObjectId(), Cloud.get(rows.get(3), "user").getAsString());
        assertEquals(5, grid.getAdapter().getCount());
        // With four photos the extra cell has moved to position 4, and tapping it shows the limit
        // toast instead of starting a pick.
        grid.performItemClick(null, 4, 0);
        assertEquals("临时最多上传4张", AppHost.lastToast());
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        // Position 3 is now a photo, so the tap opens the look-or-delete popup rather than the
        // picker.
        grid.performItemClick(null, 3, 0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ll_look).performClick();
        Intent look = shadowOf(home).getNextStartedActivity();
        assertEquals(ShowImgActivity.class.getName(), look.getComponent().getClassName());
        assertArrayEquals(new String[] {"file:///p1", "file:///p2", "file:///p3", url}, look.getStringArrayExtra("imageUrls"));
        // The viewer opens on the tapped photo's index among all four URLs.
        assertEquals(3, look.getIntExtra("imageIndex", -1));

        grid.performItemClick(null, 3, 0);
        popup.getContentView().findViewById(R.id.ll_delPhoto).performClick();
        AppHost.idle(0);
        assertEquals("删除成功", AppHost.lastToast());
        assertEquals(3, Cloud.of(home).rows("Photo").size());
        assertEquals(false, new File(url.substring("file://".length())).exists());
        assertEquals(4, grid.getAdapter().getCount());
    }
}
