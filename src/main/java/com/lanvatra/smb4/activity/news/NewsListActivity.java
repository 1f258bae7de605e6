/*
 * Shows a swipeable, tabbed pager of news lists with one page per tag id in the saved news-tag
 * setting, in saved order. Each tab title comes from the tag id's entry in the parallel resource
 * arrays title_name_id and title_name. Pages are NewsListFragment_ instances kept in cacheFrag by
 * tag id, so a tag reuses its fragment for the life of the activity. The right action-bar button
 * opens NewsTagsEditActivity_. Its choices are saved when it pauses, and this activity's onResume
 * rereads the list and rebuilds every page, so the new tags show on return.
 */
package com.lanvatra.smb4.activity.news;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.fragments.news.NewsListFragment;
import com.lanvatra.smb4.fragments.news.NewsListFragment_;
import com.lanvatra.smb4.manager.SettingManager;
import com.viewpagerindicator.TabPageIndicator;

import fund123.com.client2.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.IntArrayRes;
import org.androidannotations.annotations.res.StringArrayRes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.activity_news_list)
public class NewsListActivity extends BaseCustomActionBarActivity implements ViewPager.OnPageChangeListener {

	private static Logger logger = LoggerFactory
			.getLogger(NewsListActivity.class);
	List<Integer> showTagsList;
	@ViewById(R.id.viewpagerindicator)
	protected TabPageIndicator viewpagerindicator;
	@ViewById(R.id.viewPager)
	protected ViewPager viewPager;
	@StringArrayRes(R.array.news_title)
	protected String[] title_name;
	@IntArrayRes(R.array.news_title_id)
	protected int[] title_name_id;

	protected FragmentStatePagerAdapter mPageAdapter;
	
	/**
	 * Keyed by the tag id as a decimal string, shared by getItem, which fills it, and destroyItem,
	 * which searches it to find which tag a destroyed fragment showed.
	 */
	protected Map<String, NewsListFragment> cacheFrag = new LinkedHashMap<String, NewsListFragment>();

	@Override
	protected void initActionBar() {
		super.initActionBar();
		
		this.setDisplayActionBarLeftImageBtn(0, R.drawable.icon_back);
		this.setDisplayActionBarRightImageBtn(true, R.drawable.edit,
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(NewsListActivity.this,
								NewsTagsEditActivity_.class);
						NewsListActivity.this.startActivity(intent);
					}
				});
	}

	@AfterInject
	protected void initAfterInjection() {
		logger.trace("initAfterInjection");
		this.setNeedLock(false);
	}

	@AfterViews
	protected void initAfterViews() {
		logger.trace("initAfterViews");

		// The list must be read before the adapter is built. A null list yields zero pages,
		// because getCount returns 0.
		showTagsList = SettingManager.SmbUserSetting.getNewsTags();
		mPageAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

					@Override
					public Fragment getItem(int position) {
						Fragment frag = null;
						if (showTagsList == null) {
							return frag;
						}
						
						// Position indexes the current tag list: with tags [3, 1], position 1
						// gives tag 1 and cache key "1".
						int tagId = showTagsList.get(position);
						String key = String.valueOf(tagId);
						frag = cacheFrag.get(key);
						if (frag == null) {
							NewsListFragment newFrag = new NewsListFragment_();
							newFrag.setNewsTagId(tagId);
							cacheFrag.put(key, newFrag);
							return newFrag;
						} else {
							return frag;
						}
					}

					/** Tag key of the fragment whose state the adapter saved at each position. */
					private Map<Integer, String> stateTagAt = new HashMap<Integer, String>();

					@Override
					public void destroyItem(ViewGroup container, int position, Object object) {
						super.destroyItem(container, position, object);
						// The fragment is matched by identity against the cache to record which
						// tag the adapter just saved state for at this position.
						for (Map.Entry<String, NewsListFragment> entry : cacheFrag.entrySet()) {
							if (entry.getValue() == object) {
								stateTagAt.put(position, entry.getKey());
							}
						}
					}

					@Override
					public Object instantiateItem(ViewGroup container, int position) {
						// Removing the entry makes a recorded tag apply only to the next
						// instantiation at that position.
						String stateTag = stateTagAt.remove(position);
						Fragment frag = (Fragment) super.instantiateItem(container, position);
						// If tags [3, 1] become [1, 3], position 0 recorded "3" but now shows "1",
						// so tag 3's saved state is dropped. Otherwise it would be restored into
						// tag 1's fragment; the add is committed later, in finishUpdate, so
						// clearing here still takes effect.
						if (stateTag != null && !stateTag.equals(String.valueOf(showTagsList.get(position)))) {
							frag.setInitialSavedState(null);
						}
						return frag;
					}

					@Override
					public int getCount() {
						return showTagsList == null ? 0 : showTagsList.size();
					}

					@Override
					public CharSequence getPageTitle(int position) {
						if (showTagsList == null || showTagsList.isEmpty()) {
							return getTitle();
						} else {
							int tagId = showTagsList.get(position);
							return getStringNewsName(tagId);
						}

					}

					@Override
					public int getItemPosition(Object object) {
						// POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all
						// pages, so reordered or removed tags never keep stale pages.
						return POSITION_NONE;
					}
				};
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(mPageAdapter);
		// The indicator reads page titles from the pager's adapter, so the adapter is set first.
		viewpagerindicator.setViewPager(viewPager);

	}

	@Click(R.id.imgbtn_actionbar_left)
	void goBack() {
		this.finish();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	/**
	 * Linear search of the parallel id and name arrays. An id not found falls back to the activity
	 * title.
	 */
	protected String getStringNewsName(int taitleId) {
		for (int i = 0; i < title_name_id.length; i++) {
			if (title_name_id[i] == taitleId) {
				return title_name[i];
			}
		}
		return getTitle().toString();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after the editor's onPause has saved, so the new list is seen. mPageAdapter already
		// exists because the @AfterViews method runs during onCreate.
		showTagsList = SettingManager.SmbUserSetting.getNewsTags();
		mPageAdapter.notifyDataSetChanged();
		viewpagerindicator.notifyDataSetChanged();
	}
}
