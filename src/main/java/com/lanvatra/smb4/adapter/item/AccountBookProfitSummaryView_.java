/*
 * Subclass that inflates view_account_book_stat_summary into itself and fills the parent's
 * TextView fields from it. The constructor registers this view as a view-changed listener.
 * onFinishInflate then inflates the layout and notifies, which calls onViewChanged to look up each
 * view by id. build runs the constructor and onFinishInflate in that order, so the fields are set
 * before first use.
 */
package com.lanvatra.smb4.adapter.item;

import android.content.Context;
import android.widget.TextView;

import fund123.com.client2.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountBookProfitSummaryView_ extends AccountBookProfitSummaryView implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated twice when onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AccountBookProfitSummaryView_(Context context) {
        super(context);
        init_();
    }

    public static AccountBookProfitSummaryView build(Context context) {
        AccountBookProfitSummaryView_ instance = new AccountBookProfitSummaryView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_account_book_stat_summary, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier so the registration lands on it, then restores whichever
        // notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs only from the notify in onFinishInflate; before that every field is still null.
        textViewValueStatCount = ((TextView) hasViews.findViewById(R.id.textViewValueStatCount));
        textViewItemTodayIncome = ((TextView) hasViews.findViewById(R.id.textViewItemTodayIncome));
        textViewValueHoldIncome = ((TextView) hasViews.findViewById(R.id.textViewValueHoldIncome));
        textViewValueTodayIncome = ((TextView) hasViews.findViewById(R.id.textViewValueTodayIncome));
        textViewValueHoldCost = ((TextView) hasViews.findViewById(R.id.textViewValueHoldCost));
        textViewValueMarketValue = ((TextView) hasViews.findViewById(R.id.textViewValueMarketValue));
    }

}
