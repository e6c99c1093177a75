/*
 * Stand-in for the ad service's banner view. The ad service is not rebuilt and no network is used:
 * a load shows a plain strip where the banner goes and reports a served ad to the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView
{
	private AdListener listener;

	public AdView(Context context)
	{
		super(context);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(0xFF, 0xF5, 0x9D));
		setTextColor(Color.BLACK);
	}

	public void setAdSize(AdSize size)
	{
		setMinHeight((int) (size.height * getResources().getDisplayMetrics().density));
	}

	public void setAdUnitId(String adUnitId)
	{
	}

	public void setAdListener(AdListener adListener)
	{
		listener = adListener;
	}

	public void loadAd(AdRequest request)
	{
		setText("Ad");
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (listener != null)
				{
					listener.onAdLoaded();
				}
			}
		});
	}

	public void destroy()
	{
		setText("");
	}
}
