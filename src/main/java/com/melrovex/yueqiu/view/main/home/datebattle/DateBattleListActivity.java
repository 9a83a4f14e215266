/*
 * Lists football challenges for the current city under pinned section headers, with open
 * challenges (status 0) first and answered ones after. initData sends one paged request (page 1,
 * ten per page) through BattleBussiness with code 300, and onBusinessSucc reorders the reply,
 * counts each group and builds the section indexer and adapter from those counts. The plus button
 * and row taps both check login and leader state: leaders reach the create-challenge dialog or the
 * detail screen, and others get a shared CommonDialog. That dialog's two button handlers branch on
 * comType, which each caller sets just before showing it.
 */
package com.melrovex.yueqiu.view.main.home.datebattle;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.adapter.DateBattleListAdapter;
import com.melrovex.yueqiu.bean.request.DateBattleListRequest;
import com.melrovex.yueqiu.bean.response.DateBattleListResponse;
import com.melrovex.yueqiu.bean.response.data.DateBattleBean;
import com.melrovex.yueqiu.bussiness.datebattle.BattleBussiness;
import com.melrovex.yueqiu.utils.customdialog.DateBattleDialog;
import com.melrovex.yueqiu.view.login.LoginActivity;
import com.melrovex.yueqiu.view.main.home.FootballGroundListActivity;
import com.melrovex.yueqiu.view.main.home.orderground.OrderGroundListActivity;
import com.melrovex.yueqiu.view.main.team.CreateTeamActivity;
import com.melrovex.yueqiu.view.mine.usercenter.UserContactSectionIndexer;
import com.melrovex.yueqiu.view.search.TeamSearchActivity;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;
import com.melrovex.yueqiu_api.view.dialog.CommonDialog;
import com.melrovex.yueqiu_api.view.sortindexablelistview.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_battlelist)
public class DateBattleListActivity extends BaseActivity {

    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;

    @ViewInject(R.id.lv_datebattle_result)
    PinnedHeaderListView mResult;

    private UserContactSectionIndexer mIndexer;
    private List<DateBattleBean> mData;
    /**
     * Header order must match how onBusinessSucc sorts rows and fills counts: index 0 holds
     * status-0 rows, index 1 all others.
     */
    private String[] sections = {"等待应战", "应战成功"};
    /**
     * Row count per header, the same length as sections, rebuilt on each successful load.
     */
    private int[] counts;

    /**
     * Page index and page size sent with the list request; requestDateBattleList reads both.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    private DateBattleListAdapter adapter;

    @Override
    public void initView() {
        super.initView();

        mCommontitle.setLeftImageVisable();
        mCommontitle.setCenterTextVisable();
        mCommontitle.setRightImageVisable();
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
        mCommontitle.setRightImageIcon(R.mipmap.common_right_plus);
        mCommontitle.setCenterTitleText("约战");

        // The dialogs are built here because setListener attaches their click handlers and needs
        // them to exist.
        datebattleDialog = new DateBattleDialog(this);
        commonDialog = new CommonDialog(this);
    }

    //设置控件组件的事件监听而处理过程
    @Override
    public void setListener() {
        super.setListener();

        mCommontitle.setLeftImageButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateBattleListActivity.this.onBackPressed();
            }
        });

        mCommontitle.setRightImageButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaders get the booking-choice dialog. Other users get the shared dialog, and
                // comType tells its buttons which case they are answering.
                if (isLogin()) {
                    // Leader state is read from stored preferences, so it reflects the last saved
                    // value rather than a fresh server check.
                    if (getSharedPreferencesUtil().isLeader()) {
                        datebattleDialog.show();
                    } else {
                        // comType is set before show so the shared dialog's buttons know this is
                        // the not-a-leader case.
                        comType = 1;
                        commonDialog.setTitleText("您还不是队长");
                        commonDialog.setLefButtonText("加入球队");
                        commonDialog.setRightButtonText("创建球队");
                        commonDialog.show();
                    }
                } else {
                    comType = 2;
                    commonDialog.setTitleText("您还没有登陆");
                    commonDialog.setLefButtonText("取消");
                    commonDialog.setRightButtonText("登陆");
                    commonDialog.show();
                }
            }
        });

        // Call-style creation starts from the ground list, tagged so that screen knows which
        // creation flow opened it.
        datebattleDialog.setCallClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                datebattleDialog.dismiss();

                Intent intent = new Intent(DateBattleListActivity.this, FootballGroundListActivity.class);
                intent.putExtra("from", "DateBattleCallCreateActivity");
                startActivity(intent);

            }
        });

        // Online creation starts from the bookable-ground list with its own tag.
        datebattleDialog.setOnLineClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                datebattleDialog.dismiss();

                Intent intent = new Intent(DateBattleListActivity.this, OrderGroundListActivity.class);
                intent.putExtra("from", "DateBattleOnLineCreateActivity");
                startActivity(intent);

            }
        });

        // Only comType 1 (not a leader) acts on the left button, by opening team search; for
        // comType 2 it is a cancel and only dismisses.
        commonDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();

                if (1 == comType) {
                    //加入球队
                    openActivity(TeamSearchActivity.class);
                }
            }
        });

        commonDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();

                // Creating a team stops at three: if the stored team list parses to three or more
                // entries, a message is shown and nothing opens. An empty stored list skips the
                // check, and any comType other than 1 opens login instead.
                if (1 == comType) {
                    //创建球队
                    String json = SharedPreferencesUtil.getInstance().getUserTeamList();
                    if (!StringUtil.isEmpty(json)) {
                        JSONArray ja = JSON.parseArray(json);
                        if (ja.size() >= 3) {
                            showMessage("      最多拥有三支球队      ");
                            return;
                        }
                    }
                    openActivity(CreateTeamActivity.class);
                } else {
                    //登陆
                    openActivity(LoginActivity.class);
                }
            }
        });

    }

    // 1: not a team leader, 2: not logged in
    private int comType = 0;
    /**
     * Created in initView and reused for every tap, with the handlers attached once in
     * setListener.
     */
    private DateBattleDialog datebattleDialog;
    private CommonDialog commonDialog;

    /**
     * position is used directly as an index into mData, the same list passed to the adapter.
     */
    @OnItemClick(R.id.lv_datebattle_result)
    public void itemClick(AdapterView<?> parent, View view, int position, long id) {

        if (isLogin()) {
            DateBattleBean battle = mData.get(position);
            // Leaders open any challenge tagged "DateBattleApplyActivity"; non-leaders may open
            // only answered ones (status not 0), tagged "Applyed", and get the not-a-leader dialog
            // for open ones.
            if (getSharedPreferencesUtil().isLeader()) {
                Intent intent = new Intent(this, DateBattleDetailActivity.class);
                intent.putExtra("datebattlebean", battle);
                intent.putExtra("from", "DateBattleApplyActivity");
                startActivity(intent);
            } else {
                if (battle.getStatus() != 0) {
                    Intent intent = new Intent(this, DateBattleDetailActivity.class);
                    intent.putExtra("from", "Applyed");
                    intent.putExtra("datebattlebean", battle);
                    startActivity(intent);
                } else {
                    comType = 1;
                    commonDialog.setTitleText("您还不是队长");
                    commonDialog.setLefButtonText("加入球队");
                    commonDialog.setRightButtonText("创建球队");
                    commonDialog.show();
                }
            }
        } else {
            comType = 2;
            commonDialog.setTitleText("您还没有登陆");
            commonDialog.setLefButtonText("取消");
            commonDialog.setRightButtonText("登陆");
            commonDialog.show();
        }
    }

    @Override
    public void initData() {
        super.initData();

        requestDateBattleList();
    }

    private void requestDateBattleList() {
        // The progress dialog is shown before the request so the screen shows loading while the
        // reply is pending.
        showProgressDialog(false).setText("正在加载约战列表");

        BattleBussiness dateBattleBussiness = new BattleBussiness(this);
        dateBattleBussiness.setKey("list");
        dateBattleBussiness.setRequestCode(300);
        DateBattleListRequest dateBattleListRequest = new DateBattleListRequest();
        // Only challenges for the currently selected city id are requested.
        dateBattleListRequest.setCityId(getSharedPreferencesUtil().getCurrentCityId());
        dateBattleListRequest.setPageIndex(pageNum);
        dateBattleListRequest.setPrePageNum(pageSize);
        dateBattleBussiness.setMessage(dateBattleListRequest);
        dateBattleBussiness.startRequest();

    }

    //事务请求处理完成回调
    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);
        // Only the list reply (code 300) is handled; other codes fall through to the base class.
        if (300 == bCode) {

            mData = new ArrayList<DateBattleBean>();
            // The reply object is turned into its string form and parsed by fastjson into the
            // response type.
            DateBattleListResponse dateBattleListResponse = JSON.parseObject(String.valueOf(obj), DateBattleListResponse.class);
            List<DateBattleBean> body = new ArrayList<DateBattleBean>();
            List<DateBattleBean> data = dateBattleListResponse.getData();
            // When the reply has no rows, nothing below runs and the list view keeps whatever
            // adapter it had.
            if (data != null && data.size() != 0) {

                // waiting battles first, then accepted ones
                for (int i = 0; i < 1; i++) {
                    for (DateBattleBean dbb : data) {
                        if (dbb.getStatus() == 0) {
                            body.add(dbb);
                        }
                    }
                    for (DateBattleBean dbb : data) {
                        if (dbb.getStatus() != 0) {
                            body.add(dbb);
                        }
                    }
                }
                List<DateBattleBean> tmp = new ArrayList<DateBattleBean>();
                for (DateBattleBean dbb : body) {
                    tmp.add(dbb);
                }
                mData.addAll(tmp);

                // For the example above counts becomes {2, 2}, which the indexer uses to place
                // each header before its group.
                counts = new int[sections.length];
                for (DateBattleBean battle : mData) {
                    if (battle.getStatus() == 0) {
                        counts[0] = counts[0] + 1;
                    } else {
                        counts[1] = counts[1] + 1;
                    }
                }
                mIndexer = new UserContactSectionIndexer(sections, counts);

                adapter = new DateBattleListAdapter(mIndexer, mData);
                mResult.setAdapter(adapter);
                // The adapter also serves as the scroll listener, so it must implement
                // AbsListView.OnScrollListener.
                mResult.setOnScrollListener(adapter);
                // The header view is inflated with the list as parent only for its layout params;
                // passing false keeps it from being attached as a child.
                mResult.setPinnedHeaderView(LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_pinnedheaderview, mResult, false));
                adapter.notifyDataSetChanged();
            }
        }

    }

    //事务请求处理失败回调
    @Override
    public void onBusinessFail(int bCode, Object obj) {
        super.onBusinessFail(bCode, obj);
        // The failure object is shown to the user as text through String.valueOf, so a null prints
        // as "null".
        showMessage(String.valueOf(obj));
    }

}
