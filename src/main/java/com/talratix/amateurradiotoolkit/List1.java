/*
 * Shows every tool title as a plain text list and, when one is tapped, swaps in a Calculator
 * fragment that carries the matching tool type. onActivityCreated turns the string resource ids in
 * titles into display strings through mTools.reftostring and hands them to an ArrayAdapter.
 * onListItemClick uses the tapped position to index into types, so the list order and the types
 * order must agree. It clears Main.exit before the swap, so Main's back handling shows the list
 * again instead of leaving the app.
 */
package com.talratix.amateurradiotoolkit;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The sections list. A tapped title opens its tool as a Calculator with the tool's type.
 */
public class List1 extends ListFragment
{
	/**
	 * The titles and types arrays are parallel: position n in each belongs to the same tool.
	 */
	int[] titles = {
			R.string.title_dipole_antenna, R.string.title_erp_and_eirp, R.string.title_ohms_law,
			R.string.title_grid_square, R.string.title_cubical_quad_antenna, R.string.title_inverted_vee_antenna,
			R.string.title_ground_plane_antenna, R.string.title_j_pole_antenna, R.string.title_small_magnetic_loop,
			R.string.title_full_wave_loop_antenna, R.string.title_vertical_antenna, R.string.title_vswr,
			R.string.title_three_element_yagi_antenna, R.string.title_seven_element_yagi_antenna,
			R.string.title_half_wave_coax_balun, R.string.title_narrowband_balun, R.string.title_low_pass_filter,
			R.string.title_resistors_in_parallel, R.string.title_resistors_in_series,
			R.string.title_capacitors_in_parallel, R.string.title_capacitors_in_series, R.string.title_reactance,
			R.string.title_resistor_color_codes, R.string.title_air_core_inductor, R.string.title_voltage_divider,
			R.string.title_coaxial_cable, R.string.title_coordinate_calculator, R.string.title_distance_calculator,
			R.string.title_unit_converter, R.string.title_doppler_shift, R.string.title_decibel,
			R.string.title_pi_attenuator, R.string.title_t_attenuator, R.string.title_inductors_in_parallel,
			R.string.title_inductors_in_series, R.string.title_high_pass_filter,
			R.string.title_wavelength_frequency, R.string.title_location
	};
	/**
	 * Must stay the same length and order as titles, 38 entries each. To add a tool, put its title
	 * and its type at the same index. Otherwise a tap opens the wrong calculator, or throws
	 * ArrayIndexOutOfBoundsException if types is shorter.
	 */
	int[] types = {
			Calculator.DIPOLE_ANTENNA, Calculator.ERP_AND_EIRP, Calculator.OHMS_LAW,
			Calculator.GRID_SQUARE, Calculator.CUBICAL_QUAD_ANTENNA, Calculator.INVERTED_VEE_ANTENNA,
			Calculator.GROUND_PLANE_ANTENNA, Calculator.J_POLE_ANTENNA, Calculator.SMALL_TRANSMITTING_LOOP_ANTENNA,
			Calculator.FULL_WAVE_LOOP_ANTENNA_LENGTH, Calculator.VERTICAL_ANTENNA, Calculator.VSWR_CALCULATOR,
			Calculator.THREE_ELEMENT_BEAM_ANTENNA, Calculator.SEVEN_ELEMENT_BEAM_ANTENNA,
			Calculator.FOUR_ONE_HALF_WAVE_COAX_BALUN, Calculator.NARROWBAND_BALUN, Calculator.LOW_PASS_FILTER,
			Calculator.RESISTORS_IN_PARALLEL, Calculator.RESISTORS_IN_SERIES,
			Calculator.CAPACITORS_IN_PARALLEL, Calculator.CAPACITORS_IN_SERIES, Calculator.REACTANCE,
			Calculator.RESISTOR_COLOR_CODE, Calculator.AIR_CORE_INDUCTOR, Calculator.VOLTAGE_DIVIDER,
			Calculator.COAXIAL_CABLE, Calculator.COORDINATE_CALCULATOR, Calculator.DISTANCE_CALCULATOR,
			Calculator.UNIT_CONVERTER, Calculator.DOPPLER_SHIFT, Calculator.DECIBEL,
			Calculator.PI_ATTENUATOR, Calculator.T_ATTENUATOR, Calculator.INDUCTORS_IN_PARALLEL,
			Calculator.INDUCTORS_IN_SERIES, Calculator.HIGH_PASS_FILTER,
			Calculator.WAVELENGTH_FREQUENCY, Calculator.LOCATION
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The title is set again each time the list is built, so returning from a tool shows the
		// app name instead of the tool's title.
		getActivity().setTitle(R.string.app_name);
		// simple_list_item_1 shows each string in one row, so a row's position equals its index in
		// titles and in types.
		setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
				mTools.reftostring(titles, getActivity())));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		// Back from the tool returns to this list.
		Main.exit = false;
		Calculator calculator = new Calculator();
		// The cast requires this list to be hosted by Main.
		Buttons.replaceFragment(calculator, (Main) getActivity());
		// replaceFragment gives the fragment a new, empty Bundle: the type goes into that one.
		calculator.getArguments().putInt("type", types[position]);
	}
}
