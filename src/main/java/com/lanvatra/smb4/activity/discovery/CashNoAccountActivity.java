/*
 * Hosts a CashNoAccountFragment in the frame layout and, once a login is reported, sends the user
 * onward: a user whose current account is not opened goes to the fund-account opening flow, any
 * other user goes to the cash list screen. Registering itself as login listener happens after
 * injection, together with setNeedLock(true).
 */
package com.lanvatra.smb4.activity.discovery;

import android.content.Intent;
import android.view.View;

import com.lanvatra.smb4.activity.cash.CashListActivityV48_;
import com.lanvatra.smb4.base.BaseAppActivity;
import com.lanvatra.smb4.fragments.cash.CashNoAccountFragment;
import com.lanvatra.smb4.fundtrading.SeltadexFundTradingHelper;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.receivers.OnLoginListener;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_frame)
public class CashNoAccountActivity extends BaseAppActivity implements OnLoginListener {
    @Override
    protected void initActionBar() {
        super.initActionBar();

        // The back arrow in the action bar only finishes this activity; it does not start any
        // other screen.
        setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CashNoAccountActivity.this.finish();
                    }
                });
    }

    @AfterInject
    protected void initAfterInject() {
        setNeedLock(true);
        setOnLoginListener(this);
    }

    @AfterViews
    protected void initAfterViews() {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, new CashNoAccountFragment()).commit();
    }

    @Override
    public void onLogin() {
        // Routing depends only on isOpenAccount() of the user returned by SmbUserManager at the
        // moment onLogin runs.
        if (!SmbUserManager.getInstance().getCurrentUser().isOpenAccount()) {
            // not open fund account
            SeltadexFundTradingHelper.doOpenFundAcco(this);
        } else {
            // open fund account already
            startActivity(new Intent(this, CashListActivityV48_.class));
        }

        // Finishing in both branches takes this screen off the back stack, so pressing back on the
        // next screen does not return here.
        finish();
    }

    @Override
    public void onLogout() {

    }
}
