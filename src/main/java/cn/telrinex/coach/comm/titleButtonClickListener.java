/*
 * Single-method callback, onTitleButtonClick, with no arguments or result.
 */
package cn.telrinex.coach.comm;

public interface titleButtonClickListener {
	void onTitleButtonClick();
}
