/*
 * Opens the URL passed in the "content" extra in a WebView, with JavaScript enabled and a
 * single-column layout fitted to the screen width.
 */
package com.mivavex.tangbuddhistmusic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alterix.sound.R;

public class PingLeContenActivity extends BaseActivity {

	private WebView web;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pingleconten);
		
		Intent intent=getIntent();
		
		web = (WebView) findViewById(R.id.webView_pl);
		
		web.getSettings().setJavaScriptEnabled(true);
		/**
		 *  单列布局，适配屏幕宽度
		 */
		web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// The page comes only from the launching intent's "content" extra.
		web.loadUrl(intent.getStringExtra("content"));

	}
	
}
