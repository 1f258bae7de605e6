/*
 * Declares the message-centre endpoints under the @Api path for the annotation-driven request
 * library imported here: paged listing and unread count are sent as GET query parameters, and
 * marking read or deleting as form-encoded POST fields. Each method returns void, and its result
 * comes back through the response listener passed in. Only the paged listing also takes request
 * and error listeners.
 */
package com.lanvatra.smb4.webapi;

import com.lanvatra.smb4.webapi.bean.MessageApiBase;
import com.lanvatra.smb4.webapi.bean.messageapi.MessageCount;
import com.lanvatra.smb4.webapi.bean.messageapi.MessageInfo;
import com.solnorel.legolas.annotation.Api;
import com.solnorel.legolas.annotation.Description;
import com.solnorel.legolas.annotation.Field;
import com.solnorel.legolas.annotation.FormUrlEncoded;
import com.solnorel.legolas.annotation.GET;
import com.solnorel.legolas.annotation.POST;
import com.solnorel.legolas.annotation.Query;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

/**
 * 用户消息. installTime (yyyy-MM-dd) 之前的消息不返回也不计数; ids 为逗号分隔的消息ID.
 */
@Api("/Message")
@Description("消息中心API")
public interface MessageApi {

    /**
     * pageIndex 从0开始; type 为空表示全部消息.
     */
    @Description("分页获取用户消息")
    @GET("/GetUserMessages")
    void GetUserMessages(@Query("userId") int userId,
                         @Query("pageIndex") int pageIndex,
                         @Query("pageSize") int pageSize,
                         @Query("installTime") String installTime,
                         @Query("type") String type,
                         OnRequestListener onRequestListener,
                         OnErrorListener onErrorListener,
                         OnResponseListener<MessageInfo> onResponseListener);

    /**
     * Takes only a response listener, unlike the paged call. The count leaves out messages dated
     * before installTime.
     */
    @Description("未读消息条数")
    @GET("/GetUnreadMessageCount")
    void GetUnreadMessageCount(@Query("userId") int userId,
                               @Query("installTime") String installTime,
                               OnResponseListener<MessageCount> onResponseListener);

    /**
     * ids is one comma-separated string, so a single call can mark several messages read; for
     * example "12,15,20" covers three.
     */
    @Description("标记消息为已读")
    @FormUrlEncoded
    @POST("/UserReadMessage")
    void UserReadMessage(@Field("userId") int userId,
                         @Field("ids") String ids,
                         OnResponseListener<MessageApiBase> onResponseListener);

    /**
     * Same shape as the read call: join several ids with commas to delete them in one request.
     */
    @Description("删除消息")
    @FormUrlEncoded
    @POST("/UserDeleteMessages")
    void UserDeleteMessages(@Field("userId") int userId,
                            @Field("ids") String ids,
                            OnResponseListener<MessageApiBase> onResponseListener);
}
