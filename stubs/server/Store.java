// Server stand-in: the in-memory state (seed data, tables of records, accounts and tokens, SMS codes, uploads, notices).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Every handler runs while holding this object's lock (see Api.call); the public methods that are
 * called from outside a handler (tests, the server) take the same lock.
 */
public final class Store {
	/** How long a verification code may be used. */
	static final long SMS_CODE_MILLIS = 10 * 60 * 1000L;

	public final String baseUrl;
	/** seed.json as read; the listed arrays are also copied into tables, its members made users (see the constructor). */
	public final JSONObject seed;
	final Path fileDir;

	private final Map<String, Map<String, JSONObject>> tables = new HashMap<>();
	private final Map<String, Long> ids = new HashMap<>();
	private final Map<String, String> tokens = new HashMap<>();
	private final Map<String, SmsCode> smsCodes = new HashMap<>();
	private final Map<String, List<JSONObject>> notices = new HashMap<>();
	private final SecureRandom random = new SecureRandom();

	private record SmsCode(String code, long madeAt, boolean used) {
	}

	Store(String baseUrl) {
		this.baseUrl = baseUrl;
		try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
			if (in == null)
				throw new IllegalStateException("server/seed.json is not on the class path");
			seed = JSON.parseObject(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
			fileDir = Files.createTempDirectory("stub-server-files");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		fileDir.toFile().deleteOnExit();
		load("cities", "cityId");
		load("grounds", "id");
		load("groupBuys", "id");
		load("activities", "id");
		load("tags", "tagId");
		load("vouchers", "code");
		// members with their stored notices (a notice's url is a path this server serves)
		for (Object o : seed.getJSONArray("members")) {
			JSONObject m = (JSONObject) o;
			JSONObject u = newUser(m.getString("mobile"), m.getString("password"));
			u.put("nickName", m.getString("nickName"));
			u.put("cityId", m.getString("cityId"));
			for (Object n : m.getJSONArray("notices")) {
				JSONObject content = JSON.parseObject(JSON.toJSONString(n));
				content.put("url", url(content.getString("url")));
				postNotice(u.getString("id"), content.toJSONString());
			}
		}
	}

	private void load(String name, String idField) {
		for (Object o : seed.getJSONArray(name)) {
			JSONObject row = JSON.parseObject(JSON.toJSONString(o)); // a deep copy: the state may change, the seed not
			table(name).put(row.getString(idField), row);
		}
	}

	static void log(String line) {
		System.out.println("[server] " + line);
	}

	// ---- tables and ids

	/** A named table of records by id, made on first use (insertion order kept). */
	public synchronized Map<String, JSONObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
	}

	/** Next id of a kind, as text: 10001, 10002, ... */
	public synchronized String newId(String kind) {
		long id = ids.merge(kind, 1L, Long::sum) + 10000;
		return String.valueOf(id);
	}

	/** A path the server serves (e.g. "page/forum") as an absolute URL; no path gives "". */
	public String url(String path) {
		if (path == null || path.isEmpty())
			return "";
		return path.startsWith("http") ? path : baseUrl + path;
	}

	String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02x", x));
		return sb.toString();
	}

	// ---- accounts and tokens

	public synchronized JSONObject newUser(String mobile, String password) {
		JSONObject u = new JSONObject(true);
		String id = newId("user");
		u.put("id", id);
		u.put("username", mobile);
		u.put("mobile", mobile);
		u.put("password", password);
		u.put("nickName", "");
		u.put("email", "");
		u.put("avatar", "");
		u.put("gender", "");
		u.put("birthday", "");
		u.put("age", "");
		u.put("height", "");
		u.put("weight", "");
		u.put("playAge", "");
		u.put("tag", "");
		u.put("playPosition", "");
		u.put("credits", 0);
		u.put("friends", new JSONArray());
		u.put("openIds", new JSONObject());
		u.put("chatToken", randomHex(16));
		u.put("createTime", System.currentTimeMillis());
		table("users").put(id, u);
		return u;
	}

	public synchronized JSONObject userById(String id) {
		return id == null ? null : table("users").get(id);
	}

	/** The user of this id; an unknown one is refused. */
	public JSONObject knownUser(String id) {
		JSONObject u = userById(id);
		if (u == null)
			throw new Api.Fail("用户不存在");
		return u;
	}

	private synchronized JSONObject userWhere(Predicate<JSONObject> test) {
		for (JSONObject u : table("users").values())
			if (test.test(u))
				return u;
		return null;
	}

	public JSONObject userByMobile(String mobile) {
		return userWhere(u -> mobile.equals(u.getString("mobile")));
	}

	public JSONObject userByOpenId(String loginType, String openId) {
		return userWhere(u -> openId.equals(u.getJSONObject("openIds").getString(loginType)));
	}

	/** The user of a chat (IM) token, or null. */
	public JSONObject userByChatToken(String chatToken) {
		return userWhere(u -> chatToken.equals(u.getString("chatToken")));
	}

	public synchronized String issueToken(String userId) {
		String token = randomHex(16);
		tokens.put(token, userId);
		return token;
	}

	public synchronized void dropToken(String token) {
		tokens.remove(token);
	}

	public synchronized void dropTokens(String userId) {
		tokens.values().removeIf(userId::equals);
	}

	/** The header's token, "" when absent. */
	public static String token(JSONObject req) {
		JSONObject header = req.getJSONObject("header");
		String t = header == null ? null : header.getString("token");
		return t == null ? "" : t;
	}

	/** The user the request's token belongs to, or null. */
	public synchronized JSONObject userOrNull(JSONObject req) {
		return userById(tokens.get(token(req)));
	}

	/** The user the request's token belongs to; an unknown token is refused with errorNum -1. */
	public JSONObject user(JSONObject req) {
		JSONObject u = userOrNull(req);
		if (u == null)
			throw new Api.Fail(-1, "登录已失效，请重新登录");
		return u;
	}

	/** What the app reads of a member (login reply without the tokens). */
	public static JSONObject profile(JSONObject u) {
		JSONObject p = new JSONObject(true);
		for (String f : new String[]{"id", "username", "mobile", "nickName", "email", "avatar", "gender", "height",
				"weight", "playAge", "tag", "playPosition", "credits"})
			p.put(f, u.get(f));
		p.put("age", age(u));
		p.put("friendNum", u.getJSONArray("friends").size());
		return p;
	}

	/** Age in years from the birthday "yyyy.MM.dd" when one is set, else the age given. */
	static String age(JSONObject u) {
		String birthday = u.getString("birthday");
		if (birthday == null || birthday.isEmpty())
			return u.getString("age");
		LocalDate born = LocalDate.parse(birthday, DateTimeFormatter.ofPattern("yyyy.MM.dd"));
		return String.valueOf(Period.between(born, LocalDate.now()).getYears());
	}

	// ---- verification codes (the SMS gateway is this log)

	public synchronized String makeSmsCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1_000_000));
		smsCodes.put(mobile, new SmsCode(code, System.currentTimeMillis(), false));
		log("SMS code for " + mobile + ": " + code);
		return code;
	}

	/** Checks a code sent to this mobile and uses it up; a wrong, old or used code is refused. */
	public synchronized void useSmsCode(String mobile, String code) {
		SmsCode c = smsCodes.get(mobile);
		if (c == null || c.used())
			throw new Api.Fail("请先获取验证码");
		if (System.currentTimeMillis() - c.madeAt() > SMS_CODE_MILLIS)
			throw new Api.Fail("验证码已过期，请重新获取");
		if (!c.code().equals(code))
			throw new Api.Fail("验证码错误");
		smsCodes.put(mobile, new SmsCode(c.code(), c.madeAt(), true));
	}

	/** The last code made for this mobile (used or not), or null. */
	public synchronized String lastSmsCode(String mobile) {
		SmsCode c = smsCodes.get(mobile);
		return c == null ? null : c.code();
	}

	// ---- uploads

	/** Stores an uploaded file and returns the URL it is served at. */
	public synchronized String saveUpload(Api.Upload up) {
		String name = up.fileName() == null ? "" : up.fileName();
		int dot = name.lastIndexOf('.');
		String ext = dot >= 0 ? name.substring(dot).replaceAll("[^.A-Za-z0-9]", "") : "";
		String stored = newId("file") + ext;
		try {
			Files.write(fileDir.resolve(stored), up.bytes());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		fileDir.resolve(stored).toFile().deleteOnExit();
		return url("files/" + stored);
	}

	// ---- notices (the IM stand-in's KM:Notify messages live here)

	/** Appends a notice (its JSON content, with "category") to a member's message list. */
	public synchronized JSONObject postNotice(String userId, String jsonContent) {
		JSONObject m = new JSONObject(true);
		m.put("messageId", Long.parseLong(newId("notice")));
		m.put("targetId", userId);
		m.put("objectName", "KM:Notify");
		m.put("content", jsonContent);
		m.put("sentTime", System.currentTimeMillis());
		notices.computeIfAbsent(userId, k -> new ArrayList<>()).add(m);
		log("notice for " + userId + ": " + jsonContent);
		return m;
	}

	/** A member's notices with a messageId above sinceId, oldest first. */
	public synchronized List<JSONObject> notices(String userId, long sinceId) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject m : notices.getOrDefault(userId, List.of()))
			if (m.getLongValue("messageId") > sinceId)
				out.add(m);
		return out;
	}
}
