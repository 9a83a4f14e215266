/*
 * Shows the team screen: a tab host with four child fragments (team, schedule, locker room, album)
 * and two header buttons, one to switch the current team and one to join or create a team. When
 * its data is set up and a user id is stored, it requests the user's teams through a business
 * object. On success, the team data, an "id@@@name" team list, the captain flag and a default
 * current team id go into shared preferences. The tab listener and both popups read those stored
 * values back. The two popup lists are created in initData and nulled in onDestroy, so clicks only
 * work between those calls.
 */
package com.melrovex.yueqiu.view.main.team;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TabHost;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nineoldandroids.view.ViewHelper;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.PopViewItemBean;
import com.melrovex.yueqiu.bean.request.SearchTeamRequest;
import com.melrovex.yueqiu.bean.response.TeamListResponse;
import com.melrovex.yueqiu.bean.response.data.TeamBean;
import com.melrovex.yueqiu.bussiness.team.TeamBussiness;
import com.melrovex.yueqiu.utils.PopViewUtil;
import com.melrovex.yueqiu.view.main.HomeActivity;
import com.melrovex.yueqiu.view.main.team.subitem.AlbumFragment;
import com.melrovex.yueqiu.view.main.team.subitem.LockerRoomFragment;
import com.melrovex.yueqiu.view.main.team.subitem.MyTeamFragment;
import com.melrovex.yueqiu.view.main.team.subitem.ScheduleFragment;
import com.melrovex.yueqiu.view.search.TeamSearchActivity;
import com.melrovex.yueqiu_api.base.BaseFragment;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.utils.UIUtil;
import com.melrovex.yueqiu_api.view.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 球队界面
 */
public class TeamFragment extends BaseFragment {

    /**
     * Holds the four child fragments; it must be set up in initView before any tab is added.
     */
    @ViewInject(R.id.tabHost)
    FragmentTabHost mTabHost;

    /**
     * Opens the join/create popup; it is visible only while the first tab is showing.
     */
    @ViewInject(R.id.iv_team_join)
    ImageView iv_team_join;
    /**
     * Opens the team switcher popup; its alpha also follows the drawer drag in setListener.
     */
    @ViewInject(R.id.iv_team_myteam)
    ImageView iv_team_myteam;

    //弹出框列表数据
    private List<PopViewItemBean> popMyTeamList;
    /**
     * Rebuilt with the same two fixed entries on every tap of the join button.
     */
    private List<PopViewItemBean> popJoinTeamList;
    /**
     * Shared instance from getInstance; item clicks and onDestroy dismiss it through this
     * reference.
     */
    private PopViewUtil popViewUtil;

    //选项卡对应的界面
    private Class fragmentArray[] = {MyTeamFragment.class, ScheduleFragment.class, LockerRoomFragment.class, AlbumFragment.class};
    //图标
    private int mImageViewArray[] = {R.drawable.teaminfo_tab, R.drawable.teamschedule_tab, R.drawable.teamlockerroom_tab, R.drawable.teamalbum_tab};
    //选项卡文字
    private String mTextviewArray[] = {"球队", "赛事", "更衣室", "相册"};
    //记录当前选项
    private int mCurrentTabIndex = 0;

    /**
     * Receives a new current team id when the user picks a team in the switcher and when a first
     * default team is chosen in onBusinessSucc; it must be set before a team is picked in the
     * popup.
     */
    private OnChangeTeamListener listener;
    private boolean state;

    @Override
    public void initIntentValue() {

    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_team_layout, null);
    }

    @Override
    public void initView() {
        super.initView();
        // setup must come before addTab; the child fragment manager nests the tab fragments inside
        // this fragment's lifecycle.
        mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
        mTabHost.getTabWidget().setDividerDrawable(null);

        int count = fragmentArray.length;
        for (int i = 0; i < count; i++) {
            // The tab tag is the Chinese label text, and onTabChanged compares against these exact
            // strings, so changing a label here means changing the listener too.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(getTabItemView(i));
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
        }
        mTabHost.setCurrentTab(0);
        popViewUtil = PopViewUtil.getInstance();
    }

    @Override
    public void setListener() {
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Stored team info is written only by onBusinessSucc; while it is empty, every tab
                // change is forced back to tab 0 with a message.
                String json = SharedPreferencesUtil.getInstance().getUserTeamInfo();
                if (tabId.equals("球队")) {
                    if (StringUtil.isEmpty(json)) {
                        mTabHost.setCurrentTab(0);
                        showMessage("没有球队信息");
                    } else {
                        mCurrentTabIndex = 0;
                    }
                }
                if (tabId.equals("赛事")) {
                    if (StringUtil.isEmpty(json)) {
                        mTabHost.setCurrentTab(0);
                        showMessage("没有球队信息");
                    } else {
                        mCurrentTabIndex = 1;
                    }
                }
                if (tabId.equals("更衣室")) {
                    if (StringUtil.isEmpty(json)) {
                        mTabHost.setCurrentTab(0);
                        showMessage("没有球队信息");
                    } else {
                        mCurrentTabIndex = 2;
                    }
                }
                if (tabId.equals("相册")) {
                    if (StringUtil.isEmpty(json)) {
                        mTabHost.setCurrentTab(0);
                        showMessage("没有球队信息");
                    } else {
                        mCurrentTabIndex = 3;
                    }
                }
                // The index is read after any redirect so the buttons match the tab actually
                // shown: tapping the schedule tab with no team info leaves index 0, so both
                // buttons stay visible.
                int index = mTabHost.getCurrentTab();
                if (index == 0) {
                    iv_team_myteam.setVisibility(View.VISIBLE);
                    iv_team_join.setVisibility(View.VISIBLE);
                } else {
                    iv_team_myteam.setVisibility(View.GONE);
                    iv_team_join.setVisibility(View.GONE);
                }
            }
        });
        //抽屉监听
        ((HomeActivity) getActivity()).setDragListener(new HomeActivity.OnDragListener() {
            @Override
            public void OnDrag(float percent) {
                // percent 0 gives alpha 1 and percent 1 makes the button fully transparent; only
                // the team switcher fades. The cast requires the host activity to be HomeActivity.
                ViewHelper.setAlpha(iv_team_myteam, 1 - percent);
            }
        });
    }

    /**
     * 获得每个选项条目的样式
     *
     * @param index 选项位置
     */
    private View getTabItemView(int index) {
        // Inflated from the application context with no parent, so each tab gets its own view.
        View view = LayoutInflater.from(UIUtil.getContext()).inflate(R.layout.item_team_tab, null);
        view.setBackgroundColor(Color.parseColor("#2B4535"));
        ImageView imageView = (ImageView) view.findViewById(R.id.item_main_iv);
        // The same index selects the icon here and the fragment class in initView, so the two
        // arrays must stay in the same order.
        imageView.setImageResource(mImageViewArray[index]);
        return view;
    }

    @OnClick({R.id.iv_team_myteam, R.id.iv_team_join})
    public void click(final View v) {
        switch (v.getId()) {
            case R.id.iv_team_myteam:
                // Cleared first so repeated taps don't pile up duplicate entries.
                popMyTeamList.clear();
                if (isLogin()) {
                    // Read from the JSON array of "id@@@name" strings that onBusinessSucc saves.
                    String json = SharedPreferencesUtil.getInstance().getUserTeamList();
                    if (!StringUtil.isEmpty(json)) {
                        JSONArray array = JSON.parseArray(json);
                        int size = array.size();
                        for (int i = 0; i < size; i++) {
                            // For "12@@@Lions", teams[0] is "12" and teams[1] is "Lions". The name
                            // is passed first and the id second, and getValue later yields the id.
                            // An entry without "@@@" would make teams[1] throw.
                            String[] teams = array.get(i).toString().split("@@@");
                            popMyTeamList.add(new PopViewItemBean(teams[1], teams[0]));
                        }
                    }
                }

                // The list is empty if the user is not logged in or has no stored teams.
                if (popMyTeamList.size() == 0) {
                    showMessage("您还没有加入球队");
                    return;
                }

                popViewUtil.getHomePopView(iv_team_myteam, popMyTeamList).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The popup is dismissed before the selection is saved and reported.
                        popViewUtil.dismiss();
                        //保存当前球队ID
                        getSharedPreferencesUtil().saveCurrentTeamId(popMyTeamList.get(position).getValue());

                        //球队ID改变监听
                        listener.OnTeamChange(popMyTeamList.get(position).getValue());
                    }
                });
                break;
            case R.id.iv_team_join:
                popJoinTeamList.clear();
                // The order of these two entries sets the positions 0 and 1 that the item click
                // switch handles.
                popJoinTeamList.add(new PopViewItemBean("加入球队", "0"));
                popJoinTeamList.add(new PopViewItemBean("创建球队", "1"));
                popViewUtil.getHomePopView(iv_team_join, popJoinTeamList).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        popViewUtil.dismiss();
                        switch (position) {
                            case 0:
                                //跳转到搜索页面
                                startActivity(new Intent(UIUtil.getContext(), TeamSearchActivity.class));
                                break;
                            case 1:
                                // Every stored team counts toward the limit, not only captained
                                // ones. With 2 teams, creation opens; with 3 or more, the dialog
                                // is shown instead.
                                String json = SharedPreferencesUtil.getInstance().getUserTeamList();
                                if (StringUtil.isEmpty(json)) {
                                    Intent intent = new Intent(UIUtil.getContext(), CreateTeamActivity.class);
                                    // Started through the activity with code 101, so the result is
                                    // delivered to the activity's onActivityResult.
                                    getActivity().startActivityForResult(intent, 101);
                                } else {
                                    JSONArray array = JSON.parseArray(json);
                                    if (array.size() < 3) {
                                        Intent intent = new Intent(UIUtil.getContext(), CreateTeamActivity.class);
                                        getActivity().startActivityForResult(intent, 101);
                                    } else {
                                        // Only the right button is kept; it just closes the
                                        // dialog.
                                        final CommonDialog dialog = new CommonDialog(getActivity());
                                        dialog.setLeftButtonGone();
                                        dialog.setTitleText("      最多拥有三支球队      ");
                                        dialog.setRightButtonText("    确定    ");
                                        dialog.setRightClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                    }
                                }
                                break;
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void initData() {
        // Created here because click and onDestroy rely on these lists.
        popMyTeamList = new ArrayList<>();
        popJoinTeamList = new ArrayList<>();
        //查询用户球队信息
        String userId = getSharedPreferencesUtil().getUserId();
        // The team request is made only when a user id is stored.
        if (!StringUtil.isEmpty(userId)) {
            requestUserTeamInfo(userId);
        }
    }

    /**
     * 查询用户球队信息
     *
     * @param userId 用户ID
     */
    private void requestUserTeamInfo(String userId) {
        TeamBussiness business = new TeamBussiness(this);
        // The key and request code 300 tag the request. onBusinessSucc does not check bCode, so
        // every success callback is parsed as a team list.
        business.setKey("getTeamList");
        business.setRequestCode(300);

        SearchTeamRequest msg = new SearchTeamRequest();
        msg.setMemberId(userId);
        business.setMessage(msg);
        business.startRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (popMyTeamList != null) {
            popMyTeamList.clear();
            popMyTeamList = null;
        }
        if (popJoinTeamList != null) {
            popJoinTeamList.clear();
            popJoinTeamList = null;
        }
        if (popViewUtil != null) {
            if (popViewUtil.isShowing()) {
                popViewUtil.dismiss();
            }
        }
    }

    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);
        // The raw response is parsed as a team list; the same raw text is saved unchanged below.
        TeamListResponse response = JSON.parseObject(String.valueOf(obj), TeamListResponse.class);
        List<TeamBean> teams = response.getData();
        // An empty or missing team list returns early, so previously stored team info, list and
        // leader flag stay as they were.
        if (teams == null || teams.size() == 0) return;

        //记录用户所有球队信息
        getSharedPreferencesUtil().saveUserTeamInfo(obj.toString());

        //设置当前球队ID
        String curTeamId = getSharedPreferencesUtil().getCurrentTeamId();
        // An existing selection is kept; only when none is stored does the first returned team
        // become current.
        if (StringUtil.isEmpty(curTeamId)) {
            getSharedPreferencesUtil().saveCurrentTeamId(teams.get(0).getId());
        }

        //保存用户球队列表信息
        org.json.JSONArray userTeams = new org.json.JSONArray();
        // Collects only the teams this user captains, in the same "id@@@name" form.
        org.json.JSONArray userLeaderTeams = new org.json.JSONArray();
        // Read again from preferences; the request was only sent with a non-empty id.
        String userId = getSharedPreferencesUtil().getUserId();
        // The leader state is true only while the user captains one of these teams.
        getSharedPreferencesUtil().saveLeaderState(false);

        // Each team is added to the full list; a team whose captain id equals the user id also
        // sets the leader flag and joins the captained list.
        for (TeamBean tb : teams) {
            userTeams.put(tb.getId() + "@@@" + tb.getName());
            if (userId.equals(tb.getCaptainId())) {
                getSharedPreferencesUtil().saveLeaderState(true);
                userLeaderTeams.put(tb.getId() + "@@@" + tb.getName());
            }
        }

        // Saved as a JSON array of strings, for example ["12@@@Lions","15@@@Hawks"], which click
        // and the create-team limit read back.
        getSharedPreferencesUtil().saveUserTeamList(userTeams.toString());
        getSharedPreferencesUtil().saveUserLeaderTeamList(userLeaderTeams.toString());
        // The team tab learns of a current team chosen here.
        if (StringUtil.isEmpty(curTeamId) && listener != null) listener.OnTeamChange(teams.get(0).getId());
    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        super.onBusinessFail(bCode, obj);
        // The failure payload's text is shown to the user directly.
        showMessage(obj.toString());
    }


    /**
     * 设置球队id改变监听
     * @param callback
     */
    public void setOnTeamChangeListener(OnChangeTeamListener callback) {
        // Replaces any earlier listener; only one callback is kept.
        this.listener = callback;
    }

    /**
     * Implemented by the host to react when the current team id changes.
     */
    public interface OnChangeTeamListener {
        public void OnTeamChange(String teamId);
    }

}
