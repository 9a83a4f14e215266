package com.melrovex.yueqiu_api.view.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.melrovex.yueqiu_api.R;
import com.melrovex.yueqiu_api.view.pickerview.lib.WheelAdapter;
import com.melrovex.yueqiu_api.view.pickerview.lib.WheelView;

import java.util.ArrayList;

/**
 * A popup with one wheel of options and cancel / OK buttons. OK closes it and reports the index of
 * the chosen option as the first argument of onOptionsSelect; the other two are always 0.
 */
public class OptionsPopupWindow extends PopupWindow
{

	/**
	 * Receives the chosen option indexes when OK is tapped.
	 */
	public interface OnOptionsSelectListener
	{
		void onOptionsSelect(int options1, int option2, int options3);
	}

	private final WheelView mOptions1;
	private OnOptionsSelectListener mOptionsSelectListener;

	public OptionsPopupWindow(Context context)
	{
		super(context);
		View root = LayoutInflater.from(context).inflate(R.layout.pw_options, null);
		mOptions1 = (WheelView) root.findViewById(R.id.wv_options1);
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
				if (mOptionsSelectListener != null)
				{
					mOptionsSelectListener.onOptionsSelect(mOptions1.getCurrentItem(), 0, 0);
				}
			}
		});
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	/**
	 * Shows these options, with the first one chosen. The list is read, not copied.
	 */
	public void setPicker(final ArrayList<String> options)
	{
		mOptions1.setAdapter(new WheelAdapter()
		{
			@Override
			public int getItemsCount()
			{
				return options.size();
			}

			@Override
			public String getItem(int index)
			{
				return options.get(index);
			}

			@Override
			public int getMaximumLength()
			{
				int max = 0;
				for (String option : options)
				{
					max = Math.max(max, option.length());
				}
				return max;
			}
		});
		mOptions1.setCurrentItem(0);
	}

	/**
	 * Chooses the option at index.
	 */
	public void setSelectOptions(int option1)
	{
		mOptions1.setCurrentItem(option1);
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener listener)
	{
		mOptionsSelectListener = listener;
	}
}
