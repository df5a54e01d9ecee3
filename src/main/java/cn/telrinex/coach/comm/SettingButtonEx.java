/*
 * A TextView used as an on/off toggle. init sets the label and starting state, shows the on or off
 * image at the right, and installs a click listener. Each click flips the state, reports the new
 * value to the listener, then redraws the image. Until init runs, clicks do nothing.
 */
package cn.telrinex.coach.comm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.telrinex.coach.main.R;

public class SettingButtonEx extends TextView {

	private boolean flag;

	public SettingButtonEx(Context context) {
		super(context);
	}

	public SettingButtonEx(Context context, AttributeSet attrs) {
		super(context, attrs);

		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.BLUE);
	}

	public SettingButtonEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private Paint mPaint;

	public void initPic() {
		if (flag) {
			setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_setting_button_on, 0);
		} else {
			setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_setting_button_off, 0);
		}
	}

	/**
	 * listener is called without a null check on every click, so it must be non-null; calling init
	 * again replaces the state and the click listener.
	 */
	public void init(String message, boolean f, final SettingButtonExListener listener) {
		this.flag = f;
		this.setText(message);
		initPic();
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				flag = !flag;
				// The listener sees the flipped value before the image is updated.
				listener.onClick(v, flag);
				initPic();
			}
		});

	}
}
