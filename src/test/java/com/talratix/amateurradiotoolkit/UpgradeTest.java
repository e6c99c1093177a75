package com.talratix.amateurradiotoolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import billing.Store;

/**
 * The upgrade screen and the purchase through the store.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest
{
	@After
	public void unpaid()
	{
		Store.setPaid(false);
		Store.setPrice(null);
	}

	private static String text(App app, int id)
	{
		return ((TextView) app.main.findViewById(id)).getText().toString();
	}

	@Test
	public void anUnpaidPurchaseLeavesTheAppFree()
	{
		App app = new App();
		app.tap(R.id.b2);
		assertEquals("Ad-free version", text(app, R.id.name));
		assertEquals("The same tools without advertisements.", text(app, R.id.description));
		// With no price set, Store.getPrice returns null, and the screen shows that as "error".
		assertEquals("Price: error", text(app, R.id.price));

		app.tap(R.id.button);
		assertFalse(Main.hasProVersion);
		assertEquals(3, ((ViewGroup) app.main.findViewById(R.id.footer)).getChildCount());
		assertEquals(1, ((ViewGroup) app.main.findViewById(R.id.adContainer)).getChildCount());
	}

	@Test
	public void aPaidPurchaseRemovesTheBannerAndTheUpgradeButton()
	{
		Store.setPrice("1.99");
		App app = new App();
		app.tap(R.id.b2);
		assertEquals("Price: 1.99", text(app, R.id.price));

		// Paid is set only after the price has been shown, so it first matters when the purchase
		// button is tapped.
		Store.setPaid(true);
		app.tap(R.id.button);
		assertTrue(Main.hasProVersion);
		Main main = app.controller.get();
		assertEquals(2, ((ViewGroup) main.findViewById(R.id.footer)).getChildCount());
		assertEquals(0, ((ViewGroup) main.findViewById(R.id.adContainer)).getChildCount());
	}
}
