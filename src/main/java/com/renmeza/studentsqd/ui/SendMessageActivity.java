/*
 * Composes a text message to one user and saves it to the backend as an InformationBean. onCreate
 * reads the recipient's objectId from the launching Intent, and the send button trims the typed
 * text and passes it to sendData. sendData stores the message and, on success, notifies the
 * recipient and leaves the screen.
 */
package com.renmeza.studentsqd.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.listener.SaveListener;

import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.InformationBean;
import com.renmeza.studentsqd.bean.User;
import com.renmeza.studentsqd.util.NotificationUtil;
import com.renmeza.studentsqd.util.ToastUtils;

public class SendMessageActivity extends BaseActivity implements View.OnClickListener {
    private ImageView message_iv_back;
    private TextView message__tv_send;
    private EditText message_upload_content;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_message);
        message_iv_back = (ImageView) findViewById(R.id.message_iv_back);
        message__tv_send = (TextView) findViewById(R.id.message__tv_send);
        message_upload_content = (EditText) findViewById(R.id.message_upload_content);
        message_iv_back.setOnClickListener(this);
        message__tv_send.setOnClickListener(this);
        // The launching Intent must carry extras holding "userId", as UserInfoActivity supplies,
        // or getExtras() yields no Bundle to read from.
        userId = getIntent().getExtras().getString("userId");
    }

    private void sendData(final String content){
        InformationBean comment = new InformationBean();
        comment.setType(0);
        comment.setFromUser(CustomApplcation.getUserInfo(this));
        // Only the objectId is filled in, so the saved message refers to the recipient by id
        // alone.
        User user = new User();
        user.setObjectId(userId);
        comment.setToUser(user);
        comment.setInformation(content);
        // The save is asynchronous and the screen stays open until onSuccess, so after a failure
        // the typed text is still there to send again.
        comment.save(this, new SaveListener() {
            @Override
            public void onSuccess() {
                ToastUtils.toastSuccess(SendMessageActivity.this,"发送成功");
                // 推送通知给接收消息的用户
                NotificationUtil.pushNotification(SendMessageActivity.this,userId,content);
                onBackPressed();
            }

            @Override
            public void onFailure(int i, String s) {
                ToastUtils.toastFail(SendMessageActivity.this,"发送失败"+s);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.message_iv_back:
                onBackPressed();
                break;
            case R.id.message__tv_send:
                String cotent = message_upload_content.getText().toString().trim();
                // After trim, whitespace-only input becomes empty and nothing is sent.
                if(!"".equals(cotent)) {
                    sendData(cotent);
                }
                break;
            default:
                break;
        }
    }
}
