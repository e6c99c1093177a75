/*
 * Follows the device's GPS position from onStart to onStop and rewrites a single TextView with
 * latitude, longitude and the Maidenhead locator from Calculator.coordinatesToMaidenhead.
 * startUpdates always shows the no-location text first. Without permission it asks for it, and
 * onRequestPermissionsResult calls startUpdates again once permission is granted. With permission
 * it shows the last known fix, if there is one, and subscribes this fragment as listener. onStop
 * unsubscribes, so no fixes arrive while the fragment is off screen.
 */
package com.talratix.amateurradiotoolkit;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

/**
 * The device's position from the LocationManager, with its Maidenhead locator. It follows the
 * position while shown; while there is none, or location is not allowed, it shows a message.
 */
public class location extends Fragment implements LocationListener
{
	TextView text;
	LocationManager locationManager;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The layout's root view is itself the TextView, so fragment_location must keep a TextView
		// as its root or this cast fails.
		text = (TextView) inflater.inflate(R.layout.fragment_location, container, false);
		locationManager = (LocationManager) inflater.getContext().getSystemService(Context.LOCATION_SERVICE);
		if (getActivity() != null)
		{
			getActivity().setTitle(R.string.title_location);
		}
		return text;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		mTools.logFirebaseEvent("location", "calculator");
		startUpdates();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		locationManager.removeUpdates(this);
	}

	private void startUpdates()
	{
		// Set before any check, so the message stays on screen when permission is missing or no
		// fix has arrived yet.
		text.setText(R.string.no_location);
		if (ContextCompat.checkSelfPermission(text.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED)
		{
			// The fragment's own requestPermissions delivers the answer to this fragment's
			// onRequestPermissionsResult. The request code 0 is not checked there.
			requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 0);
			return;
		}
		// Null when the GPS provider has no fix yet. The message from above then stays until the
		// first update.
		Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (last != null)
		{
			onLocationChanged(last);
		}
		// 1000 ms minimum interval and 0 m minimum distance: each new fix is shown, at most about
		// once a second.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		// An empty result, which comes from an interrupted request, and a refusal both leave the
		// message shown and start nothing.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{
			startUpdates();
		}
	}

	@Override
	public void onLocationChanged(Location position)
	{
		// Locale.US keeps '.' as the decimal separator, and %.5f gives five decimals, so 52.0
		// shows as "52.00000°". The locator call takes longitude before latitude.
		text.setText(String.format(Locale.US, "%s: %.5f°\n%s: %.5f°\n%s: %s",
				getString(R.string.latitude), position.getLatitude(),
				getString(R.string.longitude), position.getLongitude(),
				getString(R.string.maidenhead),
				Calculator.coordinatesToMaidenhead(position.getLongitude(), position.getLatitude())));
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}

	@Override
	public void onProviderEnabled(String provider)
	{
	}

	@Override
	public void onProviderDisabled(String provider)
	{
	}
}
