/*
 * Estimates an ideal body weight from gender and a height picked in feet and inch spinners. Men
 * get 50 plus 2.3 per inch over 60 inches, women 49 plus 1.7. The result is in kilos or, when
 * Pounds is chosen, multiplied by 2.2. Spinner listeners copy the chosen feet and inch labels into
 * foot and inch, which calculateIW parses. The Calculate button checks a non-empty age, a checked
 * gender, and real feet and inch choices before showing the result; the age is not used in the
 * formula. The options menu opens the dialer or the CenterList screen.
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class IdealWeight extends Activity implements OnClickListener {

	EditText getage;
	Spinner  footsp,inchsp, weightsp;
	ArrayAdapter<String>  footadapter, inchadapter, weightadapter;
	RadioButton rbmale,rbfemale;
	Button calc;
	RadioGroup rg;
	TextView result;
	String idealwmen;
	String idealwomen;
	String selectweightype ="";
	String[] weights = {"Kilos", "Pounds"};
	/**
	 * Entry 0 of foots and inches is a placeholder label that the click handler rejects; the rest
	 * are parsed as numbers, so inches covers 0 to 11.
	 */
	String[] foots = {"Feet", "1", "2", "3", "4", "5", "6", "7"};
	String[] inches = {"Inches", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
	/**
	 * Hold the last selected feet and inch labels; calculateIW parses these strings rather than
	 * reading the spinners.
	 */
	String foot="", inch="";
	float heightinch = 0;
	double iwmen;
	double iwomen = 0;
	String titletext;
	
	@Nullable
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.idealweight);
	
		 titletext=getIntent().getStringExtra("title");
		 ActionBar actionBar = getActionBar();
		 actionBar.setTitle(titletext);
		
	 	getage=(EditText)findViewById(R.id.age);
	 	footsp=(Spinner)findViewById(R.id.spinnerfoot);
	 	inchsp=(Spinner)findViewById(R.id.spinnerinch);
	 	weightsp=(Spinner)findViewById(R.id.spinnerweightType);
	 	
	 	rbmale=(RadioButton)findViewById(R.id.radiomale);
	 	rbfemale=(RadioButton)findViewById(R.id.radiofemale);
	 	calc=(Button)findViewById(R.id.calcidealwt);
	 	rg=(RadioGroup)findViewById(R.id.rgp);
	 	result=(TextView)findViewById(R.id.textViewresult);
	 	
	 	weightadapter=new ArrayAdapter<>(IdealWeight.this, android.R.layout.simple_spinner_item, weights);
		weightadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);	
		weightsp.setAdapter(weightadapter);
		
		
		footadapter=new ArrayAdapter<>(IdealWeight.this, android.R.layout.simple_spinner_item, foots);
		footadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);	
		footsp.setAdapter(footadapter);
		
		inchadapter=new ArrayAdapter<>(IdealWeight.this, android.R.layout.simple_spinner_item, inches);
		inchadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);	
		inchsp.setAdapter(inchadapter);
		
		footsp.setOnItemSelectedListener(new OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				foot = footsp.getSelectedItem().toString();
				Log.d("INCH>>", foot);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		
		
		rbmale.setOnClickListener(this);
		rbfemale.setOnClickListener(this);
		
		inchsp.setOnItemSelectedListener(new OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				inch = inchsp.getSelectedItem().toString();
				Log.d("INCH>>", inch);
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
		});

		weightsp.setOnItemSelectedListener(new OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				selectweightype = weightsp.getSelectedItem().toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			
			}
			
		});
		
		calc.setOnClickListener(new OnClickListener(){

		@Override
		public void onClick(View v) {
				
			// Checks run in order: age present, then gender, then feet, then inches, and only the
			// first failure is shown as a toast.
			if(getage.getText().toString().equals("") || getage.getText().toString().equals(null)){
				Toast.makeText(getApplicationContext(), "Please enter your age!", Toast.LENGTH_LONG).show();
			}
			else if(rbmale.isChecked()||rbfemale.isChecked()){
			
			// Compares against the placeholder labels, so calculateIW is reached only when both
			// spinners show numeric entries.
			if(footsp.getSelectedItem().toString().trim().equals("Feet")){
				Toast.makeText(getApplicationContext(), "Please select valid height in feet !", Toast.LENGTH_LONG).show();
			}
			else if(inchsp.getSelectedItem().toString().trim().equals("Inches")){
				Toast.makeText(getApplicationContext(), "Please select valid height in inch !", Toast.LENGTH_LONG).show();
			}
			else{
			result.setText("Your Ideal weight should be "+ calculateIW());
			}
		}
		else{
			Toast.makeText(getApplicationContext(), "Please select gender!", Toast.LENGTH_LONG).show();
		}
			
		}});
	}

	@Override
	public void onClick(View v) {
		// Listener for both gender buttons, set in onCreate; it reads the checked id of rg, and
		// neither case changes any state.
		int id=rg.getCheckedRadioButtonId();

		switch(id)
{
case R.id.radiomale:{
	if(rbmale.isChecked()){
		
	}
	 break;

} 
case R.id.radiofemale:
	if(rbfemale.isChecked()){
		
	}
	 break;


}
		
	}
	
	// Returns the total height in inches
	public float convertFeetInchToInch(float foot,float inch) {
		 // Also stores the total in heightinch. Example: 5 feet 10 inches gives 5 × 12 + 10 = 70.
		 heightinch = (foot*12)+(inch);
	return heightinch;
}
	
	/**
	 * Returns the weight as Double.toString of the result. Example: 70 inches gives a man 50 + 2.3
	 * × 10, about 73 kilos or about 160.6 pounds; a woman gets 49 + 1.7 × 10, about 66 kilos.
	 * Heights under 60 inches lower the base, e.g. 4 feet 0 inches gives a man about 22.4 kilos.
	 */
	public String calculateIW() {
		
		String idealMWeight="",idealFWeight="";
		 if(rbmale.isChecked()){
		float height=convertFeetInchToInch(Float.valueOf(foot),Float.valueOf(inch));
	iwmen=50+2.3*(height-60);		
	// Any unit other than "Kilos", that is "Pounds", converts with the factor 2.2.
	if(weightsp.getSelectedItem().toString().equals("Kilos"))	idealMWeight=Double.toString(iwmen);
		else idealMWeight=Double.toString(iwmen*2.2);
			 return idealMWeight;
		 }
		 else{
			 float height=convertFeetInchToInch(Float.valueOf(foot), Float.valueOf(inch));
			iwomen=49+1.7*(height-60);
				if(weightsp.getSelectedItem().toString().equals("Kilos"))idealFWeight=Double.toString(iwomen);
				else idealFWeight=Double.toString(iwomen*2.2);
				 return idealFWeight;
			 }
			
	
}
	 @Override
		public boolean onCreateOptionsMenu(Menu menu) {
	    	getMenuInflater().inflate(R.menu.main, menu);
	    	menu.findItem(R.id.action_share);
			return true;
	    }
	    
	    @Override
  		public boolean onOptionsItemSelected(MenuItem item) {
  			boolean retVal = true;
  			switch (item.getItemId()) {
  			case R.id.action_share:{
				// ACTION_DIAL opens the dialer with the number filled in, without placing the
				// call.
				Intent i = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:5550100"));
				startActivity(i);
				break;
			}
  				
  			case R.id.action_home:{
  				 Intent i = new Intent(IdealWeight.this,CenterList.class);
						startActivity(i);
  				break;
  			}
  			default:
  				retVal = super.onOptionsItemSelected(item);
  				break;
  			}
  			// true marks share and home as handled; other items go to the superclass.
  			return retVal;
  		}

	 
}
