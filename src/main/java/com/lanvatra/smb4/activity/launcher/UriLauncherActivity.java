package com.lanvatra.smb4.activity.launcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.lanvatra.smb4.activity.SearchFundActivity_;
import com.lanvatra.smb4.activity.SmbMainActivityV5_;
import com.lanvatra.smb4.activity.activities.PromotionActivity_;
import com.lanvatra.smb4.activity.archive.ArchiveActivity_;
import com.lanvatra.smb4.activity.filter.FundFilterActivityV5_;
import com.lanvatra.smb4.activity.morefunctions.virtualbook.VirtualBookActivity_;
import com.lanvatra.smb4.activity.xinhehui.P2PListActivity_;
import com.lanvatra.smb4.activity.xinhehui.XinHeHuiArchiveActivity_;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.fragments.filter.FundFilterParamV5;
import com.lanvatra.smb4.fundtrading.SeltadexFundTradingHelper;
import com.lanvatra.smb4.ma.SeltadexWxAutoLoginHelper;

import fund123.com.client2.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The activity implements Runnable so it can post itself to the main-looper handler for the
 * delayed route.
 */
public class UriLauncherActivity extends BaseCustomActionBarActivity implements Runnable {
	private static Logger logger = LoggerFactory.getLogger(UriLauncherActivity.class);

	private static final String QUERY_FUND_CODE = "fundcode";
	private static final String QUERY_ACTIVITY_ID = "activityid";
	private static final String QUERY_URI = "uri";
	private static final String QUERY_SMS_TO = "smsto";
	private static final String QUERY_SMS_BODY = "smsbody";
	private static final String QUERY_XHH_PROJID = "id";
	private static final String SCHEME = "smb";
	private static final String SCHEME_MARKET = "market";
	private static final String HOST = "launch.example";
	private static final String PATH_SENDSMS = "/sendsms";
	private static final String PATH_FUND_ARCHIVE = "/fundarchive";
	private static final String PATH_FUND_SEARCH = "/fundsearch";
	private static final String PATH_VIRTUAL_BOOKS = "/virtualbooks";
	private static final String PATH_MYFOLLOW = "/myfollow";
	private static final String PATH_OPENWEB = "/openweb";
	private static final String PATH_OPENVIEW = "/openview";
	private static final String PATH_ACTIVITY = "/activity";
	private static final String PATH_REGISTER = "/register";
	private static final String XHH_PROJECT_LIST = "/xhh_project_list";
	private static final String XHH_SPECIFIC_PROJECT = "/xhh_project";

	private static final String URI_SMSTO = "smsto:";

	private static final String SRC = "src";
	private static final String BAIDU = "baidu";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView((R.layout.activity_launcher));
		boolean showLauncher = true;
		if (getIntent().hasExtra(SRC)) {
			String src = getIntent().getStringExtra(SRC);
			if (BAIDU.equalsIgnoreCase(src)) {
				// for baidu skip the launcher delay
				showLauncher = false;
			}
		}
		if (showLauncher) {
			// On the delayed path the loading text, image and subtitle are hidden while the 2000
			// ms wait runs.
			findViewById(com.lanvatra.sdk.R.id.tv_loading).setVisibility(View.GONE);
			findViewById(R.id.iv_shoufa).setVisibility(View.GONE);
			findViewById(R.id.tv_subtitle).setVisibility(View.GONE);
			new Handler(Looper.getMainLooper()).postDelayed(this, 2000);
		} else {
			run();
		}
	}

	@Override
	public void run() {
		// getData may be null. parseUriLauncher then returns null and the main screen opens.
		Intent intent = parseUriLauncher(this, getIntent().getData());
		if (intent == null) {
			intent = new Intent(this, SmbMainActivityV5_.class);
		}
		startActivity(intent);
		finish();
	}

	public static Intent parseUriLauncher(Context context, Uri uri) {
		Intent intent = null;
		if (uri == null) {
			// do nothing
		} else if (SCHEME_MARKET.equalsIgnoreCase(uri.getScheme())) {
			intent = new Intent(Intent.ACTION_VIEW, uri);
		} else if (SCHEME.equalsIgnoreCase(uri.getScheme())
				&& HOST.equalsIgnoreCase(uri.getHost())) {
			logger.info(uri.toString());
			String path = uri.getPath();
			if (PATH_FUND_ARCHIVE.equalsIgnoreCase(path)) {
				String fundCode = uri.getQueryParameter(QUERY_FUND_CODE);
				// The fund code must be non-empty and all digits. "000001" opens the archive,
				// while "00a1" leaves the result null.
				if (!TextUtils.isEmpty(fundCode) && TextUtils.isDigitsOnly(fundCode)) {
					intent = new Intent(context, ArchiveActivity_.class);
					intent.putExtra("fundCode", fundCode);
					intent.putExtra("uriLauncher", true);
				}
			} else if (PATH_FUND_SEARCH.equalsIgnoreCase(path)) {
				intent = new Intent(context, SearchFundActivity_.class);
			} else if (PATH_MYFOLLOW.equalsIgnoreCase(path)) {
				intent = new Intent(context, FundFilterActivityV5_.class);
				// myfollow opens the filter screen with a parameter limited to favorite funds.
				FundFilterParamV5 p = new FundFilterParamV5();
				p.setFavoriteFundOnly(true);
				intent.putExtra("FundFilterParam", p);
			} else if (PATH_VIRTUAL_BOOKS.equalsIgnoreCase(path)) {
				intent = new Intent(context, VirtualBookActivity_.class);
			} else if (PATH_REGISTER.equalsIgnoreCase(path)) {
				String activityId = uri.getQueryParameter(QUERY_ACTIVITY_ID);
				if (!TextUtils.isEmpty(activityId)) {
					// Building the register intent is left to the trading helper, and only happens
					// when an activity id is present.
					intent = SeltadexFundTradingHelper.getDoRegister(context, activityId);
				}
			} else if (PATH_OPENVIEW.equalsIgnoreCase(path)) {
				String goUri = uri.getQueryParameter(QUERY_URI);
				if (!TextUtils.isEmpty(goUri)) {
					intent = new Intent(context, PromotionActivity_.class);
					intent.putExtra("param_url", goUri);
				}
			} else if (PATH_OPENWEB.equalsIgnoreCase(path)) {
				String goUri = uri.getQueryParameter(QUERY_URI);
				if (!TextUtils.isEmpty(goUri)) {
					// openweb hands the target Uri to whatever handles ACTION_VIEW, while openview
					// loads it inside PromotionActivity_.
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(goUri));
				}
			} else if (PATH_ACTIVITY.equalsIgnoreCase(path)) {
				// Get param url:
				String goUri = uri.getQueryParameter(QUERY_URI);
				if (!TextUtils.isEmpty(goUri)) {
					try {
						Uri uriDirect = Uri.parse(goUri);
						if (uriDirect != null) {
							// getTryAutoLoginUrl is applied twice, first to goUri and then to its
							// own result, and the second result is passed on. Any exception from
							// parsing or the helper is logged, and the result stays null.
							String url = SeltadexWxAutoLoginHelper.getTryAutoLoginUrl(goUri);
							intent = new Intent(context, PromotionActivity_.class);
							intent.putExtra("param_url", SeltadexWxAutoLoginHelper.getTryAutoLoginUrl(url));
						}
					} catch (Exception e) {
						logger.error("parseUriLauncher PATH_ACTIVITY error: {}", e);
					}
				}
			} else if (PATH_SENDSMS.equalsIgnoreCase(path)) {
				final String smsTo = uri.getQueryParameter(QUERY_SMS_TO);
				// Without a number the Uri is just "smsto:", so a compose screen still opens. With
				// smsto=123 it becomes "smsto:123". The body is added only when non-empty.
				String smsToUriAddr = URI_SMSTO;
				if (!TextUtils.isEmpty(smsTo)) {
					smsToUriAddr += smsTo;
				}
				try {
					Uri smsToUri = Uri.parse(smsToUriAddr);
					intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
					String content = uri.getQueryParameter(QUERY_SMS_BODY);
					if (!TextUtils.isEmpty(content)) {
						intent.putExtra("sms_body", content);
					}
				} catch (Exception e) {
					logger.error("parseUriLauncher PATH_SENDSMS error: {}", e);
				}
			} else if (XHH_PROJECT_LIST.equalsIgnoreCase(path)) {
				intent = new Intent(context, P2PListActivity_.class);
			} else if (XHH_SPECIFIC_PROJECT.equals(path)) {
				// The project id is passed even when the query lacks it, in which case the extra
				// is null.
				String prjId = uri.getQueryParameter(QUERY_XHH_PROJID);
				intent = new Intent(context, XinHeHuiArchiveActivity_.class);
				intent.putExtra("prjId", prjId);
			}
		}
		// The result is null for a null Uri, an unmatched scheme, host or path, or a branch whose
		// required parameter was empty.
		return intent;
	}
}
