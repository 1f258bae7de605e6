/*
 * Records each HTTP call as a RequestRecord and stores the records in SQLite on a background
 * thread. beforeCall creates a record and queues it. afterCall or cancelCall completes that same
 * record and passes it to saveRecord, which queues it again and schedules run only if no run is
 * pending. run waits a minute, then drains the shared queue into the DAO with createOrUpdate,
 * re-queuing failed writes within the same run.
 */
package com.lanvatra.smb4.webapi.commit;

import android.content.Context;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.smb4.orm.DatabaseHelper;
import com.lanvatra.smb4.orm.RequestRecord;
import com.google.myjson.Gson;
import com.google.myjson.GsonBuilder;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.DatabaseConnection;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.Profiler;
import com.solnorel.legolas.mime.ResponseBody;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Savepoint;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequestProfiler implements Profiler<RequestRecord>, Runnable {
    private static Logger logger = LoggerFactory.getLogger(RequestProfiler.class);
    private final static String DEFAULT_CHARSET = "UTF-8";
    /**
     * Largest response body length whose text is stored: 2 * 1024 * 1024 = 2097152; longer bodies
     * get a placeholder instead.
     */
    private final static long MAX_LENGTH = 1024 * 1024 * 2;//2M
    private final static String THREAD_NAME = "RequestRecord save to SQLite";
    /**
     * Seconds run waits before draining, so records from calls finished during that minute are
     * saved in one batch.
     */
    private final static long TIMEOUT = 60;
    private final Context context;
    private final DatabaseHelper helper;
    private final Dao<RequestRecord, String> dao;
    private final Gson gson;
    /**
     * Shared between the calling threads and the save thread, so beforeCall and saveRecord can add
     * records while run polls.
     */
    private final Queue<RequestRecord> queue;
    /**
     * Failure count per record, used only within one run and cleared at its end.
     */
    private final Map<RequestRecord, AtomicInteger> retrySaveMap;
    private final ExecutorService executorService;
    /**
     * True from when a run is submitted until that run finishes its wait, so saveRecord does not
     * submit one run per call.
     */
    private final AtomicBoolean savePending = new AtomicBoolean(false);

    public RequestProfiler(Context context) {
        logger.debug("init...");
        this.context = context;
        this.helper = OpenHelperManager.getHelper(this.context, DatabaseHelper.class);
        this.dao = helper.getDao(RequestRecord.class);
        this.gson = new GsonBuilder().create();
        this.queue = new ConcurrentLinkedQueue<RequestRecord>();
        this.retrySaveMap = new ConcurrentHashMap<RequestRecord, AtomicInteger>();
        // A single thread, so two runs never drain the queue at the same time.
        this.executorService = Executors.newSingleThreadExecutor();
    }

    /**
     * Captures the request data and start time, queues the unfinished record and returns it; the
     * caller hands it back to afterCall or cancelCall.
     */
    @Override
    public RequestRecord beforeCall(Request request) {
        logger.debug("beforeCall:{}", request.getUrl());
        RequestRecord record = new RequestRecord();
        try {
            // If the URL does not parse, the host is left unset and the record is still kept.
            record.setHost(new URL(request.getUrl()).getHost());
        } catch (MalformedURLException e) {
        }
        record.setUuid(request.getUuid());
        record.setDescription(request.getDescription());
        record.setMethod(request.getMethod());
        record.setRequest(request.getUrl());
        record.setHeaders(gson.toJson(request.getHeaders()));
        record.setStartTime(AndroidHelper.getNetworkTime());
        record.setFinish(false);
        queue.add(record);
        return record;
    }

    @Override
    public void afterCall(Response response, LegolasException exception, long usingTime, RequestRecord before) {
        if (before != null) {
            logger.debug("afterCall:{}", before.getRequest());
            before.setFinish(true);
            before.setCancel(false);
            before.setSuccess(exception == null);
            before.setEndTime(AndroidHelper.getNetworkTime());
            // Duration in milliseconds, e.g. a start of 1000 and an end of 1350 give 350.
            before.setSpend(before.getEndTime().getTime() - before.getStartTime().getTime());
            // The response fields are filled only when there is a response.
            if (response != null) {
                before.setResponseStatus(Integer.toString(response.getStatus()));
                before.setResponseHeaders(gson.toJson(response.getHeaders()));
                ResponseBody responseBody = response.getBody();
                // A length of 0 or less, or above 2097152, stores the placeholder text without
                // reading the body.
                if (responseBody == null || responseBody.length() <= 0 || responseBody.length() > MAX_LENGTH) {
                    before.setResponse("is null or too long");
                } else {
                    String charset = Response.parseCharset(response.getHeaders(), DEFAULT_CHARSET);
                    try {
                        String responseString = new String(Response.streamToBytes(response.getBody().read()), charset);
                        before.setResponse(responseString);
                    } catch (UnsupportedEncodingException e) {
                        before.setRemark("read Response has UnsupportedEncodingException");
                    } catch (IOException e) {
                        before.setRemark("read Response has IOException");
                    }
                }
            }
            //异步方式保存
            saveRecord(before);
        }
    }

    /**
     * Marks the record as finished, cancelled and unsuccessful, sets no response fields, and saves
     * it the same way afterCall does.
     */
    @Override
    public void cancelCall(RequestRecord before) {
        if (before != null) {
            logger.debug("cancelCall:{}", before.getRequest());
            before.setFinish(true);
            before.setCancel(true);
            before.setSuccess(false);
            before.setEndTime(AndroidHelper.getNetworkTime());
            before.setSpend(before.getEndTime().getTime() - before.getStartTime().getTime());
            saveRecord(before);
        }
    }

    private void saveRecord(RequestRecord before) {
        queue.add(before);
        // schedule a save run unless one is already pending
        if (savePending.compareAndSet(false, true)) {
            executorService.submit(this);
        }
    }

    @Override
    public void run() {
        Thread.currentThread().setName(THREAD_NAME);
        try {
            TimeUnit.SECONDS.sleep(TIMEOUT);
        } catch (InterruptedException e) {
        }
        // Cleared before draining, so a record saved during the drain schedules a fresh run, which
        // the single thread starts after this one ends.
        savePending.set(false);
        logger.debug("SaveRecord start...");
        DatabaseConnection connection = null;
        Savepoint savepoint = null;
        RequestRecord poll = queue.poll();
        while (poll != null) {
            try {
                // The connection and savepoint are opened only at the first record, so an empty
                // queue opens nothing.
                if (connection == null) {
                    connection = dao.getConnectionSource().getReadWriteConnection();
                    savepoint = connection.setSavePoint("SaveRecordStart");
                }
                dao.createOrUpdate(poll);
            } catch (Throwable throwable) {
                AtomicInteger retryTime = retrySaveMap.get(poll);
                if (retryTime == null) {
                    retryTime = new AtomicInteger(0);
                    retrySaveMap.put(poll, retryTime);
                }
                retryTime.getAndIncrement();
                // A record is re-added after each of its first five failures, so it is tried up to
                // six times in one run; the sixth failure makes the count 6 and drops it.
                if (retryTime.get() <= 5) {
                    queue.add(poll);
                }
            }
            poll = queue.poll();
        }
        if (connection != null) {
            try {
                // Commits everything written in this run against the savepoint taken before the
                // first write; a failing commit is ignored.
                connection.commit(savepoint);
            } catch (Throwable throwable) {/*swallow*/
            }
        }
        logger.debug("SaveRecord finish.");
        retrySaveMap.clear();
    }
}
