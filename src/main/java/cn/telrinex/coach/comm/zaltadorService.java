/*
 * Service that allows no binding: onBind returns null, and no other callbacks are overridden.
 */
package cn.telrinex.coach.comm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class zaltadorService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
