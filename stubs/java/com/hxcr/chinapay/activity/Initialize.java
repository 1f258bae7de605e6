// Stand-in for the ChinaPay (UnionPay) payment plugin's entry activity (com.hxcr.chinapay, no registry
// serves it): payment is not rebuilt, so it records a failed result for the caller and closes.
package com.hxcr.chinapay.activity;

import android.app.Activity;
import android.os.Bundle;

import com.hxcr.chinapay.util.CPGlobaInfo;

public class Initialize extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CPGlobaInfo.payResult = "<respCode>9999</respCode><respDesc>银联支付插件不可用</respDesc>";
        finish();
    }
}
