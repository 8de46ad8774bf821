// Stand-in for the StartApp ad SDK, which is not rebuilt here: it records nothing, contacts no
// server and shows no ad.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {
	public static void init(Context context, String appId, boolean returnAdsEnabled) {
	}
}
