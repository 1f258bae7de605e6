// Stand-in for the maker's servers: the personal virtual account books (OpenAPI myfund.*). Books,
// their fund records and virtual regular-investment plans live in memory while the server runs;
// positions, profit and dividends are replayed from the records and the funds' net values.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.Data.Fund;
import stubserver.Data.User;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.Data.*;

final class Books {
	private static final String[] OPS = {"", "买入", "赎回", "现金分红", "红利再投资"};

	/** A record: type 1 buy, 2 redeem, 3 cash dividend, 4 reinvested dividend. In the data a redemption of 0 shares redeems all. */
	static final class Rec {
		String guid = id(), parent, code, date, remark = "", invest = "";
		int type, channel, bonusType = 1, frontOrBack = 1;
		double money, quotient, fee;
	}

	static final class Book {
		String id, name, remark;
		boolean isDefault;
		final List<Rec> recs = new ArrayList<>();
		final List<Map<String, Object>> plans = new ArrayList<>();

		Book(JsonObject o) {
			id = o.get("AccountBookId").getAsString(); name = o.get("AccountBookName").getAsString();
			remark = o.get("Remark").getAsString(); isDefault = o.get("IsDefault").getAsBoolean();
			if (o.has("records")) for (JsonElement e : o.getAsJsonArray("records")) {
				JsonArray a = e.getAsJsonArray();
				Fund f = fund(a.get(0).getAsString());
				int t = T - a.get(3).getAsInt();
				Rec r = rec(this, f.code, a.get(1).getAsInt(), D(t));
				if (r.type == 1) { r.money = a.get(2).getAsDouble(); r.fee = r(r.money * f.saleFee() / (1 + f.saleFee()), 2); r.quotient = r((r.money - r.fee) / f.nav[t], 2); }
				else { r.quotient = a.get(2).getAsDouble() > 0 ? a.get(2).getAsDouble() : pos(this, r.parent, t).shares; r.money = r(r.quotient * f.nav[t], 2); }
			}
		}
	}

	/** Replayed position of one fund in a book as of day t. */
	static final class BPos {
		double shares, cost, redeemed, realized, bonusCash, today, prevValue;
		int first = -1;
		boolean plan;
	}

	static String id() { return UUID.randomUUID().toString(); }

	static String parentOf(Book b, String code) {
		for (Rec r : b.recs) if (r.code.equals(code)) return r.parent;
		return "PA-" + b.id + "-" + code;
	}

	static Rec rec(Book b, String code, int type, String date) {
		Rec r = new Rec();
		r.code = code; r.type = type; r.date = date.length() >= 10 ? date.substring(0, 10).replace('/', '-') : D(T);
		r.parent = parentOf(b, code);
		b.recs.add(r);
		return r;
	}

	static Object handle(String meth, Req q, User u) {
		synchronized (u) { return call(meth, q, u); }
	}

	private static Object call(String meth, Req q, User u) {
		Book b = u.books.isEmpty() ? null : u.books.get(0);
		String bookId = q.s("accountBookId", q.s("accountId", q.s("accountID")));
		for (Book x : u.books) if (x.id.equals(bookId)) b = x;
		int t = Math.min(T, day(q.s("queryDate", q.s("redeemDate"))));
		switch (meth) {
			case "getaccountbooks": {
				List<Object> l = new ArrayList<>();
				for (Book x : u.books) l.add(m("AccountBookId", x.id, "AccountBookName", x.name, "Remark", x.remark, "IsDefault", x.isDefault));
				return l;
			}
			case "addaccountbook": case "updateaccountbook": {
				JsonObject o = json(q.s("accountBookInfo")).getAsJsonObject();
				String name = str(o, "AccountBookName");
				if (name.trim().isEmpty()) throw new Fail(400, "20001", "账本名称不能为空");
				if (name.length() > 8) throw new Fail(400, "20008", "账本名称不能超过8个字符");
				Book x = null;
				if (meth.startsWith("update")) {
					for (Book y : u.books) if (y.id.equals(str(o, "AccountBookId"))) x = y;
					if (x == null) throw new Fail(404, "20002", "账本不存在");
				} else {
					JsonObject n = new JsonObject();
					n.addProperty("AccountBookId", "B" + id().substring(0, 8));
					n.addProperty("AccountBookName", name); n.addProperty("Remark", ""); n.addProperty("IsDefault", false);
					u.books.add(x = new Book(n));
				}
				x.name = name;
				x.remark = str(o, "Remark");
				if (o.has("IsDefault") && o.get("IsDefault").getAsBoolean()) { for (Book y : u.books) y.isDefault = false; x.isDefault = true; }
				return m("Result", true, "AccountBookId", x.id);
			}
			case "deleteaccountbook": {
				Book x = book(u, q.s("accountBookId"));
				if (u.books.size() == 1) throw new Fail(400, "20003", "至少保留一个账本");
				u.books.remove(x);
				if (x.isDefault) u.books.get(0).isDefault = true;
				return m("Result", true);
			}
			case "getallfundbydate": return positions(b, t);
			case "getprofitstats": return stats(b, t);
			case "deletefundrecordbyparentid": { List<String> ids = ids(q.s("parentIdArray")); for (Book x : u.books) x.recs.removeIf(r -> ids.contains(r.parent)); return m("Result", true); }
			case "deletefundrecord": { List<String> ids = ids(q.s("fundIdArray")); for (Book x : u.books) x.recs.removeIf(r -> ids.contains(r.guid)); return m("Result", true); }
			case "addopenandfinancialfund": case "addormodfiycurrencyfundrecord": {
				JsonElement e = json(q.s("funds", q.s("currencyFundInfo")));
				for (JsonElement x : e.isJsonArray() ? e.getAsJsonArray() : single(e)) buy(u, x.getAsJsonObject());
				return m("Result", true);
			}
			case "redeemopenfundnocost": case "redeemcurrencyfund": {
				JsonObject o = json(q.s("redeemOpenFundInfo", q.s("redeemCurrencyFundInfo"))).getAsJsonObject();
				Rec src = byParent(u, str(o, "ParentId"));
				Book x = bookOf(u, src);
				Fund f = fund(src.code);
				int d = day(str(o, "RedeemDate"));
				double max = pos(x, src.parent, d).shares, qn = num(o, "Quotient"), left = qn, fee = 0;
				if (qn <= 0 || qn > max + 0.005) throw new Fail(400, "20004", "赎回份额超出可赎回份额" + r(max, 2));
				int i = 0; // open funds: each lot's redemption (and back-end) rate in percent, as the lot list was shown
				for (Object[] lot : f.money() ? new ArrayList<Object[]>() : lots(x, src.parent, d)) {
					double take = Math.max(0, Math.min(left, (Double) lot[1])), held = d - day(((Rec) lot[0]).date);
					left -= take;
					fee += take * f.nav[d] * (rate(o, "RedeemRateArray", i, redeemRate(held) * 100) + Math.max(0, rate(o, "BackBuyRateArray", i++, backRate((Rec) lot[0], held) * 100))) / 100;
				}
				Rec r = rec(x, f.code, 2, D(d));
				r.quotient = qn;
				r.fee = r(fee, 2);
				r.money = num(o, "RedeemValue") > 0 ? num(o, "RedeemValue") : r(qn * f.nav[d] - fee, 2);
				r.remark = str(o, "Remark");
				return m("Result", true);
			}
			case "getmaxredeemquotient": // -1: no net value that day
				return m("Result", t < 0 || !D(t).equals(q.s("redeemDate")) ? -1.0 : r(pos(b, q.s("parentId"), t).shares, 2));
			case "getredeemlistopen": {
				double left = Double.parseDouble(q.s("totalQuoitent", "0"));
				List<Object> l = new ArrayList<>();
				Rec src = byParent(u, q.s("parentId"));
				for (Object[] lot : lots(bookOf(u, src), src.parent, t)) {
					Rec r = (Rec) lot[0];
					double take = Math.max(0, Math.min(left, (Double) lot[1]));
					left -= take;
					l.add(m("BuyDate", r.date, "RedeemQuotient", r(take, 2), "RemainQuotient", r((Double) lot[1] - take, 2), "FrontRate", redeemRate(t - day(r.date)),
							"BackRate", backRate(r, t - day(r.date)), "FrontType", r.frontOrBack));
				}
				return l;
			}
			case "getunaddedbonuslist": {
				List<Object> l = new ArrayList<>();
				Rec src = byParent(u, q.s("fundParentId"));
				Fund f = fund(src.code);
				for (int d : unadded(bookOf(u, src), src.parent, f))
					l.add(m("AccountDay", D(d - 2), "ExRightDate", D(d), "Bonus", f.bonus[d], "BonusType", 1, "AccountDayNetValue", f.nav[d - 2], "SplitRate", 0.0));
				return l;
			}
			case "addfundbonus": {
				for (JsonElement e : json(q.s("bonusList")).getAsJsonArray()) {
					JsonObject o = e.getAsJsonObject();
					Rec src = byParent(u, str(o, "FundParentId"));
					Book x = bookOf(u, src);
					Fund f = fund(src.code);
					int d = day(str(o, "BonusDate"));
					for (int k = d; k <= Math.min(T, d + 2); k++) if (f.bonus[k] > 0 && unadded(x, src.parent, f).contains(k)) {
						double sh = pos(x, src.parent, k - 1).shares;
						// the app sends IsCurrencyBonus false for a row left on 现金分红 (BonusType 1), true for 红利再投资
						boolean cash = !(o.has("IsCurrencyBonus") && o.get("IsCurrencyBonus").getAsBoolean());
						Rec r = rec(x, f.code, cash ? 3 : 4, D(k));
						r.money = r(sh * f.bonus[k], 2);
						r.quotient = cash ? 0 : r(r.money / f.nav[k], 2);
						break;
					}
				}
				return m("Result", true);
			}
			case "addregularinvest": case "updateregularinvest": {
				Map<String, Object> p = map(json(q.s("regularInvestment")).getAsJsonObject());
				Book x = book(u, String.valueOf(p.getOrDefault("AccountBookId", b.id)));
				Fund f = fund(String.valueOf(p.get("Code")));
				if (num(p, "BuyMoney") <= 0) throw new Fail(400, "20009", "每期投资额必须大于0");
				if (meth.startsWith("add") || String.valueOf(p.getOrDefault("GUID", "")).isEmpty()) p.put("GUID", id());
				String end = String.valueOf(p.getOrDefault("EndDate", ""));
				p.put("EndDate", end.length() >= 10 ? end.substring(0, 10).replace('-', '/') : "9999/12/31");
				p.put("FirstRegularInvestDate", first(p).toString().replace('-', '/'));
				int every = Math.max(1, (int) num(p, "Period"));
				p.put("PeriodName", "每" + (every > 1 ? every : "") + "日周月季年".charAt(Math.max(1, Math.min(5, (int) num(p, "PeriodUnit"))) - 1));
				for (Book y : u.books) y.plans.removeIf(z -> z.get("GUID").equals(p.get("GUID")));
				p.put("ParentID", parentOf(x, f.code));
				p.put("FundName", f.abbr);
				x.plans.add(p);
				return m("Result", true, "GUID", p.get("GUID"));
			}
			case "deleteregularinvest": { List<String> ids = ids(q.s("regularInvestIdArray")); for (Book x : u.books) x.plans.removeIf(z -> ids.contains(z.get("GUID"))); return m("Result", true); }
			case "getallregularinvests": {
				List<Object> l = new ArrayList<>();
				for (Map<String, Object> p : b.plans) {
					Map<String, Object> r = new LinkedHashMap<>(p);
					List<LocalDate> due = due(p);
					LocalDate next = due.isEmpty() ? first(p) : step(p, due.get(due.size() - 1));
					r.put("NextRegularInvestDate", next.isAfter(end(p)) ? "0001/01/01" : next.toString().replace('-', '/'));
					r.put("HasNotAddedRegularInvestRecord", !pending(b, p).isEmpty());
					l.add(r);
				}
				return l;
			}
			case "getinvestnotaddedrecords": {
				List<Object> l = new ArrayList<>();
				for (Map<String, Object> p : b.plans) if (q.s("fundParentId").isEmpty() || q.s("fundParentId").equals(p.get("ParentID"))) l.addAll(pending(b, p));
				return l;
			}
			case "addregularinvestrecords": {
				for (JsonElement e : json(q.s("regularInvestRecordInfoArray")).getAsJsonArray()) {
					JsonObject o = e.getAsJsonObject();
					String g = str(o, "RecordGuid");
					for (Book x : u.books) for (Map<String, Object> p : x.plans) for (Object pe : pending(x, p)) {
						Map<?, ?> pm = (Map<?, ?>) pe;
						if (!pm.get("InvestRecordGuid").equals(g)) continue;
						Fund f = fund(String.valueOf(p.get("Code")));
						Rec r = rec(x, f.code, 1, str(o, "RecordDate").isEmpty() ? (String) pm.get("BuyDate") : str(o, "RecordDate"));
						r.money = (Double) pm.get("InvestMoney");
						r.quotient = num(o, "Quotient") > 0 ? num(o, "Quotient") : (Double) pm.get("Quotient");
						r.fee = r(r.money - r.quotient * f.nav[day(r.date)], 2);
						r.invest = g;
					}
				}
				return m("Result", true);
			}
			case "getonefundtraderecords": {
				List<Object> l = new ArrayList<>();
				String parent = q.s("fundParentId");
				BPos acc = new BPos();
				Fund f = null;
				for (Rec r : sorted(b, parent)) {
					f = fund(r.code);
					double before = acc.realized;
					apply(acc, r, f);
					int d = day(r.date);
					l.add(m("RecordGuid", r.guid, "ParentId", r.parent, "FundCode", f.code, "FundCodeAlias", f.code, "FundName", f.abbr, "OperateType", r.type,
							"operateTypeChineseName", OPS[r.type], "OperateDate", r.date, "Money", r.money, "Quotient", r.quotient, "Fee", r.fee,
							"NetValue", f.nav[d], "BuyNetValue", r.type == 1 && r.quotient > 0 ? r((r.money - r.fee) / r.quotient, 4) : f.nav[d], "Bonus", r.type >= 3 ? r.money : 0.0,
							"Cost", r(acc.cost, 2), "RemainQuotient", r(acc.shares, 2), "CashBalances", r(acc.redeemed + acc.bonusCash, 2),
							"InvestmentAmount", r(acc.cost, 2), "RedeemProfitLost", r(acc.realized - before, 2), "IncreasePercent", r(f.nav[T] / f.nav[d] - 1, 6),
							"BonusType", r.bonusType, "ChannelType", r.channel, "BuyChannel", "", "FrontOrBack", r.frontOrBack, "DeductFeeType", 1, "RateType", 0,
							"Rate", r.money > 0 ? r(r.fee / r.money * 100, 4) : 0.0, "FrontRate", r.fee, "Remark", r.remark));
				}
				java.util.Collections.reverse(l);
				return l;
			}
			default: throw new Fail(404, "40400", "没有这个方法: myfund." + meth);
		}
	}

	private static void buy(User u, JsonObject o) {
		Book x = book(u, str(o, "AccountBookId"));
		String code = str(o, "Code");
		if (!str(o, "ParentID").isEmpty() || !str(o, "ParentId").isEmpty()) code = byParent(u, str(o, "ParentID") + str(o, "ParentId")).code;
		Fund f = fund(code);
		if (!str(o, "Guid").isEmpty()) for (Book y : u.books) y.recs.removeIf(r -> r.guid.equals(str(o, "Guid")));
		String date = str(o, "BuyDate");
		int d = day(date);
		if (d < 0 || date.compareTo(Data.today().plusDays(1).toString()) > 0) throw new Fail(400, "20005", "买入日期不正确");
		double money = num(o, "BuyMoney");
		if (money <= 0) throw new Fail(400, "20006", "买入金额必须大于0");
		Rec r = rec(x, f.code, 1, date);
		r.money = money;
		double q = num(o, "Quotient");
		r.fee = f.money() ? 0 : q > 0 ? Math.max(0, r(money - q * f.nav[d], 2)) : r(money * num(o, "FrontRate") / 100 / (1 + num(o, "FrontRate") / 100), 2);
		r.quotient = q > 0 ? q : r((money - r.fee) / f.nav[d], 2);
		r.remark = str(o, "Remark");
		r.channel = (int) num(o, "ChannelType");
		if (o.has("BonusType")) r.bonusType = o.get("BonusType").getAsInt();
		if (o.has("FrontOrBack")) r.frontOrBack = o.get("FrontOrBack").getAsInt();
	}

	private static List<Rec> sorted(Book b, String parent) {
		List<Rec> l = new ArrayList<>();
		for (Rec r : b.recs) if (r.parent.equals(parent)) l.add(r);
		l.sort((a, c) -> a.date.compareTo(c.date) != 0 ? a.date.compareTo(c.date) : Integer.compare(a.type, c.type));
		return l;
	}

	private static void apply(BPos p, Rec r, Fund f) {
		if (r.type == 1) { p.cost += r.money; p.shares += r.quotient; p.plan |= !r.invest.isEmpty(); }
		else if (r.type == 2) {
			double avg = p.shares > 0 ? p.cost / p.shares : 0;
			p.realized += r.money - avg * r.quotient; p.redeemed += r.money; p.cost -= avg * r.quotient; p.shares -= r.quotient;
		} else if (r.type == 3) p.bonusCash += r.money;
		else p.shares += r.quotient;
	}

	/** Replays the records of a position day by day up to t (money funds earn their daily income). */
	static BPos pos(Book b, String parent, int t) {
		BPos p = new BPos();
		List<Rec> l = sorted(b, parent);
		if (l.isEmpty()) return p;
		Fund f = fund(l.get(0).code);
		p.first = day(l.get(0).date);
		for (int d = Math.max(0, p.first); d <= t; d++) {
			double prev = p.shares;
			p.today = f.money() ? prev * f.inc[d] / 10000 : d > 0 ? prev * (f.nav[d] + f.bonus[d] - f.nav[d - 1]) : 0;
			if (f.money()) p.shares += p.today;
			p.prevValue = prev * (f.money() ? 1 : f.nav[Math.max(0, d - 1)]);
			for (Rec r : l) if (day(r.date) == d) apply(p, r, f);
		}
		return p;
	}

	private static List<Object> positions(Book b, int t) {
		List<String> parents = new ArrayList<>();
		for (Rec r : b.recs) if (!parents.contains(r.parent) && day(r.date) <= t) parents.add(r.parent);
		List<Map<String, Object>> l = new ArrayList<>();
		double totalValue = 0, totalCost = 0;
		for (String pa : parents) {
			Fund f = fund(sorted(b, pa).get(0).code);
			BPos p = pos(b, pa, t);
			double value = p.shares * f.nav[t];
			totalValue += value; totalCost += Math.max(0, p.cost);
			l.add(m("FundCode", f.code, "ParentId", pa, "FundCodeAlias", f.code, "FundName", f.abbr, "NetValue", f.nav[t], "NetValueDay", D(t).replace('-', '/'),
					"NetValuePercent", f.money() ? r(f.y7[t] * 100, 4) : r(f.pct(t), 6), "NetValuePerTenThousand", f.money() ? f.inc[t] : null,
					"DayProfitLost", r(p.today, 2), "DayProfitLostPercent", p.prevValue > 0 ? r(p.today / p.prevValue, 6) : 0.0, "Cost", r(p.cost, 2),
					"CityValue", r(value, 2), "AccumulateBonus", r(p.bonusCash, 2), "LeftRedeemValue", r(value, 2), "RedeemedValue", r(p.redeemed, 2),
					"TotalRedeemProfitLost", r(profit(p, value), 2), "TotalRedeemProfitLostRate", basis(p) > 0 ? r(profit(p, value) / basis(p), 6) : 0.0,
					"HasNotAddedBonus", !unadded(b, pa, f).isEmpty(), "IsRegularInvestRecord", p.plan, "IsMallBind", false, "RemainQuotient", r(p.shares, 2),
					"FundType", f.money() ? 3 : 1, "isShowCurrDate", t < T));
		}
		for (Map<String, Object> x : l) {
			x.put("CityValueRatio", totalValue > 0 ? r((Double) x.get("CityValue") / totalValue, 4) : 0.0);
			x.put("CostRatio", totalCost > 0 ? r(Math.max(0, (Double) x.get("Cost")) / totalCost, 4) : 0.0);
		}
		return new ArrayList<>(l);
	}

	private static List<Object> stats(Book b, int t) {
		List<Object> out = new ArrayList<>();
		for (String id : new String[]{"0", "nozerostat"}) {
			double today = 0, value = 0, cost = 0, profit = 0, prev = 0, basis = 0;
			int n = 0;
			for (Object o : positions(b, t)) {
				Map<?, ?> x = (Map<?, ?>) o;
				if (id.equals("nozerostat") && (Double) x.get("RemainQuotient") <= 0) continue;
				BPos p = pos(b, (String) x.get("ParentId"), t);
				n++; today += p.today; value += (Double) x.get("CityValue"); cost += p.cost; prev += p.prevValue;
				profit += profit(p, (Double) x.get("CityValue")); basis += basis(p);
			}
			out.add(m("StatId", id, "StatName", b.name, "StatItemsNumber", n, "TodayMoney", r(today, 2), "TodayPercent", prev > 0 ? r(today / prev, 6) : 0.0,
					"CityValue", r(value, 2), "Cost", r(cost, 2), "LastTradeDay", D(t), "RedeemProfitLost", r(profit, 2),
					"RedeemProfitLostPercent", basis > 0 ? r(profit / basis, 6) : 0.0, "Remark", b.remark, "IsAutoCountCost", true));
		}
		return out;
	}

	/** Lots of a position on day t (buys and reinvested dividends, oldest first) less the shares redeemed before, first in first out: {record, shares}. */
	private static List<Object[]> lots(Book b, String parent, int t) {
		List<Object[]> l = new ArrayList<>();
		double out = 0;
		for (Rec r : sorted(b, parent)) if (day(r.date) <= t) { if (r.type == 1 || r.type == 4) l.add(new Object[]{r, r.quotient}); else if (r.type == 2) out += r.quotient; }
		for (Object[] o : l) { double take = Math.min(out, (Double) o[1]); o[1] = (Double) o[1] - take; out -= take; }
		l.removeIf(o -> (Double) o[1] < 0.005);
		return l;
	}

	/** Redemption rate of a lot held for some trading days; back-end purchase rate (-1: the lot was bought front-end). */
	private static double redeemRate(double held) { return held < 5 ? 0.015 : held < 250 ? 0.005 : held < 500 ? 0.0025 : 0; }

	private static double backRate(Rec r, double held) { return r.frontOrBack != 0 ? -1 : held < 250 ? 0.012 : held < 500 ? 0.008 : 0; }

	/** The i-th rate of a rate array the app sent, else the given one. */
	private static double rate(JsonObject o, String k, int i, double dflt) {
		JsonArray a = o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
		return i < a.size() ? num(a.get(i).getAsJsonObject(), "Rate") : dflt;
	}

	/** Profit of a position: value less cost of the shares held, plus redemption profit and cash dividends. */
	private static double profit(BPos p, double value) { return value - p.cost + p.realized + p.bonusCash; }

	/** Money put into a position: cost of the shares held and of those redeemed. */
	private static double basis(BPos p) { return p.cost + p.redeemed - p.realized; }

	/** Dividend days of the fund while the position held shares, not yet recorded. */
	private static List<Integer> unadded(Book b, String parent, Fund f) {
		List<Integer> l = new ArrayList<>();
		List<Rec> recs = sorted(b, parent);
		if (recs.isEmpty()) return l;
		for (int d = day(recs.get(0).date) + 1; d <= T; d++) {
			if (f.bonus[d] <= 0 || pos(b, parent, d - 1).shares <= 0) continue;
			boolean added = false;
			for (Rec r : recs) added |= r.type >= 3 && r.date.equals(D(d));
			if (!added) l.add(d);
		}
		return l;
	}

	private static LocalDate start(Map<String, Object> p) {
		String s = String.valueOf(p.getOrDefault("FirstRegularInvestDate", ""));
		if (s.length() < 10) s = String.valueOf(p.getOrDefault("StartDate", ""));
		return s.length() >= 10 ? LocalDate.parse(s.substring(0, 10).replace('/', '-')) : Data.today();
	}

	/** First investment date of a plan: its start, on its day of the month for monthly and longer periods. */
	private static LocalDate first(Map<String, Object> p) {
		LocalDate d = start(p);
		int dom = (int) num(p, "RegularInvestDay");
		if (num(p, "PeriodUnit") >= 3 && dom > 0 && d.getDayOfMonth() != Math.min(dom, 28)) { d = d.withDayOfMonth(Math.min(dom, 28)); if (d.isBefore(start(p))) d = d.plusMonths(1); }
		return d;
	}

	private static LocalDate end(Map<String, Object> p) {
		String s = String.valueOf(p.getOrDefault("EndDate", ""));
		return s.length() >= 10 ? LocalDate.parse(s.substring(0, 10).replace('/', '-')) : LocalDate.MAX;
	}

	/** The date after d by the plan's period (unit 1 day, 2 week, 3 month, 4 quarter, 5 year). */
	private static LocalDate step(Map<String, Object> p, LocalDate d) {
		int unit = (int) num(p, "PeriodUnit"), every = Math.max(1, (int) num(p, "Period"));
		return unit == 1 ? d.plusDays(every) : unit == 2 ? d.plusWeeks(every) : d.plusMonths((long) every * (unit == 4 ? 3 : unit == 5 ? 12 : 1));
	}

	/** Investment dates of a plan from its first date to today and its end date. */
	private static List<LocalDate> due(Map<String, Object> p) {
		List<LocalDate> l = new ArrayList<>();
		for (LocalDate d = first(p); !d.isAfter(Data.today()) && !d.isAfter(end(p)) && l.size() < 400; d = step(p, d)) l.add(d);
		return l;
	}

	private static List<Object> pending(Book b, Map<String, Object> p) {
		List<Object> l = new ArrayList<>();
		Fund f = fund(String.valueOf(p.get("Code")));
		double money = num(p, "BuyMoney"), rate = num(p, "FrontOrBack") == 1 ? num(p, "FrontRate") / 100 : 0;
		for (LocalDate d : due(p)) {
			String g = p.get("GUID") + "-" + d;
			boolean done = false;
			for (Rec r : b.recs) done |= r.invest.equals(g);
			int k = day(d);
			if (done || k < 0) continue;
			double fee = r(money * rate / (1 + rate), 2);
			l.add(m("InvestRecordGuid", g, "FundCode", f.code, "FundName", f.abbr, "BuyDate", d.toString(), "NetValue", f.nav[k],
					"Quotient", r((money - fee) / f.nav[k], 2), "InvestMoney", money, "BuyChannel", String.valueOf(p.getOrDefault("BuyChannel", "")), "ChannelType", 0, "isSelected", false));
		}
		return l;
	}

	private static Book book(User u, String id) {
		for (Book b : u.books) if (b.id.equals(id)) return b;
		for (Book b : u.books) if (b.isDefault && (id == null || id.isEmpty())) return b;
		throw new Fail(404, "20002", "账本不存在: " + id);
	}

	private static Rec byParent(User u, String parent) {
		for (Book b : u.books) for (Rec r : b.recs) if (r.parent.equals(parent)) return r;
		throw new Fail(404, "20007", "持仓不存在: " + parent);
	}

	private static Book bookOf(User u, Rec r) {
		for (Book b : u.books) if (b.recs.contains(r)) return b;
		throw new Fail(404, "20002", "账本不存在");
	}

	private static JsonElement json(String s) {
		try { return JsonParser.parseString(s); } catch (Exception e) { throw new Fail(400, "20000", "参数格式错误"); }
	}

	private static JsonArray single(JsonElement e) { JsonArray a = new JsonArray(); a.add(e); return a; }

	private static List<String> ids(String s) {
		List<String> l = new ArrayList<>();
		if (s.trim().startsWith("[")) for (JsonElement e : json(s).getAsJsonArray()) l.add(e.getAsString());
		else for (String x : s.split(",")) l.add(x.trim());
		return l;
	}

	private static String str(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? "" : e.getAsString(); }

	private static double num(JsonObject o, String k) { try { return o.get(k).getAsDouble(); } catch (Exception e) { return 0; } }

	private static double num(Map<String, Object> p, String k) { try { return Double.parseDouble(String.valueOf(p.get(k))); } catch (Exception e) { return 0; } }
}
