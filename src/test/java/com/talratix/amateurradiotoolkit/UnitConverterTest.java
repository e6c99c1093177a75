package com.talratix.amateurradiotoolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The unit converter: a category, two units, and the value converted as it is typed.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitConverterTest
{
	private App app;

	@Before
	public void open()
	{
		app = new App();
		app.open("Unit converter");
	}

	/** Picks the category and the units, types the value and returns what the converter shows. */
	private String convert(int category, int from, int to, String value)
	{
		app.tap(category);
		((Spinner) app.main.findViewById(R.id.spinner1)).setSelection(from);
		((Spinner) app.main.findViewById(R.id.spinner2)).setSelection(to);
		App.idle();
		app.type(0, value);
		return app.text(1);
	}

	@Test
	public void convertsByTheCategorysFactors()
	{
		assertEquals("Unit converter > Length", app.main.getTitle().toString());
		assertEquals("3.048", convert(R.id.ub1, 8, 0, "10"));
		assertEquals("1", convert(R.id.ub8, 8, 11, "0.001"));
		assertEquals("Unit converter > Power", app.main.getTitle().toString());
		assertTrue(app.main.findViewById(R.id.ub8).isSelected());
		assertFalse(app.main.findViewById(R.id.ub1).isSelected());
	}

	/** Types the value a key at a time, through the field's keyboard filter, and returns the result. */
	private String keys(String value)
	{
		EditText field = app.fields().get(0);
		field.setText("");
		for (char key : value.toCharArray())
		{
			field.append(String.valueOf(key));
		}
		App.idle();
		return app.text(1);
	}

	@Test
	public void decimalsAndSignsAreTypedAfterACategoryTap()
	{
		convert(R.id.ub1, 0, 8, "");
		assertEquals("8.2021", keys("2.5"));
		assertEquals("-9.8425", keys("-3"));
		convert(R.id.ub2, 2, 0, "");
		assertEquals("37", keys("98.6"));
	}

	@Test
	public void temperatureAndNumberBasesHaveTheirOwnRules()
	{
		assertEquals("212", convert(R.id.ub2, 0, 2, "100"));
		assertEquals("26.85", convert(R.id.ub2, 1, 0, "300"));
		assertEquals("11111111", convert(R.id.ub9, 10, 0, "ff"));
		assertEquals("error", convert(R.id.ub9, 0, 7, "12"));
	}

	@Test
	public void badInputShowsTheErrorText()
	{
		assertEquals("Error", convert(R.id.ub3, 0, 1, "1e"));
		app.type(0, "");
		assertEquals("0", app.text(1));
	}
}
