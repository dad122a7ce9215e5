/*
 * Estimates body fat percentage from age, sex, weight and a height picked in feet and inches, then
 * shows it with a category label. Three spinner listeners keep the fields foot, inch and
 * selectweightype current, and changing the unit spinner converts the typed weight between kilos
 * and pounds in place. The calculate button checks age, sex, weight and both height spinners in
 * that order and shows a toast for the first one missing. Only when all the checks pass does it
 * call CalculateBodyFat, which combines calculateHeight and calculateBMI in a formula that depends
 * on sex. The result is then matched against fixed ranges for the checked sex to pick the message.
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

public class BodyFatCalculator extends Activity implements View.OnClickListener{
    EditText getage,getweight;
    String titletext;
    Button calcbodyfat;
    RadioButton rbmale,rbfemale;
    TextView resultbodyfat;
    RadioGroup rg;
    Spinner spinnerfeet,spinnerinch,weighttype;

    ArrayAdapter<String> weightadapter,footadapter,inchadapter;

    /**
     * Holds the unit currently chosen in weighttype. It starts empty, so the spinner's first
     * selection only records the unit and converts nothing.
     */
    String selectweightype="";

    String[] weights={"Kilos","Pounds"};

    /**
     * The first entry of each height array is a placeholder. The calculate handler refuses to run
     * while "Feet" or "Inches" is selected, so calculateHeight parses only digits.
     */
    String[] foots={"Feet","1","2","3","4","5","6","7"};

    String[] inches={"Inches","0","1","2","3","4","5","6","7","8","9","10","11"};

    float height=0;
    float waist=0;
    float hip=0;
    float neck=0;

    /**
     * Scratch results reused by CalculateBodyFat: fatpercent is the raw value and fat is its
     * two-decimal string form.
     */
    double fatpercent=0;
    String fat="";
    float heightincm=0;
    float weight=0;
    float bmi=0;
    /**
     * The selected height parts as text, written by the spinner listeners and parsed in
     * calculateHeight.
     */
    String foot="",inch="";
    float age=0;



    @Nullable
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bodyfat);

        Intent in = getIntent();

        titletext = in.getStringExtra("title");

        ActionBar actionBar = getActionBar();
        actionBar.setTitle(titletext);

        getage=(EditText)findViewById(R.id.etage);
        weighttype=(Spinner)findViewById(R.id.weightspinner);
       spinnerfeet=(Spinner)findViewById(R.id.feetspinner);
        spinnerinch=(Spinner)findViewById(R.id.inchspinner);
        getweight=(EditText)findViewById(R.id.weight);
        calcbodyfat=(Button)findViewById(R.id.calcfat);
        rbmale=(RadioButton)findViewById(R.id.radiomale);
        rbfemale=(RadioButton)findViewById(R.id.radiofemale);
        resultbodyfat=(TextView)findViewById(R.id.fatpercent);
        rg=(RadioGroup)findViewById(R.id.rgp);

        weightadapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,weights);
        weightadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        weighttype.setAdapter(weightadapter);

        footadapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,foots);
        footadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerfeet.setAdapter(footadapter);

        inchadapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,inches);
        inchadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerinch.setAdapter(inchadapter);

        // Only records the chosen item; nothing is recalculated until the button is pressed.
        spinnerfeet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                foot=spinnerfeet.getSelectedItem().toString();
                Log.d("INCH>>",foot);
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
                // was keeps the previous unit, so conversion happens only on a real switch between
                // Kilos and Pounds. Empty text or a lone "." is skipped because Float.valueOf
                // would throw on it. For example, 154 in Pounds switched to Kilos becomes 154 /
                // 2.20 = 70.0.
                String was=selectweightype;
                selectweightype=weighttype.getSelectedItem().toString();
                if(selectweightype.equals("Kilos")&& was.equals("Pounds")&& !getweight.getText().toString().equals("")&& !getweight.getText().toString().equals(".")){

                    weight=Float.valueOf(getweight.getText().toString())/2.20f;

                    getweight.setText(Float.toString(weight));
                }

                if(selectweightype.equals("Pounds")&& was.equals("Kilos")&& !getweight.getText().toString().equals("")&& !getweight.getText().toString().equals("."))
                {
                    // Uses the same 2.20 factor in reverse, so switching back and forth returns
                    // the number up to float rounding: 70 kilos becomes about 154.0.
                    weight =Float.valueOf(getweight.getText().toString())*2.20f;

                    getweight.setText(Float.toString(weight));
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        calcbodyfat.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {

                // Checks run in the order age, sex, weight, feet, inches; the first one that fails
                // shows a toast and nothing is computed.
                if (getage.getText().toString().equals("") || getage.getText().toString().equals(null))

                {
                    Toast.makeText(getApplicationContext(), "Please enter your age!", Toast.LENGTH_LONG).show();
                }
                else {
                        if (rbmale.isChecked() || rbfemale.isChecked() ) {
                                // A lone "." is rejected as well, since Float.valueOf in
                                // CalculateBodyFat cannot parse it.
                                if (getweight.getText().toString().equals("") || getweight.getText().toString().equals(null) || getweight.getText().toString().equals(".")) {
                                    Toast.makeText(getApplicationContext(), "Please enter weight !", Toast.LENGTH_LONG).show();
                                } else {

                                    if ((spinnerfeet.getSelectedItem().toString().trim()).equals("Feet"))
                                    {
                                        Toast.makeText(getApplicationContext(), "Please select valid height in feet !", Toast.LENGTH_LONG).show();

                                    } else if((spinnerinch.getSelectedItem().toString().trim()).equals("Inches"))
                                    {
                                            Toast.makeText(getApplicationContext(), "Please select valid height in Inch !", Toast.LENGTH_LONG).show();

                                    } else{

                                            // fat is a decimal string and is parsed again for each
                                            // range test below.
                                            fat = CalculateBodyFat();

                                            // Every if below is tested, and the male ranges share
                                            // their end points. At exactly 20, 25 or 30 both
                                            // neighbouring branches match and the later text
                                            // replaces the earlier one; for example, 20 shows the
                                            // borderline message.
                                            if (rbmale.isChecked() && Float.valueOf(fat) < 15) {

                                                resultbodyfat.setText("Percentage Body Fat " + fat + "% indicates you have low fat");
                                            }

                                            if (rbmale.isChecked() && (Float.valueOf(fat) >= 15 && (Float.valueOf(fat)) <= 20)) {

                                                resultbodyfat.setText("Percentage Body Fat " + fat + "% indicates you have Ideal fat");
                                            }

                                            if (rbmale.isChecked() && (Float.valueOf(fat) >= 20 && (Float.valueOf(fat)) <= 25)) {

                                                resultbodyfat.setText("Percentage Body Fat " + fat + "% indicates you are on borderline");
                                            }

                                            if (rbmale.isChecked() && (Float.valueOf(fat) >= 25 && (Float.valueOf(fat)) <= 30)) {

                                                resultbodyfat.setText("Percentage Body Fat " + fat + "% indicates you are Obese");
                                            }
                                            if (rbmale.isChecked() && (Float.valueOf(fat) >= 30)) {

                                                resultbodyfat.setText("Percentage Body Fat " + fat + "% indicates you are Severe Obese");
                                            }

                                            // Female bands are: below 20 low, 20 to 30 ideal, 30
                                            // to 35 borderline, 35 to 40 obese, and above 40
                                            // severe. At exactly 30 or 35 the later message wins.
                                            // Exactly 40 stays obese because the last test is
                                            // strictly greater than 40.
                                            if (rbfemale.isChecked() && Float.valueOf(fat) < 20) {

                                                resultbodyfat.setText("Percentage Body Fat " + fat + "% indicates you have low fat");
                                            }

                                            if (rbfemale.isChecked() && (Float.valueOf(fat) >= 20 && (Float.valueOf(fat)) <= 30)) {

                                                resultbodyfat.setText("Percentage Body Fat " + fat + "% indicates you have Ideal fat");
                                            }
                                            if (rbfemale.isChecked() && (Float.valueOf(fat) >= 30 && (Float.valueOf(fat)) <= 35)) {

                                                resultbodyfat.setText("Percentage Body Fat " + fat + "% indicates you are on border line");
                                            }
                                            if (rbfemale.isChecked() && (Float.valueOf(fat) >= 35 && (Float.valueOf(fat)) <= 40)) {

                                                resultbodyfat.setText("Percentage Body Fat " + fat + "% indicates you are Obese");
                                            }
                                            if (rbfemale.isChecked() && (Float.valueOf(fat) > 40)) {

                                                resultbodyfat.setText("Percentage Body Fat " + fat + "% indicates you are Severe Obese");
                                            }

                                        }
                                    }

                                }
                            else {
                                    Toast.makeText(getApplicationContext(), "Please select gender!", Toast.LENGTH_LONG).show();
                                }
                    }
                }
        });


    }

    @Override
    public void onClick(View view)
    {
        // getCheckedRadioButtonId returns -1 when nothing is checked, which matches neither case.
        int selectedId = rg.getCheckedRadioButtonId();

        switch (selectedId){
            case R.id.radiomale:

                if (rbmale.isChecked()){

                }
                break;

            case R.id.radiofemale:

                if (rbfemale.isChecked()){

                }
                break;
        }
    }

    /**
     * Both branches compute height, weight, BMI and age the same way; they differ only in the
     * constant subtracted, 16.2 for male and 5.4 otherwise. Male example: 70 kilos, 5 ft 9 in and
     * age 30 give a height of 5.75, a BMI of about 22.73, and 1.20*22.73 + 0.23*30 - 16.2 =
     * 17.976.
     */
    public String CalculateBodyFat()
    {

        if (rbmale.isChecked() ) {



            // This local height shadows the height field, which this method leaves untouched.
            float height=calculateHeight();


            // Also overwrites the weight, bmi and age fields.
            weight=Float.valueOf(getweight.getText().toString());

            bmi=calculateBMI(weight,height);

            age =Float.valueOf(getage.getText().toString());

            fatpercent = (1.20* bmi) +(0.23*age) - 16.20f;
            //Body fat is = (1.20* bmi) + (0.23 x age) - 16.2

            double rounded=Math.round(fatpercent*100)/100.0;
            // Math.round on fatpercent*100 keeps two decimals: 17.976 becomes 1797.6, rounds to
            // 1798, and gives 17.98.
            fat = Double.toString(rounded);


        } else { // This is for Woman

            float height=calculateHeight();

            weight=Float.valueOf(getweight.getText().toString());

            bmi=calculateBMI(weight,height);

            age =Float.valueOf(getage.getText().toString());


            // Same inputs for a woman: 27.276 + 6.9 - 5.4 = 28.776, which rounds to 28.78 and
            // falls in the ideal band.
            fatpercent=  (1.20*  bmi)+(0.23*age) - 5.40f;

            double rounded=Math.round(fatpercent*100)/100.0;
            fat = Double.toString(rounded);
            //Body fat = (1.20 x bmi) +( 0.23 x age)- 5.4

        }
        return fat;
    }

    /**
     * The constant is chosen from selectweightype, so the weight must be in the unit the spinner
     * shows; any value other than "Kilos", including the empty start value, uses the pounds
     * factor. Height is in feet, so 70 kilos at 5.75 ft gives 10.736*70 / 33.0625 ≈ 22.73.
     */
    public float calculateBMI(float weight,float height)
    {
        float total_bmi=0;

        if (selectweightype.equals("Kilos")){

           // 10.736 * kilos / (height in feet)^2

            total_bmi=(float)((10.736 * weight) / (height*height));
        }
        else
        {
            // 4.88 * pounds / (height in feet)^2
            total_bmi=(float)((4.88 * weight) / (height*height));
        }

        return  total_bmi;

    }

    /**
     * Converts total inches to centimetres and also stores the result in heightincm; 5 ft 9 in
     * gives 69 * 2.54 = 175.26.
     */
    public float convertFeetInchTocm(float foot,float inch){

        heightincm=((foot*12)+inch)*2.54f;

        return heightincm;
    }

    /**
     * Parses the spinner strings, so 5 and 9 give 5 + 9/12 = 5.75 feet. Both spinners must hold a
     * numeric selection, or Float.valueOf throws NumberFormatException.
     */
    public float calculateHeight()
    {
        // Height in feet, with inches as a fraction of a foot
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
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_share:

                // Opens the dialer with the fixed number filled in, without placing the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:18005550100"));

                startActivity(intent);
                break;

            case R.id.action_home:
                // Starts CenterList on top of this activity, which stays on the back stack.
                Intent i = new Intent(this, CenterList.class);
                startActivity(i);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Returns true only for the two items handled above; other items returned earlier through
        // the default case.
        return true;
    }
}
