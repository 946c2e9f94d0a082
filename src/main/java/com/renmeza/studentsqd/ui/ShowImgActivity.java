/*
 * Shows a full-screen pager of images. It builds one PhotoView per URL passed in, hands the views
 * and URLs together to ImageViewPagerAdapter, and opens on the chosen image; a tap on a photo
 * closes the screen.
 */
package com.renmeza.studentsqd.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.adapter.ImageViewPagerAdapter;
import com.renmeza.studentsqd.view.PhotoViewPager;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ShowImgActivity extends BaseActivity implements PhotoViewAttacher.OnViewTapListener {

    private int imageIndex;
    private String[] imageUrls;
    private PhotoViewPager vpShowImg;
    private ImageViewPagerAdapter imageViewPagerAdapter;
    private ImageView[] ImageShows;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showimg);

        Bundle bundle = getIntent().getExtras();
        imageUrls = bundle.getStringArray("imageUrls");
        // getInt returns 0 when "imageIndex" is absent, so the pager then opens on the first
        // image.
        imageIndex = bundle.getInt("imageIndex");
        init();
    }


    private void init() {
        // Views and URLs share indices, so view i is paired with imageUrls[i]; an empty array
        // gives an empty pager.
        ImageShows = new ImageView[imageUrls.length];
        for (int i = 0 ; i < ImageShows.length ; i++){
            PhotoView iv = new PhotoView(this);
            ImageShows[i] = iv;
        }

        vpShowImg = (PhotoViewPager) findViewById(R.id.vp_showImg);
        // 声明并初始化适配器
        imageViewPagerAdapter = new ImageViewPagerAdapter(ImageShows,imageUrls ,this);
        vpShowImg.setAdapter(imageViewPagerAdapter);
        vpShowImg.setCurrentItem(imageIndex);
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        finish();
        // Runs after finish so the closing uses the left-to-right slide instead of the default
        // transition.
        overridePendingTransition(R.anim.enter_lefttoright, R.anim.exit_lefttoright);
    }
}
