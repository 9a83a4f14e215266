/*
 * Shows the current team's albums in a pull-to-refresh grid and lets the user create new ones, and
 * it must sit inside a TeamFragment, which it registers with for team changes. onResume and team
 * changes store teamId and fetch the first page with request code 300. The reply refills mData,
 * which the adapter was given, and appends an empty AlbumBean as a trailing tile. Tapping that
 * tile opens the name dialog, whose confirm button sends a create request with code 301, and the
 * new album is put at the front. Both replies arrive in onBusinessSucc, which tells them apart by
 * code.
 */
package com.melrovex.yueqiu.view.main.team.subitem;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.adapter.AlbumTeamAdapter;
import com.melrovex.yueqiu.bean.request.CreateAlbumRequest;
import com.melrovex.yueqiu.bean.request.TeamAlbumRequest;
import com.melrovex.yueqiu.bean.response.AlbumCreateResponse;
import com.melrovex.yueqiu.bean.response.AlbumListResponse;
import com.melrovex.yueqiu.bean.response.data.AlbumBean;
import com.melrovex.yueqiu.bussiness.team.TeamBussiness;
import com.melrovex.yueqiu.utils.customdialog.CreateAlbumDialog;
import com.melrovex.yueqiu.view.main.team.PhotoTeamActivity;
import com.melrovex.yueqiu.view.main.team.TeamFragment;
import com.melrovex.yueqiu_api.base.BaseFragment;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 相册Fragment
 */

public class AlbumFragment extends BaseFragment implements TeamFragment.OnChangeTeamListener {

    @ViewInject(R.id.lv_album_result)
    PullToRefreshGridView lv_album_result;

    @ViewInject(R.id.ll_album_teamless)
    LinearLayout ll_album_teamless;


    /**
     * Neither paging value is changed anywhere here, so every list request asks for page 1 with 10
     * items, and pulling up does nothing.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private AlbumTeamAdapter adapter;
    private List<AlbumBean> mData;
    private String teamId;
    private CreateAlbumDialog dialog;


    @Override
    public void initIntentValue() {
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_team_album_layout, null);
    }

    @Override
    public void initView() {
        super.initView();

        // setListener attaches this dialog's button listeners, so it has to be created before that
        // runs.
        dialog = new CreateAlbumDialog(getActivity());
        // Only the pull-down header gets these labels: the first flag selects the start layout and
        // the second leaves out the end layout.
        ILoadingLayout startLabels = lv_album_result.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新");// 刷新时
        startLabels.setReleaseLabel("松开刷新");// 下来达到一定距离时，显示的提示

    }

    @Override
    public void setListener() {
        lv_album_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.e("position==" + position);
                // The last item is the empty placeholder appended in onBusinessSucc, so with 3
                // albums the grid holds 4 items and position 3 opens the create dialog instead of
                // an album.
                if (position == mData.size() - 1) {
                    dialog.show();
                } else {
                    Intent intent = new Intent(UIUtil.getContext(), PhotoTeamActivity.class);
                    intent.putExtra("albumbean", mData.get(position));
                    startActivity(intent);
                }
            }
        });

        dialog.setNoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setYesClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String albumName = dialog.getEditText().getText().toString();
                // On an empty name the dialog stays open so the user can retype. A valid name
                // closes it and uses the teamId stored by onResume or OnTeamChange.
                if (StringUtil.isEmpty(albumName)) {
                    showMessage("相册名称不能为空");
                } else {
                    dialog.dismiss();
                    requestCreateAlbum(albumName, teamId);
                }
            }
        });

        ((TeamFragment) getParentFragment()).setOnTeamChangeListener(this);

        lv_album_result.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

                // Reloads page 1 for the stored team, and the reply handlers end the refresh
                // indicator.
                if (!StringUtil.isEmpty(teamId)) {
                    requestMyAlbumList(teamId);
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            }
        });
    }

    @Override
    public void initData() {

        // The adapter is given this list, and the reply handlers change mData in place and then
        // call notifyDataSetChanged rather than passing a new list.
        mData = new ArrayList<>();
        adapter = new AlbumTeamAdapter(mData, getBitmapUtils());
        lv_album_result.setAdapter(adapter);

    }


    @Override
    public void onResume() {
        super.onResume();

        // The team id is reread on each resume and set on a team change, and the create request
        // uses this stored value.
        // With no current team, the grid is hidden, the no-team view is shown and nothing is
        // requested.
        this.teamId = getSharedPreferencesUtil().getCurrentTeamId();
        if (!StringUtil.isEmpty(teamId)) {
            ll_album_teamless.setVisibility(View.GONE);
            lv_album_result.setVisibility(View.VISIBLE);
            requestMyAlbumList(teamId);
        } else {
            ll_album_teamless.setVisibility(View.VISIBLE);
            lv_album_result.setVisibility(View.GONE);
        }
    }

    /**
     * 请求相册列表
     *
     * @param currentTeamId
     */
    private void requestMyAlbumList(String currentTeamId) {

        showProgressDialog(false).setText("更新相册列表");
        TeamBussiness business = new TeamBussiness(this);
        business.setKey("getAlbumList");
        // Code 300 is what onBusinessSucc matches to rebuild the grid from the reply.
        business.setRequestCode(300);
        TeamAlbumRequest msg = new TeamAlbumRequest();
        msg.setTeamId(currentTeamId);
        msg.setPageIndex(pageIndex);
        msg.setPageSize(pageSize);
        business.setMessage(msg);
        business.startRequest();
    }

    /**
     * 创建球队相册
     */
    private void requestCreateAlbum(String albumName, String teamId) {
        showProgressDialog(false).setText("正在创建相册");
        TeamBussiness business = new TeamBussiness(this);
        business.setKey("createTeamAlbum");
        // Code 301 sends the reply to the branch that puts the new album in front.
        business.setRequestCode(301);
        CreateAlbumRequest msg = new CreateAlbumRequest();
        msg.setTeamId(teamId);
        msg.setName(albumName);
        business.setMessage(msg);
        business.startRequest();
    }

    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);
        if (300 == bCode) {
            //清空适配器数据
            mData.clear();
            // The list is rebuilt from scratch on every reply, so a refresh never duplicates
            // albums.
            AlbumListResponse response = JSON.parseObject(String.valueOf(obj), AlbumListResponse.class);

            if (response.getData() != null && response.getData().size() != 0) {
                mData.addAll(response.getData());
            }

            // Both branches append the placeholder at the end. An empty reply yields a single
            // create tile, and 3 albums yield 4 items with the tile last.
            if (mData.size() == 0) {
                mData.add(new AlbumBean());
            } else {
                mData.add(mData.size(), new AlbumBean());
            }
            Logger.e("size===" + mData.size());

            adapter.notifyDataSetChanged();

        } else if (301 == bCode) {
            AlbumCreateResponse response = JSON.parseObject(String.valueOf(obj), AlbumCreateResponse.class);
            if (response != null) {
                if (response.getData() != null) {
                    // Inserting at index 0 keeps the placeholder tile last, which the item click
                    // handler depends on.
                    mData.add(0,response.getData());
                    adapter.notifyDataSetChanged();
                }
            }

        }

        // Ends the pull-down indicator for either reply code, including when the fetch was started
        // by onResume rather than by a pull.
        lv_album_result.onRefreshComplete();
    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        super.onBusinessFail(bCode, obj);
        // The failure object's text is shown as is, and the indicator is still ended so the grid
        // is not left refreshing.
        showMessage(obj.toString());
         lv_album_result.onRefreshComplete();
    }

    @Override
    public void OnTeamChange(String curTeamId) {
        // The new team id is kept for pull-down and album creation, and its list is loaded.
        this.teamId = curTeamId;
        requestMyAlbumList(curTeamId);
    }
}
