/*
 * Concrete subclass that puts the pie legend layout inside this view and binds the swatch, name
 * and ratio widgets. Every constructor registers the instance as listener on a notifier it alone
 * owns; when onFinishInflate first runs it inflates the layout and notifies, and onViewChanged
 * looks up the three widgets by id. The build factories construct and then call onFinishInflate
 * directly, so init can be called on the returned view immediately; a view inflated from XML
 * reaches the same step through the framework's own onFinishInflate call.
 */
package com.lanvatra.smb4.activity.archive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import fund123.com.client2.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewPiegraphColor_
    extends ViewPiegraphColor
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so a later framework call does not add a second copy of the
     * layout.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewPiegraphColor_(Context context) {
        super(context);
        init_();
    }

    public ViewPiegraphColor_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewPiegraphColor_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ViewPiegraphColor build(Context context, AttributeSet attrs, int defStyle) {
        ViewPiegraphColor_ instance = new ViewPiegraphColor_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_piegraph_color, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * The static registration targets whichever notifier is current, so this one is installed just
     * long enough to register and then the caller's is put back.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns the view already inflated and bound; calling the constructor alone would leave
     * mVColor, mTvName and mTvRatio null.
     */
    public static ViewPiegraphColor build(Context context, AttributeSet attrs) {
        ViewPiegraphColor_ instance = new ViewPiegraphColor_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewPiegraphColor build(Context context) {
        ViewPiegraphColor_ instance = new ViewPiegraphColor_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The name id comes from the SDK's resources, while the other two ids come from this app's
        // resources.
        mTvName = ((TextView) hasViews.findViewById(com.lanvatra.sdk.R.id.tv_name));
        mTvRatio = ((TextView) hasViews.findViewById(R.id.tv_ratio));
        mVColor = hasViews.findViewById(R.id.v_color);
    }

}
