/*
 * Subclass of ViewFundManagerSummary that inflates layout_fund_manager into itself and binds the
 * name and info texts and the two resume layouts by id. Each constructor registers the view with
 * its own notifier. build() runs onFinishInflate immediately, and the first run of that method
 * inflates the layout and calls onViewChanged. Only after that may init be called, because init
 * writes to those fields and toggles the two layouts' visibility.
 */
package com.lanvatra.smb4.fragments.archive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import fund123.com.client2.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewFundManagerSummary_ extends ViewFundManagerSummary implements HasViews, OnViewChangedListener {

	/**
	 * Set on the first onFinishInflate so that later calls, from build() or from XML inflation,
	 * skip inflating again.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public ViewFundManagerSummary_(Context context) {
		super(context);
		init_();
	}

	public ViewFundManagerSummary_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public ViewFundManagerSummary_(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init_();
	}

	public static ViewFundManagerSummary build(Context context, AttributeSet attrs, int defStyle) {
		// Running onFinishInflate here means the returned view already has its fields bound.
		ViewFundManagerSummary_ instance = new ViewFundManagerSummary_(context, attrs, defStyle);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.layout_fund_manager, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// The shared static notifier is replaced only around the registration call, so this view
		// listens on onViewChangedNotifier_ and the previous notifier comes back afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public static ViewFundManagerSummary build(Context context, AttributeSet attrs) {
		ViewFundManagerSummary_ instance = new ViewFundManagerSummary_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static ViewFundManagerSummary build(Context context) {
		ViewFundManagerSummary_ instance = new ViewFundManagerSummary_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// The two LinearLayouts bound here are the ones init shows, hides and refills; they must
		// be found in layout_fund_manager for init to work.
		mTvManagerName = (TextView) hasViews.findViewById(R.id.tv_manager_name);
		mLayoutManagerResumeHead = (LinearLayout) hasViews.findViewById(R.id.layout_manager_resume_head);
		mTvManagerInfo = (TextView) hasViews.findViewById(R.id.tv_manager_info);
		mLayoutManagerResume = (LinearLayout) hasViews.findViewById(R.id.layout_manager_resume);
	}

}
