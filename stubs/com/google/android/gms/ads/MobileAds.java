/*
 * Stand-in for the ad service's MobileAds (the real one is not served here, and the ad service is
 * not rebuilt). There is nothing to start: the stand-in ads need no set-up.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds
{
	public static void initialize(Context context, String applicationId)
	{
	}
}
