/*
 * Records network calls reported through the Legolas Profiler hooks as RequestRecord rows in
 * SQLite. beforeCall builds a record from the request and queues it. afterCall or cancelCall then
 * fills in response and timing data, queues the record again and submits this object to a
 * single-thread executor. Each run waits five seconds so queued records batch up, writes the whole
 * queue in one transaction with up to five retries per failing record, then deletes rows finished
 * 30 or more days ago. The queue and retry map are concurrent because hook threads add while the
 * executor thread drains.
 */
package com.lanvatra.smb4.webapi.commit;

import android.content.Context;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.smb4.SmbApplication;
import com.lanvatra.smb4.orm.DatabaseHelper;
import com.lanvatra.smb4.orm.RequestRecord;
import com.lanvatra.smb4.webapi.SmbLogApi;
import com.lanvatra.smb4.webapi.bean.report.LogReportBean;
import com.lanvatra.smb4.webapi.bean.report.LogReportLevel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.DatabaseConnection;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.Profiler;
import com.solnorel.legolas.mime.ByteArrayResponseBody;
import com.solnorel.legolas.mime.FileResponseBody;
import com.solnorel.legolas.mime.ResponseBody;
import com.solnorel.legolas.request.AsyncRequest;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.Response;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.Date;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ORMRequestRecordProfiler implements Profiler<RequestRecord>, Runnable {

	private static Logger logger = LoggerFactory.getLogger(ORMRequestRecordProfiler.class);
	
	private static final long TIMEOUT = 5;
	private static final long CLEAN_RECORD_DAY = 30;// 记录保留30天，之后删除
	/**
	 * Response bodies longer than this many bytes (524288) are stored as a placeholder instead of
	 * their text.
	 */
	private static final long MAX_LENGTH = 512 * 1024;// 512KB
	private static final String THREAD_NAME = "RequestRecord save to SQLite";

	private final Context context;
	private final DatabaseHelper helper;
	private final Dao<RequestRecord, String> dao;
	private final Queue<RequestRecord> queue;
	/**
	 * Counts failed save attempts per record within one drain pass; it is cleared at the end of
	 * each pass.
	 */
	private final Map<RequestRecord, AtomicInteger> retrySaveMap;
	/**
	 * A single thread runs the saves, so runs never overlap and database writes stay serialized.
	 */
	private final ExecutorService executorService;
	private final Gson gson;

	public ORMRequestRecordProfiler(Context context) {
		logger.debug("init...");
		this.context = context;
		this.helper = OpenHelperManager.getHelper(this.context,
				DatabaseHelper.class);
		this.dao = helper.getDao(RequestRecord.class);
		this.gson = new GsonBuilder().create();
		this.queue = new ConcurrentLinkedQueue<RequestRecord>();
		this.retrySaveMap = new ConcurrentHashMap<RequestRecord, AtomicInteger>();
		this.executorService = Executors.newSingleThreadExecutor();
	}

	@Override
	public RequestRecord beforeCall(Request request) {
		if (request == null)
			return null;

		logger.debug("beforeCall:{}", request.getUrl());
		RequestRecord record = new RequestRecord();

		// A malformed URL leaves the host unset; the rest of the record is still filled.
		try {
			record.setHost((new URL(request.getUrl())).getHost());
		} catch (MalformedURLException ne) {
		}
		record.setUuid(request.getUuid());
		record.setDescription(request.getDescription());
		record.setMethod(request.getMethod());
		record.setRequest(request.getUrl());
		record.setRequestHeaders(gson.toJson(request.getHeaders()));
		record.setBirthTime(request.getBirthTime());

		record.setAsync(request instanceof AsyncRequest);
		record.setFinish(false);

		// Queued now so that a call that never completes is still written, marked unfinished, on
		// the next save run.
		queue.add(record);

		return record;
	}

	@Override
	public void afterCall(Request request, Response response,
			LegolasException exception, RequestRecord before) {
		if (before == null)
			return;

		logger.debug("afterCall:{}", before.getRequest());
		fillResponseInfo(response, before);

		before.setFinish(true);
		before.setCancel(false);
		// Success means only that no exception was reported; the HTTP status is stored separately
		// by fillResponseInfo.
		before.setSuccess(exception == null);
		before.setStartTime(request.getRequestStartTime());
		before.setEndTime(request.getRequestFinishTime());
		before.setReady(request.getReadyTime());
		before.setSpend(request.getSpendTime());

		before.setFinishTime(AndroidHelper.getNetworkTime());

		saveRecord(before);
		String url = request.getUrl();
		if(exception != null){
			if(url != null && !url.contains("log.reports.example")){
				Legolas legolas = Legolas.getInstance();
				SmbLogApi api = legolas.getApi(SmbLogApi.class);
				LogReportBean p = new LogReportBean(SmbApplication.getInstance());
				p.appendLog(LogReportLevel.WARNING, exception.getMessage());
			}
		}
	}

	@Override
	public void cancelCall(Request request, Response response,
			RequestRecord before) {
		if (before == null)
			return;

		logger.debug("cancelCall:{}", before.getRequest());

		fillResponseInfo(response, before);

		// A cancelled call is finished but flagged cancelled and never successful, whatever the
		// response held.
		before.setFinish(true);
		before.setCancel(true);
		before.setSuccess(false);
		before.setStartTime(request.getRequestStartTime());
		before.setEndTime(request.getRequestFinishTime());
		before.setReady(request.getReadyTime());
		before.setSpend(request.getSpendTime());

		before.setFinishTime(AndroidHelper.getNetworkTime());
		saveRecord(before);

	}

	private void fillResponseInfo(Response response, RequestRecord record) {
		ResponseBody body = null;
		if (record == null)
			return;

		// With no response, nothing is filled and body stays null, so the record keeps only
		// request data.
		if (response != null) {
			record.setResponseCharset(response.parseCharset(""));
			record.setFromCache(response.isFromCache());
			record.setResponseStatus(response.getStatus() + "");
			record.setResponseHeaders(gson.toJson(response.getHeaders()));

			body = response.getBody();

		}

		if (body != null) {
			record.setContentLength(body.length());
			record.setContentType(body.mimeType());

			if (body instanceof ByteArrayResponseBody) {
				ByteArrayResponseBody bodyByte = (ByteArrayResponseBody) body;
				// Decodes with the charset the response declares, falling back to UTF-8; a decode
				// failure leaves the response text unset.
				String charset = response.parseCharset("UTF-8");
				if (MAX_LENGTH < body.length()) {
					record.setResponse("too long");
				} else {
					try {
						record.setResponse(new String(bodyByte.getBytes(),
								charset));
					} catch (Exception e) {
					}
				}
			} else if (body instanceof FileResponseBody) {
				FileResponseBody bodyFile = (FileResponseBody) body;
				// File bodies are not read; only their string form is stored.
				record.setResponse(bodyFile.toString());
			} else
				record.setResponse(body.toString());
		}
	}

	private void saveRecord(RequestRecord record) {
		queue.add(record);

		// Each save submits a task; later tasks usually find the queue already drained and only
		// rerun the cleanup.
		executorService.submit(this);
	}

	@Override
	public void run() {
		Thread.currentThread().setName(THREAD_NAME);

		try {
			// The five-second pause lets records from calls that finish close together be written
			// in one batch; an interrupt just cuts the wait short.
			TimeUnit.SECONDS.sleep(TIMEOUT);
		} catch (InterruptedException e) {

		}

		logger.debug("SaveRecord start...");
		saveQueueToDatabase();
		logger.debug("SaveRecord finish.");

		logger.debug("CleanRecord start...");
		// The cutoff is now minus 30 days; for example, a run on day 40 deletes rows whose
		// finishTime is on or before day 10.
		Date finishTime = new Date(new Date().getTime()
				- TimeUnit.DAYS.toMillis(CLEAN_RECORD_DAY));
		cleanRecord(finishTime);
		logger.debug("CleanRecord finish.");
	}

	private void saveQueueToDatabase() {
		DatabaseConnection connection = null;
		Savepoint savepoint = null;

		RequestRecord record = queue.poll();
		while (record != null) {
			try {
				// The connection and savepoint open lazily on the first record, so an empty queue
				// touches no database. Autocommit is turned off so that all rows commit together.
				if (connection == null) {
					connection = dao.getConnectionSource()
							.getReadWriteConnection();
					savepoint = connection.setSavePoint("SaveRecordStart");
					dao.setAutoCommit(connection, false);
				}

				// createOrUpdate turns a record queued twice, once unfinished and once completed,
				// into an update of the existing row when its id is already stored.
				dao.createOrUpdate(record);
			} catch (Throwable e) {
				AtomicInteger time = retrySaveMap.get(record);
				if (time == null) {
					time = new AtomicInteger(0);
					retrySaveMap.put(record, time);
				}
				time.getAndIncrement();
				// A failing record goes back on the queue and is retried in this same loop; after
				// its sixth failure it is no longer re-added and is dropped.
				if (time.get() <= 5)
					queue.add(record);
			}

			// next one
			record = queue.poll();
		}

		if (connection != null) {
			try {
				// Commit failures are ignored; the records have already been taken off the queue.
				connection.commit(savepoint);
			} catch (Throwable e) {
			}
		}
		retrySaveMap.clear();
	}

	private void cleanRecord(Date finishTime) {
		if (finishTime == null)
			return;

		DatabaseConnection connection = null;
		Savepoint savepoint = null;

		if (connection == null) {
			try {
				connection = dao.getConnectionSource()
						.getReadWriteConnection();
				savepoint = connection.setSavePoint("CleanRecordStart");
			} catch (Throwable e) {
			}
		}

		DeleteBuilder<RequestRecord, String> builder = dao.deleteBuilder();
		try {
			// Deletes every row whose finishTime is at or before the cutoff; SQL errors are
			// swallowed and the next run tries again.
			builder.where().le("finishTime", finishTime);
			builder.delete();
		} catch (SQLException e) {
		}

		if (connection != null) {
			try {
				connection.commit(savepoint);
			} catch (Throwable e) {
			}
		}
	}
}
