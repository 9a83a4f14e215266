// Server stand-in: api/shopFight/* (challenges: list, by phone, online, accept, detail) and the matches
// they become in api/team/* (team schedule, one match, score submit/confirm, my matches), with their notices.
package server;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Tables: "battles" (a challenge, DateBattleBean), "matches" (an accepted challenge, UserMatchBean),
 * "orders" (one per team taking part, see BookingApi.newOrder); an online challenge takes its slot in BookingApi's
 * "bookedSlots".
 * Score states of a match: 0 none, 1 submitted by launchMemberId and waiting for the other captain, 2 confirmed.
 * Notices: a new challenge tells the challenging team's other members (TeamBattlePush); once a match is over both
 * captains are asked for its score (BattleScorePush, see askScores); a submitted score goes to the other captain
 * (BattleScoreValid), a confirmed one to its submitter (BattleScoreApply).
 */
final class BattleApi {
	private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("H:mm");
	private static final String[] TYPE_NAMES = {"五人场", "七人场", "九人场", "十一人场"};

	private BattleApi() {
	}

	static void install() {
		Api.on("shopFight/list", BattleApi::list);
		Api.on("shopFight/phone", BattleApi::phone);
		Api.on("shopFight/add", BattleApi::add);
		Api.on("shopFight/accept", BattleApi::accept);
		Api.on("shopFight/detail", BattleApi::detail);
		Api.on("team/getTeamMatchList", BattleApi::getTeamMatchList);
		Api.on("team/getTeamMatchById", BattleApi::getTeamMatchById);
		Api.on("team/createTeamMatchResult", BattleApi::createTeamMatchResult);
		Api.on("team/comfirmTeamMatchResult", BattleApi::comfirmTeamMatchResult);
		Api.on("team/getMyMatchList", BattleApi::getMyMatchList);
	}

	// ---- challenges

	// DateBattleListRequest{cityId, pageIndex, prePageNum}: the city's challenges, newest first.
	static Object list(JSONObject req, Store st) {
		String cityId = Api.str(req, "cityId");
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject b : st.table("battles").values())
			if (cityId.isEmpty() || cityId.equals(b.getString("cityId")))
				out.add(0, b);
		return Api.page(out, req);
	}

	// DateBattleDetailRequest{id}
	static Object detail(JSONObject req, Store st) {
		return battle(st, Api.need(req, "id", "约战不存在"));
	}

	// PhoneOrderRequest{teamId, remark, footballName, footballAddress, toTeamPrice, memberCount, gameDate, period}
	// A ground booked by phone: nothing to pay here, the opponent pays toTeamPrice on the ground. -> orderNum
	static Object phone(JSONObject req, Store st) {
		JSONObject u = st.user(req);
		JSONObject team = captainsTeam(st, u, Api.str(req, "teamId"));
		String remark = Api.need(req, "remark", "请输入球队宣言");
		String name = Api.need(req, "footballName", "球场名字不能为空");
		String address = Api.need(req, "footballAddress", "球场地址不能为空");
		String price = Api.need(req, "toTeamPrice", "请输入对方需要支付的费用");
		if (!price.matches("\\d+(\\.\\d{1,2})?"))
			throw new Api.Fail("费用格式错误");
		String count = Api.need(req, "memberCount", "踢球人数不能为空");
		int type = List.of("5", "7", "9", "11").indexOf(count);
		String date = Api.need(req, "gameDate", "请输入约战日期");
		String periodText = Api.need(req, "period", "请输入约战时间");
		int period = periodText.matches("\\d{2}") ? Integer.parseInt(periodText) : 0;
		if (type < 0 || period < 10 || period > 70 || period % 10 != 0)
			throw new Api.Fail("约战信息有误");
		int startHour = 6 + period / 10 * 2;
		JSONObject b = newBattle(st, team, remark, date, startHour + ":00", (startHour + 2) + ":00");
		b.put("cityId", Api.cityId(req));
		b.put("footballId", "");
		b.put("footballName", name);
		b.put("footballAddress", address);
		b.put("footballTypeId", type + 1);
		b.put("footballTypeName", TYPE_NAMES[type]);
		b.put("footballTypeMemberCount", count);
		b.put("phoneOnly", true);
		b.put("isFullTime", true);
		b.put("totalMoney", price);
		b.put("fromMoney", "0");
		b.put("toMoney", price);
		b.put("fromPayStatus", true);
		announce(st, team, b, u.getString("id"));
		return newOrder(st, u, b, team.getString("id"), 3, "0", BookingApi.PAID).getString("orderNum");
	}

	// CreateBattleRequest{fromTeamId, footballFieldItemId, fromRemark}: the challenger books the slot and
	// pays all of it (unpaid order); the opponent pays half when accepting. -> orderNum
	static Object add(JSONObject req, Store st) {
		JSONObject u = st.user(req);
		JSONObject team = captainsTeam(st, u, Api.str(req, "fromTeamId"));
		String itemId = Api.need(req, "footballFieldItemId", "请选择球场信息");
		String remark = Api.need(req, "fromRemark", "请输入球队宣言");
		JSONObject slot = BookingApi.slot(st, itemId);
		LocalDate date;
		try {
			date = slot == null ? null : LocalDate.parse(slot.getString("date"));
		} catch (DateTimeParseException e) {
			date = null;
		}
		if (date == null)
			throw new Api.Fail("场次不存在");
		JSONObject ground = st.table("grounds").get(itemId.substring(0, itemId.indexOf('_')));
		if (ground.getBooleanValue("phoneOnly"))
			throw new Api.Fail("该球场只能电话预订");
		if (date.isBefore(LocalDate.now()))
			throw new Api.Fail("该场次已过期");
		if (BookingApi.isBooked(st, itemId))
			throw new Api.Fail("该场次已被预订");
		JSONObject b = newBattle(st, team, remark, date.toString(), slot.getString("startTime"), slot.getString("endTime"));
		String price = slot.getString("price");
		int count = slot.getIntValue("playPeopleCount");
		b.put("cityId", ground.getString("cityId"));
		b.put("footballId", ground.getString("id"));
		b.put("footballName", ground.getString("name"));
		b.put("footballAddress", ground.getString("address"));
		b.put("footballTypeId", List.of(5, 7, 9, 11).indexOf(count) + 1);
		b.put("footballTypeName", slot.getString("footballTypeName"));
		b.put("footballTypeMemberCount", String.valueOf(count));
		b.put("phoneOnly", false);
		b.put("isFullTime", true);
		b.put("totalMoney", price);
		b.put("fromMoney", price);
		b.put("toMoney", half(price));
		b.put("fromPayStatus", false);
		b.put("footballFieldItemId", itemId);
		JSONObject order = newOrder(st, u, b, team.getString("id"), 1, price, BookingApi.UNPAID);
		BookingApi.book(st, itemId, order);
		announce(st, team, b, u.getString("id"));
		return order.getString("orderNum");
	}

	// AcceptBattleRequest{id, toTeamId, toRemark}: a captain of another team takes up a waiting challenge;
	// it becomes a match and the challenger's captain gets a notice. -> orderNum of the accepting team
	static Object accept(JSONObject req, Store st) {
		JSONObject u = st.user(req);
		JSONObject b = battle(st, Api.need(req, "id", "约战不存在"));
		if (b.getIntValue("status") != 0)
			throw new Api.Fail("该约战已有球队应战");
		JSONObject team = captainsTeam(st, u, Api.str(req, "toTeamId"));
		if (team.getString("id").equals(b.getString("fromTeamId")))
			throw new Api.Fail("不能应战自己球队发起的约战");
		String remark = Api.need(req, "toRemark", "应战宣言信息不能为空");
		b.put("status", 1);
		b.put("toTeamId", team.getString("id"));
		b.put("toTeamName", team.getString("name"));
		b.put("toTeamIntroduction", team.getString("introduction"));
		b.put("toRemark", remark);
		b.put("replyTime", now());
		boolean phone = b.getBooleanValue("phoneOnly");
		JSONObject order = newOrder(st, u, b, team.getString("id"), phone ? 4 : 2, phone ? "0" : b.getString("toMoney"), phone ? BookingApi.PAID : BookingApi.UNPAID);
		JSONObject m = newMatch(st, b);
		b.put("matchId", m.getString("id"));
		st.postNotice(m.getString("fromCaptainId"), notice("TeamBattleAnswerPush", m).toJSONString());
		return order.getString("orderNum");
	}

	// ---- matches

	// UserMatchRequest{teamId, pageIndex, prePageNum}: the team's matches, latest first.
	static Object getTeamMatchList(JSONObject req, Store st) {
		String teamId = Api.need(req, "teamId", "请选择球队");
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject m : st.table("matches").values())
			if (teamId.equals(m.getString("fromTeamId")) || teamId.equals(m.getString("toTeamId")))
				out.add(view(m, teamId.equals(m.getString("fromTeamId")) ? m.getString("toTeamId") : m.getString("fromTeamId")));
		out.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("startTime")).reversed());
		return Api.page(out, req);
	}

	// UserMatchRequest{id} / GameStateRequest{id}: one match as its reader sees it.
	static Object getTeamMatchById(JSONObject req, Store st) {
		JSONObject m = match(st, Api.need(req, "id", "比赛不存在"));
		JSONObject u = st.userOrNull(req);
		boolean inFrom = u != null && TeamApi.isMember(TeamApi.team(st, m.getString("fromTeamId")), u.getString("id"));
		return view(m, inFrom ? m.getString("toTeamId") : m.getString("fromTeamId"));
	}

	// CreateMatchResultRequest{id, fromScore, toScore}: a captain of either team submits the score of a
	// played match (state 0), or the other captain refuses a submitted one with a counter-score (state 1).
	static Object createTeamMatchResult(JSONObject req, Store st) {
		JSONObject u = st.user(req);
		JSONObject m = match(st, Api.need(req, "id", "比赛不存在"));
		String me = u.getString("id");
		if (!me.equals(m.getString("fromCaptainId")) && !me.equals(m.getString("toCaptainId")))
			throw new Api.Fail("只有双方队长可以录入比分");
		if (hasEnd(m) == 0)
			throw new Api.Fail("比赛还未结束");
		String from = Api.str(req, "fromScore"), to = Api.str(req, "toScore");
		if (!from.matches("\\d{1,3}") || !to.matches("\\d{1,3}"))
			throw new Api.Fail("比分格式错误");
		int status = m.getIntValue("status");
		if (status == 2)
			throw new Api.Fail("比分已确认");
		if (status == 1 && me.equals(m.getString("launchMemberId")))
			throw new Api.Fail("等待对方确认比分");
		m.put("fromScore", from);
		m.put("toScore", to);
		m.put("status", 1);
		m.put("launchMemberId", me);
		m.put("replyTime", now());
		JSONObject n = notice("BattleScoreValid", m);
		n.put("fromTeamCaptainId", me);
		n.put("fromTeamCaptainName", u.getString("nickName"));
		st.postNotice(otherCaptain(m, me), n.toJSONString());
		return view(m, "");
	}

	// ConfirmMatchResultRequest{id, status=2}: the captain who did not submit the score accepts it; the
	// teams' records count the result and the submitter gets a notice.
	static Object comfirmTeamMatchResult(JSONObject req, Store st) {
		JSONObject u = st.user(req);
		JSONObject m = match(st, Api.need(req, "id", "比赛不存在"));
		String me = u.getString("id");
		if (req.getIntValue("status") != 2)
			throw new Api.Fail("状态错误");
		if (!me.equals(m.getString("fromCaptainId")) && !me.equals(m.getString("toCaptainId")))
			throw new Api.Fail("只有双方队长可以确认比分");
		int status = m.getIntValue("status");
		if (status == 0)
			throw new Api.Fail("对方还未提交比分");
		if (status == 2)
			throw new Api.Fail("比分已确认");
		if (me.equals(m.getString("launchMemberId")))
			throw new Api.Fail("等待对方确认比分");
		m.put("status", 2);
		int from = m.getIntValue("fromScore"), to = m.getIntValue("toScore");
		count(TeamApi.team(st, m.getString("fromTeamId")), Integer.compare(from, to));
		count(TeamApi.team(st, m.getString("toTeamId")), Integer.compare(to, from));
		st.postNotice(m.getString("launchMemberId"), notice("BattleScoreApply", m).toJSONString());
		return view(m, "");
	}

	// MyMatchRequest{memberId}: the matches of the member's teams, not played yet (soonest first) and played.
	static Object getMyMatchList(JSONObject req, Store st) {
		JSONObject me = st.userOrNull(req);
		String memberId = me != null ? me.getString("id") : Api.need(req, "memberId", "请先登录");
		List<String> mine = new ArrayList<>();
		for (JSONObject t : TeamApi.teamsOf(st, memberId))
			mine.add(t.getString("id"));
		List<JSONObject> unFinish = new ArrayList<>(), finish = new ArrayList<>();
		for (JSONObject m : st.table("matches").values()) {
			boolean inFrom = mine.contains(m.getString("fromTeamId"));
			if (!inFrom && !mine.contains(m.getString("toTeamId")))
				continue;
			JSONObject v = view(m, inFrom ? m.getString("toTeamId") : m.getString("fromTeamId"));
			(v.getIntValue("hasEnd") == 0 ? unFinish : finish).add(v);
		}
		unFinish.sort(Comparator.comparingLong(m -> m.getLongValue("startTime")));
		finish.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("startTime")).reversed());
		return new JSONObject(true).fluentPut("unFinishList", unFinish).fluentPut("finishList", finish);
	}

	/** Asks both captains of each match that is over and has no score yet for it, once (run as notices are fetched). */
	static void askScores(Store st) {
		for (JSONObject m : st.table("matches").values())
			if (hasEnd(m) == 1 && m.getIntValue("status") == 0 && !m.getBooleanValue("scoreAsked")) {
				m.put("scoreAsked", true);
				st.postNotice(m.getString("fromCaptainId"), notice("BattleScorePush", m).toJSONString());
				st.postNotice(m.getString("toCaptainId"), notice("BattleScorePush", m).toJSONString());
			}
	}

	// ---- helpers

	static JSONObject battle(Store st, String id) {
		JSONObject b = st.table("battles").get(id);
		if (b == null)
			throw new Api.Fail("约战不存在");
		return b;
	}

	static JSONObject match(Store st, String id) {
		JSONObject m = st.table("matches").get(id);
		if (m == null)
			throw new Api.Fail("比赛不存在");
		return m;
	}

	/** The team, when the member is its captain. */
	static JSONObject captainsTeam(Store st, JSONObject u, String teamId) {
		if (teamId.isEmpty() || "0".equals(teamId))
			throw new Api.Fail("请选择球队");
		JSONObject t = TeamApi.team(st, teamId);
		TeamApi.needCaptain(t, u, "只有队长可以约战");
		return t;
	}

	static JSONObject newBattle(Store st, JSONObject team, String remark, String date, String start, String end) {
		try {
			LocalDate.parse(date);
		} catch (DateTimeParseException e) {
			throw new Api.Fail("约战日期格式错误");
		}
		JSONObject b = new JSONObject(true);
		b.put("id", st.newId("battle"));
		b.put("fromTeamId", team.getString("id"));
		b.put("fromTeamName", team.getString("name"));
		b.put("fromTeamIntroduction", team.getString("introduction"));
		b.put("fromRemark", remark);
		b.put("toTeamId", "");
		b.put("toTeamName", "");
		b.put("toTeamIntroduction", "");
		b.put("toRemark", "");
		b.put("status", 0);
		b.put("toPayStatus", false);
		b.put("playDate", date);
		b.put("playStartTime", start);
		b.put("playEndTime", end);
		b.put("periodValue", start + "-" + end);
		b.put("createTime", now());
		b.put("replyTime", "");
		b.put("isEnd", 0);
		st.table("battles").put(b.getString("id"), b);
		return b;
	}

	/** An order of one team's part in a challenge (fightType 1/2 online, 3/4 by phone). */
	static JSONObject newOrder(Store st, JSONObject u, JSONObject b, String teamId, int fightType, String amount, int state) {
		JSONObject o = BookingApi.newOrder(st, u.getString("id"), teamId, 2, fightType, state, amount, b.getString("playDate"),
				b.getString("playStartTime"), b.getString("playEndTime"), b.getString("footballName"),
				b.getString("footballAddress"), b.getString("footballTypeName"), b.getBooleanValue("isFullTime"));
		o.put("battleId", b.getString("id"));
		// the slot under the name the other orders keep it, so cancelling frees it
		o.put("fieldItemId", b.getString("footballFieldItemId"));
		return o;
	}

	static JSONObject newMatch(Store st, JSONObject b) {
		JSONObject from = TeamApi.team(st, b.getString("fromTeamId")), to = TeamApi.team(st, b.getString("toTeamId"));
		JSONObject m = new JSONObject(true);
		m.put("id", st.newId("match"));
		m.put("battleId", b.getString("id"));
		side(st, m, "from", from);
		side(st, m, "to", to);
		m.put("date", b.getString("playDate"));
		m.put("periodValue", b.getString("periodValue"));
		m.put("startTime", millis(b.getString("playDate"), b.getString("playStartTime")));
		m.put("endTime", millis(b.getString("playDate"), b.getString("playEndTime")));
		m.put("createTime", System.currentTimeMillis());
		m.put("footballId", b.getString("footballId"));
		m.put("footballName", b.getString("footballName"));
		m.put("fieldName", "");
		m.put("fieldNum", "");
		m.put("competitionId", "");
		m.put("fromScore", "");
		m.put("toScore", "");
		m.put("status", 0);
		m.put("rejectRemark", "");
		m.put("replyTime", "");
		m.put("matchType", 2);
		m.put("launchMemberId", "");
		st.table("matches").put(m.getString("id"), m);
		return m;
	}

	private static void side(Store st, JSONObject m, String side, JSONObject t) {
		JSONObject captain = st.userById(t.getString("captainId"));
		m.put(side + "TeamId", t.getString("id"));
		m.put(side + "TeamName", t.getString("name"));
		m.put(side + "TeamLogo", t.getString("teamLogo"));
		m.put(side + "CaptainId", t.getString("captainId"));
		m.put(side + "CaptainName", captain == null ? "" : captain.getString("nickName"));
	}

	/** A match as the app reads it: hasEnd from the clock, the opponent's team as seen by the reader. */
	static JSONObject view(JSONObject m, String opponentTeamId) {
		JSONObject v = m.clone();
		v.put("hasEnd", hasEnd(m));
		v.put("opponentTeamId", opponentTeamId);
		return v;
	}

	static int hasEnd(JSONObject m) {
		return System.currentTimeMillis() >= m.getLongValue("endTime") ? 1 : 0;
	}

	static String otherCaptain(JSONObject m, String me) {
		return me.equals(m.getString("fromCaptainId")) ? m.getString("toCaptainId") : m.getString("fromCaptainId");
	}

	/** TeamBattlePush to the team's members besides the captain who made the challenge. */
	static void announce(Store st, JSONObject team, JSONObject b, String captainId) {
		for (Object id : team.getJSONArray("memberIds")) {
			if (captainId.equals(id))
				continue;
			JSONObject n = new JSONObject(true);
			n.put("category", "TeamBattlePush");
			n.put("time", System.currentTimeMillis());
			n.put("teamId", team.getLongValue("id"));
			n.put("teamName", team.getString("name"));
			n.put("matchDate", b.getString("playDate"));
			n.put("place", b.getString("footballName"));
			st.postNotice(String.valueOf(id), n.toJSONString());
		}
	}

	/** A KM:Notify notice about a match (see the app's RongCustomMessageContent). */
	static JSONObject notice(String category, JSONObject m) {
		JSONObject n = new JSONObject(true);
		n.put("category", category);
		n.put("time", System.currentTimeMillis());
		n.put("matchDate", m.getString("date"));
		n.put("place", m.getString("footballName"));
		n.put("fromTeamId", m.getLongValue("fromTeamId"));
		n.put("fromTeamName", m.getString("fromTeamName"));
		n.put("toTeamId", m.getLongValue("toTeamId"));
		n.put("toTeamName", m.getString("toTeamName"));
		n.put("matchId", m.getLongValue("id"));
		n.put("fromScore", m.getString("fromScore"));
		n.put("toScore", m.getString("toScore"));
		return n;
	}

	/** Counts a confirmed result in a team's record: 1 won, 0 drawn, -1 lost. */
	static void count(JSONObject t, int result) {
		String field = result > 0 ? "win" : result < 0 ? "lose" : "draw";
		t.put(field, t.getIntValue(field) + 1);
	}

	/** Epoch millis of a date ("yyyy-MM-dd") and a time ("H:mm") here. */
	static long millis(String date, String time) {
		return LocalDateTime.of(LocalDate.parse(date), LocalTime.parse(time, HOUR)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	static String half(String price) {
		double h = Double.parseDouble(price) / 2;
		return h == Math.floor(h) ? String.valueOf((long) h) : String.valueOf(h);
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}
}
