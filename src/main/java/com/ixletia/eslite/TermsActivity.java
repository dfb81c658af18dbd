/*
 * Shows an HTML string passed in an Intent inside a WebView, with an optional title. launch puts
 * the title and HTML into extras. onCreate sets the title only when it is non-empty, turns on
 * pinch zoom without on-screen buttons, makes the text smaller and loads the HTML with no base
 * URL. A missing data extra loads the text "null".
 */
package com.ixletia.eslite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.InjectView;

public class TermsActivity extends BaseActivity {

	public static final String TITLE = "title";
	public static final String DATA = "data";


	@InjectView(R.id.webView)	WebView webView;

	@Override protected int getContentView() {	return R.layout.activity_terms;	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!TextUtils.isEmpty(getIntent().getStringExtra(TITLE))){
			setTitle("" +  getIntent().getStringExtra(TITLE));
		}

		WebSettings webviweSetting = webView.getSettings();
		webviweSetting.setBuiltInZoomControls(true);
		// Keeps pinch zoom working while hiding the on-screen zoom buttons.
		webviweSetting.setDisplayZoomControls(false);

		webviweSetting.setTextSize(WebSettings.TextSize.SMALLER);

		webView.loadDataWithBaseURL(null,"" +  getIntent().getStringExtra(DATA),
				"text/html", "utf-8", null);
	}

	public static void launch(Activity context, String title, String data) {
		Intent intent = new Intent(context, TermsActivity.class);
		intent.putExtra(TITLE, title);
		intent.putExtra(DATA, data);
		context.startActivity(intent);
	}


}
