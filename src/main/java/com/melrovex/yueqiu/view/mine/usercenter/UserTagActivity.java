/*
 * Lets the user pick football positions or nickname tags from a fixed grid and returns the choice
 * to the calling screen. initIntentValue reads the earlier choice and the tag type. initView sets
 * the titles and creates the empty tag list. initData fills that list for the type, pre-checks
 * earlier names and builds the adapter with a selection limit. The save button returns the
 * adapter's selection, so it depends on initData having created the adapter, just as initData
 * depends on initView having created dataTag.
 */
package com.melrovex.yueqiu.view.mine.usercenter;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.adapter.UserTagAdapter;
import com.melrovex.yueqiu.bean.userinfo.CheckBean;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_userstag)
public class UserTagActivity extends BaseActivity{
    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;
    @ViewInject(R.id.gv_user_tag_list)
    GridView gv_user_tag_list;
    @ViewInject(R.id.tv_user_tag_title)
    TextView tv_user_tag_title;
    @ViewInject(R.id.ll_usertag_tag)
    LinearLayout ll_usertag_tag;
    /**
     * Earlier choice as one string from the "value" extra; null or empty leaves every tag
     * unchecked.
     */
    private String chosenNames;
    /**
     * Only "position" selects positions; any other value, including null, selects nickname tags.
     */
    private String tagType;
    private List<CheckBean> dataTag;
    private UserTagAdapter adapter;
    /**
     * Selection limit handed to the adapter: 2 for positions, 3 for nickname tags. The zero
     * default is always replaced in initData before use.
     */
    private int maxTagCount = 0;
    @Override
    public void initIntentValue() {
        super.initIntentValue();
        chosenNames = getIntent().getStringExtra("value");
        tagType = getIntent().getStringExtra("tagType");
    }

    @Override
    public void initView() {
        super.initView();
        mCommontitle.setLeftImageVisable();
        mCommontitle.setCenterTextVisable();
        mCommontitle.setRightTextVisable();
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
        mCommontitle.setRightButtonText("保存");
        // Only the two known types set a title and show the header. For any other type those views
        // keep their layout state, yet initData still loads the nickname tags.
        if("nickTag".equals(tagType)){
            mCommontitle.setCenterTitleText("选择标签");
            tv_user_tag_title.setText("可选择三个标签");
            ll_usertag_tag.setVisibility(View.VISIBLE);
        }else if("position".equals(tagType)){
            mCommontitle.setCenterTitleText("选择位置");
            tv_user_tag_title.setText("可选择两个位置");
            ll_usertag_tag.setVisibility(View.VISIBLE);
        }
        Logger.e("mytag==="+chosenNames);
        // Created here rather than in initData so that the list exists before initData appends to
        // it.
        dataTag = new ArrayList<CheckBean>();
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
        //保存按钮
        mCommontitle.setRightTextButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The selection goes back under "tagList" as a string ArrayList with RESULT_OK.
                // The back arrow does not set this result.
                intent.putStringArrayListExtra("tagList",adapter.getSelectTagList());
                Logger.e("taglist==="+adapter.getSelectTagList().toString());
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        String hintStr;
        // "position" yields six positions with limit 2; every other type yields eight nickname
        // tags with limit 3.
        if("position".equals(tagType)){
            maxTagCount = 2;
            dataTag.add(new CheckBean("前锋",false));
            dataTag.add(new CheckBean("边锋",false));
            dataTag.add(new CheckBean("中场",false));
            dataTag.add(new CheckBean("中后卫",false));
            dataTag.add(new CheckBean("边后卫",false));
            dataTag.add(new CheckBean("门将",false));
            // The match is by substring, so separators do not matter: "前锋,门将" checks both. The
            // limit is not applied here; if chosenNames holds more names than maxTagCount, all of
            // them start checked.
            if(!StringUtil.isEmpty(chosenNames)){
                for(CheckBean cb:dataTag){
                    if(chosenNames.contains(cb.getName())){
                        cb.setChecked(true);
                    }
                }
            }
            hintStr = "最多只能选择两个位置";
        }else{
            maxTagCount = 3;
            dataTag.add(new CheckBean("带球狂魔",false));
            dataTag.add(new CheckBean("护球大帝",false));
            dataTag.add(new CheckBean("体力狗",false));
            dataTag.add(new CheckBean("带刀后位",false));
            dataTag.add(new CheckBean("禁区之王",false));
            dataTag.add(new CheckBean("用嘴踢球帝",false));
            dataTag.add(new CheckBean("眼神防守王",false));
            dataTag.add(new CheckBean("全能王",false));
            // Same substring pre-check as above, for example "全能王,体力狗" checks those two tags.
            if(!StringUtil.isEmpty(chosenNames)){
                for(CheckBean cb:dataTag){
                    if(chosenNames.contains(cb.getName())){
                        cb.setChecked(true);
                    }
                }
            }
            hintStr = "最多只能选择三个标签";
        }
        // The limit and the hint text are passed together, so changing the count means updating
        // both.
        adapter = new UserTagAdapter(dataTag,maxTagCount,hintStr,this);
        gv_user_tag_list.setAdapter(adapter);
    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        super.onBusinessFail(bCode, obj);

    }

    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);

    }
}
