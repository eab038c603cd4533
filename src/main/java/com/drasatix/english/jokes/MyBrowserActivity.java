package com.drasatix.english.jokes;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import base.BaseActivity;

/**
 * A web page screen: loads the intent's "url" extra in a WebView. Up closes it.
 */
public class MyBrowserActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_browser);
		setupToolbar();

		WebView webView = (WebView) findViewById(R.id.webView);
		// Links open in this screen rather than in another browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
