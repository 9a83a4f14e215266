/*
 * Base for the app's screens. onCreate registers the activity with AppManager, builds shared
 * helpers, then runs initIntentValue, initView, setListener and initData in that order. Subclasses
 * therefore read intent values before views are injected and load data last. Every startActivity
 * and plain finish passes through animActivity to pick a transition. Network results arrive
 * through IBaseBusiness: the handler given to requestHandler is cancelled on destroy, and success
 * or failure closes the shared progress dialog.
 */
package com.melrovex.yueqiu_api.base;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.melrovex.yueqiu_api.BaseApplication;
import com.melrovex.yueqiu_api.R;
import com.melrovex.yueqiu_api.bussiness.IBaseBusiness;
import com.melrovex.yueqiu_api.constants.ActivityResults;
import com.melrovex.yueqiu_api.network.bitmap.ImageLoader;
import com.melrovex.yueqiu_api.utils.AppManager;
import com.melrovex.yueqiu_api.utils.BitmapHelp;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.utils.ToastManager;
import com.melrovex.yueqiu_api.view.dialog.CommonDialog;
import com.melrovex.yueqiu_api.view.dialog.NetSettingDialog;
import com.melrovex.yueqiu_api.view.dialog.ProgressDialogUtils;
import com.melrovex.yueqiu_api.view.dialog.ProgressDlg;
import com.umeng.analytics.MobclickAgent;

/**
 * 基类
 */
public class BaseActivity extends FragmentActivity implements BaseContainer, IBaseBusiness {
    protected BitmapUtils bitmapUtils;      //网络图片工具
    protected ImageLoader imageLoader;
    protected Bundle instanceState;         //保存的实例状态
    protected SharedPreferencesUtil mSharedPreferencesUtil; //用户数据临时存储
    protected AlertDialog netSettingDialog; //无网络提示对话框
    
    /**
     * 网络连接控制类
     */
    protected HttpHandler requestHttpHandler = null;
    /**
     * 进度条控对话框公用页面
     */
    protected ProgressDlg mBaseProgressDialog = null;

    /**
     * onCreate()方法生命周期
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initIntentValue();
        initView();
        // Stored after initView, so initView cannot read the saved state through this field, while
        // setListener and initData can.
        instanceState = savedInstanceState;
        setListener();
        initData();
    }

    /**
     * 初始化对象
     */
    private void init() {
        // 添加至Activity栈中
        AppManager.getAppManager().addActivity(this);
        // 初始化
        imageLoader = new ImageLoader();
        mSharedPreferencesUtil = SharedPreferencesUtil.getInstance();
        // 创建无网提示对话框
        netSettingDialog = new NetSettingDialog(this).create();
        bitmapUtils = BitmapHelp.getBitmapUtils(BaseApplication.getContext());
        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha, so loaded images take
        // half the memory.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }

    /**
     * 显示进度条
     * @param isCancelable
     * @return
     */
    public ProgressDlg showProgressDialog(boolean isCancelable) {
        // Each call replaces the field, so only the latest dialog is tracked and closed by
        // closeProgressDialog.
        mBaseProgressDialog = ProgressDialogUtils.showDialog(this, isCancelable);
        mBaseProgressDialog.show();
        return mBaseProgressDialog;
    }

    /**
     * 关闭进度条
     */
    public void closeProgressDialog() {
        // Clearing the field makes later calls do nothing until another dialog is shown.
        if (mBaseProgressDialog != null) {
            mBaseProgressDialog.dismiss();
            mBaseProgressDialog = null;
        }
    }

    /**
     * 展示对话框
     * @param message
     */
    public void showMessage(String message) {
        // A null message shows nothing. While the activity is finishing, a toast on the
        // application context is used instead of a dialog tied to this window.
        if (message != null) {
            if (!isFinishing()) {
                final CommonDialog dialog = new CommonDialog(this);
                dialog.setLeftButtonGone();
                dialog.setTitleText(message);
                dialog.setRightButtonText("    确定    ");
                dialog.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                ToastManager.getInstance().showToast(getApplicationContext(), message);
            }
        }
    }

    /**
     * 跳转页面动作
     * @param target
     */
    protected void openActivity(Class<?> target) {
        Intent intent = new Intent();
        intent.setClass(this, target);
        // This calls the startActivity override below, so the push-left transition is applied.
        startActivity(intent);
    }

    /**
     * 跳转页面动作 加页面动画
     * @param target
     */
    protected void openActivity(Class<?> target, int anim) {
        Intent intent = new Intent();
        intent.setClass(this, target);
        // super.startActivity skips this class's own default transition, so only the requested
        // anim is applied.
        super.startActivity(intent);
        animActivity(anim);
    }

    /**
     * 获取用户数据临时存储
     * @return
     */
    public SharedPreferencesUtil getSharedPreferencesUtil() {
        return mSharedPreferencesUtil;
    }

    /**
     * <p>Description:判断是否登录</p>
     * @return
     */
    public boolean isLogin(){
        // Logged in only when both the stored user id and token are non-empty.
        return !(StringUtil.isEmpty(mSharedPreferencesUtil.getUserId()) || 
                StringUtil.isEmpty(mSharedPreferencesUtil.getUserToken()));
   }

    /**
     * <p>Description:将结果分发给对应的Fragment</p>
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The support library packs its own request index plus one into the upper 16 bits of a
        // fragment's request and finds that fragment itself, nested ones included.
        int index = requestCode >> 16;
        // A nonzero index marks a fragment request. For example, request 5 from the first fragment
        // arrives as 65541, and 65541 >> 16 = 1. Codes of this activity's own other than the
        // network-settings one are dropped, as super is not called.
        if (index != 0) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        } else if (requestCode == ActivityResults.MELROVEX_NET_SETTING_REQUESTCODE) {
            retryHttpPost();
        }
    }

    /**
     * 按返回键事件
     */
    @Override
    public void onBackPressed() {
        // 移除当前页面
        AppManager.getAppManager().removeActivity(this);
        // 关闭当前页面
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟计数
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭进度条
        closeProgressDialog();
        cancelRequest();
        // Dismissing the no-network dialog here keeps a showing dialog from outliving its window.
        if(null != netSettingDialog){
            netSettingDialog.dismiss();
            netSettingDialog = null;
        }
        // 移除当前Activity
        AppManager.getAppManager().removeActivity(this);
    }

    /**
     * 接收跳转 传递的数据
     */
    @Override
    public void initIntentValue() {

    }

    /**
     * 初始化页面控件
     */
    @Override
    public void initView() {
        // Also applies the @ContentView layout and binds @OnClick methods. Subclasses must call
        // super before touching injected fields, and must make any window feature requests before
        // calling it.
        ViewUtils.inject(this); // 注入view和事件
    }

    @Override
    public void setListener() {

    }

    /**
     * 获取数据
     */
    @Override
    public void initData() {

    }

    /**
     * Both outcomes close the progress dialog; subclasses add their handling after calling super.
     */
    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        // 关闭进度条
        closeProgressDialog();
    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        // 关闭进度条
        closeProgressDialog();
    }

    // 保存网络请求控制类
    @Override
    public void requestHandler(Object obj) {
        // Only the latest handler is kept, so cancelRequest cancels just that one; a
        // non-HttpHandler argument fails the cast.
        this.requestHttpHandler = (HttpHandler) obj;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public BitmapUtils getBitmapUtils() {
        return bitmapUtils;
    }

    // 实现页面切换动画
    public void startActivityForResult(Intent intent, int requestCode, Bundle options, int anim) {
        startActivityForResult(intent, requestCode, options);
        animActivity(anim);
    }

    // 实现页面切换动画
    @Override
    public void startActivity(Intent intent) {
        // Every start, including openActivity(Class), plays animation type 1, which is the
        // push-left pair.
        super.startActivity(intent);
        animActivity(1);
    }

    // 实现转场动画效果
    private void animActivity(int animType) {
        // Maps the caller's type to a transition: 1 gives 6 (push left), 0 gives 13 (no enter
        // animation, push_right_in as exit), 2 gives 7 (push up) and 3 gives 8 (push down on
        // exit). Any other type leaves -1 and falls to default, so no transition is overridden.
        int setAnim = -1;
        if (animType == 1) {// 跳转动画
            setAnim = 6;
        } else if (animType == 0) {// 返回动画
            setAnim = 13;
        } else if (animType == 2) {
            setAnim = 7;
        } else if (animType == 3) {
            setAnim = 8;
        }

        switch (setAnim) {
        case 0:
            overridePendingTransition(R.anim.fade, R.anim.hold);
            break;
        case 1:
            overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
            break;
        case 2:
            overridePendingTransition(R.anim.scale_rotate, R.anim.my_alpha_action);
            break;
        case 3:
            overridePendingTransition(R.anim.scale_translate_rotate, R.anim.my_alpha_action);
            break;
        case 4:
            overridePendingTransition(R.anim.scale_translate, R.anim.my_alpha_action);
            break;
        case 5:
            overridePendingTransition(R.anim.hyperspace_in, R.anim.hyperspace_out);
            break;
        case 6:
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            break;
        case 7:
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            break;
        case 8:
            overridePendingTransition(0, R.anim.push_down_out);
            break;
        case 9:
            overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
            break;
        case 10:
            overridePendingTransition(R.anim.wave_scale, R.anim.my_alpha_action);
            break;
        case 11:
            overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            break;
        case 12:
            overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
            break;
        case 13:
            overridePendingTransition(0, R.anim.push_right_in);
            break;
        default:
            break;
        }
    }

    public void finish(int anim) {
        // Lets the caller pick the closing transition; an anim outside 0 to 3 leaves the system
        // default.
        super.finish();
        animActivity(anim);
    }

    @Override
    public void finish() {
        // Every plain finish, including those in the welcome and guide screens, plays the back
        // transition of type 0.
        super.finish();
        animActivity(0);
    }

    @Override
    public void setNetWork() {
        // The dialog is closed first so the message is not left behind a spinner; a finishing
        // activity gets a toast instead.
        closeProgressDialog();
        showMessage("无网络连接，请设置网络！");
    }

    /**
     * 取消所有网络连接请求
     */
    private void cancelRequest() {
        if (requestHttpHandler != null) {
            requestHttpHandler.cancel();
        }
    }

    /**
     * Empty hook called when the network-settings screen returns; subclasses override it to resend
     * their request.
     */
    public void retryHttpPost() {
    }

    /**
     * Shared main-thread handler from BaseApplication; WelcomeActivity removes its pending post
     * from it in onDestroy.
     */
    public Handler getMainHandler() {
        return BaseApplication.getmMainThreadHandler();
    }

    @Override
    public Looper getMainLooper() {
        return BaseApplication.getmMainLooper();
    }
}
