// Server stand-in: group buys and my orders — api/groupBuy/* (list, detail, buy), api/shopOrder/* (list, detail,
// cancel, delete), api/shopPay/refund.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * Group buys live in the table "groupBuys" (seed); joining one makes an order (goodsType 3) in the table
 * "orders" (BookingApi.newOrder). Order states (orderStatusAll): 1 unpaid, 2 cancelled,
 * 3 paid, 4 refund asked, 5 done (a paid order whose play time has passed), 6 payment failed. A group buy's
 * places are held by its orders that are unpaid, paid or done; it is full (status 1) when all are held.
 */
final class GroupBuyApi {
	static final int CANCELLED = 2;
	static final int REFUNDING = 4;
	static final int DONE = 5;
	static final int PAY_FAILED = 6;
	/** States of an order that hold its place in a group buy. */
	static final Set<Integer> HOLDING = Set.of(BookingApi.UNPAID, BookingApi.PAID, DONE, PAY_FAILED);
	/** A booking is refunded in full until this many hours before its start. */
	static final long REFUND_HOURS = 120;

	private GroupBuyApi() {
	}

	static void install() {
		Api.on("groupBuy/list", GroupBuyApi::list);
		Api.on("groupBuy/detail", GroupBuyApi::detail);
		Api.on("groupBuy/buy", GroupBuyApi::buy);
		Api.on("shopOrder/list", GroupBuyApi::orderList);
		Api.on("shopOrder/detail", GroupBuyApi::orderDetail);
		Api.on("shopOrder/cancel", GroupBuyApi::cancel);
		Api.on("shopOrder/delete", GroupBuyApi::delete);
		Api.on("shopPay/refund", GroupBuyApi::refund);
	}

	// ---- group buys

	static String playDate(JSONObject gb) {
		return LocalDate.now().plusDays(gb.getIntValue("dayOffset")).toString();
	}

	/** The orders holding a place in the group buy, oldest first. */
	static List<JSONObject> holders(Store st, String groupBuyId) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : st.table("orders").values())
			if (groupBuyId.equals(o.getString("groupBuyId")) && HOLDING.contains(o.getIntValue("orderStatusAll")))
				out.add(o);
		return out;
	}

	/** A group buy as the app reads it (GroupShopBean); createTime is the time it is played. */
	static JSONObject view(Store st, JSONObject gb) {
		JSONObject g = st.table("grounds").get(gb.getString("footballId"));
		JSONObject v = new JSONObject(true);
		v.put("id", gb.getString("id"));
		v.put("createTime", BattleApi.millis(playDate(gb), gb.getString("startTime")));
		v.put("startTime", gb.getString("startTime"));
		v.put("endTime", gb.getString("endTime"));
		v.put("footballName", g.getString("name"));
		v.put("footballAddress", g.getString("address"));
		v.put("footballTypeName", gb.getString("footballTypeName"));
		v.put("currentPrice", gb.getString("currentPrice"));
		v.put("totalMember", gb.getIntValue("totalMember"));
		int joined = holders(st, gb.getString("id")).size();
		v.put("finishMember", joined);
		v.put("status", joined >= gb.getIntValue("totalMember") ? 1 : 0);
		return v;
	}

	static JSONObject groupBuy(Store st, JSONObject req) {
		JSONObject gb = st.table("groupBuys").get(Api.need(req, "id", "请选择团购"));
		if (gb == null)
			throw new Api.Fail("团购不存在");
		return gb;
	}

	// GroupShoppingListRequest{cityId, pageIndex, prePageNum}: the city's group buys, soonest first.
	static Object list(JSONObject req, Store st) {
		String cityId = Api.cityId(req);
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject gb : st.table("groupBuys").values())
			if (cityId.isEmpty() || cityId.equals(gb.getString("cityId")))
				out.add(view(st, gb));
		out.sort(Comparator.comparingLong(v -> v.getLongValue("createTime")));
		return Api.page(out, req);
	}

	// GroupShoppingDetailRequest{id}: the group buy with its ground's photos and the faces of who joined.
	static Object detail(JSONObject req, Store st) {
		JSONObject gb = groupBuy(st, req);
		JSONObject v = view(st, gb);
		JSONArray avatars = new JSONArray();
		for (JSONObject o : holders(st, gb.getString("id"))) {
			String avatar = st.userById(o.getString("memberId")).getString("avatar");
			avatars.add(new JSONObject().fluentPut("memberAvatar", st.url(avatar)));
		}
		v.put("footballImages", BookingApi.images(st, st.table("grounds").get(gb.getString("footballId"))));
		v.put("memberAvatars", avatars);
		return v;
	}

	// JoinGroupShopingRequest{id}: one place for the member, as an unpaid order; replies its number. A member
	// with an unpaid order in it gets that order again; a full group buy or a paid member is refused.
	static Object buy(JSONObject req, Store st) {
		JSONObject me = st.user(req);
		JSONObject gb = groupBuy(st, req);
		for (JSONObject o : holders(st, gb.getString("id")))
			if (me.getString("id").equals(o.getString("memberId"))) {
				if (o.getIntValue("orderStatusAll") == BookingApi.UNPAID)
					return o.getString("orderNum");
				throw new Api.Fail("您已参加该团购");
			}
		JSONObject v = view(st, gb);
		if (v.getIntValue("status") == 1)
			throw new Api.Fail("该团购人数已满");
		JSONObject o = BookingApi.newOrder(st, me.getString("id"), "", 3, 0, BookingApi.UNPAID, gb.getString("currentPrice"),
				playDate(gb), gb.getString("startTime"), gb.getString("endTime"), v.getString("footballName"),
				v.getString("footballAddress"), gb.getString("footballTypeName"), true);
		o.put("groupBuyId", gb.getString("id"));
		BookingApi.orderNotice(st, o, "OrderPending");
		return o.getString("orderNum");
	}

	// ---- my orders

	/** Brings an order up to date: a paid order whose play time has passed is done; canRefund as of now. */
	static JSONObject settle(JSONObject o) {
		if (o.getIntValue("orderStatusAll") == BookingApi.PAID
				&& BattleApi.millis(o.getString("playDate"), o.getString("playEndTime")) < System.currentTimeMillis())
			o.put("orderStatusAll", DONE);
		o.put("canRefund", canRefund(o));
		return o;
	}

	/**
	 * 1 when the buyer may ask a refund now: a paid booking until REFUND_HOURS before its start; a paid
	 * group buy never; other paid orders as their record says.
	 */
	static int canRefund(JSONObject o) {
		if (o.getIntValue("orderStatusAll") != BookingApi.PAID)
			return 0;
		switch (o.getIntValue("goodsType")) {
		case 1:
			long start = BattleApi.millis(o.getString("playDate"), o.getString("playStartTime"));
			return System.currentTimeMillis() < start - REFUND_HOURS * 3600 * 1000 ? 1 : 0;
		case 3:
			return 0;
		default:
			return o.getIntValue("canRefund");
		}
	}

	/** An order of the member, brought up to date. */
	static JSONObject mine(Store st, JSONObject me, JSONObject req) {
		return settle(BookingApi.order(st, me, Api.need(req, "orderNum", "订单号不能为空")));
	}

	// OrderListRequest{memberId, pageIndex, prePageNum}: the token's member's orders, newest first.
	static Object orderList(JSONObject req, Store st) {
		String me = st.user(req).getString("id");
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : st.table("orders").values())
			if (me.equals(o.getString("memberId")))
				out.add(0, settle(o));
		return Api.page(out, req);
	}

	// UserOrderDetailRequest{memberId, orderNum}
	static Object orderDetail(JSONObject req, Store st) {
		return mine(st, st.user(req), req);
	}

	/** Gives a booked slot back (a cancelled or refunded booking). */
	static void freeSlot(Store st, JSONObject o) {
		String slotId = o.getString("fieldItemId");
		JSONObject booked = slotId == null ? null : st.table("bookedSlots").get(slotId);
		if (booked != null && o.getString("orderNum").equals(booked.getString("orderNum")))
			st.table("bookedSlots").remove(slotId);
	}

	// OrderOptionRequest{orderNum}: an unpaid order (or one whose payment failed) is cancelled.
	static Object cancel(JSONObject req, Store st) {
		JSONObject o = mine(st, st.user(req), req);
		int state = o.getIntValue("orderStatusAll");
		if (state != BookingApi.UNPAID && state != PAY_FAILED)
			throw new Api.Fail("只有未支付的订单可以取消");
		o.put("orderStatusAll", CANCELLED);
		freeSlot(st, o);
		return o.getString("orderNum");
	}

	// OrderOptionRequest{orderNum}: a cancelled or done order is removed.
	static Object delete(JSONObject req, Store st) {
		JSONObject o = mine(st, st.user(req), req);
		int state = o.getIntValue("orderStatusAll");
		if (state != CANCELLED && state != DONE)
			throw new Api.Fail("该订单不能删除");
		st.table("orders").remove(o.getString("orderNum"));
		return o.getString("orderNum");
	}

	// OrderOptionRequest{orderNum}: a paid order that allows it asks its refund (state 4, notice to the buyer).
	static Object refund(JSONObject req, Store st) {
		JSONObject o = mine(st, st.user(req), req);
		if (o.getIntValue("canRefund") != 1)
			throw new Api.Fail("该订单不能退款");
		o.put("orderStatusAll", REFUNDING);
		o.put("canRefund", 0);
		freeSlot(st, o);
		BookingApi.orderNotice(st, o, "OrderChargeBack");
		return o.getString("orderNum");
	}
}
