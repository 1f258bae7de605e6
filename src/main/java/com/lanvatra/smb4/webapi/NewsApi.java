/*
 * Declares the two news calls under /News: a paged title list filtered by news type, and one
 * item's content fetched by its id. Both take version and format as explicit arguments rather than
 * fixing them in the path. Both report through the request, error and response listeners in that
 * order and return nothing. The content call is still typed as a MobileApiPageBase of
 * NewsContentBean, the same paged wrapper the title list uses, so the caller reads the content out
 * of that wrapper.
 */
package com.lanvatra.smb4.webapi;

import com.lanvatra.smb4.webapi.bean.MobileApiPageBase;
import com.lanvatra.smb4.webapi.bean.newsapi.NewsContentBean;
import com.lanvatra.smb4.webapi.bean.newsapi.NewsTitleBean;
import com.solnorel.legolas.annotation.Api;
import com.solnorel.legolas.annotation.Description;
import com.solnorel.legolas.annotation.GET;
import com.solnorel.legolas.annotation.Query;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

@Api("/News")
@Description("数米 新闻资讯 API，MobileApi")
public interface NewsApi {

    /**
     * 获得新闻标题
     *
     * @param version            版本
     * @param format             数据返回格式
     * @param newstype           新闻类型
     * @param pageno             第几页
     * @param applyrecordno      记录行数
     */
    @Description("获得新闻标题")
    @GET("NewsTitle.ashx")
    public abstract void getNewsTitle(@Query("version") double version,
                                      @Query("format") String format,
                                      @Query("newstype") int newstype,
                                      @Query("pageno") int pageno,
                                      @Query("applyrecordno") int applyrecordno,
                                      OnRequestListener onRequestListener,
                                      OnErrorListener onErrorListener,
                                      OnResponseListener<MobileApiPageBase<NewsTitleBean>> onResponseListener);

    /**
     * 获得新闻内容
     *
     * @param version            版本
     * @param format             数据返回格式
     * @param newsId             新闻id
     */
    @Description("获得新闻内容")
    @GET("NewsContent.ashx")
    public abstract void getNewsContent(@Query("version") double version,
                                        @Query("format") String format,
                                        @Query("id") String newsId,
                                        OnRequestListener onRequestListener,
                                        OnErrorListener onErrorListener,
                                        OnResponseListener<MobileApiPageBase<NewsContentBean>> onResponseListener);
}
