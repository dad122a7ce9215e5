/*
 * Collects age, gender, height in feet and inches, weight in kilos or pounds, and an exercise
 * level, then estimates daily calories as a basal rate times an activity multiplier. Spinner
 * listeners copy each selection's text into fields (foot, inch, selectweightype, selectExertype),
 * and changing the weight unit converts the typed weight in place. The calculate button runs a
 * chain of checks that shows a toast and stops at the first failure. Only when every check passes
 * does it call calulateCaloriesBurnt, which reads those fields and the text boxes. The options
 * menu opens the phone dialer or starts CenterList.
 */
package com.melteza.vlcc;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class CaloriesBurntCalculator extends Activity implements View.OnClickListener {
    /**
     * Each weight field is written both by the unit-switch conversion and by the calculation, so
     * its value reflects whichever of the two ran last.
     */
    float weightinkg = 0, weightinPounds = 0;
    double rawbmr = 0;
    float age = 0;
    Button calc;
    double bmrvalue = 0;
    TextView result1, result2;
    RadioButton rbmale, rbfemale;
    EditText getage, getwt;
    Spinner weightsp, footsp, inchsp, exersp;
    RadioGroup rg;
    /**
     * selectweightype starts empty, so the first selection callback finds no previous unit and
     * converts nothing.
     */
    String selectweightype = "", selectExertype = "", caloriesburnt = "";

    /**
     * Entry 0 of feet, inches and exercise levels is a prompt label rather than a value; the
     * calculate button's checks reject it by comparing text.
     */
    String[] weights = {"Kilos", "Pounds"};
    String[] foots = {"Feet", "1", "2", "3", "4", "5", "6", "7"};
    String[] inches = {"Inches", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
    String[] exerTypes = {"Select Exercise", "Little or No exercise", "Light exercise 1-3 days", "Moderate Exercise/Sports 3-5 Days/Week", "Hard Exercise/Sports 6-7 Days a Week", "Very Hard Exercise/Sports & Physical Job or 2x Training"};
    ArrayAdapter<String> weightadapter;
    ArrayAdapter<String> footadapter;
    ArrayAdapter<String> inchadapter;
    ArrayAdapter<String> exeradapter;
    /**
     * Holds the raw selected text, which the calculation later parses with Float.valueOf; it can
     * still hold the "Feet" or "Inches" label until the user picks a number.
     */
    String foot = "", inch = "";
    float heightincm = 0, heightInch = 0;
    String titletext;
    /**
     * Sets the action bar title from the launching intent's "title" extra, binds the views, gives
     * each spinner its string array, and registers the listeners that keep the selection fields
     * current.
     */
    @Nullable
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.caloriecalc);

        Intent in = getIntent();
        titletext = in.getStringExtra("title");
        ActionBar actBar=getActionBar();
        actBar.setTitle(titletext);
        getage = (EditText) findViewById(R.id.age);
        footsp = (Spinner) findViewById(R.id.spinnerfoot);
        inchsp = (Spinner) findViewById(R.id.spinnerinch);
        weightsp = (Spinner) findViewById(R.id.spinnerweightType);
        exersp = (Spinner) findViewById(R.id.spinnerexerciseLevel);
        rbmale = (RadioButton) findViewById(R.id.radiomale);
        rbfemale = (RadioButton) findViewById(R.id.radiofemale);
        calc = (Button) findViewById(R.id.calcalorie);
        result1 = (TextView) findViewById(R.id.textViewfatloss);
        result2 = (TextView) findViewById(R.id.textViewextfatloss);
        rg = (RadioGroup) findViewById(R.id.rgp);
        getwt = (EditText) findViewById(R.id.etweight);

        weightadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, weights);
        weightadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        weightsp.setAdapter(weightadapter);

        footadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, foots);
        footadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        footsp.setAdapter(footadapter);

        inchadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, inches);
        inchadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        inchsp.setAdapter(inchadapter);

        exeradapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, exerTypes);
        exeradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        exersp.setAdapter(exeradapter);

        // Stores the chosen feet text each time the selection changes, including the first
        // callback after the adapter is set.
        footsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                foot = footsp.getSelectedItem().toString();
                Log.d("INCH>>", foot);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        rbmale.setOnClickListener(this);
        rbfemale.setOnClickListener(this);

        inchsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                inch = inchsp.getSelectedItem().toString();
                Log.d("INCH>>", inch);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Compares the previous unit with the new one so that a conversion happens only on a real
        // Kilos/Pounds switch. For example, 154 typed in Pounds becomes 154 / 2.2 = 70.0 on
        // switching to Kilos, and switching back gives 70 × 2.2 = 154.
        weightsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                String was = selectweightype;
                selectweightype = weightsp.getSelectedItem().toString();

                // Empty text and a lone "." are skipped because Float.valueOf cannot parse them.
                if (selectweightype.equals("Kilos") && was.equals("Pounds") && !getwt.getText().toString().equals("") && !getwt.getText().toString().equals(".")) {

                    weightinkg = Float.valueOf(getwt.getText().toString()) / 2.2f;

                    getwt.setText(Float.toString(weightinkg));
                }

                if (selectweightype.equals("Pounds") && was.equals("Kilos") && !getwt.getText().toString().equals("") && !getwt.getText().toString().equals(".")) {

                    weightinPounds = Float.valueOf(getwt.getText().toString()) * 2.2f;

                    getwt.setText(Float.toString(weightinPounds));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        exersp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                selectExertype = exersp.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // The checks run in a fixed order: age, gender, feet, inches, weight, then exercise level.
        // Each failure shows its own toast and the later checks are not reached, so the
        // calculation only ever sees parseable inputs and non-label spinner values.
        calc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // check for age
                if (getage.getText().toString().equals("") || getage.getText().toString().equals(null)) {

                    Toast.makeText(getApplicationContext(), "Please enter your age!", Toast.LENGTH_LONG).show();

                } else {


                    // check for radio button male or female
                    if (!(rbmale.isChecked()) && !(rbfemale.isChecked())) {
                        Toast.makeText(getApplicationContext(), "Please select gender!", Toast.LENGTH_LONG).show();

                    } else {

                        // check for feet spinner Select
                        if (footsp.getSelectedItem().toString().trim().equals("Feet")) {
                            Toast.makeText(getApplicationContext(), "Please select valid height in feet !", Toast.LENGTH_LONG).show();
                        } else {

                            if (inchsp.getSelectedItem().toString().trim().equals("Inches")) {
                                Toast.makeText(getApplicationContext(), "Please select valid height in inch !", Toast.LENGTH_LONG).show();
                            } else {

                                // check for input for weight
                                if (getwt.getText().toString().equals("") || getwt.getText().toString().equals(null) || getwt.getText().toString().equals(".")) {

                                    Toast.makeText(getApplicationContext(), "Please enter your weight !", Toast.LENGTH_LONG).show();
                                } else {

                                    // check for valid exercise level choosen
                                    if (exersp.getSelectedItem().toString().trim().equals("Select Exercise")) {

                                        Toast.makeText(getApplicationContext(), "Please select valid exercise level !", Toast.LENGTH_LONG).show();
                                        // Clears any earlier result so that a stale figure is not
                                        // left on screen next to the error.
                                        result1.setText("");
                                    } else {

                                        // The result is the unformatted string from
                                        // Double.toString, so it may show many decimal places.
                                        result1.setText("Amount of Calories Burnt "+calulateCaloriesBurnt());




                                    } // end for exercise

                                } // end for weight validatiion


                            } // end for inch spinner

                        } // end for feet spinner


                    } // end for male female

                } // end age if


            }
        });
    }

    @Override
    public void onClick(View v) {

        int id = rg.getCheckedRadioButtonId();
        switch (id) {
            case R.id.radiomale:
                if (rbmale.isChecked()) {
                }
                break;

            case R.id.radiofemale:
                if (rbfemale.isChecked()) {

                }
                break;

        }

    }

    /**
     * Converts total inches to centimetres at 2.54 per inch, and also stores the result in
     * heightincm. For example, 5 ft 10 in gives (5 × 12 + 10) × 2.54 = 177.8 cm.
     */
    public float convertFeetInchTocm(float foot, float inch) {

        heightincm = (foot * 12 + inch) * 2.54f;

        return heightincm;
    }

    /**
     * Returns the total height in inches and stores it in heightInch; 5 ft 10 in gives 70.
     */
    public float convertFeetInchToInch(float foot, float inch) {

        heightInch = foot * 12 + inch;
        return heightInch;
    }

    /**
     * Picks a basal formula by gender and by the currently selected weight unit. Kilos use
     * centimetres, and Pounds use inches. It then scales the basal rate by the multiplier for the
     * chosen exercise level. Worked example for a male, 70 kg, 5 ft 10 in, age 30: 66 + 959 + 889
     * − 204 = 1710, which rounds to 1710.0. Little or No exercise then gives about 1710 × 1.2 ≈
     * 2052. The method depends on the calculate button's checks having passed, because it parses
     * foot, inch and the text boxes directly.
     */
    public String calulateCaloriesBurnt()
    {
        if (rbmale.isChecked()) {
            if (selectweightype.equals("Kilos")) {
                // 66 + (13.7 x weight in kg) + (5 x height in cm) - (6.8 x age in years)
                age = Float.valueOf(getage.getText().toString());
                weightinkg = Float.valueOf(getwt.getText().toString());
                heightincm = convertFeetInchTocm(Float.valueOf(foot), Float.valueOf(inch));
                rawbmr = 66 + (13.7 * weightinkg) + (5 * heightincm) - (6.8 * age);
                // Multiplying by 100, rounding and dividing by 100 keeps two decimal places of the
                // basal rate, which is the value the activity multiplier is applied to.
                bmrvalue = ((double) Math.round(rawbmr * 100)) / 100;
            } else {
                // pounds
                age = Float.valueOf(getage.getText().toString());
                weightinPounds = Float.valueOf(getwt.getText().toString());
                heightInch = convertFeetInchToInch(Float.valueOf(foot), Float.valueOf(inch));
                // Same as the male kilo formula, with coefficients rescaled for pounds and inches
                // instead of kilograms and centimetres.
                rawbmr = 66 + (6.23 * weightinPounds) + (12.7 * heightInch) - (6.8 * age);
                bmrvalue = ((double) Math.round(rawbmr * 100)) / 100;
            }
        }
        if (rbfemale.isChecked()) {
            if (selectweightype.equals("Kilos")) {
                // kilos
                // 655 + (9.6 x weight in kg) + (1.8 x height in cm) - (4.7 x age in years)
                age = Float.valueOf(getage.getText().toString());
                weightinkg = Float.valueOf(getwt.getText().toString());
                heightincm = convertFeetInchTocm(Float.valueOf(foot), Float.valueOf(inch));
                rawbmr = 655 + (9.6 * weightinkg) + (1.8 * heightincm) - (4.7 * age);
                bmrvalue = ((double) Math.round(rawbmr * 100)) / 100;
            } else{

                // pounds
                // 655 + (4.35 x weight in pounds) + (4.7 x height in inch) - (4.7 x age in years)
                age = Float.valueOf(getage.getText().toString());
                weightinPounds = Float.valueOf(getwt.getText().toString());
                heightInch = convertFeetInchToInch(Float.valueOf(foot), Float.valueOf(inch));
                rawbmr = 655 + (4.35 * weightinPounds) + (4.7 * heightInch) - (4.7 * age);
                bmrvalue = ((double) Math.round(rawbmr * 100)) / 100;
            }
        }

        // Matches the exact label text of the exer types array, so the case strings must change
        // whenever those labels change. The prompt label is filtered out earlier, so one of the
        // five cases always sets caloriesburnt.
        switch (exersp.getSelectedItem().toString().trim()) {
            case "Little or No exercise":
                caloriesburnt = Double.toString(bmrvalue * 1.2);
                break;
            case "Light exercise 1-3 days":
                caloriesburnt = Double.toString(bmrvalue * 1.375);
                break;
            case "Moderate Exercise/Sports 3-5 Days/Week":
                caloriesburnt = Double.toString(bmrvalue * 1.55);
                break;
            case "Hard Exercise/Sports 6-7 Days a Week":
                caloriesburnt = Double.toString(bmrvalue * 1.725);
                break;
            case "Very Hard Exercise/Sports & Physical Job or 2x Training":
                caloriesburnt = Double.toString(bmrvalue * 1.9);
                break;
        }
        return caloriesburnt;
    }

    /**
     * Inflates the main menu into the action bar and always returns true, so the menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem share = menu.findItem(R.id.action_share);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean response = true;
        switch (item.getItemId()) {
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call
            // itself.
            case R.id.action_share:

                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0000000000"));

                startActivity(intent);

                break;

            case R.id.action_home:

                Intent i = new Intent(this, CenterList.class);
                startActivity(i);
                break;

            // Any item not handled here is passed to the superclass, and its result is returned.
            default:
                response = super.onOptionsItemSelected(item);
                break;
        }

        return response;
    }


}
