/*
 * Opens the page given by the url extra inside a WebView under a title bar, reading type and title
 * from the launching intent. The page view is inflated from its own layout and added to the
 * container at full width and height. A second title inside that view is hidden for type 1. Back
 * steps through the page history before it closes the screen.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrotec.student.u11417.R;

import telnera.logic.MURP_Main_Service;

/**
 * 网页：校历、办事指南（type 1）与新闻（type 0）的页面
 */
public class MURP_School_Web extends Activity implements IMurpActivity {

	private WebView webview;
	private String url;
	private int type;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getIntent().getStringExtra("url");
		// A missing type extra counts as 0, so the inner title is shown by default.
		type = getIntent().getIntExtra("type", 0);
		title = getIntent().getStringExtra("title");
		setContentView(R.layout.murp_school_news_web);
		((TextView) findViewById(R.id.web_title)).setText(title);
		Button btback = (Button) findViewById(R.id.web_back);
		btback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		View web = LayoutInflater.from(this).inflate(R.layout.murp_school_news_web_view_layout, null);
		((LinearLayout) findViewById(R.id.murp_school_news_web_layout)).addView(web,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
		TextView webTitle = (TextView) web.findViewById(R.id.murp_school_news_web_layout_web_title);
		// 新闻在正文上方再显示一次标题
		if (type == 1) {
			webTitle.setVisibility(View.GONE);
		} else {
			webTitle.setText(title);
		}
		webview = (WebView) web.findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// With a WebViewClient set, links open inside this WebView instead of being handed to
		// another app.
		webview.setWebViewClient(new WebViewClient());
		MURP_Main_Service.allActivity.add(this);
		init();
	}

	@Override
	public void init() {
		// Called from onCreate only after the WebView has been found and configured, which this
		// load needs.
		webview.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 网页内可后退时先后退
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
	}

	@Override
	public void refresh(Object... param) {
	}
}
