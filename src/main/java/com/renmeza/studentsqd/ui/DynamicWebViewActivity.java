/*
 * Shows an HTML string passed in the launching Intent inside a WebView with JavaScript enabled,
 * zoom controls off and scroll bars hidden. The title bar's second left button closes the screen
 * with a closing animation.
 */
package com.renmeza.studentsqd.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.util.AnimationUtils;

public class DynamicWebViewActivity extends BaseActivity {
	private WebView web;
	private Context mContext;
	private String Html;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_webview);
		mContext=this;
		Intent intent=getIntent();
		// A missing Bundle throws here. A missing "Html" extra yields "", which loads a blank
		// page.
		Html=intent.getExtras().getString("Html","");
		init();
		setListeners();
		setData();
	}

	private void setData() {
		// With a null base URL, relative links and images in the HTML have no page to resolve
		// against.
		web.loadDataWithBaseURL(null,Html,"text/html", "UTF-8", null);
	}

	private void setListeners() {
        mLeftTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch(v.getId()) {
                    case R.id.iv_lefttwo:
                        finish();
                        AnimationUtils.closeActivity(DynamicWebViewActivity.this);
                        break;
                }
            }
        });
	}

	private void init() {
		initTitle();
		setCTitle("校园兼客");
		mLeftTwo.setVisibility(View.VISIBLE);
		web = (WebView) findViewById(R.id.web);
		WebSettings wsWebSettings=web.getSettings();
		wsWebSettings.setJavaScriptEnabled(true);
		wsWebSettings.setBuiltInZoomControls(false);
		wsWebSettings.setLoadsImagesAutomatically(true);
		web.setHorizontalScrollBarEnabled(false);
		web.setVerticalScrollBarEnabled(false);
	}
}
