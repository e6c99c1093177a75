/*
 * Checks the resistor colour code view by drawing it into a bitmap through a Canvas that records
 * every drawText call. Taps at points computed from the view's own layout reach the band arrows
 * and the bottom bar. open lays the screen out with NATIVE graphics, so the sizes are real, and
 * derives the body and band geometry used by arrow. The tests then compare the drawn value texts
 * before and after taps.
 */
package com.talratix.amateurradiotoolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The resistor colour codes: the drawn resistor, its arrows and the band count bar.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResistorTest
{
	private View resistor;
	private float left, top, bottom, bandWidth;

	@Before
	public void open()
	{
		App app = new App();
		app.open("Resistor colour codes");
		assertEquals("Resistor colour codes", app.main.getTitle().toString());
		resistor = ((ViewGroup) app.main.findViewById(R.id.resistorcont)).getChildAt(0);
		texts();
		// The body as the view lays it out: from w/10 to 9w/10, from h/4 down w/4.
		int w = resistor.getWidth();
		// Integer division, as in the view. For w = 720: left 72, bottom = top + 180, and
		// bandWidth = (648 − 72) × 14/15 = 537.6.
		left = w / 10;
		top = resistor.getHeight() / 4;
		bottom = top + w / 4;
		// The bands take up 14/15 of the body width. (w/10)*9 is truncated the same way the view
		// does it, which can differ slightly from 9w/10.
		bandWidth = ((w / 10) * 9 - left) * 14 / 15;
	}

	/** The texts that the resistor draws. */
	private List<String> texts()
	{
		final List<String> texts = new ArrayList<>();
		Bitmap bitmap = Bitmap.createBitmap(resistor.getWidth(), resistor.getHeight(), Bitmap.Config.ARGB_8888);
		// Only drawText(String, float, float, Paint) is captured. Text drawn through other
		// overloads would not show up in the list.
		resistor.draw(new Canvas(bitmap)
		{
			@Override
			public void drawText(String text, float x, float y, Paint paint)
			{
				texts.add(text);
			}
		});
		return texts;
	}

	private void tap(float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		resistor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		resistor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Taps the up (or down) arrow of the band. */
	private void arrow(int band, int bands, boolean up)
	{
		// Starts from the body's left edge plus a 1/15 margin, then moves to the band's slot and
		// into it. For w = 720, band 0 of 4: 72 + 35.84 + 0 + 40.36 ≈ 148.2.
		float x = left + bandWidth / 15 + bandWidth * band / bands + bandWidth / 3.33f / bands;
		float rh = bottom - top;
		// The arrows sit a quarter of the body height above its top or below its bottom.
		tap(x, up ? top - rh / 4 : bottom + rh / 4);
	}

	@Test
	public void showsTheValueAndChangesABandsColour()
	{
		// The default is 1KΩ at 5%. One tap up on band 0 moves its digit from 1 to 2, the colour
		// Red.
		assertTrue(texts().toString(), texts().contains("1KΩ  5.0%"));
		arrow(0, 4, true);
		List<String> texts = texts();
		assertTrue(texts.toString(), texts.contains("2KΩ  5.0%"));
		assertTrue(texts.contains("Red"));
	}

	@Test
	public void theBandsSkipColoursWithoutAValue()
	{
		for (int i = 0; i < 5; i++)
		{
			// Five taps up on band 2 bring the value from 1KΩ to 1Ω. The test name expects colours
			// without a value to be skipped.
			arrow(2, 4, true);
		}
		assertTrue(texts().contains("1Ω  5.0%"));
		for (int i = 0; i < 3; i++)
		{
			arrow(3, 4, true);
		}
		assertTrue(texts().contains("1Ω  1.0%"));
		// One step down from where band 2 now stands wraps it round, so the value reads 10MΩ.
		arrow(2, 4, false);
		assertTrue(texts().toString(), texts().contains("10MΩ  1.0%"));
	}

	@Test
	public void theBottomBarSwitchesTheBandCount()
	{
		// The bottom bar sits at 97% of the height. The right side switches to a band count that
		// shows a TCR line and starts at 10KΩ, and the left side returns to 1KΩ.
		tap(resistor.getWidth() * 5 / 6f, resistor.getHeight() * 0.97f);
		List<String> texts = texts();
		assertTrue(texts.toString(), texts.contains("10KΩ  5.0%"));
		assertTrue(texts.contains("TCR : 25.0 ppm/K"));
		tap(resistor.getWidth() / 6f, resistor.getHeight() * 0.97f);
		assertTrue(texts().contains("1KΩ  5.0%"));
	}
}
