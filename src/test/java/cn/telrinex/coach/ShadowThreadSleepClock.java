package cn.telrinex.coach;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Host fix: Robolectric's SystemClock.sleep only moves its fake clock forward, so the app's sync
 * threads (SystemClock.sleep between passes) would spin and race the main looper's clock ahead.
 * Off the main thread this sleeps for real; on it, it still moves the fake clock.
 */
@Implements(SystemClock.class)
public class ShadowThreadSleepClock extends ShadowPausedSystemClock {

	@Implementation
	protected static void sleep(long ms) {
		// On the main thread the fake clock still advances, so delayed looper messages come due.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			ShadowPausedSystemClock.sleep(ms);
			return;
		}
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the caller can see it; the sleep ends early.
			Thread.currentThread().interrupt();
		}
	}
}
