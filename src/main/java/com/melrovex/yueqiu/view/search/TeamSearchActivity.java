/*
 * Searches the teams of the current city by keyword, team size band and area, and shows the
 * results in a pull-to-refresh list. initData builds the area choices from the cached city JSON,
 * sets up the adapter and sends the first request. After that, submitting or clearing the search
 * box, picking a filter or pulling down all go through requestSearchTeamList. That method builds
 * each request from the shared fields searchCondition, teamCount and areaId. The business
 * callbacks replace the whole list with each response and stop the list's refresh animation, while
 * the title bar's plus button checks login and the cached team list before opening team creation.
 */
package com.melrovex.yueqiu.view.search;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.adapter.TeamSearchAdapter;
import com.melrovex.yueqiu.bean.PopViewItemBean;
import com.melrovex.yueqiu.bean.request.SearchTeamRequest;
import com.melrovex.yueqiu.bean.response.TeamListResponse;
import com.melrovex.yueqiu.bean.response.data.CityAreaBean;
import com.melrovex.yueqiu.bean.response.data.CityBean;
import com.melrovex.yueqiu.bean.response.data.TeamBean;
import com.melrovex.yueqiu.bussiness.team.TeamBussiness;
import com.melrovex.yueqiu.utils.ExecutorUtil;
import com.melrovex.yueqiu.utils.PopViewUtil;
import com.melrovex.yueqiu.view.login.LoginActivity;
import com.melrovex.yueqiu.view.main.team.CreateTeamActivity;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.utils.UIUtil;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;
import com.melrovex.yueqiu_api.view.dialog.CommonDialog;
import com.melrovex.yueqiu_api.view.mycustomview.XListView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_team_search)
public class TeamSearchActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * What codes for mHandler: REFRESH stops the list's pull-down animation and LOADMORE stops its
     * pull-up animation.
     */
    private static final int REFRESH = 100;
    private static final int LOADMORE = 200;
    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;
    @ViewInject(R.id.lv_team_search_result)
    XListView mResult;
    @ViewInject(R.id.tv_teamsearch_team_count)
    TextView tv_teamsearch_team_count;

    @ViewInject(R.id.tv_teamsearch_area)
    TextView tv_teamsearch_area;
    private String areaId = "0"; // 0代表查询所有
    /**
     * The size popup sets this; it starts as "0", so until the user picks a band, requests include
     * peopleScale "0".
     */
    private String teamCount = "0"; // 0代表0-10人，以此类推 x代表查询所有

    private PopViewUtil popViewUtil;
    private List<PopViewItemBean> popTeamCountList;
    private List<PopViewItemBean> popTeamAreaList;
    private List<TeamBean> mData;
    private TeamSearchAdapter adapter;
    private InputMethodManager inputMethodManager;
    /**
     * Holds the latest non-empty text typed into the search box, so a delayed SearchTipThread can
     * tell whether its text is still current.
     */
    private String currentSearchTip;
    private CommonDialog dialog;
    /**
     * Holds the last submitted keyword, which filter changes and pull-to-refresh reuse; emptying
     * the search box sets it back to null.
     */
    private String searchCondition;

    /**
     * The no-argument Handler binds to the creating thread's looper, so handleMessage runs on the
     * UI thread, where the XListView may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH:
                    mResult.stopRefresh();
                    break;
                case LOADMORE:
                    mResult.stopLoadMore();
                    break;
            }
        }
    };


    @Override
    public void initView() {
        super.initView();
        mCommontitle.setLeftImageVisable();
        mCommontitle.setRightImageVisable();
        mCommontitle.setCenterEditTextVisable();
        mCommontitle.getTitleCenterEditText().setQueryHint("请输入球队名称/ID");

        inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // The search box starts expanded, but its focus is cleared so that entering the screen
        // does not put the cursor in it.
        mCommontitle.getTitleCenterEditText().setIconifiedByDefault(true);
        mCommontitle.getTitleCenterEditText().setIconified(false);
        mCommontitle.getTitleCenterEditText().clearFocus();
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
        mCommontitle.setRightImageIcon(R.mipmap.common_right_plus);
        popViewUtil = PopViewUtil.getInstance();
    }

    @Override
    public void setListener() {
        super.setListener();
        mCommontitle.setLeftImageButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mCommontitle.setRightImageButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With zero, one or two teams in the cached list, or with no cached list, the user
                // may create a team; with three or more, a one-button notice is shown instead.
                if (isLogin()) {
                    String json = SharedPreferencesUtil.getInstance().getUserTeamList();
                    if (!StringUtil.isEmpty(json)) {
                        JSONArray array = JSON.parseArray(json);
                        if (array.size() < 3) {
                            openActivity(CreateTeamActivity.class);
                        } else {
                            dialog = new CommonDialog(TeamSearchActivity.this);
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
                    } else {
                        openActivity(CreateTeamActivity.class);
                    }
                } else {
                    // Users who are not logged in get a two-button dialog, and only its right
                    // button leads to LoginActivity.
                    dialog = new CommonDialog(TeamSearchActivity.this);
                    dialog.setTitleText("您还没有登陆");
                    dialog.setLefButtonText("取消");
                    dialog.setRightButtonText("登陆");
                    dialog.setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            openActivity(LoginActivity.class);
                        }
                    });
                    dialog.setLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
        // 关闭searchView回调
        mCommontitle.getTitleCenterEditText().setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // 刷新列表
                requestSearchTeamList(300, null);
                return false;
            }
        });
        // 输入框监听回调
        mCommontitle.getTitleCenterEditText().setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // 隐藏软键盘
                searchCondition = query;
                hideSoftInput();
                requestSearchTeamList(301, query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change stores its text and schedules a delayed SearchTipThread. When
                // several changes come quickly, only the task whose text still equals
                // currentSearchTip posts a message.
                if (newText != null && newText.length() > 0) {
                    // 延迟检查输入是否仍为当前内容
                    currentSearchTip = newText;
                    ExecutorUtil.getInstance().schedule(new SearchTipThread(newText), 500);

                } else {
                    // 刷新列表
                    requestSearchTeamList(300, null);
                    // 控制置空请求条件
                    searchCondition = null;
                }
                return false;
            }
        });
        // xlistview点击item事件
        mResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Logger.e(mData.size() + "position===" + position);
                // XListView counts its pull-to-refresh header as row 0, so the data index is one
                // less than the clicked position. The header is not selectable and never comes here.
                TeamBean bean = mData.get(position - 1);
                // Only the team's id and name are handed to TeamInfoActivity as extras.
                Intent intent = new Intent(UIUtil.getContext(), TeamInfoActivity.class);
                intent.putExtra("teamId", bean.getId());
                intent.putExtra("teamName", bean.getName());
                startActivity(intent);
            }
        });
        // xlistview刷新加载设置
        mResult.setPullRefreshEnable(true);
        mResult.setPullLoadEnable(false);
        mResult.setXListViewListener(this);
    }


    /**
     * method desc：隐藏软键盘，并清除searchView的焦点
     */
    private void hideSoftInput() {
        // hideSoftInputFromWindow needs a window token from the focused view, so with no focused
        // view nothing is hidden and the search box keeps its focus.
        if (inputMethodManager != null) {
            View v = getCurrentFocus();
            if (v != null) {
                // 隐藏软键盘
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
                        0);
                // clear titleSearchView focus
                mCommontitle.getTitleCenterEditText().clearFocus();
            }
        }
    }

    /**
     * Despite its name, this is a Runnable run by ExecutorUtil. It compares the text it captured
     * with currentSearchTip at run time, not at the time it was scheduled.
     */
    class SearchTipThread implements Runnable {
        String newText;

        public SearchTipThread(String newText) {
            this.newText = newText;
        }

        @Override
        public void run() {
            if (newText != null && newText.equals(currentSearchTip)) {
                // The message has what code 1, and its obj is the typed text plus the suffix "
                // search tip".
                TeamSearchActivity.this.mHandler.sendMessage(TeamSearchActivity.this.mHandler.obtainMessage(1,
                        newText + " search tip"));
            }
        }
    }

    @OnClick({R.id.tv_teamsearch_team_count, R.id.tv_teamsearch_area})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_teamsearch_team_count:
                // The size list is cleared and rebuilt each time the popup opens, so it never
                // gathers duplicates. "x" stands for all sizes, and "0" to "3" are the bands that
                // teamCount sends.
                popTeamCountList.clear();
                popTeamCountList.add(new PopViewItemBean("所有规模", "x"));
                popTeamCountList.add(new PopViewItemBean("0-10人", "0"));
                popTeamCountList.add(new PopViewItemBean("11-20人", "1"));
                popTeamCountList.add(new PopViewItemBean("21-30人", "2"));
                popTeamCountList.add(new PopViewItemBean("30人以上", "3"));
                popViewUtil.getHomePopView(v, popTeamCountList).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        popViewUtil.dismiss();
                        tv_teamsearch_team_count.setText(popTeamCountList.get(position).getName());
                        teamCount = popTeamCountList.get(position).getValue();
                        // A new size band re-queries with the stored keyword. Code 301 skips the
                        // progress dialog.
                        requestSearchTeamList(301, searchCondition);
                    }
                });
                break;
            case R.id.tv_teamsearch_area:
                // The area list is built once in initData and reused each time this popup opens.
                // Picking an area re-queries with code 302.
                popViewUtil.getHomePopView(v, popTeamAreaList).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        popViewUtil.dismiss();
                        tv_teamsearch_area.setText(popTeamAreaList.get(position).getName());
                        areaId = popTeamAreaList.get(position).getValue();
                        requestSearchTeamList(302, searchCondition);
                    }
                });
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        popTeamCountList = new ArrayList<>();
        popTeamAreaList = new ArrayList<>();
        // If there is no cached city JSON, or the city has no areas, the popup offers only the
        // "全部区域" entry, whose value "0" means no area filter.
        String json = getSharedPreferencesUtil().getCurrentCityInfo();
        // 0 代表全部区域
        popTeamAreaList.add(new PopViewItemBean("全部区域", "0"));
        if (!StringUtil.isEmpty(json)) {
            CityBean cityBean = JSON.parseObject(json, CityBean.class);
            if (cityBean != null) {
                List<CityAreaBean> areas = cityBean.getAreaList();
                if (areas != null && areas.size() != 0) {
                    for (CityAreaBean cab : areas) {
                        popTeamAreaList.add(new PopViewItemBean(cab.getAreaName(), cab.getAreaId()));
                    }
                }
            }
        }

        // onBusinessSucc clears and refills this same list, then notifies the adapter.
        mData = new ArrayList<>();
        adapter = new TeamSearchAdapter(mData, getBitmapUtils(), this);
        mResult.setAdapter(adapter);
        // The first load uses code 300, so a progress dialog covers the screen until the first
        // response arrives.
        requestSearchTeamList(300, null);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus is requested on the title bar itself, so the search box is not the focused view
        // when the screen returns.
        mCommontitle.setFocusable(true);
        mCommontitle.setFocusableInTouchMode(true);
        mCommontitle.requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup helper comes from getInstance, so a popup still showing is dismissed here
        // before the activity's window goes away.
        if (popViewUtil != null && popViewUtil.isShowing()) {
            popViewUtil.dismiss();
        }
    }

    /**
     * Builds and sends the team list request. Only requestCode 300 shows the progress dialog, and
     * the code comes back as bCode in the callbacks. The keyword is sent only if non-empty, the
     * size only if not "x", and the area only if not "0". Example: keyword "abc", teamCount "1"
     * and areaId "0" send the city id, searchWord "abc" and peopleScale "1", with no area id.
     */
    private void requestSearchTeamList(int requestCode, String requestCondition) {
        if (requestCode == 300) {
            showProgressDialog(false);
        }
        // The keyboard is hidden on every request, including filter picks and refreshes started
        // without typing.
        hideSoftInput();
        TeamBussiness business = new TeamBussiness(this);
        business.setKey("getTeamList");
        business.setRequestCode(requestCode);
        SearchTeamRequest msg = new SearchTeamRequest();
        // 设置当前城市id
        msg.setCityId(getSharedPreferencesUtil().getCurrentCityId());
        if (!StringUtil.isEmpty(requestCondition)) {
            msg.setSearchWord(requestCondition);
        }
        // 如果是查询所有规模 "x" 为 不作为查询条件
        if (!"x".equals(teamCount)) {
            msg.setPeopleScale(teamCount);
        }
        // 如果是全部区域 0 为 不作为查询条件
        if (!"0".equals(areaId)) {
            msg.setAreaId(areaId);
        }
        business.setMessage(msg);
        business.startRequest();
    }

    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);
        // The response replaces the list rather than adding to it. A missing or empty data list
        // hides the XListView entirely, which also hides its pull-down header.
        TeamListResponse response = JSON.parseObject(String.valueOf(obj), TeamListResponse.class);
        mData.clear();
        if (response.getData() != null && response.getData().size() != 0) {
            mResult.setVisibility(View.VISIBLE);
            mData.addAll(response.getData());
        } else {
            mResult.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        stopLoad(bCode);

    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        super.onBusinessFail(bCode, obj);
        // On failure the list is hidden and the message from obj is shown. The animations are
        // still stopped so the header does not keep spinning.
        mResult.setVisibility(View.GONE);
        showMessage(obj.toString());
        stopLoad(bCode);
    }

    /**
     * Both animations are stopped whatever the code, because a response can end either a pull-down
     * or a plain request.
     */
    private void stopLoad(int bCode) {
        mResult.stopRefresh();
        mResult.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // Pull-down repeats the last keyword with the current filters. Code 301 keeps the progress
        // dialog away, since the refresh header already shows progress.
        requestSearchTeamList(301, searchCondition);
    }

    @Override
    public void onLoadMore() {

    }
}
