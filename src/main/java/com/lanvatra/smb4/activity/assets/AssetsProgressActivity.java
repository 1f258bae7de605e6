/*
 * Shows a tabbed pager of AssetsProgressFragment_ pages, one per entry of the assets_progress
 * string array, and gives each page the TAssetProgressType at its position. The adapter records
 * every fragment it creates or restores in cachedFragments. The page listener looks up the
 * selected page there and calls requestData, and a delayed call does the same for page 0 after
 * setup. Because values()[position] is used, the array must not have more entries than the enum
 * has constants.
 */
package com.lanvatra.smb4.activity.assets;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.fragments.assets.AssetsProgressFragment_;
import com.viewpagerindicator.TabPageIndicator;

import fund123.com.client2.R;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.activity_progress)
public class AssetsProgressActivity extends BaseCustomActionBarActivity {

    private static Logger logger = LoggerFactory.getLogger(AssetsProgressActivity.class);

    @ViewById(R.id.indicator)
    protected TabPageIndicator mPageIndicator;
    @ViewById(R.id.viewpager)
    protected ViewPager mViewPager;
    @StringArrayRes(R.array.assets_progress)
    protected String[] mPageNameArray;

    /**
     * Keyed by page position. onPageSelected looks up fragments here, so only pages already
     * instantiated by the pager receive requestData.
     */
    private final Map<Integer, AssetsProgressFragment_> cachedFragments = new LinkedHashMap<Integer, AssetsProgressFragment_>();

    /**
     * Runs the delayed first-page request.
     */
    private final Handler handler = new Handler();

    /**
     * The order of the constants has to match the tab order, because pages pick their type with
     * values()[position].
     */
    public enum TAssetProgressType {
        DayIncome(0),
        HoldIncome(1),
        Asset(2);

        private int value = 0;

        private TAssetProgressType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    protected FragmentStatePagerAdapter mPagerAdpater;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setTitle("持仓明细");
        setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @AfterInject
    protected void initAfterInjection() {
    }

    @AfterViews
    protected void initAfterViews() {
        // Returning POSITION_NONE makes the pager rebuild every page whenever the adapter reports
        // a data change.
        mPagerAdpater = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }

            @Override
            public int getCount() {
                return mPageNameArray.length;
            }

            @Override
            public Fragment getItem(int position) {
                // Reuses the fragment cached for this position, so each position gets at most one
                // new fragment from this method.
                AssetsProgressFragment_ fragment = cachedFragments.get(position);
                if (null == fragment) {
                    fragment = new AssetsProgressFragment_();
                    fragment.setAssetProgressType(TAssetProgressType.values()[position]);
                    cachedFragments.put(position, fragment);
                }
                return fragment;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Caching here as well as in getItem covers fragments the manager brings back
                // itself.
                Object fragment = super.instantiateItem(container, position);
                // A page restored from saved state skips getItem and has lost its type.
                ((AssetsProgressFragment_) fragment).setAssetProgressType(TAssetProgressType.values()[position]);
                cachedFragments.put(position, (AssetsProgressFragment_) fragment);

                // 恢复状态时为保存的Bundle设置正确的ClassLoader
                try {
                    // Uses reflection to reach the fragment's private saved-state Bundle and give
                    // it the class loader that loaded Fragment, so parcelables stored in it can be
                    // read back. If the field can't be read, the warning is logged and the page is
                    // returned anyway.
                    Field saveFragmentStateField = Fragment.class.getDeclaredField("mSavedFragmentState");
                    saveFragmentStateField.setAccessible(true);
                    Bundle savedFragmentState = (Bundle) saveFragmentStateField.get(fragment);

                    if (savedFragmentState != null) {
                        savedFragmentState.setClassLoader(Fragment.class.getClassLoader());
                    }
                } catch (Exception ex) {
                    logger.warn("Could not get mSavedFragmentState field: ", ex);
                }
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mPageNameArray[position];
            }
        };
        mViewPager.setAdapter(mPagerAdpater);
        // The listener is attached to the indicator, which forwards page events once setViewPager
        // has connected it to the pager.
        mPageIndicator.setViewPager(mViewPager);
        mPageIndicator.setOnPageChangeListener(pageChangeListener);
        // A limit equal to the page count keeps every page alive, so each one stays in
        // cachedFragments after it has been created.
        mViewPager.setOffscreenPageLimit(mPageNameArray.length);

        // Showing the first page fires no selection event, so page 0 is requested by hand after
        // 500 ms; if its fragment isn't cached by then, nothing is requested.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageChangeListener.onPageSelected(0);
            }
        }, 500);
    }

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int index) {
            logger.debug("TabPageIndicator onPageSelected:{}", index);
            // The key check means a selected page that has not been created yet gets no
            // requestData call.
            if (cachedFragments.containsKey(index)) {
                AssetsProgressFragment_ fragment = cachedFragments.get(index);
                fragment.requestData();
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
    };
}
