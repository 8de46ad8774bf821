// Stand-in for the StartApp ad SDK, which is not rebuilt here: no splash and no ad are shown.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {
	public static void disableSplash() {
	}

	public static void showAd(Context context) {
	}
}
