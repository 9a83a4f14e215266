/*
 * Shows the user's current team and lets its captain change the team logo. Each resume, and each
 * team-change callback, requests the team by id under code 300. showTeam then fills the header,
 * the member list and the captain flag, or shows the no-team view instead. A logo change runs
 * through HomeActivity: a camera or album result goes to the system crop screen, and the cropped
 * bitmap is saved off the main thread. The saved file is uploaded under code 301, the returned
 * path is written to the team under code 302, and the team is then fetched again.
 */
package com.melrovex.yueqiu.view.main.team.subitem;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.adapter.PlayerTeamAdapter;
import com.melrovex.yueqiu.bean.request.TeamInfoRequest;
import com.melrovex.yueqiu.bean.request.UpdateTeamInfoRequest;
import com.melrovex.yueqiu.bean.request.UploadRequest;
import com.melrovex.yueqiu.bean.response.TeamInfoResponse;
import com.melrovex.yueqiu.bean.response.UploadResponse;
import com.melrovex.yueqiu.bean.response.data.TeamBean;
import com.melrovex.yueqiu.bean.response.data.TeamMemberBean;
import com.melrovex.yueqiu.bussiness.common.UploadBussiness;
import com.melrovex.yueqiu.bussiness.team.TeamBussiness;
import com.melrovex.yueqiu.utils.PictureUtil;
import com.melrovex.yueqiu.utils.customdialog.AddPhotoDialog;
import com.melrovex.yueqiu.view.main.HomeActivity;
import com.melrovex.yueqiu.view.main.team.TeamFragment;
import com.melrovex.yueqiu_api.base.BaseFragment;
import com.melrovex.yueqiu_api.manager.ThreadManager;
import com.melrovex.yueqiu_api.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的球队：当前球队的信息和球员列表；队长可踢人、更换队徽，球员可退出球队。
 * Photo results come back through HomeActivity (nested fragments don't get their own).
 */
public class MyTeamFragment extends BaseFragment implements TeamFragment.OnChangeTeamListener,
        PlayerTeamAdapter.OnTeamChangeListener, HomeActivity.OnActivityResultListener {
    // 相册选择图片标示
    private static final int SELECT_PIC = 402;
    // 拍照标示
    private static final int FROM_CAMERA = 403;
    // 图片剪切完成标示
    private static final int PHOTO_CUT_OK = 404;

    @ViewInject(R.id.ll_myteam_area)
    LinearLayout ll_myteam_area;
    @ViewInject(R.id.ll_myteam_teamless)
    LinearLayout ll_myteam_teamless;
    @ViewInject(R.id.iv_myteam_logo)
    ImageView iv_myteam_logo;
    @ViewInject(R.id.tv_myteam_name)
    TextView tv_myteam_name;
    @ViewInject(R.id.tv_myteam_info)
    TextView tv_myteam_info;
    @ViewInject(R.id.tv_myteam_intro)
    TextView tv_myteam_intro;
    @ViewInject(R.id.lv_myteam_players)
    ListView lv_myteam_players;

    /**
     * This is the adapter's own list. showTeam clears and refills it in place rather than
     * replacing it, so the adapter keeps seeing the same object.
     */
    private List<TeamMemberBean> mMembers;
    private PlayerTeamAdapter adapter;
    private AddPhotoDialog setImageDialog;
    /**
     * Holds the team last shown, or null. The logo update and the reload after it need its id.
     */
    private TeamBean teamBean;
    /**
     * True only when the saved user id equals the team's captainId; the logo click checks it
     * before showing the dialog.
     */
    private boolean leader;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_team_myteam_layout, null);
    }

    @Override
    public void initView() {
        super.initView();
        ((TeamFragment) getParentFragment()).setOnTeamChangeListener(this);
        ((HomeActivity) getActivity()).setOnResultCallBack(this);
        // setListener dereferences this dialog, so the dialog must be created before setListener
        // is called.
        setImageDialog = new AddPhotoDialog(getActivity());
    }

    @Override
    public void setListener() {
        setImageDialog.setCameraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImageDialog.dismiss();
                // The request is started through the activity, so code 403 reaches
                // OnActivityResult unchanged. With no output URI set, the camera returns only a
                // small thumbnail in the data extra.
                getActivity().startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), FROM_CAMERA);
            }
        });
        setImageDialog.setAlbumClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImageDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK);
                // Picks from the external media store, so the result is a content URI that is
                // handed straight to the crop screen.
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                getActivity().startActivityForResult(intent, SELECT_PIC);
            }
        });
    }

    @Override
    public void initData() {
        mMembers = new ArrayList<TeamMemberBean>();
        adapter = new PlayerTeamAdapter(mMembers, getActivity(), getImageLoader());
        adapter.setOnTeamChangeListener(this);
        lv_myteam_players.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The team is reloaded on every resume, so a team switched to or joined elsewhere shows up
        // when this tab comes back.
        requestTeamInfo(getSharedPreferencesUtil().getCurrentTeamId());
    }

    @OnClick(R.id.iv_myteam_logo)
    public void click(View v) {
        // 只有队长可以更换队徽
        if (leader) {
            setImageDialog.show();
        }
    }

    /**
     * Both team callbacks reload the team by the id they are given, not by the saved current team
     * id.
     */
    @Override
    public void OnTeamChange(String teamId) {
        requestTeamInfo(teamId);
    }

    @Override
    public void onTeamUpdate(String teamId) {
        requestTeamInfo(teamId);
    }

    /**
     * 查询球队信息；没有球队时显示提示
     */
    private void requestTeamInfo(String teamId) {
        // With no team id or no login, the view is cleared without any request, so a logged-out
        // user sees the no-team prompt.
        if (StringUtil.isEmpty(teamId) || !isLogin()) {
            showTeam(null);
            return;
        }
        TeamBussiness business = new TeamBussiness(this);
        business.setKey("getTeamById");
        // Code 300 routes the reply, in both onBusinessSucc and onBusinessFail, to showTeam.
        business.setRequestCode(300);
        TeamInfoRequest msg = new TeamInfoRequest();
        msg.setId(teamId);
        business.setMessage(msg);
        business.startRequest();
    }

    private void showTeam(TeamBean bean) {
        teamBean = bean;
        // The list is cleared before either branch, so members of a previous team never stay in
        // the list.
        mMembers.clear();
        if (bean == null) {
            leader = false;
            ll_myteam_area.setVisibility(View.GONE);
            ll_myteam_teamless.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            return;
        }
        ll_myteam_area.setVisibility(View.VISIBLE);
        ll_myteam_teamless.setVisibility(View.GONE);
        // equals is called on the saved user id, so a null captainId simply gives false.
        leader = getSharedPreferencesUtil().getUserId().equals(bean.getCaptainId());
        if (!StringUtil.isEmpty(bean.getTeamLogo())) {
            getImageLoader().displayCricleImage(bean.getTeamLogo(), iv_myteam_logo, R.mipmap.default_team);
        } else {
            iv_myteam_logo.setImageResource(R.mipmap.default_team);
        }
        tv_myteam_name.setText(bean.getName());
        // Example: a team with id 12 in area A with 8 members shows ID:12  A  8人.
        tv_myteam_info.setText("ID:" + bean.getId() + "  " + bean.getAreaName() + "  " + bean.getMemberCount() + "人");
        tv_myteam_intro.setText("球队宣言:" + bean.getIntroduction());
        // A team with no member list still shows its header, over an empty list.
        if (bean.getTeamMembers() != null) {
            mMembers.addAll(bean.getTeamMembers());
        }
        adapter.setLeader(leader);
        adapter.setTeamName(bean.getName());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void OnActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result of HomeActivity arrives here, including login and settings results. Results
        // that are not OK are ignored, and so are results that arrive once this fragment is no
        // longer attached.
        if (resultCode != Activity.RESULT_OK || !isAdded()) {
            return;
        }
        switch (requestCode) {
            case SELECT_PIC:
                cropPhoto(intent.getData());
                break;
            case FROM_CAMERA:
                // 取返回的缩略图先保存到文件，再进行剪裁
                if (intent != null && intent.getExtras() != null) {
                    // The thumbnail is written to a PNG file because the crop screen is given a
                    // URI, not a bitmap.
                    String path = PictureUtil.getInstance().saveBitmap(intent.getExtras().getParcelable("data"));
                    if (path != null) {
                        cropPhoto(Uri.fromFile(new File(path)));
                    }
                }
                break;
            case PHOTO_CUT_OK:
                if (intent != null && intent.getExtras() != null) {
                    // With return-data set, the crop screen puts the 200x200 result in the data
                    // extra as a bitmap.
                    final Bitmap bitmap = intent.getExtras().getParcelable("data");
                    // Saving and uploading run on the short pool, so the PNG write stays off the
                    // main thread; the upload reply then arrives with code 301.
                    ThreadManager.getShortPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            String path = PictureUtil.getInstance().saveBitmap(bitmap);
                            if (path != null) {
                                requestUploadPic(new File(path));
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    private void cropPhoto(Uri uri) {
        // The aspect of 1:1 and the 200x200 output give a square logo. return-data asks for the
        // bitmap in the result rather than in a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", "1");
        intent.putExtra("aspectY", "1");
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        // Started through the activity, like the other photo requests, so code 404 comes back to
        // OnActivityResult.
        getActivity().startActivityForResult(intent, PHOTO_CUT_OK);
    }

    private void requestUploadPic(File file) {
        UploadBussiness bussiness = new UploadBussiness(this);
        // Code 301 routes the upload reply to requestUpdateLogo.
        bussiness.setRequestCode(301);
        bussiness.setKey("uploadImage");
        UploadRequest msg = new UploadRequest();
        msg.setFile(file);
        bussiness.setMessage(msg);
        bussiness.startRequest();
    }

    /**
     * Relies on teamBean being non-null, which the 301 branch checks before calling this.
     */
    private void requestUpdateLogo(String teamLogo) {
        TeamBussiness business = new TeamBussiness(this);
        business.setKey("updateTeamInfo");
        business.setRequestCode(302);
        UpdateTeamInfoRequest msg = new UpdateTeamInfoRequest();
        msg.setId(teamBean.getId());
        msg.setTeamLogo(teamLogo);
        business.setMessage(msg);
        business.startRequest();
    }

    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);
        // A reply that arrives after the fragment is detached, or after its view is gone, is
        // dropped, because showTeam touches the views.
        if (!isAdded() || mView == null) {
            return;
        }
        if (300 == bCode) {
            // A null data in the response shows the no-team view.
            showTeam(JSON.parseObject(String.valueOf(obj), TeamInfoResponse.class).getData());
        } else if (301 == bCode) {
            String path = JSON.parseObject(String.valueOf(obj), UploadResponse.class).getData().getPath();
            // The logo is updated only while a team is shown and only when the upload returned a
            // path.
            if (teamBean != null && !StringUtil.isEmpty(path)) {
                requestUpdateLogo(path);
            }
        } else if (302 == bCode) {
            showMessage("队徽已更新");
            // The team is fetched again so the new logo comes from the server.
            requestTeamInfo(teamBean.getId());
        }
    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        super.onBusinessFail(bCode, obj);
        if (!isAdded()) {
            return;
        }
        if (300 == bCode) {
            // A failed team lookup hides the last team shown; the failure message is shown for any
            // request code.
            showTeam(null);
        }
        showMessage(obj.toString());
    }
}
