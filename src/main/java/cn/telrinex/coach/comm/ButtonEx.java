/*
 * A Button that styles itself from the btnstyle attribute. "normal" (any case) and "title" both
 * set the same background and 10-pixel side padding; normal also enlarges the text, and title
 * makes it white with a shadow. showIcon places the search drawable at the left.
 */
package cn.telrinex.coach.comm;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import cn.telrinex.coach.main.R;

public class ButtonEx extends Button {

	public ButtonEx(Context context) {
		super(context);
	 	// With null attrs, the style is "" and showIcon is false, so only the Button defaults
	 	// apply.
	 	buildButtonEx(context,null);
	}

	private void buildButtonEx(Context context,AttributeSet attrs){
 		Drawable Leftimg=getContext().getResources().getDrawable(R.drawable.comm_button_search);
		// setCompoundDrawables uses the bounds the drawable already has, so they must be set here
		// or the icon would not show.
		Leftimg.setBounds(0,0, Leftimg.getMinimumWidth(),Leftimg.getMinimumHeight());
		TypedArray a=context.obtainStyledAttributes(attrs,R.styleable.ButtonEx);
		
  		String style = "";
		try{
			style=a.getString(R.styleable.ButtonEx_btnstyle);
		}catch(Exception err){
			err.printStackTrace();
		}
 		// A missing attribute leaves style null; mapping it to "" keeps the equals checks below
 		// from throwing.
 		if (style == null) style = "";
		
 		if (style.equals("menu")) ;
 	 
 		// Only this check lowercases, so "NORMAL" matches but "Title" does not match the title
 		// branch.
 		if (style.toLowerCase().equals("normal")) {
 			setBackgroundResource(R.drawable.coach_line_btn_bg);
 			setPadding( 10, 0,  10,0);
 			// setTextSize(float) takes scaled pixels (sp).
 			setTextSize(22.6f);
 		}	
 		if (style.equals("title")) {
 			setBackgroundResource(R.drawable.coach_line_btn_bg);
 			setPadding( 10, 0,  10,0);
			setTextColor(Color.WHITE);
			// A shadow with radius 1 and offset (-1, -1) in black at alpha 0x80, about half
			// opacity.
			setShadowLayer(1, -1, -1, 0x80000000);
 		}
 		boolean showIcon = a.getBoolean(R.styleable.ButtonEx_showIcon,false);
 		if(showIcon)
 		   setCompoundDrawables(Leftimg,null,null,null);
		
 		// Comes after the last attribute read (showIcon); reading from the array after recycling
 		// is not allowed.
 		a.recycle();//此方法，必须要有
  		 
	}
	
	public ButtonEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	     buildButtonEx(context,attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
	}

}
