/*
 * Supplies RongIM with user names and avatars from a shared in-memory map, so users show basic
 * information even with no past chat. getUserInfo answers from the map and first seeds the current
 * user from SharedPreferencesUtil. On a miss it starts a network request and returns null. Until a
 * contacts reply has arrived, that request loads the whole contacts list; after that, it loads the
 * single user under code 302. onBusinessSucc parses each reply, fills the map and pushes new
 * entries into RongIM with refreshUserInfoCache, and all map access is synchronized on the map
 * itself.
 */
package com.melrovex.yueqiu.view.mine.userletter;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.melrovex.yueqiu.bean.request.UserInfoRequest;
import com.melrovex.yueqiu.bean.response.UserContactsResponse;
import com.melrovex.yueqiu.bean.response.UserInfoResponse;
import com.melrovex.yueqiu.bean.response.data.UserContactBean;
import com.melrovex.yueqiu.bean.response.data.UserInfoBean;
import com.melrovex.yueqiu.bussiness.user.LoginBusiness;
import com.melrovex.yueqiu.view.mine.usercenter.UserContactsActivity;
import com.melrovex.yueqiu_api.bussiness.IBaseBusiness;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *  用户聊天信息提供者，用户即使没有聊天过，也要展示用户基本信息
 */
public class CustomUserInfoProvider implements RongIM.UserInfoProvider, IBaseBusiness
{
    /**
     * Created lazily by getInstatnce and then shared, so every caller sees the same map and flags.
     */
    private static CustomUserInfoProvider mProvider = null;
    /**
     * Keyed by user id; entries are only ever added or overwritten, never removed.
     */
    private Map<String, UserInfo> mUserInfoMap = new HashMap<>();

    /**
     * Set by the first contacts reply (code 300 or 301), even an empty one; from then on a cache
     * miss asks for that one user instead of the whole list.
     */
    private boolean mContactsRequested = false;
    private boolean mRequesting = false;

    public static CustomUserInfoProvider getInstatnce()
    {
        if(mProvider == null)
        {
            mProvider = new CustomUserInfoProvider();
        }
        return mProvider;
    }

    @Override
    public UserInfo getUserInfo(String userId)
    {
        // Stays null unless the map holds a non-null entry, so a miss returns null and the answer
        // reaches RongIM later through refreshUserInfoCache.
        UserInfo userInfo = null;
        if(userId.equals("1"))
        {
            //玥球服务号
            return null;
        }

        synchronized (mUserInfoMap)
        {
            // The current user is added from stored preferences on any call where it is missing,
            // so it never needs a request.
            if(!mUserInfoMap.containsKey(SharedPreferencesUtil.getInstance().getUserId()))
            {
                UserInfo ui = new UserInfo(SharedPreferencesUtil.getInstance().getUserId(),
                        SharedPreferencesUtil.getInstance().getUserName(), Uri.parse(SharedPreferencesUtil.getInstance().getUserAvatar()));
                mUserInfoMap.put(SharedPreferencesUtil.getInstance().getUserId(), ui);
            }

            if(mUserInfoMap.containsKey(userId))
            {
                userInfo = mUserInfoMap.get(userId);
                if (userInfo != null)
                {
                    return userInfo;
                }
            }

            try
            {
                // Example: id 42 is missing and no contacts have arrived yet, so the contacts list
                // is requested and null returned; if 42 is in the reply, onBusinessSucc caches it.
                if(!mContactsRequested)
                {
                    UserContactsActivity.requestUserContacts(300, SharedPreferencesUtil.getInstance().getUserId(), null,  this);
                }
                else
                {
                    LoginBusiness userInfoBussiness = new LoginBusiness(this);
                    userInfoBussiness.setKey("getUserInfo");
                    userInfoBussiness.setRequestCode(302);
                    UserInfoRequest request = new UserInfoRequest();
                    request.setId(userId);
                    userInfoBussiness.setMessage(request);
                    userInfoBussiness.startRequest();
                }
            }catch (Exception e)
            {
                // A failure to start either request also returns null and leaves the map
                // unchanged.
                return null;
            }

        }

        return userInfo;
    }

    /**
     * Reloads contacts; since onBusinessSucc skips ids already cached, this adds new contacts but
     * does not update cached names or avatars.
     */
    public void refresh()
    {
        UserContactsActivity.requestUserContacts(300, SharedPreferencesUtil.getInstance().getUserId(), null, this);
    }

    @Override
    public void onBusinessSucc(int bCode, Object obj)
    {
        synchronized (mUserInfoMap)
        {
            // Both codes carry a contacts list and are handled the same way.
            if(300 == bCode ||
                    301 == bCode)
            {
                UserContactsResponse response = JSON.parseObject(String.valueOf(obj), UserContactsResponse.class);
                List<UserContactBean> contactBeanList = response.getData();
                if(contactBeanList != null && contactBeanList.size() != 0)
                {
                    Iterator<UserContactBean> iterator = contactBeanList.iterator();
                    while (iterator.hasNext())
                    {
                        UserContactBean bean = iterator.next();
                        String id = bean.getFriendId();
                        if(!mUserInfoMap.containsKey(id))
                        {
                            String name = bean.getFriendName();
                            String avatar = bean.getFriendAvatar();

                            UserInfo ui = new UserInfo(id, name, Uri.parse(avatar));
                            mUserInfoMap.put(id, ui);
                            RongIM.getInstance().refreshUserInfoCache(ui);
                        }
                    }
                }

                mContactsRequested = true;
            }
            else if(302 == bCode)
            {
                UserInfoResponse response = JSON.parseObject(String.valueOf(obj), UserInfoResponse.class);
                UserInfoBean infoBean = response.getData();
                if(infoBean != null)
                {
                    UserInfo ui = new UserInfo(infoBean.getId(), infoBean.getNickName(), Uri.parse(infoBean.getAvatar()));
                    // Unlike the contacts path, this overwrites any existing entry for the id.
                    mUserInfoMap.put(infoBean.getId(), ui);
                    RongIM.getInstance().refreshUserInfoCache(ui);
                }
            }
        }

        // Wakes at most one thread waiting on the map's monitor; onBusinessFail does the same, so
        // such a waiter is released on success or failure alike.
        synchronized (mUserInfoMap)
        {
            mUserInfoMap.notify();
        }

    }

    @Override
    public void onBusinessFail(int bCode, Object obj)
    {
        synchronized (mUserInfoMap)
        {
            mUserInfoMap.notify();
        }
    }

    @Override
    public void setNetWork() {

    }

    @Override
    public void requestHandler(Object obj) {

    }
}
