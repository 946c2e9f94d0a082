/*
 * Shows a short custom toast near the bottom of the screen with a success or error icon and a
 * message.
 */
package com.renmeza.studentsqd.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renmeza.studentsqd.R;

/**
 * View相关操作工具类;<br>
 * 
 */
public class JViewUtils {

    /**
     * Background codes accepted by showToast: 1 selects the success icon and 2 selects the error
     * icon.
     */
    public final static int Toast_Bg_Success = 1;

    public final static int Toast_Bg_error = 2;

    public static void showToast(Context mContext, int backgroud, String title) {
        if (mContext != null) {
            // A null context shows nothing; the empty text is never seen because setView below
            // swaps in the inflated layout.
            Toast toast = Toast.makeText(mContext.getApplicationContext(), "",
                    Toast.LENGTH_SHORT);
            // Example: a window height of 1999 gives 499.75, which the int cast truncates to 499.
            toast.setGravity(Gravity.BOTTOM, 0,
                    (int) (JToolUtils.getWindowHeight(mContext) * 0.25));
            // 设置Toast显示在底部，Y轴偏移为窗口高度的四分之一
            LinearLayout toastView = (LinearLayout) LayoutInflater.from(mContext).inflate(
                    R.layout.layout_custom_toast, null);
            ImageView ivPrompt = (ImageView) toastView
                    .findViewById(R.id.ivPrompt);
            TextView ctvPrompt = (TextView) toastView
                    .findViewById(R.id.ctvPrompt);
            // Any other background value leaves the layout's default icon and text, so title is
            // not shown.
            if (Toast_Bg_Success == backgroud) {
                ivPrompt.setImageDrawable(JToolUtils.getDrawable(mContext,
                        R.mipmap.success));
                ctvPrompt.setText(title);
            }
            if (Toast_Bg_error == backgroud) {
                ivPrompt.setImageDrawable(JToolUtils.getDrawable(mContext,
                        R.mipmap.error));
                ctvPrompt.setText(title);
            }
            toast.setView(toastView); // 添加视图文件
            toast.show();
        }
    }
}
