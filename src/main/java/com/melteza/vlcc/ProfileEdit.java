/*
 * Lets a user edit profile fields passed in through the launching Intent and sends them to a web
 * endpoint as a GET query. onCreate fills the form from Intent extras, starts a background fetch
 * that fills the city autocomplete, and runs getCitycode to turn the city text into numeric city,
 * state and country ids. When getCitycode finishes it starts getState and getCountry, which fill
 * the state and country fields from those ids. The update button converts the date of birth into
 * formdate, reads the gender label and runs UpdateUserInfo, which builds the query from the form
 * and the shared id fields and closes the screen when the server replies "1".
 */
package com.melteza.vlcc;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileEdit extends Activity {
	EditText name,dob,address1,address2,address3,mobile,email,pmobile,state,country,pin,ofaddress1,ofaddress2,ofaddress3,ofstate,ofcountry,ofpin,fax,ofphone1,ofphone2,offax,office,pan,emailValidate,address,url,semail,phone;
	AutoCompleteTextView city,ofcity;
	RadioGroup gender;
	Button update;
	/**
	 * cityid and stateid, with countryid below, hold the ids last parsed by getCitycode on a
	 * worker thread and are sent unchanged by UpdateUserInfo; they stay 0 until a lookup succeeds.
	 */
	int cityid,stateid,cityid1,stateid1,countryid1;
	/**
	 * formdate holds the yyyy-MM-dd form of the date of birth and is set by the update click
	 * handler just before UpdateUserInfo is started.
	 */
	String id,userid,genderval,formdate,cuser;
	ArrayAdapter spareAdapter,spareAdapter2,spareAdapter3,cityAdapter;
	SharedPreferences session1;
	Calendar cal;
	/**
	 * Name of the shared preferences file read in onCreate, where the stored "UserName" becomes
	 * cuser, falling back to "default".
	 */
	public static final String MyPREF = "Session";
	/**
	 * dateFormatter is the dd-MM-yyyy form shown in the dob field and dateFormatter1 the
	 * yyyy-MM-dd form sent to the server, so "05-03-1990" on screen becomes "1990-03-05" in the
	 * request.
	 */
	private SimpleDateFormat dateFormatter,dateFormatter1;
	/**
	 * Initial date of the picker, taken from the current date; month is zero-based as in Calendar.
	 */
	private int year, month, day;
	int countryid=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profileedit);
		Intent i = getIntent();
		id = i.getStringExtra("id");
		
		name=(EditText)this.findViewById(R.id.name);
		dob=(EditText)this.findViewById(R.id.doa);
		gender=(RadioGroup)this.findViewById(R.id.gen);
		address1=(EditText)this.findViewById(R.id.address1);
		address2=(EditText)this.findViewById(R.id.address2);
		address3=(EditText)this.findViewById(R.id.address3);
		mobile=(EditText)this.findViewById(R.id.mob);
		email=(EditText)this.findViewById(R.id.email);
		update=(Button)this.findViewById(R.id.update);
		name.setText(i.getStringExtra("name"));
		dob.setText(i.getStringExtra("dob"));
		// Only the exact uppercase values MALE or FEMALE preselect a radio button; any other value
		// leaves the group unchecked, which the update handler then rejects with a toast.
		if(i.getStringExtra("gender").equals("MALE")){
			
			RadioButton rb1 = (RadioButton)findViewById(R.id.male);
			rb1.setChecked(true);
		}else if(i.getStringExtra("gender").equals("FEMALE")){
			RadioButton rb1 = (RadioButton)findViewById(R.id.female);
			rb1.setChecked(true);
		}
		
		
		// A missing address extra becomes empty text rather than being passed to setText.
		if(i.getStringExtra("address1")==null){
			address1.setText("");
		}else{
			address1.setText(i.getStringExtra("address1"));
		}
		if(i.getStringExtra("address2")==null){
			address2.setText("");
		}else{
			address2.setText(i.getStringExtra("address2"));
		}
		
		if(i.getStringExtra("address3")==null){
			address3.setText("");
		}else{
			address3.setText(i.getStringExtra("address3"));
		}
		mobile.setText(i.getStringExtra("mobile"));
		email.setText(i.getStringExtra("email"));
		userid=i.getStringExtra("userid");
		
		session1 = getSharedPreferences(MyPREF, MODE_PRIVATE);
		cal=Calendar.getInstance();
		dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
		dateFormatter1 = new SimpleDateFormat("yyyy-MM-dd");

		// The picker always opens on today's date rather than on the date already in the dob
		// field.
		day = cal.get(Calendar.DAY_OF_MONTH);		month = cal.get(Calendar.MONTH);		year = cal.get(Calendar.YEAR);
		dob.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View view) {
				DateDialog();
			}
		});
		cuser= session1.getString("UserName", "default");
		city=(AutoCompleteTextView)this.findViewById(R.id.city);
		if(i.getStringExtra("city")==null){
			city.setText("");
		}else{
			city.setText(i.getStringExtra("city"));
		}
		
		// The lookup is skipped when the city is empty or holds the literal text "null", so no ids
		// are fetched and the id fields stay 0.
		if(city.getText().toString().equals("null") || city.getText().toString().equals("")){
			
		}else{
			new getCitycode().execute();
		}
		
		
		
		// The initial setText above runs before this listener is attached, which is why the first
		// lookup is started explicitly; from here on every change, including each typed character
		// or a dropdown pick, starts a new getCitycode task.
		city.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
				new getCitycode().execute();
				
			}
		});
		
		// The adapter starts empty and is filled one name at a time by the task below.
		cityAdapter = new ArrayAdapter(this, R.layout.spinner1,android.R.id.text1);
		cityAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		city.setAdapter(cityAdapter);
		
		// Fetches every city name and publishes each one, so the adapter is filled on the UI
		// thread in onProgressUpdate; any failure is only printed, leaving the list empty or
		// holding the names published before the error.
		new AsyncTask<Void, String, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
		String query = "citynames";
		DefaultHttpClient httpClient = new DefaultHttpClient();
		String tem = "https://www.lms-portal.example/api/details.php?quryand=" + query;
		// The query is not otherwise encoded, so spaces are replaced to keep the URL valid.
		String urla = tem.replace(" ", "%20");
		HttpGet httpGet = new HttpGet(urla);
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			InputStream is = httpEntity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				// readLine strips line ends, so a newline is appended again; JSON parsing ignores
				// it either way.
				sb.append(line + "\n");
			}
			is.close();
			String json = sb.toString();

			JSONObject jObj= new JSONObject(json);
			// The reply must be an object with a "vlcc" array whose entries each have
			// "vlcc_city_name"; a missing key throws JSONException, which stops the loop but keeps
			// names already published.
			JSONArray detail= jObj.getJSONArray("vlcc");
			int lim = 0;
			while (lim < detail.length()) {
				JSONObject c=detail.getJSONObject(lim);

				publishProgress(c.getString("vlcc_city_name"));
				

				lim = lim + 1;
			}
			httpClient.clearRequestInterceptors();

			httpGet.abort();

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
				return null;
			}

			@Override
			protected void onProgressUpdate(String... values) {
				// Runs on the UI thread, where the adapter may safely be changed; values[0] is the
				// single name passed by each publishProgress call.
				cityAdapter.add(values[0]);
			}
		}.execute();
		state=(EditText)this.findViewById(R.id.state);
		// State and country start from the extras and are overwritten by getState and getCountry
		// once a city lookup completes.
		state.setText(i.getStringExtra("state"));
		country=(EditText)this.findViewById(R.id.country);
		country.setText(i.getStringExtra("country"));
		pin=(EditText)this.findViewById(R.id.pin);
		pin.setText(i.getStringExtra("pincode"));
		
		
	
		update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// If the text does not parse, the exception is only printed and formdate keeps
					// whatever it held before.
					Date d = dateFormatter.parse(dob.getText().toString());
					formdate = dateFormatter1.format(d);
				} catch (ParseException e) {
					e.printStackTrace();
				} 
				
				 // getCheckedRadioButtonId returns -1 when no button in the group is checked.
				 if (gender.getCheckedRadioButtonId() ==-1) {
			
						Toast.makeText(getApplicationContext(), "Please select gender", Toast.LENGTH_LONG).show();
		      		 
		            } else {
		    			int selectedId = gender.getCheckedRadioButtonId();
		   
		    			RadioButton radioButton = (RadioButton) findViewById(selectedId);
		    			// genderval is the button's displayed label from the layout, not the
		    			// uppercase value that was read from the Intent.
		    			genderval=radioButton.getText().toString();// Male Or Female Value
		    			new UpdateUserInfo().execute();
		            }

			}
		});
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		
		menu.findItem(R.id.action_share);
		
		return true;
	}
	 @Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Items handled here report true; any other item is passed to the superclass and its
			// answer returned.
			boolean consumed = true;
			switch (item.getItemId()) {
				case R.id.action_share:
					// ACTION_DIAL only opens the dialer with the number filled in; the user still
					// places the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:18000000000"));
					startActivity(intent);
					break;
				case R.id.action_home:
					// Starts CenterList without finishing this activity, so it stays on the back
					// stack.
					Intent i=new Intent(this,CenterList.class);
					startActivity(i);
					break;
				default:
					consumed = super.onOptionsItemSelected(item);
					break;
			}
			return consumed;
		}
	 /**
	  * Shows a date picker whose chosen date is written into the dob field in dd-MM-yyyy form.
	  */
	 public void DateDialog(){
			DatePickerDialog dpDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth,
						int selectedDay) {
					
					cal=Calendar.getInstance();
					// Replaces cal with a fresh instance set to the chosen date; the time of day
					// stays current but is not part of the formatted text.
					cal.set(selectedYear,selectedMonth,selectedDay);
					
					dob.setText(dateFormatter.format(cal.getTime()));
				}

			}, year, month, day);
			
			
			dpDialog.show();
		}
	 @Override
		public void onBackPressed() {
			finish();
		}
	 /**
	  * Sends the edited profile as one GET request and reports the outcome with a toast, closing
	  * the screen on success.
	  */
	 private class UpdateUserInfo extends AsyncTask<Void, Void, String> {
			

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... params) {
				String strURL="";
				String result = "";
				 // EditText contents are read here on the worker thread; text fields go through
				 // Uri.encode, while formdate, the ids, genderval and userid are appended as they
				 // are, and area_id is always 0.
				 strURL = "https://www.lms-portal.example/api/profileupdate.php?profile_name="+Uri.encode(name.getText().toString())+"&mobile="+Uri.encode(mobile.getText().toString())+"&email="+Uri.encode(email.getText().toString())+"&dob="+formdate+"&assress1="+Uri.encode(address1.getText().toString())+"&assress2="+Uri.encode(address2.getText().toString())+"&assress3="+Uri.encode(address3.getText().toString())+"&pincode="+Uri.encode(pin.getText().toString())+"&city_id="+cityid+"&state_id="+stateid+"&country_id="+countryid+"&gender="+genderval+"&cuser="+Uri.encode(cuser)+"&custuid="+userid+"&area_id=0";
				// Only raw values such as genderval can still hold spaces here, since Uri.encode
				// already turned spaces in encoded values into %20.
				strURL = strURL.replace(" ", "%20");

				try {
			
					HttpClient httpclient = new DefaultHttpClient();	
					HttpGet httpget = new HttpGet(strURL);
					HttpResponse response = httpclient.execute(httpget);
			
					HttpEntity entity = response.getEntity();
			
					result = EntityUtils.toString(entity);  
					Log.d("RES111>>", result);
		
				} catch (ClientProtocolException e) {
				} catch (IOException e) {
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				
				// Only a body of "1" after trimming counts as success, so "1\n" passes while "0"
				// or "" show the retry toast.
				if(result.trim().equals("1"))
				{
					Toast.makeText(ProfileEdit.this,"Profile update successfully !!",Toast.LENGTH_LONG).show();
					finish();
				}else
				{
					Toast.makeText(ProfileEdit.this,"Profile does't update please try again!! !!",Toast.LENGTH_LONG).show();
				}
			}
		}
	 /**
	  * Looks up the country name for countryid and keeps the "vlcc_country_name" of the last array
	  * entry; it returns "" when the array is empty or any step fails.
	  */
	 class getCountry extends AsyncTask<String, String, String> {
			@Override
			protected String doInBackground(String... urls) {
				int lim = 0;
				String countryname="";
				String query2 = "countryname&countryid=" + countryid;
				DefaultHttpClient httpClient1 = new DefaultHttpClient();
				String tem1 = "https://www.lms-portal.example/api/details.php?quryand=" + query2;
				String urla1 = tem1.replace(" ", "%20");
				HttpGet httpGet1 = new HttpGet(urla1);
				try {
					HttpResponse httpResponse1 = httpClient1.execute(httpGet1);
					HttpEntity httpEntity1 = httpResponse1.getEntity();
					InputStream is1 = httpEntity1.getContent();
					BufferedReader reader1 = new BufferedReader(new InputStreamReader(
							is1));
					StringBuilder sb1 = new StringBuilder();
					String line1 = null;
					while ((line1 = reader1.readLine()) != null) {
						sb1.append(line1 + "\n");
					}
					is1.close();
					String json2 = sb1.toString();

					JSONObject jObj2 = new JSONObject(json2);
					JSONArray detail2 = jObj2.getJSONArray("vlcc");

					while (lim < detail2.length()) {
						JSONObject c2 = detail2.getJSONObject(lim);

						countryname = c2.getString("vlcc_country_name");
				
						
						

						lim = lim + 1;
					}
					httpClient1.clearRequestInterceptors();

					httpGet1.abort();

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return countryname;
			}

			@Override
			protected void onPostExecute(String result) {

				// An empty result clears the country field.
				country.setText(result);
			}

			@Override
			protected void onProgressUpdate(String... values) {

			}

		}
		/**
		 * Looks up the state name for stateid the same way, keeping the "vlcc_state_name" of the
		 * last array entry or "" on failure.
		 */
		class getState extends AsyncTask<String, String, String> {
			ServerSocket serverSocket = null;
			Socket socket = null;
			DataInputStream dataInputStream = null;
			DataOutputStream dataOutputStream = null;

			
			@Override
			protected String doInBackground(String... urls) {
				int lim = 0;
				String statename="";
				
				// stateid is read when the task runs, after getCitycode has stored it, because
				// getCitycode starts this task from its onPostExecute.
				String query2 = "statename&stateid=" + stateid;
				DefaultHttpClient httpClient1 = new DefaultHttpClient();
				String tem1 = "https://www.lms-portal.example/api/details.php?quryand=" + query2;
				String urla1 = tem1.replace(" ", "%20");
				HttpGet httpGet1 = new HttpGet(urla1);
				try {
					HttpResponse httpResponse1 = httpClient1.execute(httpGet1);
					HttpEntity httpEntity1 = httpResponse1.getEntity();
					InputStream is1 = httpEntity1.getContent();
					BufferedReader reader1 = new BufferedReader(new InputStreamReader(
							is1));
					StringBuilder sb1 = new StringBuilder();
					String line1 = null;
					while ((line1 = reader1.readLine()) != null) {
						sb1.append(line1 + "\n");
					}
					is1.close();
					String json2 = sb1.toString();

					JSONObject jObj2 = new JSONObject(json2);
					JSONArray detail2 = jObj2.getJSONArray("vlcc");

					while (lim < detail2.length()) {
						JSONObject c2 = detail2.getJSONObject(lim);
						statename=c2.getString("vlcc_state_name");
				
						
						

						lim = lim + 1;
					}
					httpClient1.clearRequestInterceptors();

					httpGet1.abort();

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return statename;
			}

			

			@Override
			protected void onPostExecute(String result) {

				// An empty result clears the state field.
				state.setText(result);
			}

			@Override
			protected void onProgressUpdate(String... values) {

			}

		}
		 /**
		  * Resolves the current city text into cityid, stateid and countryid, then starts the name
		  * lookups for state and country.
		  */
		 class getCitycode extends AsyncTask<String, String, String> {

				@Override
				protected String doInBackground(String... urls) {
					int lim = 0;
					
					
					
					
					// The city text is read on the worker thread and encoded, so "New Delhi" is
					// sent as New%20Delhi.
					String query2 = "cityids&cityname=" + Uri.encode(city.getText().toString());
					DefaultHttpClient httpClient1 = new DefaultHttpClient();
					String tem1 = "https://www.lms-portal.example/api/details.php?quryand=" + query2;
					String urla1 = tem1.replace(" ", "%20");
					HttpGet httpGet1 = new HttpGet(urla1);
					try {
						HttpResponse httpResponse1 = httpClient1.execute(httpGet1);
						HttpEntity httpEntity1 = httpResponse1.getEntity();
						InputStream is1 = httpEntity1.getContent();
						BufferedReader reader1 = new BufferedReader(new InputStreamReader(
								is1));
						StringBuilder sb1 = new StringBuilder();
						String line1 = null;
						while ((line1 = reader1.readLine()) != null) {
							sb1.append(line1 + "\n");
						}
						is1.close();
						String json2 = sb1.toString();

						JSONObject jObj2 = new JSONObject(json2);
						JSONArray detail2 = jObj2.getJSONArray("vlcc");

						while (lim < detail2.length()) {
							JSONObject c2 = detail2.getJSONObject(lim);

							// Each entry overwrites the ids in order; a non-numeric value throws
							// NumberFormatException, caught by the generic handler, so if the city
							// id parses but the state id fails, cityid is new while stateid and
							// countryid keep their old values.
							cityid =  Integer.parseInt(c2.getString("vlcc_city_id"));
							stateid =  Integer.parseInt(c2.getString("vlcc_state_id"));
							countryid =  Integer.parseInt(c2.getString("vlcc_country_id"));
							
							

							lim = lim + 1;
						}
						httpClient1.clearRequestInterceptors();

						httpGet1.abort();

					} catch (JSONException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// The returned value is not read by onPostExecute.
					return "";
				}

				

				@Override
				protected void onPostExecute(String result) {
					// Started here so they run only after the ids are written; they run even when
					// the lookup failed, using whatever ids were held before, 0 on a first
					// failure.
					new getState().execute();
					new getCountry().execute();
					
					
				}

				@Override
				protected void onProgressUpdate(String... values) {

				}

			}
}
