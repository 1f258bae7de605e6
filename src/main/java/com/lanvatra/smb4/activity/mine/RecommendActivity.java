/*
 * Lets the user recommend the app by SMS or email, using texts injected from string resources by
 * AndroidAnnotations and handing each one to a system intent.
 */
package com.lanvatra.smb4.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanvatra.smb4.base.BaseCustomActionBarActivity;

import fund123.com.client2.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.res.StringRes;

/**
 * 推荐
 */
@EActivity(R.layout.activity_recommend)
public class RecommendActivity  extends BaseCustomActionBarActivity{
	@StringRes(R.string.recommend_shumibao_sms_content)
	protected String smsContent;
	@StringRes(R.string.recommend_shumibao_email_content)
	protected String emailContent;
	@StringRes(R.string.share_title)
	protected String share_title;

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setDisplayActionBarLeftImageBtn(0,R.drawable.icon_back);
	}

	@Click(R.id.imgbtn_actionbar_left)
	protected void goBack(){
		finish();
	}

	@Click(R.id.iv_sms)
	protected void gotoSms(View v) {
		// An "smsto:" URI with no number opens an SMS composer, and the "sms_body" extra fills in
		// the message.
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", smsContent);
		startActivity(intent);
	}

	@Click(R.id.iv_email)
	protected void gotoEmail(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The email text goes out as an ACTION_SEND intent through a titled chooser, with
		// share_title as the subject.
		intent.setType("plain/text");
		intent.putExtra(Intent.EXTRA_SUBJECT, share_title);
		intent.putExtra(Intent.EXTRA_TEXT, emailContent);
		startActivity(Intent.createChooser(intent, "请选择邮件发送软件"));
	}

}
