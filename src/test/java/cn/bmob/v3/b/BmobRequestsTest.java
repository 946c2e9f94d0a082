/*
 * Runs BmobRequests against the app's cloud as the test host provides it. Each call is made, the
 * main looper is idled, and the listener's outcome is read back. The shared field got holds the
 * last outcome, and answer() drains the looper, returns got and clears it. Rows are seeded with
 * AppHost.seed, and SMS codes are read back from the _Sms table. The tests cover login, password
 * change and reset, third-party auth login, email requests, SMS sending, verifying and querying,
 * pushes, table schemas and server time.
 */
package cn.bmob.v3.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobSmsState;
import cn.bmob.v3.datatype.BmobTableSchema;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.EmailVerifyListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.GetAllTableSchemaListener;
import cn.bmob.v3.listener.GetTableSchemaListener;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.OtherLoginListener;
import cn.bmob.v3.listener.PushListener;
import cn.bmob.v3.listener.QuerySMSStateListener;
import cn.bmob.v3.listener.RequestSMSCodeListener;
import cn.bmob.v3.listener.ResetPasswordByCodeListener;
import cn.bmob.v3.listener.ResetPasswordByEmailListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.VerifySMSCodeListener;
import cn.bmob.v3.listener.XListener;

import com.google.gson.JsonElement;
import com.renmeza.studentsqd.AppHost;
import com.renmeza.studentsqd.bean.School;
import com.renmeza.studentsqd.bean.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** BmobRequests' user, SMS, push, schema and time calls against the cloud. */
@RunWith(RobolectricTestRunner.class)
public class BmobRequestsTest {
    /** A row of the cloud's user table. */
    static class _User extends BmobObject {
        /**
         * seed saves these fields as columns. Login matches username and password, and the email
         * and SMS calls look users up by email and mobilePhoneNumber.
         */
        String username, password, email, mobilePhoneNumber;
    }

    /** A text message in the cloud's outbox. */
    static class _Sms extends BmobObject {
        /**
         * smsCode holds the generated code of a code request; content holds the text of a free
         * message.
         */
        String mobilePhoneNumber, content, smsCode;
    }

    /**
     * The phone number of the seeded user; messages to other numbers belong to no user.
     */
    private static final String PHONE = "13800000000";
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final BmobRequests api = new BmobRequests();
    /** The last answer: the result, "ok", or the error code. */
    private Object got;

    /**
     * Resets the statics earlier tests left behind, so that each test starts as a new process
     * would.
     */
    @Before
    public void freshProcess() {
        AppHost.freshProcess();
    }

    private Object answer() {
        // Idling first lets the cloud's answer run its listener, so got is filled before it is
        // read.
        AppHost.idle(0);
        Object a = got;
        // Clearing got stops one call's answer from passing as the next call's answer.
        got = null;
        return a;
    }

    private void done(Object result, BmobException e) {
        // An error takes precedence over any result: its code is stored, so tests compare against
        // numbers such as 101 or 207.
        got = e == null ? result : (Object) e.getErrorCode();
    }

    /**
     * The returned row carries the objectId the cloud gave it, because seed waits for the save to
     * finish.
     */
    private _User seedUser() {
        _User user = new _User();
        user.username = "li";
        user.password = "secret";
        user.email = "li@example.com";
        user.mobilePhoneNumber = PHONE;
        AppHost.seed(user);
        return user;
    }

    private Object login(String name, String password) {
        api.login(ctx, name, password, _User.class, new LogInListener<_User>() {
            public void done(_User user, BmobException e) {
                // A login is reduced to the user's objectId, so a success compares equal to the
                // seeded row's id.
                BmobRequestsTest.this.done(user == null ? null : user.getObjectId(), e);
            }
        });
        return answer();
    }

    private Object requestCode(String phone) {
        api.requestSMSCode(ctx, phone, "register", new RequestSMSCodeListener() {
            public void done(Integer smsId, BmobException e) {
                // The outcome is the smsId the cloud gave the new message, or an error code.
                BmobRequestsTest.this.done(smsId, e);
            }
        });
        return answer();
    }

    /** The texts the phone received, oldest first, as read from the cloud's outbox. */
    private List<_Sms> inbox(String phone) {
        BmobQuery<_Sms> query = new BmobQuery<_Sms>();
        // Every _Sms row for the phone comes back, whichever call sent it.
        query.addWhereEqualTo("mobilePhoneNumber", phone);
        query.findObjects(ctx, new FindListener<_Sms>() {
            public void onSuccess(List<_Sms> list) {
                got = list;
            }

            public void onError(int code, String msg) {
                got = code;
            }
        });
        // The List part of the cast is checked at runtime, so an error code in got fails here with
        // ClassCastException.
        @SuppressWarnings("unchecked")
        List<_Sms> list = (List<_Sms>) answer();
        return list;
    }

    private String latestCode(String phone) {
        List<_Sms> inbox = inbox(phone);
        // The last row is the newest message; a phone with no messages throws
        // IndexOutOfBoundsException here.
        return inbox.get(inbox.size() - 1).smsCode;
    }

    private Object verify(String code) {
        api.verifySMSCode(ctx, PHONE, code, new VerifySMSCodeListener() {
            public void done(BmobException e) {
                BmobRequestsTest.this.done("ok", e);
            }
        });
        return answer();
    }

    private Object state(int smsId) {
        api.querySMSState(ctx, smsId, new QuerySMSStateListener() {
            public void done(BmobSmsState state, BmobException e) {
                // The state is flattened to smsState/verifyState, for example "SUCCESS/false" for
                // a message that was sent but is not verified.
                BmobRequestsTest.this.done(state == null ? null : state.getSmsState() + "/" + state.getVerifyState(), e);
            }
        });
        return answer();
    }

    @Test
    public void loginChecksNameAndPassword() {
        _User user = seedUser();
        // An unknown name gives 211, a known name with the wrong password gives 101, and the right
        // pair gives the seeded row's id.
        assertEquals(211, login("wang", "secret"));
        assertEquals(101, login("li", "wrong"));
        assertEquals(user.getObjectId(), login("li", "secret"));
    }

    @Test
    public void updatePasswordNeedsTheOldOne() {
        String id = seedUser().getObjectId();
        UpdateListener listener = new UpdateListener() {
            public void onSuccess() {
                got = "ok";
            }

            public void onFailure(int code, String msg) {
                got = code;
            }
        };
        // A wrong old password is refused with 210 and changes nothing. The right one succeeds,
        // and afterwards only the new password logs in.
        api.updatePassword(ctx, id, "wrong", "new", listener);
        assertEquals(210, answer());
        api.updatePassword(ctx, id, "secret", "new", listener);
        assertEquals("ok", answer());
        assertEquals(101, login("li", "secret"));
        assertEquals(id, login("li", "new"));
    }

    @Test
    public void loginWithAuthDataSignsUpOnceAndFindsTheUserAfter() throws Exception {
        OtherLoginListener listener = new OtherLoginListener() {
            public void onSuccess(JSONObject authData) {
                got = authData;
            }

            public void onFailure(int code, String msg) {
                got = code;
            }
        };
        // The first login with this qq openid signs a user up and answers with the same authData.
        JSONObject qq = new JSONObject().put("qq", new JSONObject().put("openid", "o1").put("access_token", "t1"));
        api.loginWithAuthData(ctx, qq, listener);
        assertEquals(qq, answer());
        // The same openid with a new token must not add a user, while the weibo uid adds one. That
        // is why the table ends with 2 rows.
        api.loginWithAuthData(ctx, new JSONObject().put("qq", new JSONObject().put("openid", "o1").put("access_token", "t2")), listener);
        answer();
        api.loginWithAuthData(ctx, new JSONObject().put("weibo", new JSONObject().put("uid", "w1")), listener);
        answer();
        BmobQuery<_User> query = new BmobQuery<_User>();
        query.findObjects(ctx, new FindListener<_User>() {
            public void onSuccess(List<_User> list) {
                got = list.size();
            }

            public void onError(int code, String msg) {
                got = code;
            }
        });
        assertEquals(2, answer());
    }

    @Test
    public void emailRequestsNeedAKnownEmail() {
        seedUser();
        EmailVerifyListener verify = new EmailVerifyListener() {
            public void onSuccess() {
                got = "ok";
            }

            public void onFailure(int code, String msg) {
                got = code;
            }
        };
        ResetPasswordByEmailListener reset = new ResetPasswordByEmailListener() {
            public void onSuccess() {
                got = "ok";
            }

            public void onFailure(int code, String msg) {
                got = code;
            }
        };
        // Both email calls succeed for the seeded address and give 205 for an address no user has.
        api.requestEmailVerify(ctx, "li@example.com", verify);
        assertEquals("ok", answer());
        api.requestEmailVerify(ctx, "wang@example.com", verify);
        assertEquals(205, answer());
        api.resetPasswordByEmail(ctx, "li@example.com", reset);
        assertEquals("ok", answer());
        api.resetPasswordByEmail(ctx, "wang@example.com", reset);
        assertEquals(205, answer());
    }

    @Test
    public void loginBySMSNeedsTheLatestCodeOfAKnownPhone() {
        String id = seedUser().getObjectId();
        LogInListener<User> listener = new LogInListener<User>() {
            public void done(User user, BmobException e) {
                BmobRequestsTest.this.done(user == null ? null : user.getObjectId(), e);
            }
        };
        // A code is sent first, so the 207 below comes from a wrong code and not from no code at
        // all.
        requestCode(PHONE);
        // Real codes have six digits, so the seven-digit "1234567" can never match.
        api.loginBySMS(ctx, "/8/login", PHONE, "1234567", User.class, listener);
        assertEquals(207, answer());
        api.loginBySMS(ctx, "/8/login", PHONE, latestCode(PHONE), User.class, listener);
        assertEquals(id, answer());
        // A valid code for a phone that no user has logs no one in and gives 211.
        requestCode("13900000000");
        api.loginBySMS(ctx, "/8/login", "13900000000", latestCode("13900000000"), User.class, listener);
        assertEquals(211, answer());
    }

    @Test
    public void resetPasswordBySMSCodeResetsThePasswordOfTheCodesPhone() {
        String id = seedUser().getObjectId();
        ResetPasswordByCodeListener listener = new ResetPasswordByCodeListener() {
            public void done(BmobException e) {
                BmobRequestsTest.this.done("ok", e);
            }
        };
        // No code has been sent yet, so any code gives 207.
        api.resetPasswordBySMSCode(ctx, "123456", "new", listener);
        assertEquals(207, answer());
        requestCode(PHONE);
        // The second request replaces this code, so using it afterwards gives 207.
        String superseded = latestCode(PHONE);
        requestCode(PHONE);
        api.resetPasswordBySMSCode(ctx, superseded, "new", listener);
        assertEquals(207, answer());
        api.resetPasswordBySMSCode(ctx, latestCode(PHONE), "new", listener);
        assertEquals("ok", answer());
        // A code works only once: reusing it gives 207, and the password stays "new".
        api.resetPasswordBySMSCode(ctx, latestCode(PHONE), "newer", listener);
        assertEquals(207, answer());
        assertEquals(101, login("li", "secret"));
        assertEquals(id, login("li", "new"));
    }

    @Test
    public void smsAreSentToTheOutboxVerifiedAndQueried() {
        // Message ids follow sending order: this free text gets 1, and the code request after it
        // gets 2.
        api.requestSMS(ctx, PHONE, "明天九点面试", "2016-05-01 09:00:00", new RequestSMSCodeListener() {
            public void done(Integer smsId, BmobException e) {
                BmobRequestsTest.this.done(smsId, e);
            }
        });
        assertEquals(1, answer());
        assertEquals(2, requestCode(PHONE));
        List<_Sms> inbox = inbox(PHONE);
        assertEquals("明天九点面试", inbox.get(0).content);
        assertTrue(inbox.get(1).smsCode.matches("\\d{6}"));

        // Message 2 is sent but not verified. A wrong code leaves it that way, the right code sets
        // verify to true, and the unknown id 3 gives 101.
        assertEquals("SUCCESS/false", state(2));
        assertEquals(207, verify("1234567"));
        assertEquals("ok", verify(inbox.get(1).smsCode));
        assertEquals("SUCCESS/true", state(2));
        assertEquals(101, state(3));
    }

    @Test
    public void pushesReachTheAppsReceiverAsNotifications() throws Exception {
        PushListener listener = new PushListener() {
            public void onSuccess() {
                got = "ok";
            }

            public void onFailure(int code, String msg) {
                got = code;
            }
        };
        // pushAlert shows a notification with a fixed title and the alert as its text.
        api.pushAlert(ctx, "有人回复了你", new JSONObject().put("userId", "u1"), listener);
        assertEquals("ok", answer());
        assertNotified("新消息", "有人回复了你");
        // pushData uses the data's own title and content, and null data is refused with 9015.
        api.pushData(ctx, new JSONObject().put("title", "新兼职").put("content", "周末发传单"), null, listener);
        assertEquals("ok", answer());
        assertNotified("新兼职", "周末发传单");
        api.pushData(ctx, null, null, listener);
        assertEquals(9015, answer());
    }

    private void assertNotified(String title, String text) {
        List<String> shown = new ArrayList<>();
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification posted so far is collected as "title: text", so earlier pushes in the
        // same test still match.
        for (Notification n : shadowOf(manager).getAllNotifications())
            shown.add(n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getString(Notification.EXTRA_TEXT));
        // The failure message is the list of what was shown, so a failed check reveals what
        // arrived instead.
        assertTrue(shown.toString(), shown.contains(title + ": " + text));
    }

    @Test
    public void schemasListTheTablesAndFieldTypesTheCloudHolds() {
        School school = new School();
        school.setName("中山大学");
        User user = new User();
        user.setUsername("li");
        user.setSchoolId(school);
        // Seeding goes in order, school first, so the user's schoolId points at a row that is
        // already saved.
        AppHost.seed(school, user);

        api.getAllTableSchemas(ctx, new GetAllTableSchemaListener() {
            public void done(List<BmobTableSchema> schemas, BmobException e) {
                // The map is keyed by class name. Each value maps a field name to a map holding
                // its type and, for pointers, targetClass.
                Map<String, Object> tables = new HashMap<>();
                for (BmobTableSchema schema : schemas)
                    tables.put(schema.getClassName(), schema.getFields());
                BmobRequestsTest.this.done(tables, e);
            }
        });
        Map<?, ?> tables = (Map<?, ?>) answer();
        // Dynamic is listed with an empty field map.
        assertTrue(((Map<?, ?>) tables.get("Dynamic")).isEmpty());
        Map<?, ?> userFields = (Map<?, ?>) tables.get("User");
        assertEquals("String", ((Map<?, ?>) userFields.get("username")).get("type"));
        assertEquals("Pointer", ((Map<?, ?>) userFields.get("schoolId")).get("type"));
        assertEquals("School", ((Map<?, ?>) userFields.get("schoolId")).get("targetClass"));

        GetTableSchemaListener one = new GetTableSchemaListener() {
            public void done(BmobTableSchema schema, BmobException e) {
                BmobRequestsTest.this.done(schema == null ? null : Arrays.asList(schema.getClassName(), schema.getFields()), e);
            }
        };
        api.getTableSchema(ctx, "School", one);
        // The single-table call gives the same fields as the full list; a class the cloud does not
        // hold gives 101.
        assertEquals(Arrays.asList("School", tables.get("School")), answer());
        api.getTableSchema(ctx, "Job", one);
        assertEquals(101, answer());
    }

    @Test
    public void requestTimestampAnswersTheServersTimeInSeconds() {
        api.requestTimestamp(ctx, new XListener() {
            public void onSuccess(JsonElement response) {
                got = response.getAsInt();
            }

            public void onFailure(int code, String msg) {
                got = code;
            }
        });
        // These arguments select the overload that compares doubles with a delta, so a gap of up
        // to 5 seconds between server and local clocks passes.
        assertEquals(System.currentTimeMillis() / 1000, (Integer) answer(), 5);
    }
}
