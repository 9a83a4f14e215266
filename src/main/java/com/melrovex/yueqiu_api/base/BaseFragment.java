/*
 * Base fragment that sets up image loading, shared preferences and the host activity in onCreate.
 * It then builds its view through a fixed chain of hooks that subclasses override: read intent
 * values, create the view, inject widgets, attach listeners, load data. Every IBaseBusiness
 * callback closes the shared progress dialog, and the no-network callback also shows a toast. Page
 * analytics start on resume and end on pause. Activity launches go through overloads that apply a
 * transition on the host activity right after starting it.
 */
package com.melrovex.yueqiu_api.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.melrovex.yueqiu_api.BaseApplication;
import com.melrovex.yueqiu_api.R;
import com.melrovex.yueqiu_api.bussiness.IBaseBusiness;
import com.melrovex.yueqiu_api.network.bitmap.ImageLoader;
import com.melrovex.yueqiu_api.utils.BitmapHelp;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.utils.ToastManager;
import com.melrovex.yueqiu_api.view.dialog.ProgressDialogUtils;
import com.melrovex.yueqiu_api.view.dialog.ProgressDlg;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public abstract class BaseFragment extends Fragment implements BaseContainer, IBaseBusiness {
    /**
     * Root view returned by createView; it is set before initView runs and replaced on each
     * onCreateView call.
     */
    protected View mView;
    protected ImageLoader imageLoader;
    protected BitmapUtils bitmapUtils;
    protected Activity mActivity;
    /**
     * Holds only the most recently shown progress dialog; closeProgressDialog dismisses it and
     * clears the field.
     */
    protected ProgressDlg mBaseProgressDialog;
    protected SharedPreferencesUtil mSharedPreferencesUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = new ImageLoader();
        bitmapUtils = BitmapHelp.getBitmapUtils(BaseApplication.getContext());
        // RGB_565 uses two bytes per pixel and drops alpha, halving decoded memory compared with
        // ARGB_8888.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);// 设置图片的解码类型
        // Caps decoded bitmaps at a third of the screen's width and height, so large images are
        // downsampled before display.
        bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(getActivity()).scaleDown(3));
        // Kept so animActivity can call overridePendingTransition on the host activity after a
        // launch.
        mActivity = getActivity();
        mSharedPreferencesUtil = SharedPreferencesUtil.getInstance();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: intent values are read before the view exists, initView injects into
        // mView so it must follow createView, and listeners and data come after widgets are bound.
        initIntentValue();
        mView = createView(inflater);
        initView();
        setListener();
        initData();
        return mView;
    }

    /**
     * Replaces any earlier tracked dialog without dismissing it, and returns the shown dialog so
     * callers can keep a handle to it.
     */
    public ProgressDlg showProgressDialog(boolean isCancelable) {
        mBaseProgressDialog = ProgressDialogUtils.showDialog(getActivity(), isCancelable);
        mBaseProgressDialog.show();
        return mBaseProgressDialog;
    }

    public void closeProgressDialog() {
        // The null check makes repeated closes harmless, for example when a failure callback and
        // setNetWork both run.
        if (mBaseProgressDialog != null) {
            mBaseProgressDialog.dismiss();
            mBaseProgressDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every subclass reports under the same page name, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("MelrovexFragmentScreen"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MelrovexFragmentScreen");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the support library's private child fragment manager so a later reattach creates
        // a fresh one instead of reusing the one bound to the old activity; any reflection failure
        // is rethrown unchecked and ends the detach with a crash.
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public BitmapUtils getBitmapUtils() {
        return bitmapUtils;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    @Override
    public void requestHandler(Object obj) {

    }

    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        // Subclasses that override these callbacks should call super so the loading dialog is
        // still dismissed.
        closeProgressDialog();
    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        closeProgressDialog();
    }

    @Override
    public void setNetWork() {
        // Dismisses any loading dialog before telling the user there is no network connection.
        closeProgressDialog();
        showMessage("无网络连接，请设置网络！");
    }

    public void showMessage(String message) {
        // Null messages are ignored; empty strings are still passed to the toast.
        if (message != null) {
            ToastManager.getInstance().showToast(getActivity(), message);
        }
    }

    /**
     * UI控件初始化
     */
    @Override
    public void initView() {
        // xUtils annotation injection binds annotated fields and handlers in this fragment to
        // views inside mView, so mView must already exist.
        ViewUtils.inject(this, mView);
    }

    @Override
    public void setListener() {

    }

    /**
     * 数据初始化
     */
    @Override
    public void initData() {

    }

    /**
     * 获取界面参数Intent
     */
    @Override
    public void initIntentValue() {

    }

    /**
     * 获取共享参数
     */
    public SharedPreferencesUtil getSharedPreferencesUtil(){
        return mSharedPreferencesUtil;
    }

    protected boolean isLogin() {
        // The user counts as logged in whenever the stored user id is non-empty.
        return StringUtil.isEmpty(mSharedPreferencesUtil.getUserId()) ? false : true;
    }

    /**
     * Subclasses inflate and return the root view here; it becomes mView.
     */
    public abstract View createView(LayoutInflater inflater);

    /**
     * 页面跳转
     *
     * @param intent
     */
    @Override
    public void startActivity(Intent intent) {
        // The transition must follow the start call; this plain overload always uses type 1, the
        // left push.
        super.startActivity(intent);
        animActivity(1);
    }

    /**
     * 页面跳转
     *
     * @param intent
     * @param animType
     */
    public void startActivity(Intent intent, int animType) {
        super.startActivity(intent);
        animActivity(animType);
    }

    /**
     * 页面跳转
     *
     * @param intent
     * @param requestCode
     * @param animType
     */
    public void startActivityForResult(Intent intent, int requestCode,
                                       int animType) {
        // Calls the fragment's own two-argument startActivityForResult, so the result comes back
        // to this fragment's onActivityResult.
        startActivityForResult(intent, requestCode);
        animActivity(animType);
    }


    /**
     * Needs API 16 because the options Bundle overload of startActivityForResult starts there.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void startActivityForResult(Intent intent, int requestCode,
                                       Bundle options, int animType) {
        startActivityForResult(intent, requestCode, options);
        animActivity(animType);
    }

    /**
     * 获取RootFragment
     *
     * @return
     */
    private Fragment getRootFragment() {
        // Walks up the chain of parent fragments to the topmost one.
        Fragment fragment = getParentFragment();
        while (fragment.getParentFragment() != null) {
            fragment = fragment.getParentFragment();
        }
        return fragment;
    }

    private void animActivity(int animType) {
        // Stays -1 for any animType other than 0 to 3, which falls to the default branch and keeps
        // the system transition.
        int setAnim = -1;
        // Example: startActivity(intent) passes 1, which maps to 6, playing push_left_in on the
        // new screen and push_left_out on this one.
        if (animType == 1) { // 进入动画
            setAnim = 6;
        } else if (animType == 0) {
            setAnim = 13;
        } else if (animType == 2) {
            setAnim = 7;
        } else if (animType == 3) {
            setAnim = 8;
        }
        // overridePendingTransition takes the enter animation first and the exit animation second;
        // 0 means no animation on that side.
        switch (setAnim) {
            case 1: // 类似IOS7特效（缩放渐变叠加效果推荐）
                mActivity.overridePendingTransition(R.anim.my_scale_action,
                        R.anim.my_alpha_action);
                break;
            case 5: // Z轴平移
                mActivity.overridePendingTransition(R.anim.hyperspace_in,
                        R.anim.hyperspace_out);
                break;
            case 6: // 左右移动
                mActivity.overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                break;
            case 7: // 上下移动一
                mActivity.overridePendingTransition(R.anim.push_up_in,
                        R.anim.push_up_out);
                break;
            case 8: // 下上移动(类似Dialog)
                mActivity.overridePendingTransition(0, R.anim.push_down_out);
                break;
            case 9: // 左右滑动
                mActivity.overridePendingTransition(R.anim.slide_left,
                        R.anim.slide_right);
                break;
            case 0: // 淡出淡入
                mActivity.overridePendingTransition(R.anim.fade, R.anim.hold);
                break;
            case 11: // 缩放比例
                mActivity.overridePendingTransition(R.anim.zoom_enter,
                        R.anim.zoom_exit);
                break;
            case 2: // 缩放旋转
                mActivity.overridePendingTransition(R.anim.scale_rotate,
                        R.anim.my_alpha_action);
                break;
            case 12: // 弹窗上弹
                mActivity.overridePendingTransition(R.anim.slide_up_in,
                        R.anim.slide_down_out);
                break;
            case 10: // 放大缩小淡出
                mActivity.overridePendingTransition(R.anim.wave_scale,
                        R.anim.my_alpha_action);
                break;
            case 4:
                mActivity.overridePendingTransition(R.anim.scale_translate,
                        R.anim.my_alpha_action);
                break;
            case 3:
                mActivity.overridePendingTransition(R.anim.scale_translate_rotate,
                        R.anim.my_alpha_action);
                break;
            case 13: // 返回动画
                // Reached when animType is 0: no enter animation, and push_right_in plays on the
                // outgoing screen.
                mActivity.overridePendingTransition(0, R.anim.push_right_in);
                break;
            default:
                break;
        }
    }
}
