/*
 * Shows a looping carousel of advert images. The cloud function GetHeadImageCount is called with
 * the user's school ID, or "NotLogin" when no user is logged in. Gson parses the returned JSON
 * array into Advert objects, and ImageLoader fills one ImageView for each. setView adds one
 * indicator dot per image, attaches the pager adapter and starts from a large page number. Because
 * every page number is reduced modulo the image count, paging can continue either way. When there
 * is more than one image, ImageHandler moves the pager forward on a timer and keeps its page
 * counter in step with the page-scroll messages the fragment sends.
 */
package com.renmeza.studentsqd.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.v3.AsyncCustomEndpoints;
import cn.bmob.v3.listener.CloudCodeListener;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.adapter.ViewPagerAdapter;
import com.renmeza.studentsqd.bean.Advert;
import com.renmeza.studentsqd.bean.GetSchoolModuleHeadImage;
import com.renmeza.studentsqd.ui.DynamicWebViewActivity;
import com.renmeza.studentsqd.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    private Context mContext;
    private ViewPager viewPager;
    private ImageView[] mImageViews;
    private ImageHandler handler;
    private ArrayList<Advert> advertList;
    //指示点ImageView数组
    private ImageView[] tips;
    //包含指示点的ViewGroup
    private ViewGroup group;
    /**
     * Holds the HTML of the advert that was selected last; the click listener reads it at click
     * time.
     */
    private String htmlCode;
    private TextView image_title;
    private int indexPos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_imageplay, null);

        initView(view);
        getImg();
        return view;
    }

    private void initView(View view) {
        group = (ViewGroup) view.findViewById(R.id.ll_vb);
        image_title = (TextView) view.findViewById(R.id.image_title);
        viewPager = (ViewPager) view.findViewById(R.id.vp_anima);
        // The handler holds the fragment only through a WeakReference, so queued messages do not
        // keep the fragment reachable.
        handler = new ImageHandler(new WeakReference<ImageFragment>(this));
    }

    private void getImg() {
        String cloudCodeName = "GetHeadImageCount";
        JSONObject params = new JSONObject();
        try {
            // A logged-in user sends their school's object ID. Anyone else sends the literal
            // "NotLogin".
            if (CustomApplcation.Islogin(mContext)) {
                params.put("schoolID", CustomApplcation.getUserInfo(mContext).getSchoolId().getObjectId());
            } else {
                params.put("schoolID", "NotLogin");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncCustomEndpoints cloudCode = new AsyncCustomEndpoints();

        // 异步调用云端代码
        cloudCode.callEndpoint(mContext, cloudCodeName, params, new CloudCodeListener() {
            @Override
            public void onSuccess(Object object) {
                Gson gson = new Gson();
                // Wraps the returned array under a "results" key so Gson can map it onto
                // GetSchoolModuleHeadImage. For example, "[{...}]" becomes {"results":[{...}]}.
                GetSchoolModuleHeadImage body = gson.fromJson("{\"results\":" + object.toString() + "}", GetSchoolModuleHeadImage.class);
                List<Advert> adverts = body.getResults();
                // Gson builds List fields as ArrayList by default, which is why this cast holds.
                advertList = (ArrayList) adverts;
                // One ImageView per advert. An empty result gives empty arrays, and setView then
                // adds no dots.
                mImageViews = new ImageView[adverts.size()];
                for (int j = 0; j < mImageViews.length; j++) {
                    ImageView iv = new ImageView(mContext);
                    mImageViews[j] = iv;
                }
                for (int i = 0; i < adverts.size(); i++) {
                    Advert advert = adverts.get(i);
                    ImageLoader.getInstance().displayImage(advert.getAdvImg(), mImageViews[i]);
                    //设置填充格式
                    mImageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                setView();
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.toastLong(getActivity(), "查询失败：" + msg);
            }

        });
    }

    private void setView() {

        //将点点加入到ViewGroup中
        tips = new ImageView[mImageViews.length];
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(mContext);
            // The LinearLayout params passed to addView below replace these 10 by 10 params.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            tips[i] = imageView;
            // 默认选择的点点
            if (i == 0) {
                tips[i].setBackgroundResource(R.mipmap.ic_dot1);
            } else {
                tips[i].setBackgroundResource(R.mipmap.ic_dot2);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 5;
            layoutParams.rightMargin = 5;

            group.addView(imageView, layoutParams);
        }

        //设置Adapter
        viewPager.setAdapter(new ViewPagerAdapter(mImageViews));
        //设置监听
        viewPager.setOnPageChangeListener(this);
        //设置viewpager当前的页面，使viewpager首次开启的时候显示中间页面用于向左向右循环滚动
        viewPager.setCurrentItem((mImageViews.length) * 100);

        // The start page, length * 100, is a multiple of the image count, so it maps to the first
        // advert: with 3 images, page 300 % 3 = 0. Auto-play starts only with two or more images,
        // advancing every 3000 ms. Any pending advance is removed first, so at most one timer
        // chain runs.
        if (mImageViews.length > 1) {
            //开始轮播效果
            handler.interval = 3000;
            handler.removeMessages(ImageHandler.MSG_UPDATE_IMAGE);
            // This reset is replaced by the page actually shown once MSG_PAGE_CHANGED arrives from
            // onPageScrolled.
            handler.currentItem = 0;
            handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE,
                    handler.interval);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops auto-play by dropping the queued advance message; each advance schedules the next
        // one, so the loop ends here.
        handler.removeMessages(ImageHandler.MSG_UPDATE_IMAGE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        this.indexPos = position;
        //设置当前页滚动的position对应的item的图片为选中状态
        setImageBackground(position % mImageViews.length);
        //设置当前页滚动的currentitem
        handler.sendMessage(Message.obtain(handler,
                ImageHandler.MSG_PAGE_CHANGED, position, 0));
    }


    @Override
    public void onPageSelected(final int position) {
        // The position is reduced modulo the image count to pick the advert whose title and HTML
        // are shown.
        image_title.setText(advertList.get(position % mImageViews.length).getAdvInfo());
        htmlCode = advertList.get(position % mImageViews.length).getWebHtml();
        // The listener goes on the selected image. It opens DynamicWebViewActivity with htmlCode
        // as read at click time, under the "Html" extra.
        mImageViews[position % mImageViews.length].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DynamicWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Html", htmlCode);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * 设置某个item为选择状态
     *
     * @param selectItems ViewPager的position
     */
    private void setImageBackground(int selectItems) {
        // Exactly one dot, the one at selectItems, gets the selected drawable; all others get the
        // unselected one.
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.mipmap.ic_dot1);
            } else {
                tips[i].setBackgroundResource(R.mipmap.ic_dot2);
            }
        }
    }

    /**
     * Handler实现图片轮播功能
     */
    static class ImageHandler extends Handler {
        protected static final long MSG_DELAY = 6000;
        /**
         * ViewPager切换的MessageID
         */
        protected static final int MSG_UPDATE_IMAGE = 1;

        protected static final int MSG_KEEP_SILENT = 2;

        protected static final int MSG_BREAK_SILENT = 3;

        protected static final int MSG_PAGE_CHANGED = 4;

        //轮播间隔的时间
        public long interval;

        /**
         * The handler's record of the current page. A timed advance adds one to it, and
         * MSG_PAGE_CHANGED overwrites it.
         */
        public int currentItem = 0;
        private WeakReference<ImageFragment> weakReference;

        protected ImageHandler(WeakReference<ImageFragment> wk) {
            weakReference = wk;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ImageFragment imageFragment = weakReference.get();
            // Once the fragment has been collected, messages are ignored, and no new advance is
            // scheduled.
            if (imageFragment == null) {
                //Fragment已经回收，无需再处理UI了
                return;
            }
            if (imageFragment.handler.hasMessages(MSG_UPDATE_IMAGE)) {
            }
            switch (msg.what) {
                case MSG_UPDATE_IMAGE:
                    // Moves forward one page and queues the next advance, so the loop runs until
                    // its messages are removed.
                    currentItem++;
                    imageFragment.viewPager.setCurrentItem(currentItem);
                    //准备下次播放
                    imageFragment.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, interval);
                    break;
                case MSG_PAGE_CHANGED:
                    //记录当前的页号，避免播放的时候页面显示不正确
                    currentItem = msg.arg1;
                    break;
                default:
                    break;
            }
        }
    }

}
