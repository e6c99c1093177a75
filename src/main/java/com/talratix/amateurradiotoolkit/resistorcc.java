package com.talratix.amateurradiotoolkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class resistorcc extends Fragment {

    Bitmap resistorImg;
    
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_drawing, container, false);
        LinearLayout linearLayout = rootView.findViewById(R.id.resistorcont);
        linearLayout.addView(new Rectangle(getActivity()));

        // Set title
        if (getActivity() != null) {
            getActivity().setTitle(R.string.title_resistor_color_codes);
        }
        resistorImg = BitmapFactory.decodeResource(getResources(), R.drawable.resistor_background);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        //Log event with analytics
        Bundle bundle = new Bundle();
        bundle.putString("item_category", "screen");
        bundle.putString("item_name", "resistor_color_codes");

        // This runs on every onStart, so each return to this screen logs another view_item.
        Main.mFirebaseAnalytics.logEvent("view_item", bundle);
    }

    private class Rectangle extends View {
        Paint paint = new Paint();
        Rect bounds = new Rect();
        boolean mSizeChanged;
        RectF resistor = new RectF();
        int w = 1;
        int h = 1;
        float rw = 1;
        float rh = 1;
        int bn = 4; // counter for amount of bands active
        RectF resistor2;
        int [][] c = {      // color, name string, digit value, multiplier, index association (o[])
                {R.color.black, R.string.black, 0, 1},
                {R.color.brown, R.string.brown, 1, 10},
                {R.color.red, R.string.red, 2, 100},
                {R.color.orange, R.string.orange, 3, 1000},
                {R.color.yellow, R.string.yellow, 4, 10000},
                {R.color.green, R.string.green, 5, 100000},
                {R.color.blue, R.string.blue, 6, 1000000},
                {R.color.violet, R.string.violet, 7, 99},
                {R.color.gray, R.string.gray, 8, 99},
                {R.color.white, R.string.white, 9, 99}, // a band color, dummy multiplier / Tc (temp coef) band color
                {R.color.gold, R.string.gold, 99, -1}, // special case. -1 = dividing by 10
                {R.color.silver, R.string.silver, 99, -2}, // special case. -2 = dividing by 100
                {R.color.resistor, R.string.none, 99, 99} // special case. no band color
        };
        double [] tol = { // tolerance %, index association (o[])
                99, 1, 2, 99, 99, 0.5, 0.25, 0.1, 99, 99, 5, 10, 20 // 99 for non-existent tolerences
        };
        double [] tcr = { // temperature coefficient, index association (o[])
                99, 100, 50, 15, 25, 99, 10, 5, 99, 99, 99, 99, 99 // 99 for non-existent tcr
        };
        /**
         * Each entry indexes a row of c, tol and tcr. Bands 0-1 are digits. In 4-band mode, 2 is
         * the multiplier, 3 the tolerance, and 4 holds the parked third digit. In 5/6-band mode, 2
         * is the third digit, 3 the multiplier, 4 the tolerance and 5 the TCR. The defaults brown,
         * black, red, gold read as 10 x 100 = 1KΩ at 5%.
         */
        int [] o = {1, 0, 2, 10, 0, 4}; // indexof associations, edit index of c and test, also last value (6th band, tcr)
        String [] s = {"Ω","KΩ","MΩ"};
        public Rectangle(Context context) {
            super(context);
        }

        @Override
        protected void onSizeChanged(int width, int height, int oldw, int oldh) {
            super.onSizeChanged(width, height, oldw, oldh);
            // View size has changed
            mSizeChanged = true;
        }

        @Override
        public void onDraw(Canvas canvas) {

            if (mSizeChanged) {
                canvas.getClipBounds(bounds);
                // calculate the width and height
                w = bounds.right;
                h = bounds.bottom;
                // The body height is w/4, so it follows the width rather than the height. w/10 and
                // h/4 are integer divisions.
                resistor = new RectF(w / 10, h / 4, (w / 10) * 9, (h / 4) + w / 4); // used by default
                // The bitmap rectangle starts at -w/8, so the background image extends past the
                // left edge and is clipped there.
                resistor2 = new RectF(-w / 8, (h / 4) - w / 20, (w / 8) * 9, (h / 4) + w / 3.15f); // used by default
                rw = resistor.right - resistor.left;
                rh = resistor.bottom - resistor.top;
            }
            canvas.drawBitmap(resistorImg, null, resistor2, null);

            // compensate for slight color offset on the bitmap
            rw -= rw / 15f;

            // figure out text size
            paint.setTextSize(w / 35);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setAntiAlias(true);
            for (int x = 0; x < bn; x++) {
                // draw the bands
                paint.setColor(ContextCompat.getColor(this.getContext(), c[o[x]][0]));
                // Band x starts rw/15 in, at x/bn of the body width, and is 1/1.67 (about 60%) of
                // its slot wide. rw/3.33/bn is the band's centre, used for the label and the arrow
                // tips.
                canvas.drawRect(resistor.left + rw / 15f + ((rw * x) / bn), resistor.top, resistor.left + rw / 15f + ((rw * x) / bn) + rw / 1.67f / bn, resistor.bottom, paint);
                // now draw band names
                paint.setColor(Color.BLACK);
                canvas.drawText(getString(c[o[x]][1]), resistor.left + rw / 15f + ((rw * x) / bn) + rw / 3.33f / bn, resistor.bottom + rh / 2, paint);
                // now draw the up arrows, no text, just * magic numbers * to get it the way I like it
                paint.setColor(Color.DKGRAY);
                paint.setStyle(Paint.Style.FILL);
                // get simple triangle times 3
                Point a = new Point((int) (resistor.left + rw / 15f + ((rw * x) / bn)), (int) (resistor.top - rh / 6));
                Point b = new Point((int) (resistor.left + rw / 15f + ((rw * x) / bn) + rw / 3.33f / bn), (int) (resistor.top - rh / 3));
                // This Point named c hides the colour table c for the rest of the loop body, so
                // any table lookup must stay above it.
                Point c = new Point((int) (resistor.left + rw / 15f + ((rw * x) / bn) + rw / 1.67f / bn), (int) (resistor.top - rh / 6));
                Path path = new Path();
                path.setFillType(Path.FillType.EVEN_ODD);
                path.moveTo(a.x, a.y);
                path.lineTo(b.x, b.y);
                path.lineTo(c.x, c.y);
                path.lineTo(a.x, a.y);
                path.close();
                canvas.drawPath(path, paint);
                // now draw the down arrows
                a = new Point((int) (resistor.left + rw / 15f + ((rw * x) / bn)), (int) (resistor.bottom + rh / 6));
                b = new Point((int) (resistor.left + rw / 15f + ((rw * x) / bn) + rw / 3.33f / bn), (int) (resistor.bottom + rh / 3));
                c = new Point((int) (resistor.left + rw / 15f + ((rw * x) / bn) + rw / 1.67f / bn), (int) (resistor.bottom + rh / 6));
                path = new Path();
                path.setFillType(Path.FillType.EVEN_ODD);
                path.moveTo(a.x, a.y);
                path.lineTo(b.x, b.y);
                path.lineTo(c.x, c.y);
                path.lineTo(a.x, a.y);
                path.close();
                canvas.drawPath(path, paint);
            }

            // math and num formatting
            double multi = 0;
            if (bn == 4) {
                // Gold and silver store -1 and -2 as multipliers; these are swapped for 0.1 and
                // 0.01 below.
                multi = c[o[2]][3];
            } else if (bn >= 5) {
                multi = c[o[3]][3];
            }
            if (multi == -1) {
                multi = 0.1;
            }
            if (multi == -2) {
                multi = 0.01;
            }

            double sum = 0;
            if (bn == 4) {
                sum = ((c[o[0]][2] * 10) + c[o[1]][2]) * multi;
            } else if (bn >= 5) {
                sum = ((c[o[0]][2] * 100) + (c[o[1]][2] * 10) + c[o[2]][2]) * multi;
            }
            int delta = 0; // keeps track of scaling
            double sum2 = sum;

            // Digit bands stop at 9 and the multiplier at blue (10^6), so the largest value is 999
            // x 10^6 and delta never passes 2, the last index of s. For example, 4700 becomes 4.7
            // with delta 1 and shows as "4.7KΩ".
            while (sum2 >= 1000) {
                sum2 /= 1000;
                delta++;
            }
            // Products with 0.1 or 0.01 are not exact in binary, so both values are rounded to two
            // decimals before display.
            String resistance = "" + new BigDecimal(sum2).setScale(2, RoundingMode.HALF_EVEN).doubleValue();
            sum = new BigDecimal(sum).setScale(2, RoundingMode.HALF_EVEN).doubleValue(); // round up/down for display of base ohms
            // Double.toString writes whole numbers as "1.0"; trimming that makes 1000 Ω show as
            // "1KΩ".
            resistance = resistance.replaceAll("()\\.0+$|(\\..+?)0+$", ""); // get rid of redundant zeros
            resistance = resistance + s[delta];
            String code = "";
            if (bn == 4) {
                // tol holds doubles, so the percentage prints with a decimal, e.g. "1KΩ  5.0%".
                code = resistance + "  " + tol[o[3]] + "%";
            } else if (bn >= 5) {
                code = resistance + "  " + tol[o[4]] + "%";
            }
            //draw the total
            paint.setTextSize(w / 10);
            canvas.drawText(code, w / 2, h / 10, paint);
            //draw the TCR if they are using 6 bands
            if (bn == 6) {
                paint.setTextSize(w / 17);
                String tcrs = tcr[o[5]] + " ppm/K";
                canvas.drawText("TCR : " + tcrs, w / 2, h / 6, paint);

            }
            // Draw base ohms of a value of 1 KΩ or more
            paint.setTextSize(w / 25);
            paint.setTextAlign(Paint.Align.LEFT);
            // Base ohms appear only when scaling happened, e.g. "4.7KΩ = 4700Ω". "%.0f" drops the
            // decimals kept by the rounding above.
            if (delta != 0) { // if the value is not < 1 KΩ, then display base ohms
                canvas.drawText(resistance + " = " + String.format(Locale.US, "%.0f", sum) + s[0], w / 10, h * 0.8f, paint);
            }

            // Draw the bottom lines for band selection
            if (bn == 4) {
                paint.setColor(Color.GRAY);
            } else {
                paint.setColor(Color.LTGRAY);
            }
            canvas.drawRect(0, h / 1.1f, w / 3, h, paint); // Draw 4
            if (bn == 5) {
                paint.setColor(Color.GRAY);
            } else {
                paint.setColor(Color.LTGRAY);
            }
            // This bar spans to the right edge, and the 6-band bar drawn next covers its right
            // third, so the order of these draws matters.
            canvas.drawRect((w / 3), h / 1.1f, w, h, paint); // Draw 5
            if (bn == 6) {
                paint.setColor(Color.GRAY);
            } else {
                paint.setColor(Color.LTGRAY);
            }
            canvas.drawRect(((w / 3) * 2), h / 1.1f, w, h, paint); // Draw 6
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.BLACK);
            canvas.drawText(getString(R.string.five_bands), w / 2, h / 1.04f, paint);
            canvas.drawText(getString(R.string.four_bands), w / 6, h / 1.04f, paint);
            canvas.drawText(getString(R.string.six_bands), w / 6 * 5, h / 1.04f, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e){

            float eX = e.getX();
            float eY = e.getY();
            boolean invd = false;
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // if user presses up arrow, then change index values according to number of bands active
                    for(int x = 0; x < bn; x++) {
                        // The up-arrow hit box is the band widened by rw/18 on each side. It runs
                        // from 2rh/3 above the body down to rh/6 inside it, so it is larger than
                        // the drawn triangle.
                        if (eX > resistor.left + rw / 15f + ((rw * x) / bn) - rw / 18f && eX < resistor.left + rw / 15f + ((rw * x) / bn) + rw / 1.67f / bn + rw / 18f && eY > resistor.top - rh / 3 - rh / 3 && eY < resistor.top - rh / 6 + rh / 3) {
                            o[x]++;
                            // The wrap runs before the skip rules below. So a tolerance band at
                            // 12 steps to 13, resets to 0 and is then lifted to 1; moving these
                            // checks after the skips would leave it on black, which has no
                            // tolerance.
                            if (x != Math.min(bn - 1, 4) && o[x] > 11) { // if over 11, reset back to black
                                o[x] = 0;
                            } else if (x == Math.min(bn - 1, 4) && o[x] > 12) {
                                o[x] = 0;
                            }
                            // These skips keep each band on rows its table defines. Digit bands
                            // stop at white, the multiplier jumps from blue to gold, and tolerance
                            // only visits 1, 2, 5, 6, 7, 10, 11 and 12.
                            if (bn == 4) { // these are exceptions to the index association, they can only go so far per band option
                                if ((x == 0 || x == 1) && o[x] > 9) {
                                    o[x] = 0;
                                }
                                if (x == 2 && o[x] == 7) {
                                    o[x] = 10;
                                }
                                if (x == 3 && o[x] == 3) {
                                    o[x] = 5;
                                }
                                if (x == 3 && o[x] == 0) {
                                    o[x] = 1;
                                }
                                if (x == 3 && o[x] == 8) {
                                    o[x] = 10;
                                }
                            } else if (bn >= 5) { // there are 5 or 6 band resistors, they have the same structure
                                if ((x == 0 || x == 1 || x == 2) && o[x] > 9) {
                                    o[x] = 0;
                                }
                                if (x == 3 && o[x] == 7) {
                                    o[x] = 10;
                                }
                                if (x == 4) {
                                    if (o[x] == 3) {
                                        o[x] = 5;
                                    }
                                    if (o[x] == 0) {
                                        o[x] = 1;
                                    }
                                    if (o[x] == 8) {
                                        o[x] = 10;
                                    }
                                }
                                // TCR cycles only over the rows that have a tcr value: 1, 2, 3, 4,
                                // 6, 7, then back to 1.
                                if (x == 5) {
                                    if (o[x] == 5) {
                                        o[x] = 6;
                                    }
                                    if (o[x] == 8) {
                                        o[x] = 1;
                                    }
                                }
                            }
                            invd = true;
                        }
                        // now test for down arrow presses.
                        if (eX > resistor.left + rw / 15f + ((rw * x) / bn) - rw / 18f && eX < resistor.left + rw / 15f + ((rw * x) / bn) + rw / 1.67f / bn + rw / 18f && eY > resistor.bottom + rh / 6 - rh / 3 && eY < resistor.bottom + rh / 3 + rh / 3) {
                            o[x]--;
                            if (o[x] < 0) {
                                if (x != (bn - 1)) {
                                    o[x] = 11;
                                } else {
                                    o[x] = 12;
                                }
                            }
                            // These mirror the up rules in reverse: the multiplier goes from gold
                            // to blue, and tolerance steps 10 to 7, 5 to 2 and 1 to 12, so no band
                            // rests on a 99 entry.
                            if (bn == 4) {
                                if ((x == 0 || x == 1) && o[x] == 11) {
                                    o[x] = 9;
                                }
                                if (x == 2 && o[x] == 9) {
                                    o[x] = 6;
                                }
                                if (x == 3 && o[x] == 9) {
                                    o[x] = 7;
                                }
                                if (x == 3 && o[x] == 4) {
                                    o[x] = 2;
                                }
                                if (x == 3 && o[x] == 0) { // if user chooses * against my better judgement, it will
                                    o[x] = 12;             // always choose * when going through 1, brown, black * !
                                }
                            } else if (bn >= 5) {
                                if ((x == 0 || x == 1 || x == 2) && o[x] == 11) {
                                    o[x] = 9;
                                }
                                if (x == 3 && o[x] == 9) {
                                    o[x] = 6;
                                }
                                if (x == 4 && o[x] == 9) {
                                    o[x] = 7;
                                }
                                if (x == 4 && o[x] == 4) {
                                    o[x] = 2;
                                }
                                if (x == 4 && o[x] == 0) {
                                    o[x] = 12;
                                }
                                // From 1, TCR drops through 0 to 7; from 6 it skips 5 and lands on
                                // 4.
                                if (x == 5) {
                                    if (o[x] == 0) {
                                        o[x] = 7;
                                    }
                                    if (o[x] == 5) {
                                        o[x] = 4;
                                    }
                                }
                            }
                            invd = true;
                        }
                    }
                    if(invd) { // if something was changed, then invalidate and redraw
                        invalidate();
                    }
                    // Returning true for ACTION_DOWN keeps the following ACTION_UP coming to this
                    // view, and the band-count bar depends on that.
                    return true;
                case MotionEvent.ACTION_UP:
                    invd = false;
                    // Going to 4 bands rotates o[2..4] down: the multiplier and tolerance move
                    // into slots 2 and 3, and the third digit is parked in slot 4, so switching
                    // back restores it.
                    if (eX < w / 3 && eY > h / 1.1f && bn != 4) { // changes band number
                        // shift the multiplier and tolerance indices down into the 4 band positions
                        int a = o[2];
                        o[2] = o[3];
                        o[3] = o[4];
                        o[4] = a;
                        bn = 4;
                        invd = true;
                    }
                    if (eX > w / 3 && eX < (w / 3) * 2 && eY > h / 1.1f && bn != 5) {
                        // 5 and 6 bands share slots 0-4, so only a switch from 4 needs the
                        // rotation; 6 bands just add the TCR in slot 5.
                        if(bn == 4) {
                            // shift the multiplier and tolerance indices up into the 5 band positions
                            int a = o[4];
                            o[4] = o[3];
                            o[3] = o[2];
                            o[2] = a;
                        }
                        bn = 5;
                        invd = true;
                    }
                    if (eX > (w / 3) * 2 && eY > h / 1.1f && bn != 6) {
                        if(bn == 4) {
                            // shift the multiplier and tolerance indices up into the 6 band positions
                            int a = o[4];
                            o[4] = o[3];
                            o[3] = o[2];
                            o[2] = a;
                        }
                        bn = 6;
                        invd = true;
                    }
                    if(invd) { // if something was changed, then invalidate and redraw
                        invalidate();
                    }
                    return true;
            }
            return false;
        }
    }
}
