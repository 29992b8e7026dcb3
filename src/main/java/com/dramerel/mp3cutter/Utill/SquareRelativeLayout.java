package com.dramerel.mp3cutter.Utill;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Square layout: both sides are measured with the spec of the smaller incoming size. An
 * unspecified side, as the height in a vertical list, counts as unbounded.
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
		if(MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
				&& MeasureSpec.getSize(widthMeasureSpec) <= MeasureSpec.getSize(heightMeasureSpec))
		{
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		}
		else
		{
			super.onMeasure(heightMeasureSpec, heightMeasureSpec);
		}
	}
}
