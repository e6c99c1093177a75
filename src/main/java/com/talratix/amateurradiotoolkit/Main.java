package com.talratix.amateurradiotoolkit;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import billing.Store;

/**
 * The start activity: the fragments are shown in R.id.container, above the footer (Buttons) and
 * the banner area (R.id.adContainer).
 */
public class Main extends AppCompatActivity
{
	/** The store's item for the ad-free version. */
	static final String PRO_ITEM = "pro_version";

	static boolean hasProVersion;
	/** True while the sections list is shown, so that back leaves the app. */
	static boolean exit;
	static FirebaseAnalytics mFirebaseAnalytics;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mTools.setContext(this);
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		hasProVersion = Store.isPurchased(PRO_ITEM);
		setContentView(R.layout.activity_main);
		AdHandler.create(this);
		if (savedInstanceState == null)
		{
			showSections();
		}
	}

	@Override
	public void onBackPressed()
	{
		if (exit)
		{
			super.onBackPressed();
		}
		else
		{
			showSections();
		}
	}

	private void showSections()
	{
		exit = true;
		Buttons.replaceFragment(new List1(), this);
	}

	void showUpgrade()
	{
		upgradePro upgrade = new upgradePro();
		Buttons.replaceFragment(upgrade, this);
		// replaceFragment gives the fragment a new, empty Bundle: the price goes into that one.
		upgrade.getArguments().putString("price", Store.getPrice(PRO_ITEM));
	}

	void upgradeToPro()
	{
		if (Store.purchase(PRO_ITEM))
		{
			hasProVersion = true;
			// Built again, the screen has no banner and no footer button for the upgrade.
			recreate();
		}
	}
}
