/*
 * Runs one parameterised case per calculator. Each case opens the tool by its list title, checks
 * the title and the analytics event, then replays a step script on the fields in order. The order
 * of steps matters: some scripts check a field before typing (the balun, wavelength and frequency)
 * or type again after checking (resistors in series).
 */
package com.talratix.amateurradiotoolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

import java.util.Arrays;
import java.util.Collection;

/**
 * Each calculator, opened from the sections list and filled in as a user does. Steps, split by ";":
 * "tab:n" taps the n-th tab, "i=v" types v into the i-th field, "i?v" expects the i-th field to show v and
 * "?v" expects the result line to show v.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ToolsTest
{
	/**
	 * "{0}" names each case after the tool's title.
	 */
	@Parameters(name = "{0}")
	public static Collection<Object[]> tools()
	{
		// Each row holds the list title, the item name expected in the analytics log and the step
		// script.
		return Arrays.asList(new Object[][] {
				{"Dipole antenna", "dipole_antenna", "0=7.15;1?20;2?10"},
				{"ERP and EIRP", "ERP_and_EIRP", "0=10;1=6;2?13.85;3?16"},
				{"Ohm's law", "ohms_law", "0=12;1=2;2?6;3?24"},
				{"Grid square", "grid_square", "0=5;1=52;2?JO22ma00"},
				{"Cubical quad antenna", "cubical_quad_antenna", "0=14;1?5.6061;2?5.4701"},
				{"Inverted vee antenna", "inverted_vee_antenna", "0=7;1?22;2?19.9705;3?3.7405;4?18.5163"},
				{"Ground plane antenna", "ground_plane_antenna", "0=100;1?0.96;2?0.7195;3?0.8058;4?2.9979"},
				{"J-pole antenna", "j_pole_antenna", "0=146;1?1.4718;2?0.4885"},
				{"Small transmitting loop antenna", "small_magnetic_transmitting_loop", "0=14;1?0.8099"},
				{"Full wave loop antenna", "full_wave_loop_antenna_length", "0=14;1?21.8571"},
				{"Vertical antenna", "vertical_antenna", "0=14;1?0.125;2?2.5473"},
				{"VSWR", "VSWR", "0=2;1?0.3333;2?9.5424;3?0.5115"},
				{"Three element beam antenna", "three_element_beam_antenna", "0=14;1?10.5998"},
				{"Seven element beam antenna", "seven_element_beam_antenna", "0=14;1?10.5957"},
				{"4:1 half wave coax balun", "4/1_half_wave_coax_balun", "1?0.7;0=14;2?7.495"},
				{"Narrowband balun", "narrowband_balun", "0=1;1=50;2=200;3?15.9155;4?0.0016"},
				{"Low-pass filter", "low_pass_filter", "tab:1;0=1000;1=1000;2?159.1549"},
				{"Resistors in parallel", "parallel_resistor", "0=2;1=2000;2=2000;?Resistance: 1kΩ"},
				{"Resistors in series", "series_resistor", "0=2;1=600;2=700;?Resistance: 1.3kΩ;1=0;2=0;?Resistance: 0mΩ"},
				{"Capacitors in parallel", "parallel_capacitor", "0=2;1=1;2=2;?Capacitance: 3F"},
				{"Capacitors in series", "series_capacitor", "0=2;1=2;2=2;?Capacitance: 1F"},
				{"Reactance", "reactance", "tab:1;0=1000;1=1000;2?6283.1853"},
				{"Air core inductor", "air_core_inductor", "0=25.4;1=50.8;2=20;3?0.0041;4?159.5929"},
				{"Voltage divider", "voltage_divider", "0=10;1=1000;2=1000;3?5"},
				{"Coaxial cable", "coaxial_cable", "0=3.5;1=1;2=2.3;3?49.5072"},
				{"Coordinates of a locator", "coordinate_calculator", "0=JO22ma00;1?5;2?52"},
				{"Distance between locators", "distance_calculator", "0=JO22;1=JO32;2?137.0659"},
				{"Doppler shift", "doppler_shift", "0=1000;1=340;2=0;3=34;4?1100"},
				{"Decibel", "decibel", "0=1;1=100;2?20"},
				{"Pi attenuator", "pi_attenuator", "0=6;1=50;2?150.476;3?37.3519"},
				{"T attenuator", "t_attenuator", "0=6;1=50;2?16.6139;3?66.931"},
				{"Inductors in parallel", "parallel_inductor", "0=2;1=2;2=2;?Inductance: 1H"},
				{"Inductors in series", "series_inductor", "0=2;1=1;2=2;?Inductance: 3H"},
				{"High-pass filter", "high_pass_filter", "0=1000;1=1;2?159.1549"},
				{"Wavelength and frequency", "wavelength_frequency", "2?299792458;0=299792458;1?1"},
		});
	}

	private final String title;
	private final String logName;
	private final String steps;

	public ToolsTest(String title, String logName, String steps)
	{
		this.title = title;
		this.logName = logName;
		this.steps = steps;
	}

	@Test
	public void computesFromTheFieldsTyped()
	{
		App app = new App();
		app.open(title);
		// The activity's title must be the same string that was tapped in the list.
		assertEquals(title, app.main.getTitle().toString());
		// The analytics log must contain a view_item event with item_category=screen for this
		// tool.
		assertTrue(App.log("FirebaseAnalytics").contains(
				"view_item item_name=" + logName + " item_category=screen"));

		// Steps are split on ';', so no typed or expected value can contain one.
		for (String step : steps.split(";"))
		{
			if (step.startsWith("tab:"))
			{
				ViewGroup tabs = (ViewGroup) app.main.findViewById(R.id.calculator_button_bar);
				// "tab:1" gives index 1, the text after its four-character prefix.
				tabs.getChildAt(Integer.parseInt(step.substring(4))).performClick();
				App.idle();
			}
			else if (step.startsWith("?"))
			{
				// The result line is the mText view inside calculate_text, not an EditText from
				// App.fields().
				TextView result = (TextView) app.main.findViewById(R.id.calculate_text).findViewById(R.id.mText);
				assertEquals(step, step.substring(1), result.getText().toString());
			}
			else if (step.contains("?"))
			{
				// The "?" is escaped because split takes a regex. "2?10" gives ["2", "10"].
				String[] expect = step.split("\\?");
				assertEquals(step, expect[1], app.text(Integer.parseInt(expect[0])));
			}
			else
			{
				// "0=7.15" types "7.15" into field 0. A step like "0=" splits into a single
				// element, so input[1] would throw and an empty value cannot be scripted.
				String[] input = step.split("=");
				app.type(Integer.parseInt(input[0]), input[1]);
			}
		}
	}
}
