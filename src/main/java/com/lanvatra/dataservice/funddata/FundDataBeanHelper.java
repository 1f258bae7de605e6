/*
 * Reports a fund data bean as empty when it is null or its TotalRecords is zero.
 */
package com.lanvatra.dataservice.funddata;

import com.lanvatra.dataservice.funddata.beans.MobileFundDataBean;

public class FundDataBeanHelper {

    public static boolean isNil(MobileFundDataBean bean){
        if(bean ==null)return true;
        if(bean.TotalRecords ==0) return true;
        return false;

    }


}
