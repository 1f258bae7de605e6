/*
 * Fills one row of a fund-holding valuation list with the fund name, the held market value and one
 * switchable figure. The figure and its label are chosen by a type index into the asset_switch
 * string array. The text views and that array are bound by the generated subclass
 * AssetsValuationsItemView_, so show works only after that subclass has inflated the layout.
 * Missing holdings or estimates fall back to "--" placeholders instead of throwing.
 */
package com.lanvatra.smb4.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.common.NumberHelper;
import com.lanvatra.common.UIHelper;
import com.lanvatra.smb4.webapi.bean.assetsapi.RealFundGather;
import com.lanvatra.smb4.webapi.bean.shumilabs.FundEstimateEntity;

import fund123.com.client2.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;

@EViewGroup(R.layout.layout_assets_valuations_item)
public class AssetsValuationsItemView extends LinearLayout {

     @ViewById(R.id.tv_fund_name)
     protected  TextView mTvFundName;

     @ViewById(R.id.tv_todayHoldCity)
     protected  TextView mTvTodayHoldAsset;

     @ViewById(R.id.tv_income_label)
     protected  TextView mTvIncomeLabel;

     @ViewById(R.id.tv_todayHoldIncome)
     protected  TextView mTvIncome;

     @ViewById(R.id.tv_income_unit)
     protected  TextView mTvIncomeUnit;


    @StringArrayRes(R.array.asset_switch)
    protected String[] assetType;


    public AssetsValuationsItemView(Context context) {
        super(context);

    }


    /**
     * type is used as an array index, so it must lie within assetType's bounds. Values 0 to 4 each
     * pick a branch, and any other in-range value keeps the percent text set just before the
     * dispatch.
     */
    public void show( RealFundGather  realHold,FundEstimateEntity.FundEstimateItem  fundEst, int  type){

        // With no holding, every text view is reset and the method returns before assetType is
        // read. The unit view is left as it was, and no color is adjusted.
        if(realHold == null ){
            mTvFundName.setText("基金名称");

            mTvTodayHoldAsset.setText("--");    //数值
            mTvIncome.setText("--");     //数值，包括文字
            mTvIncomeLabel.setText("估算");

            return ;
        }

        mTvFundName.setText(realHold.fundSimpleName);

        if(realHold.todayHoldCityValue == null ){
            mTvTodayHoldAsset.setText("--");    //数值
        }else{
            mTvTodayHoldAsset.setText( String.format("%.2f", realHold.todayHoldCityValue));    //数值
        }


        // An index outside assetType throws ArrayIndexOutOfBoundsException here, before any of the
        // income text is written.
        mTvIncomeLabel.setText(assetType[type]);


        // temp stays null unless a branch computes a value, and that null is what the color helper
        // receives on the placeholder paths.
        Double temp = null;

        // This check runs before the type dispatch, so every type, including 4 (which never reads
        // the percent), shows "--" with the unit hidden when there is no estimate.
        if(fundEst == null ||  fundEst.getPercent() == null){
            mTvIncome.setText("--");     //数值，包括文字
            mTvIncomeUnit.setVisibility(View.GONE);


            UIHelper.adjustAssetsTextColor(mTvIncome, temp);

            return ;
        }

        // This default text and color are what type 1 shows. Types 0, 2, 3 and 4 overwrite the
        // text, and some keep this color.
        mTvIncome.setText(NumberHelper.toPercent(fundEst.getPercent(), true, true)); //数值，包括文字
        UIHelper.adjustAssetsTextColor(mTvIncome, fundEst.getPercent());

        if(type == 0) {                 //估算收益
            mTvIncomeUnit.setText("元");
            mTvIncomeUnit.setVisibility(View.VISIBLE);

            // The percent is already known to be non-null because of the early return, so only the
            // held value decides the placeholder. For example, holding 1000 and percent 0.0123
            // give the text 12.30.
            if(realHold.todayHoldCityValue == null ||  fundEst.getPercent() == null){
                mTvIncome.setText("--");     //数值，包括文字
            }else {
                temp = realHold.todayHoldCityValue * fundEst.getPercent();
                mTvIncome.setText(String.format("%.2f", temp));    //数值
            }
            UIHelper.adjustAssetsTextColor(mTvIncome, temp);
        }else if (type == 1){           //今日涨跌幅
            mTvIncomeUnit.setVisibility(View.GONE);
            mTvIncome.setText(NumberHelper.toPercent(fundEst.getPercent(), true, true));

            UIHelper.adjustAssetsTextColor(mTvIncome, fundEst.getPercent());

        }else if (type == 2){           //估算总收益
            mTvIncomeUnit.setText("元");
            mTvIncomeUnit.setVisibility(View.VISIBLE);
            // Total is holdTotalIncome plus value times percent, so 50 + 1000 × 0.01 shows 60.00.
            // Color is readjusted only when computed, so the "--" case keeps the color from the
            // percent.
            if( realHold.todayHoldCityValue == null ||  fundEst.getPercent() == null   || realHold.holdTotalIncome == null ){
                mTvIncome.setText("--");     //数值，包括文字
            }else {
                temp = realHold.todayHoldCityValue * fundEst.getPercent();
                temp = realHold.holdTotalIncome + temp;
                mTvIncome.setText(String.format("%.2f", temp));    //数值
                UIHelper.adjustAssetsTextColor(mTvIncome, temp);
            }
        }else if (type == 3){           //估算总收益率
            mTvIncomeUnit.setVisibility(View.GONE);
            if( realHold.holdTotalIncomeRate == null || fundEst.getPercent()== null   ){
                mTvIncome.setText("--");     //数值，包括文字
            }else {
                // Rates are added, not compounded: 0.10 + 0.01 gives 0.11 before toPercent formats
                // it. When either rate is null, temp stays null for the color call.
                temp = realHold.holdTotalIncomeRate + fundEst.getPercent();
                mTvIncome.setText(NumberHelper.toPercent(temp, true, true));
            }

            UIHelper.adjustAssetsTextColor(mTvIncome, temp);
        }else if (type == 4){           //最新份额
            mTvIncomeUnit.setText("份");
            mTvIncomeUnit.setVisibility(View.VISIBLE);
            // Only the share count matters here, and no color is set, so the text keeps the color
            // derived from the percent.
            if( realHold.totalShare == null   ){
                mTvIncome.setText("--");     //数值，包括文字
            }else {

                mTvIncome.setText(String.format("%.2f", realHold.totalShare));    //数值
            }
        }
    }
}
