/*
 * Reacts to Wi-Fi network state broadcasts. When the stored isWifiUpdate setting reads true, Wi-Fi
 * reports CONNECTED and the configured sync cycle is SYNC_CYCLE_OFF, it calls sendDownDB on the
 * shared Common from App.comm. In all other cases the broadcast has no effect.
 */
package cn.telrinex.coach.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import cn.telrinex.coach.Config;
import cn.telrinex.coach.main.App;

public class BusBroadcastReceiver extends BroadcastReceiver {

	private Common comm = null;
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Read on every broadcast; if App.comm is null, the settings lookup on the next line
		// throws.
		this.comm = App.comm; 
		Config config;		
		
		String wifiUpdate = comm.getConfigParams("cn.zaltador.bus.activity","isWifiUpdate", "false");
		// parseBoolean yields true only for "true", ignoring case, so a missing setting (default
		// "false") or any other text stops here.
		if (!Boolean.parseBoolean(wifiUpdate) ) 
		    return;
		
        if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            // 获取代表联网状态的NetWorkInfo对象
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
            	config = Config.getInstance(comm);
            	// Only SYNC_CYCLE_OFF triggers the call; every other cycle value falls through to
            	// default and does nothing.
            	switch (config.syncCycle) {
            	case Config.SYNC_CYCLE_OFF:
            		// This runs only after the same key read as true, so it passes true unless the
            		// setting changed between the two reads.
            		comm.sendDownDB(Boolean.parseBoolean(comm.getConfigParams("cn.zaltador.bus.activity","isWifiUpdate", "true")));
            		break;
            	default:
            		 break;
            	}
            } else if(info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
            }
        }
       
        
	}

}
