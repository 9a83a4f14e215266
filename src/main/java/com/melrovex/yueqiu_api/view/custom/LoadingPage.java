/*
 * A frame that swaps between loading, error, empty and content children according to one state
 * code. show() moves the state towards loading, submits a TaskRunnable to the long thread pool and
 * redraws. The task calls the subclass's loadData there, then on the main thread copies the
 * returned LoadResult's value into mState and redraws again. showPager alone maps mState to
 * visibility, and the content view is created lazily on the first SUCCESS.
 */
package com.melrovex.yueqiu_api.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.melrovex.yueqiu_api.R;
import com.melrovex.yueqiu_api.manager.ThreadManager;
import com.melrovex.yueqiu_api.utils.UIUtil;

/**
 * 自定义加载页面，根据加载状态显示不同的布局
 *
 */
public abstract class LoadingPage extends FrameLayout {
    public static final int STATE_UNLOADING = 1;//未开始加载
    public static final int STATE_LOADING = 2;//正在加载
    public static final int STATE_ERROR = 3;//加载错误
    public static final int STATE_EMPTY = 4;//加载为空
    public static final int STATE_SUCCESS = 5;//加载成功

    private int mState;//布局的布局状态

    private View mLoadingView;//正在加载的布局
    private View mErrorView;//加载错误的布局
    private View mEmptyView;//加载为空的布局
    private View mSuccessView;//加载成功的布局

    /**
     * Each constructor calls init, so the overridable create methods run before a subclass's own
     * constructor body and field initialisers and cannot rely on them.
     */
    public LoadingPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LoadingPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingPage(Context context) {
        super(context);
        init();
    }

    private void init() {
        //初始化状态为未开始加载
        mState = STATE_UNLOADING;
        //初始化加载错误布局
        mErrorView = createErrorView();
        // A create method may return null; showPager then skips that view. Children are added
        // error, empty, loading, so the loading view is drawn on top.
        if (mErrorView != null) {
            addView(mErrorView);
        }
        //初始化加载为空布局
        mEmptyView = createEmptyView();
        if (mEmptyView != null) {
            addView(mEmptyView);
        }

        //初始化加载中布局
        mLoadingView = createLoadingView();
        if (mLoadingView != null) {
            addView(mLoadingView);
        }

        showLoadingViewSafe();//安全的显示加载布局
    }

    /**
     * 安全的显示加载布局，执行在主线程中
     */
    protected void showLoadingViewSafe() {
        UIUtil.runInMainThread(new Runnable() {//向主线程发了一个runnable任务
            @Override
            public void run() {
                showPager();
            }
        });
    }

    /**
     * 根据当前状态显示对应的布局
     */
    protected void showPager() {
        // UNLOADING and LOADING share the loading view, so the loading layout shows right after
        // construction, before show() is ever called.
        if (mLoadingView != null) {
            mLoadingView.setVisibility((mState == STATE_UNLOADING || mState == //未开始加载和正在加载时
                    STATE_LOADING) ? View.VISIBLE : View.GONE);//都显示加载中的布局
        }

        if (mErrorView != null) {
            mErrorView.setVisibility(mState == STATE_ERROR ? View.VISIBLE : View.GONE);//显示加载错误布局
        }

        if (mEmptyView != null) {
            mEmptyView.setVisibility(mState == STATE_EMPTY ? View.VISIBLE : View.GONE);//显示加载为空布局
        }

        // createLoadedView must return a non-null view here, because addView rejects null; later
        // SUCCESS results reuse this view and only toggle its visibility.
        if (mSuccessView == null && mState == STATE_SUCCESS) {
            mSuccessView = createLoadedView();//只在第一次加载成功时创建
            addView(mSuccessView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        }
        if (mSuccessView != null) {
            mSuccessView.setVisibility(mState == STATE_SUCCESS ? View.VISIBLE : View.GONE);//显示加载成功的布局
        }

    }

    /**
     * 表示整个视图开始加载了
     */
    public void show() {
        //加载失败或加载为空时，重置为未加载状态以便重新拉取数据
        if (mState == STATE_ERROR || mState == STATE_EMPTY) {
            // Example: after an error (3) the state goes from 3 to 1 here, then from 1 to 2 below,
            // and showPager shows the loading layout. From SUCCESS (5) or LOADING (2) nothing
            // changes, so the current view stays while the new task runs.
            mState = STATE_UNLOADING;
        }
        if (mState == STATE_UNLOADING) {
            mState = STATE_LOADING;
        }
        //如果刷新了很多次，最后完成的任务会把其他的任务覆盖。
        TaskRunnable task = new TaskRunnable();//用这个类方法开启线程。
        // Each call submits a new task even if one is still running, and the results reach mState
        // in the order the tasks finish.
        ThreadManager.getLongPool().execute(task);//一定是长时间的拉取

        //无论是哪种情况，都需要重新显示
        showPager();
    }

    public class TaskRunnable implements Runnable {//此类是拉取数据的线程任务，返回结果为LoadResult

        @Override
        public void run() {
            // loadData runs on the pool thread, so it may block but must not touch views. It must
            // not return null either, since getValue is then called on the result.
            LoadResult result = loadData();//请求数据，返回成功，空，失败的状态
            UIUtil.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    //此线程目前是主线程
                    mState = result.getValue();
                    showPager();//根据不同的状态显示不同的布局

                }
            });
        }


    }

    /**
     * 请求结束返回时，改变枚举的值
     */
    public enum LoadResult {
        /**
         * These numbers are copied straight into mState.
         */
        ERROR(STATE_ERROR), EMPTY(STATE_EMPTY), SUCCESS(STATE_SUCCESS);

        int value;

        LoadResult(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 加载中的布局
     *
     * @return
     */
    protected View createLoadingView() {
        return UIUtil.inflate(R.layout.loading_page_loading);
    }

    /**
     * 加载为空的布局
     *
     * @return
     */
    protected View createEmptyView() {
        return UIUtil.inflate(R.layout.loading_page_empty);
    }

    /**
     * 加载错误布局
     *
     * @return
     */
    protected View createErrorView() {
        return UIUtil.inflate(R.layout.loading_page_error);
    }

    //以下是必须实现的方法

    /**
     * 加载成功布局
     *
     * @return
     */
    protected abstract View createLoadedView();


    /**
     * 加载数据
     */
    protected abstract LoadResult loadData();
}
