/*
 * Checks that RequestSMSCodeListener.internalDone delivers its result to done on the main thread.
 * When it is called on the main thread, done runs at once. When it is called from another thread,
 * done runs later as a main-looper task. Each call of done appends the smsId, the error code and
 * whether it ran on the main looper to calls.
 */
package cn.bmob.sms.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import cn.bmob.sms.exception.BmobException;

import com.renmeza.studentsqd.AppHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** internalDone hands the result to done(...) on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class BmobListenerTest {
    private final List<String> calls = new ArrayList<>();

    private final RequestSMSCodeListener listener = new RequestSMSCodeListener() {
        public void done(Integer smsId, BmobException e) {
            // Recording the looper check with each call lets the assertions prove which thread ran
            // done.
            calls.add(smsId + " " + (e == null ? null : e.getErrorCode()) + " " + (Looper.myLooper() == Looper.getMainLooper()));
        }
    };

    @Test
    public void onTheMainThreadDoneRunsAtOnce() {
        listener.internalDone(7, null);
        listener.internalDone(new BmobException(10010, "busy"));
        // Both calls ran at once. The error-only form has no smsId, so it records "null 10010
        // true".
        assertEquals("[7 null true, null 10010 true]", calls.toString());
    }

    @Test
    public void fromAWorkerDoneRunsLaterOnTheMainThread() throws Exception {
        Thread worker = new Thread(new Runnable() {
            public void run() {
                listener.internalDone(7, null);
            }
        });
        worker.start();
        worker.join();
        // The worker has already finished, yet nothing is recorded: the delivery is still waiting
        // in the main-looper queue.
        assertTrue(calls.isEmpty());
        AppHost.idle(0);
        // Idling the looper runs the queued delivery on the main thread, so the flag is true.
        assertEquals("[7 null true]", calls.toString());
    }
}
