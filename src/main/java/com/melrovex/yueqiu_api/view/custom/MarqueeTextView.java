package com.melrovex.yueqiu_api.view.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A single-line TextView whose text scrolls sideways when it is too long, without needing focus.
 */
public class MarqueeTextView extends TextView
{

	public MarqueeTextView(Context context)
	{
		super(context);
		init();
	}

	public MarqueeTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	/**
	 * The marquee only runs on a focused view; this one always counts as focused.
	 */
	@Override
	public boolean isFocused()
	{
		return true;
	}
}
