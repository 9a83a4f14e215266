package com.melrovex.yueqiu_api.view.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * A list that lays its adapter's views out left to right and scrolls sideways by drag or fling.
 * Only the views in sight are children; views scrolled out are reused. A tap on an item reports
 * it to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter>
{
	/** Milliseconds between two steps of a fling. */
	private static final int FRAME_DELAY = 16;

	private ListAdapter mAdapter;
	/** Adapter position of the leftmost child. */
	private int mFirstPosition;
	/** Left edge of the leftmost child, relative to the content area; zero or less. */
	private int mFirstLeft;
	/** Scroll distance not yet applied by a layout pass. */
	private int mPendingDx;
	private final LinkedList<View> mRecycled = new LinkedList<View>();
	private final Scroller mScroller;
	private final GestureDetector mGesture;
	private int mLastFlingX;

	private final DataSetObserver mDataObserver = new DataSetObserver()
	{
		@Override
		public void onChanged()
		{
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated()
		{
			mFirstPosition = 0;
			mFirstLeft = 0;
			mPendingDx = 0;
			requestLayout();
			invalidate();
		}
	};

	private final Runnable mFlingRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			if (mScroller.computeScrollOffset())
			{
				int x = mScroller.getCurrX();
				mPendingDx += x - mLastFlingX;
				mLastFlingX = x;
				requestLayout();
				postDelayed(this, FRAME_DELAY);
			}
		}
	};

	public HorizontalListView(Context context)
	{
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onDown(MotionEvent e)
			{
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
			{
				if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null)
				{
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				mPendingDx += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
			{
				mLastFlingX = 0;
				mScroller.fling(0, 0, (int) -velocityX, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2, 0, 0);
				postDelayed(mFlingRunnable, FRAME_DELAY);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e)
			{
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++)
				{
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY()))
					{
						int position = mFirstPosition + i;
						performItemClick(child, position, mAdapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter()
	{
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		if (mAdapter != null)
		{
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null)
		{
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		mFirstPosition = 0;
		mFirstLeft = 0;
		mPendingDx = 0;
		mRecycled.clear();
		removeAllViewsInLayout();
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView()
	{
		return null;
	}

	/**
	 * Scrolls so that the item at position is the leftmost one.
	 */
	@Override
	public void setSelection(int position)
	{
		if (mAdapter != null && position >= 0 && position < mAdapter.getCount())
		{
			mFirstPosition = position;
			mFirstLeft = 0;
			mPendingDx = 0;
			requestLayout();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		boolean handled = mGesture.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev) | handled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// without a fixed height, take the height of the first item
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null
				&& mAdapter.getCount() > 0)
		{
			View child = obtainView(0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			mRecycled.add(child);
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST)
			{
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		int dx = mPendingDx;
		mPendingDx = 0;
		fillList(dx, true);
	}

	/**
	 * Lays out the children in sight after moving the content left by dx.
	 */
	private void fillList(int dx, boolean mayShift)
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			mRecycled.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		if (count == 0)
		{
			mFirstPosition = 0;
			mFirstLeft = 0;
			return;
		}
		if (mFirstPosition >= count)
		{
			mFirstPosition = count - 1;
			mFirstLeft = 0;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int heightSpec = MeasureSpec.makeMeasureSpec(getHeight() - getPaddingTop() - getPaddingBottom(),
				MeasureSpec.EXACTLY);
		mFirstLeft -= dx;
		// space before the first child: bring in earlier items
		while (mFirstLeft > 0 && mFirstPosition > 0)
		{
			mFirstPosition--;
			View v = obtainView(mFirstPosition, heightSpec);
			mFirstLeft -= v.getMeasuredWidth();
			mRecycled.add(v);
		}
		if (mFirstPosition == 0 && mFirstLeft > 0)
		{
			mFirstLeft = 0;
			mScroller.forceFinished(true);
		}
		// drop items scrolled out on the left
		while (mFirstPosition < count - 1)
		{
			View v = obtainView(mFirstPosition, heightSpec);
			int w = v.getMeasuredWidth();
			mRecycled.add(v);
			if (mFirstLeft + w > 0)
			{
				break;
			}
			mFirstLeft += w;
			mFirstPosition++;
		}
		int childLeft = mFirstLeft;
		int position = mFirstPosition;
		while (position < count && childLeft < width)
		{
			View v = obtainView(position, heightSpec);
			addViewInLayout(v, -1, v.getLayoutParams(), true);
			int l = getPaddingLeft() + childLeft;
			v.layout(l, getPaddingTop(), l + v.getMeasuredWidth(), getPaddingTop() + v.getMeasuredHeight());
			childLeft += v.getMeasuredWidth();
			position++;
		}
		// the last item ends before the right edge: move the content back to fill it
		if (mayShift && position == count && childLeft < width && (mFirstPosition > 0 || mFirstLeft < 0))
		{
			mScroller.forceFinished(true);
			fillList(childLeft - width, false);
		}
		invalidate();
	}

	/**
	 * Gets the view for position, reusing a spare view, and measures it.
	 */
	private View obtainView(int position, int heightSpec)
	{
		View v = mAdapter.getView(position, mRecycled.poll(), this);
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp == null)
		{
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			v.setLayoutParams(lp);
		}
		int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		v.measure(widthSpec, heightSpec);
		return v;
	}
}
