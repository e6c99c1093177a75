/*
 * Each test starts a fresh App, opens a tool by its list title and checks, only through the
 * fields' text, a behaviour that the calculators share.
 */
package com.talratix.amateurradiotoolkit;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules that the calculators share: units, number fields, clearing and errors.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorRulesTest
{
	@Test
	public void aFieldsUnitConvertsItsValue()
	{
		App app = new App();
		app.open("Dipole antenna");
		app.type(0, "7.15");
		// The unit drop-down is found in the same parent view as field 1, the dipole's length
		// field.
		Spinner unit = (Spinner) ((ViewGroup) app.fields().get(1).getParent()).findViewById(R.id.mSpinner);
		assertEquals("m", unit.getSelectedItem());
		unit.setSelection(1);
		App.idle();
		// 7.15 gives 20 in metres, and the second unit of the drop-down shows the same length as
		// 2000, a factor of 100.
		assertEquals("2000", app.text(1));
		app.type(0, "0.00001");
		// A very small input gives a length this large, and it is shown in "x10" notation with a
		// superscript exponent.
		assertEquals("1.43x10⁹", app.text(1));
	}

	@Test
	public void theNumberOfFieldsIsAtMostTen()
	{
		App app = new App();
		app.open("Resistors in parallel");
		app.type(0, "12");
		// Field 0 is the count. Typing 12 gives 11 fields, the count plus a cap of ten value
		// fields.
		assertEquals(11, app.fields().size());
		app.type(0, "");
		// An empty count leaves only the count field.
		assertEquals(1, app.fields().size());
	}

	@Test
	public void aNewFocusAfterAResultClearsTheFieldsButADropDownsValue()
	{
		App app = new App();
		app.open("Ohm's law");
		app.type(0, "12");
		app.type(1, "2");
		app.fields().get(0).requestFocus();
		// Once 12 and 2 have produced a result, focusing a field empties all four fields.
		assertEquals("", app.text(0) + app.text(1) + app.text(2) + app.text(3));

		app.main.onBackPressed();
		App.idle();
		app.open("Wavelength and frequency");
		app.type(0, "299792458");
		app.fields().get(1).requestFocus();
		assertEquals("", app.text(0) + app.text(1));
		// Field 2 keeps its value while the other fields are cleared, as the test name expects for
		// a drop-down's value.
		assertEquals("299792458", app.text(2));
	}

	@Test
	public void aLocatorThatCannotBeBuiltShowsTheErrorText()
	{
		App app = new App();
		app.open("Grid square");
		app.type(0, "400");
		app.type(1, "52");
		// A longitude of 400 is out of range, so the locator field shows "Error" instead of a
		// locator.
		assertEquals("Error", app.text(2));
	}
}
