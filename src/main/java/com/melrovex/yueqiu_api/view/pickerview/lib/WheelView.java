/*
 * Shows a wheel picker: the adapter's items are drawn in rows around a middle row holding
 * mCurrentItem, shifted by mScrollingOffset. Drags feed pixel deltas into doScroll, which turns
 * whole rows of offset into a new current item and keeps the rest as offset. Flings and the final
 * snap run through the Scroller, whose position mScrollRunnable polls each frame and passes to the
 * same doScroll. When motion ends, settle animates the leftover offset to zero or to the next row,
 * so the wheel comes to rest on one item.
 */
package com.melrovex.yueqiu_api.view.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items from a WheelAdapter. The current item sits in the middle row;
 * dragging or flinging turns the wheel and it settles on the nearest item. Each change of the
 * current item is reported to the changing listeners.
 */
public class WheelView extends View
{
	/** Rows in sight. */
	private static final int VISIBLE_ITEMS = 5;
	/**
	 * Milliseconds for the snap animation that settle starts.
	 */
	private static final int SETTLE_DURATION = 200;
	/** Milliseconds between two steps of a turn. */
	private static final int FRAME_DELAY = 16;

	private WheelAdapter mAdapter;
	/**
	 * Index of the item drawn in the middle row.
	 */
	private int mCurrentItem;
	/** How far the items are moved down from their resting place, in pixels. */
	private int mScrollingOffset;
	/**
	 * Y of the last touch that moved the wheel; it only advances by whole-pixel steps, so
	 * fractional moves add up instead of being lost.
	 */
	private float mLastTouchY;
	/**
	 * Scroller Y at the previous frame. It is reset to 0 before each fling or startScroll, since
	 * both start at 0, so each frame passes only the change to doScroll.
	 */
	private int mLastScrollerY;
	private VelocityTracker mVelocityTracker;
	private final Scroller mScroller;
	private final Paint mItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mCurrentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint();
	/**
	 * Row height: 2.2 times the 18sp text size. It is also the fling threshold in pixels per
	 * second.
	 */
	private final int mItemHeight;
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

	private final Runnable mScrollRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// Passes the scroller's movement since the last frame to doScroll, then reposts every
			// FRAME_DELAY ms until the scroller stops. At that point settle snaps to a row; the
			// offset is then 0, so the following settle posts nothing and the cycle ends.
			boolean more = mScroller.computeScrollOffset();
			int y = mScroller.getCurrY();
			int delta = y - mLastScrollerY;
			mLastScrollerY = y;
			if (delta != 0)
			{
				doScroll(delta);
			}
			// A fling that reaches the first or last item is force-finished in doScroll, which
			// ends up here and settles.
			if (more && !mScroller.isFinished())
			{
				postDelayed(this, FRAME_DELAY);
			}
			else
			{
				settle();
			}
		}
	};

	public WheelView(Context context)
	{
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics());
		mItemPaint.setTextSize(textSize);
		mItemPaint.setColor(Color.parseColor("#999999"));
		mItemPaint.setTextAlign(Paint.Align.CENTER);
		mCurrentPaint.setTextSize(textSize);
		mCurrentPaint.setColor(Color.parseColor("#333333"));
		mCurrentPaint.setTextAlign(Paint.Align.CENTER);
		mLinePaint.setColor(Color.parseColor("#cccccc"));
		mItemHeight = (int) (textSize * 2.2f);
		mScroller = new Scroller(context);
	}

	public void setAdapter(WheelAdapter adapter)
	{
		mAdapter = adapter;
		// Stops any fling so it cannot move the wheel over the new items.
		mScroller.forceFinished(true);
		mScrollingOffset = 0;
		int count = getItemsCount();
		// With fewer items the current item drops to the last one, or 0 when empty: index 7 with 5
		// items becomes 4. Listeners are not told.
		if (mCurrentItem >= count)
		{
			mCurrentItem = Math.max(0, count - 1);
		}
		requestLayout();
		invalidate();
	}

	public int getCurrentItem()
	{
		return mCurrentItem;
	}

	/**
	 * Makes index the current item; an index out of range is clamped.
	 */
	public void setCurrentItem(int index)
	{
		int count = getItemsCount();
		if (count == 0)
		{
			return;
		}
		// For example, -3 becomes 0, and 12 with 10 items becomes 9.
		if (index < 0 || index >= count)
		{
			index = Math.max(0, Math.min(index, count - 1));
		}
		// Drops any partial-row offset; doScroll restores its own leftover after this call.
		mScrollingOffset = 0;
		// Listeners hear only real changes, with the old and new index.
		if (index != mCurrentItem)
		{
			int old = mCurrentItem;
			mCurrentItem = index;
			for (OnWheelChangedListener l : mChangingListeners)
			{
				l.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener)
	{
		mChangingListeners.add(listener);
	}

	private int getItemsCount()
	{
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int textWidth = 0;
		for (int i = 0; i < getItemsCount(); i++)
		{
			String item = mAdapter.getItem(i);
			if (item != null)
			{
				textWidth = Math.max(textWidth, (int) mCurrentPaint.measureText(item));
			}
		}
		// Width fits the widest item plus one row height of margin; height fits VISIBLE_ITEMS
		// rows. resolveSize fits both to the parent's spec.
		int width = resolveSize(textWidth + mItemHeight + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		float halfItem = mItemHeight / 2f;
		// Two lines frame the middle row, drawn even when there are no items.
		canvas.drawLine(0, centerY - halfItem, getWidth(), centerY - halfItem, mLinePaint);
		canvas.drawLine(0, centerY + halfItem, getWidth(), centerY + halfItem, mLinePaint);
		int count = getItemsCount();
		if (count == 0)
		{
			return;
		}
		Paint.FontMetrics fm = mItemPaint.getFontMetrics();
		// Moves the baseline so text is centred vertically on each row's y.
		float baseline = -(fm.ascent + fm.descent) / 2;
		float x = getWidth() / 2f;
		// Draws 3 rows on each side of the middle, 7 in all. That is one more than visible at top
		// and bottom, so rows sliding in during a scroll are already drawn.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++)
		{
			int index = mCurrentItem + i;
			if (index < 0 || index >= count)
			{
				continue;
			}
			String text = mAdapter.getItem(index);
			if (text == null)
			{
				continue;
			}
			float y = centerY + i * mItemHeight + mScrollingOffset;
			// The row within half a row of the centre gets the darker paint, so the highlight
			// moves with the text during a drag.
			canvas.drawText(text, x, y + baseline, Math.abs(y - centerY) < halfItem ? mCurrentPaint : mItemPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Returning false for an empty or disabled wheel lets the touch go to other views.
		if (!isEnabled() || getItemsCount() == 0)
		{
			return false;
		}
		if (mVelocityTracker == null)
		{
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// A touch stops any fling or snap mid-way and cancels the pending frame. The parent
			// may no longer intercept, so a scrolling parent cannot take over the drag.
			mScroller.forceFinished(true);
			removeCallbacks(mScrollRunnable);
			mLastTouchY = event.getY();
			if (getParent() != null)
			{
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int delta = (int) (event.getY() - mLastTouchY);
			if (delta != 0)
			{
				mLastTouchY = event.getY();
				doScroll(delta);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity is in pixels per second. Faster than one row height per second flings;
			// slower snaps at once.
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) mVelocityTracker.getYVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			if (Math.abs(velocity) > mItemHeight)
			{
				mLastScrollerY = 0;
				// Flings from 0 with bounds of half the int range each way, so it ends by friction
				// or by doScroll at the first or last item.
				mScroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				postDelayed(mScrollRunnable, FRAME_DELAY);
			}
			else
			{
				settle();
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Moves the items down by delta pixels, changing the current item a whole row at a time.
	 */
	private void doScroll(int delta)
	{
		mScrollingOffset += delta;
		int count = getItemsCount();
		// With 100 px rows, current 5, offset 30 and delta 90: offset 120, rows 1, pos 4, leftover
		// 20. Item 4 moves to the middle and sits 20 px low.
		int rows = mScrollingOffset / mItemHeight;
		int pos = Math.max(0, Math.min(mCurrentItem - rows, count - 1));
		int offset = mScrollingOffset - (mCurrentItem - pos) * mItemHeight;
		// no turning down past the first item or up past the last
		if ((pos == 0 && offset > 0) || (pos == count - 1 && offset < 0))
		{
			offset = 0;
			// Stopping the scroller makes the runnable settle instead of pushing further.
			mScroller.forceFinished(true);
		}
		if (pos != mCurrentItem)
		{
			setCurrentItem(pos);
		}
		// Assigned after setCurrentItem, which would zero it.
		mScrollingOffset = offset;
		invalidate();
	}

	/**
	 * Turns the wheel to the nearest item.
	 */
	private void settle()
	{
		int offset = mScrollingOffset;
		int delta = -offset;
		// Offsets past half a row move on to the neighbouring item; others go back. With 100 px
		// rows, 60 gives delta 40 (the item before comes to the middle), and 30 gives -30 (back to
		// this item).
		if (offset > mItemHeight / 2)
		{
			delta = mItemHeight - offset;
		}
		else if (offset < -mItemHeight / 2)
		{
			delta = -mItemHeight - offset;
		}
		// There is nothing to animate at offset 0, which ends the runnable's repost cycle.
		if (delta != 0)
		{
			mLastScrollerY = 0;
			mScroller.startScroll(0, 0, 0, delta, SETTLE_DURATION);
			postDelayed(mScrollRunnable, FRAME_DELAY);
		}
	}
}
