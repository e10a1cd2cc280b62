package com.mivavex.tangbuddhistmusic;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host shims for Robolectric, used with @Config(shadows = ...). Tab host: shadows with no methods
 * replace Robolectric's TabHost and TabSpec shadows (which keep the tabs off the screen) so the real
 * TabHost runs, and a launch inside it no longer asks the absent SDK sandbox about its intent.
 */
public final class HostShims {

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/** Android lets apps below target 21 (this one) start services by action; Robolectric refuses at any target. */
	@Implements(className = "android.app.ContextImpl")
	public static class ImplicitServices extends ShadowContextImpl {
		@Implementation
		@Override
		protected void validateServiceIntent(Intent service) {
		}
	}
}
