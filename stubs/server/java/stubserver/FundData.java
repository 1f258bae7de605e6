// Stand-in for the maker's servers: the fund data servers (S_DATA /FundData, /SeltadexData, /News;
// S_PC /mobile_*; the legacy DataServiceConfig hosts), answering from the generated data set.
package stubserver;

import stubserver.Data.Fund;
import stubserver.Data.Idx;
import stubserver.StubServer.Req;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.Data.*;

final class FundData {
	private static final String[][] STOCKS = {{"600101", "长江银行"}, {"600202", "东岳电力"}, {"000303", "华南地产"}, {"600404", "北辰医药"},
			{"300505", "新程科技"}, {"000606", "南湖酒业"}, {"600707", "海港物流"}, {"300808", "星辰电子"}, {"600909", "西山煤业"}, {"000111", "东方家电"}};
	private static final String[] INDUSTRY = {"金融业", "制造业", "信息技术", "医药卫生", "房地产", "消费", "交通运输", "能源"};

	static Object handle(Req q) {
		String l = q.last(), code = q.s("fundcode", q.s("fund_code", q.s("FundCode")));
		switch (l) {
			case "archivebase": return archive(q.s("updatetime"), q.i("applyrecordno", 1000), false);
			case "fundfilter": return filter(q);
			case "specificfundfilter": return attention(q);
			case "fundsummary": return data(summary(fund(code)));
			case "netvaluelist": return navList(fund(code), q.i("pageno", 1), q.i("pagesize", 20));
			case "currencyfundnetvaluelist": return navList(fund(code), q.i("pageno", 1), q.i("pagesize", 20));
			case "fundperiodicgrowthrate": return data(growth(fund(code), q.s("period", "M1")));
			case "fundperiodicincreasepercent": return data(increase(fund(code), q.s("period", "M1")));
			case "currencyfundperiodicnetvalues": return data(moneyValues(fund(code), q.s("period", "M1")));
			case "estimateintraday": return m("data", estimate(fund(code)));
			case "mobile_estimate_by_code": return estimateTable(fund(code));
			case "yieldrank56": return data(rank56(fund(code)));
			case "yieldandorder": return data(yieldOrder(fund(code)));
			case "currencyfundyield": return pageOf(List.of(moneyYield(fund(code))), 1);
			case "fundmanagersummary": return data(managers(fund(code)));
			case "fundinvestadvisorinfo": return data(company(fund(code)));
			case "fundarchiveinfo": return invest(fund(code));
			case "fundsalesinfo": return data(sales(fund(code)));
			case "rangechargeratediscount": return data(rates(fund(code)));
			case "reportofportfolio": return data(m("portfolio", portfolio(fund(code))));
			case "keystockportfolio": return data(stocks(fund(code)));
			case "bondportfolio": return data(bonds(fund(code)));
			case "assetallocation": return data(allocation(fund(code)));
			case "investindustry": return data(industry(fund(code)));
			case "holderinfo": return holders(fund(code));
			case "bonuslogs": case "fundbonuslogs56": return data(m("fundcode", code, "bonus_logs", bonusLogs(fund(code))));
			case "interimbulletins": return data(m("items", bulletins(fund(code))));
			case "fundrating": return data(m("items", ratings(fund(code))));
			case "aipyield": return aip(q);
			case "tradeavaiablefund": return tradeable(q);
			case "tradecashfund": return pageOf(cashFunds(), 1);
			case "newstitle": return newsTitles(q.i("newstype", 0), q.i("pageno", 1), q.i("applyrecordno", 20));
			case "newscontent": return pageOf(List.of(newsItem(q.s("id"), true)), 1);
			case "subsectionstocks": return m("data", subsection(index(q.s("stockcode", q.s("stock_code")))));
			case "mobile_subsection_stocks": return m("code", 0, "datatable", minutes(index(q.s("stock_code", q.s("stockcode")))));
			case "mobile_stock_history": return m("code", 0, "datatable", history(index(q.s("stock_code")), q.i("month", 1)));
			case "mobile_indices_last_value": return m("datatable", indices());
			case "mobile_spec_fund_netvalue": { // 0 on a day without a net value (weekend, future, before the data)
				Fund f = fund(code);
				int d = day(q.s("date"));
				return m("datatable", List.of(m("unit_net_value", d >= 0 && D(d).equals(q.s("date").replace('/', '-')) ? f.nav[d] : 0.0)));
			}
			default: return null;
		}
	}

	static Map<String, Object> data(Object d) { return m("errcode", 0, "errmsg", "", "data", d); }

	/** Paged envelope {errcode, code, errmsg, totalrecords, records, datatable}. */
	static Map<String, Object> pageOf(List<?> rows, int total) {
		return m("errcode", 0, "code", 0, "errmsg", "", "totalrecords", Math.max(total, rows.size()), "records", rows.size(), "datatable", rows);
	}

	/** ArchiveBase.ashx rows changed after the time; the seed (assets/ArchiveBase.json) holds those not marked L. */
	static Map<String, Object> archive(String after, int size, boolean seed) {
		List<Map<String, Object>> all = new ArrayList<>();
		String since = after.replace('T', ' ');
		for (Fund f : funds.values()) {
			String up = (f.has('L') ? days.get(T - 20) : LocalDate.of(2024, 1, 2)).toString() + String.format(" 08:%02d:%02d.000", f.no / 60, f.no % 60);
			if (seed ? f.has('L') : up.compareTo(since) <= 0) continue;
			all.add(m("sm_guid", f.guid(), "fund_code", f.code, "alias_code", f.code, "fund_name_abbr", f.abbr, "fund_name_abbr2", f.abbr,
					"pin_yin_code", f.py, "fund_state", 4, "fund_type", f.archType(), "investment_type", f.invType(), "invest_advisor_guid", f.co,
					"is_stf", f.cat.equals("STF") ? 1 : 0, "is_monetary", f.money() ? 1 : 0, "isdeleted", 0, "updatetime", up));
		}
		all.sort(Comparator.comparing(x -> (String) x.get("updatetime")));
		return m("code", 0, "errmsg", "", "totalrecords", all.size(), "datatable", page(all, 1, size, 1));
	}

	/** The list row of a fund, keys as FundFilter/SpecificFundFilter/AttentionFund read them. */
	static Map<String, Object> row(Fund f) {
		Map<String, Object> r = m("fundcode", f.code, "aliascode", f.code, "fundname", f.name(), "fundnameabbr", f.abbr, "categorytag", f.cat,
				"curr_date", D(T), "fund_type", f.archType(), "investment_type", f.invType(), "ia_guid", f.co, "recommendation", f.has('H') ? 1 : 0,
				"netvalue", f.nav[T], "total_netvalue", f.acc[T], "percent", r(f.pct(T), 6),
				"income_per_ten_thousand", f.money() ? f.inc[T] : null, "percent_seven_days", f.money() ? f.y7[T] : null,
				"yield_1m", f.ret("M1"), "yield_3m", f.ret("M3"), "yield_6m", f.ret("M6"), "yield_12m", f.ret("Y1"), "yield_this_year", f.ret("TY"),
				"cgs_3_year", f.stars, "lastest_total_asset", f.assets * 1e8, "on_sale", f.onSale() ? 1 : 0, "risk_level", f.risk, "share_type", "A",
				"purchase_state", f.onSale() ? 1 : 0, "subscribe_state", 0, "aip_state", f.onSale() && !f.cat.equals("STF") ? 1 : 0,
				"is_monetary", f.money() ? 1 : 0, "is_stf", f.cat.equals("STF") ? 1 : 0, "charge_rate_value", f.fee(), "sale_charge_rate_value", f.saleFee(),
				"discount", f.discount(), "rapid_redeem", f.has('R') ? 1 : 0, "fund_management_fees", f.money() ? "0.33%" : f.equity() ? "1.50%" : "0.70%",
				"fund_trustee_fees", f.money() ? "0.10%" : "0.25%", "purchase_limit_min", f.money() ? 1.0 : 10.0, "redeem_limit_min", 1.0,
				"buy_action", f.onSale() ? "P" : "");
		if (f.estimate()) r.putAll(m("estimate_percent", r(f.est(240), 6), "estimatenet_value", r(f.nav[T - 1] * (1 + f.est(240)), 4), "estimate_time", DT(T, 15, 0)));
		return r;
	}

	/** Sort value for a FundSortCode (NaN = no value, listed last). */
	private static double sortValue(Fund f, String code) {
		switch (code.replaceAll("(A|D|1|0)$", "")) {
			case "P": return f.money() ? f.inc[T] / 10000 : f.pct(T);
			case "NV": return f.money() ? f.inc[T] : f.nav[T];
			case "EP": return f.estimate() ? f.est(240) : Double.NaN;
			case "EV": return f.estimate() ? f.nav[T - 1] * (1 + f.est(240)) : Double.NaN;
			case "M1": return nz(f.ret("M1"));
			case "M3": return nz(f.ret("M3"));
			case "M6": return nz(f.ret("M6"));
			case "M12": return nz(f.ret("Y1"));
			case "TY": return nz(f.ret("TY"));
			case "CGSR": case "MSR": return f.stars;
			case "LAS": case "S": case "T": case "H": return f.assets;
			case "C": return Double.parseDouble(f.code);
			default: return f.shown(T);
		}
	}

	/** Sorts by a code list like "M1D" or "P0|EFF" (EFF: equity funds first); A/1 ascending, D/0 descending. */
	static void sort(List<Fund> l, String sort) {
		Comparator<Fund> c = null;
		List<String> keys = new ArrayList<>(Arrays.asList((sort.isEmpty() ? "P0" : sort).split("\\|")));
		if (keys.remove("EFF")) c = Comparator.comparing(Fund::money);
		for (String k : keys) {
			boolean asc = k.endsWith("A") || k.endsWith("1");
			Comparator<Fund> one = (a, b) -> {
				double x = sortValue(a, k), y = sortValue(b, k);
				if (Double.isNaN(x) || Double.isNaN(y)) return Double.isNaN(x) ? (Double.isNaN(y) ? 0 : 1) : -1;
				return asc ? Double.compare(x, y) : Double.compare(y, x);
			};
			c = c == null ? one : c.thenComparing(one);
		}
		l.sort(c.thenComparing(f -> f.code));
	}

	static boolean matches(Fund f, String cat, String codes, String name) {
		if (!cat.isEmpty() && !cat.equalsIgnoreCase("ALL") && !cat.equalsIgnoreCase("OPEN") && !f.cat.equalsIgnoreCase(cat)) return false;
		if (!codes.isEmpty() && !Arrays.asList(codes.split("[,|]")).contains(f.code)) return false;
		String n = name.trim().toLowerCase();
		return n.isEmpty() || f.code.contains(n) || f.py.contains(n) || f.abbr.toLowerCase().contains(n);
	}

	static List<Fund> select(String cat, String codes, String name, String sort, boolean onSaleOnly) {
		List<Fund> l = new ArrayList<>();
		if (codes.equals("null") || codes.equals("@null")) return l;
		for (Fund f : funds.values()) if (matches(f, cat, codes, name) && (!onSaleOnly || f.onSale())) l.add(f);
		sort(l, sort);
		return l;
	}

	private static Object filter(Req q) {
		List<Fund> l = select(q.s("categorytag"), q.s("fundcode"), q.s("name"), q.s("sort"), q.s("ruleoutmode").contains("ns"));
		List<Object> rows = new ArrayList<>();
		for (Fund f : page(l, q.i("pageno", 1), q.i("applyrecordno", 30), 1)) rows.add(row(f));
		return pageOf(rows, l.size());
	}

	private static Object attention(Req q) {
		List<Fund> l = select("", q.s("fundcode"), "", q.s("sort", "P0|EFF"), false);
		List<Object> rows = new ArrayList<>();
		int fixed = 0;
		for (Fund f : l) if (f.money()) fixed++;
		for (Fund f : page(l, q.i("pageno", 1), q.i("applyrecordno", 20), 1)) rows.add(row(f));
		return data(m("totalRecords", l.size(), "fixIncomeFundTotalRecords", fixed, "equityFundTotalRecords", l.size() - fixed, "items", rows));
	}

	static Map<String, Object> summary(Fund f) {
		Map<String, Object> r = row(f);
		int[] rk = rank(f, "Y1");
		List<String> tags = new ArrayList<>(List.of(f.catCn(), "风险等级" + f.risk));
		if (f.has('H')) tags.add("热销");
		if (f.has('R')) tags.add("快速赎回");
		List<Object> bl = new ArrayList<>();
		for (int t = T; t >= 0; t--) if (f.bonus[t] > 0) bl.add(m("bonus", f.bonus[t], "curr_date", D(t), "execute_date", D(t + 1)));
		r.putAll(m("esitemate", f.estimate(), "establishment_date", D(0), "is_monetary", f.money() ? 1 : 0, "issue_and_listing", "",
				"last_report_end_date", quarterEnd(0).toString(), "rank", rk[0] + "/" + rk[1], "rank_type", "近1年同类排名", "redeem_state", 1,
				"relatedcode", f.code, "yield", r(f.yield(), 6), "yield_type", f.yieldName(), "manager", f.mgr, "total_bonus_logs", f.bonusCount(),
				"fund_archive_type", f.money() ? "FixedIncome" : "Equity", "ia_name", f.company(), "tags", tags, "ta_fundtype", f.archType(),
				"category_name", f.catCn(), "assets", String.format("%.2f亿元", f.assets), "investment_type_name", f.catCn(),
				"buy_confirm_info", "T+1日确认份额", "redeem_recieved_info", f.money() ? "T+1日到账" : "T+3日到账", "bonus_logs", bl));
		return r;
	}

	private static Object navList(Fund f, int page, int size) {
		List<Object> rows = new ArrayList<>();
		for (int t = T; t >= 0; t--)
			rows.add(f.money() ? m("fundcode", f.code, "date", D(t), "income_per_ten_thousand", f.inc[t], "percent_seven_days", f.y7[t])
					: m("fundcode", f.code, "date", D(t), "netvalue", f.nav[t], "total_netvalue", f.acc[t], "percent", r(f.pct(t), 6)));
		return pageOf(page(rows, page, size, 1), rows.size());
	}

	/** Category average of reinvested growth (level 1000 at the period start) for day t. */
	private static double catLevel(String cat, int s, int t) {
		double sum = 0; int n = 0;
		for (Fund f : funds.values()) if (f.cat.equals(cat)) { sum += f.rst[t] / f.rst[s]; n++; }
		return 1000 * sum / n;
	}

	private static Map<String, Object> growth(Fund f, String p) {
		int s = Math.max(0, from(p));
		Idx x = idx.getOrDefault(f.ix, idx.get("000300"));
		List<Object> fu = new ArrayList<>(), ca = new ArrayList<>(), ex = new ArrayList<>();
		for (int t = s; t <= T; t++) {
			fu.add(m("currdate", D(t), "netvalue", f.nav[t], "restore_netvalue", r(f.rst[t] * f.nav[0], 4)));
			ca.add(m("currdate", D(t), "value", r(catLevel(f.cat, s, t), 4)));
			ex.add(m("currdate", D(t), "value", x.close[t]));
		}
		return m("fundcode", f.code, "categorycode", f.cat, "categoryname", f.catCn() + "平均", "category", ca, "exponentcode", x.code,
				"exponentname", x.name, "exponent", ex, "fund", fu);
	}

	private static Map<String, Object> increase(Fund f, String p) {
		List<Object> l = new ArrayList<>();
		for (int t = Math.max(0, from(p)); t <= T; t++) l.add(m("bonus", f.bonus[t], "curr_date", D(t), "netvalue", f.nav[t], "percent", r(f.pct(t), 6)));
		return m("fundcode", f.code, "value_list", l);
	}

	private static Map<String, Object> moneyValues(Fund f, String p) {
		List<Object> l = new ArrayList<>();
		for (int t = Math.max(0, from(p)); t <= T; t++) l.add(m("curr_date", D(t), "income_per_ten_thousand", f.inc[t], "percent_seven_days", f.y7[t]));
		return m("fundcode", f.code, "value_list", l);
	}

	static Map<String, Object> estimate(Fund f) {
		List<Object> l = new ArrayList<>();
		if (f.estimate()) for (int mi = 0; mi <= 240; mi++) {
			double e = f.est(mi);
			l.add(m("estimate_percent", r(e, 6), "estimate_time", Idx.time(mi) + ":00", "estimate_net_value", r(f.nav[T - 1] * (1 + e), 4), "time_id", String.valueOf(mi)));
		}
		return m("fundcode", f.code, "estimate_date", D(T), "value_list", l);
	}

	/** The same day's estimate in the older form (PCApi): its rows as datatable, estimate_time with the date and time_id a number; no datatable without an estimate. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> estimateTable(Fund f) {
		if (!f.estimate()) return m();
		List<Object> rows = (List<Object>) estimate(f).get("value_list");
		for (Object o : rows) {
			Map<String, Object> row = (Map<String, Object>) o;
			row.put("estimate_time", D(T) + " " + row.get("estimate_time"));
			row.put("time_id", Integer.valueOf((String) row.get("time_id")));
		}
		return m("datatable", rows);
	}

	private static Map<String, Object> rank56(Fund f) {
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < PERIODS.length; i++) {
			Double y = f.ret(PERIODS[i]);
			if (y == null) continue;
			int[] rk = rank(f, PERIODS[i]);
			items.add(m("name", PERIOD_CN[i], "rank", rk[0] + "/" + rk[1], "degree", Math.min(4, 1 + 4 * (rk[0] - 1) / rk[1]), "yield", y,
					"order", rk[0], "order_count", rk[1], "exceed", r(rk[1] <= 1 ? 1 : (rk[1] - rk[0]) / (double) (rk[1] - 1), 4)));
		}
		return m("fundcode", f.code, "aliascode", f.code, "fundnameabbr", f.abbr, "items", items);
	}

	private static Map<String, Object> yieldOrder(Fund f) {
		String[] keys = {"weeklyyield", "yieldfor1month", "yieldfor3month", "yieldforhalfyear", "yieldforthisyear", "yieldfor1year", "yieldfor2year", "yieldfor3year", "yieldfor5year", "yieldafterfound"};
		Map<String, Object> r = m("fundcode", f.code, "fundaliascode", f.code, "fundname", f.abbr, "reportdate", D(T));
		Idx sh = idx.get("000001");
		for (int i = 0; i < keys.length; i++) {
			int[] rk = rank(f, PERIODS[i]);
			int s = from(PERIODS[i]);
			r.put(keys[i], f.ret(PERIODS[i]));
			r.put(keys[i] + "orderincatalog", rk[0]);
			r.put(keys[i] + "ordercountincatalog", rk[1]);
			r.put(keys[i] + "sh000001", s < 0 ? null : r(sh.close[T] / sh.close[s] - 1, 6));
		}
		return r;
	}

	private static Map<String, Object> moneyYield(Fund f) {
		String[] k = {"rrinsingleweek", "rrinsinglemonth", "rrinthreemonth", "rrinsixmonth", "rrsincethisyear", "rrinsingleyear", "rrintwoyear", "rrinthreeyear", "rrinfiveyear", "rrsincestart"};
		Map<String, Object> r = m("fundcode", f.code, "fundcurrdate", D(T), "incomepertenthousand", f.inc[T], "percentsevendays", f.y7[T]);
		for (int i = 0; i < k.length; i++) r.put(k[i], f.ret(PERIODS[i]));
		int[] w = {2, 3, 4, 5};
		for (int n : w) r.put("annualizedrrin" + new String[]{"", "", "two", "three", "four", "five"}[n] + "week", r(nz(f.ret(T - 5 * n, T)) * 52 / n, 6));
		r.put("annualizedrrsincestart", r(Math.pow(f.rst[T], 250.0 / T) - 1, 6));
		return r;
	}

	private static Map<String, Object> managers(Fund f) {
		List<Object> perf = new ArrayList<>();
		for (Fund g : funds.values()) {
			if (!g.mgr.equals(f.mgr)) continue;
			int s = (g.no * 37) % 400;
			double cat = 0; int n = 0;
			for (Fund h : funds.values()) if (h.cat.equals(g.cat)) { cat += h.rst[T] / h.rst[s] - 1; n++; }
			perf.add(m("fundcode", g.code, "fundname", g.abbr, "categorytag", g.cat, "same_category_performance", r(cat / n, 6),
					"accession_date", D(s), "dimission_date", "", "performance", g.ret(s, T)));
		}
		return m("fund_name", f.abbr, "fundcode", f.code, "managers", List.of(m("t_grzb_id", "M" + Math.abs(f.mgr.hashCode() % 10000), "name", f.mgr,
				"background", f.mgr + "，硕士，" + (8 + f.mgr.length() * 2) + "年证券从业经验，现任" + f.company() + "基金经理。", "performance", perf)));
	}

	private static Map<String, Object> company(Fund f) {
		Map<String, Object> c = map(misc.getAsJsonObject("companies").getAsJsonObject(f.co));
		List<Object> fl = new ArrayList<>();
		int n = 0; double a = 0;
		for (Fund g : funds.values()) if (g.co.equals(f.co)) { fl.add(m("fundnameabbr", g.abbr, "fundcode", g.code)); n++; a += g.assets; }
		return m("invest_advisor_name", c.get("name"), "invest_advisor_english_name", c.get("en"), "funds", fl,
				"intro", List.of(m("key", "成立日期", "value", c.get("since")), m("key", "注册资本", "value", c.get("capital")),
						m("key", "注册地", "value", c.get("city")), m("key", "旗下基金", "value", n + "只"), m("key", "管理规模", "value", String.format("%.2f亿元", a)),
						m("key", "经营范围", "value", "基金募集、基金销售、特定客户资产管理、资产管理和中国证监会许可的其他业务")));
	}

	private static Object invest(Fund f) {
		Idx x = idx.getOrDefault(f.ix, idx.get("000300"));
		Map<String, Object> bench = m("invest_target", 1, "trace_index_name", f.equity() ? x.name + "指数收益率" : "中债综合指数收益率",
				"trace_index_code", f.equity() ? x.code : "", "min_invest_ratio", f.equity() ? 0.6 : 0.0, "top_invest_ratio", f.equity() ? 0.95 : 0.2);
		return m("errcode", "0", "errmsg", "", "data", m("fundcode", f.code, "aliascode", f.code, "fundname", f.name(), "investment_type", f.invType(),
				"investment_type_name", f.catCn(), "investment_type_intro", f.catCn() + "基金", "investment_orientation",
				"本基金主要投资于" + (f.money() ? "货币市场工具" : f.equity() ? "股票等权益类资产" : "债券等固定收益类资产") + "，在控制风险的前提下追求长期稳健回报。",
				"invest_target_criterion", m("index", f.has('I') ? List.of(bench) : List.of(), "performance_benchmark", List.of(bench))));
	}

	private static Map<String, Object> sales(Fund f) {
		List<Object> buy = new ArrayList<>();
		if (!f.money()) for (double[] b : BANDS) buy.add(m("name", (b[0] == 0 ? "0" : (int) (b[0] / 1e4) + "万") + "≤金额<" + (int) (b[1] / 1e4) + "万",
				"value", String.format("%.2f%%", r(full(f, b) * f.discount(), 5) * 100)));
		buy.add(m("name", f.money() ? "申购金额" : "金额≥500万", "value", f.money() ? "0.00%" : "1000元/笔"));
		return m("fundcode", f.code, "buy_confirm_day", 1, "redeem_confirm_day", f.money() ? 1 : 2, "fee_info", List.of(
				m("fee_type", "申购费率", "items", buy),
				m("fee_type", "赎回费率", "items", List.of(m("name", "持有<7天", "value", f.money() ? "0.00%" : "1.50%"), m("name", "持有≥7天", "value", f.money() ? "0.00%" : "0.50%"))),
				m("fee_type", "运作费率", "items", List.of(m("name", "管理费", "value", row(f).get("fund_management_fees")), m("name", "托管费", "value", row(f).get("fund_trustee_fees"))))));
	}

	/** Purchase fee bands below 5,000,000 (of FundSalesInfo and RangeChargeRateDiscount): {from, to, share of the full rate}. */
	private static final double[][] BANDS = {{0, 1e6, 1}, {1e6, 5e6, 0.6}};

	private static double full(Fund f, double[] b) { return r(f.fee() * b[2], 5); }

	/** Purchase (charge_rate_type 1, front end) fees by amount: a rate below 5,000,000 (the sales channel's discounted rate, the direct one full), 1000 a deal from there; no open upper bound. */
	private static Map<String, Object> rates(Fund f) {
		List<Object> s = new ArrayList<>(), d = new ArrayList<>();
		for (double[] b : BANDS) {
			double full = full(f, b);
			s.add(m("min_balance", (int) b[0], "max_balance", (int) b[1], "discount", f.discount(), "sale_charge_rate_value", r(full * f.discount(), 5),
					"charge_rate_value", full, "charge_rate_pattern", 0, "charge_rate_type", 1));
			d.add(m("min_balance", (int) b[0], "max_balance", (int) b[1], "discount", 1.0, "charge_rate_value", full, "charge_rate_pattern", 0, "charge_rate_type", 1));
		}
		Map<String, Object> flat = m("fare", f.money() ? 0 : 1000, "min_balance", 5000000, "charge_rate_pattern", 0, "charge_rate_type", 1);
		s.add(flat);
		d.add(flat);
		return m("fundcode", f.code, "aliascode", f.code, "has_seltadex_sales", f.onSale() ? 1 : 0, "seltadex_sales", s, "direct_sales", d);
	}

	static LocalDate quarterEnd(int back) {
		LocalDate e = days.get(T).withDayOfMonth(1).minusMonths((days.get(T).getMonthValue() - 1) % 3).minusDays(1);
		return e.minusMonths(3L * back).withDayOfMonth(1).plusMonths(1).minusDays(1);
	}

	/** Weights (fraction of net assets) of the fund's ten largest stocks, together 60% of its stock share, fixed per fund. */
	private static double[] weights(Fund f) {
		double[] w = new double[10];
		double share = f.money() ? 0 : f.equity() ? (f.has('I') ? 0.93 : 0.8) : f.cat.equals("BOND") ? 0.08 : 0.25, sum = 0;
		for (int i = 0; i < 10; i++) sum += w[i] = (1 + ((f.code.hashCode() >> i) & 7) / 20.0) / (i + 1.5);
		for (int i = 0; i < 10; i++) w[i] = r(share * 0.6 * w[i] / sum, 4);
		return w;
	}

	private static int stock(Fund f, int i) { return Math.floorMod(f.code.hashCode() + i * 3, STOCKS.length); }

	private static double stockPct(int s) { return Math.sin(s * 7.3 + T) * 0.03; }

	private static List<Object> portfolio(Fund f) {
		List<Object> st = new ArrayList<>(), bd = new ArrayList<>();
		double[] w = weights(f);
		double sw = 0;
		for (int i = 0; i < 10 && w[i] > 0; i++) {
			int s = stock(f, i);
			sw += w[i];
			st.add(m("name", STOCKS[s][1], "code", STOCKS[s][0], "percent", r(stockPct(s), 4), "ratio", w[i]));
		}
		double bw = f.equity() ? 0.1 : 0.85;
		for (int i = 1; i <= 3; i++) bd.add(m("name", (20 + i) + "国债0" + i, "code", "0190" + i + "0", "percent", 0.0, "ratio", r(bw / (i + 1), 4)));
		return List.of(m("portfolio_type_name", "股票", "ratio", r(sw / 0.6, 4), "item", st), m("portfolio_type_name", "债券", "ratio", r(bw, 4), "item", bd));
	}

	private static Map<String, Object> stocks(Fund f) {
		List<Object> l = new ArrayList<>();
		double[] w = weights(f);
		for (int i = 0; i < 10; i++) {
			int s = stock(f, i);
			double v = 10 + s * 3.7, mv = w[i] * f.assets * 1e8;
			l.add(m("category", "股票", "hq_time", DT(T, 15, 0), "secu_name_abbr", STOCKS[s][1], "secu_code", STOCKS[s][0], "shares_holding", (int) (mv / v),
					"market_value", r(mv, 2), "ratio_in_nv", w[i], "percent", r(stockPct(s), 4), "rise_down", r(v * stockPct(s), 2), "value", r(v, 2)));
		}
		return m("fundcode", f.code, "relatedcode", f.code, "report_date", quarterEnd(0).toString(), "items", l);
	}

	private static Map<String, Object> bonds(Fund f) {
		List<Object> l = new ArrayList<>();
		double bw = f.equity() ? 0.1 : 0.85;
		for (int i = 1; i <= 3; i++) l.add(m("bond_code", "0190" + i + "0", "bond_name_abbr", (20 + i) + "国债0" + i, "market_value", r(bw / (i + 1) * f.assets * 1e8, 2),
				"ratio_in_nv", r(bw / (i + 1), 4), "shares_holding", (int) (bw / (i + 1) * f.assets * 1e6)));
		return m("fundcode", f.code, "relatedcode", f.code, "report_date", quarterEnd(0).toString(), "items", l);
	}

	private static Map<String, Object> allocation(Fund f) {
		double st = 0;
		for (double w : weights(f)) st += w;
		st = Math.min(0.95, st * 1.25);
		double bd = f.money() ? 0.6 : f.equity() ? 0.1 : 0.85, cash = Math.max(0.02, 1 - st - bd);
		double tot = f.assets * 1e8 * 1.02;
		List<Object> l = new ArrayList<>();
		String[] names = {"股票", "债券", "银行存款", "其他"};
		double[] v = {st, bd, cash, 0.02};
		for (int i = 0; i < 4; i++) l.add(m("asset_type", names[i], "market_value", r(v[i] * tot, 2), "ratio_in_nv", r(v[i], 4), "ratio_in_total_asset", r(v[i] / 1.02, 4), "ratio_scale", (int) Math.round(v[i] / 1.02 * 100)));
		return m("fundcode", f.code, "relatedcode", f.code, "report_date", quarterEnd(0).toString(), "items", l, "net_asset_market_value", r(f.assets * 1e8, 2),
				"total_assets_market_value", r(tot, 2), "total_asset_ratio_count", r(st + bd + cash + 0.02, 4));
	}

	private static Map<String, Object> industry(Fund f) {
		List<Object> l = new ArrayList<>();
		double[] w = weights(f);
		for (int i = 0; i < 5; i++) l.add(m("industry_name", INDUSTRY[Math.floorMod(f.code.hashCode() + i, INDUSTRY.length)], "ratio_in_nv", r(w[i] * 1.6, 4)));
		return m("fundcode", f.code, "report_date", quarterEnd(0).toString(), "items", l);
	}

	private static Object holders(Fund f) {
		List<Object> l = new ArrayList<>();
		for (int b = 0; b < 4; b += 2) {
			double total = f.assets * 1e8 / f.nav[day(quarterEnd(b))] * (1 - 0.05 * b), inst = 0.1 + (f.no % 5) * 0.08;
			int n = (int) (total / (f.money() ? 20000 : 45000));
			l.add(m("end_date", quarterEnd(b).toString(), "fundcode", f.code, "institution_hold_shares", r(total * inst, 2), "holder_account_number", n,
					"institution_hold_ratio", r(inst, 4), "individual_hold_shares", r(total * (1 - inst), 2), "individual_hold_ratio", r(1 - inst, 4),
					"average_hold_shares", r(total / n, 2), "total_shares", r(total, 2), "period_apply_shares", r(total * 0.12, 2), "period_redeem_shares", r(total * 0.09, 2)));
		}
		return pageOf(l, l.size());
	}

	private static List<Object> bonusLogs(Fund f) {
		List<Object> l = new ArrayList<>();
		for (int t = T; t > 0; t--) if (f.bonus[t] > 0)
			l.add(m("account_day", D(t - 2), "bonus", f.bonus[t], "bonus_type", 1, "type", 0, "curr_date", D(t), "execute_date", D(t), "re_date", D(t - 1),
					"info_publ_date", D(t - 5), "rate", r(f.bonus[t] * 10, 3)));
		return l;
	}

	static List<Object> bulletins(Fund f) {
		List<Object> l = new ArrayList<>();
		for (int t = T; t > 0; t--) if (f.bonus[t] > 0) l.add(m("id", f.code + "-B" + t, "title", f.abbr + "分红公告", "info_publish_time", D(t - 5)));
		String[] q = {"第一季度报告", "第二季度报告", "第三季度报告", "年度报告"};
		for (int b = 0; b < 4; b++) {
			LocalDate e = quarterEnd(b);
			l.add(m("id", f.code + "-Q" + b, "title", f.name() + e.getYear() + "年" + q[(e.getMonthValue() - 1) / 3], "info_publish_time", e.plusDays(20).toString()));
		}
		l.sort(Comparator.comparing(x -> (String) ((Map<?, ?>) x).get("info_publish_time"), Comparator.reverseOrder()));
		return l;
	}

	private static List<Object> ratings(Fund f) {
		List<Object> l = new ArrayList<>();
		String[] orgs = {"海通评级", "银河评级", "晨光评级"};
		for (int b = 0; b < 4; b++) for (int o = 0; o < 3; o++)
			l.add(m("date", quarterEnd(b).toString(), "org_name_cn", orgs[o], "type", "三年期评级", "star", Math.max(1, Math.min(5, f.stars + ((b + o + f.no) % 3) - 1))));
		return l;
	}

	/** fundinvestmenttype of AipYield.ashx -> category: the AIP ranking's tabs (AipRankActivity, R.array.aip_ranks). */
	private static final Map<Integer, String> AIP_TYPES = Map.of(1, "STOCK", 3, "BOND", 6, "HYBIRD", 24, "INDEX", 25, "QDII", 9, "GUARANTEED");

	private static Object aip(Req q) {
		int years = Math.max(1, q.i("year", 1)), type = q.i("fundinvestmenttype", 0);
		int s = day(days.get(T).minusYears(years));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Fund f : funds.values()) {
			if (f.money() || s < 0 || (type > 0 && !f.cat.equals(AIP_TYPES.get(type)))) continue;
			double shares = 0, paid = 0;
			for (int t = s + 1; t <= T; t++) if (days.get(t).getMonthValue() != days.get(t - 1).getMonthValue()) { shares += 1000 / f.rst[t]; paid += 1000; }
			rows.add(m("fundcode", f.code, "fundaliascode", f.code, "fundname", f.name(), "fundnameabbr", f.abbr, "fundinvestmenttypename", f.catCn(),
					"fundnetvalue", f.nav[T], "fundtotalnetvalue", f.acc[T], "fundtype", f.archType(), "regularinvestyield", r(shares * f.rst[T] / paid - 1, 6),
					"netvalueyield", f.ret(s, T), "reportdate", D(T)));
		}
		boolean asc = q.s("sort").endsWith("1") || q.s("sort").endsWith("A");
		rows.sort(Comparator.comparing(x -> (Double) x.get("regularinvestyield")));
		if (!asc) java.util.Collections.reverse(rows);
		return pageOf(page(rows, q.i("pageno", 1), q.i("applyrecordno", 20), 1), rows.size());
	}

	private static Object tradeable(Req q) {
		String mode = q.s("ruleinmode", "p|s");
		List<Fund> l = select(q.s("categorytag"), q.s("fundcode"), q.s("name"), "C1", true);
		List<Object> rows = new ArrayList<>();
		for (Fund f : l) {
			if (mode.equals("a") && f.cat.equals("STF")) continue;
			rows.add(m("fundcode", f.code, "fundname", f.name(), "fundnameabbr", f.abbr, "alias_code", f.code, "trade_fund_code", f.code, "trade_fund_name", f.abbr,
					"share_type", "A", "purchase_state", 1, "subscribe_state", 0, "aip_state", f.cat.equals("STF") ? 0 : 1, "trend_state", f.equity() ? 1 : 0,
					"risk_level", f.risk, "charge_rate_value", f.fee(), "discount", f.discount(), "sale_charge_rate_value", f.saleFee(),
					"is_monetary", f.money() ? 1 : 0, "is_stf", f.cat.equals("STF") ? 1 : 0, "rapid_redeem", f.has('R') ? 1 : 0));
		}
		return pageOf(page(rows, q.i("pageno", 1), q.i("applyrecordno", 20), 1), rows.size());
	}

	static List<Object> cashFunds() {
		List<Object> l = new ArrayList<>();
		for (Fund f : funds.values()) if (f.has('C'))
			l.add(m("FundCode", f.code, "FundName", f.abbr, "FundCompany", f.co, "ShareType", "A", "Yield", f.y7[T], "IsDefault", f.has('D'), "MinShares", 0.01,
					"PurchaseLimitMax", 5e6, "PurchaseLimitMin", 1.0, "PurchaseSecondLimitMin", 1.0, "RationLimitMax", 5e6, "RationLimitMin", 100.0,
					"RedeemLimitMax", 5e6, "RedeemLimitMin", 1.0, "QuickcashLimitMin", 1.0, "QuickcashLimitMax", 50000.0, "PurchaseState", true, "WithdrawState", true,
					"ValuagrState", true, "IsOffLineCashFund", false, "IncomeDay", D(T), "HfIncomeratio", f.inc[T], "Remark", f.catCn(), "IsRegular", false));
		return l;
	}

	private static Object newsTitles(int type, int page, int size) {
		List<Object> l = new ArrayList<>();
		for (String[] n : news) if (type == 0 || Integer.parseInt(n[1]) == type) l.add(newsItem(n[0], false));
		l.sort(Comparator.comparing(x -> (String) ((Map<?, ?>) x).get("newsdate"), Comparator.reverseOrder()));
		return pageOf(page(l, page, size, 1), l.size());
	}

	static Map<String, Object> newsItem(String id, boolean content) {
		for (String[] n : news) if (n[0].equals(id)) {
			int t = T - Integer.parseInt(n[2]);
			Map<String, Object> r = m("id", Integer.parseInt(n[0]), "title", n[4], "newssource", n[3], "newsdate", DT(t, 9, 30), "newstype", Integer.parseInt(n[1]));
			if (content) r.putAll(m("newscontent", "<p>" + n[5] + "</p>", "newsshareurl", "http://portal.example/news/" + n[0]));
			return r;
		}
		throw new StubServer.Fail(404, "404", "资讯不存在: " + id);
	}

	static Idx index(String code) {
		String c = code.replaceAll("^(sh|sz|SH|SZ)", "");
		Idx x = idx.get(c);
		if (x == null) throw new StubServer.Fail(404, "404", "指数不存在: " + code);
		return x;
	}

	private static Map<String, Object> subsection(Idx x) {
		List<Object> l = new ArrayList<>();
		for (Map<String, Object> r : minutes(x)) l.add(m("hq_time", r.get("hq_time"), "last_price", r.get("last_price"), "rise_down", r.get("rise_down"),
				"rise_down_percent", r.get("rise_down_percent"), "now_quantity", r.get("now_quantity"), "now_amount", r.get("now_amount")));
		return m("hq", m("yesterday_value", x.close[T - 1], "open_value", x.open[T], "highest_value", x.high[T], "lowest_value", x.low[T]), "subsection", l);
	}

	private static List<Map<String, Object>> minutes(Idx x) {
		List<Map<String, Object>> l = new ArrayList<>();
		double q = 0, y = x.close[T - 1];
		for (int mi = 0; mi <= 240; mi++) {
			double nq = Math.round(x.vol[T] / 241 * (1.5 - Math.abs(mi - 120) / 240.0));
			q += nq;
			l.add(m("_row_id", mi + 1, "time_id", mi, "hq_time", D(T) + "T" + Idx.time(mi) + ":00", "last_price", x.min[mi], "rise_down", r(x.min[mi] - y, 2),
					"rise_down_percent", r(x.min[mi] / y - 1, 6), "quantity", q, "amount", r(q * x.min[mi] / 100, 2), "now_quantity", nq, "now_amount", r(nq * x.min[mi] / 100, 2)));
		}
		return l;
	}

	/** Daily bars for the last |month| months (at least one). */
	private static List<Object> history(Idx x, int month) {
		int s = Math.max(1, day(days.get(T).minusMonths(Math.max(1, Math.abs(month)))));
		List<Object> l = new ArrayList<>();
		for (int t = s; t <= T; t++)
			l.add(m("_row_id", t - s + 1, "open_price", x.open[t], "close_price", x.close[t], "low", x.low[t], "high", x.high[t], "rise_down", r(x.close[t] - x.close[t - 1], 2),
					"quantity", x.vol[t], "amount", r(x.vol[t] * x.close[t] / 100, 2), "date", D(t), "rise_down_percent", r(x.ret(t), 6)));
		return l;
	}

	private static List<Object> indices() {
		List<Object> l = new ArrayList<>();
		for (Idx x : idx.values())
			l.add(m("code", x.code, "name", x.name, "value", x.close[T], "yesterday_value", x.close[T - 1], "open_value", x.open[T], "highest_value", x.high[T],
					"lowest_value", x.low[T], "rise_down", r(x.close[T] - x.close[T - 1], 2), "percent", r(x.ret(T), 6), "trade_number", x.vol[T],
					"trade_money", r(x.vol[T] * x.close[T] / 100, 2), "time", DT(T, 15, 0)));
		return l;
	}
}
