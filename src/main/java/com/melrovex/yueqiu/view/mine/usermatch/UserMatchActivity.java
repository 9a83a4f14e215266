/*
 * Shows the signed-in member's matches in a pinned-header list that is loaded by one request.
 * initData creates mMatchs and sends the request, and onBusinessSucc appends the unfinished
 * matches and then the finished ones to mMatchs before building the adapter from the same two
 * lists. Tapping a row whose match type is 2 stores that match on a shared confirm dialog and
 * shows it. The dialog's right button works out which side is the opponent and opens the team info
 * screen with that team's id and name. setListener needs initView to have created the dialog
 * first, since it attaches the button listeners to it.
 */
package com.melrovex.yueqiu.view.mine.usermatch;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.adapter.UserMatchAdapter;
import com.melrovex.yueqiu.bean.request.MyMatchRequest;
import com.melrovex.yueqiu.bean.response.MyMatchResponse;
import com.melrovex.yueqiu.bean.response.data.UserMatchBean;
import com.melrovex.yueqiu.bussiness.team.TeamBussiness;
import com.melrovex.yueqiu.view.search.TeamInfoActivity;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;
import com.melrovex.yueqiu_api.view.dialog.CommonDialog;
import com.melrovex.yueqiu_api.view.sortindexablelistview.PinnedHeaderListView;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的比赛
 */
@ContentView(R.layout.activity_usermatchs)
public class UserMatchActivity extends BaseActivity {

    /**
     * Filled with unfinished then finished matches, the same order the two lists are passed to the
     * adapter; the click handler indexes it directly by row position.
     */
    private List<UserMatchBean> mMatchs;

    @ViewInject(R.id.ilv_usermatchs)
    PinnedHeaderListView mResults;

    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;

    private UserMatchAdapter adapter;

    /**
     * One dialog is reused for every row; the tapped match reaches the right button through the
     * dialog's extra data, not through a field.
     */
    private CommonDialog seeTeams;

    @Override
    public void initView() {
        super.initView();
        mCommontitle.setLeftImageVisable();
        mCommontitle.setCenterTextVisable();
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
        mCommontitle.setCenterTitleText("我的比赛");
        seeTeams = new CommonDialog(UserMatchActivity.this);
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
        mResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserMatchBean userMatchBean = mMatchs.get(position);
                // Only type-2 matches ask to view the opponent; taps on other rows do nothing.
                if(userMatchBean.getMatchType() == 2){
                    seeTeams.setTitleText("          是否查看对手?          ");
                    seeTeams.setLefButtonText("     否     ");
                    seeTeams.setRightButtonText("     是     ");
                    seeTeams.setExtraData1(userMatchBean);
                    Logger.e("clickpos===" + position);
                    seeTeams.show();
                }
            }
        });

        seeTeams.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seeTeams.dismiss();
            }
        });

        seeTeams.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seeTeams.dismiss();
                // Reads back the match stored when the row was tapped, so the button always acts
                // on the last row shown in the dialog.
                UserMatchBean bean = (UserMatchBean) seeTeams.getExtraData1();
                Intent i = new Intent(UserMatchActivity.this, TeamInfoActivity.class);
                // Read before the branch but used only when the match carries no opponent id.
                String teams = getSharedPreferencesUtil().getUserTeamList();
                if(bean.getOpponentTeamId() != null){
                    // The opponent id decides which side is sent: if it equals the from id, the
                    // from team is opened, otherwise the to team. Example: from A, to B, opponent
                    // A opens team A; opponent B opens team B.
                    if(bean.getOpponentTeamId().equals(bean.getFromTeamId())){
                        i.putExtra("teamId",bean.getFromTeamId());
                        i.putExtra("teamName",bean.getFromTeamName());
                    }else{
                        i.putExtra("teamId",bean.getToTeamId());
                        i.putExtra("teamName",bean.getToTeamName());
                    }
                }else{
                    // Without an opponent id, the opponent is whichever side is not in the user's
                    // stored team list, whose entries read "id@@@name" in a JSON array string. The
                    // from team is checked first.
                    if (SharedPreferencesUtil.hasTeam(teams, bean.getFromTeamId())) {
                        i.putExtra("teamId",bean.getToTeamId());
                        i.putExtra("teamName",bean.getToTeamName());
                    }else{
                        if (SharedPreferencesUtil.hasTeam(teams, bean.getToTeamId())) {
                            i.putExtra("teamId",bean.getFromTeamId());
                            i.putExtra("teamName",bean.getFromTeamName());
                        }else{
                            // Neither side is in the user's list, so no screen opens; the dialog
                            // has already been dismissed.
                            return;
                        }
                    }
                }
                // Reached only after one of the branches has set both teamId and teamName.
                startActivity(i);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        mMatchs = new ArrayList<UserMatchBean>();
        requestUserMatchList();
    }

    private void requestUserMatchList() {
        showProgressDialog(false);
        TeamBussiness teamBussiness = new TeamBussiness(UserMatchActivity.this);
        teamBussiness.setKey("getMyMatchList");
        teamBussiness.setRequestCode(300);
        MyMatchRequest request = new MyMatchRequest();
        request.setMemberId(getSharedPreferencesUtil().getUserId());
        teamBussiness.setMessage(request);
        teamBussiness.startRequest();
    }


    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);
        MyMatchResponse response = JSON.parseObject(String.valueOf(obj), MyMatchResponse.class);
        // A reply without data leaves the list empty and no adapter is set.
        if(response != null && response.getData() != null){
            // The list is appended to and never cleared, so every successful reply adds its
            // matches after any already held.
            mMatchs.addAll(response.getData().getUnFinishList());
            mMatchs.addAll(response.getData().getFinishList());
            adapter = new UserMatchAdapter(response.getData().getUnFinishList(),response.getData().getFinishList(),this);
            mResults.setAdapter(adapter);
            // The same adapter object also serves as the list's scroll listener.
            mResults.setOnScrollListener(adapter);
            // Inflated with the list as parent but not attached (false), so the header gets the
            // list's layout params without being added as a child.
            mResults.setPinnedHeaderView(LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_pinnedheaderview, mResults, false));
        }
    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        // A failure is only passed to the base class; the list stays as it was.
        super.onBusinessFail(bCode, obj);
    }
}
