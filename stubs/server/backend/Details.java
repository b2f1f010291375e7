// Backend stand-in: replaces the app's server (activity details, shop sign-in/out, activity feedback, display feedback, report).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static backend.Backend.*;

class Details {
	static void register(Backend b) {
		b.on("/home/Activity/getPublicActivityOneInfo", true, r -> {
			JsonObject act = b.one("activities", "id", r.p("activityid")), shop = b.one("shops", "id", r.p("shopid"));
			if (act == null || shop == null) return msg("1", "活动或门店不存在");
			JsonObject d = act.deepCopy();
			d.addProperty("shopid", s(shop, "id"));
			d.addProperty("shop_title", s(shop, "title"));
			d.addProperty("shop_address", s(shop, "shop_address"));
			for (String k : new String[] {"shop_card_lat", "shop_card_lng", "shop_lat", "shop_lng"}) d.add(k, shop.get(k));
			d.addProperty("shop_card_metre", s(shop, "shop_card_metre"));
			boolean signed = open(b, r) != null;
			d.addProperty("is_sign", signed ? 1 : 0);
			d.addProperty("is_update_card", signed ? "1" : "0");
			return ok("获取成功", d);
		});
		b.on("/home/user/addUserShopSignInfo", true, r -> {
			if (r.p("shopid").isEmpty() || r.p("activityid").isEmpty()) return msg("1", "参数不能为空");
			if (b.one("assignments", "uid", s(r.user, "id"), "activity_id", r.p("activityid"), "shop_id", r.p("shopid")) == null)
				return msg("4", "您不在该门店的活动中");
			String time = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
			JsonObject sign = open(b, r);
			if (sign != null) {
				sign.addProperty("sign_etime", time);
				return ok("签退成功", sign);
			}
			return ok("签到成功", b.add("signs", obj("uid", s(r.user, "id"), "shop_id", r.p("shopid"), "activity_id", r.p("activityid"),
					"date", today(), "sign_atime", time, "sign_etime", "", "shop_title", s(b.one("shops", "id", r.p("shopid")), "title"),
					"act_title", s(b.one("activities", "id", r.p("activityid")), "act_title"))));
		});
		b.on("/home/user/addActivityFeedInfo", true, r -> {
			if (r.p("content").isEmpty()) return msg("1", "内容不能为空");
			if (b.one("shops", "id", r.p("shopid")) == null) return msg("4", "对应的门店不存在");
			b.add("feedbacks", obj("uid", s(r.user, "id"), "activity_id", r.p("activityid"), "shop_id", r.p("shopid"), "feed_id", "0",
					"admin_id", "0", "feed_content", r.p("content"), "feed_status", "0", "createtime", now(), "updatetime", now(),
					"name", s(r.user, "name")));
			return msg("0", "提交成功");
		});
		b.on("/home/user/getActivityFeedListInfo", true, r -> {
			List<JsonObject> l = b.where("feedbacks", "uid", s(r.user, "id"), "activity_id", r.p("activityid"), "shop_id", r.p("shopid"),
					"feed_id", "0");
			Collections.reverse(l);
			return ok("获取成功", page(l, r.p("page")));
		});
		b.on("/home/user/getActivityFeedOneShowInfo", true, r -> {
			JsonObject f = b.one("feedbacks", "id", r.p("id"), "uid", s(r.user, "id"), "feed_id", "0");
			if (f == null) return msg("1", "该反馈不存在");
			JsonObject d = f.deepCopy();
			JsonArray replies = new JsonArray();
			b.where("feedbacks", "feed_id", r.p("id")).forEach(replies::add);
			d.add("feed_reply", replies);
			return ok("获取成功", d);
		});
		b.on("/home/TwoActivityshopDisplay/addTwoActivityshopDisplayInfo", true, r -> {
			if (r.p("shopid").isEmpty() || r.p("activityid").isEmpty() || r.p("typeid").isEmpty()) return msg("1", "参数不能为空");
			JsonArray pics = new JsonArray();
			for (Map.Entry<String, String> f : r.files.entrySet()) if (f.getKey().startsWith("display_pics")) pics.add(f.getValue());
			JsonObject d = obj("uid", s(r.user, "id"), "shop_id", r.p("shopid"), "activity_id", r.p("activityid"), "typeid", r.p("typeid"),
					"createtime", now());
			d.add("display_pics", pics);
			return ok("提交成功", b.add("displays", d));
		});
		b.on("/home/TwoActivityshopReport/addTwoActivityshopReportInfo", true, r -> {
			for (String k : new String[] {"shopid", "activityid", "typeid", "report_desc"})
				if (r.p(k).isEmpty()) return msg("1", "参数不能为空");
			try {
				if (!r.p("start_time").isEmpty() && Long.parseLong(r.p("end_time")) <= Long.parseLong(r.p("start_time")))
					return msg("3", "结束时间要大于开始时间");
			} catch (NumberFormatException e) {
				return msg("3", "时间格式错误");
			}
			return ok("提交成功", b.add("reports", obj("uid", s(r.user, "id"), "shop_id", r.p("shopid"), "activity_id", r.p("activityid"),
					"typeid", r.p("typeid"), "start_time", r.p("start_time"), "end_time", r.p("end_time"), "report_desc", r.p("report_desc"),
					"createtime", now())));
		});
	}

	private static JsonObject open(Backend b, Req r) {
		return b.one("signs", "uid", s(r.user, "id"), "shop_id", r.p("shopid"), "activity_id", r.p("activityid"), "date", today(),
				"sign_etime", "");
	}
}
