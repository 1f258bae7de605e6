/*
 * Base for services on the mobile host; it fixes the server tag to SMBMobileServer so getApiURL
 * returns Shumibao3_Mobile_Api.
 */
package com.lanvatra.dataservice.funddata;

import android.content.Context;

@Deprecated
public abstract class MobileFundDataService extends FundDataServiceBase {
    protected MobileFundDataService(Context context) {
        super(ServerTag.SMBMobileServer, context);
    }

}
