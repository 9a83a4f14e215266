// Server stand-in: booking a ground — api/football/* (grounds, time slots), api/shopBooking/add (order),
// api/shopPay/* (charge, pay), api/voucher/* (my vouchers, redeem a code), api/team/notifyTeammates,
// api/common/getShareInfo.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pingplusplus.Billing;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Orders live in the table "orders" (by orderNum, fields named as OrderBean/OrderDetailBean read them;
 * orderStatusAll 1 unpaid, 3 paid, the others in GroupBuyApi). A slot taken by a booking or an online
 * challenge is the row "bookedSlots"[slotId] = orderNum; freeing a slot is removing that row. Vouchers
 * handed out live in "memberVouchers" (by id).
 */
final class BookingApi {
	static final int UNPAID = 1;
	static final int PAID = 3;

	private BookingApi() {
	}

	static void install() {
		Api.on("football/getFootballList", BookingApi::getFootballList);
		Api.on("football/getFootballFieldItemList", BookingApi::getFootballFieldItemList);
		Api.on("shopBooking/add", BookingApi::add);
		Api.on("shopPay/getCharge", BookingApi::getCharge);
		Api.on("shopPay/pay", BookingApi::pay);
		Api.on("voucher/list", BookingApi::voucherList);
		Api.on("voucher/create", BookingApi::voucherCreate);
		Api.on("team/notifyTeammates", BookingApi::notifyTeammates);
		Api.on("common/getShareInfo", BookingApi::getShareInfo);
	}

	// ---- grounds and slots

	/** A ground as the app reads it (OrderGroundBean): lowest price and the kinds of its fields. */
	static JSONObject groundView(Store st, JSONObject g) {
		JSONObject v = new JSONObject(true);
		for (String f : new String[]{"id", "name", "address", "addressLon", "addressLan", "fieldCount", "telephone", "phoneOnly"})
			v.put(f, g.get(f));
		String thumbnail = g.getString("thumbnail");
		if (thumbnail != null && !thumbnail.isEmpty())
			ensureImage(st, thumbnail);
		v.put("thumbnail", st.url(thumbnail));
		Integer floor = null;
		Set<String> types = new LinkedHashSet<>();
		for (Object o : g.getJSONArray("slots")) {
			JSONObject s = (JSONObject) o;
			floor = floor == null ? s.getIntValue("price") : Math.min(floor, s.getIntValue("price"));
			types.add(s.getString("footballTypeName"));
		}
		v.put("floorPrice", floor == null ? "" : String.valueOf(floor));
		v.put("footballType", String.join("/", types));
		return v;
	}

	static boolean hasPeopleCount(JSONObject g, String count) {
		for (Object o : g.getJSONArray("slots"))
			if (count.equals(((JSONObject) o).getString("playPeopleCount")))
				return true;
		return false;
	}

	// OrderGroundRequest{cityId, areaId, playPeopleCount, pageIndex, prePageNum}: grounds of the city.
	static Object getFootballList(JSONObject req, Store st) {
		String cityId = Api.cityId(req);
		String areaId = Api.str(req, "areaId");
		String count = Api.str(req, "playPeopleCount");
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject g : st.table("grounds").values())
			if ((cityId.isEmpty() || cityId.equals(g.getString("cityId"))) && (areaId.isEmpty() || areaId.equals(g.getString("areaId")))
					&& (count.isEmpty() || hasPeopleCount(g, count)))
				out.add(groundView(st, g));
		return Api.page(out, req);
	}

	/** Slot id: ground, index of the slot in the ground, date. */
	static String slotId(String groundId, int index, String date) {
		return groundId + "_" + index + "_" + date;
	}

	/** The slot of an id as the app reads it (OrderTImeGapBean), or null. */
	static JSONObject slot(Store st, String slotId) {
		String[] p = slotId.split("_");
		JSONObject g = p.length == 3 ? st.table("grounds").get(p[0]) : null;
		if (g == null || !p[1].matches("\\d+") || Integer.parseInt(p[1]) >= g.getJSONArray("slots").size())
			return null;
		JSONObject s = g.getJSONArray("slots").getJSONObject(Integer.parseInt(p[1]));
		JSONObject v = new JSONObject(true);
		v.put("id", slotId);
		v.put("date", p[2]);
		v.put("startTime", s.getString("startTime"));
		v.put("endTime", s.getString("endTime"));
		v.put("fullTime", !Boolean.FALSE.equals(s.getBoolean("fullTime")));
		v.put("footballTypeName", s.getString("footballTypeName"));
		v.put("playPeopleCount", s.getIntValue("playPeopleCount"));
		v.put("price", s.getString("price"));
		v.put("footballName", g.getString("name"));
		v.put("address", g.getString("address"));
		return v;
	}

	/** Period codes of the app: 10 is 08:00-10:00, 20 is 10:00-12:00, ... 70 is 20:00-22:00. */
	static boolean inPeriod(String startTime, String period) {
		int from = 8 + (Integer.parseInt(period) / 10 - 1) * 2;
		String s = String.format("%02d:00", from), e = String.format("%02d:00", from + 2);
		return startTime.compareTo(s) >= 0 && startTime.compareTo(e) < 0;
	}

	// OrderTimeRequest{footballId, date, playPeopleCount, period}: the ground, its photos and its free slots.
	static Object getFootballFieldItemList(JSONObject req, Store st) {
		JSONObject g = st.table("grounds").get(Api.need(req, "footballId", "请选择场地"));
		if (g == null)
			throw new Api.Fail("场地不存在");
		String date = Api.str(req, "date");
		if (date.isEmpty())
			date = LocalDate.now().toString();
		String count = Api.str(req, "playPeopleCount");
		String period = Api.str(req, "period");
		JSONArray items = new JSONArray();
		for (int i = 0; i < g.getJSONArray("slots").size(); i++) {
			String id = slotId(g.getString("id"), i, date);
			JSONObject s = slot(st, id);
			if (isBooked(st, id) || (!count.isEmpty() && !count.equals(s.getString("playPeopleCount")))
					|| (period.matches("[1-7]0") && !inPeriod(s.getString("startTime"), period)))
				continue;
			items.add(s);
		}
		JSONObject data = new JSONObject(true);
		data.put("footballInfo", groundView(st, g));
		data.put("footballImageList", images(st, g));
		data.put("footballFieldItemList", items);
		return data;
	}

	/** The ground's photos as [{path: URL}]. */
	static JSONArray images(Store st, JSONObject g) {
		JSONArray images = new JSONArray();
		for (Object path : g.getJSONArray("images")) {
			ensureImage(st, (String) path);
			images.add(new JSONObject().fluentPut("path", st.url((String) path)));
		}
		return images;
	}

	/** A seed photo "files/NAME" is made (one solid colour) in the server's file folder on first use. */
	static void ensureImage(Store st, String path) {
		Path p = st.fileDir.resolve(path.substring(path.lastIndexOf('/') + 1));
		if (Files.exists(p))
			return;
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D gr = img.createGraphics();
		gr.setColor(new Color(0x2E7D32 + (path.hashCode() & 0x3F)));
		gr.fillRect(0, 0, 64, 48);
		gr.dispose();
		try {
			ImageIO.write(img, "png", p.toFile());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		p.toFile().deleteOnExit();
	}

	// ---- orders

	static JSONObject order(Store st, JSONObject me, String orderNum) {
		JSONObject o = st.table("orders").get(orderNum);
		if (o == null || !me.getString("id").equals(o.getString("memberId")))
			throw new Api.Fail("订单不存在");
		return o;
	}

	/** An order state notice for the buyer (categories of RongCustomMessageContent). */
	static void orderNotice(Store st, JSONObject o, String category) {
		JSONObject n = new JSONObject(true);
		n.put("category", category);
		n.put("orderId", o.getString("orderNum"));
		n.put("time", System.currentTimeMillis());
		n.put("matchDate", o.getString("playDate"));
		n.put("place", o.getString("footballName"));
		st.postNotice(o.getString("memberId"), n.toJSONString());
	}

	/**
	 * A new order of the member in "orders" for a play at a ground: goodsType 1 booking, 2 challenge (fightType
	 * 1/2 online, 3/4 by phone: the challenger's and the opponent's), 3 group buy; amount in yuan.
	 */
	static JSONObject newOrder(Store st, String memberId, String teamId, int goodsType, int fightType, int state,
			String amount, String date, String start, String end, String footballName, String address,
			String footballTypeName, boolean fullTime) {
		JSONObject o = new JSONObject(true);
		o.put("orderNum", st.newId("order"));
		o.put("memberId", memberId);
		o.put("teamId", teamId);
		o.put("goodsType", goodsType);
		o.put("fightType", fightType);
		o.put("playDate", date);
		o.put("playStartTime", start);
		o.put("playEndTime", end);
		o.put("periodValue", start + "-" + end);
		o.put("footballName", footballName);
		o.put("footballAddress", address);
		o.put("footballFieldTypeName", footballName);
		o.put("footballTypeName", footballTypeName);
		o.put("fullTime", fullTime);
		o.put("goodsAmount", Float.parseFloat(amount));
		o.put("orderStatusAll", state);
		o.put("canRefund", 0);
		o.put("createTime", System.currentTimeMillis());
		st.table("orders").put(o.getString("orderNum"), o);
		return o;
	}

	/** Whether a slot is taken (by a booking or a challenge). */
	static boolean isBooked(Store st, String slotId) {
		return st.table("bookedSlots").containsKey(slotId);
	}

	/** Takes a slot for an order. */
	static void book(Store st, String slotId, JSONObject o) {
		st.table("bookedSlots").put(slotId, new JSONObject().fluentPut("orderNum", o.getString("orderNum")));
	}

	// CreateOrderGroundRequest{teamId, footballFieldItemId}: a captain books a free slot for his team.
	static Object add(JSONObject req, Store st) {
		JSONObject me = st.user(req);
		JSONObject team = TeamApi.team(st, Api.need(req, "teamId", "请选择订场的球队"));
		TeamApi.needCaptain(team, me, "只有队长可以订场哦");
		String slotId = Api.need(req, "footballFieldItemId", "请选择场地时间");
		JSONObject s = slot(st, slotId);
		if (s == null)
			throw new Api.Fail("场地时间不存在");
		if (isBooked(st, slotId))
			throw new Api.Fail("该时间段已被预订");
		JSONObject o = newOrder(st, me.getString("id"), team.getString("id"), 1, 0, UNPAID, s.getString("price"),
				s.getString("date"), s.getString("startTime"), s.getString("endTime"), s.getString("footballName"),
				s.getString("address"), s.getString("footballTypeName"), s.getBooleanValue("fullTime"));
		o.put("fieldItemId", slotId);
		book(st, slotId, o);
		orderNotice(st, o, "OrderPending");
		return o.getString("orderNum");
	}

	/**
	 * The amount due in fen: the order's amount less the voucher, never below 0. A voucher must be the
	 * buyer's, unused and unexpired; a non-common one (isCommon 0) only serves ground bookings.
	 */
	static long amountDue(Store st, JSONObject me, JSONObject o, String voucherId) {
		float amount = o.getFloatValue("goodsAmount");
		if (!voucherId.isEmpty()) {
			JSONObject v = st.table("memberVouchers").get(voucherId);
			if (v == null || !me.getString("id").equals(v.getString("memberId")) || v.getBooleanValue("used"))
				throw new Api.Fail("代金券不可用");
			if (v.getLongValue("expireTime") < System.currentTimeMillis())
				throw new Api.Fail("代金券已过期");
			if (v.getIntValue("isCommon") != 1 && o.getIntValue("goodsType") != 1)
				throw new Api.Fail("该代金券只能用于订场");
			amount -= v.getFloatValue("price");
		}
		return Math.max(0, Math.round(amount * 100));
	}

	// OrderPayRequest{channel, orderNum, voucherCode (the voucher's id)}: a Ping++ charge for the order.
	static Object getCharge(JSONObject req, Store st) {
		JSONObject me = st.user(req);
		JSONObject o = order(st, me, Api.need(req, "orderNum", "订单号不能为空"));
		if (o.getIntValue("orderStatusAll") != UNPAID)
			throw new Api.Fail("订单不是待支付状态");
		String channel = Api.str(req, "channel");
		if (!channel.equals("alipay") && !channel.equals("wx"))
			throw new Api.Fail("不支持的支付方式");
		String voucherId = Api.str(req, "voucherCode");
		long amount = amountDue(st, me, o, voucherId);
		JSONObject charge = Billing.open(o.getString("orderNum"), channel, amount);
		o.put("chargeId", charge.getString("id"));
		o.put("voucherId", voucherId);
		o.put("payAmount", amount / 100f);
		return charge;
	}

	// UpdateOrderStateRequest{payWay, orderNum, payStatus (1 success, 0 cancelled, -1 failed, -2 no
	// plugin)}: the order turns paid only on a success report whose charge the billing service says was
	// paid; otherwise it stays unpaid. Replies the order's state. A paid order tells its
	// buyer (OrderSuccess), and an online challenge's accepting order the challenger (OrderBattlePay).
	static Object pay(JSONObject req, Store st) {
		JSONObject me = st.user(req);
		JSONObject o = order(st, me, Api.need(req, "orderNum", "订单号不能为空"));
		if (req.getIntValue("payStatus") == 1 && o.getIntValue("orderStatusAll") == UNPAID && o.containsKey("chargeId")
				&& Billing.isPaid(o.getString("chargeId"))) {
			o.put("orderStatusAll", PAID);
			o.put("payWay", Api.str(req, "payWay"));
			String voucherId = o.getString("voucherId");
			if (voucherId != null && !voucherId.isEmpty())
				st.table("memberVouchers").get(voucherId).put("used", true);
			orderNotice(st, o, "OrderSuccess");
			if (o.getIntValue("fightType") == 2)
				for (JSONObject c : st.table("orders").values())
					if (c.getIntValue("fightType") == 1 && o.getString("battleId").equals(c.getString("battleId")))
						orderNotice(st, c, "OrderBattlePay");
		}
		return new JSONObject().fluentPut("orderNum", o.getString("orderNum")).fluentPut("orderStatusAll", o.getIntValue("orderStatusAll"));
	}

	// ---- vouchers

	// VoucherListRequest{memberId}: my unused vouchers (the token's member).
	static Object voucherList(JSONObject req, Store st) {
		String me = st.user(req).getString("id");
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject v : st.table("memberVouchers").values())
			if (me.equals(v.getString("memberId")) && !v.getBooleanValue("used"))
				out.add(v);
		return out;
	}

	// VoucherCreateRequest{code}: redeems a code of the seed once per member.
	static Object voucherCreate(JSONObject req, Store st) {
		String me = st.user(req).getString("id");
		String code = Api.need(req, "code", "请输入兑换码").toUpperCase();
		JSONObject seed = st.table("vouchers").get(code);
		if (seed == null)
			throw new Api.Fail("兑换码无效");
		for (JSONObject v : st.table("memberVouchers").values())
			if (me.equals(v.getString("memberId")) && code.equals(v.getString("voucherCode")))
				throw new Api.Fail("该兑换码已使用");
		JSONObject v = new JSONObject(true);
		v.put("id", st.newId("voucher"));
		v.put("memberId", me);
		v.put("voucherCode", code);
		v.put("price", seed.getFloatValue("price"));
		v.put("isCommon", seed.getIntValue("isCommon"));
		v.put("expireTime", System.currentTimeMillis() + seed.getLongValue("validDays") * 24 * 3600 * 1000L);
		v.put("used", false);
		st.table("memberVouchers").put(v.getString("id"), v);
		return v;
	}

	// ---- after paying

	// InformPlayerRequest{orderNum, memberIdList}: a TeamPush notice to each listed member of the order's team.
	static Object notifyTeammates(JSONObject req, Store st) {
		JSONObject me = st.user(req);
		JSONObject o = order(st, me, Api.need(req, "orderNum", "订单号不能为空"));
		JSONObject team = st.table("teams").get(o.getString("teamId"));
		JSONArray ids = req.getJSONArray("memberIdList");
		if (team == null || ids == null || ids.isEmpty())
			throw new Api.Fail("请选择要通知的队友");
		int sent = 0;
		for (Object id : ids) {
			if (!TeamApi.isMember(team, String.valueOf(id)))
				continue;
			JSONObject n = new JSONObject(true);
			n.put("category", "TeamPush");
			n.put("time", System.currentTimeMillis());
			n.put("teamId", Long.parseLong(team.getString("id")));
			n.put("teamName", team.getString("name"));
			n.put("matchDate", o.getString("playDate") + " " + o.getString("periodValue"));
			n.put("place", o.getString("footballName"));
			st.postNotice(String.valueOf(id), n.toJSONString());
			sent++;
		}
		return new JSONObject().fluentPut("count", sent);
	}

	// ShareInfoRequest{goodsType, orderNum}: the share card of that order, linking to its page (sharePage).
	static Object getShareInfo(JSONObject req, Store st) {
		JSONObject o = st.table("orders").get(Api.str(req, "orderNum"));
		if (o == null)
			throw new Api.Fail("订单不存在");
		String when = o.getString("playDate") + " " + o.getString("periodValue");
		JSONObject s = new JSONObject(true);
		s.put("title", "哥们！" + when + " 我在" + o.getString("footballName") + "等你！");
		s.put("description", o.getString("footballName") + " " + o.getString("footballTypeName") + "，" + when + "，一起来踢球");
		s.put("shareUrl", st.url("share/" + o.getString("orderNum")));
		s.put("image", "");
		return s;
	}

	/** The page of an order that its share card links to (GET share/<orderNum>), or null for no such order. */
	static String sharePage(Store st, String orderNum) {
		if (st.table("orders").get(orderNum) == null)
			return null;
		JSONObject s = (JSONObject) getShareInfo(new JSONObject().fluentPut("orderNum", orderNum), st);
		return "<html><head><meta charset=\"utf-8\"><title>" + s.getString("title") + "</title></head><body><h1>"
				+ s.getString("title") + "</h1><p>" + s.getString("description") + "</p></body></html>";
	}
}
