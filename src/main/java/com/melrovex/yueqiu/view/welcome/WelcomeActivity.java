package com.melrovex.yueqiu.view.welcome;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.lidroid.xutils.view.annotation.ContentView;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.view.main.HomeActivity;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * Splash screen that opens the guide, or HomeActivity once the guide has been seen, after
 * WELCOME_TIME.
 */
@ContentView(R.layout.activity_welcome)
public class WelcomeActivity extends BaseActivity  {

    /** 倒计时毫秒数 */
    private static final long WELCOME_TIME = 3000L;

    /** The delayed opening of the next screen, removed at destroy if it has not run. */
    private Runnable openNext;

    /**
     * 去除标题栏，设置全屏
     */
    @Override
    public void initView() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This must precede super.initView, which sets the content view through injection.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.initView();
    }

    /**后执行此方法*/
    @Override
    public void setListener() {
        super.setListener();
    }

    /**
     * 初始化统计并延时跳转主页
     * @see com.melrovex.yueqiu_api.base.BaseActivity#initData()
     */
    @Override
    public void initData() {
        super.initData();
        MobclickAgent.updateOnlineConfig(this); //友盟统计
        AnalyticsConfig.enableEncrypt(true);    //加密友盟统计数据
        // After 3000 ms, opens the guide or the home page and finishes, so Back does not return to the splash.
        getMainHandler().postDelayed(openNext = new Runnable() {   //启动定时器，WELCOME_TIME毫秒倒计时
            @Override
            public void run() {
                // The guide shows until it has been seen once.
                openActivity(getSharedPreferencesUtil().isFirstTime() ? HomeActivity.class : GuideActivity.class);
                finish();
            }
        }, WELCOME_TIME);
    }

    @Override
    protected void onDestroy() {
        getMainHandler().removeCallbacks(openNext);
        super.onDestroy();
    }

    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);
    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        super.onBusinessFail(bCode, obj);
    }
}
