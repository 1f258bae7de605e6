// Stand-in for the maker's servers: the web pages the app opens in a WebView (news, bulletins,
// promotions, FAQ, message targets, trade login redirects) as plain HTML, and the pictures they name.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.Data.Fund;
import stubserver.StubServer.Req;
import stubserver.StubServer.Res;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

final class Web {
	static Object page(Req q) throws IOException {
		String p = q.path, l = q.last();
		if (p.toLowerCase().endsWith(".png") || p.toLowerCase().endsWith(".jpg")) return png(p);
		if (p.contains("/ma/Home/")) {
			String to = q.s("direct", q.s("return_url"));
			if (to.isEmpty()) return Res.html("交易账户", "<p>已登录交易账户。</p>");
			Res r = new Res(302, "text/html; charset=utf-8", new byte[0]);
			r.location = to;
			return r;
		}
		if (p.startsWith("/news/")) {
			Map<String, Object> n = FundData.newsItem(l, true);
			return Res.html((String) n.get("title"), "<p>" + n.get("newssource") + " " + n.get("newsdate").toString().substring(0, 10) + "</p>" + n.get("newscontent"));
		}
		if (p.startsWith("/announcement/")) {
			String code = l.replaceAll("-.*", "");
			Fund f = Data.fund(code);
			for (Object o : FundData.bulletins(f)) {
				Map<?, ?> b = (Map<?, ?>) o;
				if (String.valueOf(b.get("id")).equalsIgnoreCase(l))
					return Res.html((String) b.get("title"), "<p>" + f.company() + " " + b.get("info_publish_time").toString().substring(0, 10) + "</p><p>"
							+ f.name() + "（基金代码" + f.code + "）最新单位净值" + f.nav[Data.T] + "元，累计净值" + f.acc[Data.T] + "元。本公告仅供参考。</p>");
			}
			throw new StubServer.Fail(404, "404", "公告不存在: " + l);
		}
		if (p.startsWith("/faq/")) return Res.html("现金宝常见问题", "<h4>现金宝是什么？</h4><p>现金宝对接货币基金，随存随取，每日计算收益。</p>"
				+ "<h4>何时开始计算收益？</h4><p>交易日15:00前充值，下一交易日确认份额并开始计算收益。</p><h4>取现多久到账？</h4><p>快速取现实时到账，普通取现T+1日到账。</p>");
		if (p.startsWith("/msg/")) {
			for (Data.User u : Data.users.values()) for (Object[] m : u.messages)
				if (m[3].equals(p)) return Res.html((String) m[1], "<p>" + m[2] + "</p>");
		}
		if (p.startsWith("/activity/") || p.startsWith("/mibi/") || p.startsWith("/xhh/") || p.equals("/") || p.startsWith("/m")) {
			for (JsonElement e : Data.misc.getAsJsonArray("banners")) {
				JsonObject b = e.getAsJsonObject();
				if (b.get("path").getAsString().equals(p)) return Res.html(b.get("activityName").getAsString(), "<p>" + b.get("activityProfile").getAsString() + "</p>");
			}
			return Res.html(title(p), "<p>活动内容以页面说明为准。</p>");
		}
		return null;
	}

	private static String title(String p) {
		if (p.contains("afwealth")) return "业务已迁移";
		if (p.contains("risk")) return "风险保障机制";
		if (p.contains("mibi")) return "米币商城";
		if (p.contains("xhh")) return "信和汇";
		return "活动详情";
	}

	/** A small picture, its colour taken from the path. */
	private static Res png(String p) throws IOException {
		// Any path ending in .png or .jpg gets a 64×32 PNG of one colour, sent as image/png even
		// for .jpg, instead of a real picture. The colour comes from the path's hash, and OR-ing
		// in 0x404040 keeps each channel at 0x40 or above.
		BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0x404040 | (p.hashCode() & 0xBFBFBF)));
		g.fillRect(0, 0, 64, 32);
		g.dispose();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(img, "png", b);
		return new Res(200, "image/png", b.toByteArray());
	}
}
