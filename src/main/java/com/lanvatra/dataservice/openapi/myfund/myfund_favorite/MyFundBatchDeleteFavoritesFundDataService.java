/*
 * Describes an Open API call under ServiceTag.OpenApi_Myfund at ApiLevel.Level_User, on the path
 * /myfund_favorite.deletefundfavorites, with a result read as MyFundResultDataBean. Instances come
 * from create, since the constructor is protected. Param stores the fund codes as one JSON array
 * string under the fundCodes tag, built by setFundCodesList.
 */
package com.lanvatra.dataservice.openapi.myfund.myfund_favorite;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.myfund.beans.MyFundResultDataBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MyFundBatchDeleteFavoritesFundDataService extends
        OpenApiDataServiceBase {

    public static MyFundBatchDeleteFavoritesFundDataService create(Context context) {
        return new MyFundBatchDeleteFavoritesFundDataService(context);
    }

    protected MyFundBatchDeleteFavoritesFundDataService(Context context) {
        super(ServiceTag.OpenApi_Myfund, ApiLevel.Level_User, context);
    }

    @Override
    protected String getResouceURI() {
        return "/myfund_favorite.deletefundfavorites";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return MyFundResultDataBean.class;
    }

    public static class Param {
        @DataContentTag("fundCodes")
        public String Codes;

        /**
         * 设置基金代码列表
         *
         * @param codes 基金代码列表
         */
        public void setFundCodesList(List<String> codes) {
            FundCodes fundcodes = new FundCodes();
            fundcodes.codeList.addAll(codes);
            // Codes is replaced on every call, so only the latest list counts. For example, 000001
            // and 000002 give ["000001","000002"], while an empty list gives []. A null list makes
            // addAll throw before Codes changes.
            Codes = fundcodes.toString();
        }

        class FundCodes {
            List<String> codeList = new ArrayList<String>();

            @Override
            public String toString() {
                return new Gson().toJson(codeList);
            }

        }

    }

}
