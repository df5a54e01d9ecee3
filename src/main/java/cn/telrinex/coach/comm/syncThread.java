/*
 * Schedules background syncing for a list of moduleConfig objects. run visits each module in turn,
 * two seconds apart, calling sync once its due time has passed and rescheduling it one sync_cycle
 * later. A second thread from startUpdateNotify polls every enabled module's sync_notify each
 * second, forwards changed notice text to the main form's handler, and clears the notice when none
 * remains. Both loops end when comm.endThread is set.
 */
package cn.telrinex.coach.comm;

import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class syncThread extends Thread{ 
	private List<moduleConfig> Modules;
	private List<Long> ModulesSyncTime;
	private static long curTime;
	private static long nextTime;
	/**
	 * Fixed notification key shared by the show and clear messages, so both act on the same entry.
	 */
	private static int syncnotifyid=154845843;
	private Common comm;
	private int priority;
	public syncThread(List<moduleConfig> Modules,Common comm,int priority) { 
		this.Modules=Modules;
		// Every module starts due at construction time, so each one syncs on its first visit.
		this.ModulesSyncTime=new ArrayList<Long>(Modules.size());
		curTime = System.currentTimeMillis();
		for(int i=0;i<Modules.size();i++){
			ModulesSyncTime.add(curTime);
		}
		// Resets the shared stop flag so both loops can run even if it was set earlier.
		comm.endThread=false;
		this.comm=comm;
		this.priority=priority;
	}
	
	public void startUpdateNotify(){
		new Thread(new Runnable(){
			@Override
			public void run() {
					syncNotifyInfo Lastsni=new syncNotifyInfo("", "","");
					boolean hasnotify=false;
					while(!comm.endThread){
							SystemClock.sleep(1000); 
							boolean notifysomething=false;
							for(int i=0;i<Modules.size()&&!comm.endThread;i++){
								if(Modules.get(i).sync_cycle()>0){
									syncNotifyInfo sni=Modules.get(i).sync_notify();
									if(sni!=null){
									// Strings are compared by reference, so equal text held in a
									// new String object counts as changed and is resent.
									if((Lastsni.Title!=sni.Title||Lastsni.Content!=sni.Content||Lastsni.StatusBarTitle!=sni.StatusBarTitle)&&!sni.StatusBarTitle.equals("")){
										//这是转发，无论UI怎么变化都不需要考虑UI更新，在Main_Form中的UI处理即可
										Bundle data1 = new Bundle();
										data1.putInt("syncnotifyid", syncnotifyid);
										data1.putString("StatusBarTitle", sni.StatusBarTitle);
										data1.putString("Title", sni.Title);
										data1.putString("Content", sni.Content);
										Message msg1 = new Message();
										msg1.what = MSG.SYNCNOTIFY;
										msg1.setData(data1);
										comm.mainForm.handler.sendMessage(msg1); //向Handler发送消息，更新UI
										Lastsni.Title=sni.Title;
										Lastsni.Content=sni.Content;
										Lastsni.StatusBarTitle=sni.StatusBarTitle;
										comm.Log("Sync", "同步->"+i+"通知");
										hasnotify=true;
									}
									if(!sni.StatusBarTitle.equals(""))
										notifysomething=true;
									}
								}
							}
							// Sends SYNCNOTIFYCLEAR to clear the notice once no module reports one, or
							// on shutdown, but only if one is showing.
							if((notifysomething==false||(notifysomething==true&&comm.endThread))&&hasnotify==true){
								Message msg2 = new Message();
								msg2.what = MSG.SYNCNOTIFYCLEAR;
								Bundle data2 = new Bundle();
								data2.putInt("syncnotifyid", syncnotifyid);
								msg2.setData(data2);
								comm.mainForm.handler.sendMessage(msg2); //向Handler发送消息，更新UI
								comm.Log("Sync", "同步->清除通知");
								hasnotify=false;
								Lastsni=new syncNotifyInfo("", "","");
							}
							
					}
		}
		}).start();
	}
	
	@Override
	public void run() {
		android.os.Process.setThreadPriority(priority);
		while(!comm.endThread){
				for(int i=0;i<Modules.size()&&!comm.endThread;i++){
					// The two-second pause comes before every module, so with three modules a full
					// pass takes at least six seconds plus sync time.
					SystemClock.sleep(2000); 
					int syncCycle=Modules.get(i).sync_cycle();
					comm.Log("Sync", "同步->"+i+"当前周期："+syncCycle);
					if (syncCycle>0) {
						
						curTime = System.currentTimeMillis();
						if(curTime>=ModulesSyncTime.get(i)){
							comm.Log("Sync", "同步->"+i+"开始,当前周期："+syncCycle);
							// Exceptions from sync are swallowed, so one failing module does not
							// stop the loop and is still rescheduled.
							try{
							Modules.get(i).sync();
							}
							catch(Exception e){
								
							}
							comm.Log("Sync", "同步->"+i+"结束");
							// The next due time counts from the check time, not from the end of
							// sync: a 60-second cycle checked at t gives t+60000 ms.
							nextTime=curTime+Modules.get(i).sync_cycle()*1000;
							ModulesSyncTime.set(i,nextTime);
						}
					}
				}
		}
	}
}
