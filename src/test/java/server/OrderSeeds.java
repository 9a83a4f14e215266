package server;

import com.alibaba.fastjson.JSONObject;

/** Test helper: group buy places and orders made straight in the server stand-in's state. */
public final class OrderSeeds {
    private OrderSeeds() {
    }

    /** The member joins the group buy; the order number. */
    public static String join(Store st, JSONObject member, String groupBuyId) {
        return Seeds.call(st, member, "groupBuy/buy", "id", groupBuyId).getString("data");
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
}
