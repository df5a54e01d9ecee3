/*
 * A compound input widget that inflates a layout holding an AutoCompleteTextView and a clear
 * button, then configures both from styled XML attributes: hint, starting text, IME action,
 * multi-line mode, a leading station icon and a full-size drop-down. Touch, focus and key
 * listeners swap both views between a normal and a focused drawable pair through setDefault and
 * setFocus. The button empties the field and asks for focus. Callers read and write the text
 * through getText and setText, or reach the inner field through actv.
 */
package cn.telrinex.coach.comm;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.telrinex.coach.main.R;

public class AutoCompleteTextViewEx extends LinearLayout implements View.OnClickListener {

	/**
	 * Public, so outside code can configure the inner field beyond what getText and setText offer.
	 */
	public AutoCompleteTextView actv;
	String defaultText;
	String text;
	Button btn;
	boolean textArea;
	boolean matchParent;
	String editType;
	String imeOptions;

	/**
	 * Normal look for both views; setFocus applies the matching selected drawables, so the two
	 * methods must change together.
	 */
	private void setDefault(){
		actv.setBackgroundResource(R.drawable.comm_edittext_bg_n);
		btn.setBackgroundResource(R.drawable.comm_eidttext_button_n);
	}

	private void setFocus(){
		actv.setBackgroundResource(R.drawable.comm_edittext_bg_s);
		btn.setBackgroundResource(R.drawable.comm_eidttext_button_s);
	}

	/**
	 * Intentionally empty; the clear button gets its own anonymous listener in
	 * initAutoCompleteTextViewEx.
	 */
	public void onClick(View v) {

	}

	public AutoCompleteTextViewEx(Context context) {
		super(context);
		// With null attrs, obtainStyledAttributes returns defaults: no hint, no starting text,
		// single-line, no icon and no IME action.
		initAutoCompleteTextViewEx(context, null);
	}

	private void initAutoCompleteTextViewEx(Context context,
			AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.comm_actextview,
				this, true);
		actv = (AutoCompleteTextView) findViewById(R.id.actv_tv);
		btn = (Button) findViewById(R.id.actv_btn);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.AutoCompleteTextViewEx);
		defaultText = a.getString(R.styleable.AutoCompleteTextViewEx_acDefaultText);
		text = a.getString(R.styleable.AutoCompleteTextViewEx_acLeaveText);
		editType = a.getString(R.styleable.AutoCompleteTextViewEx_acEditType);
		// The + "" makes an absent attribute log as "null" instead of passing a null message.
		Log.e("editType", editType + "");
		textArea = a.getBoolean(R.styleable.AutoCompleteTextViewEx_acTextArea, false);
		// 匹配父类大小
		matchParent = a.getBoolean(R.styleable.AutoCompleteTextViewEx_matchParent, false);

		imeOptions  = a.getString(R.styleable.AutoCompleteTextViewEx_acImeOptions);
		// All attribute values are read before this call; the TypedArray must not be used after it
		// is recycled.
		a.recycle();
		// The null guard lets the equals checks below run; any value other than the two handled
		// ones leaves the field's default IME action.
		if (imeOptions == null)
			imeOptions = "";
		if (imeOptions.equals("actionNext"))
			actv.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		if (imeOptions.equals("actionDone"))
			actv.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		// Single-line is the default, and the textArea branch must run after this call so that its
		// multi-line settings win.
		actv.setSingleLine(true);
		if (textArea) {
			actv.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			actv.setGravity(Gravity.TOP);
			actv.setSingleLine(false);
		}

		// 设置输入框样式
		if (editType == null)
			editType = "";
		// Picks at most one left-hand icon; a missing or unknown editType leaves the field without
		// one.
		if (editType.equals("startStation")) {
			actv.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
					.getDrawable(R.drawable.com_edittext_start_station), null,
					null, null);
		} else if (editType.equals("endStation")) {
			actv.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
					.getDrawable(R.drawable.com_edittext_end_station), null,
					null, null);
		} else if (editType.equals("station")) {
			actv.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
					.getDrawable(R.drawable.com_edittext_single_station), null,
					null, null);
		}

		actv.setHint(defaultText);
		if (text != null)
			actv.setText(text);

		setDefault();
		// Every touch drops the threshold to 1, so suggestions show after one character, and
		// switches to the focused look. The event is handled here, so returning true keeps the
		// field from handling it a second time.
		actv.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				actv.setThreshold(1);
				actv.onTouchEvent(event);
				// Each touch on a single-line field resets it to plain text input, while a text
				// area keeps its multi-line flag.
				if (!textArea)
					actv.setInputType(InputType.TYPE_CLASS_TEXT);
				setFocus();
				return true;
			}
		});

		actv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
					setFocus();
				else
					setDefault();
			}
		});

		actv.setOnKeyListener(new OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Clearing focus fires the focus listener, which restores the normal look;
				// returning false lets the back key keep its usual handling.
				if (keyCode == KeyEvent.KEYCODE_BACK) {	
					actv.clearFocus();
				}
				return false;
			}
		});

		btn.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				// If the field already has focus, requestFocus fires no focus change, so the field
				// keeps the normal look set here.
				setDefault();
				actv.requestFocus();
				actv.setText("");
				actv.setThreshold(1);
			}
		});

		// Set through the constructor's matchParent attribute; both drop-down dimensions take
		// MATCH_PARENT.
		if (matchParent) {
			actv.setDropDownWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);		
			actv.setDropDownHeight(android.view.ViewGroup.LayoutParams.MATCH_PARENT);	
		}
	}

	public AutoCompleteTextViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAutoCompleteTextViewEx(context, attrs);
	}

	public String getText() {
		// An empty field gives "", not null.
		return actv.getText().toString();
	}
	
	public void setText(String Text) {
		actv.setText(Text);
	}

}
