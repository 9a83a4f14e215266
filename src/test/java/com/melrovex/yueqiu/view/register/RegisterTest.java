/*
 * Runs sign-up, the profile wizard, password reset and the input rules, each against a fresh stub
 * server. The register helper types a phone, asks for a code, reads that code back from the stub's
 * SMS log, types the fixed account password and returns the wizard that the register button opens.
 * The wizard tests step through avatar and name, gender, height and weight, the birthday picker,
 * positions and tags. They then check what the store and shared preferences hold once the wizard
 * finishes. Other tests stop the stub server part way to show that failures keep the wizard open,
 * and check that the send-code countdown outlives its screen.
 */
package com.melrovex.yueqiu.view.register;

import static com.melrovex.yueqiu.Screens.awaitMessage;
import static com.melrovex.yueqiu.Screens.awaitNext;
import static com.melrovex.yueqiu.Screens.open;
import static com.melrovex.yueqiu.Screens.text;
import static com.melrovex.yueqiu.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.Screens;
import com.melrovex.yueqiu.TestServer;
import com.melrovex.yueqiu.utils.CheckDataUtil;
import com.melrovex.yueqiu.view.login.Account;
import com.melrovex.yueqiu.view.login.LoginActivity;
import com.melrovex.yueqiu.view.main.HomeActivity;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;
import com.melrovex.yueqiu_api.view.pickerview.lib.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import server.Store;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /** Phone, code from the server's log, password: the register screen opens the profile wizard. */
    private RegisterDetailActivity register(Activity register, String phone) {
        type(register, R.id.et_register_phone, phone);
        register.findViewById(R.id.bt_send_verify_code).performClick();
        // Waiting for the sent message first ensures the stub has answered the send request before
        // its SMS log is read for the code.
        awaitMessage("验证码已发送");
        type(register, R.id.et_register_vcode, StubServer.lastSmsCode(phone));
        type(register, R.id.et_register_passwd, Account.PASSWORD);
        register.findViewById(R.id.tv_register).performClick();
        // Returns whatever activity the register tap starts, cast by the caller's expected type to
        // the wizard.
        return awaitNext(register);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void registerThenTheWholeWizardThenLoggedIn() throws Exception {
        Store st = TestServer.fresh().store();
        HomeActivity home = Screens.start(HomeActivity.class, new Intent());
        LoginActivity login = open(home, R.id.tv_home_menu_login);
        RegisterDetailActivity wizard = register(open(login, R.id.tv_quick_register), Account.PHONE);

        Account.avatarAndName(wizard, "小李");
        click(wizard, R.id.iv_register_boy);
        type(wizard, R.id.et_register_height, "178");
        type(wizard, R.id.et_register_weight, "70");
        click(wizard, R.id.iv_register_weight_height_ok);
        click(wizard, R.id.et_register_birthday);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        WheelView year = (WheelView) pop.getContentView().findViewById(R.id.wv_time_year);
        // Turns the year wheel back 25 items. The birthday check below expects the stored year to
        // be the current calendar year minus 25.
        year.setCurrentItem(year.getCurrentItem() - 25);
        pop.getContentView().findViewById(R.id.tv_pickerview_submit).performClick();
        type(wizard, R.id.et_register_playtime, "5");
        click(wizard, R.id.iv_register_birthday_ok);
        click(wizard, R.id.cb_register_position9);
        click(wizard, R.id.cb_register_position10);
        // A third position is refused with the two-position limit message, so only the first two
        // picks reach playPosition, stored as "前锋|中场|".
        click(wizard, R.id.cb_register_position1);
        awaitMessage("最多选择两个位置");
        click(wizard, R.id.iv_register_position_ok);
        ListView tags = (ListView) wizard.findViewById(R.id.lv_register_tag_list);
        // Idling lets the tag list lay out its rows, because getChildAt returns only rows that
        // have been drawn.
        Screens.idle(100);
        tags.getChildAt(0).findViewById(R.id.rl_tag_layout).performClick();
        Screens.idle(100);
        tags.getChildAt(4).findViewById(R.id.rl_tag_layout).performClick();
        click(wizard, R.id.iv_register_tag_ok);
        // The tag confirm is the last step, and the wizard finishing is the sign that the profile
        // was submitted.
        Screens.await(wizard::isFinishing);

        JSONObject u = st.userByMobile(Account.PHONE);
        assertEquals("小李", u.getString("nickName"));
        // The avatar must point into the stub's own files path, which shows the photo was uploaded
        // and not kept as a local file.
        assertTrue(u.getString("avatar").startsWith(st.baseUrl + "files/"));
        // The fields are joined with "|" so that one assertion checks gender, height, weight, play
        // age and positions together. The final "|" belongs to playPosition itself.
        assertEquals("男|178|70|5|前锋|中场|", u.getString("gender") + "|" + u.getString("height") + "|"
                + u.getString("weight") + "|" + u.getString("playAge") + "|" + u.getString("playPosition"));
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 25), u.getString("birthday").substring(0, 4));
        // The new user's id in shared preferences is what makes the app count as logged in.
        assertEquals(u.getString("id"), SharedPreferencesUtil.getInstance().getUserId());
        // Once logged in, the same menu entry that opened login now opens the user's page, where
        // the two chosen tags must show.
        Activity page = open(home, R.id.tv_home_menu_login);
        Screens.await(() -> "禁区之王".equals(text(page, R.id.tv_user_tag2)));
        assertEquals("带球狂魔", text(page, R.id.tv_user_tag1));
    }

    @Test
    public void aSkipSubmitsAtOnceAndLogsIn() throws Exception {
        Store st = TestServer.fresh().store();
        Intent intent = new Intent().putExtra("from", "Login");
        RegisterDetailActivity wizard = register(Screens.start(RegisterActivity.class, intent), Account.PHONE);
        Account.avatarAndName(wizard, "小张");
        // Skipping at the gender step submits the profile straight away, so the user is saved with
        // the name and an empty gender, and is logged in.
        click(wizard, R.id.tv_gender_jump);
        Screens.await(wizard::isFinishing);
        JSONObject u = st.userByMobile(Account.PHONE);
        assertEquals("小张|", u.getString("nickName") + "|" + u.getString("gender"));
        assertEquals(u.getString("id"), SharedPreferencesUtil.getInstance().getUserId());
    }

    @Test
    public void aFailedUploadOrProfileUpdateKeepsTheWizard() throws Exception {
        TestServer.fresh();
        Intent intent = new Intent().putExtra("from", "Login");
        RegisterDetailActivity wizard = register(Screens.start(RegisterActivity.class, intent), Account.PHONE);
        // With the stub stopped, the avatar upload gets no reply, and the wizard shows the
        // empty-data message instead of moving on or closing.
        StubServer.stop();
        Screens.photoFromAlbum(wizard, R.id.iv_take_photo);
        awaitMessage("返回数据为空");
        assertFalse(wizard.isFinishing());

        TestServer.fresh();
        RegisterDetailActivity other = register(Screens.start(RegisterActivity.class, intent), "13900002222");
        Account.avatarAndName(other, "小张");
        // This time the avatar and name succeed and only the profile submit fails, which again
        // leaves the wizard open.
        StubServer.stop();
        click(other, R.id.tv_gender_jump);
        awaitMessage("返回数据为空");
        assertFalse(other.isFinishing());
    }

    @Test
    public void forgotPasswordThenLoginWithTheNewOne() throws Exception {
        // Seeds the account whose phone and old password the login below tries first.
        Account.member(TestServer.fresh().store());
        LoginActivity login = Screens.start(LoginActivity.class, new Intent());
        ForgetPasswordActivity forget = open(login, R.id.tv_find_passwd);
        type(forget, R.id.et_findpasswd_phone, Account.PHONE);
        click(forget, R.id.bt_send_verify_code);
        awaitMessage("验证码已发送");
        type(forget, R.id.et_findpasswd_vcode, StubServer.lastSmsCode(Account.PHONE));
        type(forget, R.id.et_findpasswd_newpasswd, "Newpass99");
        click(forget, R.id.tv_set_new_password);
        Screens.await(forget::isFinishing);

        type(login, R.id.et_phonenumber, Account.PHONE);
        type(login, R.id.et_passwd, Account.PASSWORD);
        click(login, R.id.tv_login);
        // The old password is refused, which shows the reset really changed it on the server.
        awaitMessage("密码错误");
        type(login, R.id.et_passwd, "Newpass99");
        click(login, R.id.tv_login);
        Screens.await(login::isFinishing);
        // A successful login finishes with result code 200 for the caller.
        assertEquals(200, shadowOf(login).getResultCode());
    }

    @Test
    public void theCountdownGoesOnAfterTheScreenIsLeft() throws Exception {
        TestServer.fresh();
        Intent intent = new Intent().putExtra("from", "Login");
        RegisterActivity first = Screens.start(RegisterActivity.class, intent);
        type(first, R.id.et_register_phone, Account.PHONE);
        click(first, R.id.bt_send_verify_code);
        awaitMessage("验证码已发送");
        first.onBackPressed();
        // Ten seconds of clock pass while no register screen is open.
        Screens.idle(10000);

        RegisterActivity again = Screens.start(RegisterActivity.class, intent);
        Screens.idle(1000);
        // About 11 seconds have passed since the code was sent, and the pattern accepts 40 to 50
        // seconds left. So the count went on running instead of restarting with the new screen.
        String left = text(again, R.id.bt_send_verify_code);
        assertTrue(left, left.matches("(4[0-9]|50)秒"));
        assertFalse(again.findViewById(R.id.bt_send_verify_code).isClickable());
        // Another 60 seconds passes the end of any count the pattern allows, and the button is
        // then reset to its send text and tappable again.
        Screens.idle(60000);
        assertEquals("发送验证码", text(again, R.id.bt_send_verify_code));
        assertTrue(again.findViewById(R.id.bt_send_verify_code).isClickable());
    }

    @Test
    public void phoneAndPasswordRules() throws Exception {
        // Eleven digits starting with 1 pass, while ten digits or a leading 2 fail.
        assertTrue(CheckDataUtil.checkPhoneNumber("13912345678"));
        assertFalse(CheckDataUtil.checkPhoneNumber("1391234567"));
        assertFalse(CheckDataUtil.checkPhoneNumber("23912345678"));
        // Passwords must start with a letter and be 8 to 20 characters long. "abc_1234" has 8,
        // "abc1234" has 7 and the last one has 21, while "1abc12345" fails on its leading digit.
        assertTrue(CheckDataUtil.checkPassword("abc_1234"));
        assertFalse(CheckDataUtil.checkPassword("1abc12345"));
        assertFalse(CheckDataUtil.checkPassword("abc1234"));
        assertFalse(CheckDataUtil.checkPassword("abcdefghij0123456789x"));

        TestServer.fresh();
        RegisterActivity register = Screens.start(RegisterActivity.class, new Intent().putExtra("from", "Login"));
        type(register, R.id.et_register_phone, "1381234567");
        click(register, R.id.bt_send_verify_code);
        // Read with no wait: the phone check runs before any request, so its message is already
        // shown.
        assertEquals("手机号格式错误", Screens.message());
        type(register, R.id.et_register_phone, Account.PHONE);
        type(register, R.id.et_register_vcode, "123456");
        // This password fails only on its leading digit, and the check happens before the register
        // request is sent.
        type(register, R.id.et_register_passwd, "12345678");
        click(register, R.id.tv_register);
        assertEquals("以字母开头,长度在8-20之间,只能包含字符、数字和下划线", Screens.message());
    }
}
