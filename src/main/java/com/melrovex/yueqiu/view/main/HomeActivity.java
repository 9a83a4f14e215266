/*
 * Hosts the main screen. initView builds four bottom tabs whose fragments are placed in the
 * content frame, and setListener forwards the drawer's slide offset to a single drag listener.
 * Each resume, and each result with code 200, refreshes the login entry and reconnects messaging
 * from the saved login. Every activity result, whatever its request or result code, is passed to
 * each fragment that registered through setOnResultCallBack. Those fragments start their camera,
 * album and crop screens through this activity, so their results arrive here first.
 */
package com.melrovex.yueqiu.view.main;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.view.login.LoginActivity;
import com.melrovex.yueqiu.view.main.activities.ActivityFragment;
import com.melrovex.yueqiu.view.main.circle.CircleFragment;
import com.melrovex.yueqiu.view.main.home.HomeFragment;
import com.melrovex.yueqiu.view.main.team.TeamFragment;
import com.melrovex.yueqiu.view.mine.feedback.FeedBackActivity;
import com.melrovex.yueqiu.view.mine.setting.UserSettingActivity;
import com.melrovex.yueqiu.view.mine.usercenter.UserScoreActivity;
import com.melrovex.yueqiu.view.mine.usercenter.UserVoucherActivity;
import com.melrovex.yueqiu.view.mine.userletter.UserLetterActivity;
import com.melrovex.yueqiu.view.mine.userorder.UserOrderActivity;
import com.melrovex.yueqiu.view.search.PlayerInfoActivity;
import com.melrovex.yueqiu.view.search.PlayerSearchActivity;
import com.melrovex.yueqiu_api.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;

/**
 * Main screen: a bottom tab bar over the home tab and the main fragments, and a side drawer with
 * the current user's screens. Passes its results on to the fragments that asked for them.
 */
@ContentView(R.layout.activity_home)
public class HomeActivity extends BaseActivity {

    /** 侧边栏滑动比例监听，0为关闭，1为打开 */
    public interface OnDragListener {
        /**
         * Called from onDrawerSlide on each slide step, with the drawer's slideOffset passed
         * through unchanged.
         */
        void OnDrag(float percent);
    }

    /** Activity返回结果监听 */
    public interface OnActivityResultListener {
        /**
         * Receives every result of this activity, whatever request code it carries, so each
         * listener has to filter on its own request codes.
         */
        void OnActivityResult(int requestCode, int resultCode, Intent intent);
    }

    @ViewInject(R.id.dl_home)
    DrawerLayout dl_home;
    @ViewInject(android.R.id.tabhost)
    FragmentTabHost mTabHost;
    @ViewInject(R.id.tv_home_menu_login)
    TextView tv_home_menu_login;

    /**
     * These request codes are used by the activity itself, and listeners see them too, so fragment
     * request codes must not reuse 100 or 101.
     */
    private static final int REQUEST_LOGIN = 100;
    private static final int REQUEST_SETTING = 101;

    /**
     * Only one drag listener is kept; a later setDragListener replaces the earlier one.
     */
    private OnDragListener mDragListener;
    /** Every fragment that registered keeps its listener. */
    private List<OnActivityResultListener> mResultListeners = new ArrayList<OnActivityResultListener>();

    @Override
    public void initView() {
        super.initView();
        // setup has to come before any addTab; fl_home_content is the frame that the tab fragments
        // are put into.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.fl_home_content);
        addTab("home", "首页", HomeFragment.class);
        addTab("team", "球队", TeamFragment.class);
        addTab("activity", "活动", ActivityFragment.class);
        addTab("circle", "圈子", CircleFragment.class);
    }

    private void addTab(String tag, String title, Class<?> fragment) {
        TextView tab = (TextView) LayoutInflater.from(this).inflate(R.layout.item_home_tab, null);
        tab.setText(title);
        mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(tab), fragment, null);
    }

    @Override
    public void setListener() {
        super.setListener();
        // This replaces any drawer listener set earlier. The offset is passed on only while a drag
        // listener is set.
        dl_home.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if (mDragListener != null) {
                    mDragListener.OnDrag(slideOffset);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume picks up a login or logout that was done on another screen.
        refreshDrawer();
    }

    /** The login entry shows the nickname while logged in. */
    private void refreshDrawer() {
        tv_home_menu_login.setText(isLogin() ? getSharedPreferencesUtil().getNickName() : "登录");
        // Messaging follows the login: connected with the chat token that login saved.
        RongIM.connect(isLogin() ? getSharedPreferencesUtil().getChatToken() : null);
    }

    @OnClick({R.id.iv_home_menu, R.id.tv_home_menu_login, R.id.tv_home_menu_players, R.id.tv_home_menu_score,
            R.id.tv_home_menu_feedback, R.id.tv_home_menu_setting, R.id.tv_home_menu_voucher,
            R.id.tv_home_menu_order, R.id.tv_home_menu_letter})
    public void click(View v) {
        // Every case except the menu button breaks out of the switch and then closes the drawer.
        // The menu button returns early, so the drawer it has just opened stays open.
        switch (v.getId()) {
        case R.id.iv_home_menu:
            dl_home.openDrawer(findViewById(R.id.ll_home_drawer));
            return;
        case R.id.tv_home_menu_login:
            if (isLogin()) {
                // 已登录：打开自己的个人主页
                Intent intent = new Intent(this, PlayerInfoActivity.class);
                intent.putExtra("from", "HomeActivity");
                intent.putExtra("userId", getSharedPreferencesUtil().getUserId());
                startActivity(intent);
            } else {
                // Login is started for a result, so onActivityResult can refresh the drawer when
                // the login screen comes back with code 200.
                startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
            }
            break;
        case R.id.tv_home_menu_players:
            openActivity(PlayerSearchActivity.class);
            break;
        case R.id.tv_home_menu_score:
            openActivity(UserScoreActivity.class);
            break;
        case R.id.tv_home_menu_feedback:
            openActivity(FeedBackActivity.class);
            break;
        case R.id.tv_home_menu_setting:
            // Settings is started for a result for the same reason: a logout made there comes back
            // through onActivityResult.
            startActivityForResult(new Intent(this, UserSettingActivity.class), REQUEST_SETTING);
            break;
        case R.id.tv_home_menu_voucher:
            // The voucher and order screens need a login; without one, the login screen opens
            // instead. It is not started for a result, so the drawer is updated on the next
            // resume.
            startActivity(new Intent(this, isLogin() ? UserVoucherActivity.class : LoginActivity.class));
            break;
        case R.id.tv_home_menu_order:
            startActivity(new Intent(this, isLogin() ? UserOrderActivity.class : LoginActivity.class));
            break;
        case R.id.tv_home_menu_letter:
            openActivity(UserLetterActivity.class);
            break;
        default:
            break;
        }
        dl_home.closeDrawers();
    }

    public void setDragListener(OnDragListener listener) {
        mDragListener = listener;
    }

    public void setOnResultCallBack(OnActivityResultListener listener) {
        // The contains check keeps a fragment that registers again from being called twice for one
        // result. Listeners are never removed here, so each one should check that it is still
        // attached before acting.
        if (!mResultListeners.contains(listener)) {
            mResultListeners.add(listener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The raw result code is compared with 200, which is neither RESULT_OK (-1) nor
        // RESULT_CANCELED (0).
        if (resultCode == 200) {
            // logged in (LoginActivity) or out (UserSettingActivity)
            refreshDrawer();
        }
        // The loop walks a copy of the list, so a listener that registers another one during its
        // callback does not cause a ConcurrentModificationException.
        for (OnActivityResultListener listener : new ArrayList<OnActivityResultListener>(mResultListeners)) {
            listener.OnActivityResult(requestCode, resultCode, data);
        }
    }
}
