/*
 * Full-screen activity that shows one drawable, chosen by the intent's image and title extras, and
 * lets the user drag it with one finger and pinch-zoom with two. onTouch tracks a mode and
 * rebuilds the image matrix from a snapshot taken when a gesture starts, using spacing and
 * midPoint for the two-finger math. Without the pro version it also counts as a screen change for
 * AdHandler and runs its own banner, which is hidden and retried 30 seconds after a failed load.
 * advisible tracks whether that banner was last shown.
 */
package com.talratix.amateurradiotoolkit;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class Image extends AppCompatActivity implements OnTouchListener
{
	/**
	 * Current transform applied to the image. savedMatrix holds its value from the start of the
	 * gesture, so each move is computed from that baseline instead of piling up.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	static AdView adView;
	public static boolean advisible;

	// We can be in one of these 3 states
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;

	// Remember some things for zooming
	PointF start = new PointF();
	PointF mid = new PointF();
	/**
	 * Finger spacing when the pinch began, used as the denominator of the zoom scale.
	 */
	float oldDist = 1f;

	float px = 0;
	float py = 0;

	@SuppressWarnings("ConstantConditions")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_image);

		Intent intent = getIntent();
		// Missing extras fall back to the dipole image and the nothing string.
		int res = intent.getIntExtra("image", R.drawable.dipole);
		int title = intent.getIntExtra("title", R.string.nothing);
		((ImageView) findViewById(R.id.image)).setImageResource(res);
		setTitle(getString(title));

		findViewById(R.id.image).setOnTouchListener(this);

		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) { finish(); onBackPressed();
		} });

		((TextView) findViewById(R.id.image_title)).setText(title);

		if(!Main.hasProVersion)
		{	
			AdHandler.newFragmentSelected();

			MobileAds.initialize(this, "YOUR_IMAGE_ADMOB_APP_ID");
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
			
			LinearLayout ll = findViewById(R.id.adContainer);
			ll.addView(adView);
	
			adView.setAdListener(new AdListener()
			{
				@Override
				public void onAdLoaded()
				{
					adView.setVisibility(View.VISIBLE);
					advisible = true;
				}
				
				@Override
				public void onAdFailedToLoad(int error)
				{
					hideAd();

					new Handler().postDelayed(new Runnable() {
						public void run() {
							showAd();
						}}, 30000); // Show ad in 30 seconds
				}
			});
	
			showAd();
		}
	}

	static void showAd()
	{
		AdRequest adRequest = new AdRequest.Builder()
				.setGender(AdRequest.GENDER_MALE)
				.addKeyword("radio")
				.build();
		adView.loadAd(adRequest);
		adView.setVisibility(View.VISIBLE);
		advisible = true;
	}

	static void hideAd()
	{
		adView.setVisibility(View.GONE);
		advisible = false;
	}


	@Override public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;

		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
				savedMatrix.set(matrix);
				start.set(event.getX(), event.getY());
				mode = DRAG;
				px = event.getX();
				py = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				oldDist = spacing(event);
				// Zoom starts only when the fingers are more than 10 px apart, which keeps the
				// later division by oldDist away from tiny values.
				if (oldDist > 10f)
				{
					savedMatrix.set(matrix);
					midPoint(mid, event);
					mode = ZOOM;
				}
				break;
			case MotionEvent.ACTION_UP:
			// Lifting any finger ends the gesture, so moves do nothing until the next first-finger
			// down.
			case MotionEvent.ACTION_POINTER_UP:
				mode = NONE;
				break;
			case MotionEvent.ACTION_MOVE:
				if(mode == DRAG)
				{
					matrix.set(savedMatrix);
					// The offset is measured from the down point, not from the previous move,
					// because the matrix was just reset to the snapshot.
					matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
				}
				else if(mode == ZOOM)
				{
					float newDist = spacing(event);
					if(newDist > 10f)
					{
						matrix.set(savedMatrix);
						// For example, a pinch begun 100 px apart and now 150 px apart gives a
						// scale of 1.5 about the midpoint saved at the start.
						float scale = newDist / oldDist;
						matrix.postScale(scale, scale, mid.x, mid.y);
					}
				}
				break;
		}

		view.setImageMatrix(matrix);
		v.performClick();
		return true; // indicate event was handled
	}

	// Determine the space between the first two fingers
	private float spacing(MotionEvent event)
	{
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return(float) Math.sqrt(x * x + y * y);
	}

	// Calculate the mid point of the first two fingers
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
}
