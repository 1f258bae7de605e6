/*
 * Lets the user pick and order news tags in two grids: a draggable grid of selected tags and a
 * plain grid of unselected ones. Each grid is a SimpleAdapter over a list of maps holding a label
 * and a tag id as a string. onResume reloads both lists from the saved tag setting: selected tags
 * in saved order, and unselected tags as every id in title_name_id not saved, in resource order.
 * Taps move a tag between the lists and drags reorder the selected list. onPause writes the
 * selected ids back in their current order, which NewsListActivity rereads on its own resume.
 */
package com.lanvatra.smb4.activity.news;

import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.manager.SettingManager;
import com.lanvatra.smb4.widget.DragGridView;
import com.lanvatra.smb4.widget.ToastUtil;

import fund123.com.client2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.IntArrayRes;
import org.androidannotations.annotations.res.StringArrayRes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings({ "rawtypes", "unchecked" })
@EActivity(R.layout.activity_news_tags_edit)
public class NewsTagsEditActivity extends BaseCustomActionBarActivity
		implements DragGridView.OnChanageListener {

	private static Logger logger = LoggerFactory
			.getLogger(NewsTagsEditActivity.class);

	// Map keys shared by the item maps and the adapters' from arrays.
	private static String KEY_LABEL = "key_label";
	private static String KEY_TAG_ID = "key_tag_id";

	@ViewById(R.id.dgv_selected_tags)
	protected DragGridView mDgvSelectedTags;
	@ViewById(R.id.gv_unselected_tags)
	protected GridView mGvUnselectedTags;

	private SimpleAdapter selectedTagsAdapter;
	private SimpleAdapter unselectedTagsAdapter;
	// The adapters hold these exact list objects, so the lists are only mutated in place, then
	// notified, and never replaced.
	private final List<Map<String, String>> selectedTagsData = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> unselectedTagsData = new ArrayList<Map<String, String>>();

	@StringArrayRes(R.array.news_title)
	protected String[] title_name;
	@IntArrayRes(R.array.news_title_id)
	protected int[] title_name_id;

	@Override
	protected void initActionBar() {
		super.initActionBar();

		this.setDisplayActionBarLeftImageBtn(0, R.drawable.icon_back);
	}

	@AfterViews
	public void initAfterViews() {
		setNeedLock(false);
		String[] from = new String[] { KEY_LABEL, KEY_TAG_ID };
		// SimpleAdapter binds only as many keys as there are view ids, so only KEY_LABEL is shown
		// and KEY_TAG_ID rides along for saving.
		int[] to = new int[] { R.id.column_tv_newstitle };
		unselectedTagsAdapter = new SimpleAdapter(this, unselectedTagsData,
				R.layout.layout_news_tag_edit_item, from, to);
		mGvUnselectedTags.setAdapter(unselectedTagsAdapter);

		selectedTagsAdapter = new SimpleAdapter(this, selectedTagsData,
				R.layout.layout_news_tag_edit_item, from, to);
		mDgvSelectedTags.setAdapter(selectedTagsAdapter);
		mDgvSelectedTags.setOnChangeListener(this);

	}

	@ItemClick(R.id.gv_unselected_tags)
	protected void unselectedTagsClick(int position) {
		logger.trace("unselectedTagsClick:{}", position);
		// The tapped tag is appended to the end of the selected list.
		Map item = unselectedTagsData.remove(position);
		selectedTagsData.add(item);
		selectedTagsAdapter.notifyDataSetChanged();
		unselectedTagsAdapter.notifyDataSetChanged();
	}

	@ItemClick(R.id.dgv_selected_tags)
	protected void selectedTagsClick(int position) {
		logger.trace("selectedTagsClick:{}", position);
		// At least two tags must stay selected. With two selected, a tap only shows the tip; with
		// three, one is moved and two remain.
		if (selectedTagsData.size() <= 2) {
			ToastUtil.showInfoToast(R.string.news_tags_delete_tip,
					Toast.LENGTH_SHORT);
		} else {
			Map item = selectedTagsData.remove(position);
			unselectedTagsData.add(item);
			selectedTagsAdapter.notifyDataSetChanged();
			unselectedTagsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onChange(int from, int to) {
		logger.trace("onChange:{}=>{}", from, to);
		// Adjacent swaps carry the dragged item to its target and shift the items between by one
		// place. For example, [A,B,C,D] with from 0 and to 2 becomes [B,A,C,D] and then [B,C,A,D];
		// setting index 2 to A leaves that result.
		Map temp = selectedTagsData.get(from);

		// 拖动后整体移动
		if (from < to) {
			for (int i = from; i < to; i++) {
				Collections.swap(selectedTagsData, i, i + 1);
			}
		} else if (from > to) {
			for (int i = from; i > to; i--) {
				Collections.swap(selectedTagsData, i, i - 1);
			}
		}
		selectedTagsData.set(to, temp);
		selectedTagsAdapter.notifyDataSetChanged();
	}

	@Click(R.id.imgbtn_actionbar_left)
	void goBack() {
		this.finish();
	}

	// An id missing from title_name_id is labelled with the activity title.
	protected String getStringNewsName(int taitleId) {
		for (int i = 0; i < title_name_id.length; i++) {
			if (title_name_id[i] == taitleId) {
				return title_name[i];
			}
		}
		return getTitle().toString();
	}

	private void loadTags() {
		List<Integer> showTagsList = SettingManager.SmbUserSetting.getNewsTags();
		selectedTagsData.clear();
		// Selected items keep the order of the saved list, which is the pager's tab order.
		for (int i = 0; i < showTagsList.size(); i++) {
			Map<String, String> item = new HashMap<String, String>();
			item.put(KEY_TAG_ID, String.valueOf(showTagsList.get(i)));
			item.put(KEY_LABEL, getStringNewsName(showTagsList.get(i)));
			selectedTagsData.add(item);
		}
		// A set gives constant-time membership checks when filtering the full id array.
		Set<Integer> showTagsSet = new HashSet<Integer>();
		showTagsSet.addAll(showTagsList);

		unselectedTagsData.clear();
		for (int tagId : title_name_id) {
			if (!showTagsSet.contains(tagId)) {
				Map<String, String> item = new HashMap<String, String>();
				item.put(KEY_TAG_ID, String.valueOf(tagId));
				item.put(KEY_LABEL, getStringNewsName(tagId));
				unselectedTagsData.add(item);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloading on every resume discards unsaved in-memory edits and rebuilds both lists from
		// settings. The adapters already exist because @AfterViews runs during onCreate.
		loadTags();
		selectedTagsAdapter.notifyDataSetChanged();
		unselectedTagsAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();

		List<Integer> saveList = new ArrayList<Integer>();
		for (Map<String, String> item : selectedTagsData) {
			// The ids were stored as strings for the adapter, so they are parsed back to ints in
			// their displayed order before saving.
			int tagId = Integer.parseInt(item.get(KEY_TAG_ID));
			logger.trace("saveNewsTags:{}={}", tagId, getStringNewsName(tagId));
			saveList.add(tagId);
		}
		SettingManager.SmbUserSetting.saveNewsTags(saveList);
	}
}
