/*
 * A compound input widget that inflates a layout holding an EditText and a clear button,
 * configured from styled attributes for hint, starting text, IME action and multi-line mode. It
 * has no drop-down and no station icons, unlike AutoCompleteTextViewEx. The field keeps one
 * background in both states; only the button drawable swaps between normal and selected as focus
 * changes. The button empties the field, and getText and setText give callers access to the text.
 */
package cn.telrinex.coach.comm;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.telrinex.coach.main.R;

public class EditTextEx extends LinearLayout implements View.OnClickListener {
	public EditText et;
	String defaultText;
	String Text;
	boolean textArea;
	Button bt;
	String imeOptions;

	/**
	 * The textArea branch sets the same drawable as the line above it, so text areas and
	 * single-line fields get the same button look.
	 */
	private void setDefault() {
		et.setBackgroundResource(R.drawable.comm_edittext_bg);
		bt.setBackgroundResource(R.drawable.comm_eidttext_button_n);
		if (textArea) {
			bt.setBackgroundResource(R.drawable.comm_eidttext_button_n);

		}
	}

	private void setFocus() {
		// The field background matches setDefault; the focused state shows only in the button
		// drawable.
		et.setBackgroundResource(R.drawable.comm_edittext_bg);
		bt.setBackgroundResource(R.drawable.comm_eidttext_button_s);
		if (textArea) {
			bt.setBackgroundResource(R.drawable.comm_eidttext_button_s);

		}
	}

	public void onClick(View v) {

	}

	public EditTextEx(Context context) {
		super(context);
		// With null attrs, the widget is a single-line field with no hint, no text and no IME
		// action.
		buildEditTextEx(context, null);
	}

	private void buildEditTextEx(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.comm_edittext, this, true);
		// Overwritten a few lines later by the textArea attribute, which also defaults to false.
		textArea = false;
		et = (EditText) findViewById(R.id.edittextex_edittext);
		bt = (Button) findViewById(R.id.edittext_button);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditTextEx);
		defaultText = a.getString(R.styleable.EditTextEx_defaultText);
		Text = a.getString(R.styleable.EditTextEx_leaveText);
		textArea = a.getBoolean(R.styleable.EditTextEx_textArea, false);
		imeOptions  = a.getString(R.styleable.EditTextEx_imeOptions);
		// Every attribute is read before this call; the TypedArray must not be touched afterwards.
		a.recycle();
		// The null guard lets the equals checks run; any other value keeps the field's default IME
		// action.
		if (imeOptions == null)
			imeOptions = "";
		if (imeOptions.equals("actionNext"))
			et.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		if (imeOptions.equals("actionDone"))
			et.setImeOptions(EditorInfo.IME_ACTION_DONE);
		

		// Must come before the textArea branch so that a text area ends up multi-line.
		et.setSingleLine(true);
		if (textArea) {
			et.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			et.setGravity(Gravity.TOP);
			et.setSingleLine(false);
        }
		et.setHint(defaultText);

		if (Text != null)
			et.setText(Text);

		setDefault();

		// A click sets the focused look even when focus does not change, such as a tap on a field
		// that already has focus.
		et.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				setFocus();

			}
		});

		et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
					setFocus();
				else
					setDefault();
			}
		});

		et.setOnKeyListener(new OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Dropping focus triggers the focus listener, which restores the normal look;
				// false lets the back key keep its usual handling.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					et.clearFocus();

				} 
				return false;
			}
		});

		bt.setOnClickListener(new OnClickListener() {

			// Unlike the autocomplete widget's button, this one does not request focus; it only
			// resets the look and empties the text.
			public void onClick(View v) {
				setDefault();
				et.setText("");
				
			}
		});
	}

	public EditTextEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildEditTextEx(context, attrs);
	}

	public String getText() {
		return et.getText().toString();
	}
	
	public void setText(String Text) {
		et.setText(Text);
	}

}
