package cn.telrinex.coach.comm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose marquee (ellipsize="marquee", singleLine) keeps running without focus: it
 * always reports itself focused.
 */
public class ScrollForeverTextView extends TextView {

	public ScrollForeverTextView(Context context) {
		super(context);
	}

	public ScrollForeverTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollForeverTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A marquee scrolls only in a focused view. Reporting true lets every such view on a screen
	 * scroll at once.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
