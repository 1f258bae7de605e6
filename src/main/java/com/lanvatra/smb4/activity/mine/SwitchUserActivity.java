/*
 * Lists every logged-in account with two footer rows, one to add an account and one to log out.
 * Tapping an account makes it current: a logout broadcast clears the main screen, then a login
 * broadcast follows, the app token is updated, favourite funds are synced, LoadDataService is
 * started, and the screen closes. Logging out asks for confirmation, logs out the current account,
 * promotes the first remaining account if there is one, and reloads the list. The adapter wraps
 * the `data` list. That list is refilled in place in onResume and after logout.
 */
package com.lanvatra.smb4.activity.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.smb4.SmbApplication;
import com.lanvatra.smb4.activity.login.LoginActivity_;
import com.lanvatra.smb4.base.BaseAppActivity;
import com.lanvatra.smb4.manager.MyFavoriteFundsManager;
import com.lanvatra.smb4.manager.SmbUser;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.services.LoadDataService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import fund123.com.client2.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 切换用户的Activity
 */
@EActivity(R.layout.activity_switch_user)
public class SwitchUserActivity extends BaseAppActivity implements
		ImageLoadingListener {
	@ViewById(R.id.listview)
	protected ListView mLvUsers;

	/**
	 * Backing list shared with the adapter by reference. It is always refilled with clear plus
	 * addAll and never reassigned, so the adapter keeps seeing it after notifyDataSetChanged.
	 */
	private List<SmbUser> data;
	private ArrayAdapter<SmbUser> adapter;

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setDisplayActionBarLeftImageBtn(0, R.drawable.icon_back);
	}

	@Click(R.id.imgbtn_actionbar_left)
	protected void goBack() {
		finish();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@AfterInject
	protected void initAfterInject() {
		// Created after injection, which runs before the @AfterViews method that builds the
		// adapter over this same list.
		data = new ArrayList<SmbUser>();
	}

	@AfterViews
	protected void initAfterViews() {
		// 添加用户
		View footerAdd = getLayoutInflater().inflate(
				R.layout.layout_switch_user_footer, mLvUsers, false);
		// Both footers are added before setAdapter at the end of this method. Footers take the
		// positions after the user rows: with 3 users, positions 0 to 2 are users, 3 is add and 4
		// is logout.
		mLvUsers.addFooterView(footerAdd);

		// 退出登录
		View footerLougout = getLayoutInflater().inflate(
				R.layout.layout_switch_user_footer_logout, mLvUsers, false);
		mLvUsers.addFooterView(footerLougout);
		mLvUsers.setFooterDividersEnabled(false);

		adapter = new ArrayAdapter<SmbUser>(this,
				R.layout.layout_switch_user_item, data) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder vh;
				// Standard row recycling: the holder caches the four child lookups in the row's
				// tag, so a reused row skips findViewById.
				if (convertView == null) {
					vh = new ViewHolder();
					convertView = getLayoutInflater().inflate(
							R.layout.layout_switch_user_item, mLvUsers, false);
					vh.mImgHead = (ImageView) convertView
							.findViewById(R.id.img_head);
					vh.mImgState = (ImageView) convertView
							.findViewById(R.id.img_state);
					vh.mTvName = (TextView) convertView
							.findViewById(R.id.tv_name);
					vh.mTvState = (TextView) convertView
							.findViewById(R.id.tv_state);

					convertView.setTag(vh);
				} else {
					vh = (ViewHolder) convertView.getTag();
				}
				// No header views are added here, so the header count is 0 and index equals
				// position.
				int index = position - mLvUsers.getHeaderViewsCount();
				SmbUser user = getItem(index);
				// Resets to the default avatar first, because a recycled row may still show the
				// previous user's photo. With no photo URL, any pending load into this view is
				// cancelled so a late result for the old user cannot land.
				vh.mImgHead.setImageResource(R.drawable.mine_photo_default);
				if (!TextUtils.isEmpty(user.getPhoto())) {
					ImageLoader.getInstance().displayImage(user.getPhoto(),
							vh.mImgHead, SwitchUserActivity.this);
				} else {
					ImageLoader.getInstance().cancelDisplayTask(vh.mImgHead);
				}

				vh.mImgState.setImageResource(R.drawable.mine_state_op);
				// The marker shows only on the current user's row. INVISIBLE keeps its space, so
				// names stay aligned.
				if (user.equals(SmbUserManager.getInstance().getCurrentUser())) {
					vh.mImgState.setVisibility(View.VISIBLE);
				} else {
					vh.mImgState.setVisibility(View.INVISIBLE);
				}

				vh.mTvName.setText(user.getShowName());

				if (user.isOpenAccount()) {
					vh.mTvState.setText("已开户");
				} else {
					vh.mTvState.setText("未开户");
				}
				return convertView;
			}

		};
		mLvUsers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getCount covers only the user rows. With 2 users, position 2 is the add footer,
				// 3 is the logout footer, and 0 to 1 switch users.
				if (position == adapter.getCount()) {
					// 添加功能
					goLogin();
				} else if (position > adapter.getCount()) {
					// 退出登录的点击
					logoutCurrentUser();
				} else {
					// adapter
					// 里边的切换代码
					int index = position - mLvUsers.getHeaderViewsCount();
					switchUser(adapter.getItem(index));
				}

			}
		});
		mLvUsers.setAdapter(adapter);

	}

	private void logoutCurrentUser() {
		// With no logged-in users, tapping logout does nothing. Cancel only dismisses the dialog,
		// and touching outside cannot dismiss it.
		if (!data.isEmpty()) {
			Dialog dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.app_name)
					.setMessage("你确定要退出吗？")
					.setPositiveButton(R.string.dialog_button_ok,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									doLogoutCurrentUser();
								}
							})
					.setNegativeButton(R.string.dialog_button_cancle,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

	}

	/**
	 * Runs synchronously between showing and hiding the loading dialog. The account is logged out
	 * before the broadcasts so listeners see the updated state. The list is reloaded afterwards
	 * because the logged-out account is no longer returned.
	 */
	private void doLogoutCurrentUser() {
		SmbUserManager um = SmbUserManager.getInstance();
		showBaseLoadingDialog("", "正在退出...", null);
		// 清除本地用户登陆数据
		um.logoutCurrentSmbUser();

		// 发送广播
		sendBroadcast(new Intent(
				"cn.fund123.smb.action.ACTION_USER_LOGOUT"));
		// /清除当前界面信息
		Intent intent = new Intent();
		intent.setAction("com.lanvatra.smb4.activity.SmbMainActivityV5");
		intent.putExtra("login", false);
		sendBroadcast(intent);

		// 获取已登录用户
		SmbUser user = null;
		List<SmbUser> list = um.getLoginedSmbUsers();
		if (null != list && !list.isEmpty()) {
			// The first remaining account becomes current. If none remain, no current user is set
			// and no login broadcast is sent.
			user = list.get(0);
		}
		if (null != user) {
			// 设置当前已登录的用户
			um.setCurrentSmbUser(user);
			sendBroadcast(new Intent("cn.fund123.smb.action.ACTION_USER_LOGIN"));
			SmbApplication.getInstance().setTokenAndTokenSecret(
					user.getOAuthToken(), user.getOAuthTokenSecret());

			// 同步自选基金到当地
			MyFavoriteFundsManager.getInstance(getApplicationContext())
					.synch();
		}
		hideBaseLoadingDialog();
		// 刷新用户列表
		data.clear();
		List<SmbUser> items = SmbUserManager
				.getInstance().getLoginedSmbUsers();
		data.addAll(items);
		adapter.notifyDataSetChanged();
	}

	@UiThread
	protected void goLogin() {
		startActivity(new Intent(SwitchUserActivity.this,
				LoginActivity_.class));
	}

	/**
	 * 切换用户
	 * 
	 * @param user
	 */
	private void switchUser(SmbUser user) {
		// Uses the same logout-then-login broadcast order as doLogoutCurrentUser but keeps every
		// account logged in. Choosing the already current user still runs the whole sequence.
		showBaseLoadingDialog("", "正在切换...", null);
		SmbUserManager um = SmbUserManager.getInstance();

		// 发送广播
		sendBroadcast(new Intent("cn.fund123.smb.action.ACTION_USER_LOGOUT"));
		// /清除当前界面信息
		Intent intent = new Intent();
		intent.setAction("com.lanvatra.smb4.activity.SmbMainActivityV5");
		intent.putExtra("login", false);
		sendBroadcast(intent);

		// 设置当前已登录的用户
		um.setCurrentSmbUser(user);
		sendBroadcast(new Intent("cn.fund123.smb.action.ACTION_USER_LOGIN"));
		SmbApplication.getInstance().setTokenAndTokenSecret(
				user.getOAuthToken(), user.getOAuthTokenSecret());
		// 同步自选基金到当地
		MyFavoriteFundsManager.getInstance(getApplicationContext()).synch();
		startService(new Intent(this, LoadDataService.class));

		hideBaseLoadingDialog();
		finish();
	}

	@Override
	protected void onResume() {
		// Reloads the accounts every time the screen becomes visible, so changes made elsewhere
		// appear.
		super.onResume();
		// 刷新用户列表
		data.clear();
		List<SmbUser> items = SmbUserManager
				.getInstance().getLoginedSmbUsers();
		data.addAll(items);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {

	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap loadedImage) {
		// Swaps the loaded bitmap for a rounded-corner copy in the row's ImageView. Any exception
		// from the cast or the rounding is caught and ignored.
		if (null != loadedImage) {
			try {
				ImageView img = (ImageView) arg1;
				img.setImageBitmap(AndroidHelper
						.getRoundedCornerBitmap(loadedImage));
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {

	}

	private static class ViewHolder {
		ImageView mImgHead;
		ImageView mImgState;
		TextView mTvName;
		TextView mTvState;
	}
}
