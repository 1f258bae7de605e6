/*
 * Concrete subclass that inflates the asset allocation row layout into itself and fills the four
 * @ViewById fields. Each constructor calls init_, which subscribes this view to its own notifier;
 * onFinishInflate then inflates the layout once and fires that notifier, which calls onViewChanged
 * to look the widgets up. The static build methods construct an instance and call onFinishInflate
 * themselves, so code-created rows are usable right away, while rows inflated from XML get the
 * same call from the framework.
 */
package com.lanvatra.smb4.activity.archive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import fund123.com.client2.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewAssetAllocation_
    extends ViewAssetAllocation
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice when build has already called onFinishInflate and
     * the framework calls it again.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier, so each view's onViewChanged is triggered only by its own inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewAssetAllocation_(Context context) {
        super(context);
        init_();
    }

    public ViewAssetAllocation_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewAssetAllocation_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Use these instead of the constructors when creating rows in code, since a bare constructor
     * leaves the widget fields null until onFinishInflate runs.
     */
    public static ViewAssetAllocation build(Context context, AttributeSet attrs, int defStyle) {
        ViewAssetAllocation_ instance = new ViewAssetAllocation_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_asset_allocation_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps this instance's notifier in as the current one so the static registration attaches to
     * it, then restores the previous one so any outer view under construction keeps its own.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ViewAssetAllocation build(Context context, AttributeSet attrs) {
        ViewAssetAllocation_ instance = new ViewAssetAllocation_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewAssetAllocation build(Context context) {
        ViewAssetAllocation_ instance = new ViewAssetAllocation_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs right after inflation; findViewById here searches the children just added to this
        // view.
        mPbPercent = ((ProgressBar) hasViews.findViewById(R.id.pb_percent));
        mTvPercent = ((TextView) hasViews.findViewById(R.id.tv_percent));
        mTvName = ((TextView) hasViews.findViewById(com.lanvatra.sdk.R.id.tv_name));
        mTvRiseDown = ((TextView) hasViews.findViewById(R.id.tv_rise_down));
    }

}
