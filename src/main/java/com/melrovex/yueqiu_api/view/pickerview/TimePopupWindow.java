package com.melrovex.yueqiu_api.view.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.melrovex.yueqiu_api.R;
import com.melrovex.yueqiu_api.view.pickerview.lib.OnWheelChangedListener;
import com.melrovex.yueqiu_api.view.pickerview.lib.WheelAdapter;
import com.melrovex.yueqiu_api.view.pickerview.lib.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * A popup with wheels for a date (and, for Type.ALL, a time of day) and cancel / OK buttons. It
 * opens on the time given to setTime, or on the time it was made. OK closes it and reports the
 * chosen time, seconds zero; for YEAR_MONTH_DAY the time of day is 00:00.
 */
public class TimePopupWindow extends PopupWindow
{

	/**
	 * Which wheels are shown.
	 */
	public enum Type
	{
		/** Year, month, day, hour and minute. */
		ALL,
		/** Year, month and day. */
		YEAR_MONTH_DAY
	}

	/**
	 * Receives the chosen time when OK is tapped.
	 */
	public interface OnTimeSelectListener
	{
		void onTimeSelect(Date date);
	}

	private static final int START_YEAR = 1900;
	private static final int END_YEAR = 2100;

	private final Type mType;
	private final WheelView mYear;
	private final WheelView mMonth;
	private final WheelView mDay;
	private final WheelView mHour;
	private final WheelView mMinute;
	private OnTimeSelectListener mTimeSelectListener;

	public TimePopupWindow(Context context, Type type)
	{
		super(context);
		mType = type;
		View root = LayoutInflater.from(context).inflate(R.layout.pw_time, null);
		mYear = (WheelView) root.findViewById(R.id.wv_time_year);
		mMonth = (WheelView) root.findViewById(R.id.wv_time_month);
		mDay = (WheelView) root.findViewById(R.id.wv_time_day);
		mHour = (WheelView) root.findViewById(R.id.wv_time_hour);
		mMinute = (WheelView) root.findViewById(R.id.wv_time_min);
		mYear.setAdapter(new NumericAdapter(START_YEAR, END_YEAR, "%d年"));
		mMonth.setAdapter(new NumericAdapter(1, 12, "%d月"));
		mHour.setAdapter(new NumericAdapter(0, 23, "%02d时"));
		mMinute.setAdapter(new NumericAdapter(0, 59, "%02d分"));
		if (type == Type.YEAR_MONTH_DAY)
		{
			mHour.setVisibility(View.GONE);
			mMinute.setVisibility(View.GONE);
		}
		// the days of the month follow the chosen year and month
		OnWheelChangedListener monthListener = new OnWheelChangedListener()
		{
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				updateDays();
			}
		};
		mYear.addChangingListener(monthListener);
		mMonth.addChangingListener(monthListener);

		root.findViewById(R.id.tv_pickerview_cancel).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
		root.findViewById(R.id.tv_pickerview_submit).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
				if (mTimeSelectListener != null)
				{
					mTimeSelectListener.onTimeSelect(getTime());
				}
			}
		});
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setTime(new Date());
	}

	/**
	 * Turns the wheels to date; null means now.
	 */
	public void setTime(Date date)
	{
		Calendar calendar = Calendar.getInstance();
		if (date != null)
		{
			calendar.setTime(date);
		}
		mYear.setCurrentItem(calendar.get(Calendar.YEAR) - START_YEAR);
		mMonth.setCurrentItem(calendar.get(Calendar.MONTH));
		updateDays();
		mDay.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		mHour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
		mMinute.setCurrentItem(calendar.get(Calendar.MINUTE));
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener)
	{
		mTimeSelectListener = listener;
	}

	/**
	 * Sets the day wheel to the length of the chosen month, keeping the day where it fits.
	 */
	private void updateDays()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(START_YEAR + mYear.getCurrentItem(), mMonth.getCurrentItem(), 1);
		mDay.setAdapter(new NumericAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "%d日"));
	}

	private Date getTime()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(START_YEAR + mYear.getCurrentItem(), mMonth.getCurrentItem(), mDay.getCurrentItem() + 1);
		if (mType == Type.ALL)
		{
			calendar.set(Calendar.HOUR_OF_DAY, mHour.getCurrentItem());
			calendar.set(Calendar.MINUTE, mMinute.getCurrentItem());
		}
		return calendar.getTime();
	}

	/**
	 * Wheel items for the numbers min to max, each shown through format.
	 */
	private static class NumericAdapter implements WheelAdapter
	{
		private final int mMin;
		private final int mMax;
		private final String mFormat;

		NumericAdapter(int min, int max, String format)
		{
			mMin = min;
			mMax = max;
			mFormat = format;
		}

		@Override
		public int getItemsCount()
		{
			return mMax - mMin + 1;
		}

		@Override
		public String getItem(int index)
		{
			return String.format(mFormat, mMin + index);
		}

		@Override
		public int getMaximumLength()
		{
			return getItem(getItemsCount() - 1).length();
		}
	}
}
