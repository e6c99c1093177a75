/*
 * Converts a value typed into the first field into another unit of one of nine categories and
 * writes the result into the second field. A row of nine buttons picks the category, stored as
 * selected, which indexes the parallel tables names, items and values. Two spinners pick the
 * source and target units within that category's row. Each edit to the first field and each
 * spinner selection runs calc, so the result is recomputed after every change. onStart must follow
 * onCreateView, since it looks up the fields and simulates a press of the first button to fill the
 * spinners.
 */
package com.talratix.amateurradiotoolkit;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.firebase.analytics.FirebaseAnalytics;

public class unitconverter extends Fragment implements TextWatcher, View.OnClickListener, AdapterView.OnItemSelectedListener {

    //General Vars

    View rootView = null;

    /**
     * The button order here matches the switch in onClick, so position i in this array corresponds
     * to selected == i and to row i of names, items and values.
     */
    int ids[] = {R.id.ub1, R.id.ub2, R.id.ub3, R.id.ub4, R.id.ub5, R.id.ub6, R.id.ub7, R.id.ub8, R.id.ub9};
    /**
     * Category labels for the activity title, indexed by selected.
     */
    int names[] = {
            R.string.length,
            R.string.temperature,
            R.string.area,
            R.string.volume,
            R.string.weight,
            R.string.time,
            R.string.angle,
            R.string.power,
            R.string.numberbase
    };

    /**
     * Unit labels per category; a label's position in its row is the spinner position, so it must
     * match the column of the same unit in values.
     */
    int[][] items = {
            {R.string.meter, R.string.kilometer, R.string.centimeter, R.string.millimeter, R.string.micrometer, R.string.nanometer, R.string.mile, R.string.yard, R.string.foot, R.string.inch, R.string.light_year},
            {R.string.celsius, R.string.kelvin, R.string.fahrenheit},
            {R.string.smeter, R.string.skmeter, R.string.scmeter, R.string.smmeter, R.string.smimeter, R.string.hectare, R.string.smile, R.string.syard, R.string.sfoot, R.string.sinch},
            {R.string.cmeter, R.string.ckmeter, R.string.ccmeter, R.string.cmmeter, R.string.liter, R.string.mliter, R.string.usgallon, R.string.usquart, R.string.uspint, R.string.uscup, R.string.usfluidounce, R.string.ustspoon, R.string.usteaspoon, R.string.igallon, R.string.iquart, R.string.ipint, R.string.ifounce, R.string.itspoon, R.string.iteaspoon, R.string.cmile, R.string.cyard, R.string.cfoot, R.string.cinch},
            {R.string.kilogram, R.string.gram, R.string.milligram, R.string.metricton, R.string.longton, R.string.shortton, R.string.pound, R.string.ounce, R.string.carrat, R.string.amu},
            {R.string.second, R.string.millisecond, R.string.microsecond, R.string.nanosecond, R.string.picosecond, R.string.minute, R.string.hour, R.string.day, R.string.week, R.string.month, R.string.year},
            {R.string.degree, R.string.radian, R.string.grad, R.string.gon, R.string.minute_2, R.string.second_2, R.string.sign, R.string.mil, R.string.revolution, R.string.circle, R.string.turn, R.string.quadrant, R.string.rightangle, R.string.sextant},
            {R.string.btuhour, R.string.btusecond, R.string.calsecond, R.string.ergsecond, R.string.fpsecond, R.string.gigawatt, R.string.horsepower, R.string.kcalsec, R.string.kilowatt, R.string.megawatt, R.string.milliwatt, R.string.watt},
            {R.string.binary, R.string.ternary, R.string.quaternary, R.string.quinary, R.string.senary, R.string.septenary, R.string.octal, R.string.decimal, R.string.undecimal, R.string.duodecimal, R.string.hexadecimal, R.string.vigesimal}
    };

    //conversion factor:      /1 * factor * factor * factor = value in SI unit
    double[][] values = {
            {1, 0.001, 100, 1000, 1000000, 1000000000, 0.0006213689, 1.0936132983, 3.280839895, 39.37007874, 1.057008707e-16}, // m
            {}, // °C
            {1, 0.000001, 10000, 1000000, 1000000000000L, 0.0001, 0.0000003861018768, 1.1959900463, 10.763910417, 1550.0031, 0.0002471054}, // m2
            {1, 0.000000001, 1000000, 1000000000, 1000, 1000000, 264.17217686, 1056.6887074, 2113.3774149, 4226.7548297, 33814.038638, 67628.077276, 202884.23183, 219.9692483, 879.8769932, 1759.7539864, 35195.079728, 56312.127565, 168936.38269, 2.399128636e-10, 1.3079506193, 35.314666721, 61023.744095}, // CM
            {1, 1000, 1000000, 0.001, 0.0009842073, 0.0011023122, 2.2046244202, 35.273990723, 5000, 6.022136652E26},
            {1, 1000, 1000000, 1000000000, 1000000000000L, 0.0166666667, 0.0002777778, 1.15741e-05, 1.6534e-06, 3.802570537e-07, 3.168808781e-08}, // S
            {1, 0.017453293, 1.111111111, 1.111111111, 60, 3600, 0.033333333, 17.777777778, 0.002777778, 0.002777778, 0.002777778, 0.011111111, 0.011111111, 0.016666667}, // /degree
            {1, 0.0002777777777778, 0.06999883230895, 2.930711111111E06, 0.2161581586022, 2.930711111111e-10, 0.0003930148338221, 6.999883230895e-05, 0.0002930711111111, 2.930711111111e-07, 293.0711111111, 0.2930711111111}, // W
            {2, 3, 4, 5, 6, 7, 8, 10, 11, 12, 16, 20} // base of
    };

    /**
     * Current category index, 0 to 8; onStart resets it to 0, so each start opens on the first
     * category.
     */
    int selected = 0;
    EditText et1;
    EditText et2;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Kept in a field because onStart and setSelected later look up buttons and fields through
        // it.
        rootView = inflater.inflate(R.layout.fragment_unitconverter, container, false);

        if (getActivity() != null) {
            getActivity().setTitle(getString(R.string.title_unit_converter) + " > " + getString(names[selected]));
        }

        // All nine category buttons share this fragment as their click listener; onClick tells
        // them apart by view id.
        for (int id : ids) {
            rootView.findViewById(id).setOnClickListener(this);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        //Analytics
        Bundle bundle = new Bundle();
        // A screen-view event with fixed category and name strings is logged on every start, not
        // only on first creation.
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "unit_converter");
        Main.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);

        selected = 0;

        // calc and onClick use et1 and et2 without null checks, so neither may run before these
        // lookups. Only et1 is watched, so calc's writes into et2 do not start another calc.
        et1 = rootView.findViewById(R.id.et1);
        et1.addTextChangedListener(this);
        et2 = rootView.findViewById(R.id.et2);
        // et1 and et2 must be assigned before this call. It resets the keyboard and title, and
        // setSelected clears et1, which fires afterTextChanged and so calc, and calc writes et2.
        onClick(rootView.findViewById(R.id.ub1));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit of the first field recomputes the result, including the clearing done in
        // setSelected.
        calc();
    }

    /**
     * Reads et1 and the two spinner positions, then takes one of three paths by category: a ratio
     * of table factors for linear units, fixed formulas for temperature, or radix conversion for
     * number bases. Any parse or lookup failure puts the error string in et2 instead of a result.
     */
    private void calc() {

        // The spinners are found through the activity, so nothing can be computed once the
        // fragment is detached.
        if (getActivity() == null) {
            return;
        }

        if (!et1.getText().toString().equals("")) {

            // Temperature is not a ratio and number bases are not numeric values, so both skip the
            // factor table; values[1] is empty and indexing it here would throw.
            if (selected != 1 && selected != 8) { //all except selected == 1 and selected == 8
                try {
                    int in1 = ((Spinner) getActivity().findViewById(R.id.spinner1)).getSelectedItemPosition();
                    int in2 = ((Spinner) getActivity().findViewById(R.id.spinner2)).getSelectedItemPosition();
                    // Each factor is how many of that unit make one base unit, so dividing by the
                    // source factor gives the base amount and multiplying by the target factor
                    // gives the result. Example: 5 km to m is 5 / 0.001 * 1 = 5000, and 2 m to ft
                    // is 2 / 1 * 3.280839895 = 6.56167979.
                    double out = ((Double.parseDouble(et1.getText().toString()) / values[selected][in1]) * values[selected][in2]);
                    et2.setText(mTools.dts(out));
                } catch (Exception e) {
                    // Reached when Double.parseDouble rejects the text, for example a lone minus
                    // sign or a lone dot.
                    et2.setText(getString(R.string.error));
                }

            } else {
                if (selected == 1) { //selected == 1

                    try {
                        double inv = Double.parseDouble(et1.getText().toString());
                        int system1 = ((Spinner) getActivity().findViewById(R.id.spinner1)).getSelectedItemPosition();
                        int system2 = ((Spinner) getActivity().findViewById(R.id.spinner2)).getSelectedItemPosition();
                        // Positions follow the temperature row of items: 0 Celsius, 1 Kelvin, 2
                        // Fahrenheit. When both spinners agree, no branch matches and the input
                        // passes through unchanged. Example: 100 C to F gives 100 * 1.8 + 32 =
                        // 212.
                        if (system1 == 0) { //system1 == C

                            if (system2 == 1) { //system2 == K
                                inv = inv + 273.15;
                            }

                            if (system2 == 2) { //system2 == F
                                inv = inv * 1.8 + 32.0;
                            }

                        } else { //system1 != C
                            if (system1 == 1) { //system1 == K

                                if (system2 == 0) { //system2 == C
                                    inv = inv - 273.15;
                                }

                                if (system2 == 2) { //system2 == F
                                    // Kelvin to Fahrenheit goes through Celsius first: 300 K gives
                                    // (300 - 273.15) * 1.8 + 32 = 80.33.
                                    inv = (inv - 273.15) * 1.8 + 32.0;
                                }

                            } else if (system1 == 2) { //system1 == F

                                if (system2 == 0) { //system2 == C
                                    inv = (inv - 32.0) / 1.8;
                                }

                                if (system2 == 1) { //system2 == K
                                    // Example: 212 F gives (212 - 32) / 1.8 + 273.15 = 373.15 K.
                                    inv = (inv - 32.0) / 1.8 + 273.15;
                                }

                            }
                        }
                        et2.setText(mTools.dts(inv));
                    } catch (Exception e) {
                        et2.setText(getString(R.string.error));
                    }
                } else { // selected == 8, base numbers only!
                    try {
                        // Kept as a string because digits above 9 are letters; onClick switches
                        // et1 to text input for this category.
                        String in = et1.getText().toString();
                        // Spinner positions index values[8], which holds each choice's radix from
                        // 2 to 20. Example: ff from hexadecimal (position 10, radix 16) to binary
                        // (position 0, radix 2) parses as 255 and prints as 11111111.
                        int system1 = ((Spinner) getActivity().findViewById(R.id.spinner1)).getSelectedItemPosition();
                        int system2 = ((Spinner) getActivity().findViewById(R.id.spinner2)).getSelectedItemPosition();
                        in = base(in, (int) values[8][system1], (int) values[8][system2]);
                        et2.setText(in);
                    } catch (Exception e) {
                        // base catches its own parse failures and returns the literal text error,
                        // so an invalid number reaches et2 through base rather than through this
                        // catch.
                        et2.setText(getString(R.string.error));
                    }
                }
            } /*end if*/

        } else {
            // An empty input shows 0 rather than the error text.
            et2.setText("0");
        }
    } /*function*/

    /**
     * Parses input in radix from and prints it in radix to, so the value must fit in a signed
     * 32-bit int and may carry a leading minus. Letters are read in either case and printed in
     * lower case. Invalid digits or overflow return error.
     */
    private String base(String input, int from, int to) {

        try {
            return Integer.toString(Integer.parseInt(input, from), to);
        } catch (Exception e) {
            return "error";
        }

    }

    @Override
    public void onClick(View v) {

        if (getActivity() == null) { return; }

        // Every category first returns to signed decimal number input; only the number-base case
        // below overrides it with text input.
        et1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        switch (v.getId()) {
            case R.id.ub1:
                selected = 0;
                break;
            case R.id.ub2:
                selected = 1;
                break;
            case R.id.ub3:
                selected = 2;
                break;
            case R.id.ub4:
                selected = 3;
                break;
            case R.id.ub5:
                selected = 4;
                break;
            case R.id.ub6:
                selected = 5;
                break;
            case R.id.ub7:
                selected = 6;
                break;
            case R.id.ub8:
                selected = 7;
                break;
            case R.id.ub9:
                et1.setInputType(InputType.TYPE_CLASS_TEXT);
                selected = 8;
                break;
        }

        // setSelected fills the spinners from the new value of selected, so it must come after the
        // switch.
        setSelected(v.getId());

        getActivity().setTitle(getString(R.string.title_unit_converter) + " > " + getString(names[selected]));
    }

    /**
     * Clears the input, highlights only the button with the given id, and rebuilds both spinners
     * from the current category's unit row, each set to its first unit.
     */
    public void setSelected(int id) {

        if (getActivity() == null) { return; }
        if (getContext() == null) { return; }

        // Clearing happens while the spinners still hold the old category's units; this is
        // harmless because calc shows 0 for an empty field without reading the spinners.
        et1.setText("");

        for (int bid : ids) {
            if (bid == id) {
                rootView.findViewById(bid).setSelected(true);
            } else {
                rootView.findViewById(bid).setSelected(false);
            }
        }

        Spinner spinner = getActivity().findViewById(R.id.spinner1);
        // Both spinners show one shared label array, but each gets its own adapter.
        String[] its = mTools.reftostring(items[selected], getContext());
        spinner.setAdapter(new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_dropdown_item, its));
        spinner.setSelection(0);
        // Picking a unit in either spinner reruns calc through onItemSelected.
        spinner.setOnItemSelectedListener(this);

        Spinner spinner2 = getActivity().findViewById(R.id.spinner2);
        spinner2.setAdapter(new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_dropdown_item, its));
        spinner2.setSelection(0);
        spinner2.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        calc();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
