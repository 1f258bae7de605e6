/*
 * Shows a first-run guide of three images in a ViewPager with dot indicators, ending in a button
 * that opens the main screen. initAfterViews builds one ImageView per entry of imageResId,
 * collects the dot views by id, and attaches an adapter that hands out those prebuilt views. The
 * page listener uses oldPosition to move the focused dot. On the last page it swaps the indicator
 * for the enter button with fades, and swaps them back when leaving that page. A page position
 * indexes both lists, so imageResId and imageDotResId must stay the same length.
 */
package com.lanvatra.smb4.activity.launcher;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.smb4.activity.SmbMainActivityV5_;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;

import fund123.com.client2.R;

import java.util.LinkedList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.activity_guide)
public class GuideActivity extends BaseCustomActionBarActivity {
	@ViewById(R.id.viewPager)
	protected ViewPager mViewPager;
	@ViewById(R.id.btn_enter_app)
	protected Button mBtnEnterApp;
	@ViewById(R.id.ll_indicator)
	protected LinearLayout mIndicator;
	/**
	 * Two separate fade-in animations are loaded because the button's copy gets a 500 ms start
	 * offset, and that offset must not delay the indicator's fade-in.
	 */
	@AnimationRes(com.seltadex.widget.R.anim.abc_fade_in)
	protected Animation animFadeInBtn;
	@AnimationRes(com.seltadex.widget.R.anim.abc_fade_in)
	protected Animation animFadeIn;
	@AnimationRes(com.seltadex.widget.R.anim.abc_fade_out)
	protected Animation animFadeOut;

	protected List<ImageView> guideImages = new LinkedList<ImageView>();
	protected List<ImageView> dots = new LinkedList<ImageView>();
	protected int[] imageResId = { R.drawable.guide_1a, R.drawable.guide_2a, R.drawable.guide_3a };
	protected int[] imageDotResId = { R.id.iv_dot0, R.id.iv_dot1, R.id.iv_dot2 };
	/**
	 * Starts at 0, the pager's first page, so the first selection resets dot 0 to the normal
	 * image.
	 */
	protected int oldPosition = 0;

	protected final Logger logger = LoggerFactory.getLogger(GuideActivity.class);

	@AfterInject
	protected void initAfterInjection() {
		setNeedLock(false);
		needToolbar(false);
	}

	@AfterViews
	protected void initAfterViews() {
		animFadeInBtn.setStartOffset(500);
		// switch dots and enter button on page change:
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// fill dot:
				if (oldPosition != -1) {
					dots.get(oldPosition).setImageResource(R.drawable.guide_dot_normal);
				}
				dots.get(position).setImageResource(R.drawable.guide_dot_focused);
				// With three images the last index is 2. Selecting page 2 hides the dots and shows
				// the button. Moving from 2 back to 1 hits the next branch and restores them. A
				// move from 0 to 1 matches neither branch.
				if (position == imageResId.length - 1) {
					// in the last one
					mIndicator.startAnimation(animFadeOut);
					mIndicator.setVisibility(View.GONE);
					mBtnEnterApp.startAnimation(animFadeInBtn);
					mBtnEnterApp.setVisibility(View.VISIBLE);
				}
				if (oldPosition == imageResId.length - 1) {
					mIndicator.startAnimation(animFadeIn);
					mIndicator.setVisibility(View.VISIBLE);
					mBtnEnterApp.startAnimation(animFadeOut);
					mBtnEnterApp.setVisibility(View.GONE);
				}
				// Must come after both checks, since the second one compares against the previous
				// page.
				oldPosition = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// create guide images:
		for (int i = 0; i != imageResId.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(imageResId[i]);
			imageView.setScaleType(ImageView.ScaleType.CENTER);
			// Bottom padding is 10% of the screen height; for example, a 1920-pixel screen gives
			// 192 pixels.
			imageView.setPadding(0, 0, 0, (int) (AndroidHelper.getScreenHeight(this) * 0.1));
			guideImages.add(imageView);
		}
		// create dots:
		for (int i = 0; i != imageDotResId.length; i++) {
			dots.add((ImageView) findViewById(imageDotResId[i]));
		}
		mViewPager.setAdapter(new GuidePagerAdapter());
		// The offscreen limit equals the page count, so all three pages stay attached while the
		// user pages between them.
		mViewPager.setOffscreenPageLimit(imageResId.length);
	}

	@Click(R.id.btn_enter_app)
	protected void ClickEnterApp() {
		Intent intent = new Intent(this, SmbMainActivityV5_.class);
		startActivity(intent);
		finish();
	}

	class GuidePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return guideImages.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so an identity check is
			// enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ViewPager vp = (ViewPager) container;
			// The views are prebuilt and reused, so destroyItem must remove a view before it can
			// be added again; a View can have only one parent.
			vp.addView(guideImages.get(position));
			return guideImages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}

}
