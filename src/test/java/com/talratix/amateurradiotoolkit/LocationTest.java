/*
 * Sets up the host's location service before or after the App starts: permission granted or not
 * through the shadow application, fixes fed through the shadow LocationManager. Each test then
 * reads the location fragment's TextView. Together the tests cover a shown and followed position,
 * no fix, and a refused permission.
 */
package com.talratix.amateurradiotoolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The device's position, from the host's location service.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest
{
	/**
	 * Must equal the app's no_location string, which the fragment shows until it has a fix.
	 */
	private static final String NO_POSITION =
			"No position yet. The location permission must be granted and the location switched on.";

	private static Location position(double latitude, double longitude)
	{
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	private static LocationManager device()
	{
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	private static String shown(App app)
	{
		return ((TextView) app.main.findViewById(R.id.location)).getText().toString();
	}

	@Test
	public void showsThePositionAndItsLocatorAndFollowsIt()
	{
		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// Fed before the App starts, so getLastKnownLocation already returns this fix when the
		// fragment opens.
		shadowOf(device()).simulateLocation(position(52.0, 5.0));
		App app = new App();
		app.open("My location");
		assertEquals("My location", app.main.getTitle().toString());
		// Latitude 52, longitude 5 must give JO22ma00, the same locator that the Grid square tool
		// gives for these inputs.
		assertEquals("Latitude: 52.00000°\nLongitude: 5.00000°\nMaidenhead locator: JO22ma00", shown(app));

		// A fix that arrives while the fragment is shown must replace the text. This is the
		// listener path, not the last known fix.
		shadowOf(device()).simulateLocation(position(-33.92, 18.42));
		App.idle();
		assertTrue(shown(app), shown(app).startsWith("Latitude: -33.92000°"));
		assertTrue(shown(app), shown(app).contains(": JF96fb09"));

		app.main.onBackPressed();
		App.idle();
		// Back stops the fragment, and its onStop must have removed the listener.
		assertTrue(shadowOf(device()).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void showsAMessageWithoutAPosition()
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		App app = new App();
		app.open("My location");
		// Permission is granted but no fix was fed, so the last known location is null and the
		// message stays.
		assertEquals(NO_POSITION, shown(app));
	}

	@Test
	public void asksForThePermissionAndShowsAMessageWhileRefused()
	{
		shadowOf(device()).simulateLocation(position(52.0, 5.0));
		App app = new App();
		app.open("My location");
		// A fix exists, but without the permission the fragment only asks for it, so the message
		// stays on screen.
		assertEquals(NO_POSITION, shown(app));
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
				shadowOf(app.main).getLastRequestedPermission().requestedPermissions[0]);
	}
}
