/*
 * A text view that loads a heavy TrueType font from the app's assets on each construction and
 * applies it in normal style.
 */
package cn.jzvd;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class HeavyFontTextView extends AppCompatTextView {
    public HeavyFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font/avenir_lt_heavy.ttf");
        setTypeface(typeface,Typeface.NORMAL);
    }
}
