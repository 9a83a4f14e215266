/*
 * Lets the user pick starting players from a grid, arrange their avatars in a drag area, and save
 * that arrangement as the formation image. The caller supplies the formation through the intent;
 * its member details fill the grid in reverse order. The select button checks the starter count
 * and moves each checked player's avatar into the drag area. The submit button renders the area to
 * a PNG on a pool thread and uploads it under request 301. onBusinessSucc then chains request 302,
 * which stores the uploaded path on the formation and ends the screen with result 102.
 */
package com.melrovex.yueqiu.view.main.team;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.adapter.SelectPlayersAdapter;
import com.melrovex.yueqiu.bean.request.LockerRoomPlayerRequest;
import com.melrovex.yueqiu.bean.request.UpdateLockerTeamRequest;
import com.melrovex.yueqiu.bean.request.UploadRequest;
import com.melrovex.yueqiu.bean.response.LockerRoomPlayerResponse;
import com.melrovex.yueqiu.bean.response.UploadResponse;
import com.melrovex.yueqiu.bean.response.data.LockerRoomBean;
import com.melrovex.yueqiu.bean.response.data.LockerRoomPlayerBean;
import com.melrovex.yueqiu.bussiness.common.UploadBussiness;
import com.melrovex.yueqiu.bussiness.team.TeamBussiness;
import com.melrovex.yueqiu.utils.tagview.TagImageView;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.manager.ThreadManager;
import com.melrovex.yueqiu_api.utils.FileUtil;
import com.melrovex.yueqiu_api.utils.UIUtil;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@ContentView(R.layout.activity_changingroomdrag)
public class ChangingRoomDragActivity extends BaseActivity {
    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;
    @ViewInject(R.id.tv_changingroom_select)
    TextView tv_changingroom_select;
    @ViewInject(R.id.tv_changingroom_submit)
    TextView tv_changingroom_submit;
    @ViewInject(R.id.tiv_drag_area)
    TagImageView tiv_drag_area;
    @ViewInject(R.id.gv_lockerroom_players)
    GridView gv_lockerroom_players;
    @ViewInject(R.id.ll_changingroom_select_area)
    LinearLayout ll_changingroom_select_area;
    @ViewInject(R.id.ll_changingroom_submit_area)
    LinearLayout ll_changingroom_submit_area;
    private SelectPlayersAdapter adapter;
    /**
     * Created once in initData and passed to the grid adapter. After that it is only added to,
     * each time followed by notifyDataSetChanged.
     */
    private List<LockerRoomPlayerBean> mData;
    /**
     * Caller tag read from the intent. The value LockerRoomFragment hides the select button and
     * calls adapter.setFlag(false). The constant is on the left of each equals call, so a missing
     * extra (null) just selects the normal mode.
     */
    private String from = "";
    /**
     * The formation passed in by the caller. Its details fill the grid, and its formation id is
     * the target of updateFormation, so the submit path needs both it and its formation to be
     * non-null.
     */
    private LockerRoomBean lockerRoomBean;

    @Override
    public void initIntentValue() {
        super.initIntentValue();
        from = getIntent().getStringExtra("from");
        lockerRoomBean = (LockerRoomBean) getIntent().getSerializableExtra("lockerroombean");
    }

    @Override
    public void initView() {
        super.initView();
        mCommontitle.setLeftImageVisable();
        mCommontitle.setCenterTextVisable();
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
        mCommontitle.setCenterTitleText("已报名");
        gv_lockerroom_players.setVisibility(View.VISIBLE);
        if ("LockerRoomFragment".equals(from)) {
            tv_changingroom_select.setVisibility(View.GONE);
        }
        tiv_drag_area.setDrawingCacheEnabled(true);
        tiv_drag_area.setImageLoder(getImageLoader());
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
    }

    @OnClick({R.id.tv_changingroom_select, R.id.tv_changingroom_submit})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_changingroom_select:
                // Counts the checked players. Fewer than 5 or more than 15 is rejected with a
                // message: 4 is refused, 5 and 15 are accepted, 16 is refused.
                int selected = 0;
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).isCheck())
                        selected++;
                }
                if (selected < 5) {
                    showMessage("首发阵容必须大于5人");
                } else if (selected > 15) {
                    showMessage("首发阵容不能大于15人");
                } else {
                    ll_changingroom_select_area.setVisibility(View.GONE);
                    ll_changingroom_submit_area.setVisibility(View.VISIBLE);
                    mCommontitle.setCenterTitleText("确认首发");
                    // Only checked players get an avatar tag, in grid order, so the drag area
                    // shows exactly the players counted above. The select area is hidden, so this
                    // step cannot be repeated.
                    for (int i = 0; i < mData.size(); i++) {
                        LockerRoomPlayerBean pb = mData.get(i);
                        if (pb.isCheck())
                            tiv_drag_area.addMImageTag(pb.getMemberAvatar());
                    }
                }
                break;
            case R.id.tv_changingroom_submit:
                saveView();
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        mData = new ArrayList<LockerRoomPlayerBean>();
        adapter = new SelectPlayersAdapter(mData, getImageLoader());
        gv_lockerroom_players.setAdapter(adapter);
        if ("LockerRoomFragment".equals(from))
            adapter.setFlag(false);
        // Each detail is inserted at index 0, so the list is reversed before it is appended.
        // Details A, B, C appear in the grid as C, B, A.
        if (lockerRoomBean != null && lockerRoomBean.getFormation() != null) {
            List<LockerRoomPlayerBean> lstData = new ArrayList<LockerRoomPlayerBean>();
            for (LockerRoomPlayerBean lockerRoomPlayerBean : lockerRoomBean.getFormation().getDetails()) {
                lstData.add(0, lockerRoomPlayerBean);
            }
            mData.addAll(lstData);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * 保存图片到指定目录
     */
    private void saveView() {
        // The bitmap is the drag area's current size, and the area is drawn into it here on the
        // main thread. Only the file write and the upload start run on the short pool.
        final Bitmap bmp = Bitmap.createBitmap(tiv_drag_area.getWidth(), tiv_drag_area.getHeight(),
                Bitmap.Config.ARGB_8888);
        tiv_drag_area.draw(new Canvas(bmp));

        // The file is named after the second it was saved: fourteen digits followed by .png,
        // placed in FileUtil.getIconDir().
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = dateFormat.format(new Date());
        final String fileName = time + ".png";
        final File file = new File(FileUtil.getIconDir(), fileName);
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    // The quality value of 100 has no effect for PNG, which is lossless. The
                    // upload starts only when compress reports success. Any exception is printed,
                    // and the screen stays as it is.
                    boolean bitMapOk = bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                    if (bitMapOk) {
                        upLoadRoomImage(file);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Request code 300 fetches the member list of the formation roomId. Its reply is handled by
     * the first branch of onBusinessSucc.
     */
    private void requestLockerRoomPlayer(String roomId) {
        TeamBussiness bussiness = new TeamBussiness(this);
        bussiness.setRequestCode(300);
        bussiness.setKey("getFormationMemberList");
        LockerRoomPlayerRequest msg = new LockerRoomPlayerRequest();
        msg.setFormationId(roomId);
        bussiness.setMessage(msg);
        bussiness.startRequest();
    }

    private void upLoadRoomImage(File uploadFile) {
        // This method is called from the pool thread in saveView, so the progress dialog is posted
        // to the main thread. The upload request itself is started from the pool thread.
        UIUtil.runInMainThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(false).setText("正在更新阵容");
            }
        });
        UploadBussiness bussiness = new UploadBussiness(this);
        bussiness.setRequestCode(301);
        bussiness.setKey("uploadImage");
        UploadRequest msg = new UploadRequest();
        msg.setFile(uploadFile);
        bussiness.setMessage(msg);
        bussiness.startRequest();
    }

    /**
     * The second step of saving. Under request code 302, it sends the formation id together with
     * the image path that the upload returned.
     */
    private void updateLockerRoomInfo(String roomId, String filePath) {
        TeamBussiness bussiness = new TeamBussiness(this);
        bussiness.setRequestCode(302);
        bussiness.setKey("updateFormation");
        UpdateLockerTeamRequest msg = new UpdateLockerTeamRequest();
        msg.setId(roomId);
        msg.setImage(filePath);
        bussiness.setMessage(msg);
        bussiness.startRequest();
    }

    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);
        // The request codes form the save chain. A 301 reply (upload done) starts request 302, and
        // a 302 reply (formation updated) closes the screen.
        if (300 == bCode) {
            LockerRoomPlayerResponse response = JSON.parseObject(String.valueOf(obj), LockerRoomPlayerResponse.class);
            // A null or empty member list leaves the grid unchanged.
            if (response.getData() == null || response.getData().size() == 0)
                return;
            List<LockerRoomPlayerBean> lstData = new ArrayList<LockerRoomPlayerBean>();
            // Reversed in the same way as the formation details in initData, then appended after
            // any rows already shown.
            for (LockerRoomPlayerBean lockerRoomPlayerBean : response.getData()) {
                lstData.add(0, lockerRoomPlayerBean);
            }
            mData.addAll(lstData);
            adapter.notifyDataSetChanged();
        } else if (301 == bCode) {
            UploadResponse response = JSON.parseObject(String.valueOf(obj), UploadResponse.class);
            // The server-side path from the upload reply is sent, not the local file. The
            // formation id comes from the bean passed in the intent.
            String uploadPath = response.getData().getPath();
            updateLockerRoomInfo(lockerRoomBean.getFormation().getId(), uploadPath);
        } else if (302 == bCode) {
            showMessage("阵容已保存");
            // Result code 102 tells the calling screen that the lineup was saved.
            setResult(102);
            finish();
        }
    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        super.onBusinessFail(bCode, obj);
    }

}
