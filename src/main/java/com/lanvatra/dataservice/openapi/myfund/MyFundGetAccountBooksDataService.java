/*
 * Declares the Myfund service at user API level for "/myfund.getaccountbooks", whose result is
 * read as a list of MyFundAccountBookInfoBean; the nested Param type carries one accountBookId
 * value for the request content.
 */
package com.lanvatra.dataservice.openapi.myfund;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.smb4.webapi.bean.virtualbookapi.MyFundAccountBookInfoBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MyFundGetAccountBooksDataService extends OpenApiDataServiceBase {


    public static class Param {
        @DataContentTag("accountBookId")
        public String AccountBookId;
    }

    public static MyFundGetAccountBooksDataService create(Context context){
        return new MyFundGetAccountBooksDataService(context);
    }

    protected MyFundGetAccountBooksDataService(Context context) {
        super(ServiceTag.OpenApi_Myfund, ApiLevel.Level_User, context);
    }

    @Override
    protected String getResouceURI() {
        return "/myfund.getaccountbooks";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        // An anonymous TypeToken subclass keeps the List element type that erasure would drop from
        // List.class, which is why this hook returns a Type here instead of a Class.
        return new TypeToken<List<MyFundAccountBookInfoBean>>(){}.getType();
    }
}
