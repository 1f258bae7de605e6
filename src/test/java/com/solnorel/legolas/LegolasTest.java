/*
 * Runs the Legolas client in Robolectric against a real loopback HTTP server started before each
 * test. The server records every request as method, raw path, raw query, body and Content-Type in
 * seen, then answers a fixed JSON item; /v1/status/N answers with status N and an error body, and
 * /v1/slow holds its answer until release opens. Legolas is initialised with that server as
 * endpoint and with a profiler whose cancelCall opens cancelled. Response and error callbacks
 * append to delivered, which awaitDelivered fills by pumping the main looper.
 */
package com.solnorel.legolas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.solnorel.legolas.annotation.Api;
import com.solnorel.legolas.annotation.Field;
import com.solnorel.legolas.annotation.FormUrlEncoded;
import com.solnorel.legolas.annotation.GET;
import com.solnorel.legolas.annotation.POST;
import com.solnorel.legolas.annotation.Path;
import com.solnorel.legolas.annotation.Query;
import com.solnorel.legolas.converter.AndroidConverter;
import com.solnorel.legolas.converter.GsonConverter;
import com.solnorel.legolas.converter.ScalableConverter;
import com.solnorel.legolas.exception.HttpStatusException;
import com.solnorel.legolas.internal.StaticIpServer;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;
import com.solnorel.legolas.response.Response;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegolasTest {

	/**
	 * Checks that an enum query value is sent by its name, as kind=ALL.
	 */
	enum Kind { ALL }

	/**
	 * Filled from the server's {"name":"fund","count":3} answer by the converter chain.
	 */
	static class Item {
		String name;
		int count;
	}

	@Api("/v1")
	interface TestApi {
		/**
		 * The fixed ?format=json stays in front of the added query parameters, and null parameters
		 * are left out: id 7, q "a b&c", n null and kind ALL give
		 * /v1/items/7?format=json&q=a%20b%26c&kind=ALL.
		 */
		@GET("/items/{id}?format=json")
		Request get(@Path("id") int id, @Query("q") String q, @Query("n") Integer n, @Query("kind") Kind kind,
				OnRequestListener requestListener, OnResponseListener<Item> ok, OnErrorListener error);

		/**
		 * page goes into the URL query and name into the form-encoded body; the path has no
		 * leading slash yet still ends up as /v1/form.
		 */
		@POST("form")
		@FormUrlEncoded
		void post(@Query("page") double page, @Field("name") String name, OnResponseListener<String> ok);

		@GET("status/{code}")
		void status(@Path("code") int code, OnResponseListener<Item> ok, OnErrorListener error);

		/**
		 * Returns the Request so that the test can cancel it while the server is still holding the
		 * answer.
		 */
		@GET("slow")
		Request slow(OnResponseListener<String> ok, OnErrorListener error);
	}

	private HttpServer server;
	/**
	 * The server's handler thread appends here, so every access is synchronized on the list.
	 */
	private final List<String> seen = new ArrayList<String>();
	/**
	 * Opened in tearDown as well, so a held /v1/slow handler never waits out its full 5 seconds
	 * after a test.
	 */
	private final CountDownLatch release = new CountDownLatch(1);
	private final CountDownLatch cancelled = new CountDownLatch(1);
	private final List<Object> delivered = new ArrayList<Object>();
	private TestApi api;

	@Before
	public void setUp() throws IOException {
		// Port 0 makes the system pick a free port; the real port is read back for the endpoint
		// URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String path = ex.getRequestURI().getPath();
				byte[] body = Response.streamToBytes(ex.getRequestBody());
				synchronized (seen) {
					// A GET with no body and no Content-Type records two spaces and then "null". A
					// request with no query records "?null".
					seen.add(ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath() + "?"
							+ ex.getRequestURI().getRawQuery() + " " + new String(body, "UTF-8") + " "
							+ ex.getRequestHeaders().getFirst("Content-Type"));
				}
				int status = 200;
				String answer = "{\"name\":\"fund\",\"count\":3}";
				if (path.startsWith("/v1/status/")) {
					// Eleven is the length of "/v1/status/", so /v1/status/400 gives status 400.
					status = Integer.parseInt(path.substring(11));
					answer = "{\"Code\":\"E1\",\"Message\":\"bad\"}";
				} else if (path.equals("/v1/slow")) {
					try {
						// Stays blocked until the test opens release, then answers like any other
						// path.
						release.await(5, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
				byte[] bytes = answer.getBytes("UTF-8");
				ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
				ex.sendResponseHeaders(status, bytes.length);
				OutputStream out = ex.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
		ScalableConverter converter = new ScalableConverter();
		converter.expand(new AndroidConverter());
		converter.expand(new GsonConverter());
		// The endpoint URL uses the port the server actually bound.
		Legolas.getInstance().init(new LegolasConfiguration.Builder().defaultConverter(converter)
				.defaultEndpoints(new StaticIpServer("test", "http://127.0.0.1:" + server.getAddress().getPort(), null, -1))
				.profiler(new Profiler<Object>() {
					@Override
					public Object beforeCall(Request request) {
						return null;
					}

					@Override
					public void cancelCall(Request request, Response response, Object before) {
						cancelled.countDown();
					}
				}).build());
		api = Legolas.getInstance().getApi(TestApi.class);
	}

	@After
	public void tearDown() {
		// Opening release before stopping the server lets a blocked slow handler finish.
		release.countDown();
		server.stop(0);
	}

	/**
	 * Unlike responses(), this listener does not check which thread it runs on.
	 */
	private final OnErrorListener errors = new OnErrorListener() {
		@Override
		public void onError(LegolasException exception) {
			delivered.add(exception);
		}
	};

	/**
	 * Asserts delivery on the main looper, so callbacks only arrive while that looper is pumped.
	 */
	private <T> OnResponseListener<T> responses() {
		return new OnResponseListener<T>() {
			@Override
			public void onResponse(T response) {
				assertSame(Looper.getMainLooper(), Looper.myLooper());
				delivered.add(response);
			}
		};
	}

	/**
	 * Polls up to 500 times at 10 ms each, idling the main looper every time so posted callbacks
	 * run. The final assert needs the exact count, so an extra delivery also fails the test.
	 */
	private void awaitDelivered(int count) throws InterruptedException {
		for (int i = 0; i < 500 && delivered.size() < count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(count, delivered.size());
	}

	@Test
	public void buildsUrlQueryPathAndFormBody() throws Exception {
		api.get(7, "a b&c", null, Kind.ALL, null, this.<Item>responses(), errors);
		awaitDelivered(1);
		api.post(1.0, "x=y", this.<String>responses());
		// Waiting for the first delivery before posting keeps the GET ahead of the POST in seen.
		awaitDelivered(2);
		assertEquals(Arrays.asList(
				"GET /v1/items/7?format=json&q=a%20b%26c&kind=ALL  null",
				"POST /v1/form?page=1.0 name=x%3Dy application/x-www-form-urlencoded; charset=UTF-8"), seen);
	}

	@Test
	public void signsWithOAuthHmacSha1AsInRfc5849Example() {
		// RFC 5849 section 1.2: the photos.example.net request and its published signature
		List<String[]> params = Arrays.asList(new String[] { "file", "vacation.jpg" },
				new String[] { "size", "original" }, new String[] { "oauth_consumer_key", "dpf43f3p2l4k3l03" },
				new String[] { "oauth_token", "nnpp935s01sl7vtp" },
				new String[] { "oauth_signature_method", "HMAC-SHA1" },
				new String[] { "oauth_timestamp", "137131202" }, new String[] { "oauth_nonce", "chapoH" });
		// Calls the static helper directly with the consumer secret and the token secret.
		assertEquals("MdpQcU8iPSUjWoN/UDMsK2sui9I=", OAuthRequestInterceptor.signature("GET",
				"http://photos.example.net/photos", params, "kd94hf93k423kf44", "pfkkdhi9sl3r4s00"));
	}

	@Test
	public void convertsJsonBodyToBeanOnMainThread() throws Exception {
		// With every optional argument null, only the path id and the fixed format query are sent.
		api.get(1, null, null, null, null, this.<Item>responses(), errors);
		awaitDelivered(1);
		Item item = (Item) delivered.get(0);
		assertEquals("fund", item.name);
		assertEquals(3, item.count);
	}

	@Test
	public void non2xxGivesHttpStatusExceptionWithBody() throws Exception {
		api.status(400, this.<Item>responses(), errors);
		awaitDelivered(1);
		// A 400 reaches the error listener as HttpStatusException, and the response body can still
		// be read from it.
		HttpStatusException e = (HttpStatusException) delivered.get(0);
		assertEquals(400, e.getStatus());
		assertEquals("{\"Code\":\"E1\",\"Message\":\"bad\"}",
				new String(Response.streamToBytes(e.getResponse().getBody().read()), "UTF-8"));
	}

	@Test
	public void cancelledRequestDeliversNothing() throws Exception {
		Request request = api.slow(this.<String>responses(), errors);
		// The handler records the request before it blocks, so a non-empty seen means the call is
		// in flight when it is cancelled.
		for (int i = 0; i < 500 && seen.isEmpty(); i++)
			Thread.sleep(10);
		request.cancel();
		// Lets the server answer after the cancel, so the test proves that a late response is
		// dropped.
		release.countDown();
		assertTrue(cancelled.await(5, TimeUnit.SECONDS));
		// Runs anything already posted to the main looper before checking that nothing was
		// delivered.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(delivered.isEmpty());
	}
}
