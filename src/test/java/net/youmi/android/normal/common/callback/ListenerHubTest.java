/*
 * Checks two things. Without a banner implementation, BannerManager.getBannerView returns null.
 * ListenerHub's private handler turns message codes into listener callbacks. A single Recorder
 * implements the banner, spot and video listener interfaces and logs each callback as a string, so
 * the final list shows which codes reached which method, in what order and with which argument.
 */
package net.youmi.android.normal.common.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.youmi.android.normal.banner.BannerManager;
import net.youmi.android.normal.banner.BannerViewListener;
import net.youmi.android.normal.spot.SpotListener;
import net.youmi.android.normal.video.VideoAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Youmi ad callbacks. */
@RunWith(RobolectricTestRunner.class)
public class ListenerHubTest {
    private final List<String> calls = new ArrayList<>();

    /**
     * Each method appends to calls a fixed tag plus the code or flag it received.
     */
    private class Recorder implements BannerViewListener, SpotListener, VideoAdListener {
        public void onRequestSuccess() { calls.add("bannerSuccess"); }
        public void onSwitchBanner() { calls.add("bannerSwitch"); }
        public void onRequestFailed() { calls.add("bannerFailed"); }
        public void onShowSuccess() { calls.add("spotShown"); }
        public void onShowFailed(int code) { calls.add("spotFailed " + code); }
        public void onSpotClosed() { calls.add("spotClosed"); }
        public void onSpotClicked(boolean isWebPage) { calls.add("spotClicked " + isWebPage); }
        public void onPlayStarted() { calls.add("videoStarted"); }
        public void onPlayInterrupted() { calls.add("videoInterrupted"); }
        public void onPlayFailed(int code) { calls.add("videoFailed " + code); }
        public void onPlayCompleted() { calls.add("videoCompleted"); }
    }

    @Test
    public void bannerViewIsNullWithoutImplementationAndMessagesReachTheirListeners() throws Exception {
        Recorder recorder = new Recorder();
        // The recorder is passed here as the banner listener. The expected list shows that banner
        // codes reach it even though no view is returned.
        assertNull(BannerManager.getInstance(RuntimeEnvironment.getApplication()).getBannerView(recorder));
        ListenerHub hub = ListenerHub.getInstance();
        hub.setSpotListener(recorder);
        hub.setVideoListener(recorder);
        // The handler field is private, so it is read by reflection in order to send codes
        // straight to it.
        Field field = ListenerHub.class.getDeclaredField("handler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(hub);
        // Sends codes 999 to 1011, with arg1 set to the code minus 1000 (1004 gives 4, 1009 gives
        // 9) and a TRUE object only for 1006. The expected list maps 1000–1002 to banner
        // callbacks, 1003–1006 to spot callbacks and 1007–1010 to video callbacks, while 999 and
        // 1011 add nothing.
        for (int what = 999; what <= 1011; what++) {
            handler.obtainMessage(what, what - 1000, 0, what == 1006 ? Boolean.TRUE : null).sendToTarget();
        }
        // The messages are handled when the main looper is idled, and this must happen before the
        // video listener is cleared.
        shadowOf(Looper.getMainLooper()).idle();
        // Once the video listener is cleared, code 1007 adds no second videoStarted to the list.
        hub.setVideoListener(null);
        handler.sendEmptyMessage(1007);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("bannerSuccess", "bannerSwitch", "bannerFailed", "spotShown", "spotFailed 4",
                "spotClosed", "spotClicked true", "videoStarted", "videoInterrupted", "videoFailed 9", "videoCompleted"), calls);
    }
}
