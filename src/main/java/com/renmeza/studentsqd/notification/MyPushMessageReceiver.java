/*
 * Turns Bmob push broadcasts into system notifications. Gson parses each message into a
 * NotificationBean and sorts it into type 0, 1 or 2 from its JSON shape and text, and that type
 * picks the activity the notification opens. The notification cancels itself when tapped, and the
 * default notification ringtone plays. The entity and pendingIntent3 fields are overwritten on
 * every handled broadcast.
 */
package com.renmeza.studentsqd.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import cn.bmob.push.PushConstants;

import com.google.gson.Gson;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.NotificationBean;
import com.renmeza.studentsqd.bean.NotificationMessage;
import com.renmeza.studentsqd.ui.MyInformationActivity;
import com.renmeza.studentsqd.ui.MyJobInvitationActivity;
import com.renmeza.studentsqd.ui.StartActivity;

public class MyPushMessageReceiver extends BroadcastReceiver {

    private NotificationBean entity;
    private PendingIntent pendingIntent3;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the push message action is handled; any other action makes this method do nothing.
        if (intent.getAction().equals(PushConstants.ACTION_MESSAGE)) {
            Log.i("bmob", "客户端收到推送内容：" + intent.getStringExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING));
            //解析推送的message
            String jsonStr = intent.getStringExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING);
            Gson gson = new Gson();
            //没有content时按只含alert的格式重新解析
            entity = gson.fromJson(jsonStr, NotificationBean.class);
            // A null content means the payload carries only an alert. The alert text becomes the
            // content and the title is set to a fixed one. The type then depends on whether the
            // alert holds the invitation marker string.
            if (entity.getContent() == null) {
                NotificationMessage notificationMessage = gson.fromJson(jsonStr, NotificationMessage.class);
                entity.setContent(notificationMessage.getAlert());
                entity.setTitle("新消息");
                if (notificationMessage.getAlert().contains(context.getString(R.string.invitation_notification_tab))) {
                    // Every occurrence of the marker is removed. For example, an alert made of the
                    // marker followed by "interview at 3pm" becomes content "interview at 3pm"
                    // with type 2.
                    String content = notificationMessage.getAlert().replace(context.getString(R.string.invitation_notification_tab), "");
                    entity.setContent(content);
                    entity.setType(2);
                } else {
                    entity.setType(1);
                }
            } else {
                entity.setType(0);
            }

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // 创建PendingIntent
            if (entity.getType() == 1) {
                // Type 1 opens MyInformationActivity, type 2 opens MyJobInvitationActivity, and
                // type 0 (a payload with content) opens StartActivity; all three use request code
                // 0.
                pendingIntent3 = PendingIntent.getActivity(context, 0, new Intent(context, MyInformationActivity.class), 0);
            } else if (entity.getType() == 2) {
                pendingIntent3 = PendingIntent.getActivity(context, 0, new Intent(context, MyJobInvitationActivity.class), 0);
            } else {
                pendingIntent3 = PendingIntent.getActivity(context, 0, new Intent(context, StartActivity.class), 0);
            }
            //正式开始处理
            Notification notification3 = new Notification.Builder(context).setSmallIcon(R.mipmap.app_icon).setTicker("校园兼客:您有最新信息，请注意查看！").setContentTitle(entity.getTitle())
                    .setContentText(entity.getContent()).setContentIntent(pendingIntent3).setNumber(1).build(); //需要注意build()是在API level 16及之后增加的，在API11中可以使用getNotificatin()来代替

            notification3.flags |= Notification.FLAG_AUTO_CANCEL;
            //一个消息设置一个notification id
            int notificationId = (int)System.currentTimeMillis();
            // The id is the current time in milliseconds cast to int, which keeps the low 32 bits,
            // so successive messages normally get distinct ids instead of replacing one another.
            notificationManager.notify(notificationId, notification3);
            //播放消息铃声
            Uri notifyUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(context, notifyUri);
            r.play();
        }
    }
}
