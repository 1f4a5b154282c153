/*
 * Activity that shows one page from the app's assets in a WebView and takes its title and file
 * name from the intent extras.
 */
package com.zalvorix.wombat_common;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows a local page from the assets, with the title the engine gives.
 */
public class WebViewActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));

		WebView webView = new WebView(this);
		setContentView(webView);
		// The fileName extra is a path relative to the assets folder; for example, a fileName of
		// help.html loads that asset.
		webView.loadUrl("file:///android_asset/" + getIntent().getStringExtra("fileName"));
	}
}
