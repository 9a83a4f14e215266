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
		if (size <= 0)
			return new Page(all, 1);
		int index = Math.max(1, req.getIntValue("pageIndex"));
		int from = Math.min(all.size(), (index - 1) * size);
		return new Page(all.subList(from, Math.min(all.size(), from + size)), Math.max(1, (all.size() + size - 1) / size));
	}
}
