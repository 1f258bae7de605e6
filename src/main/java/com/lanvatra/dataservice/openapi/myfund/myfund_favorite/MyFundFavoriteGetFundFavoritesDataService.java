/*
 * Describes a user-level call under ServiceTag.OpenApi_Myfund at
 * /myfund_favorite.getfundfavorites. It takes no Param class, and its result type is a list of
 * MyFundFavoriteBean.
 */
package com.lanvatra.dataservice.openapi.myfund.myfund_favorite;

import android.content.Context;

import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.myfund.beans.MyFundFavoriteBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 获取自选基金列表
 *
 */
@Deprecated
public class MyFundFavoriteGetFundFavoritesDataService extends
        OpenApiDataServiceBase {

    public static MyFundFavoriteGetFundFavoritesDataService create(Context context) {
        return new MyFundFavoriteGetFundFavoritesDataService(context);
    }

    protected MyFundFavoriteGetFundFavoritesDataService(Context context) {
        super(ServiceTag.OpenApi_Myfund, ApiLevel.Level_User, context);
    }

    @Override
    protected String getResouceURI() {
        return "/myfund_favorite.getfundfavorites";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        // An anonymous TypeToken subclass keeps the generic List<MyFundFavoriteBean> type, which a
        // class literal would lose to erasure. This is why the method returns Object rather than
        // Class.
        return new TypeToken<List<MyFundFavoriteBean>>() {
        }.getType();
    }

}
