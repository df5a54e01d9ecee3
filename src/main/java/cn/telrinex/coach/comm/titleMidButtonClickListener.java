/*
 * Single-method callback, onTitleMidButtonClick, with no arguments or result.
 */
package cn.telrinex.coach.comm;

public interface titleMidButtonClickListener {
	void onTitleMidButtonClick();
}
