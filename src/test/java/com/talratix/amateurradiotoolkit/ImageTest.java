/*
 * Opens a tool, taps its picture, takes the Intent that the tap starts and builds the Image
 * activity from that Intent. Then it checks what Image shows and how it responds to touches. touch
 * builds multi-pointer MotionEvents from coordinate pairs, so drags and pinches can be replayed
 * without a device.
 */
package com.talratix.amateurradiotoolkit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A calculator's picture, full screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageTest
{
	/** Taps the picture on the tool's page (0 for the first, without a tab tap) and returns the viewer. */
	private static Image openPicture(String tool, int page)
	{
		App app = new App();
		app.open(tool);
		// Page 0 is the tool's first page and needs no tab tap. Page n taps the n-th child of the
		// calculator's button bar.
		if (page > 0)
		{
			((ViewGroup) app.main.findViewById(R.id.calculator_button_bar)).getChildAt(page).performClick();
		}
		app.tap(R.id.mImage);
		// Robolectric records started activities instead of launching them, so the viewer has to
		// be built here from the recorded intent.
		Intent intent = shadowOf(app.main).getNextStartedActivity();
		assertEquals(Image.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Image.class, intent).setup().get();
	}

	@Test
	public void showsThePagesPictureAndTitleWithItsBanner()
	{
		Image image = openPicture("Reactance", 1);
		assertEquals("Inductor", ((TextView) image.findViewById(R.id.image_title)).getText().toString());
		ImageView picture = (ImageView) image.findViewById(R.id.image);
		// Page 1 of Reactance must show the inductor picture, R.drawable.reactancel.
		assertEquals(R.drawable.reactancel, shadowOf(picture.getDrawable()).getCreatedFromResId());
		assertTrue(((ViewGroup) image.findViewById(R.id.adContainer)).getChildAt(0) instanceof AdView);

		image.findViewById(R.id.back_button).performClick();
		// The back button finishes the viewer itself instead of going back inside it.
		assertTrue(image.isFinishing());
	}

	@Test
	public void oneFingerDragsAndTwoFingersZoom()
	{
		Image image = openPicture("Dipole antenna", 0);
		ImageView picture = (ImageView) image.findViewById(R.id.image);
		touch(picture, MotionEvent.ACTION_DOWN, 100, 100);
		touch(picture, MotionEvent.ACTION_MOVE, 130, 90);
		touch(picture, MotionEvent.ACTION_UP, 130, 90);
		float[] values = new float[9];
		picture.getImageMatrix().getValues(values);
		// A one-finger drag from (100,100) to (130,90) must move the matrix by (30,-10), the
		// finger's own displacement.
		assertArrayEquals(new float[] {30, -10}, new float[] {values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]}, 0.01f);

		touch(picture, MotionEvent.ACTION_DOWN, 100, 100);
		// The pointer index 1 goes into the action bits, so this event reads as a second finger
		// landing. The two fingers start 100 px apart.
		touch(picture, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
		// The fingers move to 50 and 250, which is 200 px apart, so the expected scale is 200/100
		// = 2.
		touch(picture, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
		picture.getImageMatrix().getValues(values);
		assertEquals(2f, values[Matrix.MSCALE_X], 0.01f);
	}

	/** Sends a touch with one pointer per (x, y) pair. */
	private static void touch(ImageView view, int action, float... xy)
	{
		// Each pointer takes two values. An odd trailing value would be dropped by the integer
		// division.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++)
		{
			properties[i] = new MotionEvent.PointerProperties();
			// Pointer ids 0..count-1 match the pointer indexes, which the action bits in the pinch
			// step rely on.
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now. Pressure and size are 1, and meta state, button
		// state, precision, device, edge flags, source and flags are all 0.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}
}
