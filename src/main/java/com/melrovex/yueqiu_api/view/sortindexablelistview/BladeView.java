/*
 * Draws 27 index letters in equal rows over the padded height and maps each touch's y to a row.
 * mChoose holds the touched row, which is drawn bold. On down or move the listener gets the letter
 * only when the row differs from mChoose, so a finger resting on one letter reports it once.
 * Lifting or cancelling resets mChoose to -1, which clears the bold and lets the same letter
 * report again on the next touch.
 */
package com.melrovex.yueqiu_api.view.sortindexablelistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical strip of index letters ("#", "A" to "Z"). Touching or sliding over a letter reports it
 * to the OnItemClickListener, once each time the touched letter changes.
 */
public class BladeView extends View
{

	/**
	 * Receives the letter under the finger.
	 */
	public interface OnItemClickListener
	{
		void onItemClick(String s);
	}

	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnItemClickListener mOnItemClickListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Touched row, or -1 when none.
	 */
	private int mChoose = -1;

	public BladeView(Context context)
	{
		super(context);
		init();
	}

	public BladeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public BladeView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		mPaint.setColor(Color.parseColor("#666666"));
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
	}

	public void setOnItemClickListener(OnItemClickListener listener)
	{
		mOnItemClickListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (height <= 0)
		{
			return;
		}
		float itemHeight = height / (float) LETTERS.length;
		float x = getWidth() / 2f;
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// Centres each letter's text box in its row. fm.top is negative, so subtracting it moves
		// the baseline down from the row top.
		float textOffset = (itemHeight - (fm.bottom - fm.top)) / 2 - fm.top;
		for (int i = 0; i < LETTERS.length; i++)
		{
			mPaint.setFakeBoldText(i == mChoose);
			canvas.drawText(LETTERS[i], x, getPaddingTop() + i * itemHeight + textOffset, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// With 540 px of height and a touch 45 px below the top padding: 45 / 540 * 27 = 2.25, so
		// row 2, "B".
		int index = height <= 0 ? -1
				: (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (index >= 0 && index < LETTERS.length && index != mChoose)
			{
				mChoose = index;
				if (mOnItemClickListener != null)
				{
					mOnItemClickListener.onItemClick(LETTERS[index]);
				}
				invalidate();
			}
			// Consuming DOWN is needed for MOVE and UP to arrive here.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mChoose = -1;
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
