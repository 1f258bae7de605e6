/*
 * Shows one news article by id in a WebView. @AfterInject obtains NewsApi before @AfterViews
 * configures the WebView and requests the content, so newsApi is ready when loadData runs. A
 * successful response fills an HTML template from assets with the article fields and loads it. A
 * custom action bar provides back plus two buttons that step the font by 2 within 10..24. Download
 * links open externally only for market: and tel: schemes or hosts ending in HOST_SUFFIX.
 */
package com.lanvatra.smb4.activity.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.smb4.activity.SmbMainActivityV5_;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.webapi.NewsApi;
import com.lanvatra.smb4.webapi.bean.MobileApiPageBase;
import com.lanvatra.smb4.webapi.bean.newsapi.NewsContentBean;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基金资讯详情Activity
 */
@EActivity(R.layout.activity_news_content)
public class NewsContentActivity extends BaseCustomActionBarActivity implements DownloadListener,
        OnErrorListener, OnRequestListener, OnResponseListener<MobileApiPageBase<NewsContentBean>>,
        View.OnClickListener {

    private static Logger logger = LoggerFactory.getLogger(NewsContentActivity.class);
    /**
     * Matched with endsWith on the URL host, so "a.newsportal.example" matches but a bare
     * "newsportal.example" does not, because of the leading dot.
     */
    private static String HOST_SUFFIX = ".newsportal.example";
    /**
     * Starting from 16 with steps of 2, four increases reach this bound.
     */
    private static final int MAX_FONT_SIZE = 24;
    /**
     * Starting from 16, three decreases reach this bound.
     */
    private static final int MIN_FONT_SIZE = 10;
    @Extra("newsId")
    protected int newsId;
    /**
     * When true, leaving through the home option starts the main activity before finishing.
     */
    @Extra("goMainActivity")
    protected boolean goMainActivity;
    @ViewById(R.id.webview)
    protected WebView webview;
    protected NewsApi newsApi;

    private TextView mTvActionBarTitle;
    private ImageButton mTvActionBarBack, mImgBtnActionBarRight, mImgBtnActionBarRightII;

    private int currFontSize = 16;

    /**
     * 设置ActionBar的按钮
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        ActionBar actionBar = getSupportActionBar();
        // Without an action bar the button fields stay null, which is why showActionMenu
        // null-checks them.
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.layout_actionbar_fundfilter);
            View mViewCustomView = actionBar.getCustomView();
            mTvActionBarTitle = (TextView) mViewCustomView.findViewById(R.id.tv_actionbar_title);

            mTvActionBarBack = (ImageButton) mViewCustomView.findViewById(R.id.imgbtn_actionbar_left);
            mTvActionBarBack.setOnClickListener(this);

            mImgBtnActionBarRight = (ImageButton) mViewCustomView.findViewById(R.id.imgbtn_actionbar_right);
            mImgBtnActionBarRightII = (ImageButton) mViewCustomView.findViewById(R.id.imgBtn_actionbar_right_II);
            // Both font buttons route to onClick and are told apart by view id.
            mImgBtnActionBarRight.setOnClickListener(this);
            mImgBtnActionBarRightII.setOnClickListener(this);
            mImgBtnActionBarRight.setImageResource(R.drawable.news_font_add);
            mImgBtnActionBarRightII.setImageResource(R.drawable.news_font_sub);
            mTvActionBarTitle.setText(getTitle());
            setDisplayActionBarTitle(true);
        }
    }

    /**
     * 初始化api
     */
    @AfterInject
    protected void initAfterInjection() {
        setNeedLock(false);
        logger.trace("initAfterInjection");
        Legolas legolas = Legolas.getBindLegolas(getApplication());
        // The API instance is bound to this activity and used by loadData.
        newsApi = legolas.getInstanceByBindOrNew(this, NewsApi.class);
    }

    /**
     * 设置webview
     */
    @AfterViews
    protected void initAfterViews() {
        logger.trace("initAfterViews");
        // Prefixes the client agent, giving "news_webview/<client agent>".
        String userAgent = String.format("news_webview/%s", AndroidHelper.getClientUserAgent(this));
        logger.debug(userAgent);
        webview.getSettings().setUserAgentString(userAgent);

        // Default and fixed-width sizes are kept equal here and on every button press.
        webview.getSettings().setDefaultFontSize(currFontSize);
        webview.getSettings().setDefaultFixedFontSize(currFontSize);

        webview.setDownloadListener(this);
        loadData(false);
    }

    /**
     * 加载数据
     * 
     * @param isRetry
     */
    protected void loadData(boolean isRetry) {
        // Sends the id as a string. This activity is the request, error and response listener, so
        // onRequest shows loading and then onError or onResponse runs.
        newsApi.getNewsContent(1.0, "json", newsId + "", this, this, this);
    }

    /**
     * 显示字体按钮
     */
    private void showActionMenu() {
        // At 24 only the increase button is hidden and at 10 only the decrease button. Stepping
        // back inside the range, e.g. 24 to 22, makes both visible again.
        if (currFontSize >= MAX_FONT_SIZE) {
            if (mImgBtnActionBarRight != null) {
                mImgBtnActionBarRight.setVisibility(View.GONE);
            }
        } else if (currFontSize <= MIN_FONT_SIZE) {
            if (mImgBtnActionBarRightII != null) {
                mImgBtnActionBarRightII.setVisibility(View.GONE);
            }
        } else {
            if (mImgBtnActionBarRight != null) {
                mImgBtnActionBarRight.setVisibility(View.VISIBLE);
            }
            if (mImgBtnActionBarRightII != null) {
                mImgBtnActionBarRightII.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("InlinedApi")
    @OptionsItem(android.R.id.home)
    protected void goBack() {
        if (goMainActivity) {
            startActivity(new Intent(this, SmbMainActivityV5_.class));
        }
        // finish runs in both cases, so the main activity, when started, replaces this screen.
        finish();
    }

    /**
     * 将新闻内容写入到html
     * 
     * @param bean
     */
    protected void readhtml(NewsContentBean bean) {
        String mimeType = "text/html";
        String encoding = "UTF-8";
        // 读取html文件
        AssetManager am = getAssets();
        try {
            // 打开网页的模版
            InputStream is = am.open("news/news.html");
            // The whole template is read into bytes before decoding as UTF-8, so multi-byte
            // characters are never split at a 1024-byte buffer boundary.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            is.close();
            String html = new String(bos.toByteArray(), encoding);
            bos.close();
            // 替换模版中的内容
            html = html.replace("###title###", bean.getTitle()).replace("###time###", bean.getNewsdate())
                    .replace("###newssource###", bean.getNewssource()).replace("###content###", bean.getNewscontent());
            // A null base URL makes the page load as about:blank, so relative links in the
            // template have no server base.
            webview.loadDataWithBaseURL(null, html, mimeType, encoding, null);
        } catch (Exception e) {
            logger.error("load html fail", e);
        }
    }

    @Override
    public void onRequest(Request request) {
        showBaseLoading();
    }

    @Override
    public void onError(LegolasException exception) {
        // Reacts only while canContinue() holds. The result view's click retries the same request.
        if (canContinue()) {
            showBaseResult(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData(false);
                }
            });
        }
    }

    /**
     * 
     * 检查url的域名是否以指定后缀结尾
     * 
     * @param url
     */
    private boolean chechUrl(String url) {
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            logger.error("chechUrl error uri:{}", url);
        }
        // A parse failure leaves uri null and yields false.
        return uri != null && uri.getHost() != null && uri.getHost().endsWith(HOST_SUFFIX);
    }

    /**
     * 处理网页中的下载链接
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            logger.error("onDownloadStart error uri:{}", url);
        }
        // market: and tel: links go to the system for any host. Other URLs open only when chechUrl
        // accepts the host, and the rest are ignored.
        if (uri != null && (url.startsWith("market://") || url.startsWith("tel:"))) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else if (chechUrl(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    @Override
    public void onResponse(MobileApiPageBase<NewsContentBean> bean) {
        if (canContinue()) {
            if (bean == null || !bean.isSuccess()) {
                showBaseResult();
            } else {
                // Loading is hidden before the content check, so an empty datatable leaves a blank
                // page. Only the first item is rendered.
                hideBaseLoading();
                List<NewsContentBean> contents = bean.getDatatable();
                // 将新闻内容写入到html
                if (contents != null && contents.size() > 0)
                    readhtml(contents.get(0));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.imgbtn_actionbar_left:
            // Unlike goBack, this back button never starts the main activity.
            finish();
            break;
        case R.id.imgbtn_actionbar_right:
            // showActionMenu runs on the new size, e.g. 22 to 24 hides the increase button, and
            // the size is then pushed to the WebView.
            currFontSize += 2;
            showActionMenu();
            webview.getSettings().setDefaultFontSize(currFontSize);
            webview.getSettings().setDefaultFixedFontSize(currFontSize);
            break;
        case R.id.imgBtn_actionbar_right_II:
            currFontSize -= 2;
            showActionMenu();
            webview.getSettings().setDefaultFontSize(currFontSize);
            webview.getSettings().setDefaultFixedFontSize(currFontSize);
            break;
        default:
            break;
        }
    }

}
