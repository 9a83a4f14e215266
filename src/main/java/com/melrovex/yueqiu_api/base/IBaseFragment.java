/*
 * Fragment that keeps one LoadingPage for its whole life and reuses it as its view, passing data
 * loading and the success view to subclasses. Each resume asks the page to show itself, and
 * checkLoaded maps a loaded result to the page's error, empty or success state.
 */
package com.melrovex.yueqiu_api.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrovex.yueqiu_api.utils.UIUtil;
import com.melrovex.yueqiu_api.utils.ViewUtil;
import com.melrovex.yueqiu_api.view.custom.LoadingPage;
import com.melrovex.yueqiu_api.view.custom.LoadingPage.LoadResult;

import java.util.List;

/**非四大组件的抽象，一般做抽取基类使用
 * 解决多种状态下的视图展示
 * */
public abstract class IBaseFragment extends Fragment {
	private LoadingPage mContentView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {//onCreateView是Fragment中的方法，当fragment被销毁，View也会被释放。而其父view中持有的view不一样。需要先从父view中move掉
		// On later calls the cached page is detached from its old parent first, since a view that
		// already has a parent cannot be added to another.
		if (mContentView == null) {//首次创建时为空
			mContentView = new LoadingPage(UIUtil.getContext()) {

				@Override
				protected LoadResult loadData() {
					return IBaseFragment.this.loadData();
				}

				@Override
				protected View createLoadedView() {
					return IBaseFragment.this.createLoadedView();
				}
			};
		}else{
			//从parent中移除自己
			ViewUtil.removeSelfFromParent(mContentView);
		}
		return mContentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume; before onCreateView has built the page, show does nothing.
		show();
	}

	/**智能展示
	 * */
	public void show() {
		if (mContentView != null) {
			mContentView.show();
		}
	}

	/**一定要在loadData()中调用，会提醒loadData的细节上的用意*/
	public LoadResult checkLoaded(Object object) {
		// Null maps to ERROR, an empty List to EMPTY, and anything else, including a non-empty
		// List or any non-List object, to SUCCESS.
		if (object == null) {
			return LoadResult.ERROR;
		}

		if (object instanceof List) {
			List<Object> data = (List<Object>)object;
			if (data.size() == 0) {
				return LoadResult.EMPTY;
			}
		}
		return LoadResult.SUCCESS;
	}
	
	/** 创建加载完成页面，因为加载完成有3种（成功，失败，为空），即3种页面。这个方法是成功后调用的 */
	protected abstract View createLoadedView();

	/** 加载服务器的真实数据，因为不是本地。不能立马加载，耗时操作在子线程做 */
	protected abstract LoadResult loadData();
	
}
