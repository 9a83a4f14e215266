package com.melrovex.yueqiu.view.main.team;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.melrovex.yueqiu.Screens;
import com.melrovex.yueqiu.view.main.HomeActivity;

/**
 * Test host: holds one inner tab of the team tab (its parent must be a TeamFragment) in the main
 * screen, without the team tab's own tab bar.
 */
public class TeamTabHost extends TeamFragment {
    private final int container = View.generateViewId();
    private Fragment tab;

    public static <T extends Fragment> T show(HomeActivity home, T tab) {
        TeamTabHost host = new TeamTabHost();
        host.tab = tab;
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commit();
        home.getSupportFragmentManager().executePendingTransactions();
        Screens.idle(100);
        return tab;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        FrameLayout frame = new FrameLayout(getActivity());
        frame.setId(container);
        return frame;
    }

    @Override
    public void initView() {
    }

    @Override
    public void setListener() {
    }

    @Override
    public void initData() {
        getChildFragmentManager().beginTransaction().add(container, tab).commit();
    }
}
