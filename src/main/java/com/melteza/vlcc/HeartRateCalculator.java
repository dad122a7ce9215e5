/*
 * Computes a target heart rate from an age and an exercise band chosen in a spinner. The maximum
 * rate is 220 minus the age, and the target is that maximum times the band's lower bound (0.6, 0.7
 * or 0.8). The Calculate button requires a non-empty age and a checked gender before calling
 * CalculateHeartRate. It then shows the result unless the spinner still sits on its first,
 * placeholder entry. The options menu opens the dialer or the CenterList screen.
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

public class HeartRateCalculator extends Activity implements OnClickListener  {

	TextView exer, resulttv,targettv, recommendedtv;
	EditText getage;
	RadioButton rbmale,rbfemale;
	RadioGroup rg;
	Button calchrate;
	Spinner levelsp;
	ArrayAdapter<String> leveladapter;
	String exerlevel="",heartrate = "";
	float maxheartrate=0;
	double targetheartrate=0;
	/**
	 * Index 0 is a placeholder; CalculateHeartRate switches on these exact strings, so changing a
	 * label here means changing those cases too.
	 */
	String[] levels = {"% of Maximum","60-70% of Maximum Heart Rate","70-80% of Maximum Heart Rate","80% of Maximum Heart Rate"};
	String titletext;
	@Nullable
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.heartrate);
		 // The action bar title comes from the launching intent's "title" extra.
		 titletext=getIntent().getStringExtra("title");
		 ActionBar actionBar = getActionBar();
		 actionBar.setTitle(titletext);
		 
	      getage=(EditText)findViewById(R.id.etage);
	      rbmale=(RadioButton)findViewById(R.id.radiomale);
	      rbfemale=(RadioButton)findViewById(R.id.radiofemale);
	      exer=(TextView)findViewById(R.id.exercisetxt);
	      targettv=(TextView)findViewById(R.id.target);
	      recommendedtv=(TextView)findViewById(R.id.recommended);
	      levelsp=(Spinner)findViewById(R.id.ratelevel );
	      rg=(RadioGroup)findViewById(R.id.rgp);
	      
	      calchrate= (Button)findViewById(R.id.calcheartrate);
	      leveladapter=new ArrayAdapter<>(HeartRateCalculator.this, android.R.layout.simple_spinner_item,levels);
	      leveladapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);	
	      levelsp.setAdapter(leveladapter);
	      
	      levelsp.setOnItemSelectedListener(new OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				exerlevel = levelsp.getSelectedItem().toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}});
	      
	      calchrate.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				if(getage.getText().toString().equals("") || getage.getText().toString().equals(null)){
					Toast.makeText(getApplicationContext(), "Please enter your age!", Toast.LENGTH_LONG).show();
				}
				else if(rbmale.isChecked()||rbfemale.isChecked()){
				heartrate=CalculateHeartRate();
				Log.e("he",heartrate);
				// Position 0 is the placeholder, for which CalculateHeartRate only shows a toast,
				// so the target line is cleared instead of showing a value.
				targettv.setText(levelsp.getSelectedItemPosition()==0 ? "" : "Target Heart Rate at this Level : "+heartrate);
				}
				else{
					Toast.makeText(getApplicationContext(), "Please select gender!", Toast.LENGTH_LONG).show();
				}
				
			}
	    	  
			});
	      
	      rbmale.setOnClickListener(this);
	      rbfemale.setOnClickListener(this);
	      
	}
	
	/**
	 * Listener for both gender buttons, set in onCreate; it reads the checked id of group rg, and
	 * neither case changes any state.
	 */
	@Override
	public void onClick(View v) {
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
	
		/**
		 * Both gender branches use the same formula. Example: age 30 gives a maximum of 190, and
		 * the 80% band gives 190 × 0.8, returned as "152.0". On the placeholder entry
		 * targetheartrate keeps its value from the previous call, 0 on the first. Float.valueOf
		 * throws NumberFormatException if the age text is not a number.
		 */
		public String CalculateHeartRate(){
			 if(rbmale.isChecked()){
				 maxheartrate=220-Float.valueOf(getage.getText().toString());
				 Log.e("max", String.valueOf(maxheartrate));
				 // The trimmed label must match an entry of levels exactly; the 60-70% and 70-80%
				 // bands use their lower bound.
				 switch(levelsp.getSelectedItem().toString().trim()){
					case "60-70% of Maximum Heart Rate":
					targetheartrate=maxheartrate*0.6;
					break;
					case "70-80% of Maximum Heart Rate":
					targetheartrate=maxheartrate*0.7;
					break;
					case "80% of Maximum Heart Rate":
					targetheartrate=maxheartrate*0.8;
					break;
					case "% of Maximum":
					Toast.makeText(HeartRateCalculator.this, "Please select exercise level", Toast.LENGTH_LONG).show();
					break;
				}
				
				Log.e("he1", Double.toString(targetheartrate));
				 
				 return Double.toString(targetheartrate);
			 }
			 else{
				 maxheartrate=220-Float.valueOf(getage.getText().toString());
				 
				 switch(levelsp.getSelectedItem().toString().trim()){
					case "60-70% of Maximum Heart Rate":
					targetheartrate=maxheartrate*0.6;
					break;
					case "70-80% of Maximum Heart Rate":
					targetheartrate=maxheartrate*0.7;
					break;
					case "80% of Maximum Heart Rate":
					targetheartrate=maxheartrate*0.8;
					break;
					case "% of Maximum":
					Toast.makeText(HeartRateCalculator.this, "Please select exercise level", Toast.LENGTH_LONG).show();
					break;
				}
				
				Log.e("he2", Double.toString(targetheartrate));
				 return Double.toString(targetheartrate);
			 }
			
		}
		
		 /**
		  * Returning true makes the inflated menu visible.
		  */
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
					// ACTION_DIAL opens the dialer with the number filled in; it does not place
					// the call.
					Intent i = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:5550100"));
					startActivity(i);
					break;
				}
					
				case R.id.action_home:{
					 Intent i = new Intent(HeartRateCalculator.this,CenterList.class);
						startActivity(i);
					break;
				}
				default:
					retVal = super.onOptionsItemSelected(item);
					break;
				}
				// true marks the share and home items as handled; other items defer to the
				// superclass.
				return retVal;
			}

	
}
