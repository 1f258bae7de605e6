/*
 * Declares the lending-project calls under this interface's base path: a paged project list, plus
 * a borrower disclosure and a project summary that are each keyed by a project id. Listener order
 * and parameter spelling differ between the methods.
 */
package com.lanvatra.smb4.webapi;

import com.lanvatra.smb4.webapi.bean.p2p.BorrowerBean;
import com.lanvatra.smb4.webapi.bean.p2p.P2PListBean;
import com.lanvatra.smb4.webapi.bean.xinhehui.XinHeHuiPrjSummaryBean;
import com.solnorel.legolas.annotation.Api;
import com.solnorel.legolas.annotation.Description;
import com.solnorel.legolas.annotation.GET;
import com.solnorel.legolas.annotation.Query;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

@Api("/Xinhehui")
public interface P2PApi {
    /**
     * Takes the response listener before the error listener and no request listener, the same
     * order as getProjectList.
     */
    @Description("获取p2p借款人公示信息")
    @GET("/GetBorrower")
    void getBorrower(@Query("prjid") String prjid, OnResponseListener<BorrowerBean> onResponseListener, OnErrorListener onErrorListener);

    /**
     * The paging names here are camelCase pageSize and pageNo, not the pageno and applyrecordno
     * used in the other interfaces.
     */
    @Description("获取p2p")
    @GET("/ProjectList")
    void getProjectList(@Query("pageSize")int pageSize,@Query("pageNo")int pageNo,OnResponseListener<P2PListBean> onResponseListener,OnErrorListener onErrorListener);

    /**
     * Uses the request, error, response listener order. Its parameter is spelled prjId while
     * getBorrower sends prjid, and each spelling is the parameter name sent.
     */
    @Description("鑫合汇项目概况")
    @GET("/ProjectSummary")
    public abstract void getProjectSummary(@Query("prjId")String prjId,
                                           OnRequestListener onRequestListener,
                                           OnErrorListener onErrorListener,
                                           OnResponseListener<XinHeHuiPrjSummaryBean> onResponseListener);
}
