/*
 * Shows three tabs of automatic investment plans, each page an AutoInvestPlanManagementFragment
 * given a plan state by its tab position. The pager adapter records every fragment it builds or
 * gets back from the FragmentManager in cachedFragments, keyed by position. The page-change
 * listener uses that map to ask the selected page to load its data if it has none yet. Page 0
 * receives the same call from a delayed task after setup, so the first tab loads without a swipe.
 */
package com.lanvatra.smb4.components.trading.modules;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatra.smb4.fragments.trade.FundTradeFragment;
import com.viewpagerindicator.TabPageIndicator;

import fund123.com.client2.R;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public class AutoInvestPlanQueryFragment extends FundTradeFragment {

    private View mConteView;
    private ViewPager mViewPager;

    /**
     * Filled both in getItem and in instantiateItem, so fragments that FragmentPagerAdapter
     * reattaches from the FragmentManager without calling getItem are recorded too.
     */
    private final Map<Integer, AutoInvestPlanManagementFragment> cachedFragments = new LinkedHashMap<Integer, AutoInvestPlanManagementFragment>();

    /**
     * Returns null until onCreateView has inflated the layout.
     */
    public View findViewById(int id) {
        return mConteView == null ? null : mConteView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static final int AIP_ACTIVATED = 0;
    public static final int AIP_PAUSED = 1;
    public static final int AIP_HALTED = 2;

    /**
     * Tab titles, indexed in the same order as AIP_ACTIVATED, AIP_PAUSED and AIP_HALTED; the array
     * length also sets the page count and the offscreen limit.
     */
    public static final String[] CONTENT = new String[]{"正常", "已暂停", "已终止"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mConteView = inflater.inflate(R.layout.smb4_fragment_fund_trading_apply_records, null);
        return mConteView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        PagerAdapter adapter = new PagerAdapter(getFragmentManager());

        mViewPager = (ViewPager) findViewById(R.id.pager);
        // With a limit equal to the page count, all three pages stay attached and keep their
        // entries in cachedFragments while the user swipes.
        mViewPager.setOffscreenPageLimit(CONTENT.length);
        mViewPager.setAdapter(adapter);


        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        // The listener goes on the indicator rather than the pager, because setViewPager makes the
        // indicator the pager's listener and the indicator then forwards page changes.
        indicator.setOnPageChangeListener(pageChangeListener);
        indicator.setViewPager(mViewPager);

        // The 500 ms delay gives the adapter time to instantiate page 0. If the page is still not
        // in cachedFragments when the task runs, onPageSelected does nothing and page 0 is not
        // loaded from here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pageChangeListener.onPageSelected(0);
            }
        }, 500);
    }


    class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged treat each page as removed and
            // instantiate it again.
            return FragmentPagerAdapter.POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass reattaches the fragment it finds by tag, or calls getItem when there
            // is none.
            Object f = super.instantiateItem(container, position);
            if (f instanceof AutoInvestPlanManagementFragment) {
                cachedFragments.put(position, (AutoInvestPlanManagementFragment) f);
            }
            // Give the restored fragment state bundle the app class loader
            try {
                // Any failure, for example a missing field, falls into the empty catch and the
                // fragment is returned unchanged.
                Field f2 = Fragment.class.getDeclaredField("mSavedFragmentState");
                f2.setAccessible(true);
                Bundle savedFragmentState = (Bundle) f2.get(f);
                if (savedFragmentState != null) {
                    savedFragmentState.setClassLoader(Fragment.class.getClassLoader());
                }
            } catch (Exception e) {
            }
            return f;
        }

        @Override
        public Fragment getItem(int position) {
            // A cached fragment is reused; otherwise a new one is made with its state taken from
            // the position. For example, position 1 gets AIP_PAUSED, and any position other than 1
            // or 2 gets AIP_ACTIVATED.
            AutoInvestPlanManagementFragment f = cachedFragments.get(position);
            if (f == null) {
                f = new AutoInvestPlanManagementFragment();
                switch (position) {
                    case 1:
                        f.setAipState(AIP_PAUSED);
                        break;
                    case 2:
                        f.setAipState(AIP_HALTED);
                        break;
                    default:
                        f.setAipState(AIP_ACTIVATED);
                        break;
                }
                cachedFragments.put(position, f);
            }
            return f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the array, so position 4 would map to title 1.
            return CONTENT[position % CONTENT.length];
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Positions not yet instantiated are skipped, and no request is made for them.
            if (cachedFragments.containsKey(position)) {
                AutoInvestPlanManagementFragment fragment = cachedFragments.get(position);
                fragment.requestIfNoData();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onRefresh() {
    }

}
