package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Test helper: members and teams made straight in the server stand-in's state. */
public final class Seeds {
    private Seeds() {
    }

    /** A member with a nick name and a token: {id, token}. */
    public static String[] member(Store st, String mobile, String nick) {
        JSONObject u = st.newUser(mobile, "123456");
        u.put("nickName", nick);
        return new String[]{u.getString("id"), st.issueToken(u.getString("id"))};
    }

    /** A team of the captain and the members, as team/getTeamList answers it (TeamBean). */
    public static JSONObject team(Store st, String name, String captainId, String... memberIds) {
        synchronized (st) {
            JSONObject t = TeamApi.create(st, captainId, name, "110105", "", name + "的简介");
            JSONArray ids = new JSONArray(new java.util.ArrayList<>(t.getJSONArray("memberIds")));
            ids.addAll(java.util.List.of(memberIds));
            t.put("memberIds", ids);
            return TeamApi.view(st, t);
        }
    }

    /** The reply of team/getTeamList holding these teams (what login caches). */
    public static String teamList(JSONObject... teams) {
        return new JSONObject().fluentPut("success", true).fluentPut("data", new JSONArray(java.util.List.of((Object[]) teams))).toJSONString();
    }
}
