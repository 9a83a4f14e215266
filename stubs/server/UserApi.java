// Server stand-in: api/user/* — registration, log-in (mobile and third-party), profile, password and mobile changes.
package server;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

final class UserApi {
	/** Profile fields supplyUserInfo may set; empty ones leave the stored value. */
	private static final String[] PROFILE_FIELDS = {"nickName", "avatar", "gender", "height", "weight", "age",
			"playAge", "playPosition", "tag"};

	private UserApi() {
	}

	static void install() {
		Api.on("user/login", UserApi::login);
		Api.on("user/register", UserApi::register);
		Api.on("user/supplyUserInfo", UserApi::supplyUserInfo);
		Api.on("user/oAuthLogin", UserApi::oAuthLogin);
		Api.on("user/findPassword", UserApi::findPassword);
		Api.on("user/logout", UserApi::logout);
		Api.on("user/bindMobile", UserApi::bindMobile);
		Api.on("user/modifyPassword", UserApi::modifyPassword);
	}

	/** The login reply: the profile plus a fresh token and the member's chat token. */
	static JSONObject session(JSONObject u, Store st) {
		JSONObject s = Store.profile(u);
		s.put("token", st.issueToken(u.getString("id")));
		s.put("chatToken", u.getString("chatToken"));
		return s;
	}

	/** The member registered with this mobile; an unknown mobile is refused. */
	static JSONObject registered(Store st, String mobile) {
		JSONObject u = st.userByMobile(mobile);
		if (u == null)
			throw new Api.Fail("该手机号还没有注册");
		return u;
	}

	// LoginRequest{mobile, password}
	static Object login(JSONObject req, Store st) {
		String mobile = Api.need(req, "mobile", "手机号不能为空");
		String password = Api.need(req, "password", "密码不能为空");
		JSONObject u = registered(st, mobile);
		if (!password.equals(u.getString("password")))
			throw new Api.Fail("密码错误");
		return session(u, st);
	}

	// RegisterRequest{mobile, vcode, password, openId?, loginType?} -> {memberId}
	// With an openId the new member is also bound to that third-party account.
	static Object register(JSONObject req, Store st) {
		String mobile = Api.need(req, "mobile", "手机号不能为空");
		String password = Api.need(req, "password", "密码不能为空");
		if (st.userByMobile(mobile) != null)
			throw new Api.Fail("该手机号已注册");
		st.useSmsCode(mobile, Api.str(req, "vcode"));
		JSONObject u = st.newUser(mobile, password);
		String openId = Api.str(req, "openId");
		if (!openId.isEmpty())
			u.getJSONObject("openIds").put(Api.str(req, "loginType"), openId);
		return new JSONObject().fluentPut("memberId", u.getString("id"));
	}

	// AlterUserInfoRequest{memberId?, nickName, avatar, gender, height, weight, birthday, age, playAge, playPosition, tag}
	// The member is the token's; memberId names another one only while that one's profile is new
	// (no nickname yet: the wizard right after registering, before any login).
	static Object supplyUserInfo(JSONObject req, Store st) {
		JSONObject me = st.userOrNull(req);
		String memberId = Api.str(req, "memberId");
		JSONObject u = memberId.isEmpty() ? me : st.knownUser(memberId);
		if (u == null || (u != me && !u.getString("nickName").isEmpty()))
			throw new Api.Fail(-1, "登录已失效，请重新登录");
		String birthday = Api.str(req, "birthday");
		if (!birthday.isEmpty()) {
			try {
				LocalDate.parse(birthday, DateTimeFormatter.ofPattern("yyyy.MM.dd"));
			} catch (DateTimeParseException e) {
				throw new Api.Fail("生日格式错误");
			}
		}
		for (String f : PROFILE_FIELDS) {
			String v = Api.str(req, f);
			if (!v.isEmpty())
				u.put(f, v);
		}
		if (!birthday.isEmpty())
			u.put("birthday", birthday);
		else if (!Api.str(req, "age").isEmpty())
			u.put("birthday", ""); // an age given replaces the birthday it was counted from
		return Store.profile(u);
	}

	// ThridLoginRequest{openId, loginType}: an account not bound yet is refused (the app then registers it).
	static Object oAuthLogin(JSONObject req, Store st) {
		String openId = Api.need(req, "openId", "第三方账号为空");
		JSONObject u = st.userByOpenId(Api.str(req, "loginType"), openId);
		if (u == null)
			throw new Api.Fail("该第三方账号还没有绑定手机号");
		return session(u, st);
	}

	// FindPasswordRequest{mobile, verificationCode, newPassword}: other sessions of the member end.
	static Object findPassword(JSONObject req, Store st) {
		String mobile = Api.need(req, "mobile", "手机号不能为空");
		String password = Api.need(req, "newPassword", "密码不能为空");
		JSONObject u = registered(st, mobile);
		st.useSmsCode(mobile, Api.str(req, "verificationCode"));
		u.put("password", password);
		st.dropTokens(u.getString("id"));
		return null;
	}

	// BaseRequest: ends the header's session; an unknown token is already logged out.
	static Object logout(JSONObject req, Store st) {
		st.dropToken(Store.token(req));
		return null;
	}

	// BindPhoneRequest{mobile, verificationCode}
	static Object bindMobile(JSONObject req, Store st) {
		JSONObject u = st.user(req);
		String mobile = Api.need(req, "mobile", "手机号不能为空");
		JSONObject other = st.userByMobile(mobile);
		if (other != null && other != u)
			throw new Api.Fail("该手机号已被其他账号绑定");
		st.useSmsCode(mobile, Api.str(req, "verificationCode"));
		u.put("mobile", mobile);
		return Store.profile(u);
	}

	// ModifyPasswordRequest{oldPassword, newPassword}
	static Object modifyPassword(JSONObject req, Store st) {
		JSONObject u = st.user(req);
		String password = Api.need(req, "newPassword", "新密码不能为空");
		if (!Api.str(req, "oldPassword").equals(u.getString("password")))
			throw new Api.Fail("旧密码不正确");
		u.put("password", password);
		return null;
	}
}
