/*
 * Subclass of ViewFundManagerSummaryResume that inflates layout_fund_manager_resume into itself
 * and looks up its four TextView fields by id. The constructors register the view on its own
 * notifier. build() creates the view and runs onFinishInflate, which inflates once and triggers
 * onViewChanged to bind the fields. ViewFundManagerSummary relies on build(context) for this, so
 * its rows are ready for init as soon as they are returned.
 */
package com.lanvatra.smb4.fragments.archive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import fund123.com.client2.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewFundManagerSummaryResume_ extends ViewFundManagerSummaryResume implements HasViews,
		OnViewChangedListener {

	/**
	 * Keeps the layout from being inflated twice when onFinishInflate is reached both from build()
	 * and from XML inflation.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public ViewFundManagerSummaryResume_(Context context) {
		super(context);
		init_();
	}

	public ViewFundManagerSummaryResume_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public ViewFundManagerSummaryResume_(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init_();
	}

	public static ViewFundManagerSummaryResume build(Context context, AttributeSet attrs, int defStyle) {
		// Calling onFinishInflate here binds the fields at once; without it, init would find null
		// fields.
		ViewFundManagerSummaryResume_ instance = new ViewFundManagerSummaryResume_(context, attrs, defStyle);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.layout_fund_manager_resume, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// Registration goes to this view's own notifier by swapping it in only for the call and
		// then restoring the previous one.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public static ViewFundManagerSummaryResume build(Context context, AttributeSet attrs) {
		ViewFundManagerSummaryResume_ instance = new ViewFundManagerSummaryResume_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static ViewFundManagerSummaryResume build(Context context) {
		ViewFundManagerSummaryResume_ instance = new ViewFundManagerSummaryResume_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Fills the four fields from the freshly inflated layout; this runs before
		// super.onFinishInflate in onFinishInflate.
		mTvAccession = (TextView) hasViews.findViewById(R.id.tv_accession);
		mTvPerformance = (TextView) hasViews.findViewById(R.id.tv_performance);
		mTvFundType = (TextView) hasViews.findViewById(R.id.tv_fund_type);
		mTvFundName = (TextView) hasViews.findViewById(R.id.tv_fund_name);
	}

}
