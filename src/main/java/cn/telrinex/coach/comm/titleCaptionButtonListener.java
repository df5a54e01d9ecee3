/*
 * Single-method callback, onTitleButtonClickClick, with no arguments or result.
 */
package cn.telrinex.coach.comm;

public interface titleCaptionButtonListener {
	void onTitleButtonClickClick();
}
