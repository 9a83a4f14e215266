/*
 * Builds share content from a ShareBean and posts it to WeChat friends, WeChat Moments or Sina
 * Weibo through one Umeng social service keyed "com.umeng.share". Each share method first sets the
 * shared config's platform list to its single platform. It then fills in title, description, image
 * and target URL, prepares that platform's handler, stores the content as the service's share
 * media and calls postShare with no listener, so callers learn nothing of the result. The config
 * and share media live on the one shared service, so each call overwrites what the previous call
 * set.
 */
package com.melrovex.yueqiu.utils.thirdparty;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.response.data.ShareBean;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareController {

    /**
     * Created on first use by getInstance; the constructor is private.
     */
    private static ShareController instance;

    private UMSocialService mController;

    private ShareController() {
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    }

    public static ShareController getInstance() {
        // Checked outside and inside the lock, so the lock is taken only while no instance exists
        // and concurrent first calls still construct just one.
        if (instance == null) {
            synchronized (ShareController.class) {
                if (instance == null) {
                    instance = new ShareController();
                }
            }
        }
        return instance;
    }

    /**
     * sb must be non-null, because its getters are called with no check.
     */
    public void shareToWXFriend(Activity context, ShareBean sb) {
        // Replaces the platform list left by any earlier share call with WEIXIN alone.
        mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN);
        WeiXinShareContent weixin = new WeiXinShareContent();
        weixin.setTitle(sb.getTitle());
        weixin.setShareContent(sb.getDescription());
        UMImage umImage;
        // A non-empty image string from the bean is handed to UMImage. An empty one falls back to
        // the bundled share_icon bitmap, so both branches attach an image.
        if (!StringUtil.isEmpty(sb.getImage())) {
            umImage = new UMImage(context, sb.getImage());
        } else {
            umImage = new UMImage(context, BitmapFactory.decodeResource(context.getResources(), R.mipmap.share_icon));
        }
        weixin.setShareImage(umImage);
        weixin.setTargetUrl(sb.getShareUrl());
        // The handler is created and added on every call, before postShare uses it.
        UMWXHandler wxHandler = new UMWXHandler(context, "YOUR_WX_APP_ID", "YOUR_WX_SHARE_APP_SECRET");
        wxHandler.addToSocialSDK();
        mController.setShareMedia(weixin);
        // The null listener means neither success nor failure is reported back.
        mController.postShare(context, SHARE_MEDIA.WEIXIN, null);
    }

    public void shareToWXCircle(Activity context, ShareBean sb) {
        mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN_CIRCLE);
        CircleShareContent circle = new CircleShareContent();
        circle.setTitle(sb.getTitle());
        circle.setShareContent(sb.getDescription());
        circle.setTargetUrl(sb.getShareUrl());
        UMImage umImage;
        if (!StringUtil.isEmpty(sb.getImage())) {
            umImage = new UMImage(context, sb.getImage());
        } else {
            umImage = new UMImage(context, BitmapFactory.decodeResource(context.getResources(), R.mipmap.share_icon));
        }
        circle.setShareImage(umImage);
        UMWXHandler wxCircleHandler = new UMWXHandler(context, "YOUR_WX_APP_ID", "YOUR_WX_SHARE_APP_SECRET");
        // The app id and secret are the same as in shareToWXFriend; setToCircle(true) is what
        // directs this handler to Moments.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        mController.setShareMedia(circle);
        mController.postShare(context, SHARE_MEDIA.WEIXIN_CIRCLE, null);
    }

    public void shareToSina(Activity context, ShareBean sb) {
        // Sina sets an SSO handler on the config instead of adding a credentialed handler as the
        // WeChat methods do.
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        mController.getConfig().setPlatforms(SHARE_MEDIA.SINA);
        SinaShareContent sina = new SinaShareContent();
        sina.setTitle(sb.getTitle());
        sina.setShareContent(sb.getDescription());
        UMImage umImage;
        if (!StringUtil.isEmpty(sb.getImage())) {
            umImage = new UMImage(context, sb.getImage());
        } else {
            umImage = new UMImage(context, BitmapFactory.decodeResource(context.getResources(), R.mipmap.share_icon));
        }
        sina.setShareImage(umImage);
        sina.setTargetUrl(sb.getShareUrl());
        mController.setShareMedia(sina);
        mController.postShare(context, SHARE_MEDIA.SINA, null);
    }
}
