/*
 * Shows the contacts of the user id stored in shared preferences as a list grouped under "#" and
 * A–Z, with a letter bar for jumping between groups. initData requests the contacts, and the reply
 * arrives in onBusinessSucc. That method sorts the contacts, counts each letter section and builds
 * the UserContactSectionIndexer that both the adapter and the letter bar use. Until the reply
 * arrives, mIndexer is null and letter taps do nothing. requestUserContacts and openChat are
 * static helpers that need no instance.
 */
package com.melrovex.yueqiu.view.mine.usercenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.adapter.UserContactAdapter;
import com.melrovex.yueqiu.bean.comparator.UserNameComparator;
import com.melrovex.yueqiu.bean.request.UserContactRequest;
import com.melrovex.yueqiu.bean.response.UserContactsResponse;
import com.melrovex.yueqiu.bean.response.data.UserContactBean;
import com.melrovex.yueqiu.bussiness.friend.UserFriendBusiness;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.bussiness.IBaseBusiness;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;
import com.melrovex.yueqiu_api.view.sortindexablelistview.BladeView;
import com.melrovex.yueqiu_api.view.sortindexablelistview.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.rong.imkit.RongIM;

/**
 * The players I follow, sorted under letter sections; a contact's chat button opens a private
 * chat with them.
 */
@ContentView(R.layout.activity_usercontacts)
public class UserContactsActivity extends BaseActivity {

    /**
     * Section order: "#" is section 0 and also takes any contact whose sort key is not one of
     * these letters; a tapped letter is looked up here to find its section index.
     */
    private static final String ALL_CHARACTER = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;
    @ViewInject(R.id.ilv_usercontacts)
    PinnedHeaderListView ilv_usercontacts;
    @ViewInject(R.id.bv_sort_index)
    BladeView bv_sort_index;

    private List<UserContactBean> mData = new ArrayList<UserContactBean>();
    private UserContactSectionIndexer mIndexer;

    /**
     * Asks the server for the contacts of userId whose names contain search (all when null); the
     * reply goes to callback under code.
     */
    public static void requestUserContacts(int code, String userId, String search, IBaseBusiness callback) {
        UserFriendBusiness bussiness = new UserFriendBusiness(callback);
        // Per BaseBusiness, the key "list" becomes the last part of the request url.
        bussiness.setKey("list");
        bussiness.setRequestCode(code);
        UserContactRequest request = new UserContactRequest();
        request.setFromId(userId);
        request.setSearchWord(search);
        bussiness.setMessage(request);
        bussiness.startRequest();
    }

    /** Opens the private chat with a contact. */
    public static void openChat(Context context, String friendId, String friendName) {
        RongIM.getInstance().startPrivateChat(context, friendId, friendName);
    }

    @Override
    public void initView() {
        super.initView();
        mCommontitle.setLeftImageVisable();
        mCommontitle.setCenterTextVisable();
        mCommontitle.setCenterTitleText("联系人");
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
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
        bv_sort_index.setOnItemClickListener(new BladeView.OnItemClickListener() {
            @Override
            public void onItemClick(String s) {
                // A letter missing from ALL_CHARACTER gives section -1, and the indexer returns -1
                // for it. An empty section gives the next section's start. For counts #0, A2, B0,
                // C1 and none after, B scrolls to 2, while D gives -1 because 3 is not below the
                // total of 3.
                int position = mIndexer == null ? -1 : mIndexer.getPositionForSection(ALL_CHARACTER.indexOf(s));
                if (position != -1) {
                    ilv_usercontacts.setSelection(position);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        showProgressDialog(false);
        // 300 comes back as bCode in onBusinessSucc; a null search asks for all contacts.
        requestUserContacts(300, getSharedPreferencesUtil().getUserId(), null, this);
    }

    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);
        UserContactsResponse response = JSON.parseObject(String.valueOf(obj), UserContactsResponse.class);
        // Clearing first makes a repeated reply replace the list instead of appending to it; null
        // data leaves all 27 sections empty.
        mData.clear();
        if (response.getData() != null) {
            mData.addAll(response.getData());
        }
        // The indexer assumes rows run in ALL_CHARACTER section order, so the comparator must sort
        // contacts into that same order.
        Collections.sort(mData, new UserNameComparator());
        String[] sections = new String[ALL_CHARACTER.length()];
        int[] counts = new int[sections.length];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = ALL_CHARACTER.substring(i, i + 1);
        }
        for (UserContactBean bean : mData) {
            // For example, sort key "B" is at index 2 and counts there, while a key not found
            // gives -1, which Math.max moves to the "#" section.
            counts[Math.max(0, ALL_CHARACTER.indexOf(bean.getSortKey()))]++;
        }
        // Section start positions are running sums of counts: counts 1, 2, 0, 3 give starts 0, 1,
        // 3, 3.
        mIndexer = new UserContactSectionIndexer(sections, counts);
        UserContactAdapter adapter = new UserContactAdapter(mIndexer, mData, this, getImageLoader());
        ilv_usercontacts.setAdapter(adapter);
        // The adapter also receives the list's scroll events. The pinned header is inflated with
        // the list as parent for its layout params but is not attached to it.
        ilv_usercontacts.setOnScrollListener(adapter);
        ilv_usercontacts.setPinnedHeaderView(LayoutInflater.from(this).inflate(
                R.layout.item_usercantact_layout, ilv_usercontacts, false));
    }
}
