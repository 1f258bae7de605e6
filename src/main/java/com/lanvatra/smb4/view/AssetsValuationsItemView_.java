/*
 * Generated subclass that inflates the layout and wires up the fields of AssetsValuationsItemView.
 * The constructor runs init_, which loads the label array and registers this view with its own
 * notifier. build then calls onFinishInflate, which inflates the layout once and fires the
 * notifier so that onViewChanged looks up the five text views. An instance made with the plain
 * constructor has null view fields until onFinishInflate runs.
 */
package com.lanvatra.smb4.view;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import fund123.com.client2.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AssetsValuationsItemView_
    extends AssetsValuationsItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * This flag ensures the layout is inflated once even if onFinishInflate is called by both
     * build and the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AssetsValuationsItemView_(Context context) {
        super(context);
        init_();
    }

    public static AssetsValuationsItemView build(Context context) {
        AssetsValuationsItemView_ instance = new AssetsValuationsItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_assets_valuations_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This swaps in this instance's notifier so that registration lands on it. The previous
        // one is restored afterwards so other views being built keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getContext().getResources();
        assetType = resources_.getStringArray(R.array.asset_switch);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * These lookups run only after inflation, so show must not be called earlier or it will hit
     * null fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mTvTodayHoldAsset = ((TextView) hasViews.findViewById(R.id.tv_todayHoldCity));
        mTvIncomeLabel = ((TextView) hasViews.findViewById(R.id.tv_income_label));
        mTvIncome = ((TextView) hasViews.findViewById(R.id.tv_todayHoldIncome));
        mTvFundName = ((TextView) hasViews.findViewById(R.id.tv_fund_name));
        mTvIncomeUnit = ((TextView) hasViews.findViewById(R.id.tv_income_unit));
    }

}
