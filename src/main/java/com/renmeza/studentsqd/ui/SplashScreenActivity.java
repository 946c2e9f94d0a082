/*
 * Shows four intro pages in a swipeable pager, with login and register buttons below it. onCreate
 * inflates the four page layouts once into the pages list. The inner adapter serves those views by
 * position: it adds a page to the pager when the pager asks for it and removes it again when the
 * page is dropped. The login button opens the login/register screen with a to_login flag, and the
 * register button opens the register screen with no extras.
 */
package com.renmeza.studentsqd.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmeza.studentsqd.R;

import java.util.ArrayList;

/**
 * 引导页：四张介绍页，底部登录/注册按钮（未登录的访客由StartActivity来到这里）
 */
public class SplashScreenActivity extends BaseActivity implements View.OnClickListener {
	private ViewPager vp_showView;
	private ArrayList<View> pages = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		vp_showView = (ViewPager) findViewById(R.id.vp_showView);
		LayoutInflater inflater = LayoutInflater.from(this);
		int[] layouts = {R.layout.page1, R.layout.page2, R.layout.page3, R.layout.page4};
		for (int layout : layouts) {
			// Inflating with a null parent keeps each page detached until the adapter adds it, and
			// its root's layout_ attributes are not resolved against a container.
			pages.add(inflater.inflate(layout, null));
		}
		vp_showView.setAdapter(new PagesAdapter());
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_reg).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_login:
				// 登录页关闭时回到首页
				Bundle bundle = new Bundle();
				bundle.putBoolean("to_login", true);
				startNextActivity(bundle, LoginRegisterActivity.class, true, right_to_left);
				break;
			case R.id.btn_reg:
				startNextActivity(null, RegisterActivity.class, false, right_to_left);
				break;
		}
	}

	private class PagesAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// The count is read from the list built in onCreate, so the adapter must not be set
			// before the pages are inflated.
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so identity alone decides
			// the match.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The pages stay in the list, so the same view can be added again when the user swipes
			// back.
			container.removeView((View) object);
		}
	}
}
