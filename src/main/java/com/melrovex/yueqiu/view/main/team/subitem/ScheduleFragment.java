/*
 * Shows the match schedule of the currently selected team in a pull-to-refresh list, page by page,
 * and opens score entry for matches that qualify. onResume and the team-change callback from the
 * parent TeamFragment both send a request with code 300 through TeamBussiness. The reply arrives
 * in onBusinessSucc, which refills mData and refreshes the adapter built in initData. currTeamId,
 * pageIndex and totalPage are shared by the request, refresh, load-more and click paths.
 * teamLeaderIds, read once in initView, decides whether this user may enter scores.
 */
package com.melrovex.yueqiu.view.main.team.subitem;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.adapter.ScheduleTeamAdapter;
import com.melrovex.yueqiu.bean.request.UserMatchRequest;
import com.melrovex.yueqiu.bean.response.UserMatchResponse;
import com.melrovex.yueqiu.bean.response.data.UserMatchBean;
import com.melrovex.yueqiu.bussiness.team.TeamBussiness;
import com.melrovex.yueqiu.view.main.team.ScoreConfirmActivity;
import com.melrovex.yueqiu.view.main.team.TeamFragment;
import com.melrovex.yueqiu_api.base.BaseFragment;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.view.mycustomview.XListView;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 球队内赛程
 */
public class ScheduleFragment extends BaseFragment implements TeamFragment.OnChangeTeamListener, XListView.IXListViewListener {
    @ViewInject(R.id.ll_schedule_teamless)
    LinearLayout ll_schedule_teamless;
    @ViewInject(R.id.lv_schedule_result)
    XListView lv_schedule_result;
    private String userId;
    private String teamLeaderIds;
    private int pos = 0;
    /**
     * Starts at 1, only grows in onLoadMore and is never reset, so refreshes and team changes
     * request whatever page it currently holds.
     */
    private int pageIndex = 1;
    private int pageNum = 10;
    /**
     * Copied from each successful reply; onLoadMore compares it with pageIndex before asking for
     * another page.
     */
    private int totalPage;
    private String currTeamId;
    private ScheduleTeamAdapter adapter;
    private List<UserMatchBean> mData;

    @Override
    public void initIntentValue() {
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_team_schedule_layout, null);
    }

    @Override
    public void initView() {
        super.initView();
        userId = getSharedPreferencesUtil().getUserId();
        teamLeaderIds = getSharedPreferencesUtil().getUserLeaderTeamList();
    }

    @Override
    public void setListener() {
        ((TeamFragment) getParentFragment()).setOnTeamChangeListener(this);
        // Only pull-to-refresh is switched on; the list's own load-more gesture is off.
        lv_schedule_result.setPullLoadEnable(false);
        lv_schedule_result.setPullRefreshEnable(true);
        lv_schedule_result.setXListViewListener(this);
    }

    @OnItemClick(R.id.lv_schedule_result)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The code treats list position 1 as mData index 0, so a tap on position 3 reads
        // mData.get(2).
        pos = position - 1;
        UserMatchBean bean = mData.get(position - 1);

        // Score entry opens only for a match with a nonzero hasEnd and a status other than 2, and
        // only if the current team is an entry ("id@@@name") of the teams this user leads. A
        // status-1 match launched by this same user is excluded.
        if (bean.getHasEnd() != 0 && bean.getStatus() != 2 && SharedPreferencesUtil.hasTeam(teamLeaderIds, currTeamId)
                && !(bean.getStatus() == 1 && userId.equals(bean.getLaunchMemberId()))) {
            //录入比分
            Intent intent = new Intent(getActivity(), ScoreConfirmActivity.class);
            intent.putExtra("bean", bean);
            intent.putExtra("gameId", bean.getId());
            startActivity(intent);
        }
    }

    @Override
    public void initData() {
        mData = new ArrayList<>();
        adapter = new ScheduleTeamAdapter(mData, getActivity());
        lv_schedule_result.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The team id is re-read from preferences on every resume, so a team chosen elsewhere is
        // picked up. With no stored team nothing is requested and the list keeps its rows.
        currTeamId = getSharedPreferencesUtil().getCurrentTeamId();
        if (!StringUtil.isEmpty(currTeamId)) {
            requestTeamMatchList(currTeamId);
        }
    }

    /**
     * 请求球队的赛程
     *
     * @param teamId
     */
    private void requestTeamMatchList(String teamId) {
        showProgressDialog(false);
        TeamBussiness business = new TeamBussiness(this);
        business.setKey("getTeamMatchList");
        // Code 300 is the bCode that onBusinessSucc checks before parsing the reply.
        business.setRequestCode(300);

        UserMatchRequest msg = new UserMatchRequest();
        msg.setPageIndex(pageIndex);
        // The page size of 10 is sent as the rows-per-page count.
        msg.setPrePageNum(pageNum);
        msg.setTeamId(teamId);
        business.setMessage(msg);
        business.startRequest();
    }

    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);
        // Clearing happens before the code check, so every success empties the list, and an
        // arriving page replaces the shown rows instead of being appended to them.
        mData.clear();
        if (300 == bCode) {
            UserMatchResponse response = JSON.parseObject(String.valueOf(obj), UserMatchResponse.class);
            totalPage = response.getTotalPage();
            // A null or empty page hides the whole list view; a later non-empty reply makes it
            // visible again.
            if (response.getData() == null || response.getData().size() == 0) {
                lv_schedule_result.setVisibility(View.GONE);
            } else {
                lv_schedule_result.setVisibility(View.VISIBLE);
                mData.addAll(response.getData());
            }
        }
        adapter.notifyDataSetChanged();
        stopLoad(bCode);
    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        super.onBusinessFail(bCode, obj);
        // The failure object's text is shown to the user as the message.
        showMessage(obj.toString());
        stopLoad(bCode);
    }

    /**
     * bCode is ignored; both the refresh and the load-more indicators are stopped whichever
     * request ended.
     */
    private void stopLoad(int bCode) {
        lv_schedule_result.stopRefresh();
        lv_schedule_result.stopLoadMore();
    }

    @Override
    public void OnTeamChange(String curTeam) {
        // currTeamId follows the change, so refresh, load-more and the leader check use the new
        // team.
        currTeamId = curTeam;
        // Unlike onResume and onRefresh, this path sends the request without checking the new id
        // for emptiness.
        requestTeamMatchList(curTeam);
    }

    @Override
    public void onRefresh() {
        if (!StringUtil.isEmpty(currTeamId)) {
            requestTeamMatchList(currTeamId);
        }
    }

    @Override
    public void onLoadMore() {
        Logger.e("加载更多");
        // Example: totalPage 3 and pageIndex 1 request page 2; at pageIndex 3 the else branch only
        // stops the load indicator.
        if (totalPage > pageIndex && !StringUtil.isEmpty(currTeamId)) {
            pageIndex++;
            getSharedPreferencesUtil().getUserId();
            requestTeamMatchList(currTeamId);
        } else {
            stopLoad(302);
        }
    }

}
