/*
 * Process-wide entry point that turns API interfaces into dynamic proxies and runs their calls
 * asynchronously. init must come first, or getConfiguration throws IllegalStateException. execute
 * posts the request callback to the main thread, submits send to a daemon thread pool and stores
 * the Future on the request. send checks the memory cache, sends through the configured
 * HttpSender, converts the body and notifies the Profiler. It then posts the result or the error
 * back to the main thread unless the request was cancelled.
 */
package com.solnorel.legolas;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solnorel.legolas.cache.memory.MemoryCache;
import com.solnorel.legolas.exception.HttpStatusException;
import com.solnorel.legolas.internal.ApiCall;
import com.solnorel.legolas.internal.ApiInvocationHandler;
import com.solnorel.legolas.request.AsyncRequest;
import com.solnorel.legolas.response.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * HTTP请求库入口：init配置后，getApi得到API接口的实现。
 * 请求在后台线程发送，OnRequestListener、OnResponseListener和OnErrorListener都在主线程回调。
 */
public class Legolas {
	private static final Logger logger = LoggerFactory.getLogger(Legolas.class);
	private static final Legolas INSTANCE = new Legolas();
	/**
	 * The two prefixes keep a converted result and a raw response apart even though they share one
	 * cache key.
	 */
	private static final String RESULT = "result:";
	private static final String RESPONSE = "response:";

	private volatile LegolasConfiguration configuration;
	private final Map<Class<?>, Object> apis = new ConcurrentHashMap<Class<?>, Object>();
	/**
	 * Weak keys let an owner be garbage-collected along with its bound proxies. WeakHashMap is not
	 * thread-safe, so it is only touched inside the synchronized getInstanceByBindOrNew.
	 */
	private final Map<Object, Map<Class<?>, Object>> bound = new WeakHashMap<Object, Map<Class<?>, Object>>();
	private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "legolas");
			// Daemon threads do not keep the process alive, and the cached pool adds a thread
			// whenever every existing one is busy.
			t.setDaemon(true);
			return t;
		}
	});
	/**
	 * Created lazily inside the synchronized post.
	 */
	private Handler mainHandler;

	public static Legolas getInstance() {
		return INSTANCE;
	}

	/**
	 * 绑定在Application上的实例
	 */
	public static Legolas getBindLegolas(Context context) {
		// Returns the same singleton as getInstance; context is not read.
		return INSTANCE;
	}

	public void init(LegolasConfiguration configuration) {
		this.configuration = configuration;
	}

	public LegolasConfiguration getConfiguration() {
		if (configuration == null)
			throw new IllegalStateException("Legolas is not initialized");
		return configuration;
	}

	public RequestInterceptor getRequestInterceptor(String alias) {
		return getConfiguration().getRequestInterceptor(alias);
	}

	/**
	 * 共用的API实现
	 */
	@SuppressWarnings("unchecked")
	public <T> T getApi(Class<T> api) {
		Object instance = apis.get(api);
		// The first lookup for an interface builds its proxy, and later calls reuse it from apis;
		// unlike getInstanceByBindOrNew, this proxy is not tied to an owner.
		if (instance == null) {
			instance = newInstance(null, api);
			apis.put(api, instance);
		}
		return (T) instance;
	}

	/**
	 * owner已绑定的API实现，没有则新建并绑定（owner被回收后随之释放）
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T> T getInstanceByBindOrNew(Object owner, Class<T> api) {
		Map<Class<?>, Object> instances = bound.get(owner);
		if (instances == null) {
			instances = new HashMap<Class<?>, Object>();
			bound.put(owner, instances);
		}
		Object instance = instances.get(api);
		if (instance == null) {
			instance = newInstance(owner, api);
			instances.put(api, instance);
		}
		return (T) instance;
	}

	public <T> T newInstance(Object owner, Class<T> api) {
		// Each call builds a new proxy whose ApiInvocationHandler receives this Legolas and the
		// interface.
		return api.cast(Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[] { api },
				new ApiInvocationHandler(this, api)));
	}

	/**
	 * 在主线程回调onRequest，在后台线程发送，再回到主线程回调结果；已取消的请求不再回调
	 */
	public void execute(final ApiCall call) {
		// The configuration is read on the caller's thread, so an uninitialized Legolas fails here
		// and not inside the pool.
		final LegolasConfiguration conf = getConfiguration();
		final AsyncRequest request = call.getRequest();
		// This post happens before send can post its result through the same main-thread Handler,
		// so the request callback always runs before the response or error callback.
		post(new Runnable() {
			@Override
			public void run() {
				if (!request.isCancelled())
					call.deliverRequest();
			}
		});
		// The Future of the submitted task is kept on the request.
		request.setFuture(executor.submit(new Runnable() {
			@Override
			public void run() {
				send(conf, call);
			}
		}));
	}

	@SuppressWarnings("unchecked")
	private void send(LegolasConfiguration conf, final ApiCall call) {
		final AsyncRequest request = call.getRequest();
		Profiler<Object> profiler = (Profiler<Object>) conf.getProfiler();
		Object record = null;
		if (profiler != null) {
			try {
				record = profiler.beforeCall(request);
			} catch (Throwable t) {
				logger.warn("profiler beforeCall", t);
			}
		}
		// Options set on the call take precedence over the configuration's defaults.
		LegolasOptions options = call.getOptions() != null ? call.getOptions() : conf.getOptions();
		MemoryCache cache = conf.getMemoryCache();
		String key = options.getCacheKeyGenerater() != null ? options.getCacheKeyGenerater().generate(request)
				: request.getMethod() + " " + request.getUrl();
		long maxAge = conf.getConverterResultMaxExpired();
		Response response = null;
		Object result = null;
		LegolasException error = null;
		request.markStart();
		try {
			// The lookup order is converted result, then cached raw response, then the network.
			// Each cache is used only when its option is on.
			result = options.isCacheConverterResult() ? fresh(cache, RESULT + key, maxAge) : null;
			if (result == null) {
				response = options.isCacheInMemory() ? (Response) fresh(cache, RESPONSE + key, maxAge) : null;
				if (response == null) {
					response = conf.getHttpSender().send(request);
					// Only 2xx responses are cached, as a new Response copying the status, headers
					// and body, so a cached response never fails the status check below.
					if (response.getStatus() / 100 == 2 && options.isCacheInMemory())
						put(cache, RESPONSE + key, new Response(response.getStatus(), response.getHeaders(),
								response.getBody(), true));
				}
				// status / 100 == 2 accepts 200 through 299; for example, 304 or 404 becomes an
				// HttpStatusException.
				if (response.getStatus() / 100 != 2)
					throw new HttpStatusException(response);
				// With no response type, or if the request was cancelled meanwhile, nothing is
				// converted and result stays null.
				if (call.getResponseType() != null && !request.isCancelled())
					result = conf.getConverter().fromBody(response.getBody(), call.getResponseType());
				// A null result is not cached, so the next call converts again.
				if (result != null && options.isCacheConverterResult())
					put(cache, RESULT + key, result);
			}
		} catch (LegolasException e) {
			error = e;
		} catch (Throwable t) {
			// Any other throwable is wrapped, so callbacks only ever see LegolasException, with
			// the throwable's toString as the message.
			error = new LegolasException(String.valueOf(t), t);
		}
		request.markFinish();
		// Profiler failures are logged and swallowed, so they cannot stop delivery.
		try {
			if (profiler != null && request.isCancelled())
				profiler.cancelCall(request, response, record);
			else if (profiler != null)
				profiler.afterCall(request, response, error, record);
		} catch (Throwable t) {
			logger.warn("profiler afterCall", t);
		}
		// A cancelled request gets no callback and no error-body conversion.
		if (request.isCancelled())
			return;
		Object errorResponse = null;
		// The error body is converted only for HTTP status errors, where response is set; if
		// conversion fails, errorBody stays null and the error is still delivered.
		if (error instanceof HttpStatusException && call.getErrorType() != null) {
			try {
				errorResponse = conf.getConverter().fromBody(response.getBody(), call.getErrorType());
			} catch (Exception e) {
				logger.debug("error body not converted", e);
			}
		}
		final Object delivered = result, errorBody = errorResponse;
		final LegolasException failure = error;
		if (failure != null)
			logger.debug("request failed: {}", request, failure);
		post(new Runnable() {
			@Override
			public void run() {
				// Checked again on the main thread because cancellation can happen after this
				// Runnable was posted.
				if (request.isCancelled())
					return;
				if (failure == null)
					call.deliverResponse(delivered);
				else
					call.deliverError(failure, errorBody);
			}
		});
	}

	private static Object fresh(MemoryCache cache, String key, long maxAge) {
		// Entries are {timestamp in ms, value} and are fresh while their age is at most maxAge.
		// With maxAge 60000, an entry stored at t hits at t+60000 and misses at t+60001; with the
		// default 0 it hits only within the same millisecond.
		Object[] entry = (Object[]) cache.get(key);
		return entry != null && System.currentTimeMillis() - (Long) entry[0] <= maxAge ? entry[1] : null;
	}

	private static void put(MemoryCache cache, String key, Object value) {
		cache.put(key, new Object[] { System.currentTimeMillis(), value });
	}

	/**
	 * synchronized so that concurrent first calls from pool threads create only one Handler.
	 */
	private synchronized void post(Runnable runnable) {
		if (mainHandler == null)
			mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(runnable);
	}
}
