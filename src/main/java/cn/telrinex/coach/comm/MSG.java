/*
 * Integer codes for Message.what shared by the app's handlers. baseActivity's handler acts on
 * ORIENTATION, FLINGLEFT, FLINGRIGHT, ACTIVE and DEACTIVE, while SWITCHMENU and SWITCHACTIVITY go
 * to the handler on Common. Each value must stay distinct, or one handler case would catch
 * another's messages.
 */
package cn.telrinex.coach.comm;

public class MSG {

	public final static  int SHOWTOAST = 1;
	public final static  int UPDATENOTIFY = 2; 
	public final static  int CLEARNOTIFY = 3; 
	public final static  int FLINGLEFT = 4; 
	public final static  int FLINGRIGHT = 5; 
	public final static  int SYNCNOTIFY = 7; 
	public final static  int SYNCNOTIFYCLEAR = 8; 
	public final static  int KILLSYNCTHREAD = 9; 
	public final static  int ACTIVE = 16; 
	public final static  int SWITCHACTIVITY = 17; 
	public final static  int CHECKDBFULLUPDATE  = 18; 
	public final static  int DEACTIVE = 19; 
	public final static  int SWITCHMENU = 20; 
	public final static  int ORIENTATION = 21; 

}
