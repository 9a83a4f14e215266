/*
 * Robolectric tests of signing in: a phone login against a fresh test server and what it writes to
 * the shared preferences, and the third-party sign-in paths. Those paths are a cancelled sign-in,
 * an unknown identity that leads to registration, a known identity that logs in, and an identity
 * whose account lacks a nickname, which goes through the detail wizard. The server-side tests seed
 * the server's Store first, then drive the screens through the Screens helpers. They check the
 * result in the SharedPreferencesUtil instance and in the store's user objects.
 */
package com.melrovex.yueqiu.view.login;

import static com.melrovex.yueqiu.Screens.awaitMessage;
import static com.melrovex.yueqiu.Screens.awaitNext;
import static com.melrovex.yueqiu.Screens.text;
import static com.melrovex.yueqiu.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.Screens;
import com.melrovex.yueqiu.TestServer;
import com.melrovex.yueqiu.utils.thirdparty.LoginController;
import com.melrovex.yueqiu.view.main.HomeActivity;
import com.melrovex.yueqiu.view.register.RegisterActivity;
import com.melrovex.yueqiu.view.register.RegisterDetailActivity;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;
import com.umeng.socialize.controller.CancelledSignIn;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Seeds;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The preferences singleton that the login screens write to; the tests only read it back after
     * the screens have run.
     */
    private final SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();

    @Test
    public void phoneLoginFillsTheTeamCacheAndTheDrawer() throws Exception {
        Store st = TestServer.fresh().store();
        JSONObject u = Account.member(st);
        // The third argument is the team's captain and u a plain member, so the assertions below
        // expect two teams for him, with the leader list holding only 10001.
        Seeds.team(st, "猛虎队", "110105", Seeds.member(st, "队长"), u); // a team he only plays in
        HomeActivity home = Screens.start(HomeActivity.class, new Intent());
        LoginActivity login = Screens.open(home, R.id.tv_home_menu_login);
        type(login, R.id.et_phonenumber, Account.PHONE);
        // A wrong password must end in the "密码错误" message before the real login below is tried.
        type(login, R.id.et_passwd, "wrong1234");
        login.findViewById(R.id.tv_login).performClick();
        awaitMessage("密码错误");

        // Account.login logs in with the right credentials and hands back a home screen, whose
        // drawer entry then shows the nickname instead of the login prompt.
        home = Account.login(Account.PHONE, Account.PASSWORD);
        assertEquals("老王", text(home, R.id.tv_home_menu_login));
        // Teams are stored as a JSON array of "id@@@name" strings; here the current team 10002
        // matches the first entry.
        assertEquals("10002", prefs.getCurrentTeamId());
        assertEquals("[\"10002@@@猛虎队\",\"10001@@@周末联队\"]", prefs.getUserTeamList());
        assertEquals("[\"10001@@@周末联队\"]", prefs.getUserLeaderTeamList());
        assertTrue(prefs.getUserTeamInfo().contains("猛虎队"));
        // isLeader holds although the current team 10002 is one he only plays in, since the leader
        // list still has 10001.
        assertTrue(prefs.isLeader());
        assertEquals("mobile", prefs.getLoginType());
        // The raw password must not be stored as any value in the "yueqiuclub" preferences file.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("yueqiuclub", 0).getAll().containsValue(Account.PASSWORD));
    }

    @Test
    public void aCancelledSignInLeavesItsIconTappable() throws Exception {
        // The LoginController singleton's private mController is read, kept and replaced by a
        // CancelledSignIn through reflection; the finally puts the kept one back so the swap does
        // not reach later tests.
        Field service = LoginController.class.getDeclaredField("mController");
        service.setAccessible(true);
        Object real = service.get(LoginController.getInstance());
        service.set(LoginController.getInstance(), new CancelledSignIn());
        try {
            LoginActivity login = Screens.start(LoginActivity.class, new Intent());
            // After each cancelled sign-in the same icon must still take taps.
            for (int icon : new int[]{R.id.iv_weixinlogin, R.id.iv_qqlogin, R.id.iv_sinalogin}) {
                login.findViewById(icon).performClick();
                assertTrue(login.findViewById(icon).isClickable());
            }
        } finally {
            service.set(LoginController.getInstance(), real);
        }
    }

    /** Taps a sign-in icon of an identity the server doesn't know: the register screen opens for it. */
    private RegisterActivity unknown(int icon) {
        LoginActivity login = Screens.start(LoginActivity.class, new Intent());
        login.findViewById(icon).performClick();
        return awaitNext(login);
    }

    @Test
    public void thirdPartyUnknownRegistersAndKnownLogsIn() throws Exception {
        Store st = TestServer.fresh().store();
        JSONObject u = Account.member(st);
        // The QQ icon of an identity with no linked account opens registration with loginType "qq"
        // and the button reading "下一步".
        RegisterActivity register = unknown(R.id.iv_qqlogin);
        assertEquals("qq", register.getIntent().getStringExtra("loginType"));
        assertEquals("下一步", text(register, R.id.tv_register));
        // The openId passed to registration is reused below to link this identity to u.
        String openId = register.getIntent().getStringExtra("openId");

        // Linking the openId under "qq" in the stored user makes the same sign-in known to the
        // server.
        u.getJSONObject("openIds").put("qq", openId);
        LoginActivity login = Screens.start(LoginActivity.class, new Intent());
        login.findViewById(R.id.iv_qqlogin).performClick();
        // A known identity finishes the login screen with result code 200 instead of opening
        // registration.
        Screens.await(login::isFinishing);
        assertEquals(200, shadowOf(login).getResultCode());
        assertEquals(u.getString("id"), prefs.getUserId());
        // Third-party logins store "weixinsinaqq" as the login type, where the phone login stored
        // "mobile".
        assertEquals("weixinsinaqq", prefs.getLoginType());
        assertEquals("10001", prefs.getCurrentTeamId());
    }

    @Test
    public void thirdPartyWithoutNicknameGoesThroughTheWizardAndLogsInWithThatIdentity() throws Exception {
        Store st = TestServer.fresh().store();
        // The sina icon's first sign-in only serves to obtain an openId.
        String openId = unknown(R.id.iv_sinalogin).getIntent().getStringExtra("openId");
        // The new user is made from a phone number and password only, giving the account no
        // nickname.
        JSONObject u = st.newUser("13900001111", Account.PASSWORD);
        // The store keys this identity as "weibo", not "sina".
        u.getJSONObject("openIds").put("weibo", openId);

        LoginActivity login = Screens.start(LoginActivity.class, new Intent());
        login.findViewById(R.id.iv_sinalogin).performClick();
        // A login whose account has no nickname opens the RegisterDetailActivity wizard instead of
        // finishing.
        RegisterDetailActivity wizard = awaitNext(login);
        Account.avatarAndName(wizard, "微博用户");
        // Skipping the gender step ends the wizard.
        wizard.findViewById(R.id.tv_gender_jump).performClick();
        Screens.await(wizard::isFinishing);
        assertEquals("微博用户", u.getString("nickName"));
        assertEquals(u.getString("id"), prefs.getUserId());
        assertEquals("weixinsinaqq", prefs.getLoginType());
        // After a third-party login getMobile holds the openId, not the account's phone number.
        assertEquals(openId, prefs.getMobile());
    }
}
