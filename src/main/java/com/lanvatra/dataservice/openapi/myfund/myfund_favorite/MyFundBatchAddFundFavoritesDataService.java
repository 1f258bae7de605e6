/*
 * Describes an Open API call under ServiceTag.OpenApi_Myfund at ApiLevel.Level_User, on the path
 * /myfund_favorite.addfundfavorites, with a result read as MyFundResultDataBean. Instances come
 * from create, which wraps the protected constructor. A caller fills a Param through
 * addFundCodesList, which turns the code list into one JSON array string held under the fundCodes
 * tag.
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
public class MyFundBatchAddFundFavoritesDataService extends OpenApiDataServiceBase {

    public static MyFundBatchAddFundFavoritesDataService create(Context context) {
        return new MyFundBatchAddFundFavoritesDataService(context);
    }

    protected MyFundBatchAddFundFavoritesDataService(Context context) {
        super(ServiceTag.OpenApi_Myfund, ApiLevel.Level_User, context);
    }

    @Override
    protected String getResouceURI() {
        return "/myfund_favorite.addfundfavorites";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return MyFundResultDataBean.class;
    }

    public static class Param {
        @DataContentTag("fundCodes")
        public String Codes;

        /**
         * 添加基金代码列表
         *
         * @param codes 基金代码列表
         */
        public void addFundCodesList(List<String> codes) {
            FundCodes fundcodes = new FundCodes();
            fundcodes.codeList.addAll(codes);
            // Each call builds a fresh FundCodes, so Codes holds only the latest list, not a
            // union. For example, a list of 000001 and 000002 becomes ["000001","000002"], and an
            // empty list becomes []. A null list makes addAll throw.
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
