/*
 * Shows message items in swipeable rows, each with a delete button. Pressing delete fades the row;
 * when the fade ends, the row scrolls back, SwipeListView.finishScroll is called, the message ID
 * is appended to a comma-separated string, the item is removed from the shared list and the list
 * refreshes. Callers read the collected IDs with getToDeleteIds; this adapter only records them.
 */
package com.lanvatra.smb4.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.smb4.webapi.bean.messageapi.MessageInfo;
import com.lanvatra.smb4.widget.SwipeItemView;
import com.lanvatra.smb4.widget.SwipeListView;

import fund123.com.client2.R;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

	/**
	 * Owned by the caller and changed here on delete, so the caller's list loses the item as well.
	 */
	private final List<MessageInfo.Result.item> beans;
	private final Context mContent;
	private final Animation animation;
	/** 选中删除 */
	private String toDeleteIds = "";

	public MessageAdapter(Context content, List<MessageInfo.Result.item> beans) {
		this.mContent = content;
		this.beans = beans;
		// A single animation fades rows to 30% opacity over 400 ms. Each click builds its own copy
		// with the same settings, so every clicked row's listener runs at the end.
		animation = new AlphaAnimation(1, 0.3f);
		animation.setDuration(400);

	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold holder;
		final MessageInfo.Result.item bean = beans.get(position);
		if (convertView == null) {
			holder = new ViewHold();
			convertView = LayoutInflater.from(mContent).inflate(
					R.layout.layout_swipe_item, null);
			holder.mSwip = (SwipeItemView) convertView
					.findViewById(R.id.swipe_item_view);
			holder.mRead = (ImageView) convertView.findViewById(R.id.msg_read);
			holder.mTitle = (TextView) convertView.findViewById(R.id.msg_title);
			holder.mDate = (TextView) convertView.findViewById(R.id.msg_date);
			holder.mAbstract = (TextView) convertView
					.findViewById(R.id.msg_abstract);
			holder.mDeleteBtn = (Button) convertView
					.findViewById(R.id.delete_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}

		// Reset to visible before the read check because a recycled row may still be hidden from
		// an earlier read message.
		holder.mRead.setVisibility(View.VISIBLE);
		if (bean.isRead) {
			holder.mRead.setVisibility(View.GONE);
		}
		holder.mTitle.setText(bean.Title);
		holder.mDate.setText(bean.UpdateTime);
		holder.mAbstract.setText(bean.Summary);
		final ViewHold holder2=holder;
		// A new listener is set on each bind and captures this bind's bean, so a recycled button
		// always deletes the message now shown.
		holder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Animation fade = new AlphaAnimation(1, 0.3f);
				// Only the duration is copied from the shared animation.
				fade.setDuration(animation.getDuration());
				holder2.mSwip.startAnimation(fade);
				fade.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {

						holder2.mSwip.scrollTo(0, 0);
						SwipeListView.finishScroll();
						setToDeleteIds(bean.ID);
						// Removed by object rather than index, because earlier deletes may have
						// shifted the position captured at bind time.
						beans.remove(bean);
						notifyDataSetChanged();
					}
				});
			}
		});

		return convertView;
	}

	static class ViewHold {
		SwipeItemView mSwip;
		ImageView mRead;
		TextView mTitle;
		TextView mDate;
		TextView mAbstract;
		Button mDeleteBtn;
	}

	public String getToDeleteIds() {
		return toDeleteIds;
	}

	public void setToDeleteIds(String toDeleteIds) {
		// Replaces the whole string; passing "" clears the collected IDs.
		this.toDeleteIds = toDeleteIds;
	}

	public void setToDeleteIds(Integer id) {
		// The first ID is added without a comma; e.g. "" plus 5 gives "5", then adding 9 gives
		// "5,9".
		if ("".equals(toDeleteIds)) {
			this.toDeleteIds = toDeleteIds + id;
		} else
			this.toDeleteIds = toDeleteIds + "," + id;

	}

}
