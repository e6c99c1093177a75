/*
 * Stand-in for the ad service's AdSize: the one size the app asks for, a full-width banner.
 */
package com.google.android.gms.ads;

public class AdSize
{
	public static final AdSize SMART_BANNER = new AdSize(50);

	/** Height of the banner in dp. */
	final int height;

	private AdSize(int height)
	{
		this.height = height;
	}
}
