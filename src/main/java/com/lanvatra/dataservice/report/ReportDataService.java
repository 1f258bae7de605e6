/*
 * Serializes a log report bean to JSON and posts it asynchronously to a fixed report endpoint
 * through the inherited httpClient. synchronizeSend makes this blocking: it holds the shared mutex
 * while posting, then waits on it until SendHandler notifies it on success or failure, or until 20
 * seconds pass.
 */
package com.lanvatra.dataservice.report;

import android.content.Context;

import com.lanvatra.dataservice.DataServiceBase;
import com.lanvatra.smb4.webapi.bean.report.LogReportBean;
import com.google.myjson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;

import org.acra.sender.ReportSenderException;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class ReportDataService extends DataServiceBase {

    private Context context;

    /**
     * Monitor shared by synchronizeSend and SendHandler; the waiting caller and the response
     * callbacks meet only through it.
     */
    private Object mutex;

    public static ReportDataService create(Context context) {
        return new ReportDataService(context);
    }

    public ReportDataService(Context context) {
        this.context = context;

        mutex = new Object();
    }

    /**
     * Send is started while the mutex is held, so a callback cannot notify until wait() has
     * released the monitor, and the notification is not lost. An interrupt or the timeout simply
     * ends the wait, and nothing tells the caller whether the post succeeded.
     */
    public void synchronizeSend(LogReportBean logReport) throws ReportSenderException {
        synchronized (mutex) {
            send(logReport);
            try {
                // 1000 * 20 = 20000 ms upper bound on the wait.
                mutex.wait(1000 * 20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void send(LogReportBean logRecord) throws ReportSenderException {

        // A null report is rejected before any JSON or request is built.
        if (logRecord == null)
            throw new ReportSenderException("发送参数错误", new InvalidAlgorithmParameterException());

        String content = new Gson().toJson(logRecord);
        System.err.println(content);

        try {
            HttpEntity entity = new StringEntity(content, "UTF-8");
            String url = "http://log.server.example/v2/report";
            // The request completes later on the client's callback path, and SendHandler receives
            // the outcome.
            httpClient.post(context, url, entity, "application/json;charset=utf-8", new SendHandler());
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, nothing is posted, so a synchronizeSend caller waits the full 20
            // seconds.
            e.printStackTrace();
        }
    }

    class SendHandler extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, String response) {
            // Only the response body is passed to the base handler; the status code is dropped.
            super.onSuccess(response);

            try {
                // 唤醒 synchronizeSend 中等待的线程
                synchronized (mutex) {
                    mutex.notify();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // Failure also notifies, so a blocked synchronizeSend returns as soon as the request
            // fails instead of waiting out the timeout.
            super.onFailure(error, content);

            try {
                synchronized (mutex) {
                    mutex.notify();
                }
            } catch (Exception e) {

            }
        }
    }
}
