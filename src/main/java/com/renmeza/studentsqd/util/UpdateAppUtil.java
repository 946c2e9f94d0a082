/*
 * Checks Bmob for the newest AppVersion record and, when its apkCode is higher than the installed
 * versionCode, shows a full-screen popup with the update message. Choosing update dismisses the
 * popup and starts DownloadService with the APK URL. Declining dismisses it, or exits the process
 * when the record is marked forced.
 */
package com.renmeza.studentsqd.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.loveplusplus.update.DownloadService;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.AppVersion;

import java.util.List;

public class UpdateAppUtil {

	public static void checkForUpdates(final Context mContext) {
		BmobQuery<AppVersion> query = new BmobQuery<AppVersion>();
		// A leading minus sorts by createdAt descending, so list.get(0) below is the most recent
		// record.
		query.order("-createdAt");
		query.findObjects(mContext, new FindListener<AppVersion>() {

			@Override
			public void onSuccess(List<AppVersion> list) {
				// An empty result shows nothing.
				if (list.size() != 0) {

					AppVersion versionInfo = list.get(0);
					Log.i("AppLog", "查询版本信息成功" + versionInfo.getApkUrl());
					String updateMessage = versionInfo.getUpdateMessage();
					String apkUrl = versionInfo.getApkUrl();
					int apkCode = versionInfo.getApkCode();
					boolean isForce = versionInfo.getForce();
					// Stays 0 if the package lookup fails, so any positive apkCode then counts as
					// newer.
					int versionCode = 0;
					try {
						versionCode = mContext.getPackageManager()
								.getPackageInfo(mContext.getPackageName(), 0).versionCode;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}

					// Example: apkCode 12 against an installed versionCode of 11 shows the popup;
					// 11 or lower does nothing.
					if (apkCode > versionCode) {
						showDialog(mContext, updateMessage, apkUrl, isForce);
					}
				}
			}

			@Override
			public void onError(int i, String s) {
				ToastUtils.toastFail(mContext, s);
				Log.i("AppLog", "查询版本信息失败" + s);
			}
		});
	}

	/**
	 * mContext must be an Activity, because the popup is anchored to its window's decor view
	 * through a cast.
	 */
	public static void showDialog(final Context mContext, String content,final String apkUrl,final boolean isForce) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View popupWindowView = inflater.inflate(R.layout.layout_update_app, null);// 实例化

		final PopupWindow popupWindow = new PopupWindow(popupWindowView, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, true);
		// Overrides the focusable true passed to the constructor.
		popupWindow.setFocusable(false);

		TextView contentView = (TextView) popupWindowView.findViewById(R.id.update_tv_content);
		contentView.setText(content);

		TextView update = (TextView) popupWindowView.findViewById(R.id.update_tv_update);
		update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				goToDownload(mContext, apkUrl);
			}
		});
		TextView notUpdate = (TextView) popupWindowView.findViewById(R.id.update_tv_notUpdate);
		notUpdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 强制更新时拒绝则退出应用
				if (isForce){
					// System.exit ends the whole process without finishing its activities.
					System.exit(0);
				}else {
					popupWindow.dismiss();
				}
			}
		});

		popupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER, 0, 0);

	}

	private static void goToDownload(Context context,String updateURL) {
		// The service receives the APK address in the "url" extra.
		Intent intent = new Intent(context.getApplicationContext(),DownloadService.class);
		intent.putExtra("url", updateURL);
		context.startService(intent);
	}

}
