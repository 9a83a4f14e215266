/*
 * Shows a four-page swipe guide before first use and leaves for HomeActivity when the button is
 * tapped or the last page is reached. Both exits start HomeActivity, drop this screen from
 * AppManager, store the first-time flag as true and finish. After that, WelcomeActivity opens
 * HomeActivity directly. Window flags are set before super.initView, so they are in place before
 * the layout is injected.
 */
package com.melrovex.yueqiu.view.welcome;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.adapter.GuideAdapter;
import com.melrovex.yueqiu.view.main.HomeActivity;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.AppManager;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_guide)
public class GuideActivity extends BaseActivity {

    /* 向导页控件 */
    @ViewInject(R.id.guide_view_pager)
    ViewPager vp_guide;
    /* 立即体验按钮 */
    @ViewInject(R.id.guide_btn)
    Button guide_btn;
    /**ViewPager的图片列表*/
    private List<ImageView> mlist;

    /**
     * 去除标题栏，设置全屏
     */
    @Override
    public void initView() {
        // Status and navigation bars are made translucent only from API 19 up.
        // requestWindowFeature must come before the content view is set, which is why
        // super.initView, where the layout is injected, runs last.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.initView();
    }

    /**后执行此方法*/
    @Override
    public void setListener() {
        super.setListener();
        vp_guide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                // Positions are 0-based, so 3 is the fourth image, the last one added in
                // initImage. Selecting it leaves the guide in the same way the button does.
                if (3 == position) {//设置第一次登录，跳转到主页
                    openActivity(HomeActivity.class);
                    AppManager.getAppManager().removeActivity(GuideActivity.this);
                    getSharedPreferencesUtil().saveFirstTime(true);
                    GuideActivity.this.finish();
                }
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Bound by the injection in initView; the switch acts only on the guide button.
     */
    @OnClick(R.id.guide_btn)
    public void click(View v){
        switch(v.getId()){
        case R.id.guide_btn:
            openActivity(HomeActivity.class);
            AppManager.getAppManager().removeActivity(GuideActivity.this);
            getSharedPreferencesUtil().saveFirstTime(true);
            GuideActivity.this.finish();
            break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The list must be built before the adapter is created, since the adapter takes it as its
        // pages.
        initImage();
        GuideAdapter adapter = new GuideAdapter(this,mlist);
        vp_guide.setAdapter(adapter);
    }

    /**
     *  初始化ViewPager图片
     */
    private void initImage(){
        // List order is page order; four views give positions 0 to 3, matching the check in
        // onPageSelected.
        mlist = new ArrayList<ImageView>();
        ImageView imageView1 = new ImageView(this);
        ImageView imageView2 = new ImageView(this);
        ImageView imageView3 = new ImageView(this);
        ImageView imageView4 = new ImageView(this);
        imageView1.setBackgroundResource(R.mipmap.weixinlogin);
        imageView2.setBackgroundResource(R.mipmap.qqlogin);
        imageView3.setBackgroundResource(R.mipmap.sinalogin);
        imageView4.setBackgroundResource(R.mipmap.app_background);
        mlist.add(imageView1);
        mlist.add(imageView2);
        mlist.add(imageView3);
        mlist.add(imageView4);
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
