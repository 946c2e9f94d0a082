/*
 * Collects school, department, real name and entry date, then saves a new User and signs it in.
 * Tapping the school label loads all schools from Bmob. Picking a school resets any chosen
 * department and loads that school's departments. Picks live in static SConstants fields, which
 * onCreate clears so a pick left from an earlier visit cannot pass register's checks. register
 * validates school, department, name and date in that order, fills identity fields by
 * SConstants.loginType, copies the profile fields and saves. On success it stores the user through
 * CustomApplcation.signIn and opens the home screen.
 */
package com.renmeza.studentsqd.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.Department;
import com.renmeza.studentsqd.bean.SConstants;
import com.renmeza.studentsqd.bean.School;
import com.renmeza.studentsqd.bean.User;
import com.renmeza.studentsqd.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册资料：学校、院系、真实姓名、入学时间；完成后保存User并登录
 * （账号注册来自RegisterActivity，QQ/微博首次登录来自LoginRegisterActivity，见SConstants.loginType）
 */
public class RegisterOneActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_schoolName, tv_departmentName;
	private ListView lv_searchSchool, lv_searchDepartment;
	private EditText et_realName, et_date;
	private Button but_ok;
	/**
	 * Each query result replaces these lists, and the item click handlers index them by row
	 * position, so they must stay in step with what the list adapters show.
	 */
	private List<School> schools = new ArrayList<School>();
	private List<Department> departments = new ArrayList<Department>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registerone);
		initView();
		SConstants.schoolBean = null;
		SConstants.departmentbean = null;
	}

	private void initView() {
		tv_schoolName = (TextView) findViewById(R.id.tv_schoolName);
		tv_departmentName = (TextView) findViewById(R.id.tv_departmentName);
		lv_searchSchool = (ListView) findViewById(R.id.lv_searchSchool);
		lv_searchDepartment = (ListView) findViewById(R.id.lv_searchDepartment);
		et_realName = (EditText) findViewById(R.id.et_realName);
		et_date = (EditText) findViewById(R.id.et_date);
		but_ok = (Button) findViewById(R.id.but_ok);
		tv_schoolName.setOnClickListener(this);
		tv_departmentName.setOnClickListener(this);
		but_ok.setOnClickListener(this);
		lv_searchSchool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				School school = schools.get(position);
				SConstants.schoolBean = school;
				SConstants.school = school.getName();
				// Cleared because a department belongs to one school; keeping the old pick would
				// let register pass with a department from a different school.
				SConstants.departmentbean = null;
				tv_schoolName.setText(school.getName());
				tv_departmentName.setText("");
				lv_searchSchool.setVisibility(View.GONE);
				getDepartments(school.getObjectId());
			}
		});
		lv_searchDepartment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Department department = departments.get(position);
				SConstants.departmentbean = department;
				SConstants.department = department.getName();
				tv_departmentName.setText(department.getName());
				lv_searchDepartment.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * One text row per name; row positions match the source list because the names are added in
	 * the same order.
	 */
	private ArrayAdapter<String> namesAdapter(List<String> names) {
		return new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
	}

	private void getSchools() {
		BmobQuery<School> query = new BmobQuery<School>();
		query.findObjects(this, new FindListener<School>() {
			@Override
			public void onSuccess(List<School> list) {
				schools = list;
				List<String> names = new ArrayList<String>();
				for (School school : list) {
					names.add(school.getName());
				}
				lv_searchSchool.setAdapter(namesAdapter(names));
				// Showing the schools hides the department list, so only one picker is open at a
				// time.
				lv_searchSchool.setVisibility(View.VISIBLE);
				lv_searchDepartment.setVisibility(View.GONE);
			}

			@Override
			public void onError(int code, String msg) {
				ToastUtils.toastFail(RegisterOneActivity.this, "获取学校失败" + msg);
			}
		});
	}

	private void getDepartments(String schoolObjectId) {
		BmobQuery<Department> query = new BmobQuery<Department>();
		// Filters departments on their school field by the chosen school's objectId string.
		query.addWhereEqualTo("school", schoolObjectId);
		query.findObjects(this, new FindListener<Department>() {
			@Override
			public void onSuccess(List<Department> list) {
				departments = list;
				List<String> names = new ArrayList<String>();
				for (Department department : list) {
					names.add(department.getName());
				}
				lv_searchDepartment.setAdapter(namesAdapter(names));
				lv_searchDepartment.setVisibility(View.VISIBLE);
			}

			@Override
			public void onError(int code, String msg) {
				ToastUtils.toastFail(RegisterOneActivity.this, "获取院系失败" + msg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_schoolName:
				getSchools();
				break;
			case R.id.tv_departmentName:
				if (SConstants.schoolBean == null) {
					ToastUtils.toastAlert(this, "请先选择学校");
				} else {
					// Only shows again the list loaded by the last school pick; no new query is
					// made.
					lv_searchDepartment.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.but_ok:
				register();
				break;
		}
	}

	private void register() {
		String realName = et_realName.getText().toString().trim();
		String date = et_date.getText().toString().trim();
		if (SConstants.schoolBean == null) {
			ToastUtils.toastFail(this, "请选择学校");
			return;
		}
		if (SConstants.departmentbean == null) {
			ToastUtils.toastFail(this, "请选择院系");
			return;
		}
		if ("".equals(realName)) {
			ToastUtils.toastFail(this, "真实姓名不能为空");
			return;
		}
		// Only the length is checked: "2015-09" passes and would show as "15级", "15" is rejected,
		// and nothing checks that the first four characters are digits.
		if (date.length() < 4) { // 显示为 substring(2,4)+"级"
			ToastUtils.toastFail(this, "请填写入学时间，如2015-09");
			return;
		}
		final User user = new User();
		// With the constant on the left, equals cannot throw when loginType is null; in that case
		// the account branch runs.
		if (SConstants.QQLogin.equals(SConstants.loginType)) {
			user.setId(SConstants.qqOpenId);
			user.setNickname(SConstants.qqUserInfo.getNickname());
			user.setFigureurl_qq_2(SConstants.qqUserInfo.getFigureurl_qq_2());
			user.setGender(SConstants.qqUserInfo.getGender());
		} else if (SConstants.weiboLogin.equals(SConstants.loginType)) {
			user.setId(SConstants.weiboUserId);
			user.setNickname(SConstants.weiboUserInfo.getScreen_name());
			user.setFigureurl_qq_2(SConstants.weiboUserInfo.getProfile_image_url());
			// Weibo gender "m" becomes "男"; any other value, including null, becomes "女".
			user.setGender("m".equals(SConstants.weiboUserInfo.getGender()) ? "男" : "女");
		} else {
			user.setUsername(SConstants.myUserInfo.getUsername());
			user.setPassword(SConstants.myUserInfo.getPassword());
			user.setGender(SConstants.myUserInfo.getGender());
		}
		user.setRealName(realName);
		user.setSchoolName(SConstants.schoolBean.getName());
		// Stores the School object itself, the field MySchoolmateActivity later filters
		// schoolmates on.
		user.setSchoolId(SConstants.schoolBean);
		user.setDepartmentName(SConstants.departmentbean.getName());
		user.setSchoolDate(date);
		user.save(this, new SaveListener() {
			@Override
			public void onSuccess() {
				// Signing in only after a successful save keeps the cached session tied to a
				// stored record; on failure the screen stays open with the input intact.
				CustomApplcation.signIn(RegisterOneActivity.this, user);
				startNextActivity(null, HomeActivity.class, true, right_to_left);
			}

			@Override
			public void onFailure(int code, String msg) {
				ToastUtils.toastFail(RegisterOneActivity.this, "注册失败" + msg);
			}
		});
	}
}
