package com.talratix.amateurradiotoolkit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The full-screen ad's pacing: at least 3 tools opened and more than 150 s since the last one.
 */
@RunWith(RobolectricTestRunner.class)
// Instrumented, the app reads the host's clock, which the test moves on.
@Config(instrumentedPackages = "com.talratix.amateurradiotoolkit")
public class AdsTest
{
	private static void openTools(App app, int count)
	{
		for (int i = 0; i < count; i++)
		{
			app.open("Dipole antenna");
			app.tap(R.id.b1);
		}
	}

	@Test
	public void interstitialsAreSpacedByTimeAndTools()
	{
		App app = new App();
		// Start-up counts as 100 s since the last ad.
		openTools(app, 3);
		assertEquals(0, App.log("InterstitialAd").size());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
		openTools(app, 1);
		assertEquals(1, App.log("InterstitialAd").size());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(151));
		openTools(app, 2);
		assertEquals(1, App.log("InterstitialAd").size());
		openTools(app, 1);
		assertEquals(2, App.log("InterstitialAd").size());
		openTools(app, 3);
		assertEquals(2, App.log("InterstitialAd").size());
	}
}
