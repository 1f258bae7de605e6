/*
 * Pages through promotion banners, one image per ActionBean in the list. Each page is inflated
 * once, kept in a map by position, and reused when the pager asks for that position again, so its
 * image is not reloaded. Images are loaded asynchronously with memory and disk caching and
 * placeholders. Tapping an image opens a promotion screen with an auto-login URL built from the
 * banner's link. Replacing the data clears the view cache, and every item reports POSITION_NONE,
 * so a data change makes the pager rebuild all pages.
 */
package com.lanvatra.smb4.fragments.indexV5.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvatra.smb4.activity.activities.PromotionActivity_;
import com.lanvatra.smb4.fragments.indexV5.bean.ActionBean;
import com.lanvatra.smb4.manager.UrlManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.viewpagerindicator.IconPagerAdapter;

import fund123.com.client2.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IconAdapter extends PagerAdapter implements View.OnClickListener, IconPagerAdapter {
    private static Logger logger = LoggerFactory.getLogger(IconAdapter.class);

    /**
     * Cache from position to inflated page. Entries stay after destroyItem, so a page scrolled
     * away and back is reused.
     */
    private final Map<Integer, View> map = new HashMap<Integer, View>();
    private final Context mContext;
    /**
     * No pages are shown until setmData is called.
     */
    private List<ActionBean> mData;

    public IconAdapter(Context context) {
        mContext = context;
    }

    public List<ActionBean> getmData() {
        return mData;
    }

    public void setmData(List<ActionBean> mData) {
        this.mData = mData;
        // Cached pages hold the old beans in their tags and images, so they are dropped along with
        // the old list.
        map.clear();
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so a plain identity check is
        // enough.
        return view == o;
    }

    @Override
    public int getIconResId(int index) {
        // Every page uses the same dot drawable in the pager indicator.
        return R.drawable.dot;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View v = map.get(position);

        if (v == null) {
            v = View.inflate(mContext, R.layout.imageview_activity, null);
            v.setPadding(0, 0, 0, 0);
            map.put(position, v);

            final ImageView imageView = (ImageView) v.findViewById(R.id.imageview);
            // The bean is stored on the view so the click handler reads it from the view that was
            // tapped instead of capturing the loop position.
            imageView.setTag(mData.get(position));
            imageView.setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            if (v.getId() == R.id.imageview) {
                                ActionBean bean = (ActionBean) v.getTag();

                                //自动登录开启组合串接
                                String url = UrlManager.parseToTradeAutoLoginForActivities(bean.getActivityURL(), "TradeTryLogin");
                                // The promotion screen gets the converted URL, the activity id and
                                // a flag turning on auto-login.
                                Intent intent = new Intent(mContext, PromotionActivity_.class);
                                intent.putExtra("param_url", url);
                                intent.putExtra("param_id", bean.getActivityId());
                                intent.putExtra("param_auto_login", true);
                                mContext.startActivity(intent);
                            }
                        }
                    }
            );
            ImageLoader imageLoader = ImageLoader.getInstance();
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisc(true)
                    .showImageOnLoading(R.drawable.loading_banner)
                    .showImageOnFail(R.drawable.fail_banner)
                    .build();
            // Each loading callback only logs its event; the placeholders cover the loading and
            // failure states.
            imageLoader.displayImage(mData.get(position).getActivityImage(), imageView, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    logger.debug("onLoadingStarted");
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    logger.debug("onLoadingFailed");
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    logger.debug("onLoadingComplete");
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    logger.debug("onLoadingCancelled");
                }
            });
        }
        // A page from the cache is added again here because destroyItem took it out of the
        // container.
        container.addView(v);
        return v;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the page; it stays in the map for reuse.
        container.removeView((View) object);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting no fixed position makes notifyDataSetChanged destroy and recreate every page,
        // which picks up the cleared cache after setmData.
        return POSITION_NONE;
    }

}
