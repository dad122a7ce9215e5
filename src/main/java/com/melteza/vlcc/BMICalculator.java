/*
 * Computes a body mass index from a typed weight and a height picked in feet and inches, and shows
 * it with a three-way category. Spinner listeners copy each selection into the fields foot, inch
 * and selectweightype. The button handler re-reads all three before calling calculateHeight and
 * calculateBMI, because those methods take the unit and the height parts from these fields rather
 * than from parameters. The options menu offers dialing a phone number and opening CenterList.
 */
package com.melteza.vlcc;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class BMICalculator extends Activity {
    EditText getweight;
    String titletext;
    Button calcbmi;
    TextView resultbmi;
    Spinner spinnerfeet,spinnerinch,weighttype;

    ArrayAdapter<String> weightadapter,footadapter,inchadapter;

    /**
     * Compared with "Kilos" in calculateBMI; any other value, including this initial empty string,
     * takes the pounds formula.
     */
    String selectweightype="";

    String[] weights={"Kilos","Pounds"};

    /**
     * Index 0 of foots and of inches is a placeholder label; onClick rejects it, so Float.valueOf
     * in calculateHeight only receives digit strings from these arrays.
     */
    String[] foots={"Feet","1","2","3","4","5","6","7"};

    String[] inches={"Inches","0","1","2","3","4","5","6","7","8","9","10","11"};

    float weight=0;
    float bmi=0;
    String foot="",inch="";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bmicalculator);

        Intent in = getIntent();

        titletext = in.getStringExtra("title");

        ActionBar actionBar = getActionBar();
        actionBar.setTitle(titletext);

        getweight=(EditText)findViewById(R.id.weight);
        weighttype=(Spinner)findViewById(R.id.weightspinner);
        spinnerfeet=(Spinner)findViewById(R.id.feetspinner);
        spinnerinch=(Spinner)findViewById(R.id.inchspinner);
        calcbmi=(Button)findViewById(R.id.calcbmi);
        resultbmi=(TextView)findViewById(R.id.bmiresult);

        weightadapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,weights);
        weightadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        weighttype.setAdapter(weightadapter);

        footadapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,foots);
        footadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerfeet.setAdapter(footadapter);

        inchadapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,inches);
        inchadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerinch.setAdapter(inchadapter);

        spinnerfeet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                foot=spinnerfeet.getSelectedItem().toString();
                Log.d("FEET>>",foot);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerinch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                inch=spinnerinch.getSelectedItem().toString();
                Log.d("INCH>>",inch);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        weighttype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectweightype=weighttype.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        calcbmi.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                // Only an empty field or a lone dot is caught here; the feet and inch checks
                // follow as else-if branches, so a click shows at most one toast.
                if (getweight.getText().toString().equals("") || getweight.getText().toString().equals(null) || getweight.getText().toString().equals(".")) {
                    Toast.makeText(getApplicationContext(), "Please enter weight !", Toast.LENGTH_LONG).show();
                } else if ((spinnerfeet.getSelectedItem().toString().trim()).equals("Feet")) {
                    Toast.makeText(getApplicationContext(), "Please select valid height in feet !", Toast.LENGTH_LONG).show();
                } else if ((spinnerinch.getSelectedItem().toString().trim()).equals("Inches")) {
                    Toast.makeText(getApplicationContext(), "Please select valid height in Inch !", Toast.LENGTH_LONG).show();
                } else {

                    // Selections are re-read here instead of relying on the listeners, because
                    // calculateHeight and calculateBMI read these fields and must see the current
                    // spinner values.
                    foot=spinnerfeet.getSelectedItem().toString();
                    inch=spinnerinch.getSelectedItem().toString();
                    selectweightype=weighttype.getSelectedItem().toString();

                    weight=Float.valueOf(getweight.getText().toString());

                    // Worked example: Kilos, 70 typed, 5 feet 6 inches gives height 5.5 and a BMI
                    // of 10.736 * 70 / 30.25, about 24.84.
                    bmi=calculateBMI(weight,calculateHeight());

                    // Math.round on the float bmi*100 yields an int, and dividing by 100.0 keeps
                    // two decimals: 24.8436 becomes 2484, then 24.84.
                    double rounded=Math.round(bmi*100)/100.0;

                    // The category uses the rounded value, and exactly 25.0 still counts as Normal
                    // because the middle test is inclusive.
                    if (rounded < 18.5) {
                        resultbmi.setText("Your BMI is " + rounded + " which is Under");
                    } else if (rounded <= 25.0) {
                        resultbmi.setText("Your BMI is " + rounded + " which is Normal");
                    } else {
                        resultbmi.setText("Your BMI is " + rounded + " which is Over");
                    }
                }
            }
        });
    }

    /**
     * The unit is not a parameter: it is read from selectweightype, so onClick sets that field
     * first. Height is in feet, and the feet spinner makes it at least 1.
     */
    public float calculateBMI(float weight,float height)
    {
        float total_bmi=0;

        if (selectweightype.equals("Kilos")){
            total_bmi=(float)((10.736 * weight) / (height*height));
        }
        else
        {
            total_bmi=(float)((4.88 * weight) / (height*height));
        }

        return total_bmi;
    }

    /**
     * Converts the string fields to decimal feet, e.g. "5" and "6" give 5 + 6/12 = 5.5; both must
     * already hold numeric spinner values.
     */
    public float calculateHeight()
    {
        return Float.valueOf(foot)+(Float.valueOf(inch)/12);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        menu.findItem(R.id.action_share);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the two handled items so the event counts as consumed; any other item
        // goes to the superclass.
        switch (item.getItemId()) {
            case R.id.action_share:

                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:18005550100"));

                startActivity(intent);
                break;

            case R.id.action_home:
                Intent i = new Intent(this, CenterList.class);
                startActivity(i);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
