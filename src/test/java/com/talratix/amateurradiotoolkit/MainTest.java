/*
 * Drives Main from the start screen through the App helper and checks what the shell shows. The
 * tests cover the title, list size, footer and banner at start, back leaving only from the list,
 * the sections button, and the rate button's store and browser routes. Started activities are read
 * from Robolectric's recorded intents instead of being launched.
 */
package com.talratix.amateurradiotoolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app shell: the start, back, and the footer.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest
{
	@Test
	public void startsWithTheSectionsListFooterAndBanner()
	{
		App app = new App();
		assertEquals("Amateur radio tools", app.main.getTitle().toString());
		ListView list = (ListView) app.main.findViewById(android.R.id.list);
		// 38 matches the length of List1's titles and types arrays.
		assertEquals(38, list.getCount());
		// Three footer buttons are expected while the ad-free version is not bought.
		assertEquals(3, ((ViewGroup) app.main.findViewById(R.id.footer)).getChildCount());
		View banner = ((ViewGroup) app.main.findViewById(R.id.adContainer)).getChildAt(0);
		assertTrue(banner instanceof AdView);
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void backReturnsToTheListAndLeavesFromIt()
	{
		App app = new App();
		app.open("Ohm's law");
		app.main.onBackPressed();
		App.idle();
		// The first back from a tool shows the list again, because List1 set Main.exit to false.
		assertFalse(app.main.isFinishing());
		assertEquals("Amateur radio tools", app.main.getTitle().toString());
		app.main.onBackPressed();
		// From the list, exit is true, so back goes to the default handling and finishes the
		// activity.
		assertTrue(app.main.isFinishing());
	}

	@Test
	public void sectionsButtonShowsTheList()
	{
		App app = new App();
		app.open("Resistor colour codes");
		// b1 is expected to lead back to the list in the same state as at start, so the next back
		// leaves the app.
		app.tap(R.id.b1);
		assertEquals("Amateur radio tools", app.main.getTitle().toString());
		app.main.onBackPressed();
		assertTrue(app.main.isFinishing());
	}

	@Test
	public void rateOpensTheStorePageOnceForADoubleClick()
	{
		App app = new App();
		app.tap(R.id.b3);
		// The second tap comes right after the first, and only one activity start may be recorded.
		app.tap(R.id.b3);
		Intent store = shadowOf(app.main).getNextStartedActivity();
		assertEquals("market://details?id=com.talratix.amateurradiotoolkit", store.getDataString());
		assertNull(shadowOf(app.main).getNextStartedActivity());
	}

	@Test
	public void rateOpensTheWebPageWithoutAStoreApp()
	{
		App app = new App();
		// With checkActivities(true), startActivity throws when no activity resolves the intent.
		// Since no store app is registered, the market link cannot start.
		shadowOf(app.main.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://play.google.com/store/apps/details?id=com.talratix.amateurradiotoolkit"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Only the web link resolves, so the rate button must fall back to it.
		shadowOf(app.main.getPackageManager()).addResolveInfoForIntent(web, browser);
		app.tap(R.id.b3);
		assertEquals(web.getDataString(), shadowOf(app.main).getNextStartedActivity().getDataString());
	}
}
