/*
 * Base screen for a single fund's detail pages: subclasses supply a layout, which setContentView
 * wraps inside a shared frame holding the custom action bar and a bottom purchase bar. After the
 * injected fields are set, initAfterInjection obtains the API clients and the favourites manager,
 * and it finishes the screen when no fund code was passed. showFundSummary fills the title,
 * follow, purchase and scheduled-investment controls, and it caches the summary. The purchase,
 * scheduled-investment and share handlers and onResume read that cached summary. screenshot
 * stitches the action bar, the full scrolled content and the purchase bar into one bitmap so the
 * whole page can be shared.
 */
package com.lanvatra.smb4.activity.archive;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.smb4.activity.activities.PromotionActivity_;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.fragments.indexV5.bean.ActionBean;
import com.lanvatra.smb4.fundtrading.SeltadexFundTradingHelper;
import com.lanvatra.smb4.manager.MyFavoriteFundsManager;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.manager.UrlManager;
import com.lanvatra.smb4.webapi.AdvertisementApi;
import com.lanvatra.smb4.webapi.MobileApi;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundSummary;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkPurchaseFundParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkRegularInvestParam;
import com.solnorel.legolas.Legolas;

import fund123.com.client2.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity
public abstract class ArchiveWraperActivity extends BaseCustomActionBarActivity {
	
	/**
	 * Static logger shared by every subclass instance; it is used only to trace the init hooks.
	 */
	private static Logger logger = LoggerFactory.getLogger(ArchiveWraperActivity.class);
	
	/**
	 * Fund code passed in the intent; it is also written to and restored from the saved instance
	 * state, so it survives recreation.
	 */
	@Extra("fundCode")
	protected String fundCode;
	
	protected MobileApi mobileApi;
	protected AdvertisementApi advertisementApi;
	protected MyFavoriteFundsManager mFFManager;
	
	/**
	 * Last summary accepted by showFundSummary; it stays null until a summary with non-null data
	 * arrives, and the click handlers do nothing while it is null.
	 */
	protected FundSummary cacheFundSummary;
	
	@ViewById(R.id.view_space) protected View mViewSpace;
	@ViewById(R.id.imgbtn_follow) protected ImageButton mImgBtnFollow;
	@ViewById(R.id.layout_purchase_rates) protected LinearLayout mLayoutPurchaseRates;
	@ViewById(R.id.layout_purchase) protected LinearLayout mLayoutPurchase;
	@ViewById(R.id.btn_purchase) protected Button mBtnPurchase;
	@ViewById(R.id.btn_scheduled_vote) protected Button mBtnScheduledVote;
	@ViewById(R.id.tv_intro) protected TextView mTvIntro;
	
	@ViewById(R.id.ll_product_promotion)
	protected LinearLayout mLayoutProductPromotion;
	
	/**
	 * These action bar views are looked up in initActionBar rather than injected, and they stay
	 * null if there is no support action bar.
	 */
	protected ImageButton mImgBtnBack;
	protected TextView mTvTitle;
	protected TextView mTvSubtitle;
	protected ImageButton mImgBtnShare;
	
	/**
	 * Frame that receives each subclass layout; screenshot expects its first child to be the
	 * page's ScrollView.
	 */
	protected FrameLayout mLayoutWraper;
	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		ActionBar mActionBar = getSupportActionBar();
		if(mActionBar != null){
			mActionBar.setDisplayShowCustomEnabled(true);
			mActionBar.setCustomView(R.layout.layout_actionbar_archive);
			// The four lookups must run after setCustomView, because getCustomView returns the
			// view inflated from layout_actionbar_archive.
			mImgBtnBack = (ImageButton) mActionBar.getCustomView().findViewById(R.id.imgbtn_actionbar_back);
			mTvTitle = (TextView) mActionBar.getCustomView().findViewById(R.id.tv_actionbar_title);
			mTvSubtitle = (TextView) mActionBar.getCustomView().findViewById(R.id.tv_actionbar_subtitle);
			mImgBtnShare = (ImageButton) mActionBar.getCustomView().findViewById(R.id.imgbtn_actionbar_share);
		}
	}
	
	@Click(R.id.imgbtn_actionbar_back)
	protected void clickBack(){
		finish();
	}
	
	@Click(R.id.imgbtn_actionbar_share)
	protected void clickShare(){
		Handler mHandler = new Handler(Looper.getMainLooper());
		// Posting to the main looper defers the capture until the current click dispatch has
		// finished.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				String textHasImage = getTextWhenShareScreenshot();
				String textNoImage = getTextWhenShareScreenshot();
				shareScreenshot(textHasImage, textNoImage);
			}
		});
	}

	@Click(R.id.ll_product_promotion)
	protected void onClickProductPromotion() {
		// The promotion layout's tag is expected to carry an ActionBean; a missing tag or an empty
		// URL makes the tap do nothing.
		ActionBean dataBean = (ActionBean) mLayoutProductPromotion.getTag();
		if (dataBean == null || TextUtils.isEmpty(dataBean.getActivityURL())) {
			return;
		}
		// The activity URL is rewritten into a trade auto-login form before PromotionActivity_
		// opens it with auto-login enabled.
		String url = UrlManager.parseToTradeAutoLoginForActivities(dataBean.getActivityURL(), "TradeTryLogin");
		Intent jumpIntent = new Intent(this, PromotionActivity_.class);
		jumpIntent.putExtra("param_url", url);
		jumpIntent.putExtra("param_id", dataBean.getActivityId());
		jumpIntent.putExtra("param_auto_login", true);
		startActivity(jumpIntent);
	}
	
	/**
	 * Must run before anything that uses mobileApi, advertisementApi or mFFManager, since these
	 * fields are only assigned here.
	 */
	protected void initAfterInjection(){
		logger.trace("initAfterInjection");
		
		Legolas legolas = Legolas.getInstance();
		
		mobileApi = legolas.getApi(MobileApi.class);
		
		advertisementApi = legolas.getApi(AdvertisementApi.class);
		
		mFFManager = MyFavoriteFundsManager.getInstance(this);
		
		//基金代码为空
		if(TextUtils.isEmpty(fundCode)){
			showBaseToast("基金代码为空");
			// An empty or null fund code shows a toast and closes the screen, but the rest of this
			// method has already run.
			finish();
		}
	}
	
	protected void initAfterViewInjection(){
		logger.trace("initAfterViewInjection");
	}
	
	protected void showFundSummary(FundSummary fs){
		// A null summary or missing data leaves every view and the cached summary unchanged.
		if(fs == null || fs.data == null){
			return;
		}
		
		findViewById(R.id.imgbtn_follow).setSelected(mFFManager.isFavoriteFund(fundCode));
		
		//title
		mTvTitle.setText(fs.data.fundnameabbr);
		mTvSubtitle.setVisibility(View.VISIBLE);
		mTvSubtitle.setText(fs.data.aliascode);
		
		//follow button
		mImgBtnFollow.setSelected(mFFManager.isFavoriteFund(fs.data.fundcode));
		
		//purchase button text
		if(1 == fs.data.purchaseState){
			mBtnPurchase.setText(R.string.purchase);		//申购
		}else if(1 == fs.data.subscribeState){
			mBtnPurchase.setText(R.string.subscribe);		//认购
		}else{
			mBtnPurchase.setText(R.string.pause_purchase);	//暂停申购
		}
		
		//purchase button enabled
		mBtnPurchase.setEnabled(
				1 == fs.data.purchaseState
				|| 1 == fs.data.subscribeState);
		
		//scheduled purchase button enabled
		mBtnScheduledVote.setEnabled(1 == fs.data.aipState);
		
		//purchase button text color
		mBtnPurchase.setTextColor(getResources().getColor(R.color.white));
		//purchase layout visibility
		mLayoutPurchase.setVisibility(fs.data.onSale == 1 ? View.VISIBLE : View.GONE);
		
		cacheFundSummary = fs;
	}
	
	@Click({R.id.imgbtn_follow, R.id.btn_fund_follow})
	protected void clickFollow(View v){
		// The view's toggled selection state is stored as the favourite flag, so the icon and the
		// stored value stay in step.
		v.setSelected(!v.isSelected());
		mFFManager.setFavoriteFund(fundCode, v.isSelected());
	}
	
	@Override
	protected Bitmap screenshot(){
		// The base screenshot is the visible window; this method either returns it as is or uses
		// it as the source for the header and footer strips.
		Bitmap content = super.screenshot();
		
		//super 没拿到 bitmap, 或者 content 已被 recycled
		if(content == null || content.isRecycled()){
			return null;
		}
		
		Bitmap bitmap = null;
		
		View child = mLayoutWraper.getChildAt(0);
		
		//拿不到 child, 说明有可能正在被回收
		if(child == null){
			return null;
		}
		
		//只针对ScrollView
		if(child instanceof ScrollView){
			//拿到子View
			child = ((ScrollView) child).getChildAt(0);
			
			//拿到当前显示高度
			int height = mLayoutWraper.getHeight();
			
			//所有内容总的高度
			int totalHeight = child.getMeasuredHeight();
			
			//内容没有超出当前显示区域，不必截屏，高度完全一致
			if(totalHeight <= height){
				bitmap = content;
			}else{
				//内容有遮挡，要滚动截屏
				int width = AndroidHelper.getScreenWidth(this);
				
				//内容的高度
				int contentHeight = content.getHeight();
				
				//actionbar
				Bitmap actionbarBitmap = null;
				int actionbarHeight = 0;
				ActionBar mActionBar = getSupportActionBar();
				if(mActionBar != null){
					//actionbar height
					actionbarHeight = mActionBar.getHeight();
					
					// Both strips are cut from the window capture: the action bar from y = 0 and
					// the purchase bar from the bottom edge, at contentHeight minus bottomHeight.
					actionbarBitmap = Bitmap.createBitmap(content, 
							0, 0, 
							width, actionbarHeight);
				}
				
				//bottom layout
				Bitmap bottomBitmap = null;
				int bottomHeight = 0;
				if(mLayoutPurchase != null){
					bottomHeight = mLayoutPurchase.getHeight();
					
					int top = contentHeight - bottomHeight;
					
					bottomBitmap = Bitmap.createBitmap(content, 
							0, top, 
							width, bottomHeight);
				}
				
				//回收已经使用完的 screenshot
				if(content != null && !content.isRecycled()){
					content.recycle();
				}
				
				//new bitmap
				bitmap = Bitmap.createBitmap(width, actionbarHeight + totalHeight + bottomHeight, Bitmap.Config.ARGB_8888);
				
				Canvas canvas = new Canvas(bitmap);
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
				
				//draw actionbar
				if(actionbarBitmap != null){
					canvas.drawBitmap(actionbarBitmap, 0, 0, null);
					
					if(!actionbarBitmap.isRecycled()){
						actionbarBitmap.recycle();
					}
				}
				
				//draw scrollView
				
				//try to save screenshot at one time
				child.buildDrawingCache();
				Bitmap screenshot = child.getDrawingCache();
				if(screenshot != null){
					canvas.drawBitmap(screenshot, 0, actionbarHeight, null);
					
					//回收
					if(!screenshot.isRecycled()){
						screenshot.recycle();
					}
				}else{
					//逐页滚动 scrollView
					ScrollView main = (ScrollView) mLayoutWraper.getChildAt(0);
					
					int originScroll = main.getScrollY();
					
					//需要换页次数
					int times = (totalHeight % height > 0 ? true : false) ? totalHeight / height + 1 : totalHeight / height;
					
					for(int i=0; i<times; i++){
						int scrollY = i * height;
						
						// ScrollView clamps scrollTo to its maximum scroll, so the last page
						// actually shows the bottom frame of the content.
						main.scrollTo(0, scrollY);
						
						//设置
						mLayoutWraper.buildDrawingCache();
						Bitmap cache = mLayoutWraper.getDrawingCache();
						if(cache != null){
							//非最后一页, 直接画布
							if(i < times - 1){
								canvas.drawBitmap(cache, 0, actionbarHeight + scrollY, null);
								if(!cache.isRecycled()){
									cache.recycle();
								}
							}else{
								//最后一页
								int top = scrollY + height - totalHeight;
								Bitmap lastPage = Bitmap.createBitmap(cache, 0, top, cache.getWidth(), height - top);
								if(!cache.isRecycled()){
									cache.recycle();
								}
								if(lastPage != null){
									canvas.drawBitmap(lastPage, 0, actionbarHeight + scrollY, null);
									if(!lastPage.isRecycled()){
										lastPage.recycle();
									}
								}
							}
						}
						
						// The wrapper cache is destroyed on each page so the next
						// buildDrawingCache reflects the new scroll position.
						mLayoutWraper.destroyDrawingCache();
					}
					
					//恢复位置
					main.scrollTo(0, originScroll);
				}
				child.destroyDrawingCache();
				
				if(bottomBitmap != null){
					// The purchase bar strip is drawn right below the full content height.
					canvas.drawBitmap(bottomBitmap, 0, actionbarHeight + totalHeight, null);
					
					if(!bottomBitmap.isRecycled()){
						bottomBitmap.recycle();
					}
				}
			}
		}else{
			bitmap = content;
		}

		return bitmap;
	}
	
	protected String getTextWhenShareScreenshot(){
		String suffix = getString(R.string.share_suffix);
		String prefix = "";
		// The share text uses the cached name and code when a summary is present; otherwise it
		// falls back to the raw fund code from the intent.
		if(cacheFundSummary != null && cacheFundSummary.data != null){
			prefix = String.format("%s(%s) 收益不错的，分享下 ", 
					cacheFundSummary.data.fundnameabbr, 
					cacheFundSummary.data.fundcode);
		}else{
			prefix = "在数米基金宝发现一只不错的基金：" + fundCode;
		}
		return prefix + suffix;
	}
	
	@Click(R.id.btn_purchase)
	protected void clickPurchase(){
		if(cacheFundSummary != null && cacheFundSummary.data != null){
			
			// The action code is "P" when purchase is open, otherwise "S" when subscription is
			// open; if neither is open, no trade is started.
			String buyAction = null;
			if(cacheFundSummary.data.purchaseState == 1){
				buyAction = "P";
			}else if(cacheFundSummary.data.subscribeState == 1){
				buyAction = "S";
			}
			
			if(buyAction != null){
				SeltadexSdkPurchaseFundParam param = new SeltadexSdkPurchaseFundParam();
				param.setParam(buyAction, cacheFundSummary.data.aliascode, cacheFundSummary.data.fundname);
				
				SeltadexFundTradingHelper.doPurchase(this, param, SmbUserManager.getInstance());
			}
			
		}
	}
	
	@Click(R.id.btn_scheduled_vote)
	protected void clickScheduledVote(){
		if(cacheFundSummary != null && cacheFundSummary.data != null){
			SeltadexSdkRegularInvestParam param = new SeltadexSdkRegularInvestParam();
			param.setParam(cacheFundSummary.data.aliascode, cacheFundSummary.data.fundname);
			
			SeltadexFundTradingHelper.doAutoInvestPlan(this, param, SmbUserManager.getInstance());
		}
	}
	
	protected boolean isMonetaryOrETF(FundSummary fs){
		// True only when a summary with data exists and its monetary flag or its isStf flag equals
		// 1.
		return fs != null && fs.data != null && (1 == fs.data.isMonetary || 1 == fs.data.isStf);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The cached summary's code is preferred over the intent code, so the follow icon reflects
		// changes made on other screens when returning here.
		String code = fundCode;
		if(cacheFundSummary != null){
			code = cacheFundSummary.data.fundcode;
		}
		if (mFFManager.isFavoriteFund(code)) {
			mImgBtnFollow.setSelected(true);
		}else {
			mImgBtnFollow.setSelected(false);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("fundCode", fundCode);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if(savedInstanceState != null){
			fundCode = savedInstanceState.getString("fundCode");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// The subclass layout id is ignored as the root: the shared wrapper layout becomes the
		// content, and the subclass layout is inflated into its frame.
		super.setContentView(R.layout.activity_archive_wrapper);
		
		mLayoutWraper = (FrameLayout) findViewById(R.id.layout_archive_wrapper);
		getLayoutInflater().inflate(layoutResID, mLayoutWraper);
	}
}
