/*
 * Displays one image full-screen from a URL passed as an intent extra, with an optional title
 * taken from a second extra. After the views are bound, it builds display options and hands the
 * URL and the image view to the shared image loader. The loader's listener shows the progress
 * wheel when loading starts and hides it on completion, failure or cancellation; failure also
 * shows a toast.
 */
package com.lanvatra.smb4.activity.xinhehui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvatra.smb4.base.BaseActivity;
import com.lanvatra.smb4.widget.ProgressWheel;
import com.lanvatra.smb4.widget.ToastUtil;
import com.lanvatra.smb4.widget.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.item_pager_image_big)
public class XinHeHuiBigPictureActivity extends BaseActivity {
	@ViewById(R.id.frame_layout)
	protected FrameLayout frameLayout;
	@ViewById(com.seltadex.widget.R.id.image)
	protected TouchImageView imageView;
	@Extra
	protected String name;
	@ViewById(R.id.loading)
	protected ProgressWheel spinner;
	@Extra
	protected String bigUrl;
	
	private DisplayImageOptions options;
	
	@AfterViews
	protected void afterViews(){
		// Without a name extra the activity keeps its default title.
		if (name != null) {
			setTitle(name);
		}
		// The options use an icon for an empty URI and a different icon on failure, cache on disc,
		// scale exactly, decode as RGB_565 (two bytes per pixel instead of ARGB_8888's four),
		// respect EXIF orientation and fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon)
				.showImageOnFail(R.drawable.icon_kulian)
				.resetViewBeforeLoading(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(bigUrl,imageView,options,
				new SimpleImageLoadingListener(){
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				spinner.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				// The toast only reports the failure; the image view itself gets the failure
				// drawable set in the options.
				ToastUtil.showInfoToast(R.string.loading_fail, 0);
				spinner.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View imageView,
					Bitmap loadedImage) {
				spinner.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				spinner.setVisibility(View.GONE);
			}		
		});
	}
}
