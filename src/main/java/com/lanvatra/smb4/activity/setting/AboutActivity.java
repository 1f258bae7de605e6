package com.lanvatra.smb4.activity.setting;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.smb4.base.BaseAppActivity;
import com.lanvatra.smb4.push.PushCenter;
import com.lanvatra.smb4.widget.ToastUtil;

import fund123.com.client2.R;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.activity_about)
public class AboutActivity extends BaseAppActivity {

	private static Logger logger = LoggerFactory
			.getLogger(AboutActivity.class);

	@ViewById(R.id.tv_version)
	protected TextView mTvVersion;

	@ViewById(R.id.tv_copyright)
	protected TextView mTvCopyright;

	@StringRes(R.string.about_site)
	protected String about_site;

	@StringRes(R.string.about_phone)
	protected String about_phone;

	@StringRes(R.string.about_weixin)
	protected String about_weixin;

	/**
	 * Scheme prefixes prepended to the string resources to build URIs. A tel: URI with ACTION_VIEW
	 * opens the dialer.
	 */
	private final String HTTP = "http://";
	private final String TEL = "tel:";
	/**
	 * Shared by both debug tap handlers, so taps on either target add to the same count.
	 */
	private AtomicInteger times;
	private Handler handler;
	private Runnable runnable;

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setDisplayActionBarLeftImageBtn(0, R.drawable.icon_back);
	}

	@AfterInject
	protected void initAfterInjection() {
		// Created after injection, before any click handler can run.
		times = new AtomicInteger(0);
		handler = new Handler();
		runnable = new Runnable() {

			@Override
			public void run() {
				times.set(0);
			}
		};

	}

	@AfterViews
	protected void initAfterViewInjection() {

		String versionName = AndroidHelper.getAppVersionName(this);
		mTvVersion.setText("V" + versionName);
	}

	@Click(R.id.imgbtn_actionbar_left)
	void clickBack() {
		this.finish();
	}

	@Click(R.id.about_site)
	void gotoSite() {
		Uri uri = Uri.parse(HTTP + about_site);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}

	@Click(R.id.about_phone)
	void gotoTel() {
		Uri uri = Uri.parse(TEL + about_phone);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}

	@SuppressLint("NewApi")
	@Click({ R.id.about_qq001, R.id.about_qq002, R.id.about_qq003,
			R.id.about_qq004, R.id.about_qq005 })
	protected void copyQQ(View view) {
		// Only TextView clicks are handled, and the text is trimmed before copying.
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			String qq = tv.getText().toString().trim();
			// copyInfo already sets the clip and returns false below API 11, so this block runs
			// only where a clipboard copy is supported. It then sets the clip again and toasts the
			// copied number.
			if (copyInfo(qq, qq)) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("simple text", qq);
				clipboard.setPrimaryClip(clip);
				StringBuilder build = new StringBuilder();
				build.append(getString(R.string.copyed));
				build.append(":").append(qq);
				ToastUtil.showInfoToast(build.toString(),
						Toast.LENGTH_LONG);
			}

		}
	}

	@Click(R.id.about_weibo)
	protected void openWeb() {
		String url = getString(R.string.sina_weibo);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	@SuppressLint("NewApi")
	@Click(R.id.about_weixin)
	protected void copyWeixin() {
		if (copyInfo(about_weixin, about_weixin)) {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("simple text", about_weixin);
			clipboard.setPrimaryClip(clip);
			ToastUtil.showInfoToast(R.string.copyed, Toast.LENGTH_LONG);
		}
	}

	@Click(R.id.img_version)
	protected void debugFor7Click() {
		// Cancelling the pending reset first means each tap restarts the 5 second window. Eight
		// taps, each within 5 seconds of the last, give a value of 8, which is over 7, so the
		// count resets and callDebug runs.
		handler.removeCallbacks(runnable);
		int value = times.addAndGet(1);
		if (value > 7) {
			times.set(0);
			callDebug();
		} else {
			handler.postDelayed(runnable, 5000);
		}
	}

	@Click(R.id.tv_version)
	protected void debugFor10Click() {
		handler.removeCallbacks(runnable);
		int value = times.addAndGet(1);
		// This target needs 21 taps inside the rolling window, counting any taps made on the
		// version image.
		if (value > 20) {
			times.set(0);
			callDebug2();
		} else {
			handler.postDelayed(runnable, 5000);
		}
	}

	private void callDebug() {
	}

	private void callDebug2() {
		// Any exception is swallowed, so a failure while gathering info can't end the activity.
		// The map is copied in its toString form, {key=value, ...}.
		try {
			Map<String, String> map = AndroidHelper.getFullAppInfo(this);
			map.put("PushRegistrationId", PushCenter.getInstance()
					.getPushRegistrationId());
			map.put("UserAgent", AndroidHelper.getClientUserAgent(this));

			copyInfo(getString(R.string.debug_info), map.toString());
		} catch (Exception e) {
			// skip
		}
	}

	@TargetApi(11)
	private boolean copyInfo(String label, String info) {
		logger.debug("copyInfo,label:{},text:{}", label, info);
		boolean success = true;
		// The toast is shown before the clip is set. Below API 11 nothing is copied and false is
		// returned.
		if (Build.VERSION.SDK_INT >= 11) {
			ToastUtil.showInfoToast(R.string.copyed, Toast.LENGTH_LONG);
			ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setPrimaryClip(ClipData.newPlainText(label, info));
		} else {
			ToastUtil.showInfoToast(R.string.unsupport_copy, Toast.LENGTH_SHORT);
			success = false;
		}
		return success;
	}
}
