// Stand-in for the AdMob SDK's MobileAds: the ad service is not rebuilt here, so initialize
// does nothing and reaches no network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	public static void initialize(Context context, String applicationId) {
	}
}
