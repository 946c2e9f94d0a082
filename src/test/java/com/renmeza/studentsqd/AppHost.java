package com.renmeza.studentsqd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renmeza.studentsqd.bean.SConstants;
import cn.bmob.v3.listener.SaveListener;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Runs the app's screens under Robolectric as the system would: starts them, follows the activities they start, idles the main looper. */
public final class AppHost {
    private AppHost() {
    }

    /**
     * Clears what a process keeps in statics, as a new start of the app would, and gives the phone a
     * playable notification sound (the push receiver plays it): call it before each test.
     */
    public static void freshProcess() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo());
        CustomApplcation.user = null;
        CustomApplcation.customSchool = "";
        CustomApplcation.mTencent = null;
        SConstants.RegisterType = SConstants.normalUser;
        SConstants.loginType = null;
        SConstants.qqOpenId = null;
        SConstants.weiboUserId = null;
        SConstants.qqUserInfo = null;
        SConstants.weiboUserInfo = null;
        SConstants.myUserInfo = null;
        SConstants.schoolBean = null;
        SConstants.departmentbean = null;
    }

    /** Leaves the app's cloud without its tables, so that each query of one fails with 101: call it before the app's first cloud call. */
    public static void cloudWithoutTables() {
        try {
            Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "bmob-cloud.json").toPath(), "{}".getBytes());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Pulls a list down, or up past its end, as a user's drag does, and idles the main looper. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void pull(PullToRefreshBase view, boolean down) {
        try {
            Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            field.setAccessible(true);
            PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) field.get(view);
            if (down) {
                listener.onPullDownToRefresh(view);
            } else {
                listener.onPullUpToRefresh(view);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle(0);
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle(0);
        return activity;
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return start(screen, null);
    }

    /** Saves the rows into the app's cloud, in order, and waits until the cloud has them. */
    public static void seed(BmobObject... rows) {
        for (BmobObject row : rows) {
            row.save(RuntimeEnvironment.getApplication(), new SaveListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(int code, String msg) {
                    throw new AssertionError(code + " " + msg);
                }
            });
            idle(0);
        }
    }

    /** The text of the latest toast: its plain text, or the texts its own view shows (the success and error look). */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            return String.join(" ", texts(toast.getView()));
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Idles the main looper, running what is due within the given time (the cloud answers, delayed posts). */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that {@code from} started last, as the system would; null when it started none. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return start(screen, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts that the visible text views under {@code root} show, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
