/*
 * Base screen for the app's activities. Every instance registers with ExitUtil when created and
 * unregisters when destroyed, so ExitUtil can close them all at once, and each keeps the screen
 * on. It provides startNextActivity for launching with numbered transition codes, a shared custom
 * title bar whose views initTitle looks up and the setters fill, and back-key handling that needs
 * a second press within two seconds to quit from HomeActivity.
 */
package com.renmeza.studentsqd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.util.ExitUtil;
import com.renmeza.studentsqd.util.StringUtil;
import com.renmeza.studentsqd.util.ToastUtils;

public class BaseActivity extends FragmentActivity {
	public static final int not_anim = 0;
	public static final int right_to_left = 1;
	public static final int anim_alpha = 3;
	public static final int bottom_to_top = 4;
	public static final int left_to_right = 5;
	
	/**
	 * secondTime holds the time of the previous back press on HomeActivity. Because it starts at
	 * 0, the first press always counts as more than two seconds apart.
	 */
	private long firstTime = 0;
	private long secondTime = 0;
	private long spaceTime = 0;
	
	public ImageView mLeftOne;
	public ImageView mLeftTwo;
	public TextView mLeftThree;
	public TextView mCenterTitle;
	public TextView mRightOne;
	public ImageView mRightTwo;
	public ImageView mRightThree;
	public LinearLayout back_layout;

	
	private ImageView ivCenterIcon;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitUtil.getInstance().addActivity(this);
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

	/**
	 * Starts pClass with the optional bundle, optionally finishes this activity, then applies the
	 * transition for anim codes 1, 3, 4 or 5; 0 or any other value keeps the system default
	 * transition.
	 */
	public void startNextActivity(Bundle bundle,Class<?> pClass,boolean finishFlag,int anim){
		Intent intent = new Intent(this,pClass);
		if(bundle !=null){
			intent.putExtras(bundle);
		}
		startActivity(intent);
		if(finishFlag) {
			super.finish();
		}
		if(anim == right_to_left){  //右->左
			overridePendingTransition(R.anim.enter_righttoleft,R.anim.exit_righttoleft);
		}else if(anim == left_to_right){  //左->右
			overridePendingTransition(R.anim.enter_lefttoright, R.anim.exit_lefttoright);
		}else if(anim == bottom_to_top){
			overridePendingTransition(R.anim.enter_bottom_to_top, R.anim.not_anim);
		}else if(anim == anim_alpha){
			overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Screens are identified by simple class name, so renaming HomeActivity or
		// LoginRegisterActivity changes which branch runs.
		String currentActivityName = this.getClass().getSimpleName();
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0 && currentActivityName.equals("HomeActivity")) {
			// Example: back presses at 10000 ms and 11500 ms give spaceTime 10000 and then 1500.
			// The first press shows the toast and the second calls ExitUtil exit.
			firstTime = System.currentTimeMillis();
			spaceTime = firstTime - secondTime;
			secondTime = firstTime;
			if (spaceTime > 2000) {
				ToastUtils.toastLong(this, "点击第二次退出");
				return false;
			} else {
				ExitUtil.getInstance().exit();
			}
		}
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// Back on LoginRegisterActivity goes to HomeActivity and finishes this screen, while
			// any other screen finishes with a slide-out transition.
			if(currentActivityName.equals("LoginRegisterActivity")){
				startNextActivity(null,HomeActivity.class, true, right_to_left);
			}else{
				finish();
				overridePendingTransition(R.anim.activity_from_left_in, R.anim.activity_to_right_out);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.activity_from_left_in, R.anim.activity_to_right_out);
	}



/**
 * 初始化自定义标题控件
 */
public void initTitle() {
	// Must run after a layout containing these ids is set. The setters below, except setCTitle,
	// use these fields without a null check.
	back_layout = (LinearLayout) findViewById(R.id.ll_return);
		mCenterTitle = (TextView) findViewById(R.id.tv_centertitle);
		mLeftOne = (ImageView) findViewById(R.id.iv_leftone);
		mLeftTwo = (ImageView) findViewById(R.id.iv_lefttwo);
		mLeftThree = (TextView) findViewById(R.id.tv_leftthree);
		mRightOne = (TextView) findViewById(R.id.tv_rightone);
		mRightTwo = (ImageView) findViewById(R.id.iv_righttwo);
		mRightThree = (ImageView)findViewById(R.id.iv_rightthree);
		ivCenterIcon = (ImageView) findViewById(R.id.iv_centericon);
	}

	public void setCenterIcon(int resouceId){
		// A resource id of 0 is ignored, which leaves the icon's visibility as the layout set it.
		if(resouceId!=0){
			ivCenterIcon.setVisibility(View.VISIBLE);
			ivCenterIcon.setImageResource(resouceId);
		}
	}

	public void setCTitle(String title) {
		if(StringUtil.isNotNull(title)&&mCenterTitle!=null){
			mCenterTitle.setText(title);
		}

	}
	
	public void setLeftOneBg(int resId){
		mLeftOne.setVisibility(View.VISIBLE);
		mLeftOne.setImageResource(resId);
	}
	
	public void setLeftTwoBg(int resId){
		mLeftTwo.setVisibility(View.VISIBLE);
		mLeftTwo.setImageResource(resId);
	}
	
	public void setLeftThreeText(String content){
		if(StringUtil.isNotNull(content)){
			mLeftThree.setVisibility(View.VISIBLE);
			mLeftThree.setText(content);
		}
	}
	
	public void setRightOneText(String content){
		if(StringUtil.isNotNull(content)){
			mRightOne.setVisibility(View.VISIBLE);
			mRightOne.setText(content);
		}
	}
	
	public void setRightTwoBg(int resId){
		mRightTwo.setVisibility(View.VISIBLE);
		mRightTwo.setImageResource(resId);
	}
	
	public void setRightThreeBg(int resId){
		mRightThree.setVisibility(View.VISIBLE);
		mRightThree.setImageResource(resId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitUtil.getInstance().removeActivity(this);
	}
}
