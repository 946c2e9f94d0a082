/*
 * Binds a list of Dynamic posts to list rows and handles each row's actions: liking and unliking,
 * opening the detail page, viewing images, opening the author's profile, and a popup menu for
 * deleting, sharing or reporting. getView fills a recycled row through a ViewHolder and wires
 * listeners that capture the row's Dynamic and the signed-in user, read once per bind. The like
 * handlers change the shared Dynamic objects in place first, then send an increment to the backend
 * and roll the local values back if it fails. Deletion removes the item from the shared dynamics
 * list only after the server confirms, then redraws the list.
 */
package com.renmeza.studentsqd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bmob.v3.listener.DeleteListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.external.photo.util.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.Dynamic;
import com.renmeza.studentsqd.bean.Report;
import com.renmeza.studentsqd.bean.User;
import com.renmeza.studentsqd.ui.BaseActivity;
import com.renmeza.studentsqd.ui.DynamicDetailActivity;
import com.renmeza.studentsqd.ui.LoginRegisterActivity;
import com.renmeza.studentsqd.ui.ShowImgActivity;
import com.renmeza.studentsqd.ui.UserInfoActivity;
import com.renmeza.studentsqd.util.Share;
import com.renmeza.studentsqd.util.StringUtil;
import com.renmeza.studentsqd.util.ToastUtils;

import java.util.List;

public class DynamicAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Shared with the caller by reference; the adapter edits these objects in place (counts, liker
	 * lists) and removes entries on delete, so the caller sees the same changes.
	 */
	public List<Dynamic> dynamics;//所有的动态
	
	public DynamicAdapter(Context mContext) {
		this.mContext = mContext;
	}
	
	/**
	 * Stores the list by reference without notifying. Call it before the adapter serves rows,
	 * since getCount and getItem read the list directly, and call notifyDataSetChanged afterwards
	 * to redraw.
	 */
	public void setList(List<Dynamic> dynamics) {
		this.dynamics = dynamics;
	}

	@Override
	public int getCount() {
		return dynamics.size();
	}

	@Override
	public Object getItem(int position) {
		return dynamics.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so after a delete the ids of later rows shift down by
		// one.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Dynamic dynamic = dynamics.get(position);
		final ViewHolder tempHolder;
		// Inflate and look up the child views only when no recycled row is supplied; each new row
		// gets its own ImageGridAdapter, kept in the holder and reused on later binds.
		if(convertView == null) {
			tempHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dynamic, null);
			tempHolder.ivHead = (ImageView) convertView.findViewById(R.id.iv_head);
			tempHolder.ivSex = (ImageView) convertView.findViewById(R.id.iv_sex);
			tempHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			tempHolder.tvInfo = (TextView) convertView.findViewById(R.id.tv_info);
			tempHolder.llMore = (LinearLayout) convertView.findViewById(R.id.ll_more);
			tempHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			tempHolder.tvSupport = (TextView) convertView.findViewById(R.id.tv_support);
			tempHolder.tvShare = (TextView) convertView.findViewById(R.id.tv_share);
			tempHolder.tvCommit = (TextView) convertView.findViewById(R.id.tv_commit);
			tempHolder.llSupport = (LinearLayout) convertView.findViewById(R.id.ll_support);
			tempHolder.llCommit = (LinearLayout) convertView.findViewById(R.id.ll_commit);
			tempHolder.tvCommentCount = (TextView) convertView.findViewById(R.id.tv_commentCount);
			tempHolder.gvImages = (NoScrollGridView) convertView.findViewById(R.id.gv_images);
			tempHolder.gvImages.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去掉系统默认的点击背景 
			tempHolder.imageGridAdapter = new ImageGridAdapter(mContext);
			convertView.setTag(tempHolder);
		}else {
			tempHolder = (ViewHolder) convertView.getTag();
		}
		
		//显示头像
		ImageLoader.getInstance().displayImage(dynamic.getUser().getFigureurl_qq_2(), tempHolder.ivHead);
		//显示姓名
		tempHolder.tvName.setText(dynamic.getUser().getRealName());
		//显示性别
		if(dynamic.getUser().getGender().equals("男")) {
			tempHolder.ivSex.setImageResource(R.mipmap.me_men);
		}else {
			tempHolder.ivSex.setImageResource(R.mipmap.me_women);
		}
		//显示年月日时间
		String data = dynamic.getCreatedAt().substring(5, 10);
		// Together with the line above, this takes characters 5–9 and 11–15 of the created-at
		// text, so that text must be at least 16 characters long.
		String time = (dynamic.getCreatedAt().substring(11, 16));
		tempHolder.tvInfo.setText(data + " " + time + " 来自 " + dynamic.getUser().getSchoolName());
		tempHolder.tvContent.setText(dynamic.getContent());
		// Missing counts are written back as 0 on the model itself, so the click handlers,
		// addSupport and subSupport can do arithmetic on them later.
		if( dynamic.getSupport() == null ) {
			dynamic.setSupport(0);
		}
		tempHolder.tvSupport.setText(dynamic.getSupport() + "");
		if( dynamic.getCommentCount() == null ) {
			dynamic.setCommentCount(0);
		}
		tempHolder.tvCommentCount.setText(dynamic.getCommentCount() + "");
		
		// userSupport holds the ids of the users who liked the post, each followed by a comma; an
		// empty string means nobody has liked it.
		if(dynamic.getUserSupport() == null) {
			dynamic.setUserSupport("");
		}
		// Reset to the unliked icon and a false flag on every bind, because a recycled holder
		// still carries the previous row's state.
		Drawable drawable = mContext.getResources().getDrawable(R.mipmap.support);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tempHolder.tvSupport.setCompoundDrawables(drawable, null, null, null);
		tempHolder.flag = false;
		// split drops trailing empty parts, so "a1,b2," gives ["a1", "b2"]; if the signed-in
		// user's id matches one of them, the liked icon and flag are set.
		String[] users = dynamic.getUserSupport().split(",");
		// Read once per bind and captured by the listeners below, so a login after this bind is
		// not seen until the row is bound again.
		final User self = CustomApplcation.getUserInfo(mContext);
		if(self != null) {
			String id = self.getObjectId();
			for(int i=0; i<users.length; i++) {
				if(id.equals(users[i])) {
					Drawable d = mContext.getResources().getDrawable(R.mipmap.support2);
					d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
					tempHolder.tvSupport.setCompoundDrawables(d, null, null, null);
					tempHolder.flag = true;
					break;
				}
			}
		}
		
		//点赞事件
		tempHolder.llSupport.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(self != null) {
					// The flag toggles as soon as the request is sent, not when it completes; on
					// failure the like methods roll back the model and call notifyDataSetChanged,
					// which rebinds the row and recomputes the flag.
					if(tempHolder.flag == false) {
						addSupport(tempHolder.tvSupport,tempHolder.flag, dynamic);
						tempHolder.flag = true;
					}else {
						subSupport(tempHolder.tvSupport,tempHolder.flag, dynamic);
						tempHolder.flag = false;
					}
				}else {
					((BaseActivity) mContext).startNextActivity(null, LoginRegisterActivity.class, false, BaseActivity.bottom_to_top);
				}
			}
		});
		
		//评论事件
		tempHolder.llCommit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(self != null) {
					// Copies the post's fields into the extras for the detail page with the same
					// null defaults as the row display. Image URLs are added only when both lists
					// are present, and type 1 is sent along with the row position.
					Bundle bundle = new Bundle();
					bundle.putInt("position", position);
					bundle.putString("dynamicId", dynamic.getObjectId());
					bundle.putString("userId", dynamic.getUser().getObjectId());
					bundle.putString("head", dynamic.getUser().getFigureurl_qq_2());
					bundle.putString("name", dynamic.getUser().getRealName());
					String data = dynamic.getCreatedAt().substring(5, 10);
					String time = (dynamic.getCreatedAt().substring(11, 16));
					bundle.putString("info", data + " " + time + " 来自 " + dynamic.getUser().getSchoolName());
					bundle.putString("content", dynamic.getContent());
					if( dynamic.getSupport() == null ) {
						dynamic.setSupport(0);
					}
					bundle.putString("support", dynamic.getSupport() + "");
					if(dynamic.getUserSupport() == null) {
						dynamic.setUserSupport("");
					}
					bundle.putString("userSupport", dynamic.getUserSupport());
					if(StringUtil.isNotNull(dynamic.getThumbUrl()) 
							&& StringUtil.isNotNull(dynamic.getImageUrl())) {
						bundle.putString("thumbUrl", dynamic.getThumbUrl());
						bundle.putString("imageUrl", dynamic.getImageUrl());
					}
					bundle.putInt("type", 1);
					bundle.putInt("commentCount", dynamic.getCommentCount());
					((BaseActivity) mContext).startNextActivity(bundle, DynamicDetailActivity.class, false, BaseActivity.right_to_left);
				}else {
					((BaseActivity) mContext).startNextActivity(null, LoginRegisterActivity.class, false, BaseActivity.bottom_to_top);
				}
			}
		});
		
		//显示图片
		if(StringUtil.isNotNull(dynamics.get(position).getThumbUrl()) && StringUtil.isNotNull(dynamics.get(position).getImageUrl())) {
			final String[] thumbUrls = dynamics.get(position).getThumbUrl().split(",");
			final String[] imageUrls = dynamics.get(position).getImageUrl().split(",");
			tempHolder.imageGridAdapter.setList(thumbUrls, imageUrls);
			//相当于填充数据
			tempHolder.gvImages.setAdapter(tempHolder.imageGridAdapter);
			
			//监听点击事件
			tempHolder.gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				// Here position is the tapped image's index in the grid, not the row position; it
				// is sent with the full-size URL array to the image viewer.
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Bundle bundle = new Bundle();
					bundle.putStringArray("imageUrls", imageUrls);
					bundle.putInt("imageIndex", position);
					((BaseActivity) mContext).startNextActivity(bundle, ShowImgActivity.class, false, BaseActivity.right_to_left);
				}
			});
		}else {
			// With no images, empty arrays are set so that a recycled grid does not keep showing
			// the previous row's pictures.
			final String[] thumbUrls = new String[0];
			final String[] imageUrls = new String[0];
			tempHolder.imageGridAdapter.setList(thumbUrls, imageUrls);
			//相当于填充数据
			tempHolder.gvImages.setAdapter(tempHolder.imageGridAdapter);
			
			//监听点击事件 
			tempHolder.gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Bundle bundle = new Bundle();
					bundle.putStringArray("imageUrls", imageUrls);
					bundle.putInt("imageIndex", position);
					((BaseActivity) mContext).startNextActivity(bundle, ShowImgActivity.class, false, BaseActivity.right_to_left);
				}
			});
		}
		
		//跳转动态作者信息界面事件
		tempHolder.ivHead.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("userId", dynamic.getUser().getObjectId());
				((BaseActivity) mContext).startNextActivity(bundle, UserInfoActivity.class, false, BaseActivity.right_to_left);
			}
		});
		
		//更多的事件(包括删除动态、举报、分享)
		tempHolder.llMore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The menu needs a signed-in user, as liking and commenting do; opening the
				// author's profile does not.
				if(self == null) {
					((BaseActivity) mContext).startNextActivity(null, LoginRegisterActivity.class, false, BaseActivity.bottom_to_top);
				}else {
					View popupView = LayoutInflater.from(mContext).inflate(R.layout.pop_dynamic, null);
					// A new full-screen, focusable popup is built on each tap. Its ll_popup
					// backdrop, wired below, dismisses it.
					final PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, true);
					if(!popupWindow.isShowing()) {
						popupWindow.setAnimationStyle(R.style.PopupAnimation);
						popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
					}
					final LinearLayout llDelDynamic = (LinearLayout) popupView.findViewById(R.id.ll_delDynamic);
					//如果不是自己的动态,则不显示"删除动态"的按钮
					if(!self.getObjectId().equals(dynamic.getUser().getObjectId())) {
						// Only the author of the post keeps the delete option.
						llDelDynamic.setVisibility(View.GONE);
					}
					llDelDynamic.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(popupWindow.isShowing()) {
								popupWindow.dismiss();
							}
							// position is the row index captured at bind time; delDynamic removes
							// that index once the server confirms.
							delDynamic(dynamic.getObjectId(), position);
						}
					});
					final LinearLayout llShare = (LinearLayout) popupView.findViewById(R.id.ll_share);
					llShare.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(popupWindow.isShowing()) {
								popupWindow.dismiss();
							}
							share(dynamic.getUser().getRealName(), dynamic.getContent(), dynamic.getUser().getFigureurl_qq_2());
						}
					});
					final LinearLayout llReport = (LinearLayout) popupView.findViewById(R.id.ll_report);
					llReport.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(popupWindow.isShowing()) {
								popupWindow.dismiss();
							}
							// Opens a second popup that lists five report reasons; the label text
							// of the tapped row is saved as the report type.
							View popupView = LayoutInflater.from(mContext).inflate(R.layout.pop_report, null);
							final PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, true);
							if(!popupWindow.isShowing()) {
								popupWindow.setAnimationStyle(R.style.PopupAnimation);
								popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
							}
							final LinearLayout llReport1 = (LinearLayout) popupView.findViewById(R.id.ll_report1);
							final TextView tvReport1 = (TextView) popupView.findViewById(R.id.tv_report1);
							llReport1.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if(popupWindow.isShowing()) {
										popupWindow.dismiss();
									}
									report(dynamic, tvReport1.getText().toString(), self);
								}
							});
							final LinearLayout llReport2 = (LinearLayout) popupView.findViewById(R.id.ll_report2);
							final TextView tvReport2 = (TextView) popupView.findViewById(R.id.tv_report2);
							llReport2.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if(popupWindow.isShowing()) {
										popupWindow.dismiss();
									}
									report(dynamic, tvReport2.getText().toString(), self);
								}
							});
							final LinearLayout llReport3 = (LinearLayout) popupView.findViewById(R.id.ll_report3);
							final TextView tvReport3 = (TextView) popupView.findViewById(R.id.tv_report3);
							llReport3.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if(popupWindow.isShowing()) {
										popupWindow.dismiss();
									}
									report(dynamic, tvReport3.getText().toString(), self);
								}
							});
							final LinearLayout llReport4 = (LinearLayout) popupView.findViewById(R.id.ll_report4);
							final TextView tvReport4 = (TextView) popupView.findViewById(R.id.tv_report4);
							llReport4.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if(popupWindow.isShowing()) {
										popupWindow.dismiss();
									}
									report(dynamic, tvReport4.getText().toString(), self);
								}
							});
							final LinearLayout llReport5 = (LinearLayout) popupView.findViewById(R.id.ll_report5);
							final TextView tvReport5 = (TextView) popupView.findViewById(R.id.tv_report5);
							llReport5.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if(popupWindow.isShowing()) {
										popupWindow.dismiss();
									}
									report(dynamic, tvReport5.getText().toString(), self);
								}
							});
							final LinearLayout llPopup2 = (LinearLayout) popupView.findViewById(R.id.ll_popup);
							llPopup2.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if(popupWindow.isShowing()) {
										popupWindow.dismiss();
									}
								}
							});
						}
					});
					final LinearLayout llPopup = (LinearLayout) popupView.findViewById(R.id.ll_popup);
					llPopup.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(popupWindow.isShowing()) {
								popupWindow.dismiss();
							}
						}
					});
				}
			}
		});
		
		return convertView;
	}

	/**
	 * Cached child views for one row, plus flag, which records whether the signed-in user has
	 * liked the post now bound to the row.
	 */
	private static class ViewHolder {
		ImageView ivHead;
		ImageView ivSex;
		TextView tvName;
		TextView tvInfo;
		LinearLayout llMore;
		TextView tvContent;
		TextView tvSupport;
		TextView tvShare;
		TextView tvCommit;
		LinearLayout llSupport;
		LinearLayout llCommit;
		TextView tvCommentCount;
		NoScrollGridView gvImages;
		ImageGridAdapter imageGridAdapter;
		boolean flag = false;
	}
	
	/**
	 * 删除动态
	 */
	public void delDynamic(String dynamicId, final int position) {
		// A bare Dynamic that carries only the object id is enough for the backend delete.
		Dynamic dynamic = new Dynamic();
		dynamic.setObjectId(dynamicId);
		dynamic.delete(mContext, new DeleteListener() {
			
			@Override
			public void onSuccess() {
				ToastUtils.toastSuccess(mContext, "删除成功");
				// Runs only on success. position must still point at the same post, because the
				// list is indexed, not searched.
				dynamics.remove(position);
				notifyDataSetChanged();
			}
			
			@Override
			public void onFailure(int arg0, String arg1) {
				ToastUtils.toastFail(mContext, "操作失败,请检查网络是否正常");
			}
		});
	}
	
	/**
	 * 点赞
	 */
	private void addSupport(TextView tvSupport, boolean flag, final Dynamic dynamic) {
		// The count and icon change before the server responds; onFailure below undoes the model
		// change.
		dynamic.setSupport(dynamic.getSupport()+1);
		tvSupport.setText(dynamic.getSupport() + ""); // 实时更改点赞数量的UI
		Drawable drawable = mContext.getResources().getDrawable(R.mipmap.support2);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());    //左,上,右,下
		tvSupport.setCompoundDrawables(drawable, null, null, null);
		final User user = CustomApplcation.getUserInfo(mContext);
		// d carries only the changes to send: the liker list, when the id is new, and an increment
		// of 1 on support, sent as a relative change rather than the local count.
		Dynamic d = new Dynamic();
		// Example: with userSupport "b2," and id "a1", both the request and the local model get
		// "b2,a1,".
		if(dynamic.getUserSupport().indexOf(user.getObjectId() + ",") == -1) {
			d.setUserSupport(dynamic.getUserSupport() == null ? "" : dynamic.getUserSupport()+user.getObjectId()+",");
			dynamic.setUserSupport(dynamic.getUserSupport() == null ? "" : dynamic.getUserSupport()+user.getObjectId()+",");
		}
		//想对某个字段以指定的数值（1,-1）进行递增或递减
		d.increment("support", 1);
		d.update(mContext, dynamic.getObjectId(), new UpdateListener() {
			
			@Override
			public void onSuccess() {
				
			}
			
			@Override
			public void onFailure(int arg0, String arg1) {
				ToastUtils.toastAlert(mContext, "网络异常");
				// Undo the local count and remove the appended id, then redraw so that getView
				// recomputes the icon and flag.
				dynamic.setSupport(dynamic.getSupport()-1);
				dynamic.setUserSupport(dynamic.getUserSupport().replace(user.getObjectId() + ",", ""));
				notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * 取消赞
	 */
	private void subSupport(TextView tvSupport, boolean flag, final Dynamic dynamic) {
		// The reverse of addSupport: decrement locally, show the unliked icon, remove "id," from
		// the liker list and send an increment of -1.
		dynamic.setSupport(dynamic.getSupport()-1);
		tvSupport.setText(dynamic.getSupport() + ""); // 实时更改点赞数量的UI
		Drawable drawable = mContext.getResources().getDrawable(R.mipmap.support);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());    //左,上,右,下
		tvSupport.setCompoundDrawables(drawable, null, null, null);
		final User user = CustomApplcation.getUserInfo(mContext);
		Dynamic d = new Dynamic();
		if(dynamic.getUserSupport().indexOf(user.getObjectId() + ",") != -1) {
			d.setUserSupport(dynamic.getUserSupport().replace(user.getObjectId() + ",", ""));
			dynamic.setUserSupport(dynamic.getUserSupport().replace(user.getObjectId() + ",", ""));
		}
		//想对某个字段以指定的数值（1,-1）进行递增或递减
		d.increment("support", -1);
		d.update(mContext, dynamic.getObjectId(), new UpdateListener() {
			
			@Override
			public void onSuccess() {
				
			}
			
			@Override
			public void onFailure(int arg0, String arg1) {
				ToastUtils.toastAlert(mContext, "网络异常");
				// Restores the count and appends the id again at the end of the liker list.
				dynamic.setSupport(dynamic.getSupport()+1);
				dynamic.setUserSupport(dynamic.getUserSupport()+user.getObjectId()+",");
				notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * 分享
	 */
	private void share(String name, String content, String imgUrl) {
		// The author's name, the post content and the author's avatar URL go to the Share helper
		// with a fixed link.
		Share.shareList((BaseActivity) mContext, name, content, imgUrl, "http://connect.qq.com/");
	}
	
	/**
	 * 举报
	 */
	private void report(Dynamic dynamic, String type, User self) {
		// fromUser, toUser and d are new objects that hold only object ids, so they act as
		// references to existing records; names and content are copied alongside them as plain
		// text.
		Report report = new Report();
		User fromUser = new User();
		fromUser.setObjectId(self.getObjectId());
		User toUser = new User();
		toUser.setObjectId(dynamic.getUser().getObjectId());
		Dynamic d = new Dynamic();
		d.setObjectId(dynamic.getObjectId());
		report.setFromUser(fromUser);
		report.setFromUserName(self.getRealName());
		report.setToUser(toUser);
		report.setToUserName(dynamic.getUser().getRealName());
		report.setDynamic(d);
		report.setDynamicContent(dynamic.getContent());
		// A readable summary naming the reporter, the author and the quoted post content.
		report.setReportLog(self.getRealName()+"举报了"+dynamic.getUser().getRealName()+"发表的\""+dynamic.getContent()+"\"这条动态!");
		report.setType(type);
		// Saved asynchronously; a toast is the only result, and the list does not change.
		report.save(mContext, new SaveListener() {
			
			@Override
			public void onSuccess() {
				ToastUtils.toastSuccess(mContext, "举报成功,管理员会去审核并处理");
			}
			
			@Override
			public void onFailure(int arg0, String arg1) {
				ToastUtils.toastFail(mContext, "举报失败");
			}
		});
	}
}
