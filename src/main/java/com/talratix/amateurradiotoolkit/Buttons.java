/*
 * Shows three buttons whose clicks open the section list, the upgrade screen or the app's store
 * page, and provides helpers that swap the fragment in the activity's container. onClick filters
 * rapid repeats, sets Main.exit and passes an index to changeFragment. changeFragment then
 * replaces the fragment, calls showUpgrade or starts a store intent. For pro users onStart removes
 * one footer view. The static replaceFragment does the same swap as the instance one but takes the
 * activity directly, for callers outside a fragment.
 */
package com.talratix.amateurradiotoolkit;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class Buttons extends Fragment implements View.OnClickListener
{
	View v;
	int[] b = {R.id.b1, R.id.b2, R.id.b3};
	private long mLastClickTime = 0;

	@Override
    public View onCreateView(
			@NonNull LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState)
	{
		v = inflater.inflate(R.layout.fragment_buttons, container, false);
		for(int id : b)
		{
			v.findViewById(id).setOnClickListener(this);
		}
		return v;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        if(Main.hasProVersion)
        {
            try
            {
                // The second child is removed only while three are present, so later onStart calls
                // don't remove another view; any failure, such as a missing footer, is ignored.
                if(((LinearLayout)v
                        .findViewById(R.id.footer))
                        .getChildCount() == 3)
                {
                    ((LinearLayout)v
                            .findViewById(R.id.footer))
                            .removeViewAt(1);
                }
            }
            catch(Exception e) {}
        }
	    
    }

    // Don't let double clicks get through
    @Override
    public void onClick(View v1)
	{
		// Clicks less than 50 ms after the last accepted one are dropped; only accepted clicks
		// update the timestamp.
		if (SystemClock.elapsedRealtime() - mLastClickTime < 50)
		{
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();
		switch (v1.getId())
		{
			case R.id.b1:
				// Only the sections button sets exit to true; the other two clear it.
				Main.exit = true;
				changeFragment(0);
				break;
			case R.id.b2:
				Main.exit = false;
				changeFragment(1);
				break;
			case R.id.b3:
				Main.exit = false;
				changeFragment(2);
				break;
		}
	}

	private void changeFragment(int i)
	{
		if(getContext() == null) { return; }
		
		switch (i)
		{
			// Sections
			case 0:
				replaceFragment(new List1());
				break;
			// Ad-Free Version
			case 1:
				mTools.context.showUpgrade();
				break;
			case 2:
				// Open the app's Play Store page
				Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				// On API 21 and up the store opens as a new document; otherwise it is cleared when
				// the task resets. No history keeps it off the back stack.
				int flags = Intent.FLAG_ACTIVITY_NO_HISTORY |
								(Build.VERSION.SDK_INT >= 21 ?
								Intent.FLAG_ACTIVITY_NEW_DOCUMENT :
								Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET) |
								Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
				goToMarket.addFlags(flags);
				try
				{
					startActivity(goToMarket);
				}
				catch (ActivityNotFoundException e)
				{
					try
					{
						// If nothing handles the market scheme, the same page is opened by web
						// URL, and a failure there is ignored.
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=" +
										getContext().getPackageName())));
					}
					catch (Exception ignored) {}
				}
				break;
			default: break;
		}
	}
	
	public void replaceFragment(Fragment fragment)
	{
		if(getActivity() == null) { return; }
		
		try
		{
			fragment.setArguments(new Bundle());
			FragmentTransaction transaction = getActivity()
					.getSupportFragmentManager().beginTransaction();
			((ViewGroup)getActivity().findViewById(R.id.container)).removeAllViews();
			transaction.replace(R.id.container, fragment, fragment.getClass()
					.getName());
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			transaction.commit();
		} catch(Exception e) {}
	}

	public static void changeFragment(Fragment fragment, Main main)
	{
		replaceFragment(fragment, main);
	}

	public static void replaceFragment(Fragment fragment, Main main)
	{
		try
		{
			fragment.setArguments(new Bundle());
			FragmentTransaction transaction = main.getSupportFragmentManager().beginTransaction();
			((ViewGroup) main.findViewById(R.id.container)).removeAllViews();
			transaction.replace(R.id.container, fragment, fragment.getClass().getName());
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			transaction.commit();
		}
		catch(Exception e) {}
	}
}
