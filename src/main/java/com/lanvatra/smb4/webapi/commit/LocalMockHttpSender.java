/*
 * Singleton mock HTTP sender whose makeKey drops the query string, so a stored mock matches a
 * request by method and path whatever its parameters.
 */
package com.lanvatra.smb4.webapi.commit;

import android.text.TextUtils;

import com.solnorel.legolas.httpsender.MockHttpSender;

public class LocalMockHttpSender extends MockHttpSender {

    private static LocalMockHttpSender instance;
    
    public static LocalMockHttpSender getInstance(){
        if(instance == null)
            instance = new LocalMockHttpSender();
        return instance;
    }
    
    private LocalMockHttpSender(){
        
    }
    
    @Override
    protected String makeKey(String method, String url){
        String urlStr = "";
        if(!TextUtils.isEmpty(url)){
            if(url.indexOf("?")>=0){
                urlStr = url.substring(0, url.lastIndexOf("?"));
            }else{
                urlStr = url;
            }
        }
        return String.format("%s_%s", method,urlStr);
    }
}
