// Stand-in for the maker's servers: the OAuth-signed OpenAPI (trade .../openapi/get.json|post.json/
// trade_*, actionstat.*, myfund_favorite.*; myfund.* goes to Books). Login issues tokens; user-level
// methods need a token it issued; positions and records are replayed from the user's orders.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.Data.Fund;
import stubserver.Data.Order;
import stubserver.Data.Pos;
import stubserver.Data.User;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Data.*;

/**
 * Answers the trade OpenAPI. handle takes the method name from a .../get.json/ or post.json/ path,
 * requires the OAuth nonce, timestamp and signature fields, and looks up oauth_token in TOKENS,
 * which authorize fills with a new random token and secret at each login. Methods outside SYSTEM
 * need such a token; myfund.* goes to Books, and every other method runs through call while
 * holding the OpenApi class lock, so the shared users, orders and favorites change one request at
 * a time. call switches on the part after the dot and returns plain maps and lists, which
 * StubServer writes as JSON. Holdings come from pos, replayed over the user's orders for a given
 * day, and held, gather, sum, shares, records and apply shape them. An unknown method or a bad
 * input becomes a Fail carrying a code and a Chinese message.
 */
final class OpenApi {
	private static final Pattern METHOD = Pattern.compile("/(get|post)\\.json/+([A-Za-z_]+\\.[A-Za-z0-9_]+)");
	/** Methods signed at application level (no user token needed). */
	private static final Set<String> SYSTEM = Set.of("trade_account.authorize", "trade_cash.getfunds", "trade_cash.getfundswithmillion", "trade_cash.getcashinfo",
			"trade_payment.getallavailablebankcardsbycapitalmodes", "trade_foundation.getproductstatus", "trade_foundation.getpicture",
			"trade_foundation.getproductrepayplan", "actionstat.actioncollect");
	/** token -> {userId, token secret} */
	static final Map<String, Object[]> TOKENS = new ConcurrentHashMap<>();
	private static final Map<String, String> BIZ = Map.of("020", "认购", "022", "申购", "024", "赎回", "039", "定投", "036", "转换", "098", "快速赎回");

	static Object handle(Req q) {
		Matcher mt = METHOD.matcher(q.path);
		if (!mt.find()) return null;
		String meth = mt.group(2).toLowerCase();
		// The consumer key may be empty or absent: the app has none by design (its key library is not shipped).
		for (String k : new String[]{"oauth_nonce", "oauth_timestamp", "oauth_signature"})
			if (q.s(k).isEmpty()) throw new Fail(401, "40001", "缺少OAuth参数 " + k);
		// Only the presence of the OAuth fields and the names of the method and version are
		// checked. The signature is never recomputed, and the stored token secret and the nonce
		// and timestamp are not used. An OAuth 1.0 HMAC-SHA1 server, by contrast, verifies the
		// signature over the request using the consumer and token secrets.
		if (!q.s("oauth_signature_method", "HMAC-SHA1").equals("HMAC-SHA1") || !q.s("oauth_version", "1.0").equals("1.0"))
			throw new Fail(401, "40002", "不支持的签名方式");
		Object[] tk = TOKENS.get(q.s("oauth_token"));
		if (tk == null && !SYSTEM.contains(meth)) throw new Fail(401, "40101", "登录已失效，请重新登录");
		User u = tk == null ? null : users.get((Integer) tk[0]);
		if (meth.startsWith("myfund.")) return Books.handle(meth.substring(7), q, u);
		synchronized (OpenApi.class) { return call(meth.substring(meth.indexOf('.') + 1), q, u); }
	}

	private static Object call(String meth, Req q, User u) {
		String code = q.s("fundCode", q.s("fundcode", q.s("orderId")));
		int t = day(q.s("currDate")), days = q.i("day", 7);
		switch (meth) {
			case "authorize": return authorize(q);
			case "getaccount": return account(u);
			case "changepassword": {
				if (!u.password.equals(q.s("oldPassword"))) throw new Fail(400, "10002", "原登录密码错误");
				if (q.s("newPassword").length() < 6) throw new Fail(400, "10003", "新密码至少6位");
				u.password = q.s("newPassword");
				return m("Result", true);
			}
			case "changeusername": {
				if (!u.password.equals(q.s("password"))) throw new Fail(400, "OPENAPI-TA-CU0001", "登录密码错误");
				for (User o : users.values()) if (o != u && o.s("UserName").equalsIgnoreCase(q.s("name"))) throw new Fail(400, "10004", "用户名已被使用");
				u.o.addProperty("UserName", q.s("name"));
				return m("Result", true, "result", true);
			}
			case "getbindbankcards": {
				List<Object> l = new ArrayList<>();
				for (JsonObject c : u.cards) l.add(m("TradeAccount", c.get("TradeAccount").getAsString(), "SubTradeAccount", c.get("TradeAccount").getAsString() + "01",
						"No", mask(c.get("No").getAsString()), "BankSerial", c.get("BankSerial").getAsString(), "BankName", c.get("BankName").getAsString(),
						"BindWay", "1", "Status", "1", "StatusToCN", "正常", "SupportAutoPay", true, "Balance", 0.0, "ContentDescribe", "快捷支付",
						"LimitDescribe", "单笔5万元，单日20万元", "DiscountRate", 0.4, "CapitalMode", c.get("CapitalMode").getAsString(), "IsValid", true, "IsFreeze", false));
				return l;
			}
			case "getallavailablebankcardsbycapitalmodes": {
				List<Object> l = new ArrayList<>();
				for (JsonElement e : misc.getAsJsonArray("banks")) l.add(map(e.getAsJsonObject()));
				return l;
			}
			case "getrealfundgatherv2": { // assetsType 0 all, 1 non-cash, 2 cash
				int type = q.i("assetsType", 1);
				return gathers(u, t, type == 0 ? f -> true : type == 2 ? f -> f != null && f.has('C') : f -> f == null || !f.has('C'));
			}
			case "getrealfundgatherxhh": return gathers(u, T, f -> f == null || !f.has('C'));
			case "getcashrealfundgather": return gathers(u, T, f -> f != null && f.has('C'));
			case "getsimplerealfundgatherxhh": {
				List<Object> l = new ArrayList<>();
				for (String c : held(u, T)) {
					Pos p = pos(u, c, -1, T);
					String n = p.p2p ? Data.project(c)[2] : p.f.abbr;
					l.add(m("TradeCode", c, "SeltadexCode", c, "FourLengthFundName", n.substring(0, Math.min(4, n.length())), "SimpleFundName", n,
							"Share", r(p.shares, 2), "MarketValue", r(p.mv, 2)));
				}
				return l;
			}
			case "getmyassets": {
				List<Object> stats = new ArrayList<>();
				for (int d = T; d > T - 7; d--) if (!held(u, d).isEmpty()) stats.add(sum(u, d, f -> true));
				return m("AssetsList", gathers(u, T, f -> true), "StatHistory", stats, "HasTradeRecord", !u.orders.isEmpty());
			}
			case "getcashrealhold": case "getcashsharedetailv3": return sum(u, T, f -> f != null && f.has('C'));
			case "getcashrealholdv2": return sum(u, t, f -> f != null && f.has('C'));
			case "getrealfundgatherbycodexhh": case "getrealfundgatherbyfundcode":
				return gather(u, u.codes().contains(q.s("orderId")) ? q.s("orderId") : q.s("fundCode", q.s("orderId")), T);
			case "getstathistory": {
				List<Object> l = new ArrayList<>();
				for (int d = T; d > T - days && d > 0; d--) l.add(sum(u, d, f -> code.isEmpty() || (f != null && f.code.equals(code))));
				return l;
			}
			case "getallfundgatherhistory": case "getcurrencyfundgatherhistoryxhh1": {
				List<Object> l = new ArrayList<>();
				for (int d = T; d > T - days && d > 0; d--) {
					double inc = 0;
					for (String c : held(u, d)) if (code.isEmpty() ? q.i("isCash", 0) == 0 || (!c.startsWith("P") && fund(c).has('C')) : c.equals(code)) inc += pos(u, c, -1, d).today;
					l.add(m("ProDate", D(d), "CurrDate", DT(d, 15, 0), "TodayUnpayIncome", r(inc, 2)));
				}
				return l;
			}
			case "getfundgatherhistory": {
				List<Object> l = new ArrayList<>();
				for (int d = T; d > T - Math.max(1, days) && d > 0; d--) {
					double cost = 0, mv = 0;
					for (String c : held(u, d)) if (code.isEmpty() || c.equals(code)) { Pos p = pos(u, c, -1, d); cost += p.cost; mv += p.mv; }
					l.add(m("NetValueDay", D(d), "HoldCost", r(cost, 2), "HoldCityValue", r(mv, 2)));
				}
				return l;
			}
			case "getcashfundgatherhistory": {
				List<Object> l = new ArrayList<>();
				for (int d = T; d > T - days && d > 0; d--) {
					List<Object> items = new ArrayList<>();
					double tot = 0;
					for (String c : held(u, d)) if (!c.startsWith("P") && fund(c).has('C')) {
						double inc = pos(u, c, -1, d).today;
						tot += inc;
						items.add(m("CurrDate", DT(d, 15, 0), "FundName", fund(c).abbr, "ProDate", D(d), "TodayUnpayIncome", r(inc, 2), "TradeCode", c));
					}
					if (!items.isEmpty()) l.add(m("IncomeDay", D(d), "TotalUnpayIncome", r(tot, 2), "Items", items));
				}
				return l;
			}
			case "availabletradecountapply": return m("Result", u.opened() && u.orders.isEmpty());
			case "getfundshares": case "getfundsharesbycode": return shares(u, meth.endsWith("code") ? code : "", false);
			case "getcashsharelistall": return shares(u, "", true);
			case "gettransformfund": {
				Fund from = fund(code);
				List<Object> l = new ArrayList<>();
				for (Fund f : funds.values()) if (f != from && f.co.equals(from.co) && f.onSale() && !f.cat.equals("STF")) {
					Map<String, Object> r = fundState(f);
					r.put("TransformLimitMax", 1e8);
					r.put("TransformLimitMin", 100.0);
					l.add(r);
				}
				return l;
			}
			case "getavailablefund": return fundState(fund(code));
			case "getmbcount": return m("Result", u.o.get("mibi").getAsDouble());
			case "getapplyrecordsun": return records(u, "", q, o -> !o.confirmed(T));
			case "getapplyrecords": case "getapplyrecords1": case "getapplyrecordsbyfundcode": case "getapplyrecordsbyfundcode1":
			case "getapplyrecordsbyfundcodeex": case "getapplyrecordsbyfundcodeexxhh": case "getcashapplylist1": case "getcashapplyrecords": {
				String biz = q.s("business");
				boolean cash = meth.startsWith("getcash");
				return records(u, meth.contains("code") ? code : "", q, o -> (!cash || (!o.code.startsWith("P") && fund(o.code).has('C'))) && (biz.isEmpty() || biz.equals("0") || biz.contains(o.biz)));
			}
			case "getpurchaseagreementlist": {
				List<Object> l = new ArrayList<>();
				for (JsonArray a : u.agreements) {
					// [fund, amount, cycle day (of the month; weekday 1-7 when weekly), trade account, status 0 active / 1 paused / 2 halted,
					//  type 0 normal / 1 smart / 2 trend, cycle 0 monthly / 1 weekly / 2 every two weeks, name]; "status" picks one
					int st = a.get(4).getAsInt(), day = a.get(2).getAsInt(), cycle = a.get(6).getAsInt(), first = -1;
					if (!q.s("status").isEmpty() && q.i("status", st) != st) continue;
					Fund f = fund(a.get(0).getAsString());
					JsonObject c = u.cards.stream().filter(x -> x.get("TradeAccount").getAsString().equals(a.get(3).getAsString())).findFirst().orElse(u.card(0));
					double paid = 0, sh = 0;
					for (Order o : u.orders) if (o.code.equals(f.code) && o.biz.equals("039")) {
						if (first < 0 || o.day < first) first = o.day;
						if (o.confirmed(T)) { paid += o.amt; sh += o.amt / (1 + f.saleFee()) / f.nav[o.day]; }
					}
					// the next debit after today: that day of a month, or that weekday (every other week counted from the first debit);
					// the first debit month is that of the plan's first order, else the next debit's, none when halted
					java.time.LocalDate today = Data.today(), next = cycle == 0 ? today.withDayOfMonth(day) : today.with(java.time.DayOfWeek.of(day));
					while (!next.isAfter(today) || (cycle == 2 && first >= 0 && java.time.temporal.ChronoUnit.WEEKS.between(date(first), next) % 2 != 0))
						next = cycle == 0 ? next.plusMonths(1) : next.plusWeeks(1);
					l.add(m("AgreementNo", "AG" + u.id + f.code, "AgreementType", a.get(5).getAsInt(), "Amount", a.get(1).getAsDouble(), "BankAccount", mask(c.get("No").getAsString()),
							"BankSerial", c.get("BankSerial").getAsString(), "BeginMonth", first >= 0 ? D(first).substring(0, 7) : st == 2 ? "" : next.toString().substring(0, 7), "CycleDay", day, "CycleType", cycle,
							"FundCode", f.code, "FundName", f.abbr, "Name", a.get(7).getAsString(), "NextDate", st == 2 ? "" : next + "T00:00:00.000", "ShareType", "A",
							"SourceTradeAccount", a.get(3).getAsString(), "Status", st, "TerminationDate", "", "TotalConfirmMoney", paid,
							"TotalConfirmSum", r(sh, 2), "TradeAccount", a.get(3).getAsString()));
				}
				return l;
			}
			case "getprotocol": {
				String[] p = Data.project(q.s("prjid", code));
				return m("PrjId", p[0], "OrderId", q.s("orderId"), "ProtocolContent", "<h4>借款协议</h4><p>出借人：" + u.s("RealName") + "</p><p>借款人：" + p[12]
						+ "</p><p>担保人：" + p[13] + "</p><p>项目：" + p[2] + "，年化利率" + r(Double.parseDouble(p[4]) * 100, 2) + "%，期限" + p[6] + "个月。</p>");
			}
			case "getorderrepayplan": case "getproductrepayplan": return repayPlan(Data.project(q.s("prjId", q.s("orderId"))), u, meth.startsWith("getorder"));
			case "getproductstatus": {
				String[] a = Data.project(q.s("prjId"));
				Map<String, Object> p = MainApi.project(a, true);
				return m("PrjId", a[0], "PrjNo", a[1], "PrjName", a[2], "InvestCount", p.get("investCount"), "RemainingAmount", p.get("remainingAmount"),
						"DemandAmount", p.get("demandAmount"), "PrjStatus", p.get("prjStatus"), "FullScaleTime", p.get("valueDate") + "T10:00:00.000",
						"NextRepayDate", java.time.LocalDate.parse((String) p.get("valueDate")).plusMonths(1) + "T00:00:00.000");
			}
			case "getpicture": {
				String id = Data.project(q.s("prjid"))[0];
				List<Object> l = new ArrayList<>();
				for (String n : new String[]{"营业执照", "担保函", "借款合同"})
					l.add(m("PrjId", id, "Name", n, "Small", MainApi.SITE + "/img/" + id + "-" + n.hashCode() + "-s.png", "Big", MainApi.SITE + "/img/" + id + "-" + n.hashCode() + ".png"));
				return l;
			}
			case "getfunds": case "getfundswithmillion": {
				// the trade server gives the 7-day yield in percent (the data server's TradeCashFund.ashx as a fraction)
				List<Object> l = FundData.cashFunds();
				for (Object o : l) ((Map<String, Object>) o).computeIfPresent("Yield", (k, v) -> r((Double) v * 100, 4));
				return l;
			}
			case "actioncollect": return m("Result", "true");
			case "getfundfavorites": {
				List<Object> l = new ArrayList<>();
				for (String c : u.favorites) l.add(m("Code", c));
				return l;
			}
			case "addfundfavorites": case "deletefundfavorites": case "addfundfavorite": case "deletefundfavorite": {
				List<String> codes = new ArrayList<>();
				String raw = q.s("fundCodes", q.s("fundCode"));
				if (raw.startsWith("[")) for (JsonElement e : JsonParser.parseString(raw).getAsJsonArray()) codes.add(e.getAsString());
				else for (String c : raw.split(",")) if (!c.isBlank()) codes.add(c.trim());
				for (String c : codes) fund(c);
				if (meth.startsWith("add")) u.favorites.addAll(codes); else u.favorites.removeAll(codes);
				return m("Result", true);
			}
			default: throw new Fail(404, "40400", "没有这个方法: " + meth);
		}
	}

	private static Object authorize(Req q) {
		String name = q.s("username").trim(), pwd = q.s("password");
		boolean trade = q.s("loginMode", q.s("loginmode")).equals("1");
		for (User u : users.values()) {
			if (!(u.s("UserName").equalsIgnoreCase(name) || u.s("Mobile").equals(name) || u.s("CertificateNumber").equalsIgnoreCase(name))) continue;
			if (!(trade ? u.tradePassword : u.password).equals(pwd)) break;
			String token = UUID.randomUUID().toString().replace("-", ""), secret = UUID.randomUUID().toString().replace("-", "");
			TOKENS.put(token, new Object[]{u.id, secret});
			Map<String, Object> a = account(u);
			a.put("Token", token);
			a.put("TokenSecret", secret);
			return a;
		}
		throw new Fail(400, "10001", "用户名或密码错误");
	}

	static Map<String, Object> account(User u) {
		return m("UserId", u.id, "UserName", u.s("UserName"), "RealName", u.s("RealName"), "Status", u.o.get("Status").getAsInt(),
				"CertificateNumber", u.s("CertificateNumber"), "CertificateType", 0, "Email", u.s("Email"), "Mobile", u.s("Mobile"),
				"EmailAuthentication", !u.s("Email").isEmpty(), "MobileAuthentication", true, "IsCanChangeUserName", true, "TempTradePassword", false,
				"RiskAbility", u.s("RiskAbility"), "ReckoningSendType", "1", "ReckoningMailType", "1", "RiskExpired", "", "SigningStatusCode", u.opened() ? "1" : "0",
				"MerchantId", "", "MerchantOrderId", "", "MerchantOrderTime", "", "ChinapaySigning", "", "Photo", "", "SetMobileLogin", true,
				"OpenAccountTime", u.s("OpenAccountTime"), "Token", "", "TokenSecret", "");
	}

	static String mask(String no) { return no.length() < 8 ? no : no.substring(0, 4) + "****" + no.substring(no.length() - 4); }

	/** Codes with shares or pending orders on day t. */
	static List<String> held(User u, int t) {
		List<String> l = new ArrayList<>();
		for (String c : u.codes()) { Pos p = pos(u, c, -1, t); if (p.shares > 0.005 || p.unconfirmed) l.add(c); }
		return l;
	}

	private static List<Object> gathers(User u, int t, Predicate<Fund> which) {
		List<Object> l = new ArrayList<>();
		for (String c : held(u, t)) if (which.test(c.startsWith("P") ? null : fund(c))) l.add(gather(u, c, t));
		return l;
	}

	/** One holding, keys as RealFundGather / MyFundRealFundGatherBean / CashHoldingShares read them. */
	static Map<String, Object> gather(User u, String code, int t) {
		Pos p = pos(u, code, -1, t);
		Fund f = p.f;
		List<Object> subs = new ArrayList<>();
		// a cash wallet's redemption is its "redeemed out" row (024_2), which leads to the trade records
		for (Map.Entry<String, Double> e : p.pending.entrySet())
			subs.add(m("Key", f != null && f.has('C') && e.getKey().equals("024") ? "024_2" : e.getKey(), "Value", String.format("%.2f", e.getValue())));
		// the latest dividend per share while held (the row that leads to the dividend records)
		for (int d = t; p.hadBonus && d >= p.first; d--) if (f.bonus[d] > 0) { subs.add(m("Key", "fund_jjfh", "Value", String.valueOf(f.bonus[d]))); break; }
		double base = p.mv - p.today;
		// DealDate is the same day as NetValueDay (the detail screen shows today's income only when they match)
		return m("FundCode", code, "TradeFundCode", code, "FundSimpleName", p.p2p ? Data.project(code)[2] : f.abbr,
				"FundType", p.p2p ? 10 : f.money() ? (f.cat.equals("STF") ? 2 : 1) : 0, "DealDate", DT(t, 0, 0), "Status", "1", "StatusToCN", "正常",
				"TodayHoldCityValue", r(p.mv, 2), "TotalShare", p.p2p ? p.rate : r(p.shares, 2), "HoldCost", r(p.cost, 2), "TodayHoldIncome", r(p.today, 2),
				"TodayHoldIncomeRate", base > 0 ? r(p.today / base, 6) : 0.0, "HoldTotalIncome", r(p.hold(), 2), "HoldTotalIncomeRate", p.cost > 0 ? r(p.hold() / p.cost, 6) : 0.0,
				"TotalIncome", r(p.total(), 2), "NetValue", p.p2p ? 1.0 : f.money() ? f.inc[t] : f.nav[t], "NetValueDay", D(t),
				"NetValuePercent", p.p2p ? 0.0 : figure(f, t), "IfHasBonus", p.hadBonus, "IfHasUnConfirm", p.unconfirmed, "IfSharesSplit", false,
				"IsCash", f != null && f.has('C'), "RemainBonus", 0.0, "UnpayIncome", r(p.unpaid, 2), "SubInfos", subs);
	}

	/** The day's figure of a holding: a money fund's 7-day yield in percent (as trade_cash.getfunds gives it), else the daily change as a fraction. */
	private static double figure(Fund f, int t) { return f.money() ? r(f.y7[t] * 100, 4) : r(f.pct(t), 6); }

	/** Totals over the matching holdings on day t: keys of RealHoldStat, RealHold and CashSharesStatistic. */
	private static Map<String, Object> sum(User u, int t, Predicate<Fund> which) {
		double mv = 0, cost = 0, hold = 0, total = 0, today = 0, unpaid = 0, shares = 0, nv = 0, np = 0;
		boolean bonus = false, pending = false;
		int n = 0;
		for (String c : held(u, t)) {
			Fund f = c.startsWith("P") ? null : fund(c);
			if (!which.test(f)) continue;
			Pos p = pos(u, c, -1, t);
			n++; mv += p.mv; cost += p.cost; hold += p.hold(); total += p.total(); today += p.today; unpaid += p.unpaid; shares += p.shares;
			bonus |= p.hadBonus; pending |= p.unconfirmed;
			if (f != null) { nv += (f.money() ? f.inc[t] : f.nav[t]) * p.mv; np += figure(f, t) * p.mv; }
		}
		return m("DealDate", DT(t, 15, 0), "HoldCityValue", r(mv, 2), "HoldShare", r(shares, 2), "HoldIncome", r(hold, 2), "HoldIncomeRate", cost > 0 ? r(hold / cost, 6) : 0.0,
				"HoldBonus", 0.0, "TodayIncome", r(today, 2), "TodayIncomeRate", mv - today > 0 ? r(today / (mv - today), 6) : 0.0, "TotalIncome", r(total, 2),
				"UnpayIncome", r(unpaid, 2), "NetValue", mv > 0 ? r(nv / mv, 4) : 0.0, "NetValuePercent", mv > 0 ? r(np / mv, 6) : 0.0, "Total", n,
				"IfHasBonus", bonus, "IfHasUnConfirm", pending, "IfHadBonusOrSplit", bonus);
	}

	/** Shares per fund and trade account (CashHoldingSharesDetail / TradeFundSharesBean / CashShares keys). */
	private static List<Object> shares(User u, String code, boolean cashOnly) {
		List<Object> l = new ArrayList<>();
		for (String c : u.codes()) {
			if (c.startsWith("P") || (!code.isEmpty() && !c.equals(code)) || (cashOnly && !fund(c).has('C'))) continue;
			Fund f = fund(c);
			for (int k = 0; k < u.cards.size(); k++) {
				Pos p = pos(u, c, k, T);
				if (p.shares < 0.005) continue;
				JsonObject card = u.card(k);
				l.add(m("FundCode", c, "FundName", f.abbr, "FundType", f.money() ? "1" : "0", "FundTypeToCN", f.catCn(), "CapitalMode", card.get("CapitalMode").getAsString(),
						"ShareType", "A", "TradeAccount", card.get("TradeAccount").getAsString(), "FundAccount", "F" + u.id, "BankName", card.get("BankName").getAsString(),
						"BankAccount", mask(card.get("No").getAsString()), "BankSerial", card.get("BankSerial").getAsString(), "CurrentRemainShare", r(p.shares, 2),
						"UsableRemainShare", r(p.shares, 2), "FreezeRemainShare", 0.0, "TfreezeRemainShare", 0.0, "FtMaxShareLimit", r(Math.min(p.shares, 50000), 2),
						"MelonMethod", f.has('B') ? "0" : "1", "ExpireShares", "0", "UnpaidIncome", r(p.unpaid, 2), "PernetValue", f.nav[T], "MarketValue", r(p.mv, 2),
						"NavDate", D(T), "RapidRedeem", f.has('R'), "Yield", figure(f, T), "Income", f.money() ? f.inc[T] : 0.0));
			}
		}
		return l;
	}

	/** Trade states of a fund (keys of tradeopenapi.Fund / TransformFundBean / TradeAvailableFundBean). */
	private static Map<String, Object> fundState(Fund f) {
		boolean on = f.onSale();
		return m("FundCode", f.code, "FundName", f.abbr, "ShareType", "A", "FundState", on ? 0 : 4, "FundType", f.money() ? 1 : 0, "LastUpdate", DT(T, 15, 0),
				"DeclareState", on, "WithdrawState", true, "ValuagrState", on && !f.cat.equals("STF"), "SubscribeState", false, "TrendState", on && f.equity(),
				"RiskLevel", f.risk, "PurchaseLimitMax", 1e8, "PurchaseLimitMin", f.money() ? 1.0 : 10.0, "PurchaseSecondLimitMin", 1.0, "RedeemLimitMax", 1e8,
				"RedeemLimitMin", 1.0, "SubscribeLimitMax", 1e8, "SubscribeLimitMin", 1000.0, "QuickcashLimitMax", f.has('R') ? 50000.0 : 0.0,
				"QuickcashLimitMin", f.has('R') ? 1.0 : 0.0, "TransformLimitMax", 1e8, "TransformLimitMin", 100.0, "MinShares", 1.0,
				"RationLimitMax", 1e6, "RationLimitMin", 100.0);
	}

	/** Apply records of the user (newest first, paged; {Total, Items}); fundCode and startTime/endTime narrow them. */
	private static Object records(User u, String code, Req q, Predicate<Order> which) {
		String from = q.s("startTime"), to = q.s("endTime");
		List<Object> l = new ArrayList<>();
		for (int i = u.orders.size() - 1; i >= 0; i--) {
			Order o = u.orders.get(i);
			if ((!code.isEmpty() && !o.code.equals(code)) || !which.test(o)) continue;
			if (from.length() >= 10 && !from.startsWith("0001") && D(o.day).compareTo(from.substring(0, 10)) < 0) continue;
			if (to.length() >= 10 && !to.startsWith("0001") && D(o.day).compareTo(to.substring(0, 10)) > 0) continue;
			l.add(apply(u, o, i));
		}
		l.sort(Comparator.comparing(x -> (String) ((Map<?, ?>) x).get("ApplyDateTime"), Comparator.reverseOrder()));
		return m("Total", l.size(), "Items", Data.page(l, q.i("pageIndex", 1), q.i("pageSize", 20), 1), "Message", "");
	}

	private static Map<String, Object> apply(User u, Order o, int i) {
		boolean p2p = o.code.startsWith("P"), done = o.confirmed(T), redeem = o.biz.equals("024");
		Fund f = p2p ? null : fund(o.code);
		double nav = p2p ? 1 : f.nav[o.day], rate = p2p ? 0 : f.saleFee();
		double fee = redeem ? (f.money() ? 0 : o.amt * nav * 0.005) : o.amt * rate / (1 + rate), shares = redeem ? o.amt : (o.amt - fee) / nav;
		JsonObject c = u.card(o.card);
		String status = done ? "确认成功" : "待确认";
		List<Object> steps = List.of(m("DateName", "Apply", "DateNameToCN", "提交申请", "TradeDateTime", DT(o.day, 10, 30), "Flag", true),
				m("DateName", "Confirm", "DateNameToCN", redeem ? "确认赎回" : "确认份额", "TradeDateTime", DT(o.day + 1, 15, 0), "Flag", done),
				m("DateName", "Income", "DateNameToCN", redeem ? "资金到账" : "查看收益", "TradeDateTime", DT(o.day + 2, 15, 0), "Flag", o.day + 2 <= T));
		return m("FundCode", o.code, "FundName", p2p ? Data.project(o.code)[2] : f.abbr, "FundType", p2p ? "10" : f.money() ? "1" : "0", "BusinessType", o.biz,
				"BusinessTypeToCN", p2p ? "投资" : BIZ.getOrDefault(o.biz, o.biz), "Amount", r(redeem ? shares * nav - fee : o.amt, 2), "Shares", done || redeem ? r(shares, 2) : 0.0,
				"PoundAge", r(fee, 2), "Status", done ? 1 : 9, "StatusToCN", status, "ApplySerial", String.format("%d%s%03d", u.id, D(o.day).replace("-", ""), i),
				"ApplyDateTime", DT(o.day, 10, 30), "ConfirmDate", done ? DT(o.day + 1, 15, 0) : null, "ConfirmNetValue", done ? nav : null, "CanCancel", !done,
				"IsCanPay", o.unpaid, "CapitalFlow", redeem ? 2 : 1, "TargetFundCode", "", "TargetFundName", "", "TargetShareType", "",
				"BankName", c.get("BankName").getAsString(), "BankSerial", c.get("BankSerial").getAsString(), "BankAccount", mask(c.get("No").getAsString()),
				"TradeAccount", c.get("TradeAccount").getAsString(), "ShareType", "A", "ShareTypeToCN", "A类", "PayResult", o.unpaid ? 0 : 1, "PayStatusToCN", redeem ? "" : o.unpaid ? "未付款" : "已付款",
				"IsCashBuy", false, "isCashBuy", false, "RedeemAccountDate", redeem ? DT(o.day + 3, 15, 0) : null, "IsNotfinish", done ? 0 : 1, "Items", steps);
	}

	/** Monthly interest and final principal of a P2P project; for the user's own order when mine. */
	private static List<Object> repayPlan(String[] a, User u, boolean mine) {
		Map<String, Object> p = MainApi.project(a, true);
		double capital = Double.parseDouble(a[7]), rate = Double.parseDouble(a[4]) + Double.parseDouble(a[5]);
		if (mine) { capital = 0; for (Order o : u.paid()) if (o.code.equals(a[0])) capital += o.amt; }
		java.time.LocalDate v = java.time.LocalDate.parse((String) p.get("valueDate"));
		int months = Integer.parseInt(a[6]);
		List<Object> l = new ArrayList<>();
		if ("1".equals(p.get("prjStatus")) || "2".equals(p.get("prjStatus"))) return l;
		for (int k = 1; k <= months; k++) {
			java.time.LocalDate d = v.plusMonths(k);
			double y = r(capital * rate / 12, 2);
			l.add(m("PrjId", a[0], "OrderId", mine ? a[0] + "-" + u.id : "", "AccountSerial", "AS" + a[0] + k, "InitCapital", k == months ? capital : 0.0, "RepayYield", y,
					"RepaymentDate", d + "T00:00:00.000", "RepayPeriods", k, "RepayType", 1, "CreateTime", v + "T10:00:00.000",
					"ModifyTime", v + "T10:00:00.000", "HasRepay", !d.isAfter(Data.today())));
		}
		return l;
	}
}
