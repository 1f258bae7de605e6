/*
 * Shows the signed-in user's messages as a list that grows a page at a time, opens a tapped
 * message's URL in a web page screen, and batches read and delete marks. initData builds the API
 * and the install-date filter. initViews requests page 0, binds the adapter to the shared list,
 * and loads the next page when scrolling stops at the last row. This activity is the request,
 * response and error listener for every page request, and it uses pageIndex to choose between the
 * full-screen loading view and the small progress wheel. Read IDs collect in a comma-separated
 * string, and delete IDs collect in the adapter. Both are posted whenever the screen pauses or a
 * menu action is confirmed.
 */
package com.lanvatra.smb4.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.common.DateHelper;
import com.lanvatra.smb4.SmbApplication;
import com.lanvatra.smb4.activity.SmbMainActivityV5;
import com.lanvatra.smb4.activity.activities.PromotionActivity_;
import com.lanvatra.smb4.activity.login.LoginActivity_;
import com.lanvatra.smb4.adapter.MessageAdapter;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.ma.SeltadexWxAutoLoginHelper;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.webapi.MessageApi;
import com.lanvatra.smb4.webapi.bean.MessageApiBase;
import com.lanvatra.smb4.webapi.bean.messageapi.MessageInfo;
import com.lanvatra.smb4.widget.ProgressWheel;
import com.lanvatra.smb4.widget.SwipeListView;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_message_list)
public class MessageActivity extends BaseCustomActionBarActivity implements OnErrorListener,OnRequestListener,OnResponseListener<MessageInfo>{

	@ViewById(R.id.msg_list)
	SwipeListView mListView;
	/**
	 * Besides showing progress, its visibility acts as the in-flight flag that pageMessage checks.
	 */
	@ViewById(R.id.progress_bar) ProgressWheel mProgressBar;
	private MessageApi messageApi;
    private MessageAdapter adapter;
    /**
     * Zero-based index of the last requested page. It is raised before a request and lowered again
     * on error.
     */
    private int pageIndex=0;
    /**
     * Read from each response while it is still 0, so an empty result is checked again on a retry.
     */
    private int totalCount=0;
    private int pageCount;
    private int userId;
    private final int pageSize = 15;

	protected final static String TITLE = "title";
	/**内容*/
	protected final static String CONTENT = "content";
	/**消息时间*/
	protected final static String DATE = "date";
	private String installTime;
	private String toReadIds = "";

	/**
	 * The adapter holds this same list, so every change needs notifyDataSetChanged.
	 */
	private final List<MessageInfo.Result.item> list = new ArrayList<MessageInfo.Result.item>();

	/**
	 * Retry action for the result view. An empty list means page 0 never arrived. Otherwise,
	 * onError has already lowered pageIndex, so pageMessage asks for the failed page again: a
	 * failed page 1 drops to 0, and the retry requests 1.
	 */
	private final View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showBaseLoading();
			if(list.isEmpty())
				requestData();
			else
				pageMessage();
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_message, menu);
		MenuItem rootItem = menu.findItem(R.id.more);
		MenuItem readItem = menu.findItem(R.id.all_read);
		MenuItem clearItem = menu.findItem(R.id.all_clear);
		MenuItemCompat.setShowAsAction(rootItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		MenuItemCompat.setShowAsAction(readItem, MenuItemCompat.SHOW_AS_ACTION_NEVER);
		MenuItemCompat.setShowAsAction(clearItem, MenuItemCompat.SHOW_AS_ACTION_NEVER);
		return true;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws on return, so items marked read when tapped show as read.
		if(adapter != null)
			adapter.notifyDataSetChanged();
	}
	@Override
	protected void onPause() {
		// Pending marks are flushed each time the screen leaves the foreground, including when a
		// tapped message opens.
		postReadIds();
		postDeleteIds();
		super.onPause();
	}
	@Override
	protected void initActionBar() {
		super.initActionBar();
		setDisplayActionBarLeftImageBtn(0,R.drawable.icon_back);
		setDisplayActionBarRightImageBtn(false);
		getActionBarTitle().setPadding((int)AndroidHelper.dip2px(this, 50), 0, 0, 0);
	}
	@AfterInject
	void initData() {
		Legolas legolas = Legolas.getBindLegolas(getApplication());
		messageApi = legolas.getInstanceByBindOrNew(this, MessageApi.class);
		// Debug builds pass a fixed early date instead of the install date formatted as
		// yyyy-MM-dd.
		if(SmbApplication.isDebug()){
			installTime="1970-01-01";
		}else {
			installTime=DateHelper.getInstance().getStringDate(
					SmbApplication.getInstance().getInstallTime(),"yyyy-MM-dd");
		}
	}

	private void requestData() {
		if(!SmbUserManager.getInstance().hasLoginUser()){
			startActivity(new Intent(this,LoginActivity_.class));
			this.finish();
		}
		else{
			// Later page, read and delete calls reuse this userId.
			userId = SmbUserManager.getInstance().getCurrentUser().getUserId();
			// This always requests page 0, both on first load and on retry while the list is empty.
			messageApi.GetUserMessages(userId,0,pageSize, installTime,"", this, this, this);
		}
	}

	@AfterViews
	void initViews() {
		requestData();
		 adapter = new MessageAdapter(this,list);
		 mListView.setAdapter(adapter);
		 mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MessageActivity.this,PromotionActivity_.class);
				String content = list.get(position).Title;
				intent.putExtra("param_title",content);
		        intent.putExtra("show_title", true);
		        // The URL goes through the auto-login helper first. The item is then flagged read
		        // and its ID queued for the next flush.
		        String realUrl = SeltadexWxAutoLoginHelper.getTryAutoLoginUrl(list.get(position).Url);
		        intent.putExtra("param_url", realUrl);
				startActivity(intent);
				list.get(position).isRead = true;
				setReadId(list.get(position).ID);
			}
		});
		 mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Fires only once scrolling has stopped with the last row visible.
					if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
						if(view.getLastVisiblePosition() == view.getCount()-1){
							pageMessage();
						}
					}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private void pageMessage() {
		// The wheel is VISIBLE while a later page is loading and GONE after a response or error, so this
		// blocks duplicate page requests. pageIndex stays below pageCount.
		if(mProgressBar.getVisibility() == View.GONE && pageIndex < pageCount-1){
			pageIndex++;
			messageApi.GetUserMessages(userId, pageIndex, pageSize,installTime,"", this, this, this);
		}

	}

	/**
	 * 标记为已读
	 */
	private void postReadIds() {
		// The pending string is cleared as soon as the call is made, without waiting for the
		// response. A successful response broadcasts ACTION_MSG_MARKED.
		if (!"".equals(toReadIds)) {
			messageApi.UserReadMessage(userId, toReadIds,
					new OnResponseListener<MessageApiBase>() {
						@Override
						public void onResponse(MessageApiBase mAPIUserReadMessage) {
							sendBroadcast(new Intent(SmbMainActivityV5.ACTION_MSG_MARKED));
						}
					});
			toReadIds = "";
		}
	}
	
	/***
	 * 删除消息
	 */
	private void postDeleteIds(){
		// Same batching as postReadIds, but for the IDs held by the adapter.
		if(!"".equals(adapter.getToDeleteIds())){
			messageApi.UserDeleteMessages(userId, adapter.getToDeleteIds(), new OnResponseListener<MessageApiBase>() {
				@Override
				public void onResponse(MessageApiBase mAPIUserDeleteMessages) {
					sendBroadcast(new Intent(SmbMainActivityV5.ACTION_MSG_MARKED));
				}
			});
			adapter.setToDeleteIds("");
		}
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	@Click(R.id.imgbtn_actionbar_left)
	void clickBack(){
		setResult(RESULT_OK);
		finish();
	}

	@OptionsItem({R.id.all_read,R.id.all_clear})
	void dispalySpecifiedRecord(MenuItem item){
		dialog(item.getItemId());
	}

	/**
	 * On confirm, "all read" flags and queues every unread item and posts at once. "All clear"
	 * queues every item for deletion and empties the list. Both branches then refresh and post
	 * deletes, so pending single deletes are also sent after "all read".
	 */
	private void dialog(final int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if(id == R.id.all_read){
			builder.setMessage("确认全部标记已读吗？");
		}else if(id == R.id.all_clear){
			builder.setMessage("确认全部清空吗？");
		}
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(id == R.id.all_read){
					for(MessageInfo.Result.item bean :list){
						if(!bean.isRead){
							bean.isRead = true;
							setReadId(bean.ID);
						}
					}
					postReadIds();
				}else if(id == R.id.all_clear){
					for(MessageInfo.Result.item bean : list){
						adapter.setToDeleteIds(bean.ID);
					}
					list.clear();
				}
				adapter.notifyDataSetChanged();
				postDeleteIds();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
			builder.create().show();
	}


	/**
	 * Example: starting from "", ID 5 gives "5", then ID 7 gives "5,7". Duplicates are not
	 * filtered.
	 */
	private void setReadId(Integer id) {
		if ("".equals(toReadIds)) {
			toReadIds += id;
		} else
			toReadIds += "," + id;
	}

	@Override
	public void onRequest(Request request) {
		// Page 0 uses the full-screen loading view. Later pages show the wheel, which blocks
		// further page requests.
		if(pageIndex == 0){
			showBaseLoading();
		}else{
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void onError(LegolasException error) {
		// Rolls back the page that failed so a retry asks for it again. The error view with retry
		// is shown for any page.
		if(pageIndex > 0){
			mProgressBar.setVisibility(View.GONE);
			pageIndex--;
		}
		showBaseResult(onClickListener);
	}

	@Override
	public void onResponse(MessageInfo msgInfo) {
		// The response is dropped when it is null or canContinue() returns false.
		if(canContinue() && msgInfo != null){
			    hideBaseLoadingOrResult();
			    mProgressBar.setVisibility(View.GONE);
			if(totalCount==0){
				// pageCount is totalCount divided by pageSize, rounded up. For example, 31 gives
				// 31/15 = 2 with remainder 1, so pageCount is 3.
				totalCount = msgInfo.Result.TotalCount;
				pageCount = totalCount/pageSize;
				if(totalCount%pageSize > 0)
					pageCount++;
			}
			if(totalCount == 0){
				showBaseResult(R.drawable.icon_warning, R.string.no_more_message, onClickListener);
			}
			else {
                DateHelper dateHelper = DateHelper.getInstance();
                for (MessageInfo.Result.item messageItem : msgInfo.Result.Messages) {
                    // UpdateTime is rewritten in place to a month-day form before the item is
                    // appended.
                    messageItem.UpdateTime = dateHelper.getStringDate(dateHelper.getDate(messageItem.UpdateTime), "MM月dd日");
                    list.add(messageItem);
                }
                adapter.notifyDataSetChanged();
			}
		}
	}

}
