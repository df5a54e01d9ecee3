/*
 * Text for the sync status-bar notice; an empty StatusBarTitle means no notice is shown.
 */
package cn.telrinex.coach.comm;

public class syncNotifyInfo {
	public syncNotifyInfo(String StatusBarTitle,String Title,String Content){
		this.StatusBarTitle=StatusBarTitle;
		this.Title=Title;
		this.Content=Content;
	}
	public String StatusBarTitle;
	public String Title;
	public String Content;
}
