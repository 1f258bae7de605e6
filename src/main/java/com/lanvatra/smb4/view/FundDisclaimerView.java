/*
 * Compound view that shows a disclaimer title and body from the fund_disclaimer_view layout, and
 * all three constructors set it up the same way. The setters turn null into empty text and then
 * hide the whole view when both texts are empty, or show it otherwise. The getters return the raw
 * TextViews, and text set through them does not rerun that visibility check.
 */
package com.lanvatra.smb4.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import fund123.com.client2.R;

public class FundDisclaimerView extends LinearLayout {

    private TextView mTvDisclaimerTitle;
    private TextView mTvDisclaimerContent;
    private View mRootView;
    private View mDividerLine;

    public FundDisclaimerView(Context context) {
        super(context);
        initViews();
    }
    public FundDisclaimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public FundDisclaimerView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.fund_disclaimer_view, this);
        mTvDisclaimerTitle = (TextView) this.findViewById(R.id.fund_theme_disclaimer_title);
        mTvDisclaimerContent = (TextView) this.findViewById(R.id.fund_theme_disclaimer);
        mRootView = this.findViewById(R.id.disclaimer_root);
        mDividerLine = this.findViewById(R.id.divider_line);
    }

    /**
     * Only the divider's visibility changes; GONE also frees the space it took.
     */
    public void showDividerLine(boolean showFlag){
        mDividerLine.setVisibility(showFlag ? View.VISIBLE : View.GONE);
    }

    public void changeBackground(int color){
        mRootView.setBackgroundColor(color);
    }

    public TextView getDisclaimerTitle() {
        return mTvDisclaimerTitle;
    }

    public TextView getDisclaimerContent() {
        return mTvDisclaimerContent;
    }
    public void setDisclaimerTitleValue(String strDisclaimerTitle){
        mTvDisclaimerTitle.setText(strDisclaimerTitle == null ? "" : strDisclaimerTitle);
        checkViewVisiblily();
    }
    /**
     * Null is stored as empty text so that the emptiness check below can treat it as absent.
     */
    public void setDisclaimerContent(String disclaimer){
        mTvDisclaimerContent.setText(disclaimer == null ? "" : disclaimer);
        // getLineCount reflects the last layout pass and is 0 before any layout, so it may
        // describe the old text. The shrink to 10sp applies only when that count exceeds 2, and it
        // is never undone for later, shorter text.
        int lineCount = mTvDisclaimerContent.getLineCount();
        if(lineCount > 2){
            mTvDisclaimerContent.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
        }
        checkViewVisiblily();
    }
    private void checkViewVisiblily(){
        // The view is hidden only when both title and content are empty. One non-empty part is
        // enough to keep it visible.
        boolean empty = (mTvDisclaimerTitle.getText().length() == 0) && (mTvDisclaimerContent.getText().length() == 0);
        setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
