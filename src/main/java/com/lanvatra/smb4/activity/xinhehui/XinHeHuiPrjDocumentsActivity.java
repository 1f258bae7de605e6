/*
 * Shows a swipeable gallery of a project's document images, fetched by project id from the trade
 * API. The @AfterInject step binds the API client, and only then does view setup build the shared
 * display options and start the request, with this activity as the response listener. Each
 * response replaces mList and installs a new pager adapter and the dot indicator. The title then
 * follows the selected page's name. Each page inflates its own zoomable image view and loads that
 * bean's big-image URL with a spinner. A tap on an image toggles the action bar.
 */
package com.lanvatra.smb4.activity.xinhehui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.webapi.TradeOpenApi;
import com.lanvatra.smb4.webapi.bean.xinhehui.XinHeHuiPictureBean;
import com.lanvatra.smb4.widget.ExtendedViewPager;
import com.lanvatra.smb4.widget.ProgressWheel;
import com.lanvatra.smb4.widget.ToastUtil;
import com.lanvatra.smb4.widget.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.viewpagerindicator.IconPageIndicator;
import com.viewpagerindicator.IconPagerAdapter;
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
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_xxh_prj_documents_layout)
public class XinHeHuiPrjDocumentsActivity extends
		BaseCustomActionBarActivity implements
		OnResponseListener<List<XinHeHuiPictureBean>> {

	@ViewById(R.id.viewPager)
	protected ExtendedViewPager mViewPager;
	@ViewById(R.id.lpi_dots)
	protected IconPageIndicator mIndicator;
	
	@Extra
	protected String prjId;
	
	private Legolas legolas;
	private TradeOpenApi tradeApi;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private static final String STATE_POSITION = "STATE_POSITION";
	private ImagePagerAdapter mAdapter;
	private List<XinHeHuiPictureBean> mList = new ArrayList<XinHeHuiPictureBean>();
	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		ActionBar actionBar = getSupportActionBar();
		// The white back button, white title and black background are applied only when a custom
		// action bar view exists; otherwise this styling is skipped.
		if (actionBar != null && actionBar.getCustomView() != null) 
		{
			setDisplayActionBarLeftImageBtn(true,R.drawable.icon_back_white,new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			getActionBarTitle().setTextColor(Color.WHITE);
			actionBar.getCustomView().setBackgroundColor(Color.BLACK);
		}
	}
	
	@AfterInject
	protected void afterInject() {
		// The client must exist before afterViews calls getPrjPicture, and AndroidAnnotations runs
		// @AfterInject methods before @AfterViews methods.
		legolas = Legolas.getBindLegolas(getApplication());
		tradeApi = legolas.newInstance(this, TradeOpenApi.class);
	}

	@AfterViews
	protected void afterViews() {
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon)
				.showImageOnFail(R.drawable.icon_kulian)
				.resetViewBeforeLoading(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		getPrjPicture();
	}
	 
	private void getPrjPicture() {
		// The request listener does nothing, so no loading view is shown when the request is sent;
		// the result arrives in onResponse.
		tradeApi.getPicture(prjId, new OnRequestListener() {
			@Override
			public void onRequest(Request request) {
			}
		}, new OnErrorListener() {
			@Override
			public void onError(LegolasException exception) {
				// When canContinue() allows, a result view is shown whose click shows the loading
				// view and repeats the same request, so a user can retry any number of times.
				if (canContinue()) {
					showBaseResult(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showBaseLoading();
							getPrjPicture();
						}
					});
				}			
			}
		}, this);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_POSITION, mViewPager.getCurrentItem());
	}

	@Override
	public void onResponse(List<XinHeHuiPictureBean> list) {
		// A response that arrives after canContinue() turns false is dropped.
		if (canContinue()) {
			hideBaseLoadingOrResult();
			mList = list;
			// Each response gets a new adapter; because getCount treats a null list as zero pages,
			// a null or empty response gives an empty pager.
			mAdapter = new ImagePagerAdapter(mList);
			mViewPager.setAdapter(mAdapter);
			// The adapter is set first so the indicator can build one dot per page from it.
			mIndicator.setViewPager(mViewPager);
			// The first title comes from the pager's current page once the adapter is set,
			// bounds-checked against the list; with three beans and current item 0, the first
			// bean's name is used.
			int current = mViewPager.getCurrentItem();
			if (mList != null && current >= 0 && current < mList.size()
					&& mList.get(current) != null) {
				setTitle(mList.get(current).getName());
			}
			// The listener is registered on the indicator rather than the pager, because
			// setViewPager made the indicator the pager's listener, and the indicator forwards
			// page changes from swipes.
			mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
				@Override
				public void onPageScrolled(int index, float arg1, int arg2) {
				}
				@Override
				public void onPageSelected(int position) {
					// The title changes only for a position inside the list with a non-null bean;
					// with four beans, position 3 passes and position 4 does not.
					if (position >= 0
							&& position <= mList.size() - 1
							&& mList != null
							&& mList.get(position) != null) {
						setTitle(mList.get(position).getName());
					}
				}						
			});
		}
	}
	
	/**
	 * Pager adapter over the response list that also gives the indicator one icon per page.
	 */
	private class ImagePagerAdapter extends PagerAdapter implements IconPagerAdapter{
		private List<XinHeHuiPictureBean> images;
		private LayoutInflater inflater;

		public ImagePagerAdapter(List<XinHeHuiPictureBean> images) {
			this.images = images;
			inflater = getLayoutInflater();  
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The pager hands back the object that instantiateItem returned, which is the page's
			// root layout, so that is what gets removed.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return images == null ? 0 : images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater
					.inflate(R.layout.item_pager_image, view, false);

			assert imageLayout != null;
			TouchImageView imageView = (TouchImageView) imageLayout
					.findViewById(com.seltadex.widget.R.id.image);
			// Each page toggles the action bar: a tap hides it when it is shown and shows it when
			// it is hidden.
			imageView.setOnClickListener(new View.OnClickListener() {								
				@Override
				public void onClick(View v) {
					ActionBar actionBar = getSupportActionBar();
					if (actionBar.isShowing()) {
						actionBar.hide();
					} else {
						actionBar.show();
					}
				}
			});
			final ProgressWheel spinner = (ProgressWheel) imageLayout
					.findViewById(R.id.loading);
			// The spinner is looked up in this page's own layout, so each page's callbacks control
			// only their own spinner.
			imageLoader.displayImage(images.get(position).getBig(), imageView, options,					
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							ToastUtil.showInfoToast(R.string.loading_fail, 0);
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
				
							TouchImageView mImageView = (TouchImageView) view;
							// Zoom is reset to 1 when the bitmap arrives, so a page starts
							// unzoomed.
							mImageView.setZoom(1f);
							spinner.setVisibility(View.GONE);
						}
					});

			// The returned key is the added view itself, which is what isViewFromObject relies on.
			view.addView(imageLayout);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page matches only the exact view that instantiateItem added and returned.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// The adapter saves no state, and restoreState ignores any state it is given.
			return null;
		}

		@Override
		public int getIconResId(int index) {
			// Every page uses the same dot drawable, whatever its index.
			return R.drawable.dot_white;
		}
		
	}
}
