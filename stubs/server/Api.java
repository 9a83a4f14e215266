// Server stand-in: the registry of "<module>/<key>" handlers and the reply envelope {success, errorNum, message, data}.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Api {

	/** One key: reads the request bean, works on the state, returns the reply's data (or throws Fail). */
	public interface Handler {
		Object handle(JSONObject req, Store st);
	}

	/** A refused request: success=false with this message. errorNum -1 tells the app its login is gone. */
	public static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int errorNum;

		public Fail(String message) {
			this(1, message);
		}

		public Fail(int errorNum, String message) {
			super(message);
			this.errorNum = errorNum;
		}
	}

	/** One page of a list, answered as data with totalPage beside it. */
	public record Page(List<?> rows, int totalPage) {
	}

	/** A file part of a multipart request. */
	public record Upload(String fileName, byte[] bytes) {
	}

	private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();

	static {
		// One line per module; each module class registers its own keys.
		UserApi.install();
		CommonApi.install();
		TeamApi.install();
		TeamTabApi.install();
		ImApi.install();
		BattleApi.install();
		PlayerApi.install();
		BookingApi.install();
		GroupBuyApi.install();
		LockerApi.install();
		ActivityApi.install();
		MessageApi.install();
	}

	private Api() {
	}

	public static void on(String moduleKey, Handler handler) {
		if (HANDLERS.putIfAbsent(moduleKey, handler) != null)
			throw new IllegalStateException("key registered twice: " + moduleKey);
	}

	/** Answers one request; the whole call holds the state's lock. */
	static JSONObject call(String moduleKey, JSONObject req, Store st) {
		Handler h = HANDLERS.get(moduleKey);
		if (h == null)
			return reply(false, 404, "未知的接口: api/" + moduleKey, null);
		try {
			Object data;
			synchronized (st) {
				data = h.handle(req, st);
			}
			if (data instanceof Page p)
				return reply(true, 0, "", p.rows()).fluentPut("totalPage", p.totalPage());
			return reply(true, 0, "", data);
		} catch (Fail f) {
			return reply(false, f.errorNum, f.getMessage(), null);
		}
	}

	static JSONObject reply(boolean success, int errorNum, String message, Object data) {
		JSONObject r = new JSONObject(true);
		r.put("success", success);
		r.put("errorNum", errorNum);
		r.put("message", message);
		r.put("data", data);
		return r;
	}

	/** A request field as trimmed text, "" when absent. */
	public static String str(JSONObject req, String field) {
		String s = req.getString(field);
		return s == null ? "" : s.trim();
	}

	/** The request's cityId, else the header's (the app's current city), "" when neither. */
	public static String cityId(JSONObject req) {
		String cityId = str(req, "cityId");
		JSONObject header = req.getJSONObject("header");
		return cityId.isEmpty() && header != null ? str(header, "cityId") : cityId;
	}

	/** A request field that must be non-empty, else the request is refused with this message. */
	public static String need(JSONObject req, String field, String message) {
		String s = str(req, field);
		if (s.isEmpty())
			throw new Fail(message);
		return s;
	}

	/** Slices a list by the request's pageIndex (from 1) and prePageNum (0 = everything). */
	public static Page page(List<?> all, JSONObject req) {
		int size = req.getIntValue("prePageNum");
		int totalPage = size <= 0 ? 1 : Math.max(1, (all.size() + size - 1) / size);
		return new Page(rows(all, req.getIntValue("pageIndex"), size), totalPage);
	}

	/** The rows of page index (from 1) of size rows; size 0 = everything. */
	public static List<?> rows(List<?> all, int index, int size) {
		if (size <= 0)
			return all;
		int from = Math.min(all.size(), (Math.max(1, index) - 1) * size);
		return all.subList(from, Math.min(all.size(), from + size));
	}
}
