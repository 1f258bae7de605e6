/*
 * Shows the user's account books in a fragment. onResume checks for a logged-in user, and the
 * books are fetched through MyFundGetAccountBooksDataService. The default book, or failing that
 * the first one, is handed to a VirtualBookFragment_ in R.id.frame_layout. The chosen id is kept
 * in accountBookId, which the data callback, the title-bar picker and the activity results all
 * read and write. Request code 9 is the login screen, 1 the settings screen and 2 the book list.
 * The service callback is attached in afterInject, so loadData depends on injection having run
 * first.
 */
package com.lanvatra.smb4.activity.morefunctions.virtualbook;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvatra.dataservice.openapi.IOpenApiDataServiceCallback;
import com.lanvatra.dataservice.openapi.myfund.MyFundGetAccountBooksDataService;
import com.lanvatra.smb4.SmbApplication;
import com.lanvatra.smb4.activity.login.LoginActivity_;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.fragments.virtualbook.VirtualBookFragment_;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.receivers.OnLoginListener;
import com.lanvatra.smb4.webapi.bean.virtualbookapi.MyFundAccountBookInfoBean;

import fund123.com.client2.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.activity_account_book)
public class VirtualBookActivity extends BaseCustomActionBarActivity implements OnLoginListener {
    private static Logger logger = LoggerFactory.getLogger(VirtualBookActivity.class);

    @ViewById(R.id.textViewAccountBookName)
    protected TextView mTvAccountBookName;
    private String accountBookId;
    /**
     * Keyed by account book id and cleared before each successful fetch is copied in, so it only
     * holds books from the latest response.
     */
    protected Map<String, MyFundAccountBookInfoBean> accountBookInfoMap;

    private MyFundGetAccountBooksDataService service;

    /**
     * Lets onResume start a fetch only on the first resume with a logged-in user. Later reloads
     * come from onLogin, the retry handler and the activity results.
     */
    private boolean isFirst = true;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Switches to the custom title bar layout only when a support action bar exists.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            getSupportActionBar().setCustomView(R.layout.view_account_book_title_bar);
        }

    }

    @AfterInject
    protected void afterInject() {
        accountBookInfoMap = new HashMap<String, MyFundAccountBookInfoBean>();
        service = MyFundGetAccountBooksDataService.create(this);
        service.setOpenApiDataServiceCallback(new IOpenApiDataServiceCallback() {

            // On failure, the base result view gets a retry handler that shows loading again and
            // repeats the request.
            @Override
            public void onGetError(int statusCode, String statusDescription, Throwable error, Object sender) {
                showBaseResult(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showBaseLoading();
                        loadData(false);
                    }
                });
                logger.error("request MyFundGetAccountBooksDataService failed: {}:{} => {}", statusCode, statusDescription, error);
            }

            @Override
            public void onGetData(Object result, Object sender) {
                hideBaseLoadingOrResult();
                // The result is cast without a check to a list of beans. Every bean is indexed by
                // id, and each bean flagged default overwrites accountBookId and the title, so
                // with several defaults the last one wins.
                List<MyFundAccountBookInfoBean> beans = (List<MyFundAccountBookInfoBean>) result;

                accountBookInfoMap.clear();
                for (MyFundAccountBookInfoBean bean : beans) {
                    accountBookInfoMap.put(bean.getAccountBookId(), bean);

                    if (bean.isDefault()) {
                        accountBookId = bean.getAccountBookId();
                        changeAccountBookName(bean.getAccountBookName());
                    }
                }
                // Fallback when no book is default and no id was held from before. For example,
                // books [A, B] with neither default select A. Because accountBookId is not cleared
                // first, an id chosen earlier survives a refetch.
                if (TextUtils.isEmpty(accountBookId)) {
                    accountBookId = beans.get(0).getAccountBookId();
                    changeAccountBookName(beans.get(0).getAccountBookName());
                }

                getFragment();
            }
        });
    }

    /**
     * The loading indicator stays up until the first fetch or error callback. Registering as login
     * listener routes onLogin and onLogout to this activity.
     */
    @AfterViews
    protected void afterViews() {
        showBaseLoading();
        setOnLoginListener(this);
    }

    private void changeAccountBookName(String accountBookName) {
        if (mTvAccountBookName != null){
            mTvAccountBookName.setText(accountBookName);
        }
    }

    @Override
    protected void onResume() {
        // With no user, the login screen is started with request code 9, which onLoading handles.
        // With a user, data loads only on the first pass.
        if (!SmbUserManager.getInstance().hasLoginUser()) {
            // 如果没有登录，请求登录
            Intent intent = new Intent(this, LoginActivity_.class);
            startActivityForResult(intent, 9);
        } else {
            // 如果通过了登录，进行数据请求
            if (isFirst) {
                isFirst = false;
                loadData(false);
            }
        }
        super.onResume();
    }

    /**
     * Cancels any pending request on the service before issuing a new one. The isRefresh flag has
     * no effect in this body.
     */
    protected void loadData(boolean isRefresh) {
        service.cancel();
        service.get(null);
    }

    @Click(R.id.actionBarLeft)
    protected void onBack() {
        finish();
    }

    @Click(R.id.actionBarRightCustomImageButtonSettings)
    protected void onClickSettings() {
        Intent intent = new Intent();
        intent.setClass(this, VirtualBookSettingActivity_.class);
        startActivityForResult(intent, 1);
    }

    @Click(R.id.ImageTraingle)
    protected void onClickTopTitle() {
        Bundle bundle = new Bundle();
        // The "pid" extra is what the list activity reads to mark the current book. The same id is
        // also stored on the application instance. The pick comes back in loadPartitionForResult.
        bundle.putString("pid", accountBookId);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, VirtualBookListActivity_.class);
        SmbApplication application = SmbApplication.getInstance();
        application.pid = accountBookId;
        startActivityForResult(intent, 2);
    }

    /**
     * The settings result is not interpreted here. It is passed unchanged to whatever fragment
     * sits in frame_layout, still under request code 1.
     */
    @OnActivityResult(1)
    protected void reloadPartitionForResult(int resultCode, Intent data) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        if (fragment != null) {
            fragment.onActivityResult(1, resultCode, data);
        }
    }

    @OnActivityResult(2)
    protected void loadPartitionForResult(int resultCode, Intent data) {
        // The list returns the picked book under EXTRA.AccountBookId and EXTRA.AccountBookName.
        // When it closes without a pick, data is null, the current id stays, and the fragment is
        // still refreshed.
        if (data != null) {
            accountBookId = data.getStringExtra("EXTRA.AccountBookId");
            changeAccountBookName(data.getStringExtra("EXTRA.AccountBookName"));
        }
        getFragment();
    }

    @OnActivityResult(9)
    protected void onLoading(int result, Intent intent) {
        // A successful login builds or refreshes the fragment with the current accountBookId. Any
        // other result closes this activity.
        if (result == RESULT_OK) {
            getFragment();
        } else {
            finish();
        }
    }

    /**
     * Reuses an existing VirtualBookFragment_ through refreshData(accountBookId, true). Otherwise
     * it creates one with the id under EXTRA.AccountBookId in its arguments and swaps it into
     * frame_layout.
     */
    private void getFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        if (fragment != null && fragment instanceof VirtualBookFragment_) {
            ((VirtualBookFragment_) fragment).refreshData(accountBookId, true);
        } else {
            fragment = new VirtualBookFragment_();
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA.AccountBookId", accountBookId);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment, null).commit();
        }
    }

    @Override
    public void onLogin() {
        // Logging in triggers a fresh fetch, and logging out closes the screen.
        loadData(false);
    }

    @Override
    public void onLogout() {
        finish();
    }
}
