package cn.telrinex.coach;

import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host fix: LocalActivityManager.startActivity asks this SDK 35 class, which throws under
 * Robolectric; no intent of this app is a sandbox activity intent.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(android.content.Context context, Intent intent) {
		// Always false, so LocalActivityManager starts the app's screens instead of failing in
		// this SDK 35 check.
		return false;
	}
}
