/*
 * Shows banner and interstitial ads to users without the pro version, using static state shared
 * across the app. create must run first, because it builds the banner, the interstitial and the
 * listeners that showAd, hideAd and newFragmentSelected rely on. A banner that fails to load is
 * hidden and requested again 30 seconds later. The interstitial reloads after each close, and 10
 * seconds after a failed load. newFragmentSelected counts screen changes and shows a loaded
 * interstitial only once both enough calls and enough time have passed.
 */
package com.talratix.amateurradiotoolkit;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdHandler
{
	private static AdView adView;
	private static InterstitialAd mInterstitialAd;
	/**
	 * Time in milliseconds of the last interstitial attempt; create sets it in the past so the
	 * first one can appear sooner than the usual wait.
	 */
	private static double lastAd;
	private static int adClicks = 0;

	private static void showAd()
	{
		if(!Main.hasProVersion)
		{
			AdRequest adRequest = new AdRequest.Builder()
					.setGender(AdRequest.GENDER_MALE)
					.addKeyword("radio").addKeyword("electronics").addKeyword("antenna")
					.addKeyword("dipole").addKeyword("receiver").addKeyword("transmitter")
					.addKeyword("coaxial").addKeyword("cable").addKeyword("computer")
					.addKeyword("hobby")
					.build();
			adView.loadAd(adRequest);
			adView.setVisibility(View.VISIBLE);
		}
		else
		{
			adView.destroy();
		}
	}

	private static void hideAd()
	{
		adView.setVisibility(View.GONE);
	}

	static void newFragmentSelected()
	{
		if(!Main.hasProVersion)
		{
			adClicks++;

			// Both gates must pass. For example, with lastAd set 100 s back by create, a third
			// call 60 s later sees 160000 ms elapsed, which is over 150000, so it resets the
			// counter and shows the ad if one is loaded.
			if(System.currentTimeMillis() - lastAd > 150000 && adClicks >= 3)
			{
				adClicks = 0;
				// The counter and timer reset even when no interstitial is loaded yet, so a missed
				// chance waits for a full new cycle.
				lastAd = System.currentTimeMillis();
				if(mInterstitialAd.isLoaded()) { mInterstitialAd.show(); }
			}
		}
	}

	private static void loadInterstitialAd()
	{
		mInterstitialAd.loadAd(new AdRequest.Builder()
				.setGender(AdRequest.GENDER_MALE)
				.addKeyword("radio").addKeyword("electronics").addKeyword("antenna")
				.addKeyword("dipole").addKeyword("receiver").addKeyword("transmitter")
				.addKeyword("coaxial").addKeyword("cable").addKeyword("computer")
				.addKeyword("hobby")
				.build());
	}

	static void create(final Main main)
	{
		if(!Main.hasProVersion)
		{
			MobileAds.initialize(main, "YOUR_ADMOB_APP_ID");
			adView = new AdView(main);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
			
			mInterstitialAd = new InterstitialAd(main);
			mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

			LinearLayout ll = main.findViewById(R.id.adContainer);
			ll.addView(adView);

			adView.setAdListener(new AdListener()
			{
				@Override
				public void onAdLoaded()
				{
					adView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAdFailedToLoad(int error)
				{
					hideAd();

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							showAd();
						} }, 30000); // Show ad in 30 seconds
				}
			});

			showAd();

			loadInterstitialAd();

			mInterstitialAd.setAdListener(new AdListener()
			{
				@Override
				public void onAdClosed()
				{
					loadInterstitialAd();
				}

				@Override
				public void onAdFailedToLoad(int error)
				{
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							loadInterstitialAd();
						} }, 10000); // Reload in 10 seconds
				}
			});

			lastAd = System.currentTimeMillis() - 100000; // Allow an ad to be displayed in 50 seconds
		}
	}
}
