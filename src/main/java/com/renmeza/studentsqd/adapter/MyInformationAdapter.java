/*
 * Binds a list of InformationBean messages to rows of item_my_information, showing the sender's
 * head image, school, name, time and message text. getView reuses recycled rows through a
 * ViewHolder kept in the view tag, then fills that row from the bean at the given position. The
 * bean's type decides the extra line. Type 0 hides it and labels the row as the sender's note.
 * Types 1 and 2 show the replied post or comment, and tapping that line opens
 * DynamicDetailActivity with the post's fields in a Bundle. Tapping the head image opens
 * UserInfoActivity for the sender through the BaseActivity passed in.
 */
package com.renmeza.studentsqd.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.Dynamic;
import com.renmeza.studentsqd.bean.InformationBean;
import com.renmeza.studentsqd.ui.BaseActivity;
import com.renmeza.studentsqd.ui.DynamicDetailActivity;
import com.renmeza.studentsqd.ui.UserInfoActivity;
import com.renmeza.studentsqd.util.StringUtil;

import java.util.ArrayList;

public class MyInformationAdapter extends BaseAdapter {
    /**
     * getCount, getItem and getView read this list directly. The constructor replaces the empty
     * initial list with the caller's list, so the adapter and the caller share one list.
     */
    public ArrayList<InformationBean> list = new ArrayList<>();
    /**
     * Typed as BaseActivity rather than Context because the click handlers call its
     * startNextActivity with a Bundle and the right_to_left transition.
     */
    private BaseActivity context;

    public MyInformationAdapter(BaseActivity context, ArrayList<InformationBean> list) {
        this.context = context;
        this.list = list;

    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHoldler;
        // Child views are looked up only when a new row is inflated. A recycled row brings its
        // ViewHolder back through getTag, so binding skips findViewById.
        if (convertView == null) {
            viewHoldler = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_my_information, null);

            viewHoldler.item_job_content = (TextView) convertView.findViewById(R.id.item_job_content);
            viewHoldler.item_job_head = (ImageView) convertView.findViewById(R.id.item_job_head);
            viewHoldler.item_job_date = (TextView) convertView.findViewById(R.id.item_job_date);
            viewHoldler.item_job_school = (TextView) convertView.findViewById(R.id.item_job_school);
            viewHoldler.item_job_name = (TextView) convertView.findViewById(R.id.item_job_name);
            viewHoldler.item_comment_theme = (TextView) convertView.findViewById(R.id.item_comment_theme);

            convertView.setTag(viewHoldler);
        } else {
            viewHoldler = (ViewHolder) convertView.getTag();
        }

        // 显示数据 使用Bean
        final InformationBean bean = list.get(position);
        String content = bean.getInformation();
        String head = bean.getFromUser().getFigureurl_qq_2();
        String school = bean.getFromUser().getSchoolName();
        String name = bean.getFromUser().getRealName();
        // Takes characters 5–9 and 11–15 of createdAt. For a yyyy-MM-dd HH:mm:ss value these are
        // month-day and hour-minute. Any createdAt shorter than 16 characters throws
        // StringIndexOutOfBoundsException.
        String date = bean.getCreatedAt().substring(5, 10);
        String time = bean.getCreatedAt().substring(11, 16);

        // 填充视图
        viewHoldler.item_job_content.setText(content);
        viewHoldler.item_job_school.setText(school);
        viewHoldler.item_job_name.setText(name);
        viewHoldler.item_job_date.setText(date + " " + time);

        // An empty URL cancels any pending load still aimed at this recycled ImageView and clears
        // it, so the previous row's picture does not stay on screen.
        if (!"".equals(head)) {
            ImageLoader.getInstance().displayImage(head, viewHoldler.item_job_head);

        } else {
            ImageLoader.getInstance().cancelDisplayTask(viewHoldler.item_job_head);
            viewHoldler.item_job_head.setImageDrawable(null);
        }
        // The listener is reset on every bind because the row may be recycled. bean is final, so
        // the anonymous listener opens the profile of this position's sender rather than an
        // earlier one.
        viewHoldler.item_job_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("userId", bean.getFromUser().getObjectId());
                context.startNextActivity(bundle, UserInfoActivity.class, false, BaseActivity.right_to_left);

            }
        });

        // 数据绑定
        if (bean.getType() == 0) {
            // Overwrites the plain name set above, so type 0 rows read as the sender's note, and
            // the extra line is hidden.
            viewHoldler.item_job_name.setText(name + " 的小纸条");
            viewHoldler.item_comment_theme.setVisibility(View.GONE);
        } else if (bean.getType() == 1) {
            viewHoldler.item_comment_theme.setVisibility(View.VISIBLE);
            // When commentDynamic is missing, the line shows only the prefix instead of throwing.
            viewHoldler.item_comment_theme.setText("回复我的主题：" + (bean.getCommentDynamic() == null ? "" : bean.getCommentDynamic().getContent()));

            viewHoldler.item_comment_theme.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Dynamic dynamic = bean.getCommentDynamic();

                    Bundle bundle = new Bundle();

                    // Without the related post the tap builds nothing and opens no screen.
                    if (dynamic != null) {
                        bundle.putString("dynamicId", dynamic.getObjectId());
                        bundle.putString("userId", dynamic.getUser().getObjectId());
                        bundle.putInt("commentCount", dynamic.getCommentCount());
                        bundle.putString("head", dynamic.getUser().getFigureurl_qq_2());
                        bundle.putString("name", dynamic.getUser().getRealName());
                        String date = dynamic.getCreatedAt().substring(5, 10);
                        String time = dynamic.getCreatedAt().substring(11, 16);
                        bundle.putString("info", date + " " + time + " 来自 " + dynamic.getUser().getSchoolName());
                        bundle.putString("content", dynamic.getContent());
                        // Null support and userSupport are defaulted in place on the Dynamic, so
                        // the bean keeps these defaults after the tap. The Bundle gets "0" or ""
                        // instead of null.
                        if (dynamic.getSupport() == null) {
                            dynamic.setSupport(0);
                        }
                        bundle.putString("support", "" + dynamic.getSupport());
                        if (dynamic.getUserSupport() == null) {
                            dynamic.setUserSupport("");
                        }
                        bundle.putString("userSupport", dynamic.getUserSupport());
                        // Image URLs are passed only when StringUtil.isNotNull accepts both, so
                        // the detail screen receives either the pair or neither key.
                        if (StringUtil.isNotNull(dynamic.getThumbUrl()) && StringUtil.isNotNull(dynamic.getImageUrl())) {
                            bundle.putString("thumbUrl", dynamic.getThumbUrl());
                            bundle.putString("imageUrl", dynamic.getImageUrl());
                        }
                        context.startNextActivity(bundle, DynamicDetailActivity.class, false, BaseActivity.right_to_left);
                    }
                }
            });
        } else if (bean.getType() == 2) {
            viewHoldler.item_comment_theme.setVisibility(View.VISIBLE);
            // Type 2 shows the text of the replied comment. Its tap still opens the parent post
            // from commentDynamic, with the same Bundle that type 1 builds.
            viewHoldler.item_comment_theme.setText("回复我的评论：" + bean.getComment());

            viewHoldler.item_comment_theme.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Dynamic dynamic = bean.getCommentDynamic();

                    Bundle bundle = new Bundle();

                    if (dynamic != null) {
                        bundle.putString("dynamicId", dynamic.getObjectId());
                        bundle.putString("userId", dynamic.getUser().getObjectId());
                        bundle.putInt("commentCount", dynamic.getCommentCount());
                        bundle.putString("head", dynamic.getUser().getFigureurl_qq_2());
                        bundle.putString("name", dynamic.getUser().getRealName());
                        String date = dynamic.getCreatedAt().substring(5, 10);
                        String time = dynamic.getCreatedAt().substring(11, 16);
                        bundle.putString("info", date + " " + time + " 来自 " + dynamic.getUser().getSchoolName());
                        bundle.putString("content", dynamic.getContent());
                        if (dynamic.getSupport() == null) {
                            dynamic.setSupport(0);
                        }
                        bundle.putString("support", "" + dynamic.getSupport());
                        if (dynamic.getUserSupport() == null) {
                            dynamic.setUserSupport("");
                        }
                        bundle.putString("userSupport", dynamic.getUserSupport());
                        if (StringUtil.isNotNull(dynamic.getThumbUrl()) && StringUtil.isNotNull(dynamic.getImageUrl())) {
                            bundle.putString("thumbUrl", dynamic.getThumbUrl());
                            bundle.putString("imageUrl", dynamic.getImageUrl());
                        }
                        context.startNextActivity(bundle, DynamicDetailActivity.class, false, BaseActivity.right_to_left);
                    }
                }
            });
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView item_job_content;
        TextView item_job_date;
        TextView item_job_name;
        ImageView item_job_head;
        TextView item_job_school;
        TextView item_comment_theme;
    }

}
