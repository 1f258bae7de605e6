/*
 * Shows a fund's return figures by filling TextViews whose tags hold {name} or {type:name}
 * placeholders with values from a JSON response. The passed summary chooses both the layout, in
 * setContentView, and the API call, in loadData. Funds flagged isMonetary or isStf get the money
 * layout and yield endpoint, whose rows come under datatable; the others use data. onResponse
 * selects the JSON object, walks the root layout's nested TextViews and hands each to
 * setTextViewByTag. That method substitutes values and colours yield values by sign. Request,
 * error and retry callbacks switch between loading and result views.
 */
package com.lanvatra.smb4.activity.archive;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.common.NumberHelper;
import com.lanvatra.smb4.webapi.MobileApi;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundSummary;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 档案-收益率
 */
@EActivity(R.layout.activity_net_worth_return)
public class NetWorthReturnActivity extends ArchiveWraperActivity implements OnRequestListener,
        OnErrorListener, OnResponseListener<JSONObject> {
    private static Logger logger = LoggerFactory.getLogger(NetWorthReturnActivity.class);

    @ViewById(R.id.layout_root)
    protected LinearLayout mLayoutRoot;

    /**
     * Finds each placeholder and captures the text inside the braces: a letter, then letters,
     * digits, colon, underscore or hyphen, so a tag like "{yield:w}" gives the single param
     * "yield:w".
     */
    private static final Pattern PARAM_TAG_REGEX = Pattern.compile("\\{([a-zA-Z][a-zA-Z0-9:_-]*)\\}");
    private static final String PARAM = "[a-zA-Z][a-zA-Z0-9:_-]*";

    /**
     * setContentView and loadData both read this; without it the non-monetary layout and request
     * are used.
     */
    @Extra("fundSummary")
    protected FundSummary fundSummary;

    @Override
    @AfterInject
    protected void initAfterInjection() {
        super.initAfterInjection();

        final Legolas legolas = Legolas.getBindLegolas(this.getApplication());
        // Must be set before initAfterViewInjection calls loadData, which uses this field.
        this.mobileApi = legolas.getInstanceByBindOrNew(this, MobileApi.class);
    }

    @Override
    @AfterViews
    protected void initAfterViewInjection() {
        super.initAfterViewInjection();
        loadData(false);
    }

    @Override
    public void onError(LegolasException error) {
        this.hideBaseLoading();
        this.showBaseResult(onClickListener);
    }

    @Override
    public void onRequest(Request request) {
        this.hideBaseResult();
        this.showBaseLoading();
    }

    @Override
    public void onResponse(JSONObject response) {
        this.hideBaseLoading();

        String keyData = "data";
        JSONObject data;
        // A null response takes the error path, which shows the retry view, not the no-data view.
        if (response == null) {
            this.onError(null);
            return;
        }

        try {
            if (isMonetaryOrETF()) {
                // Only the first row of the datatable array is used; an empty or missing array
                // throws JSONException and ends in onError.
                keyData = "datatable";
                data = response.getJSONArray(keyData).getJSONObject(0);
            } else {
                data = response.getJSONObject(keyData);
            }
        } catch (JSONException e) {
            logger.error("JSONException has error ", e);
            this.onError(null);
            return;
        }

        if (data == null) {
            this.showBaseResult(R.drawable.icon_warning, R.string.no_data, onClickListener);
            return;
        }
        // Only TextViews one level inside a direct LinearLayout child of the root are filled. The
        // layout check compares the exact class; the text check takes subclasses, as AppCompat
        // inflates a layout's TextView as AppCompatTextView.
        int count = this.mLayoutRoot.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = this.mLayoutRoot.getChildAt(i);
            if (LinearLayout.class.equals(v.getClass())) {
                LinearLayout layout = (LinearLayout) v;
                int childCount = layout.getChildCount();
                for (int j = 0; j < childCount; j++) {
                    v = layout.getChildAt(j);
                    if (v instanceof TextView) {
                        try {
                            // A failure on one TextView is logged and the loop moves on, so the
                            // other views are still filled.
                            setTextViewByTag(data, (TextView) v);
                        } catch (JSONException e) {
                            logger.error("setTextViewByTag has error", e);
                        }
                    }
                }
            }
        }

    }

    /**
     * Replaces each placeholder in tv's tag with its value and sets the result as the text. A
     * param with a colon splits at the last colon into a type and a name. For type yield the
     * number is shown as a percent and coloured by sign. Other params take the field's string, and
     * a JSON null turns the whole view into "--". Views without a tag, or with a blank one, are
     * left alone. Example: tag "Week {yield:w}" with w = 0.0123 gives "Week " plus the percent
     * text of 0.0123, coloured positive.
     */
    private void setTextViewByTag(JSONObject data, TextView tv) throws JSONException {
        if (data == null || tv == null || tv.getTag() == null) {
            return;
        }
        String tag = tv.getTag().toString().trim();

        if (TextUtils.isEmpty(tag)) {
            return;
        }

        logger.trace("TextView:{}, tag:{} ", tv, tag);
        Matcher m = PARAM_TAG_REGEX.matcher(tag);
        String param;
        String name;
        String type = "";

        logger.trace("fina param in tag : ");

        List<Integer> colorResIdList = new ArrayList<Integer>();
        List<Integer> startList = new ArrayList<Integer>();
        List<Integer> endList = new ArrayList<Integer>();
        boolean isNullValue = false;
        while (m.find()) {
            param = m.group(1);

            name = param;
            type = "";
            // Example: "yield:w" gives type "yield" and name "w"; with no colon the type stays
            // empty and the whole param is the name.
            int p = name.lastIndexOf(":");

            if (p >= 0 && p < name.length()) {
                name = name.substring(p + 1);
                type = param.substring(0, p);
            }
            String value;
            int colorResId = 0;
            if ("yield".equals(type)) {
                // getDouble throws JSONException when the field is missing or not numeric, which
                // stops this TextView; zero maps to the zero colour.
                final Double dv = data.getDouble(name);
                if (dv == null || dv == 0) {
                    colorResId = R.color.val_zero;
                } else if (dv > 0) {
                    colorResId = R.color.val_positive;
                } else if (dv < 0) {
                    colorResId = R.color.val_negative;
                }
                value = NumberHelper.toPercent(dv, true, true);
            } else if (data.isNull(name)) {
                value = "--";
                isNullValue = true;
            } else {
                value = data.getString(name);
            }

            logger.trace("{}=>{}, colorResId:{}", param, value, colorResId);

            colorResIdList.add(colorResId);

            // The offset is taken from the tag as substituted so far, before this placeholder is
            // replaced, so start is where its value will begin. Placeholders are found left to
            // right, so later replacements lie after this span and do not move it.
            int start = tag.indexOf("{" + param + "}");
            int end = start + value.length();
            startList.add(start);
            endList.add(end);

            tag = tag.replaceAll("\\{" + param + "\\}", value);
        }

        // A single null field replaces the whole view with "--", dropping the other substituted
        // values.
        if (isNullValue) {
            tv.setText("--");
            return;
        }

        SpannableString spannable = new SpannableString(tag);

        for (int i = 0; i < colorResIdList.size(); i++) {
            int colorResId = colorResIdList.get(i);
            // Colour spans are added only for yield placeholders; otherwise the text stays
            // plain.
            if (colorResId != 0) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                        getResources().getColor(colorResId));
                spannable.setSpan(colorSpan, startList.get(i), endList.get(i),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        tv.setText(spannable);
    }

    /**
     * True only when the summary and its data are present and isMonetary or isStf equals 1.
     */
    private boolean isMonetaryOrETF() {

        boolean isMonetary = false;

        if (fundSummary != null && fundSummary.data != null) {
            if (1 == fundSummary.data.isMonetary || 1 == fundSummary.data.isStf) {
                isMonetary = true;
            }
        }
        return isMonetary;
    }

    @Override
    protected void loadData(boolean isRetry) {
        if (isMonetaryOrETF()) {
            // The endpoint must match onResponse, which reads datatable in this branch and data
            // otherwise.
            this.mobileApi.currencyFundYield(this.fundCode, this, this, this);
        } else {
            this.mobileApi.yieldAndOrder(this.fundCode, this, this, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawn on every resume; without the extra no header is shown.
        if (fundSummary != null) {
            this.showFundSummary(fundSummary);
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        // The passed layout id is ignored and the layout is chosen from the summary extra, so the
        // extra has to be injected before the content view is set.
        if (isMonetaryOrETF()) {
            super.setContentView(R.layout.activity_net_worth_return_of_money);
        } else {
            super.setContentView(R.layout.activity_net_worth_return);
        }
    }

    /**
     * The same reload handler is attached to every result view this activity shows.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            loadData(true);
        }
    };
}
