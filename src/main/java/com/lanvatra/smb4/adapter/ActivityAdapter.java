/*
 * Feeds a ViewPager of promotion banners. setJsonArray turns JSON entries into items whose image
 * and link are resolved against UrlManager's list address. instantiateItem reuses one cached view
 * per position and loads the banner through the shared ImageLoader. When a bitmap arrives, its
 * real size is stored into every item with the same image, scaled to the static width, and the
 * optional runWhenImageLoaded is posted to the main thread. Tapping a banner opens
 * PromotionActivity_ with that item's link, id and auto-login flag.
 */
package com.lanvatra.smb4.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.smb4.activity.activities.PromotionActivity_;
import com.lanvatra.smb4.manager.UrlManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import fund123.com.client2.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivityAdapter extends PagerAdapter implements View.OnClickListener {

	private static Logger logger = LoggerFactory
			.getLogger(ActivityAdapter.class);

	private Context context;
	private LayoutInflater inflate;
	/**
	 * Keeps one inflated page per position. destroyItem only detaches a view, so the same view
	 * comes back when the page is shown again.
	 */
	private SparseArray<View> viewMap;
	private List<ActivityItem> itemList;
	private DisplayImageOptions options;
	/**
	 * Static, so every adapter instance and every ActivityItem shares the last width computed by a
	 * constructor.
	 */
	private static int width;
	private Handler handler;
	
	public static int dipFrame = 14;
	
	public static class ActivityItem {
		/**图片的高度，按原图的比例重新计算*/
		private int heigth;
		/**图片的宽度*/
		private int width;
		/**图片地址*/
		private String image;
		/**连接地址*/
		private String url;
		private String id;
		private boolean hasComput = false;
		private int originalHeigth;
		private int originalWidth;
		private String originalImage;
		private String originalUrl;
		private String login;
		/**
		 * Scales to the shared width and keeps the aspect ratio. For example, with width 1038 and
		 * an original of 640×320, heigth = 1038×320/640 = 519 (integer division). If either size
		 * is zero or less, the scaled values and hasComput stay as they were.
		 */
		void setImageSize(int w, int h) {
			this.originalHeigth = h;
			this.originalWidth = w;
			if (originalHeigth > 0 && originalWidth > 0) {
				this.width = ActivityAdapter.width;
				this.heigth = ActivityAdapter.width * originalHeigth
						/ originalWidth;
				this.hasComput = true;
			}
			logger.trace(
					"setImageSize,originalHeigth:{},originalWidth:{},hasComput:{}",
					this.originalHeigth, this.originalWidth, this.hasComput);
		}
		
		public int getHeigth() {
			return heigth;
		}

		@Override
		public String toString() {
			return "ActivityItem [heigth=" + heigth + ", width=" + width
					+ ", image=" + image + ", url=" + url + ", hasComput="
					+ hasComput + ", originalHeigth=" + originalHeigth
					+ ", originalWidth=" + originalWidth + ", originalImage="
					+ originalImage + ", originalUrl=" + originalUrl
					+ ", login=" + login + "]";
		}

		public boolean isHasComput() {
			return hasComput;
		}

		public String getImage() {
			return image;
		}
		
		public String getUrl() {
			return url;
		}
		
		public String getId() {
			return id;
		}
		
		public boolean isAutoLogin() {
			// A null or any other login value counts as no auto-login.
			return "TradeAutoLogin".equals(login) || "TradeTryLogin".equals(login);
		}
	}

	public ActivityAdapter(Context context) {
		this.context = context;
		inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		viewMap = new SparseArray<View>();

		itemList = new ArrayList<ActivityItem>();
		int screenWidth = AndroidHelper.getScreenWidth(context);
		// The banner width is the screen width minus 14 dp. For example, a 1080 px screen at
		// density 3 loses 42 px, giving 1038.
		ActivityAdapter.width = (int) (screenWidth - AndroidHelper.dip2px(
				context, ActivityAdapter.dipFrame));
		handler = new Handler(Looper.getMainLooper());
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.logo_gray) // 下载失败显示的图片
				.showStubImage(R.drawable.logo_gray) // 加载等待时显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build();
	}

	/**
	 * 把JSONArray解析成对应的ActivityItem对象
	 * 
	 * @param jsonArray
	 */
	public void setJsonArray(JSONArray jsonArray) {
		// A null array leaves the current items alone. Otherwise the list is rebuilt and entries
		// that fail to parse are dropped. The pager is not notified here.
		if (jsonArray != null) {
			itemList.clear();
			for (int i = 0; i < jsonArray.length(); i++) {
				ActivityItem item = parseItem(jsonArray, i);
				if (item != null) {
					itemList.add(item);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = inflateView((ViewPager) container, position);
		// inflateView returns null for a null item, and then nothing is added to the pager.
		if (v != null) {
			((ViewPager) container).addView(v);
		}
		return v;
	}

	/**
	 * 填充view
	 * 
	 * @param viewpager
	 * @param position
	 * @return
	 */
	private View inflateView(ViewPager viewpager, int position) {
		View v = viewMap.get(position);
		if (v == null) {
			// A null parent is passed, so the view is not attached at inflate time;
			// instantiateItem adds it to the pager itself.
			v = inflate.inflate(R.layout.imageview_activity, null);
			viewMap.put(position, v);
		}
		ImageView img = (ImageView) v.findViewById(R.id.imageview);
		img.setOnClickListener(this);
		ActivityItem item = itemList.get(position);
		if (item == null) {
			v = null;
		} else {
			ImageLoader loader = ImageLoader.getInstance();
			// The tag holds the item whose image was requested for this view. A cached view
			// tagged with a different item is loaded and tagged again. onClick
			// also reads this tag.
			if (img.getTag() != item) {
				logger.trace("displayImage, cashTradeItem:{}", item.toString());
				loader.displayImage(item.image, img, options, listener);

				img.setTag(item);
			}
		}
		return v;
	}

	@Override
	public int getItemPosition(Object object) {
		// Makes the pager treat every page as changed and rebuild all pages on
		// notifyDataSetChanged, so a new item list is displayed.
		return POSITION_NONE;
	}

	private ImageLoadingListener listener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			logger.warn("onLoadingFailed:{}", imageUri);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
			logger.trace("onLoadingComplete:{}", imageUri);
			// The match is by image address, so items sharing one image all get the bitmap's size.
			for (ActivityItem item : itemList) {
				if (TextUtils.isEmpty(imageUri) == false
						&& imageUri.equals(item.getImage())) {
					item.setImageSize(bitmap.getWidth(), bitmap.getHeight());

					
				}
			}

			if (runWhenImageLoaded != null) {
				logger.trace(
						"runWhenImageLoaded:{}",
						imageUri);
				// Posted through the main-looper handler, so the runnable runs on the UI thread.
				handler.post(runWhenImageLoaded);
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			logger.trace("onLoadingCancelled:{}", imageUri);
		}
	};


	/**json中的图片地址和连接地址字段相对于URL_HUODONGLIST这个地址的*/
	private ActivityItem parseItem(JSONArray jsonArray, int position) {
		ActivityItem item = new ActivityItem();
		boolean isSuccess = false;
		try {
			JSONObject json = jsonArray.getJSONObject(position);
			// Missing height or width stay 0, so setImageSize leaves the item unscaled until its
			// bitmap loads.
			int h = 0;
			int w = 0;
			if (json.has("height")) {
				h = json.getInt("height");
			}
			if (json.has("width")) {
				w = json.getInt("width");
			}
			if (json.has("id")) {
				item.id = json.getString("id");
			}
			item.setImageSize(w, h);
			// image and url are required: getString throws JSONException when either is missing,
			// and the item is then discarded.
			item.originalImage = json.getString("image");
			item.originalUrl = json.getString("url");
			if (json.has("login")) {
				item.login = json.getString("login");
			}
			
			String url = UrlManager.getHuodongList();
			URL urlObj = new URL(url);
			// A relative path such as "img/1.png" replaces the last path segment of the list
			// address, while an absolute address is kept as it is.
			item.image = new URL(urlObj, item.originalImage).toString();
			item.url = new URL(urlObj, item.originalUrl).toString();
			isSuccess = true;
		} catch (JSONException e) {
			logger.error("解析活动的JSON错误", e);
		} catch (MalformedURLException e) {
			logger.error("相对地址要转换成绝对地址错误", e);
		} catch (Exception e) {
			logger.error("未知错误", e);
		}
		logger.trace(item.toString());
		// Any parse or URL failure, or an empty resolved address, yields null, which setJsonArray
		// skips.
		if (isSuccess==false || TextUtils.isEmpty(item.image) || TextUtils.isEmpty(item.url)) {
			item = null;
		}
		return item;
	}
	
	public ActivityItem getActivityItem(int index) {
		// An index outside the list returns null rather than throwing.
		if (itemList != null && index >= 0 && index < itemList.size()) {
			return itemList.get(index);
		} else {
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.imageview == id) {
			ImageView img = (ImageView) v;
			// The tag is the item set in inflateView when that view's image was requested.
			ActivityItem item = (ActivityItem) img.getTag();
			if (item != null) {
				// UrlManager adapts the link using the item's login value before it is passed as
				// "param_url".
				String url = UrlManager.parseToTradeAutoLoginForActivities(item.url, item.login);
				Intent intent = new Intent(context, PromotionActivity_.class);
				intent.putExtra("param_url", url);
				intent.putExtra("param_id", item.getId());
				intent.putExtra("param_auto_login", item.isAutoLogin());
				context.startActivity(intent);
			}
		}

	}

	private Runnable runWhenImageLoaded;

	public Runnable getRunWhenImageLoaded() {
		return runWhenImageLoaded;
	}

	public void setRunWhenImageLoaded(Runnable runWhenImageLoaded) {
		this.runWhenImageLoaded = runWhenImageLoaded;
	}
}
