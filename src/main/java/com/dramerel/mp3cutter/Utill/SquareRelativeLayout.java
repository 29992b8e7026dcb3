package com.dramerel.mp3cutter.Utill;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Square layout: both sides are measured with the smaller of the two incoming specs.
 */
public class SquareRelativeLayout extends RelativeLayout
{
	public SquareRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The same spec is passed twice, so width and height come out equal.
		if(widthMeasureSpec <= heightMeasureSpec)
		{
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		}
		else
		{
			super.onMeasure(heightMeasureSpec, heightMeasureSpec);
		}
	}
}
