package com.melrovex.yueqiu.view.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.Screens;
import com.melrovex.yueqiu.view.main.HomeActivity;

import server.Seeds;
import server.Store;

/** Test helper for the account screens: a member with a team, logging in through the screens, the profile wizard's first steps. */
public final class Account {
    public static final String PHONE = "13812345678";
    public static final String PASSWORD = "abc12345";

    private Account() {
    }

    /** A member of PHONE and PASSWORD with a nickname, and one team he captains: 周末联队, the server's first (id 10001). */
    public static JSONObject member(Store st) {
        JSONObject u = st.newUser(PHONE, PASSWORD);
        u.put("nickName", "老王");
        u.put("credits", 42);
        Seeds.team(st, "周末联队", "110105", u);
        return u;
    }

    /** Main screen, drawer "登录", phone and password: logged in, back on the main screen. */
    public static HomeActivity login(String phone, String password) {
        HomeActivity home = Screens.start(HomeActivity.class, new Intent());
        LoginActivity login = Screens.open(home, R.id.tv_home_menu_login);
        Screens.type(login, R.id.et_phonenumber, phone);
        Screens.type(login, R.id.et_passwd, password);
        login.findViewById(R.id.tv_login).performClick();
        Screens.await(login::isFinishing);
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, shadowOf(login).getResultCode(), null);
        return home;
    }

    /** Avatar from the album, cropped and uploaded, then the nickname step. */
    public static void avatarAndName(Activity wizard, String nick) {
        Screens.photoFromAlbum(wizard, R.id.iv_take_photo);
        ImageView photo = (ImageView) wizard.findViewById(R.id.iv_myphoto_are);
        Screens.await(() -> photo.getDrawable() != null);
        Screens.type(wizard, R.id.et_register_nickname, nick);
        wizard.findViewById(R.id.iv_register_name_ok).performClick();
    }
}
