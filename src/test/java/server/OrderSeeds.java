package server;

import com.alibaba.fastjson.JSONObject;

/** Test helper: group buy places and orders made straight in the server stand-in's state. */
public final class OrderSeeds {
    private OrderSeeds() {
    }

    /** Calls a key as the member of the token; the reply {success, message, data}. */
    public static JSONObject call(Store st, String key, String token, JSONObject req) {
        req.put("header", new JSONObject().fluentPut("token", token));
        return Api.call(key, req, st);
    }

    /** The member of the token joins the group buy; the order number. */
    public static String join(Store st, String token, String groupBuyId) {
        return call(st, "groupBuy/buy", token, new JSONObject().fluentPut("id", groupBuyId)).getString("data");
    }

    /** An order of the member in the given state, played dayOffset days from today 19:00-21:00. */
    public static String order(Store st, String memberId, int goodsType, int state, int dayOffset) {
        JSONObject o = new JSONObject(true);
        o.put("orderNum", st.newId("order"));
        o.put("memberId", memberId);
        o.put("goodsType", goodsType);
        o.put("playDate", java.time.LocalDate.now().plusDays(dayOffset).toString());
        o.put("playStartTime", "19:00");
        o.put("playEndTime", "21:00");
        o.put("footballName", "朝阳公园足球场");
        o.put("footballFieldTypeName", "朝阳公园足球场");
        o.put("footballTypeName", "七人场");
        o.put("fullTime", true);
        o.put("goodsAmount", 300f);
        o.put("orderStatusAll", state);
        st.table("orders").put(o.getString("orderNum"), o);
        return o.getString("orderNum");
    }

    /** Categories of the member's notices, in order. */
    public static String notices(Store st, String memberId) {
        StringBuilder sb = new StringBuilder();
        for (JSONObject n : st.notices(memberId, 0))
            sb.append(JSONObject.parseObject(n.getString("content")).getString("category")).append(' ');
        return sb.toString().trim();
    }
}
