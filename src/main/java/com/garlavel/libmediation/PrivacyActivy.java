/*
 * Shows the web page given in the "url" extra, as GarlaVelSDK.showWebsite starts it.
 */
package com.garlavel.libmediation;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class PrivacyActivy extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
