/*
 * Hosts the home screen with three bottom tabs (jobs, campus, me) that swap fragments in a single
 * container. Only the jobs fragment is added at start; the others are added the first time their
 * tab is picked, and hidden or shown after that. The day, month and hour pay buttons and the area
 * filter popup drive the jobs fragment. They set static fields on HomeJobFragment (currentType,
 * currentLocation, pageNo) and then call its getDate. On start, a guest with no school chosen gets
 * a school picker filled from Bmob. Each resume re-queries unread messages to show the badge.
 */
package com.renmeza.studentsqd.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.adapter.LocationGridviewAdapter;
import com.renmeza.studentsqd.bean.InformationBean;
import com.renmeza.studentsqd.bean.School;
import com.renmeza.studentsqd.ui.fragment.BaseFragment;
import com.renmeza.studentsqd.ui.fragment.HomeJobFragment;
import com.renmeza.studentsqd.ui.fragment.HomeMeFragment;
import com.renmeza.studentsqd.ui.fragment.HomeSchoolFragment;
import com.renmeza.studentsqd.util.ToastUtils;
import com.renmeza.studentsqd.util.UpdateAppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab indices 0, 1 and 2 below must match the order in which initFragment adds fragments to
 * allFragment, because switchFragment and the pay buttons look fragments up by these numbers.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout homeViewMoney, homeViewSchool, homeViewMe;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private ArrayList<BaseFragment> allFragment;
	private TextView homeMoneyText, homeSchoolText, homeMeText;
	private ImageView homeImgMoney, homeImgSchool, homeImgMe;
	private TextView homeTextTitle;
	private View homeDayMonthPayLayout;
	private TextView homeDayPay;
	private TextView homeMonthPay;
	public View home_is_look;
	public TextView shaixuan_text;
	private View shaixuan;
	private View popupWindowView;
	private RelativeLayout home_layout_title;
	private View home_layout;
	private PopupWindow popupWindow;
	private int currentFragment = 0;
	private int job_fragment = 0;
	private int school_fragment = 1;
	private int me_fragment = 2;
	private OptionsPopupWindow pwOptions;
	private ArrayList<String> options1Items = new ArrayList<String>();
	private TextView home_tv_hour_pay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		initView();
		initFragment();
		// The update check runs one second after creation rather than during onCreate.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				UpdateAppUtil.checkForUpdates(HomeActivity.this);
			}
		}, 1000);
		Log.i("Allen", "onCreate");
		// Runs after initFragment, so the school picker fetched here appears over an already
		// populated screen.
		isLogin();

	}

	private void initView() {
		home_layout = findViewById(R.id.home_layout);
		homeViewMoney = (RelativeLayout) findViewById(R.id.home_view_money);
		homeViewSchool = (RelativeLayout) findViewById(R.id.home_view_school);
		homeViewMe = (RelativeLayout) findViewById(R.id.home_view_me);
		homeViewMoney.setOnClickListener(this);
		homeViewSchool.setOnClickListener(this);
		homeViewMe.setOnClickListener(this);

		homeTextTitle = (TextView) findViewById(R.id.home_tv_title);
		homeMoneyText = (TextView) findViewById(R.id.home_tv_money_text);
		homeSchoolText = (TextView) findViewById(R.id.home_tv_school_text);
		homeMeText = (TextView) findViewById(R.id.home_tv_me_text);

		homeImgMoney = (ImageView) findViewById(R.id.home_iv_money);
		homeImgSchool = (ImageView) findViewById(R.id.home_iv_school);
		homeImgMe = (ImageView) findViewById(R.id.home_iv_me);

		homeDayPay = (TextView) findViewById(R.id.home_tv_day_pay);
		homeMonthPay = (TextView) findViewById(R.id.home_tv_month_pay);
		homeDayMonthPayLayout = findViewById(R.id.home_view_day_month_pay);
		// The pay bar itself and each of its three buttons are routed through onClick, but only
		// the buttons' ids have cases there.
		homeDayMonthPayLayout.setOnClickListener(this);
		homeDayPay.setOnClickListener(this);
		homeMonthPay.setOnClickListener(this);

		home_is_look = findViewById(R.id.home_is_look);

		shaixuan = findViewById(R.id.shaixuan);
		shaixuan.setOnClickListener(this);

		home_layout_title = (RelativeLayout) findViewById(R.id.home_layout_title);
		shaixuan_text = (TextView) findViewById(R.id.shaixuan_text);
		// 时薪兼职的布局控件
		home_tv_hour_pay = (TextView) findViewById(R.id.home_tv_hour_pay);
		home_tv_hour_pay.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not just on creation, so the badge reflects messages that arrived
		// while another screen was in front.
		getMessageDateNumber();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shaixuan:
			initPopupWindow();
			break;
		case R.id.home_view_money:
			// The pay bar and the filter are shown only on the jobs tab; the campus and me tabs
			// hide both.
			homeDayMonthPayLayout.setVisibility(View.VISIBLE);
			shaixuan.setVisibility(View.VISIBLE);
			homeTextTitle.setText("");
			// Each tab case first resets all three tabs to their unselected look and then
			// highlights its own, so exactly one tab appears selected.
			initTaBgColor();
			homeMoneyText.setTextColor(getResources().getColor(
					R.color.theme_color));
			homeImgMoney.setImageResource(R.mipmap.jian2);
			switchFragment(currentFragment, job_fragment);
			break;
		case R.id.home_view_school:
			homeDayMonthPayLayout.setVisibility(View.GONE);
			shaixuan.setVisibility(View.GONE);
			initTaBgColor();
			homeTextTitle.setText("校园");
			homeSchoolText.setTextColor(getResources().getColor(
					R.color.theme_color));
			homeImgSchool.setImageResource(R.mipmap.school2);
			switchFragment(currentFragment, school_fragment);
			break;
		case R.id.home_view_me:
			// A guest tapping the me tab is sent to login and the method returns before any tab
			// styling or fragment switch, so the current tab stays selected.
			if (!CustomApplcation.Islogin(this)) {
				startNextActivity(null, LoginRegisterActivity.class, false, bottom_to_top);
				return;
			}
			homeDayMonthPayLayout.setVisibility(View.GONE);
			shaixuan.setVisibility(View.GONE);
			initTaBgColor();
			homeTextTitle.setText("我");
			homeMeText.setTextColor(getResources().getColor(R.color.theme_color));
			homeImgMe.setImageResource(R.mipmap.account2);
			switchFragment(currentFragment, me_fragment);
			break;
		case R.id.home_tv_day_pay:
			// The three pay cases follow one pattern: reset all pay buttons, highlight this one,
			// store the type in HomeJobFragment.currentType, and restart paging at page 1. The
			// jobs fragment then refetches with the stored type and the current area.
			initDayAndMonthPay();
			homeDayPay.setTextColor(getResources().getColor(R.color.theme_color));
			homeDayPay.setBackgroundResource(R.drawable.day_month_bg);
			// Index 0 is the jobs fragment, which initFragment adds first, so this cast holds
			// while that order stays.
			HomeJobFragment homeJobFragmentD = (HomeJobFragment) allFragment
					.get(0);
			HomeJobFragment.currentType = HomeJobFragment.typeDay;
			HomeJobFragment.pageNo = 1;
			homeJobFragmentD.getDate(HomeJobFragment.currentType,
					HomeJobFragment.currentLocation);
			break;
		case R.id.home_tv_month_pay:
			initDayAndMonthPay();
			homeMonthPay.setTextColor(getResources()
					.getColor(R.color.theme_color));
			homeMonthPay.setBackgroundResource(R.drawable.day_month_bg);
			HomeJobFragment homeJobFragment = (HomeJobFragment) allFragment
					.get(0);
			HomeJobFragment.currentType = HomeJobFragment.typeMonth;
			HomeJobFragment.pageNo = 1;
			homeJobFragment.getDate(HomeJobFragment.currentType,
					HomeJobFragment.currentLocation);
			break;
		case R.id.home_tv_hour_pay:  // 时薪兼职布局中的按钮监听
			initDayAndMonthPay();
			home_tv_hour_pay.setTextColor(getResources().getColor(R.color.theme_color));
			home_tv_hour_pay.setBackgroundResource(R.drawable.day_month_bg);
			HomeJobFragment hourJobFragment = (HomeJobFragment) allFragment.get(0);
			HomeJobFragment.currentType = HomeJobFragment.typeHour;
			HomeJobFragment.pageNo = 1;
			hourJobFragment.getDate(HomeJobFragment.currentType,HomeJobFragment.currentLocation);
			break;
		}
	}

	private void initPopupWindow() {
		// A new popup and adapter are built on every tap of the filter, so no state from an
		// earlier popup carries over.
		LayoutInflater inflater = (LayoutInflater) getSystemService(
				LAYOUT_INFLATER_SERVICE);
		popupWindowView = inflater.inflate(R.layout.layout_screen_location, null);
		popupWindow = new PopupWindow(popupWindowView,
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		// Giving the PopupWindow a background lets it be dismissed by touching outside or pressing
		// back; the focusable flag passed above is needed for the same behaviour.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		GridView location_gridview = (GridView) popupWindowView
				.findViewById(R.id.location_gridview);
		LocationGridviewAdapter adapter = new LocationGridviewAdapter(
				HomeActivity.this);
		location_gridview.setAdapter(adapter);
		location_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				popupWindow.dismiss();
				// Grid positions start at 0 but area codes start at 1. For example, a tap on the
				// first cell sends location 1 to the query and to locationMap.
				getLocationJobDate(position + 1);
				shaixuan_text.setText(locationMap(position + 1));
			}
		});
		popupWindow.showAtLocation(home_layout, Gravity.CENTER, 0, 0);
	}

	/**
	 * 更具location查询当前兼职列表
	 *
	 * @param location
	 */
	public void getLocationJobDate(int location) {
		// Only the area changes here; currentType keeps the last pay type chosen. The page resets
		// to 1 so the list is reloaded from the start.
		HomeJobFragment homeJobFragment = (HomeJobFragment) allFragment.get(0);
		HomeJobFragment.pageNo = 1;
		HomeJobFragment.currentLocation = location;
		homeJobFragment.getDate(HomeJobFragment.currentType,
				HomeJobFragment.currentLocation);
	}

	/**
	 * 筛选
	 *
	 * @param location
	 * @return location对应的址区域
	 */
	public String locationMap(int location) {
		String map = "";
		// Codes 1 to 9 map to region labels; any other code leaves the label as the empty string.
		switch (location) {
		case 1:
			map = "市南区";
			break;
		case 2:
			map = "市北区";
			break;
		case 3:
			map = "李沧区";
			break;
		case 4:
			map = "崂山区";
			break;
		case 5:
			map = "黄岛区";
			break;
		case 6:
			map = "城阳区";
			break;
		case 7:
			map = "即墨";
			break;
		case 8:
			map = "莱西";
			break;
		case 9:
			map = "胶州";
			break;
		}
		return map;
	}

	/**
	 * 初始化Fagment管理
	 * */
	private void initFragment() {
		// The add order fixes the indices used everywhere else: 0 jobs, 1 campus, 2 me.
		allFragment = new ArrayList<BaseFragment>();
		allFragment.add(new HomeJobFragment());
		allFragment.add(new HomeSchoolFragment());
		allFragment.add(new HomeMeFragment());
		fragmentManager = this.getSupportFragmentManager();
		transaction = fragmentManager.beginTransaction();
		// Only the jobs fragment goes into the container now; switchFragment adds the others
		// lazily.
		transaction.add(R.id.my_fragment, allFragment.get(job_fragment));
		transaction.commit();
		currentFragment = job_fragment;
	}

	private void switchFragment(int from, int to) {
		transaction = fragmentManager.beginTransaction();
		// The animation direction follows the index order. Going from 0 to 2 uses the
		// right-to-left animations and going from 2 to 1 uses left-to-right. With equal indices no
		// animation is set.
		if (to > currentFragment) {
			transaction.setCustomAnimations(R.anim.enter_righttoleft,
					R.anim.exit_righttoleft);
		}
		if (to < currentFragment) {
			transaction.setCustomAnimations(R.anim.enter_lefttoright,
					R.anim.exit_lefttoright);
		}
		BaseFragment fromFragment = allFragment.get(from);
		BaseFragment toFragment = allFragment.get(to);
		// When the target is already current, the transaction is begun but never committed, so
		// nothing changes on screen.
		if (currentFragment != to) {
			currentFragment = to;
			// First visit adds the fragment over the hidden one; later visits just show it again,
			// so each fragment keeps its view state between switches.
			if (!toFragment.isAdded()) {
				transaction.hide(fromFragment)
						.add(R.id.my_fragment, toFragment).commit();
			} else {
				transaction.hide(fromFragment).show(toFragment).commit();
			}
		}
	}

	private void initTaBgColor() {
		homeMoneyText.setTextColor(getResources()
				.getColor(R.color.title_txt_gray));
		homeSchoolText.setTextColor(getResources().getColor(
				R.color.title_txt_gray));
		homeMeText.setTextColor(getResources().getColor(R.color.title_txt_gray));

		homeImgMoney.setImageResource(R.mipmap.jian1);
		homeImgSchool.setImageResource(R.mipmap.school1);
		homeImgMe.setImageResource(R.mipmap.account1);
	}

	private void initDayAndMonthPay() {
		homeDayPay.setTextColor(getResources().getColor(
				R.color.base_color_text_white));
		homeMonthPay.setTextColor(getResources().getColor(
				R.color.base_color_text_white));
		home_tv_hour_pay.setTextColor(getResources().getColor(
				R.color.base_color_text_white));
		// A resource id of 0 removes the background, undoing the highlight drawable set on the
		// selected pay button.
		home_tv_hour_pay.setBackgroundResource(0);
		homeDayPay.setBackgroundResource(0);
		homeMonthPay.setBackgroundResource(0);
	}

	/**
	 * 判断用户是否登陆
	 * */
	private void isLogin() {
		// The picker appears only for a user who is not logged in and has not yet picked a school
		// this session (customSchool is empty).
		if (!CustomApplcation.Islogin(this)) {
			if ("".equals(CustomApplcation.customSchool)) {
				getSchoolDate();
			}
		}

	}

	/**
	 * 获取学校信息，获取完成后在首页弹出选择框，方便用户选择学校
	 **/
	private void getSchoolDate() {
		// The query has no conditions, so it fetches School records without filtering.
		BmobQuery<School> query = new BmobQuery<School>();
		query.findObjects(this, new FindListener<School>() {
			@Override
			public void onSuccess(final List<School> list) {
				pwOptions = new OptionsPopupWindow(HomeActivity.this);
				// Names are added in list order, so the picker index options1 later maps straight
				// back to list.get(options1).
				for (int i = 0; i < list.size(); i++) {
					options1Items.add(list.get(i).getName());
				}
				pwOptions.setPicker(options1Items);
				pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2,
												int options3) {
						// Stores the chosen school's objectId in the static customSchool, which
						// also stops isLogin from fetching the picker again.
						CustomApplcation.customSchool = list.get(options1)
								.getObjectId();
					}
				});

				// The picker is shown two seconds after the result arrives. Any exception from
				// showing it is caught and printed instead of crashing the screen.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							pwOptions.showAtLocation(home_layout, Gravity.BOTTOM,
									0, 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 2000);

			}

			@Override
			public void onError(int i, String s) {
				ToastUtils.toastFail(HomeActivity.this, s);
			}
		});
	}

	/**
	 * 获取全部消息，判断是否已读
	 */
	private void getMessageDateNumber() {
		BmobQuery<InformationBean> query = new BmobQuery<InformationBean>();
		// Counts only messages sent to the current user whose isLook is 0.
		query.addWhereEqualTo("toUser", CustomApplcation.getUserInfo(this));
		query.addWhereEqualTo("isLook", 0);
		query.findObjects(this, new FindListener<InformationBean>() {
			@Override
			public void onSuccess(List<InformationBean> list) {
				// The badge is made visible when at least one such message exists.
				if (list.size() > 0) {
					home_is_look.setVisibility(View.VISIBLE);
				}
				Log.i("Allen", "消息数量" + list.size());

			}

			@Override
			public void onError(int i, String s) {
				ToastUtils.toastFail(HomeActivity.this, s);
			}
		});

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.i("Allen", "onRestoreInstanceState");
		// On restore, the screen does not rebuild its state. It hands off to StartActivity with
		// the alpha animation.
		startNextActivity(null, StartActivity.class, true, anim_alpha);
	}

	@Override
	public void onSaveInstanceState(Bundle outState,
									PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);

	}

}
