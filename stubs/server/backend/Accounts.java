// Backend stand-in: replaces the app's server (login, forgot password, home list, wage application).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.*;

class Accounts {
	static void register(Backend b) {
		b.on("/home/user/login", false, r -> {
			if (r.p("username").isEmpty() || r.p("password").isEmpty()) return msg("1", "用户名和密码不能为空");
			JsonObject u = b.one("users", "username", r.p("username"));
			if (u == null || !s(u, "password").equals(r.p("password"))) return msg("2", "用户名或密码错误");
			u.addProperty("ticket", newTicket());
			JsonObject d = u.deepCopy();
			d.remove("password");
			return ok("登录成功", d);
		});
		b.on("/home/user/applyUpdateUserPassword", false, r -> {
			if (r.p("username").isEmpty() || r.p("name").isEmpty() || r.p("note").isEmpty()) return msg("1", "请将输入的信息完善");
			if (!r.p("username").matches("\\d{11}")) return msg("3", "用户名格式错误");
			JsonObject u = b.one("users", "username", r.p("username"), "name", r.p("name"));
			if (u == null) return msg("2", "用户不存在");
			b.add("password_requests", obj("uid", s(u, "id"), "note", r.p("note"), "status", "0", "createtime", now()));
			return msg("0", "密码申请提交成功,等待审核");
		});
		b.on("/home/Activity/getUserActivityList", true, r -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject a : b.where("assignments", "uid", s(r.user, "id"))) {
				JsonObject act = b.one("activities", "id", s(a, "activity_id")), shop = b.one("shops", "id", s(a, "shop_id"));
				if (act == null || shop == null) continue;
				if (!(s(act, "act_title") + s(shop, "title")).contains(r.p("q"))) continue;
				l.add(obj("activity_id", s(act, "id"), "shop_id", s(shop, "id"), "act_title", s(act, "act_title"),
						"shop_address", s(shop, "shop_address"), "act_detail", s(act, "act_detail"), "act_btime", s(act, "act_btime"),
						"act_etime", s(act, "act_etime"), "act_pic", s(act, "pic"),
						"activity_period", s(act, "act_btime") + " - " + s(act, "act_etime")));
			}
			return ok("获取成功", page(l, r.p("page")));
		});
		b.on("/home/user/getUserActivityList", true, r -> {
			Map<String, JsonObject> acts = new LinkedHashMap<>();
			for (JsonObject a : b.where("assignments", "uid", s(r.user, "id"))) {
				JsonObject act = b.one("activities", "id", s(a, "activity_id"));
				if (act != null) acts.put(s(act, "id"), obj("id", s(act, "id"), "act_title", s(act, "act_title"), "act_detail",
						s(act, "act_detail"), "act_pic", s(act, "pic"), "act_btime", s(act, "act_btime"), "act_etime", s(act, "act_etime")));
			}
			JsonArray d = new JsonArray();
			acts.values().forEach(d::add);
			return ok("获取成功", d);
		});
		b.on("/home/user/getUserShopList", true, r -> {
			if (r.p("activityid").isEmpty()) return msg("1", "参数不能为空");
			JsonArray d = new JsonArray();
			for (JsonObject a : b.where("assignments", "uid", s(r.user, "id"), "activity_id", r.p("activityid"))) {
				JsonObject shop = b.one("shops", "id", s(a, "shop_id"));
				if (shop != null) d.add(obj("shop_id", s(shop, "id"), "shop_title", s(shop, "title"), "shop_city", s(shop, "shop_city"),
						"shop_entitle", s(shop, "shop_entitle"), "activity_id", r.p("activityid"), "area_name", s(shop, "area_name")));
			}
			return ok("获取成功", d);
		});
		b.on("/home/user/getUserQueryWages", true, r -> {
			for (String k : new String[] {"activityid", "shopid", "daynum", "sunmoney", "totalmoney", "note"})
				if (r.p(k).isEmpty()) return msg("1", "参数不能为空");
			if (b.one("assignments", "uid", s(r.user, "id"), "activity_id", r.p("activityid"), "shop_id", r.p("shopid")) == null)
				return msg("3", "没有参加该活动");
			JsonObject act = b.one("activities", "id", r.p("activityid"));
			if (s(act, "act_etime").compareTo(today()) >= 0) return msg("4", "该活动还没有结束,工资无法计算");
			b.add("wages", obj("uid", s(r.user, "id"), "activity_id", r.p("activityid"), "shop_id", r.p("shopid"), "daynum", r.p("daynum"),
					"sunmoney", r.p("sunmoney"), "totalmoney", r.p("totalmoney"), "note", r.p("note"), "status", "0", "createtime", now()));
			return msg("0", "申请成功");
		});
	}
}
