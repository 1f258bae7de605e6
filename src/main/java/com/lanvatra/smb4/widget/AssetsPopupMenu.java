/*
 * Popup menu built from the assets menu layout that can show a count of unconfirmed items in a
 * badge.
 */
package com.lanvatra.smb4.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fund123.com.client2.R;

public class AssetsPopupMenu extends BasePopupMenu {
    private TextView mTvUnConfirmedCounts;
    private RelativeLayout mRlUnConfirmedCounts;

	public AssetsPopupMenu(Context context) {
		super(context, R.layout.layout_menu_assets);
	}

    @Override
    protected void initPopupMenu(View view) {
        mTvUnConfirmedCounts = (TextView) view.findViewById(R.id.tv_myfund_unconfirmed_counts);
        mRlUnConfirmedCounts = (RelativeLayout) view.findViewById(R.id.rl_myfund_unconfirmed_counts);
    }

    /**
     * Does nothing until initPopupMenu has found both views. A count above zero shows the badge
     * with its number, e.g. 3 shows "3", while zero or below hides it with GONE, which also frees
     * its space.
     */
    public void setUnConfirmedCounts(int counts) {
        if (mTvUnConfirmedCounts == null || mRlUnConfirmedCounts == null) {
            return;
        }
        if (counts > 0) {
            mRlUnConfirmedCounts.setVisibility(View.VISIBLE);
            mTvUnConfirmedCounts.setText(String.valueOf(counts));
        } else {
            mRlUnConfirmedCounts.setVisibility(View.GONE);
        }
    }
}
