/*
 * Shares a screenshot of the current window. shareScreenshot calls saveScreenshotToFile, which
 * calls screenshot to draw the decor view into a bitmap without the status bar, writes it as a PNG
 * to share.png in the external cache directory, and then sends it with ACTION_SEND. If capture or
 * save fails, the plain-text message is sent instead. share.png is deleted and rewritten on every
 * share.
 */
package com.lanvatra.smb4.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.net.Uri;
import android.view.View;

import com.lanvatra.common.AndroidHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseShareActivity extends BaseActivity {
	private final static Logger logger = LoggerFactory.getLogger(BaseShareActivity.class);
	
	/**
	 * The bitmap is screen width by screen height minus status bar height, using the sizes
	 * AndroidHelper reports. The drawing cache is drawn at y = -statusH, so its top strip falls
	 * outside the canvas. For example, with 1080x1920 and a 60 px status bar, the bitmap is
	 * 1080x1860 and cache rows 60 to 1919 fill it. Returns null if the cache cannot be built.
	 */
	protected Bitmap screenshot() {
		logger.debug("{}, screenshot", this);
		
		View decorView = getWindow().getDecorView();
		View screenShotViewCache = decorView;
		int screenW = AndroidHelper.getScreenWidth(this);
		int statusH = AndroidHelper.getStatusBarHeight(this);										// 状态栏高度
		int screenH = AndroidHelper.getScreenHeight(this);										// 总高度
		screenH -= statusH;																											// 绘图高度不包含状态栏
		logger.trace("w:{}, h:{}", screenW, screenH);
		
		Bitmap bitmapResult = Bitmap.createBitmap(screenW, screenH, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmapResult);
		// Adds anti-aliasing and bitmap filtering to every draw on this canvas.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		// 开启绘图缓存
		screenShotViewCache.buildDrawingCache();
		Bitmap bitmapCache = screenShotViewCache.getDrawingCache();
		if (bitmapCache == null) {
			// 图片缓存不存在，释放资源，返回空
			bitmapResult.recycle();
			return null;
		} 
		// 绘制bitmap
		canvas.drawBitmap(bitmapCache, 0f, 0 - statusH, null);
		// 关闭绘图缓存
		screenShotViewCache.destroyDrawingCache();
		return bitmapResult;
	}
	
	/**
	 * Returns true only when compress reports success. Any Throwable from screenshot, such as an
	 * OutOfMemoryError from createBitmap, is swallowed and treated as having no image.
	 */
	protected boolean saveScreenshotToFile(File saveFile) {
		boolean retSuc = false;
		if (saveFile == null) {
			return false;
		}
		logger.debug("{}, saveScreenshotToFile:{}", this, saveFile.getAbsolutePath());
		Bitmap shareBitmap = null;
		try {
			shareBitmap = screenshot();
		} catch (Throwable e) {
		}
		if (shareBitmap == null || shareBitmap.isRecycled()) {
			logger.warn("screenshot bitmap is null or isRecycled.");
			return retSuc;
		}
		try {
			// A path with no parent directory throws here, and the catch below turns that into a
			// false result.
			saveFile.getParentFile().mkdirs();
			if (saveFile.exists()) {
				saveFile.delete();
			}
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(saveFile));
			try {
				// PNG is lossless, so the quality value 100 has no effect.
				retSuc = shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
				bos.flush();
			} finally {
				bos.close();
			}
			logger.info("share Bitmap to save success:{}, file:{}", retSuc, saveFile.getAbsolutePath());
		} catch (Exception e) {
			logger.error("share archive Bitmap to save fail:" + (saveFile == null ? "" : saveFile.getAbsolutePath()), e);
		}
		// Reached on both the success and failure paths of the write, so the bitmap's memory is
		// always freed once screenshot has produced one.
		shareBitmap.recycle();
		return retSuc;
	}
	
	protected void shareScreenshot(String hasImageText, String noImageText) {
		logger.debug("{}, shareScreenshot:[{}] OR [{}]", this, hasImageText, noImageText);
		
		File sharePngFile = new File(getExternalCacheDir(), "share.png");
		if (sharePngFile.exists()) {
			sharePngFile.delete();
		}
		if (saveScreenshotToFile(sharePngFile)) {
			shareImage(hasImageText, sharePngFile);
		} else {
			shareText(noImageText);
		}
		
	}
	
	/**
	 * Starts ACTION_SEND directly, without a chooser. startActivity throws
	 * ActivityNotFoundException if no app accepts text/plain.
	 */
	protected void shareText(String shareText) {
		logger.debug("{}, shareText:{}", this, shareText);
		Intent it = new Intent();
		it.setAction(Intent.ACTION_SEND);
		it.setType("text/plain");
		it.putExtra(Intent.EXTRA_TEXT, shareText);
		startActivity(it);
	}
	
	protected void shareImage(String shareText, File sharePngFile) {
		if (sharePngFile != null) {
			logger.debug("{}, shareImage, text:{}, image:{}", this, shareText, sharePngFile.getAbsolutePath());
			Intent it = new Intent();
			it.setAction(Intent.ACTION_SEND);
			it.setType("image/png");
			logger.debug("share stream : {}", Uri.fromFile(sharePngFile));
			it.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(sharePngFile));
			it.putExtra(Intent.EXTRA_TEXT, shareText);			
			startActivity(it);			
		}
	}
  

	
}
