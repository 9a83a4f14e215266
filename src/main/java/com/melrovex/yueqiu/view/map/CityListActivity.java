/*
 * Lets the user pick a city from a server-supplied list grouped under "#" and A to Z, with a side
 * letter bar for jumping, and returns the choice to the caller. initData sends a "getCity"
 * request. onBusinessSucc caches the raw reply in preferences, sorts the cities by sortKey, counts
 * the cities under each letter, and on the first reply builds the section indexer and the adapter.
 * A tap on a list row sends the chosen CityBean back with RESULT_OK, while the back button and the
 * title's back icon finish without a result.
 */
package com.melrovex.yueqiu.view.map;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.adapter.CityListAdapter;
import com.melrovex.yueqiu.bean.request.CityListRequest;
import com.melrovex.yueqiu.bean.response.CityListResponse;
import com.melrovex.yueqiu.bean.response.data.CityBean;
import com.melrovex.yueqiu.bussiness.common.CommonBussiness;
import com.melrovex.yueqiu.view.mine.usercenter.UserContactSectionIndexer;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.AppManager;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;
import com.melrovex.yueqiu_api.view.sortindexablelistview.BladeView;
import com.melrovex.yueqiu_api.view.sortindexablelistview.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 城市列表
 */
@ContentView(R.layout.activity_citylist)
public class CityListActivity extends BaseActivity {
    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;
    @ViewInject(R.id.ilv_citylist)
    PinnedHeaderListView ilv_citylist;
    @ViewInject(R.id.bv_sort_index)
    BladeView bv_sort_index;
    private CityListAdapter mAdapter;
    private List<CityBean> mData;
    /**
     * counts[i] is the number of cities whose sortKey is sections[i]; the indexer is built from
     * these counts.
     */
    private int[] counts;
    private UserContactSectionIndexer mIndexer;
    /**
     * ALL_CHARACTER and sections hold the same 27 keys in the same order, so indexOf on the string
     * gives the index into sections and counts.
     */
    private static final String ALL_CHARACTER = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private String[] sections = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    @Override
    public void initView() {
        super.initView();
        mCommontitle.setLeftImageVisable();
        mCommontitle.setCenterTextVisable();
        mCommontitle.setCenterTitleText("城市");
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
    }

    @Override
    public void setListener() {
        super.setListener();
        mCommontitle.setLeftImageButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppManager.getAppManager().removeActivity(CityListActivity.this);
                finish(3);
            }
        });
        ilv_citylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // There is no header offset here; the list position is used directly as the mData
                // index.
                CityBean bean = mData.get(position);
                Intent intent = new Intent();
                intent.putExtra("cityBean", bean);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        bv_sort_index.setOnItemClickListener(new BladeView.OnItemClickListener() {
            @Override
            public void onItemClick(String s) {
                // 城市列表尚未加载时没有索引
                if (s != null && mIndexer != null) {
                    // Example: tapping "C" gives section 3; a returned position of -1 leaves the
                    // list where it is.
                    int section = ALL_CHARACTER.indexOf(s);
                    int position = mIndexer.getPositionForSection(section);
                    if (position != -1) {
                        ilv_citylist.setSelection(position);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        mData = new ArrayList<>();

        requestCityList();
    }

    /**
     * 请求城市列表
     */
    private void requestCityList() {
        showProgressDialog(false);
        CommonBussiness bussiness = new CommonBussiness(this);
        bussiness.setRequestCode(300);
        bussiness.setKey("getCity");

        CityListRequest msg = new CityListRequest();
        bussiness.setMessage(msg);
        bussiness.startRequest();
    }

    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);
        // The raw reply text is saved before it is parsed.
        getSharedPreferencesUtil().saveCityListInfo(obj.toString());
        CityListResponse response = JSON.parseObject(String.valueOf(obj), CityListResponse.class);
        List<CityBean> all = response.getData();
        // String compareTo orders by character code and '#' comes before 'A' to 'Z', so the sorted
        // list follows the order of sections, which the section counts assume.
        Collections.sort(all, new MyComparator());
        mData.addAll(all);

        // 统计每个索引分区的城市数量
        counts = new int[sections.length];
        for (CityBean city : all) {
            String firstCharacter = city.getSortKey();
            // Each sortKey must be one of the 27 keys; any other value gives -1, and the increment
            // below throws. Example: keys A, A and B give counts[1] = 2 and counts[2] = 1.
            int index = ALL_CHARACTER.indexOf(firstCharacter);
            Logger.e("char==" + firstCharacter + "index==" + index);
            counts[index]++;
        }
        // Only the first reply creates the indexer and the adapter. Later replies append to mData
        // and only notify, so the counts from the first reply stay in use.
        if (mAdapter == null) {
            mIndexer = new UserContactSectionIndexer(sections, counts);

            mAdapter = new CityListAdapter(mData, mIndexer, getApplicationContext());
            ilv_citylist.setAdapter(mAdapter);
            ilv_citylist.setOnScrollListener(mAdapter);
            // The pinned header uses the row layout, inflated without being attached to the list.
            ilv_citylist.setPinnedHeaderView(LayoutInflater.from(getApplicationContext()).inflate(
                    R.layout.item_city_list_layout, ilv_citylist, false));
        } else if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        super.onBusinessFail(bCode, obj);
    }

    @Override
    public void onBackPressed() {
        AppManager.getAppManager().removeActivity(this);
        // Back leaves without setting a result, the same as the title's back icon.
        finish(3);
    }

    public class MyComparator implements Comparator<CityBean> {

        @Override
        public int compare(CityBean c1, CityBean c2) {
            // Compares the sortKey text only; cities with equal keys keep the server's order,
            // since Collections.sort is stable.
            return c1.getSortKey().compareTo(c2.getSortKey());
        }
    }
}
