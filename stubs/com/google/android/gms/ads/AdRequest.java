/*
 * Stand-in for the ad service's AdRequest: the stand-in ads are not targeted, so the request keeps
 * nothing of what the builder is given.
 */
package com.google.android.gms.ads;

public class AdRequest
{
	public static final int GENDER_MALE = 1;

	public static class Builder
	{
		public Builder setGender(int gender)
		{
			return this;
		}

		public Builder addKeyword(String keyword)
		{
			return this;
		}

		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
