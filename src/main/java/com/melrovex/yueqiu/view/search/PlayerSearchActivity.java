/*
 * Searches players by name or ID and by position, playing-years and distance filters, and shows
 * the results in a pull-to-refresh list. Search-box events, filter pop-up picks and
 * pull-to-refresh all go through requestPlayerList, which builds a SearchPlayerRequest from the
 * current keyword and the three filter fields. The business layer calls back onBusinessSucc or
 * onBusinessFail, which replace the contents of mData and stop the list's refresh indicator.
 * Typing is debounced with a scheduled executor, which onDestroy shuts down. Tapping a row opens
 * that player's details, and the title bar's right icon opens a map with the current results.
 */
package com.melrovex.yueqiu.view.search;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.SDKInitializer;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.adapter.PlayerSearchAdapter;
import com.melrovex.yueqiu.bean.PopViewItemBean;
import com.melrovex.yueqiu.bean.request.SearchPlayerRequest;
import com.melrovex.yueqiu.bean.response.PlayerListResponse;
import com.melrovex.yueqiu.bean.response.data.MemberBean;
import com.melrovex.yueqiu.bussiness.user.UserBusiness;
import com.melrovex.yueqiu.utils.PopViewUtil;
import com.melrovex.yueqiu.view.map.AMapActivity;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;
import com.melrovex.yueqiu_api.view.mycustomview.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

@ContentView(R.layout.activity_player_search)
public class PlayerSearchActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Message code the handler answers by ending the list's pull-to-refresh animation.
     */
    private final static int REFRESH = 100;
    /**
     * Message code the handler answers by ending the list's load-more footer animation.
     */
    private final static int LOADMORE = 200;

    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;
    private InputMethodManager inputMethodManager;

    @ViewInject(R.id.lv_team_search_result)
    XListView mResult;

    @ViewInject(R.id.tv_search_player_position)
    TextView tv_search_player_position;
    @ViewInject(R.id.tv_search_player_age)
    TextView tv_search_player_age;
    @ViewInject(R.id.tv_search_player_distance)
    TextView tv_search_player_distance;

    private PopViewUtil popViewUtil;
    private List<PopViewItemBean> popList;
    /**
     * Holds "0" for no filter, otherwise the value of the item picked in the position pop-up;
     * requestPlayerList leaves the field out of the request while it is "0".
     */
    private String positionId = "0";//选择的位置
    /**
     * Holds "0" for no filter, otherwise the value of the playing-years item picked; any value
     * other than "0" is sent as the play-age field.
     */
    private String playAge = "0";//选择的年龄段
    /**
     * Holds "0" for no filter, otherwise the value of the distance item picked; any value other
     * than "0" is sent as the distance field.
     */
    private String distanceId = "0";//选择的距离

    private PlayerSearchAdapter adapter;
    /**
     * Backing list of the adapter, created in initData; it is cleared and refilled in place so the
     * adapter keeps the same list reference.
     */
    private List<MemberBean> mData;
    private List<MemberBean> temList;//临时

    /**
     * Last submitted keyword, reused by refresh and by filter picks so that a filter change keeps
     * the name search; set to null when the box is emptied.
     */
    private String searchCondition;//当前选择的搜索条件

    /**
     * Latest non-empty text typed; a delayed SearchTipThread acts only if its text still equals
     * this value.
     */
    private String currentSearchTip;  //用来判断是否显示哪个搜索提示

    /**
     * Runs the delayed search-tip checks; shutdownNow in onDestroy drops any that are still
     * pending.
     */
    private ScheduledExecutorService scheduledExecutor = Executors.newScheduledThreadPool(10);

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
                default:
                    break;
            }
        }
    };

    @Override
    public void initView() {
        // Initializes the Baidu map SDK with the application context before the base view setup;
        // the right title icon later opens a map screen.
        SDKInitializer.initialize(getApplicationContext());
        super.initView();
        mCommontitle.setLeftImageVisable();
        mCommontitle.setRightImageVisable();
        mCommontitle.setCenterEditTextVisable();
        mCommontitle.getTitleCenterEditText().setQueryHint("请输入球员名字/ID");

        inputMethodManager = (InputMethodManager) getSystemService
                (Context.INPUT_METHOD_SERVICE);
        // Starts iconified, then expands the search view without focusing it, so the keyboard does
        // not pop up on entry.
        mCommontitle.getTitleCenterEditText().setIconifiedByDefault(true);
        mCommontitle.getTitleCenterEditText().setIconified(false);
        mCommontitle.getTitleCenterEditText().clearFocus();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            //高于14 API展开搜索框
            mCommontitle.getTitleCenterEditText().onActionViewExpanded();
        }
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
        mCommontitle.setRightImageIcon(R.mipmap.order_ground_map);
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
                Intent intent = new Intent(PlayerSearchActivity.this, AMapActivity.class);
                intent.putExtra("from", "PlayerSearchActivity");
                // The cast works because initData creates mData as an ArrayList, which is
                // Serializable; the map screen gets the players currently listed.
                intent.putExtra("players", (Serializable) mData);
                startActivity(intent);
            }
        });
        mCommontitle.getTitleCenterEditText().setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                //点击的差。就直接刷新最新的数据
                requestPlayerList(300, null);
                return false;
            }
        });
        mCommontitle.getTitleCenterEditText().setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                //点击搜索按钮，直接请求接口
                searchCondition = query;
                hideSoftInput();
                // Code 301 skips the progress dialog that only code 300 shows.
                requestPlayerList(301, query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                //根据输入内容模糊匹配
                if (newText != null && newText.length() > 0) {
                    // Each change records the newest text first, so the tip scheduled 500 ms later
                    // fires only if no newer text came in meanwhile.
                    currentSearchTip = newText;
                    showSearchTip(newText);
                } else {
                    //如果是空的，就直接搜索
                    searchCondition = null;
                    requestPlayerList(300, null);
                }
                return false;
            }
        });
        mResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PlayerSearchActivity.this, PlayerInfoActivity.class);
                // Subtracts one from the list position, so the row at position 1 maps to mData
                // index 0.
                MemberBean bean = mData.get(position - 1);
                intent.putExtra("from", "PlayerSearchActivity");
                intent.putExtra("userId", bean.getId());
                startActivity(intent);
            }
        });
        // Pull-to-refresh is on and load-more is off, so onLoadMore is not triggered.
        mResult.setPullRefreshEnable(true);
        mResult.setPullLoadEnable(false);
        mResult.setXListViewListener(this);
    }

    public void showSearchTip(String newText) {
        // Debounces typing: typing "ab" quickly schedules checks for "a" and "ab", but when the
        // "a" check runs, currentSearchTip is already "ab", so only the "ab" check posts.
        schedule(new SearchTipThread(newText), 500);
    }

    public ScheduledFuture<?> schedule(Runnable command, long delayTimeMills) {
        return scheduledExecutor.schedule(command, delayTimeMills, TimeUnit.MILLISECONDS);
    }

    class SearchTipThread implements Runnable {
        String newText;

        public SearchTipThread(String newText) {
            this.newText = newText;
        }

        @Override
        public void run() {
            // Runs on an executor thread and only posts to mHandler, which runs its handling on
            // the thread the handler was created on.
            if (newText != null && newText.equals(currentSearchTip)) {
                mHandler.sendMessage(mHandler.obtainMessage(1, newText + " search tip"));
            }
        }
    }

    /**
     * 下拉筛选内容的点击事件
     */
    @OnClick({R.id.tv_search_player_position, R.id.tv_search_player_age, R.id.tv_search_player_distance})
    public void click(View view) {
        // Each case refills the shared popList with that filter's choices, with "0" meaning all,
        // shows the pop-up under the tapped view, and on a pick stores the value, shows the label
        // and searches again with the current keyword.
        switch (view.getId()) {
            case R.id.tv_search_player_position:
                // popList is shared by all three filters, so it must be rebuilt before each
                // pop-up; the item listener reads it by position.
                popList.clear();
                popList.add(new PopViewItemBean("全部", "0"));
                popList.add(new PopViewItemBean("前锋", "前锋"));
                popList.add(new PopViewItemBean("边锋", "边锋"));
                popList.add(new PopViewItemBean("中场", "中场"));
                popList.add(new PopViewItemBean("门将", "门将"));
                popList.add(new PopViewItemBean("中后卫", "中后卫"));
                popList.add(new PopViewItemBean("边后卫", "边后卫"));
                popViewUtil.getHomePopView(view, popList).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        popViewUtil.dismiss();
                        positionId = popList.get(position).getValue();
                        tv_search_player_position.setText(popList.get(position).getName());
                        requestPlayerList(302, searchCondition);
                    }
                });
                break;
            case R.id.tv_search_player_age:
                popList.clear();
                popList.add(new PopViewItemBean("全部", "0"));
                popList.add(new PopViewItemBean("0-5年", "1"));
                popList.add(new PopViewItemBean("6-10年", "2"));
                popList.add(new PopViewItemBean("11-20年", "3"));
                popList.add(new PopViewItemBean("21-30年", "4"));
                popList.add(new PopViewItemBean("30年以上", "5"));
                popViewUtil.getHomePopView(view, popList).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        popViewUtil.dismiss();
                        playAge = popList.get(position).getValue();
                        tv_search_player_age.setText(popList.get(position).getName());
                        requestPlayerList(303, searchCondition);
                    }
                });
                break;
            case R.id.tv_search_player_distance:
                popList.clear();
                popList.add(new PopViewItemBean("全部", "0"));
                popList.add(new PopViewItemBean("1公里", "1"));
                popList.add(new PopViewItemBean("3公里", "2"));
                popList.add(new PopViewItemBean("5公里", "3"));
                popList.add(new PopViewItemBean("10公里", "4"));
                popList.add(new PopViewItemBean("10公里以外", "5"));
                popViewUtil.getHomePopView(view, popList).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        popViewUtil.dismiss();
                        distanceId = popList.get(position).getValue();
                        tv_search_player_distance.setText(popList.get(position).getName());
                        requestPlayerList(303, searchCondition);
                    }
                });
                break;
            default:
                break;
        }
    }



    @Override
    public void initData() {
        super.initData();
        // popList is created here, so the filter click handlers depend on initData having run
        // first.
        popList = new ArrayList<>();
        mData = new ArrayList<MemberBean>();
        temList = new ArrayList<MemberBean>();
        adapter = new PlayerSearchAdapter(mData, getBitmapUtils(), this);
        mResult.setAdapter(adapter);
        // Initial load with code 300, which shows the progress dialog.
        requestPlayerList(300, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Moves focus to the title bar on resume so the search view does not take focus and raise
        // the keyboard.
        mCommontitle.setFocusable(true);
        mCommontitle.setFocusableInTouchMode(true);
        mCommontitle.requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scheduledExecutor.shutdownNow();
        // Nulls popList after clearing it; a filter click arriving after this point would find no
        // list.
        if (popList != null) {
            popList.clear();
            popList = null;
        }
        if (popViewUtil != null && popViewUtil.isShowing()) {
            popViewUtil.dismiss();
        }
    }

    /**
     * 请求球员列表
     */
    private void requestPlayerList(int requestCode, String keyWord) {
        // Only code 300 (first load and reloads with no keyword) shows a blocking progress dialog;
        // keyword searches, refreshes and filter changes run without it.
        if (requestCode == 300) {
            showProgressDialog(false);
        }
        hideSoftInput();
        UserBusiness bussiness = new UserBusiness(this);
        bussiness.setRequestCode(requestCode);
        bussiness.setKey("getMemberList");
        SearchPlayerRequest msg = new SearchPlayerRequest();
        // The city always comes from stored preferences; the keyword and filters are added only
        // when set.
        msg.setCityId(getSharedPreferencesUtil().getCurrentCityId());
        if (!StringUtil.isEmpty(keyWord)) {
            msg.setSearchWord(keyWord);  //存储姓名的关键字
        }
        if (!"0".equals(positionId)) {
            msg.setPlayPosition(positionId);//存储选择的位置
        }
        if (!"0".equals(playAge)) {
            msg.setPlayAge(playAge);  //存储选择的年龄
        }
        if (!"0".equals(distanceId)) {
            msg.setDistance(distanceId);   //存储选择的距离
        }
        bussiness.setMessage(msg);
        bussiness.startRequest();

    }

    /**
     * Hides the keyboard only when some view has focus, then clears focus from the search view.
     */
    private void hideSoftInput() {
        if (inputMethodManager != null) {
            View v = getCurrentFocus();
            if (v != null) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
                mCommontitle.getTitleCenterEditText().clearFocus();
            }
        }
    }

    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);

        // Handles every request code the same way: the response JSON replaces mData entirely, and
        // an empty or missing data list leaves the screen empty.
        PlayerListResponse response = JSON.parseObject(String.valueOf(obj), PlayerListResponse.class);
        mData.clear();
        if(response.getData()==null||response.getData().size()==0){
            //未找到
        }else{
            mData.addAll(response.getData());
            temList.addAll(mData);
        }
        adapter.notifyDataSetChanged();
        // Ends both the refresh and load-more indicators whatever the request code was, so success
        // and failure leave the list idle.
        stopLoad(bCode);
    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        super.onBusinessFail(bCode, obj);
        showMessage(obj.toString());
        stopLoad(bCode);
    }

    private void stopLoad(int bCode) {
        mResult.stopRefresh();
        mResult.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the last submitted keyword with code 301, so no progress dialog
        // is shown.
        requestPlayerList(301, searchCondition);
    }

    @Override
    public void onLoadMore() {

    }
}
