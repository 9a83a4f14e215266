/*
 * Shows the detail of one custom chat message passed in the starting Intent and lets the user act
 * on it. initView casts the message to the class matching its type and fills the matching layout
 * with escaped HTML text. For score messages it also asks the server for the match state, and the
 * reply under code 401 stores gameState and picks which score controls show. Clicks in click and
 * in the score dialog send TeamBussiness requests tagged with numeric codes, and onBusinessSucc
 * branches on those same numbers to show a result, close the screen or refresh the cached team
 * list. That cached team list in shared preferences is read to hide the join buttons for existing
 * members, and rewritten after an accepted join.
 */
package com.melrovex.yueqiu.view.mine.userletter;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.request.ConfirmMatchResultRequest;
import com.melrovex.yueqiu.bean.request.CreateMatchResultRequest;
import com.melrovex.yueqiu.bean.request.DealJoinTeamRequest;
import com.melrovex.yueqiu.bean.request.GameStateRequest;
import com.melrovex.yueqiu.bean.request.SearchTeamRequest;
import com.melrovex.yueqiu.bean.response.GameStateResponse;
import com.melrovex.yueqiu.bean.response.TeamListResponse;
import com.melrovex.yueqiu.bean.response.data.GameStateBean;
import com.melrovex.yueqiu.bean.response.data.TeamBean;
import com.melrovex.yueqiu.bean.response.data.TeamMemberBean;
import com.melrovex.yueqiu.bussiness.team.TeamBussiness;
import com.melrovex.yueqiu.message.RongCustomMessageContent;
import com.melrovex.yueqiu.utils.customdialog.ModifyScoreDialog;
import com.melrovex.yueqiu.view.mine.usermatch.UserMatchActivity;
import com.melrovex.yueqiu.view.mine.userorder.UserOrderDetailActivity;
import com.melrovex.yueqiu.view.search.PlayerInfoActivity;
import com.melrovex.yueqiu.view.search.TeamInfoActivity;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;

import java.util.List;

import org.json.JSONArray;

/**
 * The xUtils ContentView annotation supplies the layout, and each ViewInject field is filled from
 * it by id; initView uses these fields directly, so they must already be injected when it runs.
 */
@ContentView(R.layout.activity_usermessage)
public class UserMessageActivity extends BaseActivity {

    /**
     * Set up in initView with a back icon and centred title; setListener wires the left icon to
     * onBackPressed.
     */
    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;
    @ViewInject(R.id.tv_groupshopping_payfinished)
    TextView tv_groupshopping_payfinished;

    /**
     * Left score entry for the score-push flow; its hint becomes the launching team's name and its
     * text is sent as fromScore when the finish button is clicked.
     */
    @ViewInject(R.id.et_usermessage_teama_score)
    EditText et_usermessage_teama_score;
    /**
     * Right score entry; its hint becomes the accepting team's name and its text is sent as
     * toScore.
     */
    @ViewInject(R.id.et_usermessage_teamb_score)
    EditText et_usermessage_teamb_score;
    /**
     * Heading text; each message type sets it in initView, and for score messages the 401 reply
     * sets it instead.
     */
    @ViewInject(R.id.message_title_textview)
    TextView tv_message_title;

    /**
     * Only loaded for activity-announcement messages; setListener gives it a client that keeps
     * followed links inside this view.
     */
    @ViewInject(R.id.wv_webView)
    WebView wv_webView;

    /**
     * Opens the order detail or the match list depending on the message type, then closes this
     * screen; TeamPush messages without a captain id hide it.
     */
    @ViewInject(R.id.tv_usermessage_check)
    TextView tv_usermessage_check;
    /**
     * Offered to the side that did not launch the match while a score awaits confirmation; it
     * opens scoreDialog so a different score can be entered.
     */
    @ViewInject(R.id.tv_usermessage_refuse_score)
    TextView tv_usermessage_refuse_score;
    /**
     * Status line shown when this user launched the pending score or the score is already
     * confirmed; the 401 reply sets its text.
     */
    @ViewInject(R.id.tv_usermessage_refuse_wait)
    TextView tv_usermessage_refuse_wait;
    @ViewInject(R.id.tv_usermessage_accept_score)
    TextView tv_usermessage_accept_score;
    @ViewInject(R.id.tv_usermessage_create_score)
    TextView tv_usermessage_create_score;
    @ViewInject(R.id.tv_usermessage_score_confirm)
    TextView tv_usermessage_score_confirm;
    @ViewInject(R.id.tv_usermessage_score_result)
    TextView tv_usermessage_score_result;

    /**
     * The message being shown, read from the "message" Parcelable extra; initView dereferences it
     * with no null check, so the starting Intent must carry that extra, and every click branch
     * casts its mMessage field again by type.
     */
    private RongCustomMessageContent mMessageContent;
    @ViewInject(R.id.ll_usermessage_datebattle)
    LinearLayout ll_usermessage_datebattle;
    @ViewInject(R.id.ll_usermessage_datebattle_desc_textview)
    TextView ll_usermessage_datebattle_desc_textview;
    @ViewInject(R.id.ll_usermessage_postone)
    LinearLayout ll_usermessage_postone;

    /**
     * One layout shared by the join-request, recommend and invite message types; the four views
     * below it are reused with different meanings per type.
     */
    @ViewInject(R.id.ll_usermessage_join_team)
    LinearLayout ll_usermessage_join_team;
    @ViewInject(R.id.ll_usermessage_join_team_desc_textview)
    TextView ll_usermessage_join_team_desc_textview;
    /**
     * For join and recommend messages these views show the member avatar, name, id, position/age
     * and distance; for invites they show the team logo, name, id, average age and area.
     */
    @ViewInject(R.id.iv_search_team_icon)
    ImageView iv_search_team_icon;
    @ViewInject(R.id.tv_search_team_name)
    TextView tv_search_team_name;
    @ViewInject(R.id.tv_search_team_id)
    TextView tv_search_team_id;
    @ViewInject(R.id.tv_search_team_aver_age)
    TextView tv_search_team_aver_age;
    @ViewInject(R.id.tv_search_team_area)
    TextView tv_search_team_area;
    @ViewInject(R.id.tv_enjoin_team_detail)
    TextView tv_enjoin_team_detail;
    @ViewInject(R.id.tv_usermessage_refusejoin)
    TextView tv_usermessage_refusejoin;
    @ViewInject(R.id.tv_usermessage_acceptjoin)
    TextView tv_usermessage_acceptjoin;

    /**
     * Score entry section, made visible only when the 401 reply reports status 0 and hidden again
     * at status 2.
     */
    @ViewInject(R.id.ll_usermessage_score)
    LinearLayout ll_usermessage_score;
    /**
     * Score confirmation section holding the result text and the refuse/accept or waiting
     * controls, shown for status 1 and 2.
     */
    @ViewInject(R.id.ll_usermessage_apply_score)
    LinearLayout ll_usermessage_apply_score;

    /**
     * Built at the end of initView and given its listeners in setListener, so initView has to run
     * before setListener or those calls would hit a null field.
     */
    private ModifyScoreDialog scoreDialog;

    /**
     * Null until the 401 reply arrives; the dialog OK button and the accept-score button send
     * nothing while it is still null.
     */
    private GameStateBean gameState;

    /**
     * Current user's id from shared preferences, used to reload the team list after a join is
     * accepted.
     */
    private String userId;

    /**
     * Branches once on the message type, casts mMessage to the matching message class and fills
     * only that type's section; the cast is safe only because each type value comes with its own
     * message class.
     */
    @Override
    public void initView() {
        super.initView();

        mCommontitle.setLeftImageVisable();
        mCommontitle.setCenterTextVisable();
        mCommontitle.setCenterTitleText("消息详情");
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);

        // Any later read of mMessageContent in this class depends on this value being present.
        mMessageContent = getIntent().getParcelableExtra("message");

        userId = getSharedPreferencesUtil().getUserId();
        // The four order types share one layout and differ only in the trailing status text; each
        // value passes through htmlText before being placed inside the font markup.
        if (mMessageContent.mMessage.type == RongCustomMessageContent.MessageType.OrderBattlePay) {
            tv_message_title.setText("订单消息");
            ll_usermessage_datebattle.setVisibility(View.VISIBLE);
            RongCustomMessageContent.OrderMessage msg = (RongCustomMessageContent.OrderMessage) mMessageContent.mMessage;
            ll_usermessage_datebattle_desc_textview.setText(Html.fromHtml("您的订单<font color=\"#63B483\">" + htmlText(msg.orderId)
                    +"  [" + htmlText(msg.matchDate) + "  " + htmlText(msg.place) + "]</font>" + " 已收到应战方订场费!"));

        } else if (mMessageContent.mMessage.type == RongCustomMessageContent.MessageType.OrderPending) {
            tv_message_title.setText("订单消息");
            ll_usermessage_datebattle.setVisibility(View.VISIBLE);
            RongCustomMessageContent.OrderMessage msg = (RongCustomMessageContent.OrderMessage) mMessageContent.mMessage;
            ll_usermessage_datebattle_desc_textview.setText(Html.fromHtml("您的订单<font color=\"#63B483\">" + htmlText(msg.orderId)
                    +"  [" + htmlText(msg.matchDate) + "  " + htmlText(msg.place) +"]</font>" + " 还没有支付，请尽快支付"));
        } else if (mMessageContent.mMessage.type == RongCustomMessageContent.MessageType.OrderSuccess) {
            tv_message_title.setText("订单消息");
            ll_usermessage_datebattle.setVisibility(View.VISIBLE);
            RongCustomMessageContent.OrderMessage msg = (RongCustomMessageContent.OrderMessage) mMessageContent.mMessage;
            ll_usermessage_datebattle_desc_textview.setText(Html.fromHtml("您的订单<font color=\"#63B483\">" + htmlText(msg.orderId)
                    +"  [" + htmlText(msg.matchDate) + "  " + htmlText(msg.place) + "]</font>" + " 支付成功"));
        } else if (mMessageContent.mMessage.type == RongCustomMessageContent.MessageType.OrderChargeBack) {
            tv_message_title.setText("订单消息");
            ll_usermessage_datebattle.setVisibility(View.VISIBLE);
            RongCustomMessageContent.OrderMessage msg = (RongCustomMessageContent.OrderMessage) mMessageContent.mMessage;
            // The charge-back text leaves out the place and shows only the order id and match
            // date.
            ll_usermessage_datebattle_desc_textview.setText(Html.fromHtml("您的订单<font color=\"#63B483\">" + htmlText(msg.orderId)
                    +"  [" + htmlText(msg.matchDate) + "]</font>" + " 申请退款成功"));
        } else if (mMessageContent.mMessage.type == RongCustomMessageContent.MessageType.TeamPush) {
            tv_message_title.setText("比赛消息");
            ll_usermessage_datebattle.setVisibility(View.VISIBLE);
            RongCustomMessageContent.TeamMessage msg = (RongCustomMessageContent.TeamMessage) mMessageContent.mMessage;
            ll_usermessage_datebattle_desc_textview.setText(Html.fromHtml("您所在的<font color=\"#63B483\">" + htmlText(msg.teamName) +

            "</font>队在<font color=\"#63B483\">" + htmlText(msg.place) + "</font>发起了一场比赛，请去球队更衣室报名！"));
            // Without a captain id the check button is hidden, so click never reaches the TeamPush
            // branch for such a message.
            if (msg.fromTeamCaptainId == null) {
                tv_usermessage_check.setVisibility(View.GONE);
            }

        } else if (mMessageContent.mMessage.type == RongCustomMessageContent.MessageType.TeamBattlePush) {
            tv_message_title.setText("约战消息");
            ll_usermessage_datebattle.setVisibility(View.VISIBLE);
            RongCustomMessageContent.ChallengeMessage msg = (RongCustomMessageContent.ChallengeMessage) mMessageContent.mMessage;
            ll_usermessage_datebattle_desc_textview.setText(Html.fromHtml("您代表的<font color=\"#63B483\">" + htmlText(msg.teamName) +

                    "</font>在<font color=\"#63B483\">" + htmlText(msg.place) + "</font>发起了约战"));

        } else if (mMessageContent.mMessage.type == RongCustomMessageContent.MessageType.TeamBattleAnswerPush) {
            tv_message_title.setText("接受约战消息");
            ll_usermessage_datebattle.setVisibility(View.VISIBLE);
            RongCustomMessageContent.AcceptChallengeMessage msg = (RongCustomMessageContent.AcceptChallengeMessage) mMessageContent.mMessage;
            ll_usermessage_datebattle_desc_textview.setText(Html.fromHtml("<font color=\"#000000\">您代表的</font>" +
                    "<font color=\"#63B483\">" + htmlText(msg.teamName) +
                    "</font><font color=\"#000000\">发起的</font>" +
                    "<font color=\"#63B483\">" + htmlText(msg.matchDate) + "</font>" +
                    "在<font color=\"#63B483\">" + htmlText(msg.place) + "</font>的约战已成功应战!"));



        } else if (mMessageContent.mMessage.type == RongCustomMessageContent.MessageType.BattleScorePush) {
            // No title is set here; the title and the visible score section are chosen later by
            // the 401 reply, according to the match status.
            RongCustomMessageContent.ScoreMessage msg = (RongCustomMessageContent.ScoreMessage) mMessageContent.mMessage;
            tv_usermessage_create_score.setText(Html.fromHtml("<font color=\"#000000\">请您填写</font>" +
                    "<font color=\"#63B483\">" + htmlText(msg.matchDate) + "</font>" +
                    "<font color=\"#000000\">与</font>" +
                    "<font color=\"#63B483\">" + htmlText(msg.acceptTeamName) + "</font>" +
                    "<font color=\"#000000\">在</font>" +
                    "<font color=\"#63B483\">" + htmlText(msg.place) + "</font>" +
                    "<font color=\"#000000\">约战的比分</font>"));
            // The team names become hints only, so empty fields show which score belongs to which
            // team.
            et_usermessage_teama_score.setHint(msg.teamName);
            et_usermessage_teamb_score.setHint(msg.acceptTeamName);
            // The match id is turned into a string by concatenation, e.g. 57 becomes "57", before
            // being sent as the game id.
            requestGameState(401, "" + msg.matchId);
        } else if (mMessageContent.mMessage.type == RongCustomMessageContent.MessageType.BattleScoreValid) {
            RongCustomMessageContent.ConfirmScoreMessage msg = (RongCustomMessageContent.ConfirmScoreMessage) mMessageContent.mMessage;

            // Shows who uploaded the score and the score itself from the message, then asks for
            // the live match state so the 401 reply can adjust the controls.
            tv_usermessage_score_confirm.setText(Html.fromHtml("<font color=\"#63B483\">" + htmlText(msg.teamName) + "</font>" +
                    "<font color=\"#000000\">队长" + htmlText(msg.fromTeamCaptainName) + "上传了</font>" +
                    "</font><font color=\"#63B483\">" + htmlText(msg.matchDate) + htmlText(msg.place) + "</font>" +
                    "<font color=\"#000000\">的约战比分:</font>"));
            tv_usermessage_score_result.setText(Html.fromHtml("<font size=\"7\" color=\"#000000\">" + htmlText(msg.fromScore) + "</font>" +
                    "<font  size=\"7\" color=\"#2B4F3A\"> : </font>" +
                    "<font  size=\"7\" color=\"#000000\">" + htmlText(msg.toScore) + "</font>"));
            requestGameState(401, "" + msg.matchId);

        } else if (mMessageContent.mMessage.type == RongCustomMessageContent.MessageType.ActivityPush) {
            tv_message_title.setText("活动公告消息");
            ll_usermessage_postone.setVisibility(View.VISIBLE);
            RongCustomMessageContent.ActivityMessage msg = (RongCustomMessageContent.ActivityMessage) mMessageContent.mMessage;
            // The page address comes straight from the message; link handling is set later in
            // setListener.
            wv_webView.loadUrl(msg.url);

        } else if (mMessageContent.mMessage.type == RongCustomMessageContent.MessageType.JoinTeam) {
            tv_message_title.setText("申请入队消息");
            RongCustomMessageContent.RequestJoinTeamMessage msg = (RongCustomMessageContent.RequestJoinTeamMessage) mMessageContent.mMessage;

            // Starts false and is passed into isInUTeam, which returns it unchanged when no cached
            // team or member matches.
            boolean isInTeam = false;

            isInTeam = isInUTeam(msg, isInTeam);

            Logger.e("inteam==" + isInTeam);

            ll_usermessage_join_team.setVisibility(View.VISIBLE);
            // A member already in the team gets no refuse/accept buttons; otherwise both are
            // shown.
            if (isInTeam) {
                tv_usermessage_refusejoin.setVisibility(View.GONE);
                tv_usermessage_acceptjoin.setVisibility(View.GONE);
            } else {
                tv_usermessage_refusejoin.setVisibility(View.VISIBLE);
                tv_usermessage_acceptjoin.setVisibility(View.VISIBLE);
            }
            ll_usermessage_join_team_desc_textview.setText(Html.fromHtml("<font color=\"#63B483\">" +
                    htmlText(msg.memberName) +
                    "</font>" +
                    "<font color=\"#000000\">申请加入</font>" +
                    "</font>" +
                    "<font color=\"#63B483\">" +
                    htmlText(msg.teamName) + "</font>"));
            getImageLoader().displayImage(msg.memberAvatar, iv_search_team_icon, R.mipmap.app_icon);
            tv_search_team_name.setText(msg.memberName);
            tv_search_team_id.setText("ID:" + msg.memberId);
            // With an empty position only the age is shown after the slash, e.g. "/5" instead of
            // "forward/5".
            if (!StringUtil.isEmpty(msg.memberPlayPosition)) {
                tv_search_team_aver_age.setText(msg.memberPlayPosition + "/" + msg.memberPlayAge);
            } else {
                tv_search_team_aver_age.setText("/" + msg.memberPlayAge);
            }
            // A negative distance means no location yet; below 1000 it is shown in metres, e.g.
            // 850 gives " 850米", otherwise in whole kilometres.
            if (msg.distance < 0) {
                tv_search_team_area.setText("定位中");
            } else if (msg.distance < 1000) {
                tv_search_team_area.setText(String.format(" %d米", msg.distance));
            } else {
                // Integer division drops the remainder, so 2500 shows as " 2公里" and 1999 as "
                // 1公里".
                tv_search_team_area.setText(String.format(" %d公里", msg.distance / 1000));
            }
        } else if (mMessageContent.mMessage.type == RongCustomMessageContent.MessageType.RecommendTeam) {
            tv_message_title.setText("推荐入队消息");
            RongCustomMessageContent.RecommendJoinTeamMessage msg = (RongCustomMessageContent.RecommendJoinTeamMessage) mMessageContent.mMessage;

            ll_usermessage_join_team.setVisibility(View.VISIBLE);

            boolean isInTeam = false;

            // The same cached-team lookup used for join requests decides here whether the
            // recommended member already belongs to the team.
            isInTeam = isInUTeam(msg, isInTeam);

            Logger.e("inteam==" + isInTeam);

            ll_usermessage_join_team.setVisibility(View.VISIBLE);
            if (isInTeam) {
                tv_usermessage_refusejoin.setVisibility(View.GONE);
                tv_usermessage_acceptjoin.setVisibility(View.GONE);
            } else {
                tv_usermessage_refusejoin.setVisibility(View.VISIBLE);
                tv_usermessage_acceptjoin.setVisibility(View.VISIBLE);
            }

            ll_usermessage_join_team_desc_textview.setText(Html.fromHtml("<font color=\"#63B483\">" + htmlText(msg.recommendName) +
                    "</font><font color=\"#000000\">向您的球队</font></font><font color=\"#63B483\">" + htmlText(msg.teamName) + "</font></font><font color=\"#000000\">推荐了一个队友</font>"));
            getImageLoader().displayImage(msg.memberAvatar, iv_search_team_icon, R.mipmap.app_icon);
            tv_search_team_name.setText(msg.memberName);
            tv_search_team_id.setText("ID:" + msg.memberId);
            tv_search_team_aver_age.setText(msg.memberPlayPosition + "/" + msg.memberPlayAge);
            if (msg.distance < 0) {
                tv_search_team_area.setText("定位中");
            } else if (msg.distance < 1000) {
                tv_search_team_area.setText(String.format(" %d米", msg.distance));
            } else {
                tv_search_team_area.setText(String.format(" %d公里", msg.distance / 1000));
            }
        } else if (mMessageContent.mMessage.type == RongCustomMessageContent.MessageType.InviteTeam) {
            tv_message_title.setText("邀请入队消息");
            RongCustomMessageContent.InviteJoinTeamMessage msg = (RongCustomMessageContent.InviteJoinTeamMessage) mMessageContent.mMessage;

            ll_usermessage_join_team.setVisibility(View.VISIBLE);

            boolean isInTeam = false;

            isInTeam = isInUTeam(msg, isInTeam);

            Logger.e("inteam==" + isInTeam);

            ll_usermessage_join_team.setVisibility(View.VISIBLE);
            if (isInTeam) {
                tv_usermessage_refusejoin.setVisibility(View.GONE);
                tv_usermessage_acceptjoin.setVisibility(View.GONE);
            } else {
                tv_usermessage_refusejoin.setVisibility(View.VISIBLE);
                tv_usermessage_acceptjoin.setVisibility(View.VISIBLE);
            }
            ll_usermessage_join_team_desc_textview.setText(Html.fromHtml("<font color=\"#63B483\">" +
                    htmlText(msg.inviteName) + "</font><font color=\"#000000\">邀请您加入</font></font>" +
                    "<font color=\"#63B483\">" + htmlText(msg.teamName) + "</font>"));
            // Unlike the other two join types, an invite fills the shared views with the inviting
            // team's logo, name, id, average age and area.
            getImageLoader().displayImage(msg.teamLogo, iv_search_team_icon, R.mipmap.app_icon);
            tv_search_team_name.setText(msg.teamName);
            tv_search_team_id.setText("ID:" + msg.teamId);
            tv_search_team_aver_age.setText("平均年龄: " + msg.teamAge);
            tv_search_team_area.setText(" 球队区域: " + msg.teamArea);
        } else {
            // An unknown type sets only this title and makes no section visible.
            tv_message_title.setText("未知消息");
        }

        // Created after the type branches; setListener registers its buttons, and the refuse-score
        // click fills its hints before showing it.
        scoreDialog = new ModifyScoreDialog(this);
    }

    /**
     * String.valueOf turns null into "null" rather than throwing, and htmlEncode escapes markup,
     * so a value such as "<b>" becomes "&lt;b&gt;" and shows as plain text inside the
     * Html.fromHtml strings.
     */
    private static String htmlText(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    // Looks up the message's team in the cached team list and checks whether the member already belongs to it
    private boolean isInUTeam(RongCustomMessageContent.RequestJoinTeamMessage msg, boolean isInTeam) {
        // Reads the JSON that the 250 reply saves; with no saved JSON the passed-in flag is
        // returned as given.
        String json = getSharedPreferencesUtil().getUserTeamInfo();
        if (!StringUtil.isEmpty(json)) {
            TeamListResponse response = JSON.parseObject(json, TeamListResponse.class);
            List<TeamBean> teams = response.getData();
            // A null or empty team list skips the search entirely.
            if (teams != null && teams.size() != 0) {
                for (TeamBean tb : teams) {
                    Logger.e("teamid===" + tb.getId() + "teamName==" + tb.getName());
                    // Ids are compared as strings, so the numeric teamId is concatenated, e.g. 42
                    // becomes "42", before equals.
                    if (tb.getId().equals("" + msg.teamId)) {
                        List<TeamMemberBean> players = tb.getTeamMembers();
                        if (players != null && players.size() != 0) {
                            Logger.e("memeberid===" + msg.memberId);
                            for (TeamMemberBean tmb : players) {
                                Logger.e("playerid===" + tmb.getMemberId());
                                // The member id is compared as a string the same way; the first
                                // match sets the flag and stops the member loop.
                                if (tmb.getMemberId().equals("" + msg.memberId)) {
                                    isInTeam = true;
                                    break;
                                }
                            }

                        }

                        // Stops after the first team with a matching id, whether or not the member
                        // was found in it.
                        break;
                    }
                }
            }
        }
        return isInTeam;
    }

    /**
     * Registers the back action, both score-dialog buttons and the web view client; it uses
     * scoreDialog, so initView must have created it first.
     */
    @Override
    public void setListener() {
        super.setListener();
        mCommontitle.setLeftImageButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        scoreDialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreDialog.dismiss();
            }
        });
        // Dismisses the dialog before validating, so an empty-score warning shows with the dialog
        // already closed; valid input is sent as a new score under code 300, using gameState's id.
        scoreDialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreDialog.dismiss();
                String fromScore = scoreDialog.getLeftEditText().getText().toString();
                String toScore = scoreDialog.getRightEditText().getText().toString();
                if (StringUtil.isEmpty(fromScore) || StringUtil.isEmpty(toScore)) {
                    showMessage("比分不能为空");
                } else {
                    if (gameState != null) {
                        createScore(300, gameState.getId(), fromScore, toScore);
                    }
                }
            }
        });
        // Loading each followed link in this same view and returning true keeps navigation inside
        // the activity's WebView instead of handing the link to another app.
        wv_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * One handler for all annotated buttons; each case casts mMessageContent.mMessage again and
     * relies on the button only being visible for the message types it expects.
     */
    @OnClick({R.id.tv_groupshopping_payfinished,
            R.id.tv_usermessage_check,
            R.id.tv_usermessage_refuse_score,
            R.id.tv_usermessage_accept_score,
            R.id.tv_enjoin_team_detail,
            R.id.tv_usermessage_refusejoin,
            R.id.tv_usermessage_acceptjoin})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_groupshopping_payfinished:
                // Uses the match id carried in the score message rather than gameState, so this
                // works before the 401 reply arrives.
                RongCustomMessageContent.ScoreMessage scoreMessage= (RongCustomMessageContent.ScoreMessage) mMessageContent.mMessage;
                // Both fields are read as raw text and sent to createScore under code 300; a
                // success reply shows a message and closes the screen.
                String teamAScore =et_usermessage_teama_score.getText().toString();
                String teamBScore =et_usermessage_teamb_score.getText().toString();
                createScore(300, String.format("%d", scoreMessage.matchId), teamAScore, teamBScore);
                break;
            case R.id.tv_usermessage_check:
                // Each order type opens the order detail with the order id as a string extra; the
                // three team types open the match list without extras.
                if (mMessageContent.mMessage.type == RongCustomMessageContent.MessageType.OrderBattlePay) {
                    RongCustomMessageContent.OrderMessage msg = (RongCustomMessageContent.OrderMessage) mMessageContent.mMessage;

                    Intent intent = new Intent(this, UserOrderDetailActivity.class);

                    Logger.e("orderid===" + msg.orderId);

                    intent.putExtra("orderId", "" + msg.orderId);
                    startActivity(intent);

                } else if (mMessageContent.mMessage.type == RongCustomMessageContent.MessageType.OrderPending) {
                    RongCustomMessageContent.OrderMessage msg = (RongCustomMessageContent.OrderMessage) mMessageContent.mMessage;
                    Intent intent = new Intent(this, UserOrderDetailActivity.class);
                    intent.putExtra("orderId", "" + msg.orderId);
                    startActivity(intent);
                } else if (mMessageContent.mMessage.type == RongCustomMessageContent.MessageType.OrderSuccess) {
                    RongCustomMessageContent.OrderMessage msg = (RongCustomMessageContent.OrderMessage) mMessageContent.mMessage;
                    Intent intent = new Intent(this, UserOrderDetailActivity.class);
                    intent.putExtra("orderId", "" + msg.orderId);
                    startActivity(intent);
                } else if (mMessageContent.mMessage.type == RongCustomMessageContent.MessageType.OrderChargeBack) {
                    RongCustomMessageContent.OrderMessage msg = (RongCustomMessageContent.OrderMessage) mMessageContent.mMessage;
                    Intent intent = new Intent(this, UserOrderDetailActivity.class);
                    intent.putExtra("orderId", "" + msg.orderId);
                    startActivity(intent);
                } else if (mMessageContent.mMessage.type == RongCustomMessageContent.MessageType.TeamPush) {
                    RongCustomMessageContent.TeamMessage mMessage = (RongCustomMessageContent.TeamMessage) mMessageContent.mMessage;
                    Intent intent = new Intent(this, UserMatchActivity.class);
                    startActivity(intent);
                } else if (mMessageContent.mMessage.type == RongCustomMessageContent.MessageType.TeamBattlePush) {
                    RongCustomMessageContent.ChallengeMessage mMessage = (RongCustomMessageContent.ChallengeMessage) mMessageContent.mMessage;
                    Intent intent = new Intent(this, UserMatchActivity.class);
                    startActivity(intent);
                } else if (mMessageContent.mMessage.type == RongCustomMessageContent.MessageType.TeamBattleAnswerPush) {
                    RongCustomMessageContent.AcceptChallengeMessage mMessage = (RongCustomMessageContent.AcceptChallengeMessage) mMessageContent.mMessage;
                    Intent intent = new Intent(this, UserMatchActivity.class);
                    startActivity(intent);
                }
                // Runs for every type, including ones matched by no branch, so this button always
                // closes the screen.
                finish();
                break;
            // Refusing a score does not send a refusal; it opens scoreDialog with the team names
            // as hints so a counter score can be entered.
            case R.id.tv_usermessage_refuse_score:
                RongCustomMessageContent.ScoreMessage rmsg = (RongCustomMessageContent.ScoreMessage) mMessageContent.mMessage;
                scoreDialog.getLeftEditText().setHint(rmsg.teamName);
                scoreDialog.getRightEditText().setHint(rmsg.acceptTeamName);
                scoreDialog.show();
                break;

            // Sends confirmation status 2 for the loaded match under code 501; before the 401
            // reply arrives gameState is null and the click does nothing.
            case R.id.tv_usermessage_accept_score:
                if (gameState != null) {
                    dealGameScore(501, gameState.getId(), 2);
                }
                break;
            // Join and recommend messages open the member's player page with the id formatted as a
            // decimal string, and invites open the team page with its id and name.
            case R.id.tv_enjoin_team_detail:
                if (mMessageContent.mMessage.type == RongCustomMessageContent.MessageType.JoinTeam) {
                    RongCustomMessageContent.RequestJoinTeamMessage rqjmsg = (RongCustomMessageContent.RequestJoinTeamMessage) mMessageContent.mMessage;
                    Intent intentd = new Intent(this, PlayerInfoActivity.class);
                    intentd.putExtra("userId", String.format("%d", rqjmsg.memberId));
                    startActivity(intentd);
                } else if (mMessageContent.mMessage.type == RongCustomMessageContent.MessageType.RecommendTeam) {
                    RongCustomMessageContent.RecommendJoinTeamMessage rmmsg = (RongCustomMessageContent.RecommendJoinTeamMessage) mMessageContent.mMessage;
                    Intent intentd = new Intent(this, PlayerInfoActivity.class);
                    intentd.putExtra("userId", String.format("%d", rmmsg.memberId));
                    startActivity(intentd);
                } else if (mMessageContent.mMessage.type == RongCustomMessageContent.MessageType.InviteTeam) {
                    RongCustomMessageContent.InviteJoinTeamMessage ijtmsg = (RongCustomMessageContent.InviteJoinTeamMessage) mMessageContent.mMessage;
                    Intent intentd = new Intent(this, TeamInfoActivity.class);
                    intentd.putExtra("teamId", String.format("%d", ijtmsg.teamId));
                    intentd.putExtra("teamName", ijtmsg.teamName);
                    startActivity(intentd);
                }
                break;
            // Refusals send -1: a join request goes through agreeJoinTeam under code 600, and
            // recommend and invite go through memberRespond under 700 and 800.
            case R.id.tv_usermessage_refusejoin:
                if (mMessageContent.mMessage.type == RongCustomMessageContent.MessageType.JoinTeam) {
                    RongCustomMessageContent.RequestJoinTeamMessage msg = (RongCustomMessageContent.RequestJoinTeamMessage) mMessageContent.mMessage;
                    dealRequestRequest(600, msg.id, "" + msg.memberId, "" + msg.teamId, -1);
                } else if (mMessageContent.mMessage.type == RongCustomMessageContent.MessageType.RecommendTeam) {
                    RongCustomMessageContent.RecommendJoinTeamMessage msg = (RongCustomMessageContent.RecommendJoinTeamMessage) mMessageContent.mMessage;
                    dealRecommendRequest(700, msg.id, "" + msg.memberId, "" + msg.teamId, -1);
                } else if (mMessageContent.mMessage.type == RongCustomMessageContent.MessageType.InviteTeam) {
                    RongCustomMessageContent.InviteJoinTeamMessage msg = (RongCustomMessageContent.InviteJoinTeamMessage) mMessageContent.mMessage;
                    dealRecommendRequest(800, msg.id, "" + msg.memberId, "" + msg.teamId, -1);
                }
                break;
            // Acceptances send 1 under codes 601, 701 and 801, each paired with its refusal code;
            // any of them makes onBusinessSucc show the accepted message and reload the team list.
            case R.id.tv_usermessage_acceptjoin:
                if (mMessageContent.mMessage.type == RongCustomMessageContent.MessageType.JoinTeam) {
                    RongCustomMessageContent.RequestJoinTeamMessage msg = (RongCustomMessageContent.RequestJoinTeamMessage) mMessageContent.mMessage;
                    dealRequestRequest(601, msg.id, "" + msg.memberId, "" + msg.teamId, 1);
                } else if (mMessageContent.mMessage.type == RongCustomMessageContent.MessageType.RecommendTeam) {
                    RongCustomMessageContent.RecommendJoinTeamMessage msg = (RongCustomMessageContent.RecommendJoinTeamMessage) mMessageContent.mMessage;
                    dealRecommendRequest(701, msg.id, "" + msg.memberId, "" + msg.teamId, 1);
                } else if (mMessageContent.mMessage.type == RongCustomMessageContent.MessageType.InviteTeam) {
                    RongCustomMessageContent.InviteJoinTeamMessage msg = (RongCustomMessageContent.InviteJoinTeamMessage) mMessageContent.mMessage;
                    dealRecommendRequest(801, msg.id, "" + msg.memberId, "" + msg.teamId, 1);
                }
                break;

        }
    }

    /**
     * Adds nothing to the base class; all data loading starts from initView.
     */
    @Override
    public void initData() {
        super.initData();
    }


    /**
     * Asks for the match with the given id under getTeamMatchById; this is the only request here
     * that shows a progress dialog first.
     */
    private void requestGameState(int requestCode, String gameId) {
        showProgressDialog(false);
        TeamBussiness business = new TeamBussiness(this);
        business.setKey("getTeamMatchById");
        business.setRequestCode(requestCode);
        GameStateRequest msg = new GameStateRequest();
        msg.setId(gameId);
        business.setMessage(msg);
        business.startRequest();
    }

    /**
     * Uploads a score for the match id given, under createTeamMatchResult; both score strings are
     * sent as received.
     */
    private void createScore(int requestCode, String competitionId, String fromScore, String toScore) {
        TeamBussiness business = new TeamBussiness(this);
        business.setKey("createTeamMatchResult");
        business.setRequestCode(requestCode);
        CreateMatchResultRequest msg = new CreateMatchResultRequest();

        msg.setId(competitionId);
        msg.setFromScore(fromScore);
        msg.setToScore(toScore);
        business.setMessage(msg);
        business.startRequest();
    }

    /**
     * Sends a confirmation for the match under comfirmTeamMatchResult, with type as the status
     * value; the accept button passes 2.
     */
    private void dealGameScore(int requestCode, String gameId, int type) {
        TeamBussiness business = new TeamBussiness(this);
        business.setKey("comfirmTeamMatchResult");
        business.setRequestCode(requestCode);
        ConfirmMatchResultRequest msg = new ConfirmMatchResultRequest();
        msg.setId(gameId);
        msg.setStatus(type);
        business.setMessage(msg);
        business.startRequest();
    }

    /**
     * Answers a recommend or invite through memberRespond; the message id is set only when
     * non-null and non-empty, and agree is formatted as decimal text, e.g. -1 becomes "-1".
     */
    private void dealRecommendRequest(int requestCode, String id, String memberId, String teamId, int agree) {
        TeamBussiness business = new TeamBussiness(this);
        business.setKey("memberRespond");
        business.setRequestCode(requestCode);
        DealJoinTeamRequest msg = new DealJoinTeamRequest();

        if (id != null && !id.isEmpty()) {
            msg.setId(id);
        }
        msg.setMemberId(memberId);
        msg.setTeamId(teamId);
        msg.setAgree(String.format("%d", agree));
        business.setMessage(msg);
        business.startRequest();
    }

    /**
     * Answers a join request through agreeJoinTeam; as in the method above the id is optional, and
     * joinStat is sent as text, e.g. 1 becomes "1".
     */
    private void dealRequestRequest(int requestCode, String id, String memberId, String teamId, int joinStat) {
        TeamBussiness business = new TeamBussiness(this);
        business.setKey("agreeJoinTeam");
        business.setRequestCode(requestCode);
        DealJoinTeamRequest msg = new DealJoinTeamRequest();

        if (id != null && !id.isEmpty()) {
            msg.setId(id);
        }
        msg.setMemberId(memberId);
        msg.setTeamId(teamId);
        msg.setJoinStatus("" + joinStat);
        business.setMessage(msg);
        business.startRequest();
    }

    /**
     * Reloads the user's teams under fixed code 250 so the cached team data reflects a newly
     * accepted join.
     */
    private void requestUserTeamInfo(String userId) {
        TeamBussiness business = new TeamBussiness(this);
        business.setKey("getTeamList");
        business.setRequestCode(250);
        SearchTeamRequest msg = new SearchTeamRequest();
        msg.setMemberId(userId);
        business.setMessage(msg);
        business.startRequest();
    }

    /**
     * Branches on the request code each helper method set, so any new request needs its own code
     * here.
     */
    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);
        // The three refusal codes only show a toast; the screen stays open.
        if (600 == bCode || 700 == bCode || 800 == bCode) {
            showMessage("已拒绝");
        } else if (601 == bCode || 701 == bCode || 801 == bCode) {
            showMessage("已同意");
            // After an accepted join the team list is reloaded, and the 250 branch below rewrites
            // the cached data.
            requestUserTeamInfo(userId);

        } else if (401 == bCode) {
            // The reply object is turned into a string and parsed, and its data replaces gameState
            // for the score buttons.
            GameStateResponse response = JSON.parseObject(String.valueOf(obj), GameStateResponse.class);
            gameState = response.getData();
            String userId = getSharedPreferencesUtil().getUserId();
            // The match status picks the layout: 0 asks for a score, 1 waits for confirmation with
            // controls depending on who launched the score, and 2 shows a confirmed score; any
            // other value changes nothing.
            int status = gameState.getStatus();
            String launchMemberId = gameState.getLaunchMemberId();
            // No score uploaded yet: the entry section is shown and the confirmation section
            // hidden.
            if (status == 0) {
                tv_message_title.setText("发起比分");
                ll_usermessage_score.setVisibility(View.VISIBLE);
                ll_usermessage_apply_score.setVisibility(View.GONE);
            } else if (1 == status && userId.equals(launchMemberId)) {
                tv_message_title.setText("确认比分");
                tv_usermessage_refuse_score.setVisibility(View.GONE);
                tv_usermessage_accept_score.setVisibility(View.GONE);
                tv_usermessage_refuse_wait.setVisibility(View.VISIBLE);
                ll_usermessage_apply_score.setVisibility(View.VISIBLE);
                RongCustomMessageContent.ScoreMessage mMessage = (RongCustomMessageContent.ScoreMessage) mMessageContent.mMessage;
                tv_usermessage_score_result.setText(Html.fromHtml("<font size=\"7\" color=\"#000000\">" + htmlText(gameState.getFromScore()) + "</font>" +
                        "<font  size=\"7\" color=\"#2B4F3A\"> : </font>" +
                        "<font  size=\"7\" color=\"#000000\">" + htmlText(gameState.getToScore()) + "</font>"));
                tv_usermessage_refuse_wait.setText("等待对方确认");
            } else if (1 == status && !userId.equals(launchMemberId)) {
                tv_message_title.setText("确认比分");
                tv_usermessage_score_result.setText(gameState.getFromScore() + ":" + gameState.getToScore());
                ll_usermessage_apply_score.setVisibility(View.VISIBLE);
                tv_usermessage_refuse_wait.setVisibility(View.GONE);
                tv_usermessage_refuse_score.setVisibility(View.VISIBLE);
                tv_usermessage_accept_score.setVisibility(View.VISIBLE);
            } else if (2 == status) {
                tv_message_title.setText("确认比分");
                ll_usermessage_score.setVisibility(View.GONE);
                ll_usermessage_apply_score.setVisibility(View.VISIBLE);
                tv_usermessage_refuse_wait.setVisibility(View.VISIBLE);
                tv_usermessage_score_result.setText(gameState.getFromScore() + ":" + gameState.getToScore());
                tv_usermessage_refuse_score.setVisibility(View.GONE);
                tv_usermessage_accept_score.setVisibility(View.GONE);
                tv_usermessage_refuse_wait.setText("比分已确认");
            }
        } else if (300 == bCode) {
            showMessage("比分已创建等待对方确认");
            finish();
        } else if (501 == bCode) {
            showMessage("比分已确认");
            finish();
        } else if (502 == bCode) {

        } else if (250 == bCode) {
            // The reply is parsed as a team list; if it holds no teams nothing is saved and the
            // previous cache stays.
            TeamListResponse response = JSON.parseObject(String.valueOf(obj), TeamListResponse.class);
            List<TeamBean> teams = response.getData();
            if (teams != null && teams.size() != 0) {
                // The raw reply text is stored as the user team info that isInUTeam parses on a
                // later message.
                getSharedPreferencesUtil().saveUserTeamInfo(obj.toString());
                // The first team in the reply becomes the current team.
                getSharedPreferencesUtil().saveCurrentTeamId(teams.get(0).getId());
                JSONArray userTeams = new JSONArray();
                JSONArray userLeaderTeams = new JSONArray();
                String userId = getSharedPreferencesUtil().getUserId();
                // The leader flag is reset to false first, then set to true if any team's captain
                // id equals the user's id, so it never keeps a stale true.
                getSharedPreferencesUtil().saveLeaderState(false);
                for (TeamBean tb : teams) {
                    // Each entry joins id and name with "@@@", e.g. team 12 named Lions becomes
                    // "12@@@Lions"; captain teams also go into the leader list.
                    userTeams.put(tb.getId() + "@@@" + tb.getName());
                    if (userId.equals(tb.getCaptainId())) {
                        getSharedPreferencesUtil().saveLeaderState(true);
                        userLeaderTeams.put(tb.getId() + "@@@" + tb.getName());
                    }
                }
                getSharedPreferencesUtil().saveUserTeamList(userTeams.toString());
                getSharedPreferencesUtil().saveUserLeaderTeamList(userLeaderTeams.toString());
            }
        }
    }

    /**
     * Every failed request, whatever its code, shows the reply object's text as a message and
     * leaves the screen open.
     */
    @Override
    public void onBusinessFail(int bCode, Object obj) {
        super.onBusinessFail(bCode, obj);

        showMessage(obj.toString());
    }
}
