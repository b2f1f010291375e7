// Backend stand-in: replaces the app's server (app feedback, version record; the package at version_url is served from stubs/server/files).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static backend.Backend.*;

class Settings {
	static void register(Backend b) {
		b.on("/home/user/addAppFeedback", true, r -> {
			if (r.p("content").isEmpty()) return ans("1", "内容不能为空", new JsonPrimitive("反馈内容不能为空"));
			JsonObject f = b.add("app_feedbacks", obj("uid", s(r.user, "id"), "content", r.p("content"), "createtime", now()));
			return ok("提交成功", new JsonPrimitive("反馈成功(编号" + s(f, "id") + "),感谢您的支持"));
		});
		b.on("/home/index/getVersionInfo", false, r -> {
			JsonArray d = new JsonArray();
			if (b.state().has("version")) d.add(b.state().get("version"));
			return ok("获取成功", d);
		});
	}
}
