/*
 * Shows one team match's score screen in one of four forms, chosen from the match status and
 * whether the current user launched the match: entering a first score, waiting for the other side,
 * reviewing a pending score, or viewing a confirmed one. initIntentValue must run before initView
 * and initData, because both read the match bean and status it stores. Each action sends a
 * TeamBussiness request tagged with a request code. onBusinessSucc reacts to that same code by
 * handing the scores back to the calling screen with setResult and then closing.
 */
package com.melrovex.yueqiu.view.main.team;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.request.ConfirmMatchResultRequest;
import com.melrovex.yueqiu.bean.request.CreateMatchResultRequest;
import com.melrovex.yueqiu.bean.request.GameStateRequest;
import com.melrovex.yueqiu.bean.response.data.UserMatchBean;
import com.melrovex.yueqiu.bussiness.team.TeamBussiness;
import com.melrovex.yueqiu.utils.customdialog.ModifyScoreDialog;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.DateUtil;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;

/**
 * 功能描述：比分确认界面，包括创建比分，比分确认，比赛发起方查看比分和比分状态
 */
@ContentView(R.layout.activity_scoreconfirm)
public class ScoreConfirmActivity extends BaseActivity {

    private String gameId;
    private String userId;
    /**
     * The match passed in by the caller; every view decision and request id comes from it.
     */
    private UserMatchBean bean;
    /**
     * Copied from the bean and used only for the title; initData reads the status from the bean
     * again.
     */
    private int status;
    /**
     * Kept as a field rather than a local because onBusinessSucc reads this dialog's inputs for
     * request code 301, after the request returns.
     */
    private ModifyScoreDialog scoreConfirm;

    /**
     * 标题栏
     */
    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;

    /**
     * 创建比分布局
     */
    @ViewInject(R.id.ll_confirm_create)
    LinearLayout ll_confirm_create;

    /**
     * 相应比分确认
     */
    @ViewInject(R.id.ll_confirm_accept)
    LinearLayout ll_confirm_accept;

    /**
     * 拒绝
     */
    @ViewInject(R.id.tv_confirm_refuse)
    TextView tv_confirm_refuse;

    /**
     * 确认比分
     */
    @ViewInject(R.id.tv_confirm_accept)
    TextView tv_confirm_accept;

    /**
     * 创建比分时setText
     */
    @ViewInject(R.id.tv_confirm_creator_create)
    TextView tv_confirm_creator_create;

    /**
     * 相应比分确认时setText
     */
    @ViewInject(R.id.tv_confirm_creator_accept)
    TextView tv_confirm_creator_accept;

    /**
     * 比分确认
     */
    @ViewInject(R.id.ll_score_confirm_area)
    LinearLayout ll_score_confirm_area;

    /**
     * 发起比分确认
     */
    @ViewInject(R.id.tv_confirm_creator_ok)
    TextView tv_confirm_creator_ok;

    /**
     * 创建比分A队比分
     */
    @ViewInject(R.id.et_confirm_create_teama_score)
    EditText et_confirm_create_teama_score;

    /**
     * 创建比分B队比分
     */
    @ViewInject(R.id.et_confirm_create_teamb_score)
    EditText et_confirm_create_teamb_score;

    /**
     * 等待对方确认
     */
    @ViewInject(R.id.tv_confirm_wait)
    TextView tv_confirm_wait;

    /**
     * 比分显示
     */
    @ViewInject(R.id.tv_confirm_score)
    TextView tv_confirm_score;

    @Override
    public void initIntentValue() {
        super.initIntentValue();
        // The caller must put the match under "bean"; its status is read on the next line, so the
        // extra cannot be missing.
        bean = (UserMatchBean) getIntent().getSerializableExtra("bean");
        status = bean.getStatus();
        gameId = getIntent().getStringExtra("gameId");
        // initData compares this id with the match's launcher for statuses 1 and 3 by calling
        // equals on it, so it must be set whenever those branches run.
        userId = getSharedPreferencesUtil().getUserId();
    }

    @Override
    public void initView() {
        super.initView();
        mCommontitle.setLeftImageVisable();
        mCommontitle.setCenterTextVisable();
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
        // Status 0 means no score exists yet, so the screen is for proposing one; every other
        // status is titled as confirmation.
        if (status == 0) {
            mCommontitle.setCenterTitleText("发起比分");
        } else {
            mCommontitle.setCenterTitleText("比分确认");
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        mCommontitle.setLeftImageButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * One handler serves all three buttons and dispatches on the clicked view's id.
     */
    @OnClick({R.id.tv_confirm_creator_ok, R.id.tv_confirm_refuse, R.id.tv_confirm_accept})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm_creator_ok:
                // Both fields are read as raw text and sent as typed; the only check is that
                // neither is empty.
                String fromScore = et_confirm_create_teama_score.getText().toString();
                String toScore = et_confirm_create_teamb_score.getText().toString();
                if (StringUtil.isEmpty(fromScore) || StringUtil.isEmpty(toScore)) {
                    showMessage("比分不能为空");
                } else {
                    // Code 300 marks a first score entered on this page, so onBusinessSucc reads
                    // the returned values from these two fields.
                    createScore(300, fromScore, toScore);
                }
                break;
            case R.id.tv_confirm_refuse:
                // "Refuse" does not simply decline: it opens a dialog to propose a different
                // score. The left hint shows the from-team name and the right hint the to-team
                // name, matching the fromScore/toScore order sent to the server.
                scoreConfirm = new ModifyScoreDialog(this);
                scoreConfirm.getLeftEditText().setHint(bean.getFromTeamName());
                scoreConfirm.getRightEditText().setHint(bean.getToTeamName());
                scoreConfirm.setCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scoreConfirm.dismiss();
                    }
                });
                scoreConfirm.setOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String fromScore = scoreConfirm.getLeftEditText().getText().toString();
                        String toScore = scoreConfirm.getRightEditText().getText().toString();
                        if (StringUtil.isEmpty(fromScore) || StringUtil.isEmpty(toScore)) {
                            showMessage("比分不能为空");
                        } else {
                            // Code 301 reuses the same create endpoint but marks a
                            // counter-proposal. Dismissing only hides the dialog, so its fields
                            // still hold the values that onBusinessSucc reads for 301.
                            createScore(301, fromScore, toScore);
                            scoreConfirm.dismiss();
                        }
                    }
                });
                scoreConfirm.show();
                break;
            case R.id.tv_confirm_accept:
                //确认比分
                acceptScore();
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // This local shadows the field but holds the same value, taken from the bean.
        int status = bean.getStatus();
        String launchMemberId = bean.getLaunchMemberId();
        String sformatEx = "%s(%s)";
        String formatEx = "<font color=\"#000000\">%s</font>";
        String formatName = "<font color=\"#63B483\">%s</font>";
        DateUtil dateUtil = DateUtil.getInstance();
        // sformatEx joins the match date with its weekday in parentheses, as in "d(w)".
        String date = String.format(sformatEx, bean.getDate(), dateUtil.getDayOfWeek(bean.getDate()));
        String opTeamName, opCaptainName, myTeamName, myCaptainName;
        // Decides which side is "mine" and which is the opponent. For example, if opponentTeamId
        // equals fromTeamId, the user is on the to side, so the to team's name and captain become
        // "my" values.
        if (bean.getOpponentTeamId() != null && !bean.getOpponentTeamId().isEmpty()) {
            if (bean.getOpponentTeamId().equals(bean.getFromTeamId())) {
                opTeamName = bean.getFromTeamName();
                opCaptainName = bean.getFromCaptainName();
                myTeamName = bean.getToTeamName();
                myCaptainName = bean.getToCaptainName();
            } else {
                opTeamName = bean.getToTeamName();
                opCaptainName = bean.getToCaptainName();
                myTeamName = bean.getFromTeamName();
                myCaptainName = bean.getFromCaptainName();
            }
        } else {
            // Without an opponent id, membership is guessed from the stored team list, a JSON
            // array of "id@@@name" entries.
            String teamList = getSharedPreferencesUtil().getUserTeamList();
            // If the user belongs to the from team, the to team is the opponent; otherwise the
            // user is assumed to be on the to side. A user listed in both teams is placed on the
            // from side.
            if (SharedPreferencesUtil.hasTeam(teamList, bean.getFromTeamId())) {
                opTeamName = bean.getToTeamName();
                opCaptainName = bean.getToCaptainName();
                myTeamName = bean.getFromTeamName();
                myCaptainName = bean.getFromCaptainName();
            } else {
                opTeamName = bean.getFromTeamName();
                opCaptainName = bean.getFromCaptainName();
                myTeamName = bean.getToTeamName();
                myCaptainName = bean.getToCaptainName();
            }
        }
        // Status 0 shows only the create layout. The prompt names the opponent, the date and the
        // field, and the input hints follow the same from/to order as the request. Any status not
        // matched below, such as 3 for the launcher, leaves the layout at its defaults.
        if (status == 0) {
            ll_confirm_create.setVisibility(View.VISIBLE);
            ll_confirm_accept.setVisibility(View.GONE);
            tv_confirm_creator_create.setText(Html.fromHtml("<font color=\"#000000\">请您填写</font><font color=\"#63B483\">" + date + "</font><font color=\"#000000\">与</font><font color=\"#63B483\">" + opTeamName + "</font><font color=\"#000000\">在</font><font color=\"#63B483\">" + bean.getFootballName() + "</font><font color=\"#000000\">的约战比分</font>"));
            //比分
            et_confirm_create_teama_score.setHint(bean.getFromTeamName());
            et_confirm_create_teamb_score.setHint(bean.getToTeamName());
        } else if (1 == status && userId.equals(launchMemberId)) {//等待对方确认的 发起方视图
            ll_confirm_create.setVisibility(View.GONE);
            tv_confirm_refuse.setVisibility(View.GONE);
            ll_confirm_accept.setVisibility(View.VISIBLE);
            tv_confirm_wait.setVisibility(View.VISIBLE);
            tv_confirm_wait.setText("等待对方确认中");
            tv_confirm_creator_accept.setText(Html.fromHtml(String.format(formatName, myTeamName) + String.format(formatEx, "队长" + myCaptainName + "发起了") + String.format(formatName, date) + String.format(formatEx, "在") + String.format(formatName, bean.getFootballName()) + String.format(formatEx, "的约战比分:")));
            // Every view renders the score as from : to, in the same order the create request
            // used.
            tv_confirm_score.setText(Html.fromHtml("<font size=\"7\" color=\"#000000\">" + bean.getFromScore() + "</font>" + "<font  size=\"7\" color=\"#2B4F3A\"> : </font>" + "<font  size=\"7\" color=\"#000000\">" + bean.getToScore() + "</font>"));
        } else if (1 == status || (3 == status && !userId.equals(launchMemberId))) {//等待确认的 接受方视图
            ll_confirm_create.setVisibility(View.GONE);
            ll_confirm_accept.setVisibility(View.VISIBLE);
            tv_confirm_wait.setVisibility(View.GONE);
            tv_confirm_refuse.setVisibility(View.VISIBLE);
            tv_confirm_accept.setVisibility(View.VISIBLE);
            tv_confirm_creator_accept.setText(Html.fromHtml(String.format(formatName, opTeamName) + String.format(formatEx, "队长" + opCaptainName + "发起了") + String.format(formatName, date) + String.format(formatEx, "在") + String.format(formatName, bean.getFootballName()) + String.format(formatEx, "的约战比分:")));
            tv_confirm_score.setText(Html.fromHtml("<font size=\"7\" color=\"#000000\">" + bean.getFromScore() + "</font>" + "<font  size=\"7\" color=\"#2B4F3A\"> : </font>" + "<font  size=\"7\" color=\"#000000\">" + bean.getToScore() + "</font>"));
        } else if (2 == status) {//已确认比分
            ll_confirm_create.setVisibility(View.GONE);
            ll_confirm_accept.setVisibility(View.VISIBLE);
            tv_confirm_wait.setVisibility(View.VISIBLE);
            tv_confirm_refuse.setVisibility(View.GONE);
            tv_confirm_accept.setVisibility(View.GONE);
            tv_confirm_score.setText(Html.fromHtml("<font size=\"7\" color=\"#000000\">" + bean.getFromScore() + "</font>" + "<font  size=\"7\" color=\"#2B4F3A\"> : </font>" + "<font  size=\"7\" color=\"#000000\">" + bean.getToScore() + "</font>"));
            tv_confirm_wait.setText("比分已确认通过");
        }
    }

    /**
     * 按Id查询约战比赛
     */
    private void requestGameState(String gameId) {
        showProgressDialog(false);
        TeamBussiness business = new TeamBussiness(this);
        business.setKey("getTeamMatchById");
        business.setRequestCode(303);
        GameStateRequest msg = new GameStateRequest();
        msg.setId(gameId);
        business.setMessage(msg);//message内容
        business.startRequest();
    }

    /**
     * 创建约赛战比分
     */
    private void createScore(int requestCode, String teama, String teamb) {
        // The caller's request code is passed through unchanged so the success callback can tell a
        // first score (300) from a counter-proposal (301). Unlike requestGameState, no progress
        // dialog is shown.
        TeamBussiness business = new TeamBussiness(this);
        business.setKey("createTeamMatchResult");
        business.setRequestCode(requestCode);
        CreateMatchResultRequest msg = new CreateMatchResultRequest();
        msg.setId(bean.getId());
        msg.setFromScore(teama);
        msg.setToScore(teamb);
        business.setMessage(msg);//message内容
        business.startRequest();
    }

    /**
     * 确认约赛战比分
     */
    private void acceptScore() {
        TeamBussiness business = new TeamBussiness(this);
        business.setKey("comfirmTeamMatchResult");
        business.setRequestCode(302);
        ConfirmMatchResultRequest msg = new ConfirmMatchResultRequest();
        msg.setId(bean.getId());
        // Status 2 is the value initData treats as a confirmed score.
        msg.setStatus(2);
        business.setMessage(msg);//message内容
        business.startRequest();
    }

    /**
     * Results are matched by request code. For 300 the scores come from the page fields and for
     * 301 from the dialog; in both cases the teamA and teamB extras carry the from-team and
     * to-team scores. Code 302 returns OK with no data. Any other code is ignored here.
     */
    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);
        if (300 == bCode) {
            Intent intent = new Intent();
            String scoreTeama = et_confirm_create_teama_score.getText().toString();
            String scoreTeamb = et_confirm_create_teamb_score.getText().toString();
            intent.putExtra("teamA", scoreTeama);
            intent.putExtra("teamB", scoreTeamb);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (301 == bCode) {
            Intent intent = new Intent();
            String scoreTeama = scoreConfirm.getLeftEditText().getText().toString();
            String scoreTeamb = scoreConfirm.getRightEditText().getText().toString();
            intent.putExtra("teamA", scoreTeama);
            intent.putExtra("teamB", scoreTeamb);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (302 == bCode) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        super.onBusinessFail(bCode, obj);
        // Every failed request, whatever its code, shows obj's text, so obj must be non-null.
        showMessage(obj.toString());
    }
}
