/*
 * Overlays a drawing layer on a running activity, captures the activity's views merged with the
 * drawing into a PNG, then plays a curtain animation and shows the capture as a preview that can
 * be uploaded. One shared instance holds the inflated overlay, the attached activity, the fill
 * style and the auto-upload flag, so every caller shares that state. attachToActivity must run
 * before a capture: without an attached, non-finishing activity there is no root to merge, and the
 * capture is null. When the doodle reports a saved canvas, merging runs on the UI thread, saving
 * runs on a background task, and the preview is posted back to the main thread. After an upload
 * animation ends, the overlay detaches. Listener hooks are called at attach, curtain, before and
 * after saving, upload and removal.
 */
package com.lanvatra.smb4.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.smb4.services.TelescopeService;
import com.solnorel.android.doodle.Doodle;

import fund123.com.client2.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as its own click listener, but only the upload button is registered with it.
 */
public class SeamanCamera implements View.OnClickListener {
	private static Logger logger = LoggerFactory.getLogger(SeamanCamera.class);
	/**
	 * Created by the first getInstance call and cleared by destroy; its views stay bound to the
	 * Context passed on that first call.
	 */
	private static SeamanCamera instance;
	
	/**
	 * Bound to the main looper so background tasks can hand view updates back to the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	
	private LayoutInflater inflater;
	private Context context;
	private FrameLayout camera;
	
	
	/**
	 * Optional; every call site checks for null, so with no listener the built-in behaviour runs
	 * unchanged.
	 */
	private OnCameraListener onCameraListener;
	/** 
	 * 将相机窗口填充满当前显示内容，但不包括系统状态栏
	 * 通过 Activity.findViewById(android.R.id.content);可得到内容根视图
	 */
	public static final int FILL_CONTENT = 1;
	/**  
     * 将相机窗口填充满当前窗口，即整个显示屏
     * 通过 Activity.getWindow().getDecorView();可得到窗口根视图
     */
	public static final int FILL_WINDOW = 0;
	
	private Activity activity;
	/**
	 * Holds FILL_WINDOW or FILL_CONTENT while attached and -1 after removal; its default of 0
	 * equals FILL_WINDOW before any attach.
	 */
	private int fillStyle;
	/**
	 * Read when the curtain finishes: true uploads the preview at once instead of waiting for a
	 * tap.
	 */
	private boolean autoUpload;
	
	private LinearLayout mLayoutCurtain;
	private ImageView mImgCurtainUp;
	private ImageView mImgCurtainDown;
	
	private Doodle mDoodle;
	
	private RelativeLayout mLayoutPreview;
	private ImageView mImgPreview;
	private ImageButton mImgbtnUpload;
	

	/**
	 * Inflates with no parent, so the overlay gets its layout params from whichever container it
	 * is later added to; reset then leaves only the doodle visible.
	 */
	private SeamanCamera(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		camera = (FrameLayout) inflater.inflate(R.layout.layout_seaman, null);
		
		mLayoutCurtain= (LinearLayout) camera.findViewById(R.id.layout_curtain);
		mImgCurtainUp = (ImageView) camera.findViewById(R.id.img_curtain_up);
		mImgCurtainDown = (ImageView) camera.findViewById(R.id.img_curtain_down);
		mDoodle = (Doodle) camera.findViewById(R.id.doodle);
		mDoodle.setOnDoodleListener(doodleListener);
		
		mLayoutPreview = (RelativeLayout) camera.findViewById(R.id.layout_preview);
		mImgPreview = (ImageView) camera.findViewById(R.id.img_preview);
		mImgbtnUpload = (ImageButton) camera.findViewById(R.id.imgbtn_upload);
		mImgbtnUpload.setOnClickListener(this);
		
		logger.info("SeamanCamera init");
		reset();
	}
	
	public static SeamanCamera getInstance(Context context) {
		return getInstance(context, true);
	}
	
	/**
	 * The flag is overwritten on every call, even when the instance already exists, so the most
	 * recent caller's choice applies to everyone; the context is used only when the instance is
	 * first built.
	 */
	public static SeamanCamera getInstance(Context context, boolean autoUpload) {
		if (instance == null) {
			instance = new SeamanCamera(context);
		}	
		instance.autoUpload = autoUpload;
		return instance;
	}
	
	/**
	 * Returns the overlay to its drawing state, with paint and colour tools hidden, and curtain
	 * and preview hidden; runs on construction and on each new attach.
	 */
	private void reset() {
		logger.debug("SeamanCamera reset");
		camera.setVisibility(View.VISIBLE);
		mDoodle.setVisibility(View.VISIBLE);
		mDoodle.showPaintAndColor(false);
		
		mLayoutCurtain.setVisibility(View.GONE);
		mLayoutPreview.setVisibility(View.GONE);
	}
	
	/**
	 * Does not detach the overlay from an activity; it releases the doodle and drops the instance,
	 * so the next getInstance inflates a fresh layout.
	 */
	public static void destroy() {
		logger.debug("destroy");
		if (instance != null) {
			instance.mDoodle.destroy();
			instance.mDoodle = null;
		}
		instance = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_upload:
			v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.doodle_alpha));
			uploadPreview();
			break;
		}
		
	}
	
	/**
	 * Draws every child of the root at (0,0) onto a screen-sized bitmap, skipping the overlay
	 * itself, then draws the doodle bitmap last so it sits on top; returns null when no running
	 * activity is attached.
	 */
	private Bitmap mergeActivityAndDoodleBitmap(Bitmap doodleBitmap) {
		ViewGroup root = getActivityViewGroup();
		Bitmap mergeBitmap = null;
		// merge
		if (root == null) {
			logger.error("root ViewGroup is null. return null.");
		} else {
			int windowWidth = AndroidHelper.getScreenWidth(context);
			int windowHeight = AndroidHelper.getScreenHeight(context);
			// Memory scales with screen size: 1080 by 1920 pixels at 4 bytes each for ARGB_8888 is
			// 8,294,400 bytes per capture.
			mergeBitmap = Bitmap.createBitmap(windowWidth, windowHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(mergeBitmap);
			// 抗锯齿
			PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			canvas.setDrawFilter(pfd);
			int count = root.getChildCount();
			for (int i=0; i < count; ++i) {
				View v = root.getChildAt(i);
				if (v == camera) {
					logger.debug("find view[{}] is camera, so skip it.", i);
					continue;
				}
				logger.debug("find view[{}] buildDrawingCache and get Bitmap.", i);
				// The cache is built and destroyed for each child, so no drawing cache outlives a
				// capture; a child whose cache is null is left out.
				v.buildDrawingCache();
				Bitmap b  = v.getDrawingCache();
				if (b != null) {
	        		canvas.drawBitmap(b, 0f, 0f, null);
	        		logger.debug("merge Bitmap to Canvas:{}", b.toString());
	        	}
				
				v.destroyDrawingCache();
			}
			
			// 绘画再合并
			if (doodleBitmap != null && !doodleBitmap.isRecycled()) {
				canvas.drawBitmap(doodleBitmap, 0f, 0f, null);
	    		logger.debug("merge doodle's Bitmap to Canvas:{}", doodleBitmap.toString());
	    	} else {
	    		logger.warn("mergeBitmap, doodle's bitmap is null or isRecycled.");
	    	}
		}
		return mergeBitmap;
	}
	
	/**
	 * Concatenates data dir, SEAMAN_DIR and a timestamp with no separator added, so SEAMAN_DIR
	 * supplies any needed slashes; timestamps have one-second resolution, so a second capture in
	 * the same second deletes the earlier file of that name.
	 */
	private File getWillSaveFile() {
		String seamanDir = AndroidHelper.getPackageDataDir(context) + TelescopeService.SEAMAN_DIR;
		File dir = new File(seamanDir);
		if (!dir.exists()) {
			logger.debug("dir is not exists, so mkdirs :{}", dir.getAbsolutePath());
			dir.mkdirs();
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
		final File file = new File(seamanDir + format.format(new Date()) + ".png");
		if (file.exists()) {
			logger.debug("file is exists, so delete it :{}", file.getAbsolutePath());
			file.delete();
		}
		logger.debug("getSaveFile:{}", file.getAbsolutePath());
		return file;
	}
	
	/**
	 * onBeforeSaveCanvas fires before the null check, so it is called even when there is no file;
	 * the result is true only when compress, flush and close all finish without an exception, and
	 * a null bitmap ends up as false through the catch.
	 */
	private boolean  saveToFile(final File saveFile, Bitmap mergeBitm) {
		boolean saved = false;
    	// before saveCanvas
    	if (onCameraListener != null) {
    		onCameraListener.onBeforeSaveCanvas(mergeBitm);
    	}
    	
    	if (saveFile == null) {
    		logger.warn("saveToFile, bitmaps is null or length < 1.");
    	} else {
    		// save to file
    		BufferedOutputStream bos = null;
    		try {
    			bos = new BufferedOutputStream(new FileOutputStream(saveFile));
			
    			mergeBitm.compress(Bitmap.CompressFormat.PNG, 100, bos);
    			bos.flush();
    			bos.close();
    			logger.info("merge Bitmap to save success:{}", saveFile.getAbsolutePath());
    			saved = true;
    		} catch (Exception e) {
    			saved = false;
    			logger.error("compress merge Bitmap to save fail:" + saveFile.getAbsolutePath(), e);
    		} finally {
    			if (bos != null) {
    				try {
    					bos.close();
    				} catch (Exception ignored) {
    				}
    			}
    		}
    	}
    	
    	return saved;
	}
	
	/**
	 * Picks the content view or the decor view by fillStyle; gives null when no activity is
	 * attached, the activity is finishing, or fillStyle is -1 after removal.
	 */
	private ViewGroup getActivityViewGroup () {
		ViewGroup root = null;
		if (activity != null && !activity.isFinishing()) {
			// use the runing activity, get the Bitmap
			logger.debug("getActivityBitmap activity is Running.");
			if (FILL_CONTENT == fillStyle) {
				logger.info("fillStyle is FILL_CONTENT, will find android.R.id.content to be root ViewGroup.");
				root = (ViewGroup) activity.findViewById(android.R.id.content);
			} else if (fillStyle == FILL_WINDOW) {
				logger.info("fillStyle is FILL_WINDOW, will getWindow().getDecorView() to be root ViewGroup.");
				root = (ViewGroup) activity.getWindow().getDecorView();
			}
		} else {
			logger.error("getActivityBitmap is error. return null.");
		}
		return root;
	}
	
	
	/**
	 * Hides the doodle, runs the curtain, and only after it shows the preview and places the
	 * upload button top-right; a null bitmap leaves the preview image empty.
	 */
	private void setPreviewOrAutoUpload(final Bitmap bitmap) {
		mDoodle.setVisibility(View.GONE);
		
		startCameraCurtain(new Runnable() {
			
			public void run() {
				mLayoutPreview.setVisibility(View.VISIBLE);
				mImgPreview.setImageBitmap(bitmap);
				
				// Copies the button's current params so its width and height are kept while
				// margins and the alignment rule are replaced.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mImgbtnUpload.getLayoutParams());
				layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.doodle_margin_top);
				// In FILL_WINDOW the overlay also covers the status bar, so the status bar height
				// is added to keep the button below it.
				if (fillStyle == FILL_WINDOW) {
					layoutParams.topMargin = layoutParams.topMargin + AndroidHelper.getStatusBarHeight(context);
				}
				layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.doodle_margin_right);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				mImgbtnUpload.setLayoutParams(layoutParams);
				
				if(autoUpload) {
    				uploadPreview();
    			}
			};
		});
	}
	
	/**
	 * Notifies onUpload first, then scales the preview away; the overlay detaches from the current
	 * activity only when that animation ends.
	 */
	private void uploadPreview() {
		if (onCameraListener != null) {
			onCameraListener.onUpload();
		}
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.preview_scale);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				removeFromActivity();
			}
		});
		mImgPreview.startAnimation(anim);
	}
	
	/**
	 * Receives the doodle's bitmap and drives the capture, save and preview chain.
	 */
	private Doodle.SimpleDoodleListener doodleListener = new Doodle.SimpleDoodleListener() {
    	
    	@Override
    	public void onSaveCanvas(final Bitmap mBitmap) {
    		logger.debug("onSaveCanvas");
    		super.onSaveCanvas(mBitmap);
    		
    		// Saving runs off the UI thread, while merging runs on it because drawing caches must be
    		// built there; onBeforeSaveCanvas and onAfterSaveCanvas are called on a background thread.
    		final Bitmap merge = mergeActivityAndDoodleBitmap(mBitmap);
    		// Each capture starts its own task, and nothing stops a second capture from
    		// overlapping a running one.
    		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
    			
    			@Override
    			protected Void doInBackground(Void... params) {
    				boolean isSuccess = false;
    				Bitmap preview = null;
    				File saveFile = null;
    				try {
    	        		logger.debug("AsyncTask to saveToFile");
    					// If getWillSaveFile throws, saveFile and preview stay null, isSuccess
    					// stays false, and the null file is still reported to onAfterSaveCanvas.
    					saveFile = getWillSaveFile();
    	    			// Set before saving, so the preview is shown even when writing the PNG
    	    			// fails.
    	    			preview = merge; 
    	    			isSuccess = saveToFile(saveFile, merge);
    				} catch (Exception e) {
    					logger.error("", e);
    				}
    				if (onCameraListener != null) {
    					onCameraListener.onAfterSaveCanvas(saveFile, isSuccess);
    				}
    				final Bitmap bitmap = preview;
    				// 刷新图片需要在UI线程上
    				handler.post(new Runnable() {
    					@Override
    					public void run() {
    						setPreviewOrAutoUpload(bitmap);
    					}
    				});
    				return null;
    			}
    		};
    		task.execute();
    	}
    };
    
    /**
     * When the listener returns true, this method neither animates nor runs the callback, so the
     * preview step is left to the listener.
     */
    public void startCameraCurtain(final Runnable callback) {
    	if (onCameraListener != null && onCameraListener.onStartCurtain()) {
    		// the listener has handled the curtain
    		return;
    	}
    	
    	logger.debug("startCameraCurtain");
		mLayoutCurtain.setVisibility(View.VISIBLE);
		final Animation cameraUp = AnimationUtils.loadAnimation(context, R.anim.camera_up);
		mImgCurtainUp.startAnimation(cameraUp);
		final Animation cameraDown = AnimationUtils.loadAnimation(context, R.anim.camera_down);
		mImgCurtainDown.startAnimation(cameraDown);
		
		// Polls every 100 ms off the UI thread until both curtain animations report ended or the
		// camera is detached, so the UI thread is never blocked while waiting.
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				do {
					try {
						TimeUnit.MILLISECONDS.sleep(100);
						logger.debug("sleep 100 wait for Animation over");
					} catch (InterruptedException e) {
					}
				} while (! (cameraUp.hasEnded() && cameraDown.hasEnded()) && camera.getParent() != null);
				
				logger.debug("Animation over, do next...");
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				// Runs on the UI thread; the callback is posted rather than called, so it runs on
				// a later pass of the main loop.
				mLayoutCurtain.setVisibility(View.GONE);
				// 刷新图片需要在UI线程上
				handler .post(callback);
				super.onPostExecute(result);
			}
		};
		task.execute();
    	 
    }
	
    /**
     * Attaching again with the same activity and style is a no-op; otherwise the current
     * attachment is removed before the style is checked, so an invalid style still leaves the
     * overlay detached.
     */
    public void attachToActivity(Activity activity, int fillStyle) {
    	if (activity == this.activity && fillStyle == this.fillStyle) {
    		logger.debug("has attach To Activity:{}, and fillStyle is same. so do nothing.", activity);
    	} else {
    		removeFromActivity();
        	if (fillStyle != FILL_WINDOW && fillStyle != FILL_CONTENT) {
        		throw new IllegalArgumentException("slideStyle must be either SLIDING_WINDOW or SLIDING_CONTENT");
        	}
        	logger.debug("attachToActivity to activity:{}, and filSyle:{}.[FILL_WINDOW={}, FILL_CONTENT={}].", 
        			activity.getClass().getName(), fillStyle, FILL_WINDOW, FILL_CONTENT);
        	this.activity = activity;
        	this.fillStyle = fillStyle;
        	
        	// read the theme's window background
        	TypedArray typedArray = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        	// Resource id of the theme's window background, or 0 when the theme sets none.
        	int background = typedArray.getResourceId(0, 0);
        	typedArray.recycle();
        	
        	reset();
        	switch (fillStyle) {
        	case FILL_WINDOW:
        		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        		final int decorCount = decor.getChildCount();
        		boolean hasCameraInDecor = false;
        		logger.debug("camera :{}", camera.toString());
        		// The child scan keeps the overlay from being added twice to the same container.
        		for (int i=0; i < decorCount; ++i) {
        			final View v = decor.getChildAt(i);
        			logger.debug("v :{}", v.toString());
        			if (v == camera) {
        				hasCameraInDecor = true;
        				break;
        			}
        		}
        		
        		if (!hasCameraInDecor) {
        			logger.debug("addView for camera in FILL_WINDOW");
        			decor.addView(camera);
        		}
        		break;
        	case FILL_CONTENT:
        		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        		boolean hasCameraInContent = false;
        		final int count = contentParent.getChildCount();
        		logger.debug("camera :{}", camera.toString());
        		for (int i=0; i < count; ++i) {
        			final View v = contentParent.getChildAt(i);
        			logger.debug("v :{}", v.toString());
        			if (v == camera) {
        				hasCameraInContent = true;
        				break;
        			}
        		}
        		
        		if (!hasCameraInContent) {
        			logger.debug("addView for camera in FILL_CONTENT");
        			contentParent.addView(camera);
        		}
        		
        		// The overlay is appended after existing children, so child 0 is the activity's
        		// own content.
        		final View content = contentParent.getChildAt(0);
        		// 内容视图没有背景时使用主题的窗口背景
        		if(content.getBackground() == null) {
        			content.setBackgroundResource(background);
        		}
        		break;
        	}
        	// Called after the overlay is in the view tree.
        	if (onCameraListener != null) {
        		onCameraListener.onAttach(activity, fillStyle);
        	}
    	}
    }
    
    /**
     * Returns false when no instance exists or when it is attached to a different activity.
     */
    public static boolean removeIfBind(Activity activity) {
    	boolean removed = false;
    	if (instance != null) {
    		removed = instance.removeFromActivity(activity);
    	} else {
    		logger.debug("SeamanCamera is not init, so skip it.");
    	}
    	
    	return removed;
    }
    
    /**
     * Acts only when attached to this exact activity; onRemove is called before the view is
     * removed, and clearing activity and setting fillStyle to -1 keeps the next attach from taking
     * the same-activity shortcut.
     */
    public boolean removeFromActivity(Activity activity) {
    	boolean removed = false;
    	if (activity != null && this.activity == activity) {
    		logger.debug("removeFromActivity:{}", activity);
	    	mDoodle.clearDoodle();
	    	if (onCameraListener != null) {
	    		onCameraListener.onRemove(activity, fillStyle);
	    	}
	    	
	    	switch (fillStyle) {
	    	case FILL_WINDOW:
	    		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
	    		decor.removeView(camera);
	    		break;
	    	case FILL_CONTENT:
	    		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
	    		contentParent.removeView(camera);
	    		break;
	    	}
	    	this.activity = null;
	    	fillStyle = -1;
	    	removed = true;
    	} else {
    		logger.debug("removeFromActivity, but is not onAttach on it.");
    	}
    	return removed;
    }
    
    /**
     * With no activity attached it only logs and returns false.
     */
    public boolean removeFromActivity() {
    	return removeFromActivity(this.activity);
    }
    
    /**
     * Hooks for each stage; returning true from onStartCurtain replaces the built-in curtain and
     * its callback.
     */
    public interface OnCameraListener {
    	void onAttach(Activity activity, int fillStyle);
    	boolean onStartCurtain();
    	void onBeforeSaveCanvas(Bitmap mBitmap);
    	void onAfterSaveCanvas(File file, boolean isSuccess);
    	void onUpload();
    	void onRemove(Activity activity, int fillStyle);
    }
    
    /**
     * No-op adapter; onStartCurtain returns false, so the built-in curtain still runs.
     */
    public static class SimplCameraListener implements OnCameraListener {
    	@Override
    	public void onAttach(Activity activity, int fillStyle) {}
    	@Override
    	public boolean onStartCurtain() {return false;}
    	@Override
    	public void onBeforeSaveCanvas(Bitmap mBitmap) {}
    	@Override
    	public void onAfterSaveCanvas(File file, boolean isSuccess) {}
    	@Override
    	public void onUpload() {}
    	@Override
    	public void onRemove(Activity activity, int fillStyle) {}
    }
    
    /**
     * Replaces any earlier listener for all users of the shared instance; null turns the hooks
     * off.
     */
    public void setOnCameraListener(OnCameraListener onCameraListener) {
    	this.onCameraListener = onCameraListener;
    }

}
