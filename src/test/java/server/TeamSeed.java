package server;

import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;

/** Test helper: members and teams made straight in the server stand-in's state. */
public final class TeamSeed {
    private TeamSeed() {
    }

    private static Store st() {
        return StubServer.current().store();
    }

    /**
     * The app's settings as a fresh install has them: the settings helper keeps the preferences of the
     * first test's application in statics, so earlier tests would leak their settings into this one.
     */
    public static SharedPreferencesUtil freshPrefs() {
        try {
            for (String f : new String[]{"instance", "mSharedPreferences", "mEditor"}) {
                java.lang.reflect.Field field = SharedPreferencesUtil.class.getDeclaredField(f);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return SharedPreferencesUtil.getInstance();
    }

    /** A member with a nickname; returns its id. */
    public static String member(String nick) {
        JSONObject u = st().newUser("1380000" + st().newId("mobile").substring(1), "123456");
        u.put("nickName", nick);
        return u.getString("id");
    }

    /** Logs the member in the way the app keeps it (id and a fresh token), in the current city Beijing. */
    public static void login(String userId) {
        SharedPreferencesUtil p = SharedPreferencesUtil.getInstance();
        p.saveUserId(userId);
        p.saveUserToken(st().issueToken(userId));
        p.saveCurrentCityId("110100");
        p.saveCurrentCityInfo(st().table("cities").get("110100").toJSONString());
    }

    /** A team in an area (110105 朝阳区, 110108 海淀区) with its captain and further members; returns its id. */
    public static String team(String name, String areaId, String captainId, String... members) {
        JSONObject t = TeamApi.create(st(), captainId, name, areaId, "", name + "的宣言");
        for (String m : members)
            t.getJSONArray("memberIds").add(m);
        return t.getString("id");
    }

    public static JSONObject teamRecord(String id) {
        return st().table("teams").get(id);
    }

    public static String mobile(String userId) {
        return st().userById(userId).getString("mobile");
    }

    /** How many files were uploaded. */
    public static int uploads() {
        String[] names = st().fileDir.toFile().list();
        return names == null ? 0 : names.length;
    }

    /** The member's notices as JSON text, joined. */
    public static String notices(String userId) {
        return st().notices(userId, 0).toString();
    }
}
