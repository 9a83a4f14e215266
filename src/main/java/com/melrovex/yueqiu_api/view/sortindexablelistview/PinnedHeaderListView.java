package com.melrovex.yueqiu_api.view.sortindexablelistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the header of the current section pinned at its top. The adapter says
 * per position whether the header is hidden, shown or being pushed up by the next section.
 */
public class PinnedHeaderListView extends ListView
{

	/**
	 * Implemented by the adapter of a PinnedHeaderListView.
	 */
	public interface PinnedHeaderAdapter
	{
		/**
		 * Gets the header state for the first visible position: 0 gone, 1 visible, 2 pushed.
		 */
		int getPinnedHeaderState(int position);

		/**
		 * Fills the header view for the given position; alpha runs from 0 to 255.
		 */
		void configurePinnedHeader(View header, int position, int alpha);
	}

	/** Header state: shown at the top. */
	private static final int PINNED_HEADER_VISIBLE = 1;
	/** Header state: pushed up by the next section's first row. */
	private static final int PINNED_HEADER_PUSHED_UP = 2;
	private static final int MAX_ALPHA = 255;

	private PinnedHeaderAdapter mAdapter;
	private View mHeaderView;
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;

	public PinnedHeaderListView(Context context)
	{
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Sets the view drawn as the pinned header. It is not a child of the list, only drawn over it.
	 */
	public void setPinnedHeaderView(View view)
	{
		mHeaderView = view;
		if (mHeaderView != null)
		{
			if (mHeaderView.getLayoutParams() == null)
			{
				mHeaderView.setLayoutParams(generateDefaultLayoutParams());
			}
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		super.setAdapter(adapter);
		mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null)
		{
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null)
		{
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/**
	 * Updates the pinned header for the first visible position; the adapter calls this on scroll.
	 */
	public void configureHeaderView(int position)
	{
		if (mHeaderView == null || mAdapter == null)
		{
			return;
		}
		int state = mAdapter.getPinnedHeaderState(position);
		switch (state)
		{
		case PINNED_HEADER_VISIBLE:
			mAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
			if (mHeaderView.getTop() != 0)
			{
				mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			}
			mHeaderViewVisible = true;
			break;
		case PINNED_HEADER_PUSHED_UP:
			View firstView = getChildAt(0);
			int y = 0;
			int alpha = MAX_ALPHA;
			if (firstView != null && mHeaderViewHeight > 0)
			{
				int bottom = firstView.getBottom();
				// the first row's bottom edge pushes the header up
				if (bottom < mHeaderViewHeight)
				{
					y = bottom - mHeaderViewHeight;
					alpha = MAX_ALPHA * (mHeaderViewHeight + y) / mHeaderViewHeight;
				}
			}
			mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
			if (mHeaderView.getTop() != y)
			{
				mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
			}
			mHeaderViewVisible = true;
			break;
		default:
			mHeaderViewVisible = false;
			break;
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible && mHeaderView != null)
		{
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
