/*
 * Builds one of many radio and electronics calculators inside a single fragment, chosen by the
 * integer "type" argument and matched against the index constants. onCreateView inflates the
 * shared layout and passes it, with the type, to loadData. For most types, loadData creates a
 * fresh mTools.ViewHandler, calls mTools.logFirebaseEvent with a per-calculator name, and adds
 * labelled rows with units. It then registers an array of mTools.AdvancedCalculator entries whose
 * Callables read known row values from tempBuffer and return the unknowns; three types instead
 * hand off to other fragments through Buttons.changeFragment. The static Maidenhead helpers
 * convert between decimal degrees and eight-character locators using the shared letters table and
 * back the grid square, coordinate and distance calculators, while ci and cii convert between
 * millimetres and inches for the air-core inductor.
 */
package com.talratix.amateurradiotoolkit;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Locale;
import java.util.concurrent.Callable;

/*
 * Calculator holds the integer values of each calculator and builds
 * the interface of the selected calculator from the "type" argument.
 */

public class Calculator extends Fragment {

	/* The static integers of all the calculators' indexes */
	static final int 	DIPOLE_ANTENNA = 0, ERP_AND_EIRP = 1, OHMS_LAW = 2, GRID_SQUARE = 3, 
			CUBICAL_QUAD_ANTENNA = 4, INVERTED_VEE_ANTENNA = 5, GROUND_PLANE_ANTENNA = 6, 
			J_POLE_ANTENNA = 7, SMALL_TRANSMITTING_LOOP_ANTENNA = 8, FULL_WAVE_LOOP_ANTENNA_LENGTH = 9, 
			VERTICAL_ANTENNA = 10, VSWR_CALCULATOR = 11, THREE_ELEMENT_BEAM_ANTENNA = 12, 
			SEVEN_ELEMENT_BEAM_ANTENNA = 13, FOUR_ONE_HALF_WAVE_COAX_BALUN = 14, 
			NARROWBAND_BALUN = 15, LOW_PASS_FILTER = 16, RESISTORS_IN_PARALLEL = 17, 
			RESISTORS_IN_SERIES = 18, CAPACITORS_IN_PARALLEL = 19, CAPACITORS_IN_SERIES = 20, 
			REACTANCE = 21, RESISTOR_COLOR_CODE = 22, AIR_CORE_INDUCTOR = 23, VOLTAGE_DIVIDER = 24,
			COAXIAL_CABLE = 25, COORDINATE_CALCULATOR = 26, DISTANCE_CALCULATOR = 27, UNIT_CONVERTER = 28,
			DOPPLER_SHIFT = 29, DECIBEL = 30, PI_ATTENUATOR = 31, T_ATTENUATOR = 32, INDUCTORS_IN_PARALLEL = 33,
			INDUCTORS_IN_SERIES = 34, HIGH_PASS_FILTER = 35, WAVELENGTH_FREQUENCY = 36, LOCATION = 37;
	
	/**
	 * Replaced at the start of every loadData call; every branch that builds rows adds them, the
	 * title, the image and the calculators through this one handler.
	 */
	mTools.ViewHandler mHandler;
	/* Speed of light in m/s */
	double c_value = 299_792_458d;
	
	/* Called on first creation, launches the correct calculator interface */
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The same calculate_main layout is inflated for every type and filled in by loadData;
		// attachToRoot is false because a fragment returns its view rather than adding it to the
		// container itself.
		View view = inflater.inflate(R.layout.calculate_main, container, false);
		Bundle arguments = getArguments();
		// A missing arguments bundle and a missing "type" key both give -1, which equals none of
		// the constants, so loadData then only builds the handler and notifies AdHandler without
		// adding any rows.
		loadData(view, arguments != null ? arguments.getInt("type", -1): -1);
		return view;
	}
	
	/**
	 * onStop adds nothing to the handling Fragment already does.
	 */
	@Override
	public void onStop() {
		super.onStop();
	}

	/* Loads and processes all data for the specified calculator interface */
	public void loadData(View view, final int type) {

		// A new handler wraps the given view on every call, so the rows and calculators below are
		// attached to a fresh handler object rather than one from an earlier load.
		mHandler = new mTools.ViewHandler(view);
		// Runs for every type, including the three branches that switch to another fragment and
		// the unknown-type case.
		AdHandler.newFragmentSelected();
		
		/* For each calculator the inputs are added, and calculators are created which contain the function
		   used to calculate the unknowns from the given input indexes */

		/* Ohm's Law */
		if (type == OHMS_LAW) {
			// Each building branch logs its own event name with the category "calculator" before
			// adding rows; the three fragment hand-off branches log nothing.
			mTools.logFirebaseEvent("ohms_law", "calculator");
			mHandler.setImage(R.drawable.ohmslaw);
			// Rows are numbered in the order they are added, here 0 voltage, 1 current, 2
			// resistance, 3 power; the int arrays below and every tempBuffer index refer to these
			// positions.
			mHandler.add(R.string.voltage_u, "V");
			mHandler.add(R.string.current_i, "A");
			mHandler.add(R.string.resistance_r, "\u03A9");
			mHandler.add(R.string.power_w, "W");
			mHandler.setTitle(R.string.title_ohms_law);

			// One entry per pair of given rows, covering all six pairs of the four quantities; acs
			// is final so each anonymous Callable can reach back into its own entry's tempBuffer
			// when it runs.
			final mTools.AdvancedCalculator acs[] = {
					new mTools.AdvancedCalculator(new int[] {0, 1}),
					new mTools.AdvancedCalculator(new int[] {0, 2}),
					new mTools.AdvancedCalculator(new int[] {0, 3}),
					new mTools.AdvancedCalculator(new int[] {1, 2}),
					new mTools.AdvancedCalculator(new int[] {1, 3}),
					new mTools.AdvancedCalculator(new int[] {2, 3})
			};
			
			// In every function of this file the results follow, in order, the rows the index list
			// leaves out; for {0, 1} that is resistance, then power.
			acs[0].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[2];
					out[0] = acs[0].tempBuffer[0] / acs[0].tempBuffer[1];
					out[1] = acs[0].tempBuffer[0] * acs[0].tempBuffer[1];
					return out;
				}
			});
			acs[1].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[2];
					// Current comes first from V / R and power reuses it: 12 V over 6 Ω gives 2 A,
					// then 24 W.
					out[0] = acs[1].tempBuffer[0] / acs[1].tempBuffer[2];
					out[1] = acs[1].tempBuffer[0] * out[0];
					return out;
				}
			});
			acs[2].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[2];
					// Resistance V² / P is computed before current V / R even though current is
					// stored first: 12 V and 24 W give 6 Ω, then 2 A.
					out[1] = Math.pow(acs[2].tempBuffer[0], 2d) / acs[2].tempBuffer[3];
					out[0] = acs[2].tempBuffer[0] / out[1];
					return out;
				}
			});
			acs[3].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[2];
					// Voltage I · R feeds power I · V: 2 A through 6 Ω gives 12 V and 24 W.
					out[0] = acs[3].tempBuffer[1] * acs[3].tempBuffer[2];
					out[1] = acs[3].tempBuffer[1] * out[0];
					return out;
				}
			});
			acs[4].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[2];
					// Resistance P / I² is found before voltage I · R: 24 W at 2 A gives 6 Ω, then
					// 12 V.
					out[1] = acs[4].tempBuffer[3] / Math.pow(acs[4].tempBuffer[1], 2d);
					out[0] = acs[4].tempBuffer[1] * out[1];
					return out;
				}
			});
			acs[5].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[2];
					// Current is √(P / R), then voltage R · I: 24 W in 6 Ω gives 2 A and 12 V. A
					// negative ratio makes Math.sqrt return NaN.
					out[1] = Math.sqrt(acs[5].tempBuffer[3] / acs[5].tempBuffer[2]);
					out[0] = acs[5].tempBuffer[2] * out[1];
					return out;
				}
			});
			mHandler.createAdvancedHandler(acs);

		/* Resistors in Parallel */
		} else if (type == RESISTORS_IN_PARALLEL) {
			mTools.logFirebaseEvent("parallel_resistor", "calculator");
			mHandler.setImage(R.drawable.parallel_resistor);
			// A single repeated row type whose count is chosen at run time; createHandler is
			// called with no calculators, so the result comes from the formula index set below.
			mHandler.addNumberSelector(R.string.number_of_resistors, R.string.resistance, R.string.resistance, "\u03A9");
			// Formula 2 is shared with the series capacitor and parallel inductor branches, and
			// formula 3 with series resistors, parallel capacitors and series inductors.
			mHandler.setFormula(2);
			mHandler.setTitle(R.string.title_resistors_in_parallel);
			mHandler.createHandler();
			
		/* Resistors in Series */
		} else if (type == RESISTORS_IN_SERIES) {
			mTools.logFirebaseEvent("series_resistor", "calculator");
			mHandler.setImage(R.drawable.resistor_series);
			mHandler.addNumberSelector(R.string.number_of_resistors, R.string.resistance, R.string.resistance, "\u03A9");
			// Apart from image and title, the formula index is the only difference from the
			// parallel resistor setup.
			mHandler.setFormula(3);
			mHandler.setTitle(R.string.title_resistors_in_series);
			mHandler.createHandler();

		/* Voltage Divider */
		} else if (type == VOLTAGE_DIVIDER) {
			mTools.logFirebaseEvent("voltage_divider", "calculator");
			mHandler.setImage(R.drawable.voltage_divider);
			// Rows are 0 input voltage, 1 R1, 2 R2, 3 output voltage; each of the four entries
			// below solves for the one row its index list omits.
			mHandler.add(R.string.voltage_input, "V");
			mHandler.add(R.string.resistance_r1, "\u03A9");
			mHandler.add(R.string.resistance_r2, "\u03A9");
			mHandler.add(R.string.output_voltage, "V");
			mHandler.setTitle(R.string.title_voltage_divider);

			final mTools.AdvancedCalculator acs[] = {
					new mTools.AdvancedCalculator(new int[] {1, 2, 3}),
					new mTools.AdvancedCalculator(new int[] {0, 2, 3}),
					new mTools.AdvancedCalculator(new int[] {0, 1, 3}),
					new mTools.AdvancedCalculator(new int[] {0, 1, 2})};

			acs[0].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// Input voltage is Vout divided by the ratio R2 / (R1 + R2): 5 V out with R1 =
					// R2 = 1000 gives 10 V in.
					out[0] = acs[0].tempBuffer[3] / (acs[0].tempBuffer[2] / (acs[0].tempBuffer[1] + acs[0].tempBuffer[2]));
					return out;
				}
			});
			acs[1].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// R1 = R2 · (Vin / Vout − 1): 10 V in, 5 V out and R2 = 1000 give R1 = 1000;
					// equal voltages give 0.
					out[0] = acs[1].tempBuffer[2] * ((acs[1].tempBuffer[0] / acs[1].tempBuffer[3]) - 1.0);
					return out;
				}
			});
			acs[2].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// R2 = R1 / (Vin / Vout − 1); equal input and output voltages make the divisor
					// zero and the result Infinity.
					out[0] = acs[2].tempBuffer[1] * (1.0 / ((acs[2].tempBuffer[0] / acs[2].tempBuffer[3]) - 1.0));
					return out;
				}
			});
			acs[3].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// Vout = Vin · R2 / (R1 + R2): 10 V with 1000 and 1000 gives 5 V.
					out[0] = acs[3].tempBuffer[0] * acs[3].tempBuffer[2] / (acs[3].tempBuffer[1] + acs[3].tempBuffer[2]);
					return out;
				}
			});
			mHandler.createAdvancedHandler(acs);

		/* Low-pass Filter Calculator, 2 pages (RC and RL) */
		} else if (type == LOW_PASS_FILTER) {
			mTools.logFirebaseEvent("low_pass_filter", "calculator");
			/* Page 1 - RC */
			mHandler.setImage(R.drawable.rc_lpf);
			// Page 1 rows are 0 resistance, 1 capacitance, 2 cut-off frequency, and all three
			// functions rearrange f = 1 / (2π · R · C).
			mHandler.add(R.string.resistance, "\u03A9");
			mHandler.add(R.string.capacitance, "\u03BCF");
			mHandler.add(R.string.cut_off_frequency, "Hz");
			mHandler.setTitle(R.string.title_low_pass_filter);
			// setPageName labels the first page; later pages receive their names through newPage.
			mHandler.setPageName(R.string.rc);

			final mTools.AdvancedCalculator acs[] = {
					new mTools.AdvancedCalculator(new int[] {1, 2}),
					new mTools.AdvancedCalculator(new int[] {0, 2}),
					new mTools.AdvancedCalculator(new int[] {0, 1})};

			acs[0].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// R = 1 / (2π · C) / f: C = 1e-6 and f = 159.15 give about 1000.
					out[0] = 1d / (acs[0].tempBuffer[1] * (2 * Math.PI)) / acs[0].tempBuffer[2];
					return out;
				}
			});
			acs[1].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// C = 1 / (2π · R) / f, the same rearrangement with R in place of C.
					out[0] = 1d / (acs[1].tempBuffer[0] * (2 * Math.PI)) / acs[1].tempBuffer[2];
					return out;
				}
			});
			acs[2].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// f = 1 / (2π · R · C): R = 1000 and C = 1e-6 give about 159.15.
					out[0] = 1d / (acs[2].tempBuffer[0] * (2 * Math.PI) * acs[2].tempBuffer[1]);
					return out;
				}
			});
			mHandler.createAdvancedHandler(acs);

			/* Page 2 - RL */
			mHandler.newPage(R.string.rl);
			// The image and rows added after newPage belong to the RL page, whose rows are
			// numbered again from 0, as the indexes in acs2 show.
			mHandler.setImage(R.drawable.rl_lpf);
			mHandler.add(R.string.resistance, "\u03A9");
			mHandler.add(R.string.inductance, "mH");
			mHandler.add(R.string.cut_off_frequency, "Hz");

			// A separate array so that the page 2 Callables close over their own calculators and
			// not those of page 1.
			final mTools.AdvancedCalculator acs2[] = {
					new mTools.AdvancedCalculator(new int[] {1, 2}),
					new mTools.AdvancedCalculator(new int[] {0, 2}),
					new mTools.AdvancedCalculator(new int[] {0, 1})};

			acs2[0].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// RL pages use f = R / (2π · L); here R = 2π · f · L, so L = 0.001 and f =
					// 159155 give about 1000.
					out[0] = acs2[0].tempBuffer[1] * acs2[0].tempBuffer[2] * (Math.PI) * 2;
					return out;
				}
			});
			acs2[1].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// L = R / (2π) / f, the same relation solved for inductance.
					out[0] = (acs2[1].tempBuffer[0] / 2 / Math.PI) / acs2[1].tempBuffer[2];
					return out;
				}
			});
			acs2[2].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// f = R / (2π · L): R = 1000 and L = 0.001 give about 159155.
					out[0] = (acs2[2].tempBuffer[0] / (acs2[2].tempBuffer[1] * (2 * Math.PI)));
					return out;
				}
			});
			mHandler.createAdvancedHandler(acs2);

		/* Capacitors in Parallel */
		} else if (type == CAPACITORS_IN_PARALLEL) {
			mTools.logFirebaseEvent("parallel_capacitor", "calculator");
			mHandler.setImage(R.drawable.parallel_capacitor);
			mHandler.addNumberSelector(R.string.number_of_capacitors, R.string.capacitance, R.string.capacitance, "F");
			mHandler.setFormula(3);
			mHandler.setTitle(R.string.title_capacitors_in_parallel);
			mHandler.createHandler();
			
		/* Capacitors in Series */
		} else if (type == CAPACITORS_IN_SERIES) {
			mTools.logFirebaseEvent("series_capacitor", "calculator");
			mHandler.setImage(R.drawable.series_capacitor);
			mHandler.addNumberSelector(R.string.number_of_capacitors, R.string.capacitance, R.string.capacitance, "F");
			mHandler.setFormula(2);
			mHandler.setTitle(R.string.title_capacitors_in_series);
			mHandler.createHandler();

		/* Inductors in Parallel */
		} else if (type == INDUCTORS_IN_PARALLEL) {
			mTools.logFirebaseEvent("parallel_inductor", "calculator");
			mHandler.setImage(R.drawable.inductors_in_parallel);
			mHandler.addNumberSelector(R.string.number_of_inductors, R.string.inductance, R.string.inductance, "H");
			mHandler.setFormula(2);
			mHandler.setTitle(R.string.title_inductors_in_parallel);
			mHandler.createHandler();

		/* Inductors in Series */
		} else if (type == INDUCTORS_IN_SERIES) {
			mTools.logFirebaseEvent("series_inductor", "calculator");
			mHandler.setImage(R.drawable.inductors_in_series);
			mHandler.addNumberSelector(R.string.number_of_inductors, R.string.inductance, R.string.inductance, "H");
			mHandler.setFormula(3);
			mHandler.setTitle(R.string.title_inductors_in_series);
			mHandler.createHandler();

		/* Decibel Calculator, 3 pages (Power, Voltage, and dBW/dBm) */
		} else if (type == DECIBEL) {
			mTools.logFirebaseEvent("decibel", "calculator");
			/* Page 1 - Power */
			mHandler.setImage(R.drawable.dbform0);
			// Rows are 0 input power, 1 output power, 2 decibels, tied by dB = 10 · log10(Pout /
			// Pin).
			mHandler.add(R.string.power_input, "W");
			mHandler.add(R.string.power_output, "W");
			mHandler.add(R.string.decibel_value, "dB");
			mHandler.setTitle(R.string.title_decibel);
			mHandler.setPageName(R.string.power);

			final mTools.AdvancedCalculator acs[] = {
					new mTools.AdvancedCalculator(new int[] {1, 2}),
					new mTools.AdvancedCalculator(new int[] {0, 2}),
					new mTools.AdvancedCalculator(new int[] {0, 1})};
			
			acs[0].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// Pin = Pout / 10^(dB / 10): 100 W out at 10 dB gives 10 W in.
					out[0] = acs[0].tempBuffer[1] / Math.pow(10d, acs[0].tempBuffer[2] / 10d);
					return out;
				}
			});
			acs[1].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// Pout = Pin · 10^(dB / 10): 10 W in at 10 dB gives 100 W.
					out[0] = Math.pow(10d, acs[1].tempBuffer[2] / 10d) * acs[1].tempBuffer[0];
					return out;
				}
			});
			acs[2].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// 10 · log10(Pout / Pin); equal powers give 0 dB and an output of 0 gives
					// negative infinity.
					out[0] = 10d * Math.log10(acs[2].tempBuffer[1] / acs[2].tempBuffer[0]);
					return out;
				}
			});
			mHandler.createAdvancedHandler(acs);

			/* Page 2 - Voltage */
			mHandler.newPage(R.string.voltage);
			mHandler.setImage(R.drawable.dbform2);
			mHandler.add(R.string.reference_voltage, "V");
			mHandler.add(R.string.output_voltage, "V");
			mHandler.add(R.string.decibel_value, "dB");

			final mTools.AdvancedCalculator acs2[] = {
					new mTools.AdvancedCalculator(new int[] {1, 2}),
					new mTools.AdvancedCalculator(new int[] {0, 2}),
					new mTools.AdvancedCalculator(new int[] {0, 1})};
			
			acs2[0].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// Voltage ratios use 20 instead of 10: 10 V out at 20 dB gives a 1 V
					// reference.
					out[0] = acs2[0].tempBuffer[1] / Math.pow(10d, acs2[0].tempBuffer[2] / 20d);
					return out;
				}
			});
			acs2[1].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// Vout = Vref · 10^(dB / 20): 1 V at 20 dB gives 10 V.
					out[0] = Math.pow(10d, acs2[1].tempBuffer[2] / 20d) * acs2[1].tempBuffer[0];
					return out;
				}
			});
			acs2[2].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// 20 · log10(Vout / Vref): 10 V over 1 V gives 20 dB.
					out[0] = 20d * Math.log10(acs2[2].tempBuffer[1] / acs2[2].tempBuffer[0]);
					return out;
				}
			});
			mHandler.createAdvancedHandler(acs2);

			/* Page 3 - dBW and dBm */
			mHandler.newPage(R.string.dbw);
			mHandler.setImage(R.drawable.dbform1);
			mHandler.add(R.string.power_w, "W");
			mHandler.add(R.string.dbw, null);
			mHandler.add(R.string.dbm, null);

			// Any one row is enough on this page, so each entry names a single row and fills the
			// other two in row order.
			final mTools.AdvancedCalculator acs3[] = {
					new mTools.AdvancedCalculator(new int[] {0}),
					new mTools.AdvancedCalculator(new int[] {1}),
					new mTools.AdvancedCalculator(new int[] {2})};
			
			acs3[0].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[2];
					// dBW = 10 · log10(P) and dBm = dBW + 30: 1 W gives 0 dBW and 30 dBm, while
					// 0.001 W gives −30 dBW and 0 dBm.
					out[0] = 10d * Math.log10(acs3[0].tempBuffer[0]);
					out[1] = out[0] + 30d;
					return out;
				}
			});
			acs3[1].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[2];
					// From dBW the results are watts, then dBm, matching rows 0 and 2: 10 dBW
					// gives 10 W and 40 dBm.
					out[1] = acs3[1].tempBuffer[1] + 30d;
					out[0] = Math.pow(10d, acs3[1].tempBuffer[1] / 10d);
					return out;
				}
			});
			acs3[2].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[2];
					out[1] = acs3[2].tempBuffer[2] - 30d;
					// dBm becomes dBW by subtracting 30 and then becomes watts: 40 dBm gives 10
					// dBW and 10 W.
					out[0] = Math.pow(10d, out[1] / 10d);
					return out;
				}
			});
			mHandler.createAdvancedHandler(acs3);

		/* Reactance Calculator, 2 pages (1 for each of inductive/capacitive) */
		} else if (type == REACTANCE) {
			mTools.logFirebaseEvent("reactance", "calculator");
			mHandler.setImage(R.drawable.reactancec);
			// Page 1 rows are 0 frequency, 1 capacitance, 2 capacitive reactance, and every
			// function rearranges Xc = 1 / (2π · f · C).
			mHandler.add(R.string.frequency_f, "Hz");
			mHandler.add(R.string.capacitance, "\u03BCF");
			mHandler.add(R.string.reactance_xc, "\u03A9");
			mHandler.setTitle(R.string.title_reactance);
			mHandler.setPageName(R.string.capacitor);

			final mTools.AdvancedCalculator acs[] = {
					new mTools.AdvancedCalculator(new int[] {1, 2}),
					new mTools.AdvancedCalculator(new int[] {0, 2}),
					new mTools.AdvancedCalculator(new int[] {0, 1})};
			
			acs[0].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// f = 1 / (Xc · C · 2π).
					out[0] = 1d / (acs[0].tempBuffer[2] * acs[0].tempBuffer[1] * 2 * Math.PI);
					return out;
				}
			});
			acs[1].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// C = 1 / (Xc · f · 2π).
					out[0] = 1d / (acs[1].tempBuffer[2] * acs[1].tempBuffer[0] * 2 * Math.PI);
					return out;
				}
			});
			acs[2].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// Xc = 1 / (C · f · 2π): f = 1000 and C = 1e-6 give about 159.15.
					out[0] = 1d / (acs[2].tempBuffer[1] * acs[2].tempBuffer[0] * 2 * Math.PI);
					return out;
				}
			});
			mHandler.createAdvancedHandler(acs);
			
			/* Page 2 - Inductive Reactance */
			mHandler.newPage(R.string.inductor);
			mHandler.setImage(R.drawable.reactancel);
			// Inductive page rows are 0 frequency, 1 inductance, 2 reactance, tied by XL = 2π · f
			// · L.
			mHandler.add(R.string.frequency_f, "Hz");
			mHandler.add(R.string.inductance, "mH");
			mHandler.add(R.string.reactance_xl, "\u03A9");

			final mTools.AdvancedCalculator acs2[] = {
					new mTools.AdvancedCalculator(new int[] {1, 2}),
					new mTools.AdvancedCalculator(new int[] {0, 2}),
					new mTools.AdvancedCalculator(new int[] {0, 1})};
			
			acs2[0].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// f = XL / (L · 2π).
					out[0] = acs2[0].tempBuffer[2] / (acs2[0].tempBuffer[1] * 2 * Math.PI);
					return out;
				}
			});
			acs2[1].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// L = XL / (f · 2π).
					out[0] = acs2[1].tempBuffer[2] / (acs2[1].tempBuffer[0] * 2 * Math.PI);
					return out;
				}
			});
			acs2[2].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// XL = L · f · 2π: f = 1000 and L = 0.1 give about 628.3.
					out[0] = acs2[2].tempBuffer[1] * acs2[2].tempBuffer[0] * 2 * Math.PI;
					return out;
				}
			});
			mHandler.createAdvancedHandler(acs2);

			/* Wavelength and Frequency Calculator */
		} else if (type == WAVELENGTH_FREQUENCY) {
			mTools.logFirebaseEvent("wavelength_frequency", "calculator");
			mHandler.setImage(R.drawable.wavelength);
			// Five labels pair with five value strings; the 2 equals the index that the wave
			// velocity row receives once the three rows below are added, in the same way the
			// inverted V and vertical antenna selectors pass 1 for their second row.
			mHandler.addValueSelector(2, new int[] {R.string.light_in_vacuum, R.string.light_in_water, R.string.sound_in_air,
							R.string.sound_in_water, R.string.enter}, new String[] { "299792458", "224849965", "340", "1500", ""});
			mHandler.add(R.string.frequency_f, "Hz");
			mHandler.add(R.string.wavelength, "m");
			mHandler.add(R.string.wave_velocity, "m/s");
			mHandler.setTitle(R.string.title_wavelength_frequency);
			// This page relies on a built-in formula index instead of AdvancedCalculator
			// functions.
			mHandler.setFormula(0);
			// The array lists the velocity, frequency and wavelength rows in that order.
			mHandler.createHandler(new int[]{2, 0, 1});

		/* Air-core Inductor */
		} else if (type == AIR_CORE_INDUCTOR) {
			mTools.logFirebaseEvent("air_core_inductor", "calculator");
			mHandler.setImage(R.drawable.aircoreinductor);
			// Rows are 0 coil diameter, 1 coil length, 2 turns, 3 inductance, 4 wire length.
			mHandler.add(R.string.coil_diameter, "mm");
			mHandler.add(R.string.coil_length, "mm");
			mHandler.add(R.string.number_of_turns, null);
			mHandler.add(R.string.inductance, "mH");
			mHandler.add(R.string.wirelength, "cm");
			mHandler.setTitle(R.string.title_air_core_inductor);

			// Six of the ten three-row combinations have an entry; any other set of three given
			// rows has no function here.
			final mTools.AdvancedCalculator acs[] = {
					new mTools.AdvancedCalculator(new int[] {0, 1, 2}),
					new mTools.AdvancedCalculator(new int[] {0, 1, 3}),
					new mTools.AdvancedCalculator(new int[] {0, 2, 3}),
					new mTools.AdvancedCalculator(new int[] {0, 3, 4}),
					new mTools.AdvancedCalculator(new int[] {1, 2, 4}),
					new mTools.AdvancedCalculator(new int[] {2, 3, 4})};

			acs[0].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[2];
					// Diameter and length are converted to inches by ci, then L = d² · n² / (18d +
					// 40l) is divided by 1000. A 25.4 mm diameter, 25.4 mm length and 10 turns
					// give 100 / 58 / 1000 ≈ 0.001724.
					out[0] = (Math.pow(ci(acs[0].tempBuffer[0]), 2) * Math.pow(acs[0].tempBuffer[2], 2)) /
							((ci(acs[0].tempBuffer[0]) * 18) + (ci(acs[0].tempBuffer[1]) * 40)) /1000;
					// Wire length is one circumference per turn, d · π · n, using the diameter as
					// entered.
					out[1] = acs[0].tempBuffer[0] * Math.PI * acs[0].tempBuffer[2];
					return out;
				}
			});
			acs[1].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[2];
					// Solves the same relation for the number of turns from inductance, diameter
					// and length.
					out[0] = Math.sqrt((acs[1].tempBuffer[3] / 1000) *
							((ci(acs[1].tempBuffer[0]) * 18) + (ci(acs[1].tempBuffer[1]) * 40)) /
							Math.pow(ci(acs[1].tempBuffer[0]), 2)) * 1000;
					// Wire length then uses the computed turns rather than an entered count.
					out[1] = acs[1].tempBuffer[0] * Math.PI * out[0];
					return out;
				}
			});
			acs[2].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[2];
					// Coil length is isolated as (d² · n² / (L · 1000) − 18d) / 40 in inches; cii
					// is applied before the division by 40, which gives the same value because
					// both steps are linear.
					out[0] = (cii((Math.pow(ci(acs[2].tempBuffer[0]), 2) * Math.pow(acs[2].tempBuffer[2], 2)) / (acs[2].tempBuffer[3] * 1000)
							- (ci(acs[2].tempBuffer[0]) * 18))) / 40;
					out[1] = acs[2].tempBuffer[0] * Math.PI * acs[2].tempBuffer[2];
					return out;
				}
			});
			acs[3].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[2];
					// Turns come first from wire length / (d · π) and then feed the length formula
					// in place of an entered count.
					out[1] = acs[3].tempBuffer[4] / (acs[3].tempBuffer[0] * Math.PI);
					out[0] = (cii(Math.pow(ci(acs[3].tempBuffer[0]), 2) * Math.pow(out[1], 2) /
							(acs[3].tempBuffer[3] * 1000) - (ci(acs[3].tempBuffer[0]) * 18))) / 40;
					return out;
				}
			});
			acs[4].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[2];
					// Diameter is wire length / (n · π); inductance is then computed from it as in
					// the first entry.
					out[0] = acs[4].tempBuffer[4] / (acs[4].tempBuffer[2] * Math.PI);
					out[1] = Math.pow(ci(out[0]), 2) * Math.pow(acs[4].tempBuffer[2], 2) /
							((ci(out[0]) * 18) + (ci(acs[4].tempBuffer[1]) * 40)) / 1000;
					return out;
				}
			});
			acs[5].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[2];
					// Diameter again comes from wire length and turns, then coil length comes from
					// that diameter and the entered inductance.
					out[0] = acs[5].tempBuffer[4] / (acs[5].tempBuffer[2] * Math.PI);
					out[1] = (cii(Math.pow(ci(out[0]), 2) * Math.pow(acs[5].tempBuffer[2], 2) /
							(acs[5].tempBuffer[3] * 1000) - (ci(out[0]) * 18))) / 40;
					return out;
				}
			});
			mHandler.createAdvancedHandler(acs);

		/* Resistor Color Code, launch resistorcc fragment */
		} else if (type == RESISTOR_COLOR_CODE) {
			// No rows are added and the whole screen is replaced; the cast requires the hosting
			// activity to be a Main.
			Buttons.changeFragment(new resistorcc(), (Main) getActivity());
			
		/* Unit Converter, launch unitconverter fragment */
		} else if (type == UNIT_CONVERTER) {
			// The same hand-off as the colour code branch, with no analytics event logged.
			Buttons.changeFragment(new unitconverter(), (Main) getActivity());

		/* Doppler Shift - Frequency, Speed of Waves, Speed of Source, Speed of Receiver, Observed Frequency */
		} else if (type == DOPPLER_SHIFT) {
			mTools.logFirebaseEvent("doppler_shift", "calculator");
			mHandler.setImage(R.drawable.doppler_effect);
			// Rows are 0 f, 1 wave speed c, 2 source speed vs, 3 receiver speed vr, 4 observed fo,
			// tied by fo = f · (c + vr) / (c + vs).
			mHandler.add(R.string.frequency_f, "Hz");
			mHandler.add(R.string.wave_velocity, "m/s");
			mHandler.add(R.string.source_velocity, "m/s");
			mHandler.add(R.string.receiver_velocity, "m/s");
			mHandler.add(R.string.observed_frequency, "Hz");
			mHandler.setTitle(R.string.title_doppler_shift);

			final mTools.AdvancedCalculator acs[] = {
					new mTools.AdvancedCalculator(new int[] {1, 2, 3, 4}),
					new mTools.AdvancedCalculator(new int[] {0, 2, 3, 4}),
					new mTools.AdvancedCalculator(new int[] {0, 1, 3, 4}),
					new mTools.AdvancedCalculator(new int[] {0, 1, 2, 4}),
					new mTools.AdvancedCalculator(new int[] {0, 1, 2, 3})};

			acs[0].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// f = fo / ((c + vr) / (c + vs)): fo = 1100, c = 340, vs = 0, vr = 34 give
					// 1000.
					out[0] = acs[0].tempBuffer[4] / ((acs[0].tempBuffer[1] + acs[0].tempBuffer[3]) / (acs[0].tempBuffer[1] + acs[0].tempBuffer[2]));
					return out;
				}
			});
			acs[1].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// c = (vr · f − vs · fo) / (fo − f); with f = 1000, fo = 1100, vs = 0, vr = 34
					// this is 34000 / 100 = 340. Equal frequencies make the divisor zero.
					out[0] = (acs[1].tempBuffer[3] * acs[1].tempBuffer[0] - acs[1].tempBuffer[2] * acs[1].tempBuffer[4]) / (acs[1].tempBuffer[4] - acs[1].tempBuffer[0]);
					return out;
				}
			});
			acs[2].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// vs = (c · f + vr · f − c · fo) / fo; the same numbers give (340000 + 34000 −
					// 374000) / 1100 = 0.
					out[0] = (acs[2].tempBuffer[1] * acs[2].tempBuffer[0] + acs[2].tempBuffer[3] * acs[2].tempBuffer[0] - acs[2].tempBuffer[1] * acs[2].tempBuffer[4]) / acs[2].tempBuffer[4];
					return out;
				}
			});
			acs[3].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// vr = (c · fo + vs · fo − c · f) / f: (374000 + 0 − 340000) / 1000 = 34.
					out[0] = (acs[3].tempBuffer[1] * acs[3].tempBuffer[4] + acs[3].tempBuffer[2] * acs[3].tempBuffer[4] - acs[3].tempBuffer[1] * acs[3].tempBuffer[0]) / acs[3].tempBuffer[0];
					return out;
				}
			});
			acs[4].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// fo = f · (c + vr) / (c + vs): 1000 · 374 / 340 = 1100.
					out[0] = acs[4].tempBuffer[0] * (acs[4].tempBuffer[1] + acs[4].tempBuffer[3]) / (acs[4].tempBuffer[1] + acs[4].tempBuffer[2]);
					return out;
				}
			});
			mHandler.createAdvancedHandler(acs);

		/* Coaxial Cable Calculator */
		} else if (type == COAXIAL_CABLE) {
			mTools.logFirebaseEvent("coaxial_cable", "calculator");
			mHandler.setImage(R.drawable.coaxial_cable);
			mHandler.add(R.string.dielectric_outer_diameter, "cm");
			mHandler.add(R.string.inner_conductor_diameter, "cm");
			mHandler.add(R.string.dielectric_constant, null);
			mHandler.add(R.string.impedance, "\u03A9");
			mHandler.add(R.string.cut_off_frequency, "Hz");
			mHandler.add(R.string.capacitance, "\u03BCF/m");
			mHandler.add(R.string.inductance, "\u03BCH/m");
			// Rows 3 to 6 are outputs; only the first three rows feed the single entry.
			mHandler.disableInputs(new int[] {3, 4, 5, 6});
			mHandler.setTitle(R.string.title_coaxial_cable);

			final mTools.AdvancedCalculator acs[] = {
					new mTools.AdvancedCalculator(new int[] {0, 1, 2})};

			acs[0].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[4];
					// Impedance 138 · log10(D / d) / √εr: D = 1, d = 0.1 and εr = 1 give 138.
					out[0] = (138.0 * Math.log10(acs[0].tempBuffer[0] / acs[0].tempBuffer[1])) / Math.sqrt(acs[0].tempBuffer[2]);
					// The cut-off frequency uses the mean of the two diameters.
					out[1] = 11.8 / (Math.sqrt(acs[0].tempBuffer[2]) * Math.PI * ((acs[0].tempBuffer[0] + acs[0].tempBuffer[1]) / 2)) * 1E06;
					// Capacitance and inductance both depend on log10(D / d); equal diameters make
					// that log 0, so capacitance divides by zero while inductance becomes 0.
					out[2] = (7.354 * acs[0].tempBuffer[2]) / Math.log10(acs[0].tempBuffer[0] / acs[0].tempBuffer[1]) / 1E12;
					out[3] = (140.4 * Math.log10(acs[0].tempBuffer[0] / acs[0].tempBuffer[1])) / 1E09;
					return out;
				}
			});
			mHandler.createAdvancedHandler(acs);

		/* Dipole Antenna Calculator */
		} else if (type == DIPOLE_ANTENNA) {
			mTools.logFirebaseEvent("dipole_antenna", "calculator");
			mHandler.setImage(R.drawable.dipole);
			// Rows are 0 frequency, 1 total length, 2 element length.
			mHandler.add(R.string.frequency_f, "MHz");
			mHandler.add(R.string.total_length, "m");
			mHandler.add(R.string.element_length, "m");
			mHandler.setTitle(R.string.title_dipole_antenna);

			final mTools.AdvancedCalculator acs[] = {
					new mTools.AdvancedCalculator(new int[] {0}),
					new mTools.AdvancedCalculator(new int[] {1}),
					new mTools.AdvancedCalculator(new int[] {2})};

			acs[0].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[2];
					// 143 over the buffer frequency divided by 10^6: a buffer value of 14,000,000
					// gives 10.21 total and 5.11 per element.
					out[0] = 143/ (acs[0].tempBuffer[0] / Math.pow(10d, 6d));
					out[1] = out[0] / 2;
					return out;
				}
			});
			acs[1].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[2];
					// The inverse: a total of 10.21 gives about 14,000,000, and each element is
					// half the total.
					out[0] = (143/acs[1].tempBuffer[1]) * Math.pow(10d, 6d);
					out[1] = acs[1].tempBuffer[1] / 2;
					return out;
				}
			});
			acs[2].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[2];
					// The element length is doubled first so that the frequency uses the total
					// length.
					out[1] = acs[2].tempBuffer[2] * 2;
					out[0] = (143/out[1]) * Math.pow(10d, 6d);
					return out;
				}
			});
			mHandler.createAdvancedHandler(acs);
			
		/* ERP and EIRP */
		} else if (type == ERP_AND_EIRP) {
			mTools.logFirebaseEvent("ERP_and_EIRP", "calculator");
			mHandler.setImage(R.drawable.erp_eirp);
			// Rows are 0 power, 1 gain, 2 ERP, 3 EIRP; throughout this branch ERP and EIRP differ
			// by exactly 2.15.
			mHandler.add(R.string.power_output, "dBW");
			mHandler.add(R.string.antenna_gain, "dBi");
			mHandler.add(R.string.erp, "dBW");
			mHandler.add(R.string.eirp, "dBW");
			mHandler.setTitle(R.string.title_erp_and_eirp);
			
			// No entry takes ERP and EIRP together, since one follows from the other and power and
			// gain could not both be found.
			final mTools.AdvancedCalculator acs[] = {
					new mTools.AdvancedCalculator(new int[] {0, 1}),
					new mTools.AdvancedCalculator(new int[] {0, 2}),
					new mTools.AdvancedCalculator(new int[] {0, 3}),
					new mTools.AdvancedCalculator(new int[] {1, 2}),
					new mTools.AdvancedCalculator(new int[] {1, 3})};

			acs[0].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[2];
					// EIRP = P + G, then ERP = EIRP − 2.15: 10 dBW and 5 dBi give 15 and 12.85.
					out[1] = acs[0].tempBuffer[0] + acs[0].tempBuffer[1];
					out[0] = out[1] - 2.15;
					return out;
				}
			});
			acs[1].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[2];
					// EIRP comes from ERP + 2.15, then gain = EIRP − P.
					out[1] = acs[1].tempBuffer[2] + 2.15;
					out[0] = out[1] - acs[1].tempBuffer[0];
					return out;
				}
			});
			acs[2].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[2];
					// Gain = EIRP − P and ERP = EIRP − 2.15.
					out[0] = acs[2].tempBuffer[3] - acs[2].tempBuffer[0];
					out[1] = acs[2].tempBuffer[3] - 2.15;
					return out;
				}
			});
			acs[3].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[2];
					// With gain and ERP, EIRP comes first and power is EIRP − G.
					out[1] = acs[3].tempBuffer[2] + 2.15;
					out[0] = out[1] - acs[3].tempBuffer[1];
					return out;
				}
			});
			acs[4].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[2];
					// Power = EIRP − G; ERP needs only the EIRP.
					out[0] = acs[4].tempBuffer[3] - acs[4].tempBuffer[1];
					out[1] = acs[4].tempBuffer[3] - 2.15;
					return out;
				}
			});
			mHandler.createAdvancedHandler(acs);
	
		/* Cubical Quad Antenna Calculator */
		} else if (type == CUBICAL_QUAD_ANTENNA) {
			mTools.logFirebaseEvent("cubical_quad_antenna", "calculator");
			mHandler.setImage(R.drawable.cubical_quad_antenna);
			mHandler.add(R.string.frequency_f, "MHz");
			mHandler.add(R.string.reflector, "m");
			mHandler.add(R.string.driven_element, "m");
			mHandler.add(R.string.spacing_reflector_driven_element, "m");
			mHandler.add(R.string.spacing_directors, "m");
			mHandler.add(R.string.director_1, "m");
			mHandler.add(R.string.director_2, "m");
			mHandler.add(R.string.director_3, "m");
			mHandler.add(R.string.director_4, "m");
			mHandler.add(R.string.director_5, "m");
			// Every row except frequency is an output.
			mHandler.disableInputs(new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9});
			mHandler.setTitle(R.string.title_cubical_quad_antenna);
			mHandler.addTextView(R.string.lengths_are_per_side);

			final mTools.AdvancedCalculator acs[] = {
					new mTools.AdvancedCalculator(new int[] {0})};

			acs[0].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[9];
					// Each constant over the scaled frequency gives a length; both ×12/4 and ×3
					// scale by 3 before ×2.54. At 14,000,000 the reflector is about 5.61.
					out[0] = (10.3/(acs[0].tempBuffer[0] / Math.pow(10d, 6d)))*12/4*2.54;
					out[1] = (10.05/(acs[0].tempBuffer[0] / Math.pow(10d, 6d)))*12/4*2.54;
					out[2] = (7.3/(acs[0].tempBuffer[0] / Math.pow(10d, 6d)))*3*2.54;
					out[3] = (6.0/(acs[0].tempBuffer[0] / Math.pow(10d, 6d)))*3*2.54;
					out[4] = (9.75/(acs[0].tempBuffer[0] / Math.pow(10d, 6d)))*12/4*2.54;
					// Each further director is 97% of the one before: 5.307 for director 1 at
					// 14,000,000 becomes 5.148, 4.993, 4.843 and 4.698.
					out[5] = out[4] * 0.97;
					out[6] = out[5] * 0.97;
					out[7] = out[6] * 0.97;
					out[8] = out[7] * 0.97;
					return out;
				}
			});
			mHandler.createAdvancedHandler(acs);

		/* Inverted V Antenna Calculator */
		} else if (type == INVERTED_VEE_ANTENNA) {
			mTools.logFirebaseEvent("inverted_vee_antenna", "calculator");
			mHandler.setImage(R.drawable.inverted_vee_antenna);
			mHandler.add(R.string.frequency_f, "MHz");
			// Four preset angles; the shortening factor below recognizes only these four values.
			mHandler.addValueSelector(1, new int[] {R.string.s22degrees, R.string.s30degrees, R.string.s37degrees, R.string.s45degrees}, new String[] {"22", "30", "37", "45"});
			mHandler.add(R.string.angle, "°");
			mHandler.add(R.string.inverted_vee_length, "m");
			mHandler.add(R.string.minimum_height, "m");
			mHandler.add(R.string.minimum_spread, "m");
			mHandler.disableInputs(new int[] {1, 2, 3, 4});
			mHandler.setTitle(R.string.title_inverted_vee_antenna);
			
			final mTools.AdvancedCalculator acs[] = {
					new mTools.AdvancedCalculator(new int[] {0, 1})};

			acs[0].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[3];
					/* Shortening factor for the selected angle, 0 for any other angle */
					double low = acs[0].tempBuffer[1] == 22 ? 0.98 : 0;
					low = acs[0].tempBuffer[1] == 30 ? 0.97 : low;
					low = acs[0].tempBuffer[1] == 37 ? 0.96 : low;
					low = acs[0].tempBuffer[1] == 45 ? 0.95 : low;
					// 468 over the scaled frequency is multiplied by the shortening factor and
					// then by 0.3048, the feet-to-metre factor; a typed angle other than the four
					// presets leaves low at 0, so every output is 0.
					double length = (468/(acs[0].tempBuffer[0]/ Math.pow(10d, 6d)))*low*0.3048;
					out[0] = length;
					// The angle is taken in degrees. The height
					// is half the length times sin(angle), and the spread is the length times
					// cos(angle). For example, a scaled 7 at 45° gives about 19.36 m, 6.85 m and
					// 13.69 m.
					out[1] = ((Math.sin(acs[0].tempBuffer[1]*(Math.PI / 180))*length)/2);
					out[2] = (Math.cos(acs[0].tempBuffer[1]*(Math.PI / 180))*length);
					return out;
				}
			});
			mHandler.createAdvancedHandler(acs);

		/* Ground Plane Antenna Calculator */
		} else if (type == GROUND_PLANE_ANTENNA) {
			mTools.logFirebaseEvent("ground_plane_antenna", "calculator");
			mHandler.setImage(R.drawable.ground_plane_antenna);
			mHandler.add(R.string.frequency_f, "MHz");
			mHandler.add(R.string.velocity_factor, -1, null, -1, "0.96");
			mHandler.add(R.string.vertical_monopole, "m");
			mHandler.add(R.string.radials, "m");
			mHandler.add(R.string.wavelength, "m");
			mHandler.setTitle(R.string.title_ground_plane_antenna);
			
			// Eight of the ten pairs of the five rows have an entry; {0, 4} and {2, 3} do not.
			final mTools.AdvancedCalculator acs[] = {
					new mTools.AdvancedCalculator(new int[] {0, 1}),
					new mTools.AdvancedCalculator(new int[] {0, 2}),
					new mTools.AdvancedCalculator(new int[] {0, 3}),
					new mTools.AdvancedCalculator(new int[] {1, 2}),
					new mTools.AdvancedCalculator(new int[] {1, 3}),
					new mTools.AdvancedCalculator(new int[] {1, 4}),
					new mTools.AdvancedCalculator(new int[] {2, 4}),
					new mTools.AdvancedCalculator(new int[] {3, 4})};

			acs[0].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[3];
					// c_value / f is the wavelength; the monopole is 0.25 and the radials 0.28 of
					// it, both scaled by the velocity factor, while the wavelength row is not. At
					// 14,000,000 and 0.96 this gives 5.14, 5.76 and 21.41.
					out[0] = (c_value/acs[0].tempBuffer[0])*0.25*acs[0].tempBuffer[1];
					out[1] = (c_value/acs[0].tempBuffer[0])*0.28* acs[0].tempBuffer[1];
					out[2] = (c_value/acs[0].tempBuffer[0]);
					return out;
				}
			});
			acs[1].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[3];
					// The velocity factor is recovered as monopole / (0.25 · λ) and then used for
					// the radials.
					out[0] = acs[1].tempBuffer[2] / ((c_value/acs[1].tempBuffer[0])*0.25);
					out[1] = (c_value/acs[1].tempBuffer[0])*0.28* out[0];
					out[2] = (c_value/acs[1].tempBuffer[0]);
					return out;
				}
			});
			acs[2].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[3];
					// The same recovery, from the radials with 0.28, then used for the monopole.
					out[0] = acs[2].tempBuffer[3] / ((c_value/acs[2].tempBuffer[0])*0.28);
					out[1] = (c_value/acs[2].tempBuffer[0])*0.25* out[0];
					out[2] = (c_value/acs[2].tempBuffer[0]);
					return out;
				}
			});
			acs[3].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[3];
					// Frequency = 0.25 · c · vf / monopole, and c over that frequency gives back
					// the wavelength.
					out[0] = ((c_value*0.25) * acs[3].tempBuffer[1]) / acs[3].tempBuffer[2];
					out[1] = (c_value/out[0])*0.28* acs[3].tempBuffer[1];
					out[2] = (c_value/out[0]);
					return out;
				}
			});
			acs[4].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[3];
					// Frequency comes from the radials with 0.28 instead.
					out[0] = ((c_value*0.28) * acs[4].tempBuffer[1]) / acs[4].tempBuffer[3];
					out[1] = (c_value/out[0])*0.25* acs[4].tempBuffer[1];
					out[2] = (c_value/out[0]);
					return out;
				}
			});
			acs[5].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[3];
					// Given the wavelength, frequency is c / λ, and c over that frequency restores
					// λ for the two lengths.
					out[0] = (c_value / acs[5].tempBuffer[4]);
					out[1] = (c_value/out[0])*0.25* acs[5].tempBuffer[1];
					out[2] = (c_value/out[0])*0.28* acs[5].tempBuffer[1];
					return out;
				}
			});
			acs[6].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[3];
					out[0] = (c_value / acs[6].tempBuffer[4]);
					// Velocity factor from the monopole and λ, then the radials from it.
					out[1] = acs[6].tempBuffer[2] / ((c_value/out[0])*0.25);
					out[2] = (c_value/out[0])*0.28* out[1];
					return out;
				}
			});
			acs[7].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[3];
					out[0] = (c_value / acs[7].tempBuffer[4]);
					// Velocity factor from the radials and λ, then the monopole from it.
					out[1] = acs[7].tempBuffer[3] / ((c_value/out[0])*0.28);
					out[2] = (c_value/out[0])*0.25* out[1];
					return out;
				}
			});
			mHandler.createAdvancedHandler(acs);
			
		/* J-Pole Antenna Calculator */
		} else if (type == J_POLE_ANTENNA) {
			mTools.logFirebaseEvent("j_pole_antenna", "calculator");
			mHandler.setImage(R.drawable.j_pole_antenna);
			mHandler.add(R.string.frequency_f, "MHz");
			mHandler.add(R.string.long_section, "m");
			mHandler.add(R.string.short_section, "m");
			mHandler.add(R.string.feed_point, "m");
			mHandler.add(R.string.spacing, "m");
			mHandler.disableInputs(new int[] {1, 2, 3, 4});
			mHandler.setTitle(R.string.title_j_pole_antenna);
			
			final mTools.AdvancedCalculator acs[] = {
					new mTools.AdvancedCalculator(new int[] {0})};

			acs[0].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[4];
					// Each length is a constant over the scaled frequency times 0.3048; at
					// 146,000,000 the long section is about 1.47 and the short section about 0.49.
					out[0] = (705/(acs[0].tempBuffer[0] / Math.pow(10d, 6d)))*0.3048;
					out[1] = (234/(acs[0].tempBuffer[0] / Math.pow(10d, 6d)))*0.3048;
					out[2] = (23/(acs[0].tempBuffer[0] / Math.pow(10d, 6d)))*0.3048;
					out[3] = (22/(acs[0].tempBuffer[0] / Math.pow(10d, 6d)))*0.3048;
					return out;
				}
			});
			mHandler.createAdvancedHandler(acs);

		/* Small Magnetic Transmitting Loop Calculator */
		} else if (type == SMALL_TRANSMITTING_LOOP_ANTENNA) {
			mTools.logFirebaseEvent("small_magnetic_transmitting_loop", "calculator");
			mHandler.setImage(R.drawable.magnetic_loop_antenna);
			mHandler.add(R.string.frequency_f, "MHz");
			mHandler.add(R.string.minimum_diameter, "m");
			mHandler.add(R.string.maximum_diameter, "m");
			mHandler.add(R.string.minimum_conductor_length, "m");
			mHandler.add(R.string.maximum_conductor_length, "m");
			mHandler.disableInputs(new int[] {1, 2, 3, 4});
			mHandler.setTitle(R.string.title_small_magnetic_loop);
			
			final mTools.AdvancedCalculator acs[] = {
					new mTools.AdvancedCalculator(new int[] {0})};

			acs[0].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[4];
					// Four fixed ratios with the same feet-to-metre factor; at 14,000,000 the
					// diameters come to about 0.81 and 1.62.
					out[0] = (37.2/(acs[0].tempBuffer[0] / Math.pow(10d, 6d)))*0.3048;
					out[1] = (74.5/(acs[0].tempBuffer[0] / Math.pow(10d, 6d)))*0.3048;
					out[2] = (117/(acs[0].tempBuffer[0] / Math.pow(10d, 6d)))*0.3048;
					out[3] = (234/(acs[0].tempBuffer[0] / Math.pow(10d, 6d)))*0.3048;
					return out;
				}
			});
			mHandler.createAdvancedHandler(acs);

		/* Full Wave Loop Length Calculator */
		} else if (type == FULL_WAVE_LOOP_ANTENNA_LENGTH) {
			mTools.logFirebaseEvent("full_wave_loop_antenna_length", "calculator");
			mHandler.setImage(R.drawable.full_loop_antenna);
			mHandler.add(R.string.frequency_f, "MHz");
			mHandler.add(R.string.length, "m");
			mHandler.disableInputs(new int[] {1});
			mHandler.setTitle(R.string.title_full_wave_loop_antenna);

			final mTools.AdvancedCalculator acs[] = {
					new mTools.AdvancedCalculator(new int[] {0})};

			acs[0].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// No 0.3048 factor here: 306 over the scaled frequency, so 14,000,000 gives
					// about 21.86.
					out[0] = (306/(acs[0].tempBuffer[0] / Math.pow(10d, 6d)));
					return out;
				}
			});
			mHandler.createAdvancedHandler(acs);			

		/* Vertical Antenna Calculator */
		} else if (type == VERTICAL_ANTENNA) {
			mTools.logFirebaseEvent("vertical_antenna", "calculator");
			mHandler.setImage(R.drawable.vertical_antenna);
			mHandler.add(R.string.frequency_f, "MHz");
			mHandler.addValueSelector(1, new int[] {R.string.wl1, R.string.wl2, R.string.wl3, R.string.wl4,
					R.string.wl5, R.string.wl6, R.string.wl7, R.string.wl8}, new String[] {"0.125", "0.25", "0.375",
					"0.5", "0.625", "0.75", "0.875", "1"});
			mHandler.add(R.string.antenna, null);
			mHandler.add(R.string.vertical_length, "m");
			mHandler.disableInputs(new int[] {1, 2});
			mHandler.setTitle(R.string.title_vertical_antenna);
			
			final mTools.AdvancedCalculator acs[] = {
					new mTools.AdvancedCalculator(new int[] {0, 1})};

			acs[0].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// 468 over the scaled frequency, times the chosen wavelength fraction, 0.3048
					// and 2: at 14,000,000 and 0.25 this is about 5.09.
					out[0] = ((468/(acs[0].tempBuffer[0] / Math.pow(10d, 6d)))*acs[0].tempBuffer[1]*0.3048)*2;
					return out;
				}
			});
			mHandler.createAdvancedHandler(acs);			
				
		/* VSWR Calculator, 2 pages (losses and power) */
		} else if (type == VSWR_CALCULATOR) {
			mTools.logFirebaseEvent("VSWR", "calculator");
			mHandler.setImage(R.drawable.vswr);
			mHandler.add(R.string.vswr, null);
			mHandler.add(R.string.reflection_coefficient, null);
			mHandler.add(R.string.return_loss, "dB");
			mHandler.add(R.string.mismatch_loss, "dB");
			mHandler.setTitle(R.string.title_vswr);
			mHandler.setPageName(R.string.t_loss);
			// Mismatch loss is output only; each of the other three rows has an entry taking it
			// alone.
			mHandler.disableInputs(new int[] {3});

			final mTools.AdvancedCalculator acs[] = {
					new mTools.AdvancedCalculator(new int[] {0}),
					new mTools.AdvancedCalculator(new int[] {1}),
					new mTools.AdvancedCalculator(new int[] {2})};

			acs[0].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[3];
					// Γ = (S − 1) / (S + 1), return loss −20 · log10 Γ, mismatch loss −10 ·
					// log10(1 − Γ²). S = 2 gives 0.333, 9.54 dB and 0.51 dB; S = 1 gives Γ = 0 and
					// an infinite return loss.
					out[0] = (acs[0].tempBuffer[0] - 1) / (acs[0].tempBuffer[0] + 1);
					out[1] = Math.log10((acs[0].tempBuffer[0] - 1) / (acs[0].tempBuffer[0] + 1)) * -20;
					out[2] = Math.log10(1 - (Math.pow(((acs[0].tempBuffer[0] - 1) / (acs[0].tempBuffer[0] + 1)), 2))) * -10;
					return out;
				}
			});
			acs[1].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[3];
					// S = (1 + Γ) / (1 − Γ); Γ = 1 divides by zero.
					out[0] = (acs[1].tempBuffer[1] + 1) / (1 - acs[1].tempBuffer[1]);
					out[1] = Math.log10(acs[1].tempBuffer[1]) * -20;
					out[2] = Math.log10(1 - (Math.pow(acs[1].tempBuffer[1], 2))) * -10;
					return out;
				}
			});
			acs[2].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[3];
					// Γ = 10^(−RL / 20) is recomputed inline wherever it is needed; 9.54 dB gives
					// Γ ≈ 0.333 and S ≈ 2.
					out[0] = (1 + Math.pow(10, -acs[2].tempBuffer[2] / 20)) / (1 - Math.pow(10, -acs[2].tempBuffer[2] / 20));
					out[1] = Math.pow(10, -acs[2].tempBuffer[2] / 20);
					out[2] = Math.log10(1 - (Math.pow(Math.pow(10, -acs[2].tempBuffer[2] / 20), 2))) * -10;
					return out;
				}
			});
			mHandler.createAdvancedHandler(acs);

			/* Page 2 - Power */
			mHandler.newPage(R.string.t_power);
			mHandler.setImage(R.drawable.vswr2);
			mHandler.add(R.string.vswr, null);
			mHandler.add(R.string.forward_power, "W");
			mHandler.add(R.string.reflected_power, "W");

			final mTools.AdvancedCalculator acs2[] = {
					new mTools.AdvancedCalculator(new int[] {1, 2}),
					new mTools.AdvancedCalculator(new int[] {0, 2}),
					new mTools.AdvancedCalculator(new int[] {0, 1})};

			acs2[0].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// S comes from Γ = √(Pr / Pf): 100 W forward and 11.11 W reflected give Γ =
					// 0.333 and S = 2.
					out[0] = (1 + Math.sqrt(acs2[0].tempBuffer[2] / acs2[0].tempBuffer[1])) / (1 - Math.sqrt(acs2[0].tempBuffer[2] / acs2[0].tempBuffer[1]));
					return out;
				}
			});
			acs2[1].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// Pf = Pr / Γ², with Γ computed from the VSWR.
					out[0] = acs2[1].tempBuffer[2] / (Math.pow(((acs2[1].tempBuffer[0] - 1) / (acs2[1].tempBuffer[0] + 1)), 2));
					return out;
				}
			});
			acs2[2].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// Pr = Pf · Γ²: 100 W at S = 2 gives about 11.11 W.
					out[0] = acs2[2].tempBuffer[1] * Math.pow(((acs2[2].tempBuffer[0] - 1) / (acs2[2].tempBuffer[0] + 1)), 2);
					return out;
				}
			});
			mHandler.createAdvancedHandler(acs2);

			/* Three Element Beam Antenna Calculator */
		} else if (type == THREE_ELEMENT_BEAM_ANTENNA) {
			mTools.logFirebaseEvent("three_element_beam_antenna", "calculator");
			mHandler.setImage(R.drawable.three_element_yagi_antenna);
			mHandler.add(R.string.frequency_f, "MHz");
			mHandler.add(R.string.reflector_length, "m");
			mHandler.add(R.string.driven_length, "m");
			mHandler.add(R.string.director_length, "m");
			mHandler.add(R.string.spacing, "m");
			mHandler.disableInputs(new int[] {1, 2, 3, 4, 5});
			mHandler.setTitle(R.string.title_three_element_yagi_antenna);
			
			final mTools.AdvancedCalculator acs[] = {
					new mTools.AdvancedCalculator(new int[] {0})};

			acs[0].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[4];
					// Fractions of λ = c_value / f; at 14,000,000, 0.495λ is about 10.60.
					out[0] = 0.495 * (c_value / acs[0].tempBuffer[0]);
					out[1] = 0.473 * (c_value / acs[0].tempBuffer[0]);
					out[2] = 0.44 * (c_value / acs[0].tempBuffer[0]);
					out[3] = 0.125 * (c_value / acs[0].tempBuffer[0]);
					return out;
				}
			});
			mHandler.createAdvancedHandler(acs);

		/* Seven Element Beam Antenna Calculator */
		} else if (type == SEVEN_ELEMENT_BEAM_ANTENNA) {
			mTools.logFirebaseEvent("seven_element_beam_antenna", "calculator");
			mHandler.setImage(R.drawable.seven_element_yagi_antenna);
			mHandler.add(R.string.frequency_f, "MHz");
			mHandler.add(R.string.reflector_length, "m");
			mHandler.add(R.string.driven_length, "m");
			mHandler.add(R.string.director_length, "m");
			mHandler.add(R.string.spacing, "m");
			mHandler.disableInputs(new int[] {1, 2, 3, 4, 5});
			mHandler.setTitle(R.string.title_seven_element_yagi_antenna);

			final mTools.AdvancedCalculator acs[] = {
					new mTools.AdvancedCalculator(new int[] {0})};
			
			acs[0].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[4];
					// Constants over the scaled frequency with no further unit factor; 148.34 at
					// 14,000,000 gives about 10.60.
					out[0] = (148.34/ (acs[0].tempBuffer[0] / Math.pow(10d, 6d)));
					out[1] = (143.84/ (acs[0].tempBuffer[0] / Math.pow(10d, 6d)));
					out[2] = (133.16/ (acs[0].tempBuffer[0] / Math.pow(10d, 6d)));
					out[3] = (44.72/ (acs[0].tempBuffer[0] / Math.pow(10d, 6d)));
					return out;
				}
			});
			mHandler.createAdvancedHandler(acs);

		/* 4:1 Half Wave Coaxial Balun Calculator */
		} else if (type == FOUR_ONE_HALF_WAVE_COAX_BALUN) {
			mTools.logFirebaseEvent("4/1_half_wave_coax_balun", "calculator");
			mHandler.setImage(R.drawable.four_one_half_coax_balun);
			mHandler.add(R.string.frequency_f, "MHz");
			mHandler.add(R.string.velocity_factor, null);
			mHandler.setValue("0.7");
			mHandler.add(R.string.half_lambda_coax_length, "m");
			mHandler.setTitle(R.string.title_half_wave_coax_balun);

			final mTools.AdvancedCalculator acs[] = {
					new mTools.AdvancedCalculator(new int[] {1, 2}),
					new mTools.AdvancedCalculator(new int[] {0, 2}),
					new mTools.AdvancedCalculator(new int[] {0, 1})};

			acs[0].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// Frequency = 149.9 · vf / L, scaled by 10^6: 0.7 and 7.495 give 14,000,000.
					out[0] = ((149.9 * acs[0].tempBuffer[1]) / acs[0].tempBuffer[2]) * Math.pow(10d, 6d);
					return out;
				}
			});
			acs[1].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// vf = L / (149.9 / scaled f).
					out[0] = acs[1].tempBuffer[2] / (149.9 / (acs[1].tempBuffer[0] / Math.pow(10d, 6d)));
					return out;
				}
			});
			acs[2].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// Half-wave length 149.9 · vf / scaled f: 14,000,000 and 0.7 give 7.495.
					out[0] = (149.9 * acs[2].tempBuffer[1]) / (acs[2].tempBuffer[0] / Math.pow(10d, 6d));
					return out;
				}
			});
			mHandler.createAdvancedHandler(acs);

		/* Narrowband Balun Calculator */
		} else if (type == NARROWBAND_BALUN) {
			mTools.logFirebaseEvent("narrowband_balun", "calculator");
			mHandler.setImage(R.drawable.narrowband_balun);
			mHandler.add(R.string.frequency_f, "MHz");
			mHandler.add(R.string.input_impedance_1, "\u03A9");
			mHandler.add(R.string.input_impedance_2, "\u03A9");
			mHandler.add(R.string.inductance, "\u03BCH");
			mHandler.add(R.string.capacitance, "\u03BCF");
			mHandler.disableInputs(new int[] {3, 4});
			mHandler.setTitle(R.string.title_narrowband_balun);

			final mTools.AdvancedCalculator acs[] = {
					new mTools.AdvancedCalculator(new int[] {0, 1, 2})};

			acs[0].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[2];
					// impedance is the geometric mean of the two inputs. Both elements get that
					// value as their reactance: L = Z / (2πf) and C = 1 / (2πf·Z).
					double impedance = Math.sqrt(acs[0].tempBuffer[2] * acs[0].tempBuffer[1]);
					out[0] = impedance / (2 * Math.PI * acs[0].tempBuffer[0]);
					out[1] = 1 / (impedance * (2 * Math.PI * acs[0].tempBuffer[0]));
					return out;
				}
			});
			mHandler.createAdvancedHandler(acs);

		/* High-pass Filter Calculator, 2 pages (RC and RL) */
		} else if (type == HIGH_PASS_FILTER) {
			mTools.logFirebaseEvent("high_pass_filter", "calculator");
			/* Page 1 - RC */
			mHandler.setImage(R.drawable.rc_hpf);
			mHandler.add(R.string.resistance, "\u03A9");
			mHandler.add(R.string.capacitance, "\u03BCF");
			mHandler.add(R.string.cut_off_frequency, "Hz");
			mHandler.setTitle(R.string.title_high_pass_filter);
			mHandler.setPageName(R.string.rc);

			final mTools.AdvancedCalculator acs[] = {
					new mTools.AdvancedCalculator(new int[] {1, 2}),
					new mTools.AdvancedCalculator(new int[] {0, 2}),
					new mTools.AdvancedCalculator(new int[] {0, 1})};

			acs[0].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// The high-pass functions use the same cut-off relations as the low-pass page,
					// so equal inputs give equal results; only the images and title differ.
					out[0] = 1d / (acs[0].tempBuffer[1] * (2 * Math.PI)) / acs[0].tempBuffer[2];
					return out;
				}
			});
			acs[1].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					out[0] = 1d / (acs[1].tempBuffer[0] * (2 * Math.PI)) / acs[1].tempBuffer[2];
					return out;
				}
			});
			acs[2].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					out[0] = 1d / (acs[2].tempBuffer[0] * (2 * Math.PI) * acs[2].tempBuffer[1]);
					return out;
				}
			});
			mHandler.createAdvancedHandler(acs);

			/* Page 2 - RL */
			mHandler.newPage(R.string.rl);
			mHandler.setImage(R.drawable.rl_hpf);
			mHandler.add(R.string.resistance, "\u03A9");
			mHandler.add(R.string.inductance, "mH");
			mHandler.add(R.string.cut_off_frequency, "Hz");

			final mTools.AdvancedCalculator acs2[] = {
					new mTools.AdvancedCalculator(new int[] {1, 2}),
					new mTools.AdvancedCalculator(new int[] {0, 2}),
					new mTools.AdvancedCalculator(new int[] {0, 1})};

			acs2[0].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					// The same RL relation as the low-pass page, R = 2π · f · L.
					out[0] = acs2[0].tempBuffer[1] * acs2[0].tempBuffer[2] * (Math.PI) * 2;
					return out;
				}
			});
			acs2[1].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					out[0] = (acs2[1].tempBuffer[0] / 2 / Math.PI) / acs2[1].tempBuffer[2];
					return out;
				}
			});
			acs2[2].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[1];
					out[0] = (acs2[2].tempBuffer[0] / (acs2[2].tempBuffer[1] * (2 * Math.PI)));
					return out;
				}
			});
			mHandler.createAdvancedHandler(acs2);

		/* Pi-type Attenuator Calculator */
		} else if (type == PI_ATTENUATOR) {
			mTools.logFirebaseEvent("pi_attenuator", "calculator");
			mHandler.setImage(R.drawable.pi_attenuator);
			mHandler.add(R.string.attenuation, "dB");
			mHandler.add(R.string.impedance, "\u03A9");
			mHandler.add(R.string.resistance_r1, "\u03A9");
			mHandler.add(R.string.resistance_r2, "\u03A9");
			mHandler.disableInputs(new int[] {2, 3});
			mHandler.setTitle(R.string.title_pi_attenuator);

			final mTools.AdvancedCalculator acs[] = {
					new mTools.AdvancedCalculator(new int[] {0, 1})};

			acs[0].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[2];
					// With K = 10^(A / 20), R1 = Z(K + 1) / (K − 1) and R2 = (Z / 2)(K − 1 / K):
					// 20 dB at 50 Ω gives 61.11 and 247.5. At 0 dB, K − 1 is zero and R1 is
					// infinite.
					out[0] = (acs[0].tempBuffer[1] * (Math.pow(10d, acs[0].tempBuffer[0]/20) + 1)) / (Math.pow(10, (acs[0].tempBuffer[0] / 20)) - 1);
					out[1] = (acs[0].tempBuffer[1] / 2) * (Math.pow(10, (acs[0].tempBuffer[0] / 20)) - 1/Math.pow(10, (acs[0].tempBuffer[0] / 20)));
					return out;
				}
			});
			mHandler.createAdvancedHandler(acs);

		/* T-type Attenuator Calculator */
		} else if (type == T_ATTENUATOR) {
			mTools.logFirebaseEvent("t_attenuator", "calculator");
			mHandler.setImage(R.drawable.t_attenuator);
			mHandler.add(R.string.attenuation, "dB");
			mHandler.add(R.string.impedance, "\u03A9");
			mHandler.add(R.string.resistance_r1, "\u03A9");
			mHandler.add(R.string.resistance_r2, "\u03A9");
			mHandler.disableInputs(new int[] {2, 3});
			mHandler.setTitle(R.string.title_t_attenuator);

			final mTools.AdvancedCalculator acs[] = {
					new mTools.AdvancedCalculator(new int[] {0, 1})};

			acs[0].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					double[] out = new double[2];
					// R1 = Z(K − 1) / (K + 1) and R2 = 2ZK / (K² − 1), where K² is 10^(A / 10): 20
					// dB at 50 Ω gives 40.91 and 10.10. At 0 dB, R2 is infinite.
					out[0] = (acs[0].tempBuffer[1] * (Math.pow(10d, acs[0].tempBuffer[0]/20) - 1)) / (Math.pow(10, (acs[0].tempBuffer[0] / 20)) + 1);
					out[1] = acs[0].tempBuffer[1] * 2 * Math.pow(10, (acs[0].tempBuffer[0] / 20)) / (Math.pow(10, (acs[0].tempBuffer[0] / 10)) - 1);
					return out;
				}
			});
			mHandler.createAdvancedHandler(acs);

		/* Location, launch location fragment */
		} else if (type == LOCATION) {
			// Like the other hand-offs, this branch adds no rows, title or event.
			Buttons.changeFragment(new location(), (Main) getActivity());

		/* Grid Square Calculator */
		} else if (type == GRID_SQUARE) {
			mTools.logFirebaseEvent("grid_square", "calculator");
			mHandler.setImage(R.drawable.maidenhead_map);
			// Longitude is row 0 and latitude row 1, matching the argument order of
			// coordinatesToMaidenhead.
			mHandler.add(R.string.longitude, "°");
			mHandler.add(R.string.latitude, "°");
			mHandler.add(R.string.square, R.string.maidenhead, null);
			mHandler.disableInputs(new int[] {2});
			mHandler.setTitle(R.string.title_grid_square);

			final mTools.AdvancedCalculator acs[] = {
					new mTools.AdvancedCalculator(new int[] {0, 1})};
			
			acs[0].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					// The locator travels back through stringResult; the literal ERROR is replaced
					// by the localized error string.
					String locator = coordinatesToMaidenhead(acs[0].tempBuffer[0], acs[0].tempBuffer[1]);
					if (locator.equals("ERROR")) { locator = getString(R.string.error); }
					acs[0].stringResult = locator;
					// The numeric result is only Double.MIN_VALUE; the output for the text row is
					// the string set above.
					return new double[] {Double.MIN_VALUE};
				}
			});
			mHandler.createAdvancedHandler(acs);
			
		/* Coordinate Calculator */
		} else if (type == COORDINATE_CALCULATOR) {
			mTools.logFirebaseEvent("coordinate_calculator", "calculator");
			mHandler.setImage(R.drawable.maidenhead_map);
			mHandler.add(R.string.square, R.string.maidenhead, null);
			// Row 0 takes a locator with letters, so it gets the standard keyboard.
			mHandler.standardKeyboardForInput(0);
			mHandler.add(R.string.longitude, "°");
			mHandler.add(R.string.latitude, "°");
			mHandler.disableInputs(new int[] {1, 2});
			mHandler.setTitle(R.string.title_coordinate_calculator);

			final mTools.AdvancedCalculator acs[] = {
					new mTools.AdvancedCalculator(new int[] {0})};

			// acceptLetters lets the raw text through into roundedInputs, which the function parses
			// itself.
			acs[0].acceptLetters = true;
			acs[0].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					// Returns longitude, then latitude, matching rows 1 and 2.
					return maidenheadToCoordinates(acs[0].roundedInputs[0]);
				}
			});
			mHandler.createAdvancedHandler(acs);

		/* Distance Calculator (haversine formula) */
		} else if (type == DISTANCE_CALCULATOR) {
			mTools.logFirebaseEvent("distance_calculator", "calculator");
			mHandler.setImage(R.drawable.maidenhead_map);
			mHandler.add(R.string.squareA, R.string.maidenhead, null);
			mHandler.standardKeyboardForInput(0);
			mHandler.add(R.string.squareB, R.string.maidenhead, null);
			mHandler.standardKeyboardForInput(1);
			mHandler.add(R.string.distance, "km");
			mHandler.disableInputs(new int[] {2});
			mHandler.setTitle(R.string.title_distance_calculator);

			final mTools.AdvancedCalculator acs[] = {
					new mTools.AdvancedCalculator(new int[] {0, 1})};

			acs[0].acceptLetters = true;
			acs[0].addFunction(new Callable<double[]>() {
				@Override
				public double[] call() {
					// Both locators arrive as raw text; each converts to the south-west corner of
					// its box, since maidenheadToCoordinates adds no half-square offset.
					String[] in = acs[0].roundedInputs;
					double[] pointA = maidenheadToCoordinates(in[0]);
					double[] pointB = maidenheadToCoordinates(in[1]);
					// Index 1 of each point is latitude and index 0 is longitude; both differences
					// are converted to radians.
					double distLat = (pointB[1] - pointA[1]) * (Math.PI / 180);
					double distLon = (pointB[0] - pointA[0]) * (Math.PI / 180);
					// The haversine term: sin²(Δlat / 2) plus sin²(Δlon / 2) weighted by the
					// cosines of both latitudes.
					double a = Math.pow(Math.sin(distLat / 2), 2) + Math.pow(Math.sin(distLon / 2), 2)
							* Math.cos(pointA[1] * (Math.PI / 180)) * Math.cos(pointB[1] * (Math.PI / 180));
					// c is the central angle; atan2 of √a and √(1 − a) stays well defined as a
					// approaches 1.
					double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
					// 6378137 is the Earth's equatorial radius in metres, so d is in metres; 1° of
					// longitude along the equator gives about 111,319.
					double d = 6378137 * c;
					return new double[] {d};
				}
			});
			mHandler.createAdvancedHandler(acs);
		}
	}

	/* Returns the eight character Maidenhead locator of the longitude and latitude specified,
	   or "ERROR" if it cannot be built. Units for both input parameters should be in decimal degrees */
	static String coordinatesToMaidenhead(double Lon, double Lat) {
	
		/* Field letter for the longitude */
		String output = "";
		// Shifting by 180 makes longitude start at 0, and each field letter spans 20°.
		double toPass = Lon + 180;
		// Example: 10° E gives 190, field 9, letter J, and 10 left over.
		int div = (int) Math.floor(toPass / 20);
		double lonRemainder = toPass - (div * 20);
	
		/* Check the letter being calculated falls within the array, then add */
		if (div < letters.length) {
			output = output + letters[div];
		}
	
		/* Field letter for the latitude */
		toPass = Lat + 90;
		// Latitude is shifted by 90 and fields span 10°: 50° N gives 140, field 14, letter O,
		// remainder 0.
		div = (int) Math.floor(toPass / 10);
		double latRemainder = toPass - (div * 10);
		if (div < letters.length) { output = output + letters[div]; }
	
		/* Square digit for the longitude */
		toPass = lonRemainder;
		// Square digits split the 20° field into 2° steps: a remainder of 10 gives 5 with nothing
		// left.
		div = (int) Math.floor(toPass / 2);
		lonRemainder = toPass - (div * 2);
		output = output + Integer.toString(div);
	
		/* Square digit for the latitude */
		toPass = latRemainder;
		// Latitude squares are 1° each, so the digit is the whole part of the remainder.
		div = (int) Math.floor(toPass / 1);
		latRemainder = toPass - div;
		output = output + Integer.toString(div);
	
		/* Subsquare letter for the longitude */
		toPass = lonRemainder;
		// Subsquares are 0.083333333° of longitude and are written as lower-case letters; a
		// remainder of 0 gives "a".
		div = (int) Math.floor(toPass / 0.083333333);
		lonRemainder = toPass - (div * 0.083333333);
		if (div < letters.length) {
			output = output + letters[div].toLowerCase(Locale.US);
		}
	
		/* Subsquare letter for the latitude */
		toPass = latRemainder;
		// Latitude subsquares step by 0.0416665°, also written in lower case.
		div = (int) Math.floor(toPass / 0.0416665);
		latRemainder = toPass - (div * 0.0416665);
		if (div < letters.length) {
			output = output + letters[div].toLowerCase(Locale.US);
		}
	
		/* Extended square digit for the longitude */
		toPass = lonRemainder;
		// The extended digits split what is left into 0.008333° and 0.004166° steps; 10° E, 50° N
		// ends as "JO50aa00".
		div = (int) Math.floor(toPass / 0.008333);
		output = output + Integer.toString(div);
	
		/* Extended square digit for the latitude */
		toPass = latRemainder;
		div = (int) Math.floor(toPass / 0.004166);
		output = output + Integer.toString(div);
	
		// Eight characters appear only when every letter step added a letter and each digit step
		// added a single digit; any other length becomes ERROR.
		if (output.length() != 8) { output = "ERROR"; }
	
		return output;
	}

	/* Returns the longitude and latitude, in that order, of the Maidenhead locator input
	   Units for both output parameters are in decimal degrees */
	static double[] maidenheadToCoordinates(String maidenhead) {
	
		/* Split the locator into its longitude and latitude characters */
		double lon = 0; double lat = 0;
		String lond, late, lonf, latf, lonh, lath, loni, lati;
		lond = late = lonf = latf = lonh = lath = loni = lati = "";
		// Characters are read in pairs, longitude then latitude, and a pair counts only if both
		// exist, so a five-character input is read as its first four.
		if (maidenhead.length() >= 2) {
			lond = maidenhead.charAt(0) + ""; late = maidenhead.charAt(1) + "";
		} if (maidenhead.length() >= 4) {
			lonf = maidenhead.charAt(2) + ""; latf = maidenhead.charAt(3) + "";
		} if (maidenhead.length() >= 6) {
			lonh = maidenhead.charAt(4) + ""; lath = maidenhead.charAt(5) + "";
		} if (maidenhead.length() >= 8) {
			loni = maidenhead.charAt(6) + ""; lati = maidenhead.charAt(7) + "";
		}
	
		/* Field letters */
		double diff;
		// Field letters are matched case-insensitively against all 26 letters; if either one is
		// not found, neither offset is added.
		int index = getLetterIndex(lond); int index2 = getLetterIndex(late);
		if (index != -1 && index2 != -1) {
			diff = index * 20; lon = lon + diff;
			diff = index2 * 10; lat = lat + diff;
		}
	
		/* Square digits, ignored if not numeric */
		if (!lonf.equals("") && !latf.equals("")) {
			try {
				// A non-numeric digit throws NumberFormatException, which is caught here, so that
				// pair adds nothing.
				int a = Integer.parseInt(lonf); int b = Integer.parseInt(latf);
				diff = a * 2; lon = lon + diff;
				diff = b; lat = lat + diff;
			} catch (Exception e) {}
		}
	
		/* Subsquare letters */
		index = getLetterIndex(lonh); index2 = getLetterIndex(lath);
		if (index != -1 && index2 != -1) {
			// The subsquare offsets use the same step sizes as coordinatesToMaidenhead.
			diff = index * 0.083333333; lon = lon + diff;
			diff = index2 * 0.0416665; lat = lat + diff;
		}
	
		/* Extended square digits, ignored if not numeric */
		if (!loni.equals("") && !lati.equals("")) {
			try {
				int a = Integer.parseInt(loni); int b = Integer.parseInt(lati);
				diff = a * 0.008333; lon = lon + diff;
				diff = b * 0.004166; lat = lat + diff;
			} catch (Exception e) {}
		}
	
		/* Shift back from the locator origin to real world coordinates */
		lon -= 180;
		// Until this point lon and lat are offsets from the locator origin: JO50aa00 gives 190 and
		// 140, then 10 and 50. Input shorter than two characters returns −180 and −90.
		lat -= 90;
	
		return new double[]{lon, lat};
	}

	/* Finds the index of the (case insensitive) letter in the letters array, or -1 if not found */
	static int getLetterIndex(String letter) {
		for (int i = 0; i < letters.length; i++) {
			// The argument is upper-cased with Locale.US so that neither its case nor the device
			// language changes the match.
			if (letters[i].equals(letter.toUpperCase(Locale.US))) { return i; }
		}
		// Returned when nothing matches, for example a digit in a letter position.
		return -1;
	}
	
	/* Letters array, contains all the letters used in the Maidenhead format */
	static String[] letters = new String[]{ "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
		"N", "O", "P", "Q", "R",
		"S", "T", "U", "V", "W",
		"X", "Y", "Z" };

	/* Converts millimetres to inches */
	double ci(double input) {
		// 25.4 mm gives 1 in.
		return input * (1 / 25.4);
	}
	
	/* Converts inches to millimetres */
	double cii(double input) {
		// Dividing by 1/25.4 multiplies by 25.4, undoing ci: 1 in gives 25.4 mm.
		return input / (1 / 25.4);
	}
}
