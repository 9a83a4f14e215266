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
import com.melrovex.yueqiu.view.main.home.HomeFragment;
import com.melrovex.yueqiu.view.main.team.TeamFragment;
import com.melrovex.yueqiu_api.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: a bottom tab bar over the home tab and the main fragments, and a side drawer with
 * the current user's screens. Passes its results on to the fragments that asked for them.
 */
@ContentView(R.layout.activity_home)
public class HomeActivity extends BaseActivity {

    /** 侧边栏滑动比例监听，0为关闭，1为打开 */
    public interface OnDragListener {
        void OnDrag(float percent);
    }

    /** Activity返回结果监听 */
    public interface OnActivityResultListener {
        void OnActivityResult(int requestCode, int resultCode, Intent intent);
    }

    @ViewInject(R.id.dl_home)
    DrawerLayout dl_home;
    @ViewInject(android.R.id.tabhost)
    FragmentTabHost mTabHost;
    @ViewInject(R.id.tv_home_menu_login)
    TextView tv_home_menu_login;

    private OnDragListener mDragListener;
    /** Every fragment that registered keeps its listener. */
    private List<OnActivityResultListener> mResultListeners = new ArrayList<OnActivityResultListener>();

    @Override
    public void initView() {
        super.initView();
        mTabHost.setup(this, getSupportFragmentManager(), R.id.fl_home_content);
        addTab("home", "首页", HomeFragment.class);
        addTab("team", "球队", TeamFragment.class);
    }

    private void addTab(String tag, String title, Class<?> fragment) {
        TextView tab = (TextView) LayoutInflater.from(this).inflate(R.layout.item_home_tab, null);
        tab.setText(title);
        mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(tab), fragment, null);
    }

    @Override
    public void setListener() {
        super.setListener();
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
        tv_home_menu_login.setText(isLogin() ? getSharedPreferencesUtil().getNickName() : "登录");
    }

    @OnClick({R.id.iv_home_menu, R.id.tv_home_menu_login})
    public void click(View v) {
        switch (v.getId()) {
        case R.id.iv_home_menu:
            dl_home.openDrawer(R.id.ll_home_drawer);
            return;
        default:
            break;
        }
        dl_home.closeDrawers();
    }

    public void setDragListener(OnDragListener listener) {
        mDragListener = listener;
    }

    public void setOnResultCallBack(OnActivityResultListener listener) {
        if (!mResultListeners.contains(listener)) {
            mResultListeners.add(listener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (OnActivityResultListener listener : new ArrayList<OnActivityResultListener>(mResultListeners)) {
            listener.OnActivityResult(requestCode, resultCode, data);
        }
    }
}
