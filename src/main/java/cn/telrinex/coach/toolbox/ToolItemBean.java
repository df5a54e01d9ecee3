/*
 * Plain holder pairing a display title with a drawable resource id.
 */
package cn.telrinex.coach.toolbox;

public class ToolItemBean {
	public String Title;
	public int Icon;
	public ToolItemBean(String Title,int Icon)
	{
		this.Title=Title;
		this.Icon=Icon;
	}
}
