/*
 * Shows a menu page whose six entries each open another screen and then close this page.
 * afterViews hides the action bar and registers the activity itself as the click listener for the
 * entries, and onClick picks the target from the clicked view's id. The two fund ranking entries
 * open the same filter screen and differ only in the sort mode carried in the FundFilterParam
 * extra. Closing goes through the overridden finish, so the back image and every entry play the
 * downward fade-out animation.
 */
package com.lanvatra.smb4.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.lanvatra.dataservice.funddata.FundSortMode;
import com.lanvatra.smb4.activity.filter.FundFilterActivityV5_;
import com.lanvatra.smb4.activity.morefunctions.AipRankActivity_;
import com.lanvatra.smb4.activity.morefunctions.StockMarketActivity_;
import com.lanvatra.smb4.activity.morefunctions.virtualbook.VirtualBookActivity_;
import com.lanvatra.smb4.activity.news.NewsListActivity_;
import com.lanvatra.smb4.base.BaseActivity;
import com.lanvatra.smb4.fragments.filter.FundFilterParamV5;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_more_layout_page_no_1)
public class MoreActivity extends BaseActivity implements View.OnClickListener {

    @AfterViews
    protected void afterViews() {
        // The page draws its own back image, so the action bar is hidden; getSupportActionBar
        // returns null when the theme has no action bar, hence the check.
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.hide();
        }
        // All six entries share onClick below; an id not listed there falls to the default branch,
        // which still finishes the page.
        findViewById(R.id.ll_virtual_book).setOnClickListener(this);
        findViewById(R.id.ll_market).setOnClickListener(this);
        findViewById(R.id.ll_news).setOnClickListener(this);
        findViewById(R.id.ll_return_ranking).setOnClickListener(this);
        findViewById(R.id.ll_aip_ranking).setOnClickListener(this);
        findViewById(R.id.ll_net_value_estimation).setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so leaving this page uses no enter animation and slides this
        // page down as it fades out.
        overridePendingTransition(0, R.anim.translate_down_fade_out);
    }

    @Click(R.id.img_more_back)
    protected void onBackpressed() {
        finish();
    }

    @TargetApi(13)
    @Override
    public void onClick(View v) {
        // Each branch starts one screen; finish at the end then closes this menu whichever entry
        // was picked, so it is not left behind in the back stack.
        switch (v.getId()) {

        case R.id.ll_virtual_book: {
            Intent intent = new Intent();
            intent.setClass(MoreActivity.this, VirtualBookActivity_.class);
            startActivity(intent);
        }
            break;

        case R.id.ll_market:
            startActivity(new Intent(MoreActivity.this, StockMarketActivity_.class));
            break;

        case R.id.ll_news:
            startActivity(new Intent(MoreActivity.this, NewsListActivity_.class));
            break;

        case R.id.ll_return_ranking: {
            Intent intent = new Intent(this, FundFilterActivityV5_.class);
            FundFilterParamV5 p = new FundFilterParamV5();
            // The filter screen receives its parameters under the "FundFilterParam" key; here the
            // list is sorted by one-month yield.
            p.setFundSortMode(FundSortMode.Yield1Month);
            intent.putExtra("FundFilterParam", p);
            startActivity(intent);
        }
            break;

        case R.id.ll_aip_ranking:
            startActivity(new Intent(this, AipRankActivity_.class));
            break;

        case R.id.ll_net_value_estimation: {
            Intent intent = new Intent(this, FundFilterActivityV5_.class);
            FundFilterParamV5 p = new FundFilterParamV5();
            // Same screen and key as the return ranking entry, but sorted by the EstimatePercent
            // mode.
            p.setFundSortMode(FundSortMode.EstimatePercent);
            intent.putExtra("FundFilterParam", p);
            startActivity(intent);
        }
            break;

        default:
            break;
        }
        finish();
    }

}
