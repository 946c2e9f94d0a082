/*
 * Shares a title, text, image URL and link through an app chooser dialog. shareList queries the
 * activities that accept a plain-text ACTION_SEND, stores them in the static activityList and
 * opens a dialog listing them. The chosen entry's activity class name decides the route: QQ and
 * Qzone entries go to the Tencent SDK with a Bundle of fields, two WeChat activities go to the
 * WeChat SDK with scene 0 or 2, and any other app gets a plain-text intent. show reads
 * activityList, so shareList must run before it.
 */
package com.renmeza.studentsqd.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.adapter.ShareIntentListAdapter;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享功能
 *
 */
public class Share {
    /**
     * Filled by shareList and read by position in the dialog adapter and click handler; each
     * shareList call replaces it.
     */
    private static List<ResolveInfo> activityList;

    public static void shareList(final Activity context,
                                 final String title,
                                 final String content,
                                 final String imgURL,
                                 final String linkURL) {
        /***
         * 查询应用能处理的所有intent
         */
        final PackageManager pm = context.getPackageManager();
        /**
         * 分享
         */
        final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // Flags 0 means an activity need not declare CATEGORY_DEFAULT to be returned.
        activityList = pm.queryIntentActivities(sharingIntent, 0);


        // Only logs each resolved activity's label and class name; the list itself is left
        // unchanged.
        for (int i = 0; i < activityList.size(); i++) {
            ResolveInfo info = activityList.get(i);
            String appPackage = info.activityInfo.name;
            String appName = info.loadLabel(context.getPackageManager())
                    .toString();
            Log.i("AppLog", appName + " " + appPackage);
        }
        show(context, title, content, imgURL, linkURL);
    }

    /**
     * Needs activityList filled by shareList first; on a null list the toArray call below throws.
     */
    public static void show(final Activity context,
                            final String title,
                            final String content,
                            final String imgURL,
                            final String linkURL) {

        // The adapter gets the same list as an array, so a clicked row position is also an index
        // into activityList.
        ShareIntentListAdapter objShareIntentListAdapter = new ShareIntentListAdapter(
                context, activityList.toArray());

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("分享给小伙伴");
        builder.setAdapter(objShareIntentListAdapter,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        ResolveInfo info = activityList.get(item);
                        // The value tested here is the activity's class name, not its package, so
                        // matching is on substrings of that class name.
                        String appPackage = info.activityInfo.name;
                        // Tests run in order and the first substring hit wins; a name matching
                        // none falls through to the generic intent.
                        if (appPackage.contains("com.tencent.mobileqq")) {
                            shareToQQ(context, title, content, imgURL, linkURL);
                        } else if (appPackage.contains("com.qzonex.module")) {
                            shareToQzone(context, title, content, imgURL, linkURL);
                        } else if (appPackage
                                .contains("com.tencent.mm.ui.tools.ShareImgUI")) {
                            // The last argument becomes the WeChat request scene: 0 for the
                            // ShareImgUI activity and 2 for AddFavoriteUI.
                            weixinShare(context, title, content, imgURL, linkURL, 0);
                        } else if (appPackage
                                .contains("com.tencent.mm.ui.tools.AddFavoriteUI")) {
                            weixinShare(context, title, content, imgURL, linkURL, 2);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            // Targeting the exact package and class opens the chosen activity
                            // directly, without another chooser.
                            intent.setClassName(
                                    info.activityInfo.packageName,
                                    info.activityInfo.name);
                            intent.setType("text/plain");
                            // The subject is added only for a non-empty title, while the text is
                            // always added, even when content is null.
                            if (!TextUtils.isEmpty(title)) {
                                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                            }
                            intent.putExtra(Intent.EXTRA_TEXT, content);
                            // setFlags replaces every flag with NEW_TASK instead of adding to the
                            // existing ones.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                });

        // 创建dialog对象
        AlertDialog alert = builder.create();
        // 可通过返回键取消dialog
        alert.setCancelable(true);
        // 点击屏幕外可以关闭dialog
        alert.setCanceledOnTouchOutside(true);
        // 显示出来
        alert.show();
    }

    /**
     * QQ分享
     *
     * @param context
     * @param title
     * @param content
     * @param imgURL
     */
    public static void shareToQQ(final Activity context,
                                 final String title,
                                 final String content,
                                 final String imgURL,
                                 final String linkURL) {
        // A new Tencent instance is created on every share call rather than kept.
        Tencent mTencent = Tencent.createInstance(
                "YOUR_QQ_APP_ID", context);
        Bundle bundle = new Bundle();
        /*
         * 点击分享内容跳转到的链接
         */
        bundle.putString("targetUrl", linkURL);
        bundle.putString("title", title);
        // The QQ bundle takes a single image URL string, unlike the Qzone path, which wraps it in
        // a list.
        bundle.putString("imageUrl",
                imgURL);
        bundle.putString("summary", content);
        /**
         * 应用名称
         */
        bundle.putString("appName", "校园兼客");
        /**
         * 附加标志
         */
        bundle.putInt("cflag", 12);
        // Success and error each show a toast; cancelling does nothing.
        mTencent.shareToQQ(context, bundle, new IUiListener() {
            @Override
            public void onError(UiError arg0) {
                ToastUtils.toastAlert(context, "失败");
            }

            @Override
            public void onComplete(Object arg0) {
                ToastUtils.toastAlert(context, "成功");
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * QQ空间分享
     *
     * @param context
     * @param title
     * @param content
     * @param imgURL
     */
    public static void shareToQzone(final Activity context,
                                    final String title,
                                    final String content,
                                    final String imgURL,
                                    final String linkURL) {
        Tencent mTencent = Tencent.createInstance(
                "YOUR_QQ_APP_ID",
                context);
        final Bundle params = new Bundle();
        /**
         * QZone分享的标题
         */
        params.putString("title", title);
        /**
         * QZone分享的摘要
         */
        params.putString("summary", content);
        params.putString("appName", "校园兼客");
        /**
         * 跳转的URL
         */
        params.putString("targetUrl", linkURL);

        /**
         * QZone分享图片的URL
         */

        ArrayList<String> list = new ArrayList<String>();
        // Qzone takes a list of image URLs; one entry is added even if imgURL is null.
        list.add(imgURL);
        params.putStringArrayList("imageUrl", list);



        mTencent.shareToQzone(context, params,
                new IUiListener() {
                    @Override
                    public void onComplete(Object arg0) {
                        ToastUtils.toastAlert(context, "分享成功");
                    }

                    @Override
                    public void onError(UiError arg0) {
                        ToastUtils.toastAlert(context, "分享失败");
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Builds a WeChat webpage message with the app icon as thumbnail and sends it to the scene
     * given by the caller.
     */
    private static void weixinShare(Activity context,
                                    String title,
                                    final String content,
                                    String imgURL,
                                    String linkURL,
                                    int sceneParam) {
        String APP_ID = "YOUR_WECHAT_APP_ID";

        // The API is registered with the same APP_ID before the request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
        // 初始化一个WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = linkURL;

        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // For scene 2 the webpage object is replaced by a text object holding content, so linkURL
        // is not sent in that case.
        if (sceneParam == 2) {
            WXTextObject textObject = new WXTextObject();
            textObject.text = content;
            msg.mediaObject = textObject;
        }
        msg.title = title;
        msg.description = content;

        // 缩略图使用应用图标
        Bitmap thumb = BitmapFactory.decodeResource(
                context.getResources(),
                R.mipmap.app_icon);
        // The thumbnail is decoded from the app icon resource on every call; imgURL is not used by
        // this method.
        msg.setThumbImage(thumb);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds, as a decimal string, serves as the transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        // transaction字段用于唯一标识一个请求
        req.message = msg;
        // The scene comes straight from the caller, and this file passes only 0 or 2.
        req.scene = sceneParam;
        // 调用api接口，发送数据到微信
        api.sendReq(req);
    }
}
