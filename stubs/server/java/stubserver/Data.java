// Stand-in for the maker's servers: the data set (funds with daily net values, money-fund yields,
// indices, news, P2P projects, users) generated deterministically from stubs/server/data, and the
// arithmetic on it (period returns, ranks, positions from orders x net values).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.ToDoubleFunction;

final class Data {
	static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
	static final String[] CATS = {"STOCK", "HYBIRD", "BOND", "INDEX", "QDII", "MONETARY", "STF", "GUARANTEED"};
	static final String[] CAT_CN = {"股票型", "混合型", "债券型", "指数型", "QDII", "货币型", "短期理财", "保本型"};
	static final String[] PERIODS = {"W1", "M1", "M3", "M6", "TY", "Y1", "Y2", "Y3", "Y5", "SF"};
	static final String[] PERIOD_CN = {"近1周", "近1月", "近3月", "近6月", "今年以来", "近1年", "近2年", "近3年", "近5年", "成立以来"};
	static List<LocalDate> days = new ArrayList<>();
	static int T;
	static final Map<String, Fund> funds = new LinkedHashMap<>();
	static final Map<String, Idx> idx = new LinkedHashMap<>();
	static final List<String[]> news = new ArrayList<>(), p2p = new ArrayList<>();
	static final Map<Integer, User> users = new LinkedHashMap<>();
	static JsonObject misc;

	static LocalDate today() {
		String d = System.getProperty("stub.today", System.getenv("STUB_TODAY"));
		return d != null && !d.isEmpty() ? LocalDate.parse(d) : LocalDate.now(ZONE);
	}

	static LocalDateTime now() {
		LocalDate t = today();
		return t.equals(LocalDate.now(ZONE)) ? LocalDateTime.now(ZONE) : t.atTime(15, 30);
	}

	static void load(Path dir) throws IOException {
		LocalDate d = today();
		while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) d = d.minusDays(1);
		for (int n = 0; n < 5 * 261 + 10; d = d.minusDays(1))
			if (d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY) { days.add(d); n++; }
		Collections.reverse(days);
		T = days.size() - 1;
		misc = JsonParser.parseString(Files.readString(dir.resolve("misc.json"))).getAsJsonObject();
		for (JsonElement e : misc.getAsJsonArray("indices")) { Idx x = new Idx(e.getAsJsonArray()); idx.put(x.code, x); }
		int i = 0;
		for (String[] a : lines(dir.resolve("funds.txt"))) { Fund f = new Fund(a, i++); funds.put(f.code, f); }
		news.addAll(lines(dir.resolve("news.txt")));
		p2p.addAll(lines(dir.resolve("p2p.txt")));
		for (JsonElement e : JsonParser.parseString(Files.readString(dir.resolve("users.json"))).getAsJsonObject().getAsJsonArray("users")) {
			User u = new User(e.getAsJsonObject());
			users.put(u.id, u);
		}
	}

	private static List<String[]> lines(Path p) throws IOException {
		List<String[]> r = new ArrayList<>();
		for (String l : Files.readAllLines(p)) if (!l.isBlank() && !l.startsWith("#")) r.add(l.split("\\|", -1));
		return r;
	}

	// ---- JSON helpers ----
	static Map<String, Object> m(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
		return r;
	}

	static Map<String, Object> map(JsonObject o) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			JsonElement v = e.getValue();
			r.put(e.getKey(), v.isJsonPrimitive() ? (v.getAsJsonPrimitive().isNumber() ? (Object) v.getAsDouble()
					: v.getAsJsonPrimitive().isBoolean() ? (Object) v.getAsBoolean() : v.getAsString()) : v);
		}
		return r;
	}

	/** Adds a lower-camel-case copy of every PascalCase key (for beans whose key spelling is not fixed). */
	static Map<String, Object> camel(Map<String, Object> m) {
		for (String k : new ArrayList<>(m.keySet())) if (Character.isUpperCase(k.charAt(0))) m.putIfAbsent(Character.toLowerCase(k.charAt(0)) + k.substring(1), m.get(k));
		return m;
	}

	static Double r(double v, int n) {
		if (Double.isNaN(v) || Double.isInfinite(v)) return null;
		double s = Math.pow(10, n);
		return Math.round(v * s) / s;
	}

	static Double r4(Double v) { return v == null ? null : r(v, 4); }

	static <T> List<T> page(List<T> all, int page, int size, int first) {
		int from = Math.max(0, (page - first) * size), to = Math.min(all.size(), from + Math.max(size, 0));
		return from >= to ? new ArrayList<>() : new ArrayList<>(all.subList(from, to));
	}

	/** Date of trading day t; days after the data continue on the following weekdays. */
	static LocalDate date(int t) {
		if (t <= T) return days.get(Math.max(0, t));
		LocalDate d = days.get(T);
		for (int k = T; k < t; ) { d = d.plusDays(1); if (d.getDayOfWeek().getValue() < 6) k++; }
		return d;
	}

	static String D(int t) { return date(t).toString(); }

	static String DT(int t, int h, int min) { return date(t).atTime(h, min) + ":00.000"; }

	/** Index of the last trading day on or before the date (-1 when before the data); text like 2024-05-06, 2024/05/06 or 2024-05-06T15:00. */
	static int day(String s) {
		if (s == null || s.length() < 8) return T;
		LocalDate d;
		try { d = LocalDate.parse(s.substring(0, Math.min(10, s.length())).replace('/', '-')); } catch (Exception e) { return T; }
		if (d.getYear() < 1900) return T;
		return day(d);
	}

	static int day(LocalDate d) {
		int k = Collections.binarySearch(days, d);
		return k >= 0 ? k : -k - 2;
	}

	/** Start day of a period code (W1, M1 ... Y5, SF, TY; also M12), or -1 when the data do not reach back that far. */
	static int from(String p) {
		LocalDate e = days.get(T);
		switch (p.toUpperCase()) {
			case "W1": return day(e.minusWeeks(1));
			case "M1": return day(e.minusMonths(1));
			case "M3": return day(e.minusMonths(3));
			case "M6": return day(e.minusMonths(6));
			case "M12": case "Y1": return day(e.minusYears(1));
			case "Y2": return day(e.minusYears(2));
			case "Y3": return day(e.minusYears(3));
			case "Y5": return day(e.minusYears(5));
			case "TY": return Math.max(0, day(LocalDate.of(e.getYear() - 1, 12, 31)));
			default: return 0;
		}
	}

	static int cat(String c) { return Arrays.asList(CATS).indexOf(c); }

	static Fund fund(String code) {
		Fund f = funds.get(code == null ? "" : code.trim());
		if (f == null) throw new StubServer.Fail(404, "404", "基金不存在: " + code);
		return f;
	}

	static String[] project(String id) {
		for (String[] a : p2p) if (a[0].equalsIgnoreCase(id)) return a;
		throw new StubServer.Fail(404, "404", "项目不存在: " + id);
	}

	/** Funds of a category sorted by a value (highest first), nulls last. */
	static List<Fund> ranked(String cat, ToDoubleFunction<Fund> v) {
		List<Fund> l = new ArrayList<>();
		for (Fund f : funds.values()) if (cat == null || f.cat.equals(cat)) if (!Double.isNaN(v.applyAsDouble(f))) l.add(f);
		l.sort(Comparator.comparingDouble(v).reversed());
		return l;
	}

	/** Rank of the fund in its category for a period: {place, count}, place 0 when it has no value. */
	static int[] rank(Fund f, String p) {
		List<Fund> l = ranked(f.cat, x -> nz(x.ret(p)));
		return new int[]{l.indexOf(f) + 1, l.size()};
	}

	static double nz(Double d) { return d == null ? Double.NaN : d; }

	// ---- market index ----
	static final class Idx {
		final String code, name;
		final double[] close, open, high, low, vol, z, min;

		Idx(JsonArray a) {
			code = a.get(0).getAsString(); name = a.get(1).getAsString();
			double base = a.get(2).getAsDouble(), mu = a.get(3).getAsDouble(), sd = a.get(4).getAsDouble();
			int n = T + 1;
			close = new double[n]; open = new double[n]; high = new double[n]; low = new double[n]; vol = new double[n]; z = new double[n];
			Random g = new Random(code.hashCode() * 131L);
			close[0] = base;
			for (int t = 0; t < n; t++) {
				z[t] = g.nextGaussian();
				double prev = t == 0 ? base : close[t - 1];
				if (t > 0) close[t] = r(prev * (1 + mu / 250 + sd / Math.sqrt(250) * z[t]), 2);
				open[t] = r(prev * (1 + 0.002 * g.nextGaussian()), 2);
				high[t] = r(Math.max(open[t], close[t]) * (1 + Math.abs(g.nextGaussian()) * 0.004), 2);
				low[t] = r(Math.min(open[t], close[t]) * (1 - Math.abs(g.nextGaussian()) * 0.004), 2);
				vol[t] = Math.round(base * 4e4 * (1 + 0.3 * Math.abs(g.nextGaussian())));
			}
			min = new double[241];
			double w = 0, end = 0;
			double[] walk = new double[241];
			for (int m = 1; m <= 240; m++) walk[m] = walk[m - 1] + g.nextGaussian() * close[T] * 0.0008;
			end = walk[240];
			for (int m = 0; m <= 240; m++) {
				w = walk[m] - end * m / 240;
				min[m] = r(open[T] + (close[T] - open[T]) * m / 240.0 + w, 2);
				high[T] = Math.max(high[T], min[m]);
				low[T] = Math.min(low[T], min[m]);
			}
		}

		double ret(int t) { return t <= 0 ? 0 : close[t] / close[t - 1] - 1; }

		/** Clock time of intraday minute m (09:30-11:30, 13:01-15:00). */
		static LocalTime time(int m) { return m <= 120 ? LocalTime.of(9, 30).plusMinutes(m) : LocalTime.of(13, 0).plusMinutes(m - 120); }
	}

	// ---- fund ----
	static final class Fund {
		final String code, abbr, py, cat, co, mgr, ix, fl;
		final double p1, p2, p3, assets;
		final int risk, stars, no;
		final double[] nav, acc, rst, inc, y7, bonus;

		Fund(String[] a, int no) {
			this.no = no;
			code = a[0]; abbr = a[1]; py = a[2]; cat = a[3]; co = a[4]; mgr = a[5];
			p1 = Double.parseDouble(a[6]); p2 = Double.parseDouble(a[7]); p3 = Double.parseDouble(a[8]);
			risk = Integer.parseInt(a[9]); assets = Double.parseDouble(a[10]); stars = Integer.parseInt(a[11]); ix = a[12]; fl = a[13];
			int n = T + 1;
			nav = new double[n]; acc = new double[n]; rst = new double[n]; inc = new double[n]; y7 = new double[n]; bonus = new double[n];
			Random g = new Random(code.hashCode() * 31L + 7);
			Idx x = idx.get(ix);
			rst[0] = 1;
			double cum = 0;
			for (int t = 0; t < n; t++) {
				if (money()) {
					inc[t] = r(Math.max(0.05, (p1 + p2 * Math.sin(t / 23.0) + p2 * 0.4 * g.nextGaussian()) / 365 * 10000), 4);
					double s = 0; int k = 0;
					for (int j = Math.max(0, t - 6); j <= t; j++, k++) s += inc[j];
					y7[t] = r(s / k * 365 / 10000, 5);
					nav[t] = 1; acc[t] = 1;
					if (t > 0) rst[t] = rst[t - 1] * (1 + inc[t] / 10000);
					continue;
				}
				double gz = g.nextGaussian();
				if (t == 0) { nav[0] = p1; acc[0] = p1; continue; }
				double ret = has('I') && x != null ? x.ret(t) + 0.0003 * gz
						: p2 / 250 + p3 / Math.sqrt(250) * (x != null ? 0.7 * x.z[t] + 0.714 * gz : gz);
				double b = has('B') && (T - t) % 250 == 60 ? r(nav[t - 1] * 0.04, 3) : 0;
				nav[t] = r(Math.max(0.1, nav[t - 1] * (1 + ret) - b), 4);
				bonus[t] = b;
				cum += b;
				acc[t] = r(nav[t] + cum, 4);
				rst[t] = rst[t - 1] * (nav[t] + b) / nav[t - 1];
			}
		}

		boolean has(char c) { return fl.indexOf(c) >= 0; }
		boolean money() { return cat.equals("MONETARY") || cat.equals("STF"); }
		boolean equity() { return !money() && !cat.equals("BOND") && !cat.equals("GUARANTEED"); }
		boolean onSale() { return !has('X'); }
		String name() { return abbr.replace("(QDII)", "") + (cat.equals("QDII") ? "证券投资基金(QDII)" : "型证券投资基金"); }
		String catCn() { return CAT_CN[cat(cat)]; }
		/** 0 aggressive, 1 conservative, 2 balanced (FundArchive.investmentType). */
		int invType() { return cat.equals("HYBIRD") ? 2 : equity() ? 0 : 1; }
		/** Archive fund type: 2 ordinary open-end fund, 7 money fund. */
		int archType() { return money() ? 7 : 2; }
		/** Front-end purchase fee before and after the platform's discount. */
		double fee() { return money() ? 0 : cat.equals("BOND") ? 0.008 : cat.equals("INDEX") ? 0.012 : cat.equals("GUARANTEED") ? 0.012 : 0.015; }
		double discount() { return money() ? 1 : 0.4; }
		double saleFee() { return r(fee() * discount(), 5); }
		String company() { return misc.getAsJsonObject("companies").getAsJsonObject(co).get("name").getAsString(); }
		String guid() { return String.format("%08x-0000-4000-8000-%012d", code.hashCode(), Long.parseLong(code)); }
		/** Daily change (fraction) on day t, dividends added back. */
		double pct(int t) { return money() || t <= 0 ? 0 : (nav[t] + bonus[t]) / nav[t - 1] - 1; }
		/** Return over the period, null when the data do not reach back. */
		Double ret(String p) { int s = from(p); return s < 0 ? null : r(rst[T] / rst[s] - 1, 6); }
		Double ret(int s, int e) { return s < 0 ? null : r(rst[e] / rst[s] - 1, 6); }
		/** Value shown in lists: 7-day yield for money funds, else the daily change. */
		double shown(int t) { return money() ? y7[t] : pct(t); }
		boolean estimate() { return has('E') && idx.get(ix) != null; }
		/** Intraday estimated change at minute m of the last day, following its index. */
		double est(int m) {
			Idx x = idx.get(ix);
			double ip = x.min[m] / x.close[T - 1] - 1, end = x.min[240] / x.close[T - 1] - 1;
			return pct(T) * m / 240 + (has('I') ? 1 : 0.8) * (ip - end * m / 240);
		}
		/** Yield shown in headers: 7-day yield for money funds, else the one-year return. */
		double yield() { return money() ? y7[T] : nz(ret("Y1")); }
		String yieldName() { return money() ? "七日年化" : "近一年收益"; }
		int bonusCount() { int n = 0; for (double b : bonus) if (b > 0) n++; return n; }
	}

	// ---- users and positions ----
	static final class Order {
		String biz, code; double amt; int day, card;
		boolean unpaid; // an optional sixth field: true while the order waits for payment; it stays unconfirmed till paid
		boolean confirmed(int t) { return !unpaid && day + 1 <= t; }
	}

	static final class User {
		final int id;
		final JsonObject o;
		final List<JsonObject> cards = new ArrayList<>();
		final List<Order> orders = new ArrayList<>();
		final Set<String> favorites = new LinkedHashSet<>();
		final List<Object[]> messages = new ArrayList<>();
		final List<JsonArray> agreements = new ArrayList<>();
		final List<Books.Book> books = new ArrayList<>();
		String password, tradePassword;

		User(JsonObject o) {
			this.o = o;
			id = o.get("UserId").getAsInt();
			password = o.get("password").getAsString();
			tradePassword = o.get("tradePassword").getAsString();
			for (JsonElement e : o.getAsJsonArray("cards")) cards.add(e.getAsJsonObject());
			for (JsonElement e : o.getAsJsonArray("orders")) {
				JsonArray a = e.getAsJsonArray();
				Order r = new Order();
				r.biz = a.get(0).getAsString(); r.code = a.get(1).getAsString(); r.amt = a.get(2).getAsDouble();
				r.day = T - a.get(3).getAsInt(); r.card = a.get(4).getAsInt(); r.unpaid = a.size() > 5 && a.get(5).getAsBoolean();
				orders.add(r);
			}
			for (JsonElement e : o.getAsJsonArray("agreements")) agreements.add(e.getAsJsonArray());
			for (JsonElement e : o.getAsJsonArray("favorites")) favorites.add(e.getAsString());
			for (JsonElement e : o.getAsJsonArray("messages")) {
				JsonArray a = e.getAsJsonArray();
				messages.add(new Object[]{a.get(0).getAsInt(), a.get(1).getAsString(), a.get(2).getAsString(), a.get(3).getAsString(), today().minusDays(a.get(4).getAsInt()), false});
			}
			for (JsonElement e : o.getAsJsonArray("books")) books.add(new Books.Book(e.getAsJsonObject()));
		}

		String s(String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? "" : e.getAsString(); }
		boolean opened() { return o.get("Status").getAsInt() == 1; }
		JsonObject card(int i) { return cards.isEmpty() ? new JsonObject() : cards.get(Math.min(i, cards.size() - 1)); }

		/** Codes the user has ordered, in order of first order. */
		Set<String> codes() { Set<String> s = new LinkedHashSet<>(); for (Order r : orders) s.add(r.code); return s; }

		/** The orders paid for: only they hold shares. */
		List<Order> paid() { List<Order> l = new ArrayList<>(); for (Order r : orders) if (!r.unpaid) l.add(r); return l; }
	}

	/** A holding as of day t, replayed from the user's orders (card -1 = all trade accounts). */
	static final class Pos {
		String code; boolean p2p; Fund f;
		double shares, cost, realized, today, bonusCash, unpaid, mv, principal, prevMv, rate;
		boolean hadBonus, unconfirmed;
		final Map<String, Double> pending = new LinkedHashMap<>();
		int first = -1;

		double hold() { return mv - cost; }
		double total() { return hold() + realized + bonusCash; }
	}

	static Pos pos(User u, String code, int card, int t) {
		Pos p = new Pos();
		p.code = code;
		p.p2p = code.startsWith("P");
		List<Order> paid = u.paid();
		for (Order r : paid) {
			if (!r.code.equals(code) || (card >= 0 && r.card != card) || r.day > t) continue;
			if (p.first < 0 || r.day < p.first) p.first = r.day;
			if (!r.confirmed(t)) { p.unconfirmed = true; p.pending.merge(r.biz, r.amt, Double::sum); }
		}
		if (p.p2p) {
			double rate = p.rate = Double.parseDouble(project(code)[4]) + Double.parseDouble(project(code)[5]);
			for (Order r : paid) if (r.code.equals(code) && r.day <= t && (card < 0 || r.card == card)) {
				p.principal += r.amt; p.cost += r.amt;
				int n = Math.max(0, t - r.day);
				p.shares += r.amt;
				p.mv += r.amt * (1 + rate * n * 7 / 5.0 / 365);
				p.today += n > 0 ? r.amt * rate * 7 / 5.0 / 365 : 0;
			}
			p.mv = r(p.mv, 2);
			return p;
		}
		Fund f = p.f = fund(code);
		if (p.first < 0) return p;
		for (int d = p.first; d <= t; d++) {
			double prev = p.shares;
			p.today = f.money() ? prev * f.inc[d] / 10000 : d > 0 ? prev * (f.nav[d] + f.bonus[d] - f.nav[d - 1]) : 0;
			if (f.money()) {
				p.shares += p.today;
				if (days.get(d).getMonth() == days.get(t).getMonth()) p.unpaid += p.today;
			} else if (f.bonus[d] > 0 && prev > 0) {
				p.shares += prev * f.bonus[d] / f.nav[d];
				p.hadBonus = true;
			}
			if (d == t - 1) p.prevMv = p.shares * f.nav[d];
			for (Order r : paid) {
				if (!r.code.equals(code) || (card >= 0 && r.card != card) || r.day + 1 != d) continue;
				double nv = f.nav[r.day];
				if (r.biz.equals("024")) {
					double s = Math.min(r.amt, p.shares), avg = p.shares > 0 ? p.cost / p.shares : 0;
					p.realized += s * nv * (1 - (f.money() ? 0 : 0.005)) - avg * s;
					p.cost -= avg * s;
					p.shares -= s;
				} else {
					double rate = f.saleFee();
					p.cost += r.amt;
					p.shares += (r.amt - r.amt * rate / (1 + rate)) / nv;
				}
			}
		}
		p.mv = p.shares * f.nav[t];
		return p;
	}
}
