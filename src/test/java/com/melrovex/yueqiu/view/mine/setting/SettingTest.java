/*
 * Drives the settings screen and the nearby drawer entries end to end under Robolectric against a
 * fresh test server. Each test seeds a member in the server's store, logs in through the screens
 * and then taps through the UI. Each change is checked both on screen and in the member's JSON
 * record in the store, so a success toast alone does not pass a test. settings() reaches the
 * settings list from a logged-in home screen, and row() taps one of its rows and returns the
 * screen that tap starts, so a settings screen must be open before any row is used.
 */
package com.melrovex.yueqiu.view.mine.setting;

import static com.melrovex.yueqiu.Screens.awaitMessage;
import static com.melrovex.yueqiu.Screens.text;
import static com.melrovex.yueqiu.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.Screens;
import com.melrovex.yueqiu.TestServer;
import com.melrovex.yueqiu.view.login.Account;
import com.melrovex.yueqiu.view.login.LoginActivity;
import com.melrovex.yueqiu.view.main.HomeActivity;
import com.melrovex.yueqiu.view.mine.feedback.FeedBackActivity;
import com.melrovex.yueqiu.view.mine.usercenter.UserScoreActivity;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Store;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * Read after a password change or a lost session to check that the app emptied the stored user
     * id, which is how the tests tell that the member was logged out.
     */
    private final SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();

    /** Logged in through the screens, then the drawer's settings. */
    private UserSettingActivity settings(HomeActivity home) {
        // The home screen passed in must already be logged in; every caller gets it from
        // Account.login.
        return Screens.open(home, R.id.tv_home_menu_setting);
    }

    /** Taps a row of the settings list and starts the screen it opens. */
    private static <T extends Activity> T row(UserSettingActivity settings, int position) {
        ListView list = (ListView) settings.findViewById(R.id.lv_usersetting_items);
        // Guards the row positions the tests rely on: 0 binds a phone, 1 changes the password, and
        // 2 to 4 show the protocol, service and about sections. If rows are added or reordered,
        // this check fails before the wrong screen can open.
        assertEquals(5, list.getAdapter().getCount());
        // No row view is passed, and the position doubles as the item id.
        list.performItemClick(null, position, position);
        return Screens.next(settings);
    }

    @Test
    public void bindAnotherPhone() throws Exception {
        // u is read again at the end, so the test relies on the store handing out the same JSON
        // object that the server's handlers update.
        Store st = TestServer.fresh().store();
        JSONObject u = Account.member(st);
        BindPhoneActivity bind = row(settings(Account.login(Account.PHONE, Account.PASSWORD)), 0);
        assertEquals(Account.PHONE, text(bind, R.id.tv_bindphone_phone));
        // Tapping change phone must reveal the unbound layout holding the new-number field before
        // anything is typed into it.
        bind.findViewById(R.id.tv_bindphone_changephone).performClick();
        assertTrue(bind.findViewById(R.id.ll_bindphone_unbinded).isShown());
        type(bind, R.id.et_bind_phone, "13700002222");
        bind.findViewById(R.id.bt_send_verify_code).performClick();
        awaitMessage("验证码已发送");
        // The code comes from the server's record of the last SMS sent to that number, so it
        // exists only after the send has finished, which the awaitMessage above waits for.
        type(bind, R.id.et_bind_verifycode, StubServer.lastSmsCode("13700002222"));
        bind.findViewById(R.id.ll_bindphone_bind).performClick();
        awaitMessage("绑定手机号成功");
        assertEquals("13700002222", u.getString("mobile"));
    }

    @Test
    public void changePasswordThenTheLoginScreen() throws Exception {
        Store st = TestServer.fresh().store();
        JSONObject u = Account.member(st);
        UserSettingActivity settings = settings(Account.login(Account.PHONE, Account.PASSWORD));
        ModifyPasswordActivity modify = row(settings, 1);
        // Opening the password screen closes settings, so every later step works on modify alone.
        assertTrue(settings.isFinishing());
        type(modify, R.id.et_modifypassword_oldpass, "wrong1234");
        type(modify, R.id.et_modifypassword_newpass, "Other2024");
        type(modify, R.id.et_modifypassword_renewpass, "Other2024");
        modify.findViewById(R.id.tv_set_new_password).performClick();
        // A wrong old password is rejected with a message and leaves the screen open, so the retry
        // below reuses the new-password fields already typed.
        assertEquals("旧密码不正确", Screens.message());
        type(modify, R.id.et_modifypassword_oldpass, Account.PASSWORD);
        modify.findViewById(R.id.tv_set_new_password).performClick();
        // On success the screen finishes and starts the login screen, the store holds the new
        // password and the stored user id is emptied.
        Screens.await(modify::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(modify).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Other2024", u.getString("password"));
        assertEquals("", prefs.getUserId());
    }

    @Test
    public void protocolServiceAndAbout() throws Exception {
        Account.member(TestServer.fresh().store());
        UserSettingActivity settings = settings(Account.login(Account.PHONE, Account.PASSWORD));
        // Rows 2 to 4 all open AboutUsActivity, so each one is checked by something only its own
        // section shows.
        AboutUsActivity protocol = row(settings, 2);
        assertTrue(protocol.findViewById(R.id.ll_setting_protocol).isShown());
        WebView web = (WebView) protocol.findViewById(R.id.wv_protocol);
        // The protocol is loaded from the app's bundled assets rather than from the server.
        assertEquals("file:///android_asset/protocol.html", shadowOf(web).getLastLoadedUrl());
        // row() can be reused on the same settings screen here because the protocol row does not
        // finish it, unlike the password row.
        AboutUsActivity service = row(settings, 3);
        assertEquals("13800000000", text(service, R.id.tv_service_number));
        AboutUsActivity about = row(settings, 4);
        assertTrue(about.findViewById(R.id.ll_setting_about_us).isShown());
        assertTrue(text(about, R.id.tv_aboutus_version).startsWith("Version "));
    }

    @Test
    public void logoutShowsLoginInTheDrawerAgain() throws Exception {
        Account.member(TestServer.fresh().store());
        HomeActivity home = Account.login(Account.PHONE, Account.PASSWORD);
        // When logged in, the drawer's login entry shows the member's nickname; after logout it
        // goes back to the login label.
        assertEquals("老王", text(home, R.id.tv_home_menu_login));
        UserSettingActivity settings = settings(home);
        settings.findViewById(R.id.tv_usersetting_loginout).performClick();
        // Logout first asks for confirmation, and only the positive button goes on to log out.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets queued looper work run so the logout can complete before settings is checked for
        // finishing.
        Screens.idle(10);
        assertTrue(settings.isFinishing());
        // Robolectric does not hand activity results back on its own, so the result that settings
        // set is delivered to home by hand, as if home had started settings for a result; the
        // drawer check below depends on it.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, shadowOf(settings).getResultCode(), null);
        assertEquals("登录", text(home, R.id.tv_home_menu_login));
        assertFalse(home.isLogin());
    }

    @Test
    public void feedbackIsStored() throws Exception {
        Store st = TestServer.fresh().store();
        JSONObject u = Account.member(st);
        HomeActivity home = Account.login(Account.PHONE, Account.PASSWORD);
        FeedBackActivity feedback = Screens.open(home, R.id.tv_home_menu_feedback);
        type(feedback, R.id.et_feedback_content, "希望多些五人场");
        feedback.findViewById(R.id.ll_feedback_commit).performClick();
        Screens.await(feedback::isFinishing);
        // Relies on the fresh store holding exactly this one feedback row, the one just committed.
        JSONObject f = st.table("feedback").values().iterator().next();
        assertEquals("希望多些五人场", f.getString("content"));
        // The feedback is tied to the logged-in member by id.
        assertEquals(u.getString("id"), f.getString("memberId"));
    }

    @Test
    public void scoreShowsTheCredits() throws Exception {
        Account.member(TestServer.fresh().store());
        HomeActivity home = Account.login(Account.PHONE, Account.PASSWORD);
        UserScoreActivity score = Screens.open(home, R.id.tv_home_menu_score);
        // The expected score is the one Account.member seeds for the member.
        assertEquals("42", text(score, R.id.tv_user_score));
    }

    @Test
    public void aLostSessionLogsTheUserOut() throws Exception {
        Store st = TestServer.fresh().store();
        JSONObject u = Account.member(st);
        UserSettingActivity settings = settings(Account.login(Account.PHONE, Account.PASSWORD));
        // Dropping the member's tokens after login makes the next authenticated request fail while
        // the app still believes it is logged in.
        st.dropTokens(u.getString("id"));
        ModifyPasswordActivity modify = row(settings, 1);
        type(modify, R.id.et_modifypassword_oldpass, Account.PASSWORD);
        type(modify, R.id.et_modifypassword_newpass, "Other2024");
        type(modify, R.id.et_modifypassword_renewpass, "Other2024");
        modify.findViewById(R.id.tv_set_new_password).performClick();
        // The failed request both shows the error and logs the user out: the stored id is emptied,
        // and a newly started home screen shows the login label.
        awaitMessage("修改密码失败");
        assertEquals("", prefs.getUserId());
        HomeActivity home = Screens.start(HomeActivity.class, new android.content.Intent());
        assertEquals("登录", text(home, R.id.tv_home_menu_login));
    }
}
