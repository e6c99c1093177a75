/*
 * Builds the calculator and table screens and solves their formulas as the user types. ViewHandler
 * puts pages of labelled input rows, output lines, selectors and tab buttons into a container.
 * createHandler then picks one InputHandler subclass from the page's formula code and wraps the
 * page's input rows in Input objects. Each Input listens to its EditText and unit spinner and
 * calls its handler's calculate, which reads values converted to base units through the parallel
 * units and values tables, solves for the field left out and writes the result back through
 * setText, which detaches the listener during the write so calculate is not re-entered.
 * TableHandler fills a TableLayout row by row, and setContext must run before any of this, because
 * every view here is created from the static context.
 */
package com.talratix.amateurradiotoolkit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Callable;

//Main code for general tools used in the application
class mTools
{
    /**
     * Formula codes stored in Page.formula; the switch in createHandler maps each code to one
     * handler class, e.g. I3 (0) builds an Input3Handler and I5L5P (14) an Input5L5PHandler.
     */
    static final int I3 = 0;
    static final int I4TM = 1;
    static final int IHMM = 2;
    static final int ISUM = 3;
    static final int IHVS = 4;
    static final int I4MPD = 5;
    static final int I3SQ = 6;
    static final int I3SQ2PI = 7;
    static final int I4L = 8;
    static final int I4MD = 9;
    static final int I4TS = 10;
    static final int I5BS = 11;
    static final int I20LD = 12;
    static final int I2DSP = 13;
    static final int I5L5P = 14;
    /**
     * Length of the default identity order built by createHandler, and the upper bound of the
     * child scans in getInputView, getEditText and getTextView.
     */
    static final int MAX_INPUTS = 32;

    //This is the main context, which is the Main Activity.
    static Main context;

    /**
     * Must be called before any ViewHandler, TableHandler or Input is created, since they take
     * inflaters, resources, strings and new views from this static field.
     */
    static void setContext(Main c)
    {
        context = c;
    }

    /**
     * One tab of a calculator: its views in display order, the handler that solves them, and what
     * changePage shows for it.
     */
    static class Page
    {
        //This contains all the children, which are the EditTexts.
        LinearLayout layout;
        //This is to display the correct image.
        int image = 0;
        //The formula used to do calculations.
        int formula;

        //Keeps track of the number of numbers selected, needed for SUM.
        int numberSelectorAmount = 0;

        /**
         * The solver built by createHandler or createAdvancedHandler; it stays null until one of
         * them runs for this page.
         */
        InputHandler inputHandler;

        //Keeps track of the tab title.
        String sTitle = "";

        //Contains all the children of this page.
        ArrayList<View> children = new ArrayList<>();

        //This keeps track of all the constants used in the page.
        ArrayList<Double> constants = new ArrayList<>();

        //The title of the page
        int title = 0;
    }

    /**
     * Builds calculator pages into the screen layout; every add and set call works on the page at
     * currentPage, so a page is filled completely right after the newPage call that made it
     * current.
     */
    static class ViewHandler
    {
        /**
         * Root view of the screen; the button bar, the page image and the calculate container are
         * all looked up inside it.
         */
        View layout;

        /**
         * Receives the layout of whichever page changePage shows, one page at a time.
         */
        LinearLayout container;

        //Contains all the pages.
        ArrayList<Page> pages = new ArrayList<>();

        //The current active page.
        int currentPage = 0;

        //If there are images shown on the tab buttons.
        boolean imageButtons = false;

        /**
         * Tab buttons in page order, so position i in this list is the button for page i; loadp
         * relies on that pairing.
         */
        ArrayList<View> tb = new ArrayList<>();

        /**
         * When finding the container throws, the constructor falls back to the activity's
         * container and adds a placeholder page titled R.string.nothing.
         */
        ViewHandler(View mlayout)
        {
            layout = mlayout;
            try
            {
                container = layout.findViewById(R.id.calculate_container);
            }
            catch (Exception e)
            {
                setDefaultContainer();
                newPage(R.string.nothing);

                container = layout.findViewById(R.id.calculate_container);
            }
        }

        //Set the title of the page.
        void setPageName(int name)
        {
            // Acts on the last page added, which is the page newPage has just made current.
            pages.get(pages.size() - 1).title = name;
        }

        //Set the title of the page and set images on.
        void setPageImage(int image)
        {
            // Stores a drawable resource id in title; with imageButtons on, addPageButtons passes
            // every page's title to setImageResource instead of setText.
            pages.get(pages.size() - 1).title = image;
            imageButtons = true;
        }

        //Adds a new page to the ViewHandler.
        void newPage(int title)
        {
            // Each page gets its own vertical LinearLayout that fills the width and wraps its
            // height; changePage swaps it into the container.
            Page page = new Page();
            page.title = title;
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            page.layout = layout;

            pages.add(page);
            // Making the new page current routes every following add, setImage, setFormula and
            // createHandler call to it.
            currentPage = pages.size() - 1;
        }

        //Goes to the page defined by pNum.
        void changePage(int pNum)
        {
            // Removing the old page first keeps exactly one page layout inside the container.
            container.removeAllViews();
            container.addView(pages.get(pNum).layout);
            currentPage = pNum;

            // Highlights the tab button whose position equals pNum.
            loadp(pNum);

            ImageView img = layout.findViewById(R.id.mImage);
            img.setImageResource(pages.get(pNum).image);
            // A tap on the picture shows it full screen, with the page's title.
            final Page page = pages.get(pNum);
            img.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The title extra is the page's title id, which is a drawable id on pages
                    // built with setPageImage.
                    context.startActivity(new Intent(context, Image.class)
                            .putExtra("image", page.image).putExtra("title", page.title));
                }
            });

            // A string title set with setPageTitle replaces the activity title; an empty one
            // leaves the current title as it is.
            if (!pages.get(pNum).sTitle.equals(""))
                setTitle(pages.get(pNum).sTitle);
        }

        //Loads a page by displaying the correct button.
        void loadp(int pNum)
        {
            // Walks tb alongside a page counter: with three buttons and pNum 1, only the middle
            // button ends up selected. Views that are neither TextView nor ImageView are skipped
            // but still advance the counter.
            int i = 0;
            for (View v : tb)
            {
                if (v instanceof TextView)
                {
                    v.setSelected(i == pNum);
                }
                else if (v instanceof ImageView)
                {
                    v.setSelected(i == pNum);
                }
                i++;
            }
        }

        //Adds all the buttons for a tab.
        void addPageButtons()
        {
            // Starts from an empty button list so buttons from an earlier call never stay paired
            // with pages.
            tb.clear();
            // With at most one page no buttons are built and page 0 is shown directly.
            if (pages.size() <= 1)
            {
                changePage(0);
            }
            else
            {
                //Generate tabs
                LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Without an inflater nothing is built and no button is highlighted, because the
                // method returns before loadp.
                if (mInflater == null)
                    return;
                ((LinearLayout) layout.findViewById(R.id.calculator_button_bar)).removeAllViews();
                // All pages share one button style: text buttons read title as a string resource,
                // image buttons read it as a drawable.
                if (!imageButtons)
                {
                    for (int i = 0; i < pages.size(); i++)
                    {
                        TextView textView = (TextView) mInflater.inflate(R.layout.calculator_page_button, layout.findViewById(R.id.calculator_button_bar), false);
                        // The listener needs a final copy of the changing loop index, so each
                        // button opens the page at its own position.
                        final int n = i;
                        textView.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                changePage(n);
                            }
                        });
                        textView.setText(pages.get(i).title);
                        tb.add(textView);

                        ((LinearLayout) layout.findViewById(R.id.calculator_button_bar)).addView(textView);
                    }
                }
                else
                {
                    for (int i = 0; i < pages.size(); i++)
                    {
                        ImageView imageView = (ImageView) mInflater.inflate(R.layout.calculator_page_button_image, layout.findViewById(R.id.calculator_button_bar), false);
                        final int n = i;
                        imageView.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                changePage(n);
                            }
                        });
                        imageView.setImageResource(pages.get(i).title);
                        tb.add(imageView);

                        ((LinearLayout) layout.findViewById(R.id.calculator_button_bar)).addView(imageView);
                    }
                }
            }

            // Only the highlight is set here; changePage is called by this method just in the
            // single-page case.
            loadp(0);
        }

        //Give the title to the current page.
        void setPageTitle(String title)
        {
            // Stored rather than applied; changePage sets it as the activity title when this page
            // is shown.
            pages.get(currentPage).sTitle = title;
        }

        //Change the title of the activity.
        void setTitle(int title)
        {
            context.setTitle(title);
        }

        //Change the title of the activity.
        void setTitle(String title)
        {
            context.setTitle(title);
        }

        //Set the default container (if no other container was found).
        void setDefaultContainer()
        {
            // Looks up R.id.container on the activity instead of inside layout.
            container = context.findViewById(R.id.container);
        }

        //Choose which formula to use.
        void setFormula(int formula)
        {
            // Read by the switch in createHandler, so it has to be set before that call.
            pages.get(currentPage).formula = formula;
        }

        //Set an image for the current page.
        void setImage(int res)
        {
            // When no page exists at currentPage, a placeholder page is added first; with no pages
            // at all, currentPage 0 triggers this.
            if (pages.size() <= currentPage)
                newPage(R.string.nothing);

            pages.get(currentPage).image = res;
        }

        //Add a constant to the formula.
        void addConstant(int res)
        {
            // Reads a float resource, resolving references, and appends it as a double;
            // getInput(-1) later reads the first constant of the page.
            TypedValue tv = new TypedValue();
            context.getResources().getValue(res, tv, true);
            pages.get(currentPage).constants.add((double) tv.getFloat());
        }

        //Disable some inputs by their index.
        void disableInputs(int[] refs)
        {
            // Indices count input rows only, as in getEditText; an index with no matching row is
            // skipped.
            for (int ref : refs)
            {
                EditText editText = getEditText(ref);
                if(editText != null)
                    editText.setEnabled(false);
            }
        }

        //Adds a value selector (drop down menu) to select a specific value.
        void addValueSelector(final int tarNum, final int[] refl, final String[] values)
        {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (mInflater == null)
                return;
            // Inflated against the page layout only for its layout params; it is attached by hand
            // below.
            Spinner mSpinner = (Spinner) mInflater.inflate(
                    R.layout.calculate_valueselector, pages.get(currentPage).layout, false);

            // refl and values are paired by position: choosing label i writes values[i] into the
            // target field.
            String[] refs = reftostring(refl, context);

            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, refs);
            mSpinner.setAdapter(adapter);
            mSpinner.setSelection(0);
            mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                {
                    // The target field is looked up again by input index each time an entry is
                    // chosen.
                    EditText target = getEditText(tarNum);
                    target.setText(values[i]);
                    // This tag makes mTools.setText refuse to clear the field, so a chosen value
                    // survives the clearing done on focus; the next non-empty write through
                    // setText resets the tag to null.
                    target.setTag("valueSelector");
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView)
                {

                }
            });

            // The spinner joins children and the layout after any rows added before it.
            pages.get(currentPage).children.add(mSpinner);
            pages.get(currentPage).layout.addView(mSpinner);
        }

        /**
         * Adds a count field whose value rebuilds the page with that many input rows, each
         * labelled by ref and tagged with unit, followed by one output line labelled by outputRef.
         */
        void addNumberSelector(final int title, final int ref, final int outputRef, final String unit)
        {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (mInflater == null)
                return;
            View view = mInflater.inflate(R.layout.calculate_numberselector, pages.get(currentPage).layout, false);
            // The unit tag sits on the selector row itself; the rebuilt rows get their own tag
            // from add.
            view.setTag(unit);
            TextView tv = view.findViewById(R.id.mText);
            final EditText et = view.findViewById(R.id.mInput);
            tv.setText(title);
            // Only the layout gets this row, not children, so the index lookups never count it.
            pages.get(currentPage).layout.addView(view);
            et.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void afterTextChanged(Editable e)
                {
                    // The count is clamped: "" gives 0 rows, "3" gives 3, "25" gives 10, and text
                    // that fails to parse keeps the default of 10.
                    int amountOfInputs = 10;
                    String str = et.getText().toString();
                    if (str.equals(""))
                    {
                        amountOfInputs = 0;
                    }
                    else
                    {
                        try
                        {
                            int val = Integer.parseInt(str);
                            if (val > 10)
                                amountOfInputs = 10;
                            else
                                amountOfInputs = val;
                        }
                        catch (Exception err)
                        {
                            //Fall back to the maximum amount
                        }
                    }
                    // Removes every view after the layout's first child and empties children, so
                    // rows from the previous count never mix with the new ones.
                    pages.get(currentPage).layout.removeViews(1, pages.get(currentPage).layout.getChildCount() - 1);
                    pages.get(currentPage).children.clear();
                    for (int i = 0; i < amountOfInputs; i++)
                    {
                        add(ref, unit);
                    }
                    // The output line comes after the rows, so it is text view 0 for getTextView.
                    addTextView(outputRef);

                    pages.get(currentPage).numberSelectorAmount = amountOfInputs;
                    // The SUM and HMM handlers keep one list of Input objects; it is emptied and
                    // refilled with wrappers for the new rows, and the output view, label and unit
                    // are set again, so calculate sees only the current rows.
                    if (pages.get(currentPage).inputHandler instanceof InputSUMHandler)
                    {
                        ((InputSUMHandler) pages.get(currentPage).inputHandler).clear();
                        ((InputSUMHandler) pages.get(currentPage).inputHandler).addAll(getAllInputs());
                        ((InputSUMHandler) pages.get(currentPage).inputHandler).setTextView(getTextView(0));
                        ((InputSUMHandler) pages.get(currentPage).inputHandler).setpText(outputRef);
                        ((InputSUMHandler) pages.get(currentPage).inputHandler).setUnit(unit);
                    }
                    if (pages.get(currentPage).inputHandler instanceof InputHMMHandler)
                    {
                        ((InputHMMHandler) pages.get(currentPage).inputHandler).clear();
                        ((InputHMMHandler) pages.get(currentPage).inputHandler).addAll(getAllInputs());
                        ((InputHMMHandler) pages.get(currentPage).inputHandler).setTextView(getTextView(0));
                        ((InputHMMHandler) pages.get(currentPage).inputHandler).setpText(outputRef);
                        ((InputHMMHandler) pages.get(currentPage).inputHandler).setUnit(unit);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3)
                {
                    //Pass
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3)
                {
                    //Pass
                }
            });
        }

        //Create a standard input handler.
        void createHandler()
        {
            // Passing null selects the identity order, so input i feeds handler slot i.
            createHandler(null);
        }

        //Create a custom input handler.
        void createHandler(int[] order_of_refs)
        {
            // order_of_refs maps handler slots to input indices: for I3, {2, 0, 1} would give e1
            // the third input, e2 the first and e3 the second. A -1 in a slot makes getInput build
            // a constant input instead.
            if (order_of_refs == null)
            {
                //Order of reference list (reflist 0 | reflist 1 | ...)
                order_of_refs = new int[MAX_INPUTS];
                for (int i = 0; i < order_of_refs.length; i++)
                    order_of_refs[i] = i;
            }
            // A formula value with no case leaves inputHandler unchanged, but the tab buttons are
            // still rebuilt below.
            switch (pages.get(currentPage).formula)
            {
                case I3:
                    pages.get(currentPage).inputHandler = new Input3Handler(getInput(order_of_refs[0]), getInput(order_of_refs[1]), getInput(order_of_refs[2]));
                    break;
                case I4TM:
                    pages.get(currentPage).inputHandler = new Input4TopMinusHandler(getInput(order_of_refs[0]), getInput(order_of_refs[1]), getInput(order_of_refs[2]), getInput(order_of_refs[3]));
                    break;
                case IHMM:
                    // For IHMM and ISUM, slot 0 names the output text view, and every input row on
                    // the page is combined.
                    pages.get(currentPage).inputHandler = new InputHMMHandler(getTextView(order_of_refs[0]), getAllInputs());
                    break;
                case ISUM:
                    pages.get(currentPage).inputHandler = new InputSUMHandler(getTextView(order_of_refs[0]), getAllInputs());
                    break;
                case IHVS:
                    pages.get(currentPage).inputHandler = new InputHVSHandler(getInput(order_of_refs[0]), getInput(order_of_refs[1]), getInput(order_of_refs[2]));
                    break;
                case I4MPD:
                    pages.get(currentPage).inputHandler = new Input4MPDHandler(getInput(order_of_refs[0]), getInput(order_of_refs[1]), getInput(order_of_refs[2]), getInput(order_of_refs[3]));
                    break;
                case I3SQ:
                    pages.get(currentPage).inputHandler = new Input3SQHandler(getInput(order_of_refs[0]), getInput(order_of_refs[1]), getInput(order_of_refs[2]));
                    break;
                case I3SQ2PI:
                    pages.get(currentPage).inputHandler = new Input3SQ2PIHandler(getInput(order_of_refs[0]), getInput(order_of_refs[1]), getInput(order_of_refs[2]));
                    break;
                case I4L:
                    pages.get(currentPage).inputHandler = new Input4LHandler(getInput(order_of_refs[0]), getInput(order_of_refs[1]), getInput(order_of_refs[2]), getInput(order_of_refs[3]));
                    break;
                case I4MD:
                    pages.get(currentPage).inputHandler = new Input4MDHandler(getInput(order_of_refs[0]), getInput(order_of_refs[1]), getInput(order_of_refs[2]), getInput(order_of_refs[3]));
                    break;
                case I4TS:
                    pages.get(currentPage).inputHandler = new Input4TSHandler(getInput(order_of_refs[0]), getInput(order_of_refs[1]), getInput(order_of_refs[2]), getInput(order_of_refs[3]));
                    break;
                case I5BS:
                    pages.get(currentPage).inputHandler = new Input5BSHandler(getInput(order_of_refs[0]), getInput(order_of_refs[1]), getInput(order_of_refs[2]), getInput(order_of_refs[3]), getInput(order_of_refs[4]));
                    break;
                case I20LD:
                    pages.get(currentPage).inputHandler = new Input20LDHandler(getInput(order_of_refs[0]), getInput(order_of_refs[1]), getInput(order_of_refs[2]));
                    break;
                case I2DSP:
                    pages.get(currentPage).inputHandler = new Input2DSPHandler(getInput(order_of_refs[0]), getInput(order_of_refs[1]), getInput(order_of_refs[2]));
                    break;
                case I5L5P:
                    pages.get(currentPage).inputHandler = new Input5L5PHandler(getInput(order_of_refs[0]), getInput(order_of_refs[1]), getInput(order_of_refs[2]), getInput(order_of_refs[3]), getInput(order_of_refs[4]));
                    break;
            }
            // Tab buttons are rebuilt for all pages each time a handler is created.
            addPageButtons();
        }

        //Create a custom input handler.
        void createAdvancedHandler(AdvancedCalculator[] calculators)
        {
            // Each AdvancedCalculator gets this handler as parent, and all input rows of the page
            // become its fields.
            pages.get(currentPage).inputHandler = new InputAdvancedHandler(calculators, getAllInputs());
            addPageButtons();
        }

        //Set a value (from a R.value).
        void setValue(int ref)
        {
            // Resolves a float resource and writes it as text into the last input row, e.g. a
            // resource value of 1.5 becomes "1.5".
            TypedValue tv = new TypedValue();
            context.getResources().getValue(ref, tv, true);
            setValue(Float.toString(tv.getFloat()));
        }

        //Set a value.
        void setValue(String value)
        {
            // Targets the last input row added so far, so the call has to follow the add call for
            // that row.
            setValue(getAllEditTexts().size() - 1, value);
        }

        //Set a value to a specific EditText.
        void setValue(int targetEditText, String value)
        {
            EditText editText = getEditText(targetEditText);
            editText.setText(value);
        }

        //Gets an input from an EditText; -1 creates an input holding a constant of the page.
        Input getInput(int editTextNum)
        {
            // A non-negative index wraps the existing row at that position and gives it a unit
            // spinner.
            if(editTextNum != -1) {
                return new Input(getInputView(editTextNum), false);
            }else{
                // For -1 a hidden row is built holding the page's first constant (index abs(-1) -
                // 1 = 0); it joins children but not the layout, so it is never shown.
                LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (mInflater == null)
                    return new Input(new EditText(context), true);
                View view = mInflater.inflate(R.layout.calculate_input, pages.get(currentPage).layout, false);
                String value = pages.get(currentPage).constants.get(Math.abs(editTextNum) -1).toString();
                ((EditText) view.findViewById(R.id.mInput)).setText(value);
                pages.get(currentPage).children.add(view);
                // The "constant" tag stops setText and setErrorText from ever overwriting this
                // value.
                view.findViewById(R.id.mInput).setTag("constant");
                // true skips the spinner setup in Input, since a constant has no unit choice.
                return new Input(view, true);
            }
        }

        //Gets the view of an EditText.
        View getInputView(int editTextNum)
        {
            // Indices count input rows only. With children [text, input, input], index 1 passes
            // the text at i=0, counts the input at i=1, and returns the input at i=2.
            if (editTextNum >= pages.get(currentPage).children.size())
                return null;
            for (int i = 0, num = 0; i < MAX_INPUTS; i++)
            {
                if (num == editTextNum && pages.get(currentPage).children.get(i).getId() == R.id.calculate_input)
                {
                    return pages.get(currentPage).children.get(i);
                }
                if (pages.get(currentPage).children.get(i).getId() == R.id.calculate_input)
                    num++;
            }
            return null;
        }

        //Gets an EditText.
        EditText getEditText(int editTextNum)
        {
            // Same scan as getInputView, but returns the EditText inside the matching row.
            if (editTextNum >= pages.get(currentPage).children.size())
                return null;
            for (int i = 0, num = 0; i < MAX_INPUTS; i++)
            {
                if (num == editTextNum && pages.get(currentPage).children.get(i).getId() == R.id.calculate_input)
                {
                    return pages.get(currentPage).children.get(i).findViewById(R.id.mInput);
                }
                if (pages.get(currentPage).children.get(i).getId() == R.id.calculate_input)
                    num++;
            }
            return null;
        }

        /**
         * Counts output rows only, so text view 0 is the first output line on the page whatever
         * inputs come before it.
         */
        TextView getTextView(int textViewNum)
        {
            if (textViewNum >= pages.get(currentPage).children.size())
                return null;
            for (int i = 0, num = 0; i < MAX_INPUTS; i++)
            {
                if (num == textViewNum && pages.get(currentPage).children.get(i).getId() == R.id.calculate_text)
                {
                    return pages.get(currentPage).children.get(i).findViewById(R.id.mText);
                }
                if (pages.get(currentPage).children.get(i).getId() == R.id.calculate_text)
                    num++;
            }
            return null;
        }

        //Gets all EditTexts.
        ArrayList<EditText> getAllEditTexts()
        {
            ArrayList<EditText> result = new ArrayList<>();
            for (View view : pages.get(currentPage).children)
            {
                if (view.getId() == R.id.calculate_input)
                {
                    result.add(view.findViewById(R.id.mInput));
                }
            }
            return result;
        }

        ArrayList<Input> getAllInputs()
        {
            // Each call creates fresh Input wrappers through getInput(i), and each wrapper
            // registers itself as text and focus listener on its EditText.
            ArrayList<Input> result = new ArrayList<>();
            int i = 0;
            for (View view : pages.get(currentPage).children)
            {
                if (view.getId() == R.id.calculate_input)
                {
                    result.add(getInput(i));
                    i++;
                }
            }
            return result;
        }

        //Makes sure a editText accepts a normal keyboard.
        void standardKeyboardForInput(int editTextNum)
        {
            // Switches the row to plain text entry, which lets letters be typed; an index with no
            // row is ignored.
            EditText editText = getEditText(editTextNum);
            if (editText != null)
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        //Add a regular input field.
        void add(int ref, String tag)
        {
            add(ref, -1, tag, -1, "");
        }

        //Add a regular input field with a number appended to its label.
        void add(int ref, String tag, int size)
        {
            // size is appended to the label after a space, e.g. a label "Resistor" with 2 reads
            // "Resistor 2".
            add(ref, -1, tag, size, "");
        }

        //Add an input field with hint text.
        void add(int ref, int hint)
        {
            add(ref, hint, null, -1, "");
        }

        //Add an input field with hint text and a unit tag.
        void add(int ref, int hint, String tag)
        {
            add(ref, hint, tag, -1, "");
        }

        //Add a EditText to a page.
        void add(int ref, int hint, String tag, int supValue, String editText)
        {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (mInflater == null)
                return;

            View view = mInflater.inflate(R.layout.calculate_input, pages.get(currentPage).layout, false);
            TextView tv = view.findViewById(R.id.mText);
            EditText et = view.findViewById(R.id.mInput);
            // editText is the starting text of the field; the short overloads pass "".
            et.setText(editText);
            // supValue -1 means a plain label; any other value is appended after a space.
            if(supValue == -1){
                tv.setText(ref);
            }else{
                tv.setText(context.getString(ref) + " " + supValue);
            }
            // hint -1 means the field gets no hint.
            if (hint != -1)
                et.setHint(hint);
            // The tag becomes the starting unit of an Input built on this row; null is stored as
            // "", which matches no unit group.
            view.setTag(tag == null ? "" : tag);

            // Adding the row to children as well as the layout is what makes it reachable by index
            // through getEditText and getInputView.
            pages.get(currentPage).children.add(view);
            pages.get(currentPage).layout.addView(view);
        }

        //Add a new TextView to the current view with text defined by ref.
        void addTextView(int ref)
        {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (mInflater == null)
                return;

            // Output rows are counted by getTextView in the order they are added.
            View view = mInflater.inflate(R.layout.calculate_text, pages.get(currentPage).layout, false);
            TextView tv = view.findViewById(R.id.mText);
            tv.setText(ref);

            pages.get(currentPage).children.add(view);
            pages.get(currentPage).layout.addView(view);
        }

        //Add a new TextView to the current view with text defined by ref and a textSize defined by textSize.
        void addTextView(int ref, float textSize)
        {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (mInflater == null)
                return;

            View view = mInflater.inflate(R.layout.calculate_text, pages.get(currentPage).layout, false);
            TextView tv = view.findViewById(R.id.mText);
            tv.setText(ref);
            // textSize is in scale-independent pixels, so it follows the user's font scale.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

            pages.get(currentPage).children.add(view);
            pages.get(currentPage).layout.addView(view);
        }
    }

    /**
     * Builds a TableLayout in the screen's table container: cells collect in tempRow until endRow
     * appends that row and starts a fresh one.
     */
    static class TableHandler
    {
        View layout;
        /**
         * These initializers run at construction, so setContext must already have been called.
         */
        TableLayout tableView = new TableLayout(context);
        LinearLayout container;
        TableRow tempRow = new TableRow(context);

        TableHandler(View mlayout)
        {
            layout = mlayout;
            try
            {
                container = layout.findViewById(R.id.table_container);
            }
            catch (Exception e)
            {
                setDefaultContainer();
            }

            // The table fills the width and stretches all columns to share it.
            tableView.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

            tableView.setStretchAllColumns(true);

            setRowParams();
        }

        /**
         * Weight 1 lets the row share the width; it is applied again to every new row because
         * endRow replaces tempRow.
         */
        void setRowParams()
        {
            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            tempRow.setLayoutParams(params);
        }

        //Change the title of the activity.
        void setTitle(int ref)
        {
            context.setTitle(ref);
        }

        //Set the default container (if no other container was found).
        void setDefaultContainer()
        {
            container = context.findViewById(R.id.container);
        }

        //Creates a table with (x,y) size defined by the string array provided.
        void createTable(String[][] data)
        {
            // A partly filled row from earlier addCell calls is closed first so it never merges
            // with the first row of data.
            if (tempRow.getChildCount() > 0)
                endRow();

            // Each inner array becomes one row: {{"a","b"},{"c"}} gives a two-cell row followed by
            // a one-cell row.
            for (String[] aData : data)
            {
                for (String anAData : aData)
                {
                    addCell(anAData);
                }
                endRow();
            }
        }

        //Builds the image cells on a background thread and adds them on the UI thread.
        void createImageCellTable(final int[][] data){
            // Each entry is {string resource, drawable resource}; the views are built on a new
            // thread and each one is posted to the UI thread and added in entry order, as a direct
            // child of the table rather than inside a row.
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    for(final int[] i : data){
                        final View v = getImageCellLayout(context.getString(i[0]), i[1]);
                        context.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                tableView.addView(v);
                            }
                        });
                    }
                }
            }).start();
            // Runs at once, so the table is already in the container when the posted rows start to
            // arrive.
            setTable();
        }

        //Adds a cell to the end of the current row.
        void addCell(String text)
        {
            // Cells go into tempRow, which is not part of the table until endRow adds it.
            tempRow.addView(getCellLayout(text));
        }

        //Ends the current row and creates a new row.
        void endRow()
        {
            tableView.addView(tempRow);

            // A new row object is needed because the old one now belongs to the table.
            tempRow = new TableRow(context);
            setRowParams();
        }

        //Adds a full row at once.
        void addRow(String[] data)
        {
            if (tempRow.getChildCount() > 0)
                endRow();

            for (String aData : data)
            {
                addCell(aData);
            }

            endRow();
        }

        //Add this new tableView to the container.
        void setTable()
        {
            // Rows ended after this call still appear, because endRow adds them to tableView
            // itself.
            container.addView(tableView);
        }

        //Get a new TextView to add to the row.
        TextView getCellLayout(String text)
        {
            // Without an inflater an empty plain TextView is returned instead.
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (mInflater == null)
                return new TextView(context);

            View view = mInflater.inflate(R.layout.table_cell, tempRow, false);
            TextView tv = view.findViewById(R.id.mText);

            tv.setText(text);

            return tv;
        }

        /**
         * Returns the whole inflated cell, holding both the text and the picture.
         */
        View getImageCellLayout(String text, int res)
        {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (mInflater == null)
                return new View(context);

            View view = mInflater.inflate(R.layout.table_cell_image, tempRow, false);

            TextView tv = view.findViewById(R.id.mText);

            tv.setText(text);

            ImageView iv = view.findViewById(R.id.mImage);

            iv.setImageResource(res);

            DisplayMetrics metrics = new DisplayMetrics();
            context.getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(metrics);
            // The picture's width is capped at the screen width in pixels minus 20, e.g. 1060 on a
            // screen 1080 pixels wide.
            int width = metrics.widthPixels - 20;

            iv.setMaxWidth(width);

            return view;
        }
    }

    //Contains some common inputs used for SI power variations.
    private static String[] unit_j = {"mJ", "J", "kJ"};
    private static String[] unit_w = {"mW", "W", "kW"};
    private static String[] unit_v = {"mV", "V", "kV"};
    private static String[] unit_a = {"mA", "A", "kA"};
    private static String[] unit_ohm = {"m\u03A9", "\u03A9", "k\u03A9"};
    /**
     * Each values entry is how many of that unit make one base unit, paired by position with the
     * unit names: with value_std, mW is 1000, W is 1 and kW is 0.001. Input.getValue divides by it
     * and Input.setText multiplies, so 500 typed with mW selected is read as 0.5 W.
     */
    private static double[] value_std = {1000.0d, 1.0d, 0.001d};

    //Contains some common inputs used for SI power variations.
    private static String[] unit_hz = {"Hz", "kHz", "MHz"};
    /**
     * The base is Hz: 14 typed with MHz selected reads as 14 / 0.000001 = 14,000,000 Hz.
     */
    private static double[] value_hz = {1.0d, 0.001d, 0.000001d};

    //Contains some common inputs used for SI power variations.
    private static String[] unit_h = {"\u03BCH", "mH", "H", "kH"};
    private static String[] unit_c = {"\u03BCC", "mC", "C", "kC"};
    private static String[] unit_f = {"\u03BCF", "mF", "F", "kF"};

    /**
     * Shared by the four-entry groups: factor 1E6 for the first entry, 1E3 for the milli entry, 1
     * for the base and 0.001 for the kilo entry.
     */
    private static double[] value_std2 = {1E6d,1E3d,1.0d,0.001};

    //Some extra common inputs
    private static String[] unit_ms = {"m/s", "km/h", "ft/s", "mph"};
    /**
     * The base is m/s, so 10 m/s shows as 36 km/h.
     */
    private static double[] value_ms = {1.0d, 3.6d, 3.28084d, 2.236936d};

    private static String[] unit_s = {"ms", "s", "h"};
    /**
     * The base is seconds; the h entry uses 0.000277777, close to 1/3600.
     */
    private static double[] value_s = {1E3d, 1.0d, 0.000277777d};

    private static String[] unit_m = {"mm","cm","dm","m","km","mi","ft","inch"};
    /**
     * The base is m, so 2 km reads as 2 / 0.001 = 2000 m.
     */
    private static double[] value_m = {1E3d,100,10,1,0.001d,0.000621371192d,3.2808399d,39.3700787d};

    private static String[] unit_m2 = {"mm\u00B2","cm\u00B2","dm\u00B2","ft\u00B2","m\u00B2"};
    /**
     * In this group the base, with factor 1, is the last entry.
     */
    private static double[] value_m2 = {1E6d,10000,100,10.7639104,1};

    private static String[] unit_ohmm = {"\u03A9\u00B7m","\u03A9\u00B7cm","\u03A9\u00B7ft","k\u03A9\u00B7m"};
    private static double[] value_ohmm = {1,100,3.2808399,0.001};

    private static String[] unit_ah = {"As","mAh","Ah","kAh","MAh"};
    /**
     * The base is As; 1 mAh equals 3.6 As, which is why mAh carries about 1/3.6.
     */
    private static double[] value_ah = {1,0.27777777,0.0002777777,2.77777778E-7,2.77777778E-10};

    private static String[] unit_vus = {"V/\u03BCs"};

    private static String[] unit_db = {"dB"};
    private static String[] unit_109om = {"10\u207B\u2079 \u03A9\u00B7m"};
    private static String[] unit_per = {"%"};
    private static String[] unit_deg = {"\u00B0"};

    private static String[] unit_dbi = {"dBi"};
    private static String[] unit_dbw = {"dBW"};

    /**
     * Groups with a single unit use value_one, so no scaling applies to them.
     */
    private static double[] value_one = {1};

    private static String[] unit_fm = {"\u03BCF/m","mF/m","F/m"};
    private static String[] unit_hm = {"\u03BCH/m","mH/m","H/m"};
    /**
     * The base is the last entry of each group that uses these factors.
     */
    private static double[] value_fhm = {1E6d,1E3d,1.0d};

    /**
     * units and values are parallel: the group at position k in units is scaled by values[k], e.g.
     * unit_w at position 1 uses value_std, so a new group has to go at the same position in both.
     */
    static String[][] units =
            {unit_j, unit_w, unit_v, unit_a, unit_hz, unit_ohm, unit_h, unit_c,
                    unit_f, unit_ms, unit_s, unit_m, unit_m2, unit_ohmm, unit_db,
                    unit_109om, unit_ah, unit_vus, unit_per, unit_deg, unit_fm, unit_hm, unit_dbi, unit_dbw};

    /**
     * getUnitValues finds a unit's group position in units and returns the factors at that same
     * position here.
     */
    static double[][] values =
            {value_std, value_std, value_std, value_std, value_hz, value_std, value_std2, value_std2,
                    value_std2, value_ms, value_s, value_m, value_m2, value_ohmm, value_one, value_one,
            value_ah, value_one, value_one, value_one, value_fhm, value_fhm, value_one, value_one};

    //Powers for displaying data (not calculating)
    private static String[] powers =
            new String[]{"\u2070", "\u00B9", "\u00B2", "\u00B3", "\u2074", "\u2075", "\u2076", "\u2077", "\u2078", "\u2079", "\u207B"};

    //Get the string of a certain number in powers.
    private static String getPower(char c)
    {
        // Index 10 holds the exponent minus sign; a digit d maps to entry d, and any other
        // character fails to parse and adds nothing.
        if (c == '-')
            return powers[10];
        else
            try
            {
                return powers[Integer.parseInt("" + c)];
            }
            catch (Exception e)
            {
                return "";
            }
    }

    //Get a full string of powers.
    private static String getPowers(String ni)
    {
        // Maps each character through getPower, e.g. "-12" gives the minus glyph followed by the
        // glyphs for 1 and 2.
        StringBuilder result = new StringBuilder("");
        for (int i = 0; i < ni.length(); i++)
        {
            result.append(getPower(ni.charAt(i)));
        }
        return result.toString();
    }

    //Long number to string.
    static String dts(double n)
    {
        // Up to four decimals with trailing zeros dropped: 3.14159 prints as "3.1416" and 2.5 as
        // "2.5".
        @SuppressWarnings("SpellCheckingInspection")
        DecimalFormat df = new DecimalFormat("0.####");
        try
        {
            if (n >= 0)
            {
                // Values from 1E7 up go to scientific form: 12345678 is divided down to 1.2345678
                // with p = 7 and prints as "1.2346x10" followed by the exponent glyph for 7.
                if (n >= 1E7)
                {
                    int p = 0;
                    // The p < 100 bound ends the loop for an infinite n, which stays at or above
                    // 10 however often it is divided.
                    while (n >= 10 && p < 100)
                    {
                        n /= 10d;
                        p++;
                    }
                    return df.format(n) + "x10" + getPowers(Integer.toString(p));
                }
                else if (n > 0 && n < 0.0005)
                {
                    // Positive values under 0.0005 would print as 0 with four decimals, so they
                    // are scaled up: 0.00025 takes four steps to 2.5 and prints as 2.5 times ten
                    // to the -4.
                    int p = 0;
                    while (n < 1 && p < 100)
                    {
                        n *= 10d;
                        p++;
                    }
                    return df.format(n) + "x10" + getPowers("-" + Integer.toString(p));
                }
                else if (n - Math.floor(n) < 0.0001)
                {
                    // Within 0.0001 above a whole number the fraction is dropped: 3.00005 prints
                    // as "3", and zero also lands here and prints as "0".
                    df = new DecimalFormat("0");
                }
            }
            else
            {
                // Negative values mirror the positive cases, with n staying negative while it is
                // scaled.
                if (n <= -1E7)
                {
                    int p = 0;
                    while (n <= -10 && p < 100)
                    {
                        n /= 10d;
                        p++;
                    }
                    return df.format(n) + "x10" + getPowers(Integer.toString(p));
                }
                else if (n > -0.0005)
                {
                    // Reached only for n below 0 and above -0.0005, since zero took the first
                    // branch; -0.00025 prints as -2.5 times ten to the -4.
                    int p = 0;
                    while (n > -1 && p < 100)
                    {
                        n *= 10d;
                        p++;
                    }
                    return df.format(n) + "x10" + getPowers("-" + Integer.toString(p));
                }
                else if (n - Math.ceil(n) > -0.0001)
                {
                    // Within 0.0001 below a whole number: -3.00005 minus its ceiling -3 is
                    // -0.00005, so it prints as "-3".
                    df = new DecimalFormat("0");
                }
            }
            return df.format(n);
        }
        catch (Exception e)
        {
            return df.format(n);
        }
    }

    //Inserts an error text for a given EditText.
    //The tag "ese" marks an update in progress, "constant" marks a fixed value.
    static void setErrorText(EditText editText, TextWatcher textWatcher)
    {
        if (!"ese".equals(editText.getTag()) && !"constant".equals(editText.getTag())) {
            // The watcher is detached while the error text is written so the write does not
            // trigger another calculate; afterwards the tag is set to null whatever it held
            // before.
            editText.setTag("ese");
            editText.removeTextChangedListener(textWatcher);
            editText.setText(R.string.error);
            editText.addTextChangedListener(textWatcher);
            editText.setTag(null);
        }
    }

    //Inserts an error text for a given TextView.
    static void setErrorText(TextView textView)
    {
        // Output text views carry no watcher, so the error text is written directly.
        textView.setText(R.string.error);
    }

    //Sets text to an EditText without impacting the previous listeners.
    static void setText(EditText editText, String text, TextWatcher textWatcher)
    {
        // A "valueSelector" field refuses only the empty string, so clearing on focus keeps a
        // chosen value while computed results still replace it.
        if (!"ese".equals(editText.getTag()) && !"constant".equals(editText.getTag()) &&
                (!"valueSelector".equals(editText.getTag()) || !text.equals(""))) {
            // Same detach, write and reattach sequence as setErrorText; "ese" marks the write in
            // progress, and resetting the tag to null also drops a "valueSelector" tag.
            editText.setTag("ese");
            editText.removeTextChangedListener(textWatcher);
            editText.setText(text);
            editText.addTextChangedListener(textWatcher);
            editText.setTag(null);
        }
    }

    //Get the index of an unit. -1 if the unit is unknown.
    static int getUnitIndex(String unit)
    {
        // Returns the position inside the first group that contains the unit, not the group's own
        // position: "kW" gives 2 and "Hz" gives 0.
        for (String[] strings : units)
        {
            for (int a = 0; a < strings.length; a++)
            {
                if (unit.equals(strings[a]))
                {
                    return a;
                }
            }
        }
        return -1;
    }

    //Get the unit at the index within the group of the given unit. "" if there is none.
    static String unitAtIndex(String unit, int index)
    {
        // The unit picks the group and index picks an entry in it. unitAtIndex("W", 2) is "kW",
        // while unitAtIndex("W", 3) and any unit found in no group give "". The SUM and HMM
        // stepping uses that "" to stop at either end of a group.
        if (index < 0)
            return "";
        for (String[] strings : units)
            for (String string : strings)
            {
                if (unit.equals(string))
                {
                    if (index >= strings.length)
                        return "";
                    else
                        return strings[index];
                }
            }
        return "";
    }

    //Convert an array of Strings to an array of doubles.
    static double[] StringToDouble(String[] a)
    {
        //Create a new array of doubles (for results)
        double results[] = new double[a.length];

        //Loop through each String in this array.
        for (int i = 0; i < a.length; i++)
        {
            try
            {
                //If the String is empty, use MAX_VALUE.
                if (a[i].equals(""))
                {
                    results[i] = Double.MAX_VALUE;
                }
                //If the String is not empty and a number, convert it to a Double.
                else
                {
                    // Text that is not a number becomes 0.0, unlike empty text, which gets the
                    // Double.MAX_VALUE marker.
                    if (isNumber(a[i]))
                        results[i] = Double.parseDouble(a[i]);
                    else
                        results[i] = 0.0d;
                }
            }
            //If an error occurs, return null.
            catch (Exception mE)
            {
                return null;
            }
        }

        //Return the results.
        return results;
    }

    /**
     * Resolves each string resource id to its text, keeping the order, so position i of the result
     * labels position i of the paired values.
     */
    static String[] reftostring(int[] ref, Context context)
    {
        String[] result = new String[ref.length];
        for (int i = 0; i < ref.length; i++)
            result[i] = context.getString(ref[i]);
        return result;
    }

    //Returns true if the input is a number.
    static boolean isNumber(String input)
    {
        // Accepts anything Double.parseDouble accepts apart from NaN, including "Infinity" and
        // "1e3"; empty text throws and gives false.
        try
        {
            //NaN fails this comparison.
            return Math.abs(Double.parseDouble(input)) + 1.0d > 0.0d;
        }
        catch (Exception mE)
        {
            return false;
        }
    }

    /**
     * Logs a "view_item" analytics event through the analytics object held by Main, with item as
     * the item name and "screen" as the item category.
     */
    static void logFirebaseEvent(String item, String category)
    {
        Bundle bundle = new Bundle();
        bundle.putString("item_category", "screen");
        bundle.putString("item_name", item);
        Main.mFirebaseAnalytics.logEvent("view_item", bundle);
    }

    /**
     * Base solver that each Input calls back into; the empty defaults mean a field whose parent is
     * a plain InputHandler triggers nothing.
     */
    static class InputHandler
    {
        void calculate()
        {

        }

        void focusChanged(boolean hasFocus)
        {

        }
    }

    /**
     * Wraps one input row: it listens to the row's EditText for edits and focus and to its unit
     * spinner, converts between the shown unit and the group's base unit, and forwards every event
     * to its parent handler.
     */
    static class Input implements AdapterView.OnItemSelectedListener, TextWatcher, View.OnFocusChangeListener
    {
        //Contains the full EditText, TextViewTag (unit) and Spinner.
        View view;
        
        //Is in view, contains EditText.
        EditText editText;

        //Is in view, contains Spinner.
        Spinner spinner;

        //Is in view, contains TextViewTag (unit).
        String unit;

        //Unit divider.
        double unitDivider = 1.0d;

        /**
         * Position of the selected unit within this row's group; it starts at the position of the
         * row's tag.
         */
        int selectedN = 0;

        /**
         * Has to be set before the first edit, focus change or unit selection, since each of them
         * calls into it; every handler constructor sets it through setInputHandler.
         */
        InputHandler parent;

        Input(View viewNew, boolean isConstant)
        {
            view = viewNew;
            editText = view.findViewById(R.id.mInput);
            spinner = view.findViewById(R.id.mSpinner);
            editText.addTextChangedListener(this);
            editText.setOnFocusChangeListener(this);
            // The row's tag, set by add, names the starting unit and so decides which group the
            // spinner lists.
            unit = (String) view.getTag();

            // Constant rows skip the spinner, so their unitDivider stays 1.0 and their value is
            // used as written.
            if (!isConstant)
            {
                ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, getUnitArray());
                stringArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(stringArrayAdapter);
                spinner.setOnItemSelectedListener(this);
                // A unit missing from the group selects entry 0; unitDivider itself changes only
                // in onItemSelected.
                spinner.setSelection(getIndex(unit));
                selectedN = getIndex(unit);
            }
        }

        void setInputHandler(InputHandler inputHandler)
        {
            parent = inputHandler;
        }

        //Get the Value
        double getValue()
        {
            // Returns the value in the group's base unit; text that does not parse, including
            // empty text, gives NaN.
            try
            {
                return Double.parseDouble(editText.getText()
                        .toString()) / unitDivider;
            }
            catch (Exception e)
            {
                return Double.NaN;
            }
        }

        //Get the unit-less string value (if it is a number).
        String getStringValue()
        {
            try
            {
                // A number comes back in base units as Double.toString text, e.g. 500 with mW
                // selected gives "0.5".
                double value = Double.parseDouble(editText.getText()
                        .toString()) / unitDivider;
                return Double.toString(value);
            }
            catch (Exception e)
            {
                // Text that does not parse comes back unchanged, so "" stays "" and letters pass
                // through to calculators that accept them.
                return isNumber(editText.getText()
                        .toString()) ? "" : editText.getText()
                        .toString();
            }
        }

        //If not empty.
        boolean isNotEmpty()
        {
            try
            {
                return editText.getText()
                        .toString()
                        .length() > 0;
            }
            catch (Exception e)
            {
                return true;
            }
        }

        //Get the index of a unit in the unit array of this input.
        int getIndex(String input)
        {
            // An unknown unit gives 0, the first entry, which also becomes the spinner's starting
            // selection.
            String[] units = getUnitArray();
            for (int i = 0; i < units.length; i++)
            {
                if (input.equals(units[i]))
                    return i;
            }
            return 0;
        }

        //Set normal text.
        void setText(String text)
        {
            // Goes through mTools.setText so this Input's own watcher is detached during the
            // write.
            mTools.setText(editText, text, this);
        }

        //Set text from a Double.
        void setText(double value)
        {
            setText(value, false);
        }

        /**
         * Converts the base value to the shown unit before formatting: 0.5 with mW selected prints
         * as 500. With noScientificNotation the value is rounded to a whole number in US format,
         * e.g. 12345678.6 prints as 12345679.
         */
        void setText(double value, boolean noScientificNotation)
        {
            if (noScientificNotation)
                mTools.setText(editText, String.format(Locale.US, "%.0f",
                        value * unitDivider), this);
            else
                mTools.setText(editText, dts(value * unitDivider), this);
        }

        void setErrorText()
        {
            mTools.setErrorText(editText, this);
        }

        /**
         * Returns the first group containing this row's unit, or an empty array when no group has
         * it.
         */
        String[] getUnitArray()
        {
            for (String[] units : units)
            {
                for (String aUnit : units)
                {
                    if (unit.equals(aUnit))
                    {
                        return units;
                    }
                }
            }
            return new String[0];
        }

        /**
         * Returns the factors paired with the unit's group; an unknown unit gets ten factors of 1.
         */
        double[] getUnitValues()
        {
            for (int i = 0; i < units.length; i++)
            {
                for (int i1 = 0; i1 < units[i].length; i1++)
                {
                    if (unit.equals(units[i][i1]))
                    {
                        return values[i];
                    }
                }
            }
            return new double[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
        {
            selectedN = i;
            try
            {
                // i is the spinner position, and the factor at the same position becomes the
                // divider; a position past the array falls back to 1.0.
                unitDivider = getUnitValues()[i];
            }
            catch (Exception e)
            {
                unitDivider = 1.0;
            }
            // A unit change recomputes at once, so results follow the new unit.
            parent.calculate();
        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            // Every user edit triggers a full calculate; writes made by the code avoid this by
            // detaching the watcher first.
            parent.calculate();
        }

        @Override
        public void onFocusChange(View v, boolean b)
        {
            // Focus changes drive each handler's target reset and form clearing.
            parent.focusChanged(b);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView)
        {

        }
        
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }
    }

    /**
     * Solves a = b * c over the three fields e1, e2 and e3 holding a, b and c, filling in
     * whichever field the user left out.
     */
    static class Input3Handler extends InputHandler
    {
        /**
         * Field chosen as output: -1 means none yet, and 1 to 3 name the branch that last wrote a
         * result.
         */
        int tar = -1;
        /**
         * Set once a result is written; the next focus gain then clears the form.
         */
        boolean cal = false;
        Input e1;
        Input e2;
        Input e3;

        Input3Handler(Input em1, Input em2, Input em3)
        {
            e1 = em1;
            e2 = em2;
            e3 = em3;
            e1.setInputHandler(this);
            e2.setInputHandler(this);
            e3.setInputHandler(this);
        }

        @Override
        void calculate()
        {
            // A field that does not parse yields NaN here; the branch choice uses isNotEmpty
            // instead, so a filled field holding letters still counts as present.
            double a = e1.getValue();
            double b = e2.getValue();
            double c = e3.getValue();
            boolean ha = e1.isNotEmpty();
            boolean hb = e2.isNotEmpty();
            boolean hc = e3.isNotEmpty();
            // Branches are tried in order, and once one runs, tar locks it: with a = 12 and b = 4
            // the first branch sets c to 3, and further typing in b keeps recomputing c even
            // though c is now filled.
            if (ha && hb && (tar == -1 || tar == 1))
            {
                tar = 1;
                double result = a / b;
                try
                {
                    // Input.setText detaches the watcher, so filling e3 does not call calculate
                    // again.
                    e3.setText(result);
                }
                catch (Exception mE)
                {
                    e3.setErrorText();
                }
                cal = true;
            }
            else if (ha && hc && (tar == -1 || tar == 2))
            {
                // With a = 12 and c = 3, b becomes 4; a zero divisor gives Infinity or NaN rather
                // than an exception.
                tar = 2;
                double result = a / c;
                try
                {
                    e2.setText(result);
                }
                catch (Exception mE)
                {
                    e2.setErrorText();
                }
                cal = true;
            }
            else if (hc && hb && (tar == -1 || tar == 3))
            {
                // With b = 4 and c = 3, a becomes 12.
                tar = 3;
                double result = c * b;
                try
                {
                    e1.setText(result);
                }
                catch (Exception mE)
                {
                    e1.setErrorText();
                }
                cal = true;
            }
        }

        @Override
        void focusChanged(boolean hasFocus)
        {
            // Losing focus frees the target so the next calculation may pick any branch.
            if (!hasFocus)
            {
                tar = -1;
            }
            else if (cal)
            {
                // Gaining focus after a result clears all three fields so a new problem starts
                // empty; constant fields and value-selector fields keep their text because setText
                // refuses to clear them.
                cal = false;
                tar = -1;
                e1.setText("");
                e2.setText("");
                e3.setText("");
            }
        }
    }

    /**
     * Solves a = b + c * d over the four fields e1 to e4 holding a to d; each branch needs the
     * other three fields filled.
     */
    static class Input4TopMinusHandler extends InputHandler
    {
        /**
         * Same output lock as in Input3Handler, with targets 1 to 4 naming the branches.
         */
        int tar = -1;
        boolean cal = false;
        Input e1;
        Input e2;
        Input e3;
        Input e4;

        Input4TopMinusHandler(Input em1, Input em2, Input em3, Input em4)
        {
            e1 = em1;
            e2 = em2;
            e3 = em3;
            e4 = em4;
            e1.setInputHandler(this);
            e2.setInputHandler(this);
            e3.setInputHandler(this);
            e4.setInputHandler(this);
        }

        @Override
        void calculate()
        {
            double a = e1.getValue();
            double b = e2.getValue();
            double c = e3.getValue();
            double d = e4.getValue();
            boolean ha = e1.isNotEmpty();
            boolean hb = e2.isNotEmpty();
            boolean hc = e3.isNotEmpty();
            boolean hd = e4.isNotEmpty();
            if (ha && hb && hd && (tar == -1 || tar == 1))
            {
                tar = 1;
                // With a = 10, b = 4 and d = 2, c = (10 - 4) / 2 = 3.
                double result = (a - b) / d;
                try
                {
                    e3.setText(result);
                }
                catch (Exception mE)
                {
                    e3.setErrorText();
                }
                cal = true;
            }
            else if (ha && hc && hd && (tar == -1 || tar == 2))
            {
                tar = 2;
                // With a = 10, c = 3 and d = 2, b = 10 - 6 = 4.
                double result = (a - c * d);
                try
                {
                    e2.setText(result);
                }
                catch (Exception mE)
                {
                    e2.setErrorText();
                }
                cal = true;
            }
            else if (hc && hb && hd && (tar == -1 || tar == 3))
            {
                tar = 3;
                // With b = 4, c = 3 and d = 2, a = 4 + 6 = 10.
                double result = (b + c * d);
                try
                {
                    e1.setText(result);
                }
                catch (Exception mE)
                {
                    e1.setErrorText();
                }
                cal = true;
            }
            else if (hc && hb && ha && (tar == -1 || tar == 4))
            {
                tar = 4;
                // With a = 10, b = 4 and c = 3, d = 6 / 3 = 2.
                double result = (a - b) / (c);
                try
                {
                    e4.setText(result);
                }
                catch (Exception mE)
                {
                    e4.setErrorText();
                }
                cal = true;
            }
        }

        @Override
        public void focusChanged(boolean hasFocus)
        {
            // Same reset and clearing as the three-field handlers, over four fields.
            if (!hasFocus)
            {
                tar = -1;
            }
            else if (cal)
            {
                cal = false;
                tar = -1;
                e1.setText("");
                e2.setText("");
                e3.setText("");
                e4.setText("");
            }
        }
    }

    /**
     * Solves a = 20 * log10(b / c) over e1 to e3, so a is the ratio of b to c in decibels.
     */
    static class Input20LDHandler extends InputHandler
    {
        int tar = -1;
        boolean cal = false;
        Input e1;
        Input e2;
        Input e3;

        Input20LDHandler(Input em1, Input em2, Input em3)
        {
            e1 = em1;
            e2 = em2;
            e3 = em3;
            e1.setInputHandler(this);
            e2.setInputHandler(this);
            e3.setInputHandler(this);
        }

        @Override
        void calculate()
        {
            double a = e1.getValue();
            double b = e2.getValue();
            double c = e3.getValue();
            boolean ha = e1.isNotEmpty();
            boolean hb = e2.isNotEmpty();
            boolean hc = e3.isNotEmpty();
            if (ha && hb && (tar == -1 || tar == 1))
            {
                tar = 1;
                // With a = 20 and b = 10, c = 10 / 10^(20/20) = 1.
                double result = b / Math.pow(10, a / 20d);
                try
                {
                    e3.setText(result);
                }
                catch (Exception mE)
                {
                    e3.setErrorText();
                }
                cal = true;
            }
            else if (ha && hc && (tar == -1 || tar == 2))
            {
                tar = 2;
                // With a = 20 and c = 1, b = 1 * 10 = 10.
                double result = c * Math.pow(10, a / 20d);
                try
                {
                    e2.setText(result);
                }
                catch (Exception mE)
                {
                    e2.setErrorText();
                }
                cal = true;
            }
            else if (hc && hb && (tar == -1 || tar == 3))
            {
                tar = 3;
                // With b = 10 and c = 1, a = 20; a ratio of zero or below gives negative infinity
                // or NaN from log10.
                double result = 20d * Math.log10(b / c);
                try
                {
                    e1.setText(result);
                }
                catch (Exception mE)
                {
                    e1.setErrorText();
                }
                cal = true;
            }
        }

        @Override
        void focusChanged(boolean hasFocus)
        {
            if (!hasFocus)
            {
                tar = -1;
            }
            else if (cal)
            {
                cal = false;
                tar = -1;
                e1.setText("");
                e2.setText("");
                e3.setText("");
            }
        }
    }

    /**
     * Solves c = b * (1 - a) over e1 to e3.
     */
    static class Input2DSPHandler extends InputHandler
    {
        int tar = -1;
        boolean cal = false;
        Input e1;
        Input e2;
        Input e3;

        Input2DSPHandler(Input em1, Input em2, Input em3)
        {
            e1 = em1;
            e2 = em2;
            e3 = em3;
            e1.setInputHandler(this);
            e2.setInputHandler(this);
            e3.setInputHandler(this);
        }

        @Override
        void calculate()
        {
            double a = e1.getValue();
            double b = e2.getValue();
            double c = e3.getValue();
            boolean ha = e1.isNotEmpty();
            boolean hb = e2.isNotEmpty();
            boolean hc = e3.isNotEmpty();
            if (ha && hb && (tar == -1 || tar == 1))
            {
                tar = 1;
                // With a = 0.25 and b = 8, c = -(2 - 8) = 6.
                double result = -((a * b) - b);
                try
                {
                    e3.setText(result);
                }
                catch (Exception mE)
                {
                    e3.setErrorText();
                }
                cal = true;
            }
            else if (ha && hc && (tar == -1 || tar == 2))
            {
                tar = 2;
                // With a = 0.25 and c = 6, b = -6 / -0.75 = 8; a = 1 makes the divisor zero.
                double result = (-c) / (a - 1);
                try
                {
                    e2.setText(result);
                }
                catch (Exception mE)
                {
                    e2.setErrorText();
                }
                cal = true;
            }
            else if (hc && hb && (tar == -1 || tar == 3))
            {
                tar = 3;
                // With b = 8 and c = 6, a = 2 / 8 = 0.25.
                double result = (b - c) / b;
                try
                {
                    e1.setText(result);
                }
                catch (Exception mE)
                {
                    e1.setErrorText();
                }
                cal = true;
            }
        }

        @Override
        void focusChanged(boolean hasFocus)
        {
            if (!hasFocus)
            {
                tar = -1;
            }
            else if (cal)
            {
                cal = false;
                tar = -1;
                e1.setText("");
                e2.setText("");
                e3.setText("");
            }
        }
    }

    /**
     * Solves a = b * c * d * e^4 over e1 to e5; each branch needs the other four fields filled.
     */
    static class Input5L5PHandler extends InputHandler
    {
        int tar = -1;
        boolean cal = false;
        Input e1;
        Input e2;
        Input e3;
        Input e4;
        Input e5;

        Input5L5PHandler(Input em1, Input em2, Input em3, Input em4, Input em5)
        {
            e1 = em1;
            e2 = em2;
            e3 = em3;
            e4 = em4;
            e5 = em5;
            e1.setInputHandler(this);
            e2.setInputHandler(this);
            e3.setInputHandler(this);
            e4.setInputHandler(this);
            e5.setInputHandler(this);
        }

        @Override
        void calculate()
        {
            double a = e1.getValue();
            double b = e2.getValue();
            double c = e3.getValue();
            double d = e4.getValue();
            double e = e5.getValue();
            boolean ha = e1.isNotEmpty();
            boolean hb = e2.isNotEmpty();
            boolean hc = e3.isNotEmpty();
            boolean hd = e4.isNotEmpty();
            boolean he = e5.isNotEmpty();
            if (ha && hb && hd && he && (tar == -1 || tar == 1))
            {
                tar = 1;
                // With a = 96, b = 2, d = 1 and e = 2, c = 96 / (2 * 1 * 16) = 3.
                double result = a / (b * d * Math.pow(e, 4));
                try
                {
                    e3.setText(result);
                }
                catch (Exception mE)
                {
                    e3.setErrorText();
                }
                cal = true;
            }
            else if (ha && hc && hd && he && (tar == -1 || tar == 2))
            {
                tar = 2;
                double result = a / (c * d * Math.pow(e, 4));
                try
                {
                    e2.setText(result);
                }
                catch (Exception mE)
                {
                    e2.setErrorText();
                }
                cal = true;
            }
            else if (hc && hb && hd && he && (tar == -1 || tar == 3))
            {
                tar = 3;
                // With b = 2, c = 3, d = 1 and e = 2, a = 2 * 3 * 1 * 16 = 96.
                double result = c * b * d * Math.pow(e, 4);
                try
                {
                    e1.setText(result);
                }
                catch (Exception mE)
                {
                    e1.setErrorText();
                }
                cal = true;
            }
            else if (hc && hb && he && ha && (tar == -1 || tar == 4))
            {
                tar = 4;
                double result = a / (b * c * Math.pow(e, 4));
                try
                {
                    e4.setText(result);
                }
                catch (Exception mE)
                {
                    e4.setErrorText();
                }
                cal = true;
            }
            else if (hc && hb && ha && hd && (tar == -1 || tar == 5))
            {
                tar = 5;
                // With a = 96, b = 2, c = 3 and d = 1 the quotient is 16, and e is written as its
                // fourth root, 2; a negative quotient gives NaN.
                double result = a / (b * c * d);
                try
                {
                    e5.setText(Math.pow(result, 1 / 4d));
                }
                catch (Exception mE)
                {
                    e5.setErrorText();
                }
                cal = true;
            }
        }

        @Override
        void focusChanged(boolean hasFocus)
        {
            if (!hasFocus)
            {
                tar = -1;
            }
            else if (cal)
            {
                cal = false;
                tar = -1;
                e1.setText("");
                e2.setText("");
                e3.setText("");
                e4.setText("");
                e5.setText("");
            }
        }
    }

    /**
     * Solves b = c * a^2 over e1 to e3.
     */
    static class Input3SQHandler extends InputHandler
    {
        int tar = -1;
        boolean cal = false;
        Input e1;
        Input e2;
        Input e3;

        Input3SQHandler(Input em1, Input em2, Input em3)
        {
            e1 = em1;
            e2 = em2;
            e3 = em3;
            e1.setInputHandler(this);
            e2.setInputHandler(this);
            e3.setInputHandler(this);
        }

        @Override
        void calculate()
        {
            double a = e1.getValue();
            double b = e2.getValue();
            double c = e3.getValue();
            boolean ha = e1.isNotEmpty();
            boolean hb = e2.isNotEmpty();
            boolean hc = e3.isNotEmpty();
            if (ha && hb && (tar == -1 || tar == 1))
            {
                tar = 1;
                // With a = 3 and b = 18, c = 18 / 9 = 2.
                double result = b / Math.pow(a, 2d);
                try
                {
                    e3.setText(result);
                }
                catch (Exception mE)
                {
                    e3.setErrorText();
                }
                cal = true;
            }
            else if (ha && hc && (tar == -1 || tar == 2))
            {
                tar = 2;
                double result = c * Math.pow(a, 2d);
                try
                {
                    e2.setText(result);
                }
                catch (Exception mE)
                {
                    e2.setErrorText();
                }
                cal = true;
            }
            else if (hc && hb && (tar == -1 || tar == 3))
            {
                tar = 3;
                // With b = 18 and c = 2, a = sqrt(9) = 3; only the positive root is written.
                double result = b / c;
                try
                {
                    e1.setText(Math.sqrt(result));
                }
                catch (Exception mE)
                {
                    e1.setErrorText();
                }
                cal = true;
            }
        }

        @Override
        void focusChanged(boolean hasFocus)
        {
            if (!hasFocus)
            {
                tar = -1;
            }
            else if (cal)
            {
                cal = false;
                tar = -1;
                e1.setText("");
                e2.setText("");
                e3.setText("");
            }
        }
    }

    /**
     * Solves a / b = c / d over e1 to e4.
     */
    static class Input4MDHandler extends InputHandler
    {
        int tar = -1;
        boolean cal = false;
        Input e1;
        Input e2;
        Input e3;
        Input e4;

        Input4MDHandler(Input em1, Input em2, Input em3, Input em4)
        {
            e1 = em1;
            e2 = em2;
            e3 = em3;
            e4 = em4;
            e1.setInputHandler(this);
            e2.setInputHandler(this);
            e3.setInputHandler(this);
            e4.setInputHandler(this);
        }

        @Override
        void calculate()
        {
            double a = e1.getValue();
            double b = e2.getValue();
            double c = e3.getValue();
            double d = e4.getValue();
            boolean ha = e1.isNotEmpty();
            boolean hb = e2.isNotEmpty();
            boolean hc = e3.isNotEmpty();
            boolean hd = e4.isNotEmpty();
            if (ha && hb && hd && (tar == -1 || tar == 1))
            {
                tar = 1;
                // With a = 6, b = 3 and d = 2, c = 2 * 2 = 4.
                double result = d * (a / b);
                try
                {
                    e3.setText(result);
                }
                catch (Exception mE)
                {
                    e3.setErrorText();
                }
                cal = true;
            }
            else if (ha && hc && hd && (tar == -1 || tar == 2))
            {
                tar = 2;
                double result = a / (c / d);
                try
                {
                    e2.setText(result);
                }
                catch (Exception mE)
                {
                    e2.setErrorText();
                }
                cal = true;
            }
            else if (hc && hb && hd && (tar == -1 || tar == 3))
            {
                tar = 3;
                // With b = 3, c = 4 and d = 2, a = 3 * 2 = 6.
                double result = b * (c / d);
                try
                {
                    e1.setText(result);
                }
                catch (Exception mE)
                {
                    e1.setErrorText();
                }
                cal = true;
            }
            else if (hc && hb && ha && (tar == -1 || tar == 4))
            {
                tar = 4;
                // With a = 6, b = 3 and c = 4, d = 4 / 2 = 2.
                double result = c / (a / b);
                try
                {
                    e4.setText(result);
                }
                catch (Exception mE)
                {
                    e4.setErrorText();
                }
                cal = true;
            }
        }

        @Override
        void focusChanged(boolean hasFocus)
        {
            if (!hasFocus)
            {
                tar = -1;
            }
            else if (cal)
            {
                cal = false;
                tar = -1;
                e1.setText("");
                e2.setText("");
                e3.setText("");
                e4.setText("");
            }
        }
    }

    /**
     * Solves a = b * c * d over e1 to e4.
     */
    static class Input4LHandler extends InputHandler
    {
        int tar = -1;
        boolean cal = false;
        Input e1;
        Input e2;
        Input e3;
        Input e4;

        Input4LHandler(Input em1, Input em2, Input em3, Input em4)
        {
            e1 = em1;
            e2 = em2;
            e3 = em3;
            e4 = em4;
            e1.setInputHandler(this);
            e2.setInputHandler(this);
            e3.setInputHandler(this);
            e4.setInputHandler(this);
        }

        @Override
        void calculate()
        {
            double a = e1.getValue();
            double b = e2.getValue();
            double c = e3.getValue();
            double d = e4.getValue();
            boolean ha = e1.isNotEmpty();
            boolean hb = e2.isNotEmpty();
            boolean hc = e3.isNotEmpty();
            boolean hd = e4.isNotEmpty();
            if (ha && hb && hd && (tar == -1 || tar == 1))
            {
                tar = 1;
                // With a = 24, b = 2 and d = 4, c = 24 / 8 = 3.
                double result = a / (b * d);
                try
                {
                    e3.setText(result);
                }
                catch (Exception mE)
                {
                    e3.setErrorText();
                }
                cal = true;
            }
            else if (ha && hc && hd && (tar == -1 || tar == 2))
            {
                tar = 2;
                double result = a / (c * d);
                try
                {
                    e2.setText(result);
                }
                catch (Exception mE)
                {
                    e2.setErrorText();
                }
                cal = true;
            }
            else if (hc && hb && hd && (tar == -1 || tar == 3))
            {
                tar = 3;
                // With b = 2, c = 3 and d = 4, a = 24.
                double result = c * b * d;
                try
                {
                    e1.setText(result);
                }
                catch (Exception mE)
                {
                    e1.setErrorText();
                }
                cal = true;
            }
            else if (hc && hb && ha && (tar == -1 || tar == 4))
            {
                tar = 4;
                // With a = 24, b = 2 and c = 3, d = 24 / 6 = 4.
                double result = a / (c * b);
                try
                {
                    e4.setText(result);
                }
                catch (Exception mE)
                {
                    e4.setErrorText();
                }
                cal = true;
            }
        }

        @Override
        void focusChanged(boolean hasFocus)
        {
            if (!hasFocus)
            {
                tar = -1;
            }
            else if (cal)
            {
                cal = false;
                tar = -1;
                e1.setText("");
                e2.setText("");
                e3.setText("");
                e4.setText("");
            }
        }
    }

    /**
     * Solves c = 2 * pi * b / a^2 over e1 to e3.
     */
    static class Input3SQ2PIHandler extends InputHandler
    {
        int tar = -1;
        boolean cal = false;
        Input e1;
        Input e2;
        Input e3;

        Input3SQ2PIHandler(Input em1, Input em2, Input em3)
        {
            e1 = em1;
            e2 = em2;
            e3 = em3;
            e1.setInputHandler(this);
            e2.setInputHandler(this);
            e3.setInputHandler(this);
        }

        @Override
        void calculate()
        {
            double a = e1.getValue();
            double b = e2.getValue();
            double c = e3.getValue();
            boolean ha = e1.isNotEmpty();
            boolean hb = e2.isNotEmpty();
            boolean hc = e3.isNotEmpty();
            if (ha && hb && (tar == -1 || tar == 1))
            {
                tar = 1;
                // With a = 1 and b = 1, c = 2 * pi, which dts shows as 6.2832.
                double result = b / Math.pow(a, 2d) * 2d * Math.PI;
                try
                {
                    e3.setText(result);
                }
                catch (Exception mE)
                {
                    e3.setErrorText();
                }
                cal = true;
            }
            else if (ha && hc && (tar == -1 || tar == 2))
            {
                tar = 2;
                // Inverse of the first branch: a = 1 and c = 6.2832 give b close to 1.
                double result = c * Math.pow(a, 2d) * 0.5 / Math.PI;
                try
                {
                    e2.setText(result);
                }
                catch (Exception mE)
                {
                    e2.setErrorText();
                }
                cal = true;
            }
            else if (hc && hb && (tar == -1 || tar == 3))
            {
                tar = 3;
                double result = b / c;
                try
                {
                    // Solves a = sqrt(2 * pi * b / c); b = 1 and c = 2 * pi give a = 1 again.
                    e1.setText(Math.sqrt(result * 2d * Math.PI));
                }
                catch (Exception mE)
                {
                    e1.setErrorText();
                }
                cal = true;
            }
        }

        @Override
        void focusChanged(boolean hasFocus)
        {
            if (!hasFocus)
            {
                tar = -1;
            }
            else if (cal)
            {
                cal = false;
                tar = -1;
                e1.setText("");
                e2.setText("");
                e3.setText("");
            }
        }
    }

    /**
     * Solves a * e^2 = b * c * d over e1 to e5.
     */
    static class Input5BSHandler extends InputHandler
    {
        int tar = -1;
        boolean cal = false;
        Input e1;
        Input e2;
        Input e3;
        Input e4;
        Input e5;

        Input5BSHandler(Input em1, Input em2, Input em3, Input em4, Input em5)
        {
            e1 = em1;
            e2 = em2;
            e3 = em3;
            e4 = em4;
            e5 = em5;
            e1.setInputHandler(this);
            e2.setInputHandler(this);
            e3.setInputHandler(this);
            e4.setInputHandler(this);
            e5.setInputHandler(this);
        }

        @Override
        void calculate()
        {
            double a = e1.getValue();
            double b = e2.getValue();
            double c = e3.getValue();
            double d = e4.getValue();
            double e = e5.getValue();
            boolean ha = e1.isNotEmpty();
            boolean hb = e2.isNotEmpty();
            boolean hc = e3.isNotEmpty();
            boolean hd = e4.isNotEmpty();
            boolean he = e5.isNotEmpty();
            if (ha && hb && hd && he && (tar == -1 || tar == 1))
            {
                tar = 1;
                // With a = 6, b = 2, d = 4 and e = 2, c = 24 / 8 = 3.
                double result = (a * Math.pow(e, 2d)) / (b * d);
                try
                {
                    e3.setText(result);
                }
                catch (Exception mE)
                {
                    e3.setErrorText();
                }
                cal = true;
            }
            else if (ha && hc && he && hd && (tar == -1 || tar == 2))
            {
                tar = 2;
                double result = c * d;
                try
                {
                    // The same relation solved for b: a = 6, c = 3, d = 4 and e = 2 give 6 / (12 /
                    // 4) = 2.
                    e2.setText(a / (result / Math.pow(e, 2d)));
                }
                catch (Exception mE)
                {
                    e2.setErrorText();
                }
                cal = true;
            }
            else if (hc && hb && he && hd && (tar == -1 || tar == 3))
            {
                tar = 3;
                double result = b * c * d;
                try
                {
                    // With b = 2, c = 3, d = 4 and e = 2, a = 24 / 4 = 6.
                    e1.setText(result / Math.pow(e, 2d));
                }
                catch (Exception mE)
                {
                    e1.setErrorText();
                }
                cal = true;
            }
            else if (hc && hb && he && ha && (tar == -1 || tar == 4))
            {
                tar = 4;
                // With a = 6, b = 2, c = 3 and e = 2, d = 24 / 6 = 4.
                double result = (a * Math.pow(e, 2d)) / (b * c);
                try
                {
                    e4.setText(result);
                }
                catch (Exception mE)
                {
                    e4.setErrorText();
                }
                cal = true;
            }
            else if (hc && hb && ha && hd && (tar == -1 || tar == 5))
            {
                tar = 5;
                double result = (b * c * d) / a;
                try
                {
                    // With a = 6, b = 2, c = 3 and d = 4 the quotient is 4, so e = 2.
                    e5.setText(Math.sqrt(result));
                }
                catch (Exception mE)
                {
                    e5.setErrorText();
                }
                cal = true;
            }
        }

        @Override
        void focusChanged(boolean hasFocus)
        {
            if (!hasFocus)
            {
                tar = -1;
            }
            else if (cal)
            {
                cal = false;
                tar = -1;
                e1.setText("");
                e2.setText("");
                e3.setText("");
                e4.setText("");
                e5.setText("");
            }
        }
    }

    /**
     * Solves a / b = -(c / d) over e1 to e4; each branch is the matching Input4MDHandler branch
     * with its sign flipped.
     */
    static class Input4MPDHandler extends InputHandler
    {
        int tar = -1;
        boolean cal = false;
        Input e1;
        Input e2;
        Input e3;
        Input e4;

        Input4MPDHandler(Input em1, Input em2, Input em3, Input em4)
        {
            e1 = em1;
            e2 = em2;
            e3 = em3;
            e4 = em4;
            e1.setInputHandler(this);
            e2.setInputHandler(this);
            e3.setInputHandler(this);
            e4.setInputHandler(this);
        }

        @Override
        void calculate()
        {
            double a = e1.getValue();
            double b = e2.getValue();
            double c = e3.getValue();
            double d = e4.getValue();
            boolean ha = e1.isNotEmpty();
            boolean hb = e2.isNotEmpty();
            boolean hc = e3.isNotEmpty();
            boolean hd = e4.isNotEmpty();
            if (ha && hb && hd && (tar == -1 || tar == 1))
            {
                tar = 1;
                // With a = 6, b = 3 and d = 2, c = -4.
                double result = -(d * (a / b));
                try
                {
                    e3.setText(result);
                }
                catch (Exception mE)
                {
                    e3.setErrorText();
                }
                cal = true;
            }
            else if (ha && hc && hd && (tar == -1 || tar == 2))
            {
                tar = 2;
                double result = -(a / (c / d));
                try
                {
                    e2.setText(result);
                }
                catch (Exception mE)
                {
                    e2.setErrorText();
                }
                cal = true;
            }
            else if (hc && hb && hd && (tar == -1 || tar == 3))
            {
                tar = 3;
                double result = -(b * (c / d));
                try
                {
                    e1.setText(result);
                }
                catch (Exception mE)
                {
                    e1.setErrorText();
                }
                cal = true;
            }
            else if (hc && hb && ha && (tar == -1 || tar == 4))
            {
                tar = 4;
                // With a = 6, b = 3 and c = -4, d = 4 / 2 = 2.
                double result = -(c / (a / b));
                try
                {
                    e4.setText(result);
                }
                catch (Exception mE)
                {
                    e4.setErrorText();
                }
                cal = true;
            }
        }

        @Override
        public void focusChanged(boolean hasFocus)
        {
            if (!hasFocus)
            {
                tar = -1;
            }
            else if (cal)
            {
                cal = false;
                tar = -1;
                e1.setText("");
                e2.setText("");
                e3.setText("");
                e4.setText("");
            }
        }
    }

    /**
     * Solves a = 0.5 * b * c^2 over e1 to e3.
     */
    static class InputHVSHandler extends InputHandler
    {
        int tar = -1;
        boolean cal = false;
        Input e1;
        Input e2;
        Input e3;

        InputHVSHandler(Input em1, Input em2, Input em3)
        {
            e1 = em1;
            e2 = em2;
            e3 = em3;
            e1.setInputHandler(this);
            e2.setInputHandler(this);
            e3.setInputHandler(this);
        }

        @Override
        void calculate()
        {
            double a = e1.getValue();
            double b = e2.getValue();
            double c = e3.getValue();
            boolean ha = e1.isNotEmpty();
            boolean hb = e2.isNotEmpty();
            boolean hc = e3.isNotEmpty();
            if (ha && hb && (tar == -1 || tar == 1))
            {
                tar = 1;
                // With a = 9 and b = 2 the quotient is 9, so c = 3.
                double result = a / (0.5 * b);
                try
                {
                    e3.setText(Math.sqrt(result));
                }
                catch (Exception mE)
                {
                    e3.setErrorText();
                }
                cal = true;
            }
            else if (ha && hc && (tar == -1 || tar == 2))
            {
                tar = 2;
                // With a = 9 and c = 3, b = 9 / 4.5 = 2.
                double result = a / (0.5 * Math.pow(c, 2d));
                try
                {
                    e2.setText(result);
                }
                catch (Exception mE)
                {
                    e2.setErrorText();
                }
                cal = true;
            }
            else if (hc && hb && (tar == -1 || tar == 3))
            {
                tar = 3;
                double result = b * 0.5;
                try
                {
                    // With b = 2 and c = 3, a = 1 * 9 = 9.
                    e1.setText(result * Math.pow(c, 2d));
                }
                catch (Exception mE)
                {
                    e1.setErrorText();
                }
                cal = true;
            }
        }

        @Override
        public void focusChanged(boolean hasFocus)
        {
            if (!hasFocus)
            {
                tar = -1;
            }
            else if (cal)
            {
                cal = false;
                tar = -1;
                e1.setText("");
                e2.setText("");
                e3.setText("");
            }
        }
    }

    /**
     * Combines every filled input as the reciprocal of the summed reciprocals and shows it on one
     * output line with a unit prefix.
     */
    static class InputHMMHandler extends InputHandler
    {
        TextView result;
        /**
         * Shared list of the rows' Input objects; the number selector empties and refills it when
         * the row count changes.
         */
        ArrayList<Input> et;

        /**
         * Label text placed before the result, set through setpText.
         */
        String pText = "";
        /**
         * Unit name given by the number selector; its position in its group is where prefix
         * stepping starts.
         */
        String unit = "";

        InputHMMHandler(TextView text, ArrayList<Input> editText)
        {
            result = text;
            et = editText;
            for (Input i : et)
            {
                i.setInputHandler(this);
            }
        }

        void setpText(int newText)
        {
            pText = context.getString(newText);
        }

        void setUnit(String u)
        {
            unit = u;
        }

        void setTextView(TextView textView)
        {
            result = textView;
        }

        /**
         * Each added Input gets this handler as parent, so edits in its row call this calculate.
         */
        void addAll(ArrayList<Input> editText)
        {
            for (Input i : editText)
            {
                i.setInputHandler(this);
                et.add(i);
            }
        }

        void clear()
        {
            et.clear();
        }

        @Override
        void calculate()
        {
            double r = 0;
            try
            {
                for (Input e : et)
                {
                    // Empty rows are skipped; a row of 0 adds Infinity, which makes the shown
                    // value 0.
                    if (e.isNotEmpty())
                        r += 1.0d / e.getValue();
                }
                //Step through the unit prefixes to keep the value readable.
                int cunit = getUnitIndex(unit);
                boolean maxUnit = false, minUnit = false;
                // Each step scales r by 1000 and moves cunit one entry along the page unit's
                // group. r is the reciprocal of the shown value, so a large r steps to a smaller
                // unit. Stepping stops at either end of the group. For a unit found in no group,
                // cunit is -1 and nothing is stepped.
                while (r >= 1000.0d && !maxUnit)
                {
                    if (!unitAtIndex(unit, cunit - 1).equals(""))
                    {
                        r /= 1000.0d;
                        cunit--;
                    }
                    else
                        maxUnit = true;
                }
                while (r <= 0.001d && !minUnit)
                {
                    if (!unitAtIndex(unit, cunit + 1).equals(""))
                    {
                        r *= 1000.0d;
                        cunit++;
                    }
                    else
                        minUnit = true;
                }
                // Two rows of 2 with mH selected and page unit H: r = 500 + 500 = 1000, one step
                // gives r = 1 at mH, and the line reads "label: 1mH".
                String u = unitAtIndex(unit, cunit);
                result.setText(pText + ": " + dts(1 / r) + u);
            }
            catch (Exception e)
            {
                setErrorText(result);
            }
        }
    }

    /**
     * Adds every filled input and shows the total on one output line, stepping the unit prefix so
     * the number stays readable.
     */
    static class InputSUMHandler extends InputHandler
    {
        TextView result;
        ArrayList<Input> et;

        String pText = "";
        String unit = "";

        InputSUMHandler(TextView text, ArrayList<Input> editText)
        {
            result = text;
            et = editText;
            for (Input i : et)
            {
                i.setInputHandler(this);
            }
        }

        void setpText(int newText)
        {
            pText = context.getString(newText);
        }

        void setTextView(TextView textView)
        {
            result = textView;
        }

        void setUnit(String u)
        {
            unit = u;
        }

        void addAll(ArrayList<Input> editText)
        {
            for (Input i : editText)
            {
                i.setInputHandler(this);
                et.add(i);
            }
        }

        void clear()
        {
            et.clear();
        }

        @Override
        void calculate()
        {
            double r = 0;
            try
            {
                // Values are in base units, so rows with different selected units add correctly: 1
                // kW and 500 W give 1500.
                for (Input e : et)
                {
                    if (e.isNotEmpty())
                        r += e.getValue();
                }
                //Step through the unit prefixes to keep the value readable.
                int cunit = getUnitIndex(unit);
                boolean maxUnit = false, minUnit = false;
                // The steps run opposite to InputHMMHandler because r here is the shown value
                // itself, so a large sum moves to the next larger unit.
                while (r >= 1000.0d && !maxUnit)
                {
                    if (!unitAtIndex(unit, cunit + 1).equals(""))
                    {
                        r /= 1000.0d;
                        cunit++;
                    }
                    else
                        maxUnit = true;
                }
                while (r <= 0.001d && !minUnit)
                {
                    if (!unitAtIndex(unit, cunit - 1).equals(""))
                    {
                        r *= 1000.0d;
                        cunit--;
                    }
                    else
                        minUnit = true;
                }
                // With page unit W and a total of 2500, cunit starts at 1 and one step gives 2.5
                // at index 2, so the line reads "label: 2.5kW"; at kW, with no larger entry, the
                // number is left unscaled.
                String u = unitAtIndex(unit, cunit);
                result.setText(pText + ": " + dts(r) + u);
            }
            catch (Exception e)
            {
                setErrorText(result);
            }
        }
    }

    /**
     * Drives a set of AdvancedCalculator objects over all input rows of a page; each calculator
     * names the rows it needs and writes the remaining rows.
     */
    static class InputAdvancedHandler extends InputHandler
    {
        /**
         * Index of the calculator that last produced results; it keeps running on later edits
         * until a field loses focus.
         */
        int tar = -1;
        boolean cal = false;
        ArrayList<Input> inputs = new ArrayList<>();
        ArrayList<AdvancedCalculator> calculators = new ArrayList<>();

        InputAdvancedHandler(AdvancedCalculator[] ac, ArrayList<Input> editTextInputs)
        {
            for (Input f : editTextInputs)
            {
                f.setInputHandler(this);
                inputs.add(f);
            }
            for (AdvancedCalculator c : ac)
            {
                c.setParent(this);
                calculators.add(c);
            }
        }

        @Override
        void focusChanged(boolean hasFocus)
        {
            if (!hasFocus)
                tar = -1;
            else if (cal)
            {
                cal = false;
                tar = -1;
                // Clearing works as in the fixed handlers; constant and value-selector rows keep
                // their text.
                for (Input i : inputs)
                    i.setText("");
            }
        }

        @Override
        void calculate()
        {
            // A calculator's position is its target id, and values are reread before each one, so
            // results written by an earlier calculator are visible to later ones.
            int i = 0;
            for (AdvancedCalculator c : calculators)
            {
                c.calculate(getValues(), i);
                i++;
            }
        }

        String[] getValues()
        {
            // Text values in row order, either base-unit numbers or raw text, as getStringValue
            // returns them.
            String[] results = new String[inputs.size()];
            for (int i = 0; i < inputs.size(); i++)
            {
                results[i] = inputs.get(i).getStringValue();
            }
            return results;
        }

        /**
         * Writes values by row position, skipping Double.MAX_VALUE, which marks a row to leave
         * untouched.
         */
        void setText(double[] newValues)
        {
            for (int i = 0; i < newValues.length; i++)
            {
                double newValue = newValues[i];
                if (newValue != Double.MAX_VALUE)
                {
                    inputs.get(i).setText(newValue);
                }
            }
        }
    }

    /**
     * Solves a * d = b * c^2 over e1 to e4.
     */
    static class Input4TSHandler extends InputHandler
    {
        int tar = -1;
        boolean cal = false;
        Input e1;
        Input e2;
        Input e3;
        Input e4;

        Input4TSHandler(Input em1, Input em2, Input em3, Input em4)
        {
            e1 = em1;
            e2 = em2;
            e3 = em3;
            e4 = em4;
            e1.setInputHandler(this);
            e2.setInputHandler(this);
            e3.setInputHandler(this);
            e4.setInputHandler(this);
        }

        @Override
        void calculate()
        {
            double a = e1.getValue();
            double b = e2.getValue();
            double c = e3.getValue();
            double d = e4.getValue();
            boolean ha = e1.isNotEmpty();
            boolean hb = e2.isNotEmpty();
            boolean hc = e3.isNotEmpty();
            boolean hd = e4.isNotEmpty();
            if (ha && hb && hd && (tar == -1 || tar == 1))
            {
                tar = 1;
                // With a = 3, b = 2 and d = 6, c = sqrt(18 / 2) = 3.
                double result = (a * d) / b;
                try
                {
                    e3.setText(Math.sqrt(result));
                }
                catch (Exception mE)
                {
                    e3.setErrorText();
                }
                cal = true;
            }
            else if (ha && hc && hd && (tar == -1 || tar == 2))
            {
                tar = 2;
                double result = a * d;
                try
                {
                    // With a = 3, c = 3 and d = 6, b = 18 / 9 = 2.
                    e2.setText(result / Math.pow(c, 2d));
                }
                catch (Exception mE)
                {
                    e2.setErrorText();
                }
                cal = true;
            }
            else if (hc && hb && hd && (tar == -1 || tar == 3))
            {
                tar = 3;
                try
                {
                    // With b = 2, c = 3 and d = 6, a = 18 / 6 = 3.
                    e1.setText((b * Math.pow(c, 2d)) / d);
                }
                catch (Exception mE)
                {
                    e1.setErrorText();
                }
                cal = true;
            }
            else if (hc && hb && ha && (tar == -1 || tar == 4))
            {
                tar = 4;
                try
                {
                    // With a = 3, b = 2 and c = 3, d = 18 / 3 = 6.
                    e4.setText((b * Math.pow(c, 2d)) / a);
                }
                catch (Exception mE)
                {
                    e4.setErrorText();
                }
                cal = true;
            }
        }

        @Override
        void focusChanged(boolean hasFocus)
        {
            if (!hasFocus)
            {
                tar = -1;
            }
            else if (cal)
            {
                cal = false;
                tar = -1;
                e1.setText("");
                e2.setText("");
                e3.setText("");
                e4.setText("");
            }
        }
    }

    /**
     * One way of solving an advanced page: req lists the row indices it needs, and
     * calculateFunction returns values for the other rows in row order.
     */
    static class AdvancedCalculator
    {
        InputAdvancedHandler parent;

        int[] req;

        /**
         * Called with tempBuffer and roundedInputs already filled for the current run.
         */
        Callable<double[]> calculateFunction;

        /**
         * Text shown in any output whose result entry is Double.MIN_VALUE.
         */
        String stringResult = "";

        /**
         * With acceptLetters, any non-empty text counts as filled, and roundInputs keeps text that
         * is not a number.
         */
        boolean acceptLetters = false;
        /**
         * Makes outputs print as whole numbers without scientific form.
         */
        boolean preventScientificNotation = false;
        /**
         * Row values as doubles while calculateFunction runs: empty rows hold Double.MAX_VALUE and
         * non-numeric rows 0.0.
         */
        double[] tempBuffer;
        /**
         * Each row rounded to a whole-number string, or "" or the raw text when it is not a
         * number.
         */
        String[] roundedInputs;

        AdvancedCalculator(int[] requiredInputs)
        {
            req = requiredInputs;
        }

        void addFunction(Callable<double[]> function)
        {
            calculateFunction = function;
        }

        void setParent(InputAdvancedHandler advancedHandler)
        {
            parent = advancedHandler;
        }

        void calculate(final String[] inputs, int target)
        {
            // Rounded values are prepared even when this calculator does not run.
            roundedInputs = roundInputs(inputs);
            // Runs when the filled rows match req exactly, or when this calculator already owns
            // the target, so later edits keep feeding it.
            if (hasToCalculate(inputs) || parent.tar == target)
            {
                parent.tar = target;
                if (calculateFunction != null)
                {
                    try
                    {
                        // A null buffer skips all writing for this run.
                        tempBuffer = StringToDouble(inputs);
                        if (tempBuffer != null)
                        {
                            // The result array is read by output position: with four rows and req
                            // {0, 2}, result[0] goes to row 1 and result[1] to row 3; an array
                            // shorter than the outputs throws, and every output shows the error
                            // text.
                            double[] result = calculateFunction.call();
                            Input[] outputs = getParentOutputs();
                            for (int i = 0; i < outputs.length; i++)
                            {
                                //Double.MIN_VALUE signals that stringResult should be shown.
                                if (result[i] == Double.MIN_VALUE)
                                    outputs[i].setText(stringResult);
                                else
                                    outputs[i].setText(result[i], preventScientificNotation);
                            }
                        }
                        tempBuffer = null;
                    }
                    catch (Exception e)
                    {
                        Input[] outputs = getParentOutputs();
                        if (outputs == null)
                            return;
                        for (Input output : outputs)
                        {
                            output.setErrorText();
                        }
                    }
                }
                // Marks a result so the next focus gain clears the form; this is set even when no
                // function is attached.
                parent.cal = true;
            }
        }

        Input[] getParentOutputs()
        {
            // Every row not in req is an output, in row order; a req entry that repeats or lies
            // outside the rows leaves the array too short, and the overflow makes this return
            // null.
            int amountOfOuts = parent.inputs.size() - req.length;

            Input[] result = new Input[amountOfOuts];
            int j = 0;
            for (int i = 0; i < parent.inputs.size(); i++)
            {
                boolean isRequired = false;
                for (int r : req)
                {
                    if (i == r)
                        isRequired = true;
                }
                if (!isRequired)
                {
                    try
                    {
                        result[j] = parent.inputs.get(i);
                        j++;
                    }
                    catch (Exception e)
                    {
                        return null;
                    }
                }
            }
            return result;
        }

        //True when exactly the required inputs are filled in.
        boolean hasToCalculate(String[] a)
        {
            // Empty text, and without acceptLetters any text that does not parse, becomes
            // Double.MAX_VALUE, meaning not filled.
            double b[] = new double[a.length];
            for (int i = 0; i < a.length; i++)
            {
                if (a[i].equals(""))
                {
                    b[i] = Double.MAX_VALUE;
                }
                else
                {
                    if (acceptLetters)
                    {
                        b[i] = 0d;
                    }
                    else
                    {
                        try
                        {
                            b[i] = Double.parseDouble(a[i]);
                        }
                        catch (Exception e)
                        {
                            b[i] = Double.MAX_VALUE;
                        }
                    }
                }
            }
            boolean result = true;
            for (int i = 0; i < b.length; i++)
            {
                // Any required row left unfilled or any other row filled makes the result false:
                // with req {0, 1}, rows "2", "3", "" give true while "2", "3", "5" give false.
                if (isReq(i) == (b[i] == Double.MAX_VALUE))
                    result = false;
            }
            return result;
        }

        boolean isReq(int i)
        {
            for (int q : req)
                if (i == q)
                    return true;
            return false;
        }

        String[] roundInputs(String[] a)
        {
            String[] b = new String[a.length];
            for (int i = 0; i < a.length; i++)
            {
                try
                {
                    // A number is rounded to a whole-number string in US format, e.g. "2.6"
                    // becomes "3".
                    b[i] = String.format(Locale.US, "%.0f", Double.parseDouble(a[i]));
                }
                catch (Exception e)
                {
                    // Text that is not a number is kept only when letters are accepted; otherwise
                    // it becomes "".
                    if (acceptLetters)
                        b[i] = a[i];
                    else
                        b[i] = "";
                }
            }
            return b;
        }
    }
}
