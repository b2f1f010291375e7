// Backend stand-in: replaces the app's server (goods and gifts, entered and scanned sales, gift counts and history, sales records).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.*;

class Sales {
	static void register(Backend b) {
		b.on("/home/user/getGoodsAndGiftListInfo", true, r -> {
			if (!r.p("type").matches("[12]")) return msg("2", "商品和赠品类型错误");
			JsonArray d = new JsonArray();
			for (JsonObject it : b.where("items", "activity_id", r.p("activityid"), "shop_id", r.p("shopid"), "type", r.p("type")))
				d.add(obj("id", s(it, "id"), "name", s(it, "name"), "gift_title", s(it, "name"), "price", s(it, "price"), "sku", s(it, "sku"),
						"stock", s(it, "stock")));
			return ok("获取成功", d);
		});
		b.on("/home/user/addGoodsAndGiftInfo", true, r -> {
			for (String k : new String[] {"activityid", "shopid", "type", "id", "num", "addtype"})
				if (r.p(k).isEmpty()) return msg("1", "参数不能为空");
			if (!r.p("type").matches("[12]")) return msg("2", "商品和赠品类型错误");
			if (!r.p("addtype").matches("[12]")) return msg("3", "添加类型错误");
			String unit = r.p("unitprice").replaceAll("[^0-9.]", ""), total = r.p("totalprice").replaceAll("[^0-9.]", "");
			if (r.p("type").equals("1") && (unit.isEmpty() || total.isEmpty())) return msg("1", "参数不能为空");
			JsonObject it = b.one("items", "id", r.p("id"), "type", r.p("type"), "activity_id", r.p("activityid"), "shop_id", r.p("shopid"));
			int num = r.p("num").matches("\\d{1,9}") ? Integer.parseInt(r.p("num")) : 0;
			if (it == null || num <= 0) return msg("5", "操作失败");
			return record(b, r, it, r.p("addtype"), num, unit.isEmpty() ? s(it, "price") : unit, total.isEmpty() ? "0" : total, "操作成功");
		});
		b.on("/home/user/addScanGoodsAndGiftInfo", true, r -> {
			for (String k : new String[] {"activityid", "shopid", "type", "sku"})
				if (r.p(k).isEmpty()) return msg("1", "参数不能为空");
			if (!r.p("type").matches("[12]")) return msg("2", "商品和赠品类型错误");
			JsonObject it = b.one("items", "sku", r.p("sku"), "type", r.p("type"), "activity_id", r.p("activityid"), "shop_id", r.p("shopid"));
			if (it == null) return msg("3", "没有该商品");
			return record(b, r, it, "2", 1, s(it, "price"), s(it, "price"), "扫描成功");
		});
		b.on("/home/user/getUserGiftTodayOrderListInfo", true, r -> {
			JsonObject g = b.one("items", "id", r.p("giftid"), "type", "2", "activity_id", r.p("activityid"), "shop_id", r.p("shopid"));
			if (g == null) return msg("3", "没有该赠品");
			return ok("获取成功", obj("id", s(g, "id"), "gift_title", s(g, "name"), "gift_total_num", s(g, "total"), "gift_num", s(g, "stock"),
					"entering", "" + (int) sum(orders(b, r, g, "1", true), "num"), "scanning", "" + (int) sum(orders(b, r, g, "2", true), "num")));
		});
		b.on("/home/user/getUserGiftTodayOrderList", true, r -> {
			JsonObject g = b.one("items", "id", r.p("giftid"), "type", "2", "activity_id", r.p("activityid"), "shop_id", r.p("shopid"));
			if (g == null) return msg("3", "没有该赠品");
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject o : orders(b, r, g, "2", true))
				l.add(0, obj("id", s(o, "id"), "gift_title", s(g, "name"), "num", s(o, "num"), "createtime", s(o, "createtime")));
			return ok("获取成功", page(l, r.p("page")));
		});
		b.on("/home/user/getUserGiftHistoryListInfo", true, r -> {
			JsonObject d = new JsonObject();
			for (String addtype : new String[] {"1", "2"}) {
				List<JsonObject> l = new ArrayList<>();
				for (JsonObject g : b.where("items", "activity_id", r.p("activityid"), "shop_id", r.p("shopid"), "type", "2")) {
					List<JsonObject> all = orders(b, r, g, addtype, false);
					if (all.isEmpty()) continue;
					l.add(obj("id", s(g, "id"), "gift_title", s(g, "name"), "gift_total_num", s(g, "total"), "accumulate_num", "" + (int) sum(all, "num"),
							"gift_num", s(g, "stock"), "num", "" + (int) sum(orders(b, r, g, addtype, true), "num"),
							"totalprice", String.format("%.2f", sum(all, "totalprice")), "createtime", s(all.get(all.size() - 1), "createtime")));
				}
				d.add(addtype.equals("1") ? "luru" : "saomiao", page(l, r.p("page")));
			}
			return ok("获取成功", d);
		});
		b.on("/home/user/getUserGoodsOrderListInfo", true, r -> {
			if (r.p("addtype").isEmpty()) return msg("1", "参数为空");
			Map<String, JsonArray> days = new LinkedHashMap<>();
			List<JsonObject> l = b.where("orders", "uid", s(r.user, "id"), "activity_id", r.p("activityid"), "shop_id", r.p("shopid"), "type", "1",
					"addtype", r.p("addtype"));
			Collections.reverse(l);
			for (JsonObject o : l)
				days.computeIfAbsent(s(o, "createtime").substring(0, 10), k -> new JsonArray()).add(obj("goods_title", s(o, "goods_title"),
						"unitprice", s(o, "unitprice"), "num", s(o, "num"), "total", s(o, "totalprice"), "totalprice", s(o, "totalprice"),
						"createtime", s(o, "createtime")));
			List<JsonObject> groups = new ArrayList<>();
			for (Map.Entry<String, JsonArray> e : days.entrySet()) {
				JsonObject g = obj("date", e.getKey());
				g.add("list", e.getValue());
				groups.add(g);
			}
			return ok("获取成功", page(groups, r.p("page")));
		});
	}

	private static JsonObject record(Backend b, Req r, JsonObject it, String addtype, int num, String unit, String total, String done) {
		if (i(it, "stock") < num) return msg("4", "库存量不够");
		it.addProperty("stock", i(it, "stock") - num);
		return ok(done, b.add("orders", obj("uid", s(r.user, "id"), "activity_id", r.p("activityid"), "shop_id", r.p("shopid"), "item_id",
				s(it, "id"), "type", s(it, "type"), "addtype", addtype, "num", "" + num, "unitprice", unit, "totalprice", total, "goods_title",
				s(it, "name"), "createtime", now())));
	}

	private static List<JsonObject> orders(Backend b, Req r, JsonObject it, String addtype, boolean today) {
		List<JsonObject> l = b.where("orders", "uid", s(r.user, "id"), "item_id", s(it, "id"), "addtype", addtype);
		if (today) l.removeIf(o -> !s(o, "createtime").startsWith(today()));
		return l;
	}

	private static double sum(List<JsonObject> l, String k) {
		double t = 0;
		for (JsonObject o : l) t += Double.parseDouble(s(o, k).isEmpty() ? "0" : s(o, k));
		return t;
	}
}
