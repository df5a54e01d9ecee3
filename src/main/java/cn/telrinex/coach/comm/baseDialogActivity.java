/*
 * A baseActivity variant for dialog-type screens. The constructor sets isDialog, so usage
 * reporting happens in onResume and onPause. onCreate shows the bottom menu bar unless
 * hideBottomBar is set, and wires button1, button3 and button4. A click on any of them sends
 * SWITCHACTIVITY with a tab index to Common's handler, brings the main form back and finishes this
 * screen.
 */
package cn.telrinex.coach.comm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import cn.telrinex.coach.main.R;

public class baseDialogActivity extends baseActivity implements View.OnClickListener{
    
	public baseDialogActivity(){
		// Set in the constructor so the flag is already in place when the first onResume runs.
		this.isDialog = true;
	}
	
    private void resetButton(){
		Button btn1 = (Button) findViewById(R.id.button1);
		Button btn3 = (Button) findViewById(R.id.button3);
		Button btn4 = (Button) findViewById(R.id.button4);
		
		
		// Each wired button starts unselected; button2 is left untouched.
		btn1.setSelected(false);
		btn1.setOnClickListener(this);
		
		btn3.setSelected(false);
		btn3.setOnClickListener(this);
		
		btn4.setSelected(false);
		btn4.setOnClickListener(this);		
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		menubar.setVisibility(View.VISIBLE);
		resetButton();
		if (hideBottomBar) {
			menubar.setVisibility(View.GONE);
		}		
	}
 
	

	public void onClick(View v) {
		
		Message message = new Message();
		message.what = MSG.SWITCHACTIVITY;
		Intent intent = new Intent(getApplicationContext(),this.comm.mainForm.getClass());
		// With CLEAR_TOP, if the main form is already in the task, the activities above it are
		// finished and it comes to the front.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
		
		// button1, button3 and button4 map to indices 0, 2 and 3. At most one message is sent per
		// click, but any click on a view with this listener navigates and finishes.
		if (v.getId() == R.id.button1 ) {
			message.arg1 = 0;			
			comm.handler.sendMessage(message);
		}
		if (v.getId() == R.id.button3 ) {
			message.arg1 = 2;			
			comm.handler.sendMessage(message);
		}
		
		if (v.getId() == R.id.button4 ) {
			message.arg1 = 3;			
			comm.handler.sendMessage(message);
		}
		startActivity(intent);
		finish();
	}
	
}
