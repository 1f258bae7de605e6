/*
 * Subclass of ViewFundBonus that inflates layout_fund_bonus_item into itself and binds the three
 * TextView fields by id. Each constructor registers the view on its own notifier, and build() runs
 * onFinishInflate at once. onFinishInflate inflates only once and then fires onViewChanged to fill
 * the fields, after which init can be used.
 */
package com.lanvatra.smb4.fragments.archive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import fund123.com.client2.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewFundBonus_ extends ViewFundBonus implements HasViews,
		OnViewChangedListener {

	/**
	 * Stops a second inflation, since onFinishInflate runs from build() and also when the view is
	 * inflated from XML.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public ViewFundBonus_(Context context) {
		super(context);
		init_();
	}

	public ViewFundBonus_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public ViewFundBonus_(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init_();
	}

	public static ViewFundBonus build(Context context, AttributeSet attrs,
			int defStyle) {
		// A view made with a plain constructor has null fields until onFinishInflate runs; build()
		// runs it so init can be called straight away.
		ViewFundBonus_ instance = new ViewFundBonus_(context, attrs, defStyle);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.layout_fund_bonus_item, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// The static notifier is swapped for this view's own only while registering and then
		// restored, so this listener ends up on onViewChangedNotifier_ and whatever notifier was
		// active stays in place.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public static ViewFundBonus build(Context context, AttributeSet attrs) {
		ViewFundBonus_ instance = new ViewFundBonus_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static ViewFundBonus build(Context context) {
		ViewFundBonus_ instance = new ViewFundBonus_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Runs once per inflation through notifyViewChanged; an id absent from the layout would
		// leave its field null.
		mTvCurrDate = (TextView) hasViews.findViewById(R.id.tv_curr_date);
		mTvExecuteDate = (TextView) hasViews.findViewById(R.id.tv_execute_date);
		mTvBonus = (TextView) hasViews.findViewById(R.id.tv_bonus);
	}

}
