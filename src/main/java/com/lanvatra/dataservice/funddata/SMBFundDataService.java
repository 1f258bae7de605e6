/*
 * Base for services on the fund data server; it fixes the tag to SMBFundDataServer so getApiURL
 * returns Shumibao3_Pc_Api.
 */
package com.lanvatra.dataservice.funddata;

import android.content.Context;

/**
 * 数米宝数据服务
 */
@Deprecated
public abstract class SMBFundDataService extends FundDataServiceBase {
    protected SMBFundDataService(Context context) {
        super(ServerTag.SMBFundDataServer, context);
    }
}
