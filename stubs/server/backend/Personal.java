// Backend stand-in: replaces the app's server (user info, avatar, ID card photos, bank card, messages, password, sign-in records).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.*;

class Personal {
	static void register(Backend b) {
		b.on("/home/user/getUserinfo", true, r -> {
			JsonObject d = r.user.deepCopy();
			d.remove("password");
			return ok("获取成功", d);
		});
		b.on("/home/user/upateUserHeadimg", true, r -> {
			if (!r.files.containsKey("headimg")) return msg("1", "请选择头像");
			r.user.addProperty("headimg", r.files.get("headimg"));
			return ok("头像更新成功", obj("headimg", r.files.get("headimg")));
		});
		b.on("/home/user/applyUpdateUserInfo", true, r -> {
			if (!r.files.containsKey("identitypics_1") || !r.files.containsKey("identitypics_2")) return msg("1", "请上传身份证正反两面照片");
			return ok("申请已提交,等待审核", b.add("info_requests", obj("uid", s(r.user, "id"), "identitypics_1", r.files.get("identitypics_1"),
					"identitypics_2", r.files.get("identitypics_2"), "status", "0", "createtime", now())));
		});
		b.on("/home/user/addUserCardInfo", true, r -> {
			for (String k : new String[] {"card_username", "card_name", "card_number"}) {
				if (r.p(k).isEmpty()) return msg("1", "请输入完整信息");
			}
			for (String k : new String[] {"card_username", "card_name", "card_number"}) r.user.addProperty(k, r.p(k));
			return msg("0", "设置成功");
		});
		b.on("/home/user/getUserMessageList", true, r -> {
			List<JsonObject> l = b.where("messages", "uid", s(r.user, "id"));
			Collections.reverse(l);
			return ok("获取成功", page(l, r.p("page")));
		});
		b.on("/home/user/getUserMessageOneInfo", true, r -> {
			JsonObject m = b.one("messages", "id", r.p("id"), "uid", s(r.user, "id"));
			if (m == null) return msg("1", "该消息不存在");
			m.addProperty("is_read", "0");
			return ok("消息已读", m);
		});
		b.on("/home/user/updateUserPassword", true, r -> {
			if (r.p("password").isEmpty() || r.p("newpassword").isEmpty()) return msg("1", "密码不能为空");
			if (!s(r.user, "password").equals(r.p("password"))) return msg("3", "原密码错误");
			r.user.addProperty("password", r.p("newpassword"));
			return msg("0", "密码修改成功");
		});
		b.on("/home/user/getUserSignShopListInfo", true, r -> {
			List<JsonObject> l = r.p("shopid").isEmpty() ? b.where("signs", "uid", s(r.user, "id"))
					: b.where("signs", "uid", s(r.user, "id"), "shop_id", r.p("shopid"));
			Collections.reverse(l);
			return ok("获取成功", page(l, r.p("page")));
		});
		b.on("/home/user/getUserShopListInfo", true, r -> {
			Map<String, JsonObject> shops = new LinkedHashMap<>();
			for (JsonObject a : b.where("assignments", "uid", s(r.user, "id"))) {
				JsonObject sh = b.one("shops", "id", s(a, "shop_id"));
				if (sh != null) shops.put(s(sh, "id"), obj("id", s(sh, "id"), "shopid", s(sh, "id"), "title", s(sh, "title"), "shop_title",
						s(sh, "title"), "shop_address", s(sh, "shop_address"), "shop_city", s(sh, "shop_city")));
			}
			JsonArray d = new JsonArray();
			shops.values().forEach(d::add);
			return ok("获取成功", d);
		});
	}
}
