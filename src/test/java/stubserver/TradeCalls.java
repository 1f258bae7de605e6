package stubserver;

import stubserver.StubServer.Req;

/** Asks the stand-in server in this JVM what it computes for a call the app makes, so tests can compare a screen with it. */
public final class TradeCalls {

	private TradeCalls() {
	}

	/** An OpenAPI method (e.g. trade_foundation.getfundshares) with the user's token and name/value pairs. */
	public static Object openApi(String token, String method, String... params) {
		Req q = request("/openapi/get.json/" + method, params);
		q.p.put("oauth_nonce", "test");
		q.p.put("oauth_timestamp", "1");
		q.p.put("oauth_signature", "test");
		q.p.put("oauth_token", token);
		return OpenApi.handle(q);
	}

	/** A fund data call (e.g. TradeAvaiableFund) with name/value pairs. */
	public static Object data(String name, String... params) {
		return FundData.handle(request("/SeltadexData/" + name + ".ashx", params));
	}

	private static Req request(String path, String... params) {
		Req q = new Req();
		q.host = "";
		q.method = "GET";
		q.path = path;
		for (int i = 0; i < params.length; i += 2) {
			q.p.put(params[i], params[i + 1]);
		}
		return q;
	}
}
