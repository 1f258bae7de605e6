/*
 * Requests a fund's charge-rate discount data through MobileApi when setFundCode is called, caches
 * the response, and renders it into mLayoutContent as rows grouped by charge rate type and
 * pattern, with a divider between groups. Rendering happens only while the fragment is attached
 * and resumed, so both onResponse and onResume call showResponse, which rebuilds the whole list
 * each time. A FundSummary handed in through setFundSummary adds a divider and two fee rows after
 * the rate rows. The two AtomicBoolean flags make sure those rows appear only after the rate list
 * and only once per rebuild, whichever of the two arrives first.
 */
package com.lanvatra.smb4.fragments.archive;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.common.NumberHelper;
import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.webapi.MobileApi;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundSummary;
import com.lanvatra.smb4.webapi.bean.mobileapi.RangeChargeRateDiscount;
import com.lanvatra.smb4.webapi.bean.mobileapi.RangeChargeRateDiscount.Sales;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.fragment_fund_rate)
public class FundRateFragment extends BaseFragment implements OnRequestListener, OnErrorListener,
        OnResponseListener<RangeChargeRateDiscount> {
    private static Logger logger = LoggerFactory.getLogger(FundRateFragment.class);

    @ViewById(R.id.layout_content)
    protected LinearLayout mLayoutContent;

    private MobileApi mobileApi;
    /**
     * Last response received, kept so that onResume can draw it if it arrived while the fragment
     * was not resumed.
     */
    private RangeChargeRateDiscount cacheResponse;
    /**
     * True once showResponse has finished building the rate rows; showFundSummary waits on it.
     */
    private final AtomicBoolean hasShowResponse = new AtomicBoolean(false);
    /**
     * True once the fee rows have been added; reset on every rebuild because removeAllViews drops
     * them.
     */
    private final AtomicBoolean hasFundSummary = new AtomicBoolean(false);
    private String fundCode;

    public FundRateFragment() {
    }

    @AfterInject
    protected void initAfterInjection() {
        logger.trace("initAfterInjection");
        Legolas legolas = Legolas.getBindLegolas(getActivity().getApplication());
        // mobileApi is only set here, so setFundCode must not be called before injection
        // completes.
        mobileApi = legolas.getInstanceByBindOrNew(getActivity(), MobileApi.class);
    }

    @AfterViews
    protected void initAfterViewInjection() {
        logger.trace("initAfterViewInjection");
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
        // Passes this fragment as all three listeners, so the result arrives through onResponse.
        mobileApi.rangeChargeRateDiscount(fundCode, this, this, this);

    }

    @Override
    public void onResume() {
        super.onResume();
        showResponse();
    }

    @Override
    public void onError(LegolasException arg0) {
    }

    @Override
    public void onRequest(Request paramRequest) {
    }

    @Override
    public void onResponse(RangeChargeRateDiscount response) {
        // Cached before drawing so that a response arriving while paused is still shown on the
        // next onResume.
        cacheResponse = response;
        showResponse();
    }

    private void showResponse() {
        logger.trace("showResponse");
        // If any check fails nothing is drawn and the cache stays, waiting for the next onResume
        // or response.
        if (cacheResponse != null && getActivity() != null && isResumed()) {
            mLayoutContent.removeAllViews();
            hasShowResponse.set(false);
            hasFundSummary.set(false);
            List<Sales> salesList = null;
            // The same flag later decides whether hold limits are shown as days or as years.
            if (1 == cacheResponse.data.hasSeltadexSales) {
                salesList = cacheResponse.data.seltadexSalesList;
            } else {
                salesList = cacheResponse.data.directSalesList;
            }
            // Orders by chargeRateType, then chargeRatePattern, then minBalance, then minHold, so
            // rows of one type and pattern end up next to each other for the grouping loop below.
            Collections.sort(salesList, new Comparator<Sales>() {

                @Override
                public int compare(Sales lhs, Sales rhs) {
                    int charge_rate_type_minus = 0;
                    // Type and pattern count as equal when either side is null.
                    if (lhs.chargeRateType != null && rhs.chargeRateType != null) {
                        charge_rate_type_minus = lhs.chargeRateType - rhs.chargeRateType;
                    }
                    int charge_rate_pattern_minus = 0;
                    if (lhs.chargeRatePattern != null && rhs.chargeRatePattern != null) {
                        charge_rate_pattern_minus = lhs.chargeRatePattern - rhs.chargeRatePattern;
                    }
                    // A null minBalance counts as Integer.MIN_VALUE, so it sorts first; the long
                    // cast keeps the subtraction from overflowing, and signum reduces it to -1, 0
                    // or 1, e.g. null against 0 gives -1.
                    int balance_minus = Long.signum((long) (lhs.minBalance == null ? Integer.MIN_VALUE : lhs.minBalance)
                            - (rhs.minBalance == null ? Integer.MIN_VALUE : rhs.minBalance));
                    double hold_minus = (lhs.minHold == null ? (double) Integer.MIN_VALUE : lhs.minHold)
                            - (rhs.minHold == null ? (double) Integer.MIN_VALUE : rhs.minHold);
                    int hold_minus_int = 0;
                    if (hold_minus > 0) {
                        hold_minus_int = 1;
                    } else if (hold_minus < 0) {
                        hold_minus_int = -1;
                    } else {
                        hold_minus_int = 0;
                    }
                    // Picks the first non-zero key in priority order; hold_minus_int already holds
                    // the last tie-breaker. For example, equal type and pattern with minBalance
                    // 10000 against 50000 returns -1 whatever the holds are.
                    if (charge_rate_type_minus == 0) {
                        if (charge_rate_pattern_minus == 0) {
                            if (balance_minus != 0) {
                                hold_minus_int = balance_minus;
                            }
                        } else {
                            hold_minus_int = charge_rate_pattern_minus;
                        }
                    } else {
                        hold_minus_int = charge_rate_type_minus;
                    }
                    return hold_minus_int;
                }
            });
            List<Sales> sameTypeList = new LinkedList<RangeChargeRateDiscount.Sales>();
            int last_charge_rate_type = 0;
            int last_charge_rate_pattern = 0;
            // The i != 0 check keeps the 0 starting values from splitting off an empty first
            // group.
            for (int i = 0; i < salesList.size(); i++) {
                if (i != 0 && (last_charge_rate_type != salesList.get(i).chargeRateType
                        || last_charge_rate_pattern != salesList.get(i).chargeRatePattern)) {
                    // A type or pattern change flushes the group built so far, then adds a
                    // divider; passing mLayoutContent as the root attaches the divider directly.
                    addSameChargeRate(sameTypeList);
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    inflater.inflate(R.layout.layout_fund_rate_item_divide, mLayoutContent);
                    sameTypeList.clear();
                }
                sameTypeList.add(salesList.get(i));
                last_charge_rate_type = salesList.get(i).chargeRateType;
                last_charge_rate_pattern = salesList.get(i).chargeRatePattern;
            }
            // Flushes the last group, which the loop never reaches.
            addSameChargeRate(sameTypeList);
            hasShowResponse.set(true);
            // Adds the fee rows now if setFundSummary already ran before the response came in.
            showFundSummary();
        }
    }

    private void addSameChargeRate(List<Sales> sameTypeList) {
        if (!sameTypeList.isEmpty()) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View v = null;
            for (int i = 0; i < sameTypeList.size(); i++) {
                Sales sales = sameTypeList.get(i);
                v = inflater.inflate(R.layout.layout_fund_rate_item, null);
                TextView mTvLeft = (TextView) v.findViewById(R.id.tv_left);
                TextView mTvCenter = (TextView) v.findViewById(R.id.tv_center);
                TextView mTvRight = (TextView) v.findViewById(R.id.tv_right);
                // Only a group's first row gets a label in the left column; later rows leave it
                // blank and show only their limits.
                if (i == 0) {
                    // A chargeRateType other than 0, 1 or 3 leaves the label empty.
                    String type = "";
                    if (sales.chargeRateType == 0) {
                        type = "认购";
                    } else if (1 == sales.chargeRateType) {
                        type = "申购";
                    } else if (3 == sales.chargeRateType) {
                        type = "赎回";
                    }
                    // A single-row group shows the pattern in the centre column, while a larger
                    // group moves the pattern into the left label and shows each row's balance and
                    // hold limits instead.
                    if (sameTypeList.size() == 1) {
                        mTvLeft.setText(String.format("%s费率", type));
                        if (1 == sales.chargeRatePattern) {
                            mTvCenter.setText("前端收费");
                        } else if (2 == sales.chargeRatePattern) {
                            mTvCenter.setText("后端收费");
                        }
                    } else {
                        if (sales.chargeRatePattern == 0) {
                            mTvLeft.setText(String.format("%s费率", type));
                        } else if (1 == sales.chargeRatePattern) {
                            mTvLeft.setText(String.format("前端%s", type));
                        } else if (2 == sales.chargeRatePattern) {
                            mTvLeft.setText(String.format("后端%s", type));
                        }
                        mTvCenter.setText(getBalanceAndHoldLimit(sales));
                    }
                } else {
                    mTvLeft.setText("");
                    mTvCenter.setText(getBalanceAndHoldLimit(sales));
                }
                // A fixed fare takes precedence over a percentage rate. In both cases
                // saleChargeRateValue overrides the base value, and otherwise the discount is
                // applied, e.g. fare 100 with discount 0.5 gives "50.00￥".
                if (sales.fare != null) {
                    double fare;
                    if (sales.saleChargeRateValue != null) {
                        fare = sales.saleChargeRateValue;
                    } else {
                        // Only the integer part of the fare is used before the discount is
                        // applied.
                        fare = sales.fare.intValue();
                        if (sales.discount != null)
                            fare *= sales.discount;
                    }
                    // Zero or negative amounts show the no_rate string instead of a number.
                    if (fare <= 0) {
                        mTvRight.setText(R.string.no_rate);
                    } else {
                        mTvRight.setText(String.format("%,.2f￥", fare));
                    }
                } else if (sales.chargeRateValue != null) {
                    double rate;
                    if (sales.saleChargeRateValue != null) {
                        rate = sales.saleChargeRateValue;
                    } else {
                        rate = sales.chargeRateValue;
                        if (sales.discount != null)
                            rate *= sales.discount;
                    }
                    if (rate <= 0) {
                        mTvRight.setText(R.string.no_rate);
                    } else {
                        mTvRight.setText(NumberHelper.toPercent(rate, true, false));
                    }
                }
                // When both fare and chargeRateValue are null, the row keeps the right column text
                // from the layout.
                mLayoutContent.addView(v);
            }
        }
    }

    /**
     * Builds text such as "1万≤金额<500万", adding the hold-period range on a second line when both
     * ranges are present; returns an empty string when all four limits are null.
     */
    private String getBalanceAndHoldLimit(Sales sales) {
        String value = "";
        if (sales.minBalance != null || sales.maxBalance != null) {
            String balance = "金额";
            if (sales.minBalance != null)
                balance = balanceToString(sales.minBalance) + "≤" + balance;
            if (sales.maxBalance != null)
                balance = balance + "<" + balanceToString(sales.maxBalance);
            value = value + balance;
        }
        if (sales.minHold != null || sales.maxHold != null) {
            String hold = "持有期限";
            if (sales.minHold != null) {
                // With the flag set, hold values count as days; 365 or more is shown as whole
                // years by integer division, so 400 shows as "1年" and 730 as "2年".
                if (1 == cacheResponse.data.hasSeltadexSales) {
                    int min = sales.minHold.intValue();
                    hold = (min < 365 ? min + "天" : (min / 365) + "年") + "≤" + hold;
                } else {
                    // Without the flag, the hold value is printed as it stands, followed by the
                    // year unit.
                    hold = sales.minHold + "年≤" + hold;
                }
            }
            if (sales.maxHold != null) {
                if (1 == cacheResponse.data.hasSeltadexSales) {
                    int max = sales.maxHold.intValue();
                    hold = hold + "<" + (max < 365 ? max + "天" : (max / 365) + "年");

                } else {
                    hold = hold + "<" + sales.maxHold + "年";
                }
            }
            // The newline is added only when a balance line was written before it.
            value = value + (TextUtils.isEmpty(value) ? "" : "\n") + hold;
        }
        return value;
    }

    private String balanceToString(int num) {
        // Zero is handled first because 0 passes both modulo tests and would otherwise print "0亿".
        if (num == 0)
            return "0";
        // Exact multiples of 10000×10000 use the larger unit, e.g. 200000000 gives "2亿" and 50000
        // gives "5万"; anything else is printed with grouping, e.g. 12345 gives "12,345".
        if (num % (10000 * 10000) == 0)
            return (num / 10000 / 10000) + "亿";
        if (num % (10000) == 0)
            return ((num / 10000)) + "万";
        return String.format("%,d", num);
    }

    private void showFundSummary() {
        logger.trace("showFundSummary");
        // Runs from both showResponse and setFundSummary; it acts only once the rate rows exist,
        // and only once per rebuild.
        if (hasShowResponse.get() && !hasFundSummary.get()) {
            // 加载列表优先级要高于加载fundSummary
            if (fundSummary == null) {
                return;
            }
            if (getActivity() == null)
                return;
            logger.trace("showFundSummary LayoutInflater");
            LayoutInflater inflater = getActivity().getLayoutInflater();
            // Adds a divider before the two fee rows to separate them from the rate groups.
            inflater.inflate(R.layout.layout_fund_rate_item_divide, mLayoutContent);
            View v = inflater.inflate(R.layout.layout_fund_rate_item, null);
            TextView mTvLeft = (TextView) v.findViewById(R.id.tv_left);
            TextView mTvCenter = (TextView) v.findViewById(R.id.tv_center);
            TextView mTvRight = (TextView) v.findViewById(R.id.tv_right);
            mTvLeft.setText("运作费率");
            mTvCenter.setText("管理费");
            // The fee text is shown exactly as it comes in the summary data, without formatting.
            mTvRight.setText(fundSummary.data.fundManagementFees);
            mLayoutContent.addView(v);

            v = inflater.inflate(R.layout.layout_fund_rate_item, null);
            mTvLeft = (TextView) v.findViewById(R.id.tv_left);
            mTvCenter = (TextView) v.findViewById(R.id.tv_center);
            mTvRight = (TextView) v.findViewById(R.id.tv_right);
            mTvLeft.setText("");
            mTvCenter.setText("托管费");
            mTvRight.setText(fundSummary.data.fundTrusteeFees);
            mLayoutContent.addView(v);
            hasFundSummary.set(true);
        }
    }

    public FundSummary getFundSummary() {
        return fundSummary;
    }

    public void setFundSummary(FundSummary fundSummary) {
        logger.trace("setFundSummary");
        // If the rate list has not been shown yet, showFundSummary does nothing here, and the
        // later showResponse call adds the rows instead.
        this.fundSummary = fundSummary;
        showFundSummary();
    }

    private FundSummary fundSummary;

}
