/*
 * Declares one multipart POST to /report, on an interface whose @Api value is /v2. It uploads a
 * prebuilt RequestBody and reports back through a LegolasListener typed with String for both type
 * arguments.
 */
package com.lanvatra.smb4.webapi;

import com.solnorel.legolas.annotation.Api;
import com.solnorel.legolas.annotation.Body;
import com.solnorel.legolas.annotation.Description;
import com.solnorel.legolas.annotation.Multipart;
import com.solnorel.legolas.annotation.POST;
import com.solnorel.legolas.listener.LegolasListener;
import com.solnorel.legolas.mime.RequestBody;

@Api("/v2")
@Description("数米宝日志提交API")
public interface SmbLogApi {

    @Description("提交日志")
    @POST("/report")
    @Multipart
    public void postReportLog(@Body RequestBody body, LegolasListener<String, String> listener);
}
