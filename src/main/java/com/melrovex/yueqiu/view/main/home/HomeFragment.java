/*
 * Shows the home tab and routes its five clickable views. The challenge, booking and group-buy
 * entries each open their own list screen. Both banners open the web page screen and pass a banner
 * number that tells it which banner was tapped.
 */
package com.melrovex.yueqiu.view.main.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.view.main.home.datebattle.DateBattleListActivity;
import com.melrovex.yueqiu.view.main.home.groupshopping.GroupShoppingListActivity;
import com.melrovex.yueqiu.view.main.home.orderground.OrderGroundListActivity;
import com.melrovex.yueqiu.view.webview.WebViewActivity;
import com.melrovex.yueqiu_api.base.BaseFragment;

/**
 * Home tab: two banners that open their pages, and the entries to book a ground, to the
 * challenge matches and to the group buys.
 */
public class HomeFragment extends BaseFragment {

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @OnClick({R.id.iv_home_banner1, R.id.iv_home_banner2, R.id.iv_home_datebattle, R.id.tv_home_order_ground,
            R.id.tv_home_group_shopping})
    public void click(View v) {
        switch (v.getId()) {
        case R.id.iv_home_datebattle:
            startActivity(new Intent(getActivity(), DateBattleListActivity.class));
            break;
        case R.id.tv_home_order_ground:
            Intent order = new Intent(getActivity(), OrderGroundListActivity.class);
            order.putExtra("from", "HomeFragment");
            startActivity(order);
            break;
        case R.id.tv_home_group_shopping:
            startActivity(new Intent(getActivity(), GroupShoppingListActivity.class));
            break;
        // Only the two banner ids reach this branch, because the other three ids named in @OnClick
        // have their own cases. Any id added to @OnClick without a case would also end up here.
        default:
            // The banners. WebViewActivity shows banner1 for 1 and banner2 for any other value.
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("from", "HomeFragment");
            // The check gives 1 only for iv_home_banner1; iv_home_banner2 gives 2.
            intent.putExtra("banner", v.getId() == R.id.iv_home_banner1 ? 1 : 2);
            startActivity(intent);
            break;
        }
    }
}
