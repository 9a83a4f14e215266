package com.melrovex.yueqiu_api.view.mycustomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrovex.yueqiu_api.R;

/**
 * A ListView with a pull-down refresh header and a "load more" footer. The header is always row 0,
 * so adapter positions are list positions minus one. Pulling the header down past its height and
 * releasing calls onRefresh; tapping the footer, or pulling up at the end of the list, calls
 * onLoadMore. The owner ends either state with stopRefresh or stopLoadMore.
 */
public class XListView extends ListView
{

	/**
	 * Receives the refresh and load-more requests.
	 */
	public interface IXListViewListener
	{
		void onRefresh();

		void onLoadMore();
	}

	/** Finger movement is divided by this while the header is pulled. */
	private static final float OFFSET_RADIO = 1.8f;
	/** Pull-up distance, in dp, that asks for more. */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	private IXListViewListener mListViewListener;
	private float mLastY = -1;

	private View mHeaderContainer;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private ProgressBar mHeaderProgress;
	private int mHeaderContentHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing;

	private View mFooterView;
	private View mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mFooterAdded;
	private float mPullUpDistance;
	private int mPullLoadMoreDelta;

	public XListView(Context context)
	{
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContainer = header.findViewById(R.id.rl_xlistview_header_container);
		mHeaderContent = header.findViewById(R.id.rl_xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.tv_xlistview_header_hint);
		mHeaderProgress = (ProgressBar) header.findViewById(R.id.pb_xlistview_header);
		mHeaderContentHeight = mHeaderContent.getLayoutParams().height;
		// the header row is not an item: a tap on it reports nothing
		addHeaderView(header, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = mFooterView.findViewById(R.id.ll_xlistview_footer_content);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.tv_xlistview_footer_hint);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.pb_xlistview_footer);
		mFooterContent.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startLoadMore();
			}
		});
		mFooterContent.setVisibility(View.GONE);
		mPullLoadMoreDelta = (int) (PULL_LOAD_MORE_DELTA * getResources().getDisplayMetrics().density);
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		// the footer goes in once, after the adapter's rows
		if (!mFooterAdded)
		{
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/**
	 * Turns pull-down refresh on or off. The header row stays, only empty.
	 */
	public void setPullRefreshEnable(boolean enable)
	{
		mEnablePullRefresh = enable;
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
		if (!enable)
		{
			setHeaderVisibleHeight(0);
		}
	}

	/**
	 * Turns the "load more" footer on or off.
	 */
	public void setPullLoadEnable(boolean enable)
	{
		mEnablePullLoad = enable;
		if (enable)
		{
			mPullLoading = false;
			showFooterNormal();
			mFooterContent.setVisibility(View.VISIBLE);
		}
		else
		{
			mFooterContent.setVisibility(View.GONE);
		}
	}

	public void setXListViewListener(IXListViewListener l)
	{
		mListViewListener = l;
	}

	/**
	 * Ends a refresh and hides the header.
	 */
	public void stopRefresh()
	{
		if (mPullRefreshing)
		{
			mPullRefreshing = false;
			setHeaderVisibleHeight(0);
			showHeaderNormal();
		}
	}

	/**
	 * Ends a load-more and puts the footer back to its normal text.
	 */
	public void stopLoadMore()
	{
		if (mPullLoading)
		{
			mPullLoading = false;
			showFooterNormal();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (mLastY == -1)
		{
			mLastY = ev.getRawY();
		}
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUpDistance = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0))
			{
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			}
			else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
					&& (mPullUpDistance > 0 || deltaY < 0))
			{
				mPullUpDistance = Math.max(0, mPullUpDistance - deltaY);
				mFooterHint.setText(mPullUpDistance > mPullLoadMoreDelta ? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal);
			}
			break;
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0)
			{
				if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderContentHeight)
				{
					startRefresh();
				}
				resetHeaderHeight();
			}
			if (mEnablePullLoad && !mPullLoading)
			{
				if (mPullUpDistance > mPullLoadMoreDelta)
				{
					startLoadMore();
				}
				else
				{
					showFooterNormal();
				}
			}
			mPullUpDistance = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void updateHeaderHeight(float delta)
	{
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		if (mEnablePullRefresh && !mPullRefreshing)
		{
			mHeaderHint.setText(getHeaderVisibleHeight() > mHeaderContentHeight ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
		// keep the list at its top while the header grows
		setSelection(0);
	}

	/**
	 * After a release: the header stays at full height while refreshing, else it closes.
	 */
	private void resetHeaderHeight()
	{
		if (mPullRefreshing)
		{
			if (getHeaderVisibleHeight() > mHeaderContentHeight)
			{
				setHeaderVisibleHeight(mHeaderContentHeight);
			}
		}
		else
		{
			setHeaderVisibleHeight(0);
			showHeaderNormal();
		}
	}

	private void startRefresh()
	{
		mPullRefreshing = true;
		mHeaderHint.setText(R.string.xlistview_hint_loading);
		mHeaderProgress.setVisibility(View.VISIBLE);
		setHeaderVisibleHeight(mHeaderContentHeight);
		if (mListViewListener != null)
		{
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore()
	{
		if (!mEnablePullLoad || mPullLoading)
		{
			return;
		}
		mPullLoading = true;
		mFooterHint.setText(R.string.xlistview_hint_loading);
		mFooterProgress.setVisibility(View.VISIBLE);
		if (mListViewListener != null)
		{
			mListViewListener.onLoadMore();
		}
	}

	private void showHeaderNormal()
	{
		mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		mHeaderProgress.setVisibility(View.GONE);
	}

	private void showFooterNormal()
	{
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		mFooterProgress.setVisibility(View.GONE);
	}

	private int getHeaderVisibleHeight()
	{
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height)
	{
		ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderContainer.setLayoutParams(lp);
	}
}
