/*
 * Runs OAuth sign-in with WeChat, QQ or Sina Weibo through one Umeng social service keyed
 * "com.umeng.login", and revokes a platform's authorization. Callers take the shared instance from
 * getInstance. Each login method prepares that platform's handler, then calls doOauthVerify and
 * passes the caller's listener straight through, so results reach the caller only through that
 * listener. loginOut deletes the stored authorization and shows the outcome as a toast.
 */
package com.melrovex.yueqiu.utils.thirdparty;

import android.app.Activity;

import com.melrovex.yueqiu_api.utils.ToastManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class LoginController {

    /**
     * Created on first use by getInstance; the private constructor leaves this as the only way to
     * get an instance.
     */
    private static LoginController instance;

    private UMSocialService mController;

    private LoginController() {
        // Uses a different descriptor from the "com.umeng.share" service that ShareController
        // obtains.
        mController = UMServiceFactory.getUMSocialService("com.umeng.login");
    }

    public static LoginController getInstance() {
        // The check runs outside the lock and again inside it, so the lock is taken only while no
        // instance exists, and two racing threads still construct only one.
        if (instance == null) {
            synchronized (LoginController.class) {
                if (instance == null) {
                    instance = new LoginController();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the same service every login method uses, so configuration changed through it also
     * affects later logins.
     */
    public UMSocialService getmController() {
        return mController;
    }

    public void WXLogin(Activity context, SocializeListeners.UMAuthListener listener) {
        // A new WeChat handler is built and added to the SDK on every call, before doOauthVerify
        // runs the WEIXIN authorization.
        UMWXHandler wxHandler = new UMWXHandler(context, "YOUR_WX_APP_ID", "YOUR_WX_LOGIN_APP_SECRET");
        wxHandler.addToSocialSDK();
        mController.doOauthVerify(context, SHARE_MEDIA.WEIXIN, listener);
    }

    public void QQLogin(Activity context, SocializeListeners.UMAuthListener listener) {
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(context, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();
        // Unlike WXLogin, the QQ handler is also set as the config's SSO handler, replacing the
        // one an earlier SinaLogin left on this shared config.
        mController.getConfig().setSsoHandler(qqSsoHandler);
        mController.doOauthVerify(context, SHARE_MEDIA.QQ, listener);
    }

    public void SinaLogin(Activity context, SocializeListeners.UMAuthListener listener) {
        // Passes no app credentials, and replaces any QQ SSO handler set by an earlier QQLogin.
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        mController.doOauthVerify(context, SHARE_MEDIA.SINA, listener);
    }


    public void loginOut(final Activity context, final SHARE_MEDIA platform) {
        mController.deleteOauth(context, platform, new SocializeListeners.SocializeClientListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(int status, SocializeEntity socializeEntity) {
                // Status 200 counts as success ("删除成功", deletion succeeded); any other status
                // shows "删除失败".
                if (200 == status) {
                    ToastManager.getInstance().showToast(context, "删除成功");
                } else {
                    ToastManager.getInstance().showToast(context, "删除失败");
                }
            }
        });
    }
}
