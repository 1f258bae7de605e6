/*
 * Fetches a project's status through the TradeOpenApi client and drives the shared loading,
 * error-retry and hide states around that request. onCreate must run before getProductStatus,
 * because it creates the client. The request reports its start, its failure and its success to
 * three listeners. Success goes to this fragment's onResponse, so subclasses can override it and
 * add their own view updates.
 */
package com.lanvatra.smb4.fragments.xinhehui;

import android.os.Bundle;
import android.view.View;

import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.webapi.TradeOpenApi;
import com.lanvatra.smb4.webapi.bean.xinhehui.XinHeHuiPrjStatusBean;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

public class XinHeHuiBaseFragment extends BaseFragment implements OnResponseListener<XinHeHuiPrjStatusBean> {

    /**
     * Created once in onCreate and null before that, so no status request can be made earlier.
     */
    private TradeOpenApi tradeOpenApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Legolas legolas = Legolas.getBindLegolas(getActivity().getApplication());
        tradeOpenApi = legolas.newInstance(getActivity(), TradeOpenApi.class);
    }

    /**
     * 心合汇，查询之前的状态
     *
     * @param prjId
     */
    protected void getProductStatus(final String prjId) {
        // Request start shows the loading view. A failure shows the result view, whose click
        // reissues the same request with the same prjId, so the user can retry any number of
        // times.
        tradeOpenApi.getProductStatus(prjId, new OnRequestListener() {
            @Override
            public void onRequest(Request request) {
                showBaseLoading();
            }
        }, new OnErrorListener() {
            @Override
            public void onError(LegolasException exception) {
                // The retry view is only shown when canContinue() returns true; otherwise the
                // failure is dropped silently.
                if (canContinue()) {
                    showBaseResult(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getProductStatus(prjId);
                        }
                    });
                }
            }
        }, this);
    }


    @Override
    public void onResponse(XinHeHuiPrjStatusBean xinHeHuiPrjStatusBean) {
        // The subclass overrides call this first, so the loading or result view is hidden before
        // they fill their own views.
        if (canContinue()) {
            hideBaseLoadingOrResult();
        }
    }
}
