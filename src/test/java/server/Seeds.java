package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;

/** Test helper: members and teams made straight in the server stand-in's state, and a member logged in on the app's side. */
public final class Seeds {
    private Seeds() {
    }

    /** A member with a nickname, a mobile of his own and the password "123456". */
    public static JSONObject member(Store st, String nick) {
        synchronized (st) {
            JSONObject u = st.newUser("138" + String.format("%08d", Long.parseLong(st.newId("mobile"))), "123456");
            u.put("nickName", nick);
            return u;
        }
    }

    /** A team of an area (110105 朝阳区, 110108 海淀区) with its captain and further members, as stored. */
    public static JSONObject team(Store st, String name, String areaId, JSONObject captain, JSONObject... members) {
        synchronized (st) {
            JSONObject t = TeamApi.create(st, captain.getString("id"), name, areaId, "", name + "的宣言");
            for (JSONObject m : members)
                t.getJSONArray("memberIds").add(m.getString("id"));
            return t;
        }
    }

    /**
     * Logs the member in as the login screen leaves the settings (Beijing as the city): id, token, nickname, and the
     * team caches of these teams, the first one current.
     */
    public static void login(Store st, JSONObject u, JSONObject... teams) {
        SharedPreferencesUtil p = SharedPreferencesUtil.getInstance();
        p.saveUserId(u.getString("id"));
        p.saveUserToken(st.issueToken(u.getString("id")));
        p.saveNickName(u.getString("nickName"));
        p.saveCurrentCityId("110100");
        p.saveCurrentCityInfo(st.table("cities").get("110100").toJSONString());
        JSONArray data = new JSONArray(), all = new JSONArray(), lead = new JSONArray();
        for (JSONObject t : teams) {
            data.add(TeamApi.view(st, t));
            all.add(t.getString("id") + "@@@" + t.getString("name"));
            if (u.getString("id").equals(t.getString("captainId")))
                lead.add(t.getString("id") + "@@@" + t.getString("name"));
        }
        p.saveUserTeamInfo(teams.length == 0 ? "" : new JSONObject().fluentPut("success", true).fluentPut("data", data).toJSONString());
        p.saveCurrentTeamId(teams.length == 0 ? "" : teams[0].getString("id"));
        p.saveUserTeamList(teams.length == 0 ? "" : all.toJSONString());
        p.saveUserLeaderTeamList(teams.length == 0 ? "" : lead.toJSONString());
        p.saveLeaderState(!lead.isEmpty());
    }

    /** Posts "module/key" as this member (or anonymously when null); answers the reply envelope. */
    public static JSONObject call(Store st, JSONObject member, String key, Object... fieldsAndValues) {
        JSONObject header = new JSONObject().fluentPut("cityId", "110100");
        if (member != null)
            header.put("token", st.issueToken(member.getString("id")));
        JSONObject req = new JSONObject().fluentPut("header", header);
        for (int i = 0; i < fieldsAndValues.length; i += 2)
            req.put((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        return Api.call(key, req, st);
    }

    /** How many files were uploaded. */
    public static int uploads(Store st) {
        String[] names = st.fileDir.toFile().list();
        return names == null ? 0 : names.length;
    }

    /** Categories of the member's notices, in order. */
    public static String notices(Store st, JSONObject member) {
        StringBuilder sb = new StringBuilder();
        for (JSONObject n : st.notices(member.getString("id"), 0))
            sb.append(JSONObject.parseObject(n.getString("content")).getString("category")).append(' ');
        return sb.toString().trim();
    }
}
