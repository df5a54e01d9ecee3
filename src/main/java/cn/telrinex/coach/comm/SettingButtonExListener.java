/*
 * Callback that receives the clicked view and the toggle's state after the flip.
 */
package cn.telrinex.coach.comm;

import android.view.View;

public interface SettingButtonExListener {

	public void onClick(View v, boolean f);
}
