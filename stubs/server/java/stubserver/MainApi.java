// Stand-in for the maker's servers: the main API (S_MAIN_API .../api: advertisements, discovery,
// charts, P2P projects, module status, message centre) and the labs API (S_LABS).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.Data.Fund;
import stubserver.Data.User;
import stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static stubserver.Data.*;

final class MainApi {
	static final String SITE = "http://appsite.example";

	static Object handle(Req q) {
		if (q.path.toLowerCase().contains("/labs/my_labs/")) return labs(q.last());
		switch (q.last()) {
			case "traderecruitpromotion": {
				JsonObject r = misc.getAsJsonObject("recruit");
				return m("title", r.get("title").getAsString(), "content", r.get("content").getAsString(), "bannerUrl", SITE + "/img/recruit.png",
						"action", action("R1", "开户有礼", r.get("content").getAsString(), "recruit", r.get("path").getAsString()));
			}
			case "getproductpromotion": {
				String c = q.s("productCode");
				JsonElement p = misc.getAsJsonObject("promotions").get(c);
				return p == null ? action("", "", "", "", "") : action("P" + c, p.getAsString(), p.getAsString(), "promo", "/activity/product/" + c);
			}
			case "indexpagev53": return index();
			case "fundsearchingcharts": {
				List<Object> l = new ArrayList<>();
				for (Fund f : page(ranked(null, x -> x.assets), 1, q.i("recordNo", 10), 1))
					l.add(m("aliasCode", f.code, "categoryName", f.catCn(), "fundCode", f.code, "fundName", f.abbr, "fundType", f.archType(), "investmentType", f.invType()));
				return l;
			}
			case "recommendationindex": return recommend();
			case "marketindex": return market();
			case "recommendationcategoryfunds": return theme(q.s("categoryId"));
			case "seltadexcoin": return module(misc.getAsJsonObject("mibi"));
			case "projectlist": {
				List<Object> l = new ArrayList<>();
				for (String[] a : p2p) l.add(project(a, false));
				return m("totalRecords", l.size(), "data", page(l, q.i("pageNo", 1), q.i("pageSize", 10), 1));
			}
			case "projectsummary": return project(Data.project(q.s("prjId")), true);
			case "getborrower": return borrower(Data.project(q.s("prjid")));
			case "fundestimate": return estimate(q);
			case "getusermessages": return messages(q);
			case "getunreadmessagecount": return m("IsSucceed", true, "Message", "", "Result", visible(user(q), q).stream().filter(x -> !(Boolean) x[5]).count());
			case "userreadmessage": case "userdeletemessages": return mark(q, q.last().startsWith("userdelete"));
			default: return null;
		}
	}

	static Map<String, Object> action(String id, String name, String profile, String img, String path) {
		return m("activityId", id, "activityName", name, "activityProfile", profile, "activityImage", img.isEmpty() ? "" : SITE + "/img/" + img + ".png",
				"activityURL", path.isEmpty() ? "" : SITE + path, "activityIsOpened", !id.isEmpty());
	}

	private static List<String> labs(String userId) {
		List<String> l = new ArrayList<>();
		JsonElement e = misc.getAsJsonObject("labs").get(userId);
		if (e != null) for (JsonElement x : e.getAsJsonArray()) l.add(x.getAsString());
		return l;
	}

	private static Map<String, Object> module(JsonObject o) {
		return m("moduleName", o.get("moduleName").getAsString(), "isEnabled", o.get("isEnabled").getAsBoolean(), "url", SITE + o.get("path").getAsString());
	}

	private static long buyers(Fund f) { return Math.round(f.assets * 97 + f.no * 13); }

	private static Map<String, Object> card(Fund f) {
		return m("fundCode", f.code, "fundName", f.abbr, "fundTradeCode", f.code, "fundCategoryTag", f.cat, "fundCategoryTagCN", f.catCn(),
				"intro", f.catCn() + "·风险等级" + f.risk, "participateCount", String.valueOf(buyers(f)), "yieldItemName", f.yieldName(),
				"yieldItemValue", r(f.yield(), 6), "cornerImgURL", f.has('H') ? SITE + "/img/hot.png" : "");
	}

	private static Object index() {
		List<Object> banners = new ArrayList<>();
		for (JsonElement e : misc.getAsJsonArray("banners")) {
			JsonObject b = e.getAsJsonObject();
			banners.add(action(b.get("activityId").getAsString(), b.get("activityName").getAsString(), b.get("activityProfile").getAsString(),
					b.get("img").getAsString(), b.get("path").getAsString()));
		}
		// the recommended card: the hot fund with the best headline yield, as a money-fund card (MonetaryBean) or a fund card (FundBean);
		// none when no fund is hot, and then the app shows the first P2P project open for bids
		List<Object> fund = new ArrayList<>();
		for (Fund top : page(ranked(null, x -> x.has('H') ? x.yield() : Double.NaN), 1, 1, 1)) {
			Map<String, Object> d = m("fundCode", top.code, "fundName", top.abbr, "fundRiskLevel", top.risk, "fundPurchaseLimitMin", top.money() ? 1 : 10,
					"allowToPurchase", top.onSale(), "fundProfile", "近一年同类排名 " + rank(top, "Y1")[0] + "/" + rank(top, "Y1")[1],
					"fundCategoryTag", top.cat, "fundCategoryTagCN", top.catCn(), "participateCount", buyers(top));
			if (top.money()) d.putAll(m("fundType", top.archType(), "tradeCode", top.code, "fundAnnualizedRRInSevenDays", top.y7[T]));
			else d.putAll(m("fundType", top.cat, "fundTradeCode", top.code, "fundRecentYearYield", top.ret("Y1"), "fundYieldTypeCN", "近一年收益", "fundYield", top.ret("Y1")));
			fund.add(m("type", top.money() ? "Monetary" : "Fund", "title", "精选推荐", "data", d));
		}
		List<Object> xhh = new ArrayList<>();
		for (String[] a : p2p) {
			Map<String, Object> p = project(a, false);
			if ("2".equals(p.get("prjStatus")))
				xhh.add(m("title", "信和汇", "data", m("prjId", a[0], "prjName", a[2], "yearRate", p.get("yearRate"), "additionalYearRate", Double.parseDouble(a[5]),
						"timeLimit", p.get("timeLimit"), "projProgress", (Double) p.get("loanTotalMoney") / (Double) p.get("demandAmount"))));
		}
		Fund cash = null;
		for (Fund f : funds.values()) if (f.has('D')) cash = f;
		List<Object> board = new ArrayList<>();
		board.add(m("title", "现金宝", "categoryId", 0, "categoryTheme", 0, "data", m("categoryIntro", "随存随取 收益超活期", "categoryName", "现金宝",
				"fundCode", cash.code, "fundName", cash.abbr, "fundTradeCode", cash.code, "participateCount", String.valueOf(buyers(cash)),
				"yieldItemName", "七日年化", "yieldItemValue", cash.y7[T])));
		List<Object> hot = new ArrayList<>();
		for (Fund f : page(ranked(null, x -> x.money() ? Double.NaN : nz(x.ret("Y1"))), 1, 3, 1)) hot.add(card(f));
		board.add(m("title", "收益排行", "categoryId", 0, "categoryTheme", 0, "fund", hot));
		List<Fund> popular = page(ranked(null, x -> x.money() ? Double.NaN : buyers(x)), 1, 2, 1);
		board.add(m("title", "新手专享", "categoryId", 0, "categoryTheme", 1, "fund", List.of(card(popular.get(0)))));
		board.add(m("title", "人气之选", "categoryId", 0, "categoryTheme", 2, "fund", List.of(card(popular.get(1)))));
		for (JsonElement e : misc.getAsJsonArray("themes")) {
			JsonObject t = e.getAsJsonObject();
			List<Object> l = new ArrayList<>();
			for (JsonElement c : t.getAsJsonArray("codes")) l.add(card(fund(c.getAsString())));
			board.add(m("title", t.get("name").getAsString(), "icon", SITE + "/img/theme" + t.get("id").getAsString() + ".png", "intro", t.get("intro").getAsString(),
					"categoryId", Integer.parseInt(t.get("id").getAsString()), "categoryTheme", 1, "categoryTitle", t.get("name").getAsString(), "fund", l));
		}
		return m("action", banners, "fund", fund, "p2p", xhh, "billboard", board);
	}

	private static Map<String, Object> themeFund(Fund f) {
		int[] rk = rank(f, "Y1");
		return m("fundCode", f.code, "fundName", f.abbr, "currDate", D(T), "participateCount", String.valueOf(buyers(f)), "fundRankType", "Y1",
				"fundRankTypeCN", "近一年排名", "fundRank", rk[0] + "/" + rk[1], "fundYieldType", f.money() ? "Y7" : "Y1", "fundYieldTypeCN", f.yieldName(),
				"fundYield", r(f.yield(), 6), "lastCyclePerTenThousand", f.money() ? String.valueOf(f.inc[T]) : "", "annualizedRRInSevenDays", f.money() ? f.y7[T] : null,
				"increasePercent", r(f.pct(T), 6), "discount", f.discount(), "rapidRedeem", f.has('R'), "saleChargeRateValue", f.saleFee(),
				"fundAliasCode", f.code, "fundTradeCode", f.code, "stfOperationCycle", f.cat.equals("STF") ? "7" : "", "incomePerTenThousand", f.money() ? String.valueOf(f.inc[T]) : "");
	}

	private static Object recommend() {
		List<Object> cats = new ArrayList<>(), fl = new ArrayList<>();
		for (JsonElement e : misc.getAsJsonArray("themes")) {
			JsonObject t = e.getAsJsonObject();
			cats.add(m("categoryId", t.get("id").getAsString(), "categoryName", t.get("name").getAsString(), "categoryIntro", t.get("intro").getAsString(),
					"categoryIcon", SITE + "/img/theme" + t.get("id").getAsString() + ".png"));
		}
		for (Fund f : funds.values()) if (f.has('H')) {
			int[] rk = rank(f, "Y1");
			fl.add(m("currDate", D(T), "fundCode", f.code, "fundAliasCode", f.code, "fundTradeCode", f.code, "fundName", f.abbr, "participateCount", String.valueOf(buyers(f)),
					"rankItemName", "近一年同类排名", "rankItemValue", rk[0] + "/" + rk[1], "yieldItemName", f.yieldName(), "yieldItemValue", r(f.yield(), 6),
					"intro", f.catCn() + "·" + f.company(), "buyAction", f.onSale() ? "P" : ""));
		}
		return m("xhhModuleStatus", module(misc.getAsJsonObject("xhh")), "categories", cats, "funds", fl);
	}

	private static Object theme(String id) {
		for (JsonElement e : misc.getAsJsonArray("themes")) {
			JsonObject t = e.getAsJsonObject();
			if (!t.get("id").getAsString().equals(id)) continue;
			List<Object> l = new ArrayList<>();
			for (JsonElement c : t.getAsJsonArray("codes")) { Fund f = fund(c.getAsString()); l.add(m("type", f.cat.equals("STF") ? "STF" : f.money() ? "Monetary" : "EquityFund", "data", themeFund(f))); }
			return m("total", String.valueOf(l.size()), "fund", l, "categoryName", t.get("name").getAsString(), "categoryId", id, "categoryIntro", t.get("intro").getAsString(),
					"categoryIcon", SITE + "/img/theme" + id + ".png", "categoryBackground", SITE + "/img/themebg" + id + ".png");
		}
		throw new StubServer.Fail(404, "404", "主题不存在: " + id);
	}

	private static Object market() {
		List<Object> l = new ArrayList<>();
		Fund cash = null;
		for (Fund f : funds.values()) if (f.has('D')) cash = f;
		l.add(m("productType", "CashPay", "categoryTag", "MONETARY", "cardTitle", "现金宝", "cardSubTitle", "随存随取 收益超活期",
				"data", List.of(m("name", cash.abbr, "yieldTypeName", "七日年化", "yield", cash.y7[T]))));
		for (int c = 0; c < CATS.length; c++) {
			List<Object> d = new ArrayList<>();
			String cat = CATS[c];
			for (Fund f : page(ranked(cat, Fund::yield), 1, 3, 1)) d.add(m("name", f.abbr, "yieldTypeName", f.yieldName(), "yield", r(f.yield(), 6)));
			l.add(m("productType", "Fund", "categoryTag", cat, "cardTitle", CAT_CN[c], "cardSubTitle", desc(cat), "data", d));
		}
		List<Object> d = new ArrayList<>();
		for (String[] a : p2p) if ("2".equals(project(a, false).get("prjStatus"))) d.add(m("name", a[2], "yieldTypeName", "年化收益", "yield", Double.parseDouble(a[4])));
		l.add(m("productType", "P2P", "categoryTag", "P2P", "cardTitle", "信和汇", "cardSubTitle", "信和汇精选项目", "data", d));
		return l;
	}

	private static String desc(String cat) {
		String[] d = {"投资股票市场 高风险 高收益", "股债灵活配置 进可攻 退可守", "投资债券市场 风险低 收益稳", "跟踪心仪指数 低成本 轻松赚",
				"投资海外市场 把握全球机遇", "秒杀活期储蓄 零费用 超定存", "定期理财神器 零费用 定期盈", "本金安全保障 安心享受收益"};
		return d[cat(cat)];
	}

	/** P2P project as list row or full summary; status from its bidding window and today. */
	static Map<String, Object> project(String[] a, boolean full) {
		int months = Integer.parseInt(a[6]), start = Integer.parseInt(a[8]), len = Integer.parseInt(a[9]);
		double demand = Double.parseDouble(a[7]), done = Double.parseDouble(a[10]), rate = Double.parseDouble(a[4]);
		long now = Data.now().atZone(ZONE).toEpochSecond();
		java.time.LocalDateTime st = Data.today().plusDays(start).atTime(10, 0), en = st.plusDays(len);
		long so = st.atZone(ZONE).toEpochSecond() - now, eo = en.atZone(ZONE).toEpochSecond() - now;
		java.time.LocalDate value = (done >= demand ? Data.today().plusDays(start + 1) : en.toLocalDate()), end = value.plusMonths(months);
		String status = so > 0 ? "1" : done >= demand ? (Data.today().isBefore(value) ? "3" : end.isBefore(Data.today()) ? "5" : "4") : eo > 0 ? "2" : "7";
		String[] cn = {"", "待开标", "投标中", "已满标", "待还款", "已还款", "", "已截止"};
		Map<String, Object> r = m("prjId", a[0], "prjNo", a[1], "prjName", a[2], "prjType", a[3], "prjTypeCN", new String[]{"", "企业贷", "车贷", "新手标"}[Integer.parseInt(a[3])],
				"yearRate", rate, "startBidTime", st + ":00.000", "startBidTimeOffset", so, "endBidTime", en + ":00.000", "endBidTimeOffset", eo,
				"prjStatus", status, "prjStatusCN", cn[Integer.parseInt(status)], "demandAmount", demand, "loanTotalMoney", done, "remainingAmount", demand - done,
				"timeLimit", months + "个月", "isRecruit", a[3].equals("3"), "investCount", Integer.parseInt(a[11]), "projProgress", (int) Math.round(done * 100 / demand));
		if (full) r.putAll(m("timeLimit0", String.valueOf(months), "rate", rate, "realRate", r(rate + Double.parseDouble(a[5]), 6), "realCurrentCurrentDepositRate", 0.0035,
				"rateType", "年化", "borrowerType", a[3].equals("2") ? "个人" : "企业", "borrowerName", a[12], "minBidAmount", 100.0, "maxBidAmount", demand,
				"stepBidAmount", 100.0, "repayWay", "按月付息 到期还本", "repayTime", end.toString(), "addcreditWay", "第三方担保", "guarantor", a[13],
				"safeGuards", a[13] + "提供全额本息担保", "safeGuards1", "风险准备金", "isTransfer", false, "isEarly", false,
				"seltadexAddtionalRewards", Double.parseDouble(a[5]) > 0 ? "平台加息" + r(Double.parseDouble(a[5]) * 100, 2) + "%" : "",
				"prjMemo", "借款用于日常经营周转", "riskSecurityMechanismUrl", SITE + "/xhh/risk", "raiseInterest", "0", "valueDate", value.toString(),
				"endDate", end.toString(), "paymentLastDate", end.plusDays(1).toString(), "investTotalProfit", String.valueOf(r(demand * rate * months / 12, 2)),
				"moneyUsing", "经营周转", "repayOrigin", "经营收入", "hasRepayPlan", !status.equals("1") && !status.equals("2"),
				"profitCalcDesc", "收益=投资金额×年化收益率×期限/12", "profitPaymentDesc", "每月付息，到期还本", "productDesc", a[2] + "，期限" + months + "个月", "publishInst", "信和汇"));
		return r;
	}

	private static Object borrower(String[] a) {
		boolean person = a[3].equals("2");
		return m("borrowerName", a[12], "prjId", a[0], "tplTitle", "借款人信息", "tplType", person ? "1" : "2", "borrowerType", person ? "1" : "2",
				"borrowerTypeCN", person ? "个人" : "企业", "personCreditGrade", "A", "personLoanCardDesc", "信用良好", "personSex", "男", "personAge", "35",
				"personEducational", "本科", "personMatrimonial", "已婚", "corpCreditGrade", "AA", "corpLoanCardDesc", "无不良记录", "corpFoundDate", "2008-06-01",
				"corpTrade", "批发零售", "corpScale", "50-100人", "registerCapital", "1000万元", "annualEarnings", "5000万元", "mainBusiness", "商品贸易",
				"corpownerAge", "45", "corpownerEducational", "硕士", "corpownerMatrimonial", "已婚", "lastYearSaleAmount", "4800万元", "corpownerSex", "男",
				"hasHouse", true, "hasCar", true, "hasOtherLoan", false, "hasFinancialAssets", true,
				"borrowerInfo", List.of(m("key", "借款人", "value", a[12]), m("key", "担保机构", "value", a[13]), m("key", "借款用途", "value", "经营周转")));
	}

	private static Object estimate(Req q) {
		boolean ok = users.containsKey(q.i("userId", 0)) && !labs(q.s("userId")).isEmpty();
		List<Object> l = new ArrayList<>();
		if (ok) for (String c : q.s("fundCodes").split("[,|]")) {
			Fund f = funds.get(c.trim());
			if (f != null) l.add(m("code", f.code, "percent", f.estimate() ? r(f.est(240), 6) : r(f.pct(T), 6)));
		}
		return m("state", ok ? "1" : "0", "stateCN", ok ? "估值已更新" : "未开通", "estimateTime", DT(T, 15, 0), "permission", ok, "estimateList", l);
	}

	private static User user(Req q) {
		User u = users.get(q.i("userId", 0));
		if (u == null) throw new StubServer.Fail(200, "1", "用户不存在");
		return u;
	}

	/** The user's messages not older than installTime (yyyy-MM-dd...), newest first. */
	static List<Object[]> visible(User u, Req q) {
		String since = q.s("installTime");
		List<Object[]> l = new ArrayList<>();
		synchronized (u) { for (Object[] x : u.messages) if (since.length() < 10 || x[4].toString().compareTo(since.substring(0, 10).replace('/', '-')) >= 0) l.add(0, x); }
		l.sort((a, b) -> b[4].toString().compareTo(a[4].toString()));
		return l;
	}

	private static Object messages(Req q) {
		User u;
		try { u = user(q); } catch (StubServer.Fail f) { return m("IsSucceed", false, "Message", f.getMessage(), "Result", null); }
		List<Object> l = new ArrayList<>();
		for (Object[] x : visible(u, q)) l.add(m("ID", x[0], "Title", x[1], "Summary", x[2], "Url", SITE + x[3], "UpdateTime", x[4] + "T08:00:00.000", "isRead", x[5]));
		return m("IsSucceed", true, "Message", "", "Result", m("Messages", page(l, q.i("pageIndex", 0), q.i("pageSize", 15), 0), "TotalCount", l.size()));
	}

	private static Object mark(Req q, boolean delete) {
		User u = users.get(q.i("userId", 0));
		if (u == null) return m("IsSucceed", false, "Message", "用户不存在");
		List<String> ids = Arrays.asList(q.s("ids").split(","));
		int n = 0;
		synchronized (u) {
			for (Object[] x : new ArrayList<>(u.messages)) if (ids.contains(String.valueOf(x[0]))) {
				n++;
				if (delete) u.messages.remove(x); else x[5] = true;
			}
		}
		return m("IsSucceed", n > 0, "Message", n > 0 ? "" : "消息不存在");
	}
}
