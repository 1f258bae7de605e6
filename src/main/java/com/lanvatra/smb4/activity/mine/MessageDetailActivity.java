/*
 * Shows one message whose title, date and content URL come from the intent extras, with the
 * content loaded in a WebView. JavaScript is turned on, and the progress bar hides once loading
 * passes 80 percent. Links tapped inside the page open in PromotionActivity_ after being rewritten
 * by SeltadexWxAutoLoginHelper, and downloads go to an ACTION_VIEW intent.
 */
package com.lanvatra.smb4.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvatra.smb4.activity.activities.PromotionActivity_;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.ma.SeltadexWxAutoLoginHelper;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_fund_message_detail)
public class MessageDetailActivity extends BaseCustomActionBarActivity {

	@ViewById(com.lanvatra.sdk.R.id.title)
	TextView mTitle;
	@ViewById(R.id.date)
	TextView mDate;
	@ViewById(R.id.content)
	WebView mContent;
	@ViewById(R.id.prograss_bar)
	ProgressBar mPrograss;
	
	//网址标志，网址需要加http://前缀
	private final String HTTP = "://";
	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		setDisplayActionBarLeftImageBtn(0, R.drawable.icon_back);
		setTitle(R.string.message_detail);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@AfterViews
	void initViews(){
		// The clients and download listener are set up before loadUrl, so they already apply to
		// the first page.
		initWebview();
		Bundle bundle = getIntent().getExtras();
		mTitle.setText(bundle.getString("title"));
		mDate.setText(bundle.getString("date"));
		String url = bundle.getString("content");
		if (!url.contains(HTTP)) {
			url = "http://" + url;
		}
		mContent.loadUrl(url);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebview() {
		mContent.getSettings().setJavaScriptEnabled(true);
		mContent.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is only ever hidden, so after progress passes 80 it stays hidden even
				// for later loads.
				if (newProgress > 80) {
					mPrograss.setVisibility(View.GONE);
				}
			}
		});
		mContent.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent intent = new Intent(MessageDetailActivity.this, PromotionActivity_.class);
				intent.putExtra("param_title", getString(R.string.message_detail));
				//url需做登录判断处理
				url = SeltadexWxAutoLoginHelper.getTryAutoLoginUrl(url);
				intent.putExtra("param_url", url);
				intent.putExtra("goMainActivity", true);
				startActivity(intent);
				return true;
			}
		});
		mContent.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// The download URL is handed to whichever app handles ACTION_VIEW for it, and
				// nothing is downloaded here.
				Uri uri = Uri.parse(url);
	            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	            startActivity(intent);
			}
		});
	}

	@Click(R.id.imgbtn_actionbar_left)
	void clickBack(){
		finish();
	}
}
