/*
 * Lets the user pick a city and lists the service centers there; tapping a center opens its map
 * screen. Clicking the city field runs GetCitiesData, which fetches every city name into citylist
 * and opens the dropdown. Picking a city finds its id in the cached json and runs GetAreaName.
 * GetAreaName fetches that city's centers into five parallel lists and binds them to the ListView
 * through LocationAdapter. If a last known network location exists, a geocoding task fills the
 * city name and then starts GetCityId and GetAreaName. Tapping a center scans the cached json1 for
 * that name and passes its coordinates and address lines to CentreGoogleMap.
 */
package com.melteza.vlcc;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class CenterList extends FragmentActivity {
    /**
     * ja holds the parsed city array and ja1 the parsed center array; both are rebuilt whenever
     * their response text is parsed again.
     */
    JSONArray ja,ja1;
    ListView centlist;
    GoogleMap googleMap;
    LatLng gmap;
    /**
     * json keeps the last city-list response body, read again when a city is picked; json1 keeps
     * the last center-list body, read again when a center is tapped.
     */
    String json,json1;
    String titletext;
    ArrayAdapter<String> adapter = null;
    String cityName = "";
    double lat;
    double lon = 0.00;
    Location location = null;
    ArrayAdapter<String> areanames;
    AutoCompleteTextView city ;
    LocationAdapter la;
    /**
     * centerlist, addresslist, phonelist, phonelist2 and emaillist are parallel: index i in each
     * describes the same center, in the order GetAreaName received them.
     */
    ArrayList<String> centerlist = new ArrayList<String>();
    ArrayList<String> addresslist = new ArrayList<String>();
    ArrayList<String> phonelist = new ArrayList<String>();
    ArrayList<String> phonelist2 = new ArrayList<String>();
    ArrayList<String> emaillist = new ArrayList<String>();
    /**
     * Backs the city dropdown: a "Select City" placeholder first, then each name with three
     * leading spaces.
     */
    ArrayList<String> citylist = new ArrayList<String>();
    String latitude,longitude,centername,address1,address2,address3,pin,ph1,ph2,email;
    String  cityname ="";
    /**
     * Query parameter for the center request; empty until a city is picked or GetCityId sets it.
     */
    String cityid ="";
    ArrayList<String> areas = new ArrayList<String>();
	/**
	 * Shared by GetAreaName and GetCitiesData; each creates a new dialog in onPreExecute and
	 * dismisses it in onPostExecute.
	 */
	private ProgressDialog pDialog;


	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.centrelist);
        city = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
        centlist = (ListView) findViewById(R.id.listViewcentre);
        Intent intent = getIntent();
        titletext = intent.getStringExtra( "title" );
        ActionBar ab = getActionBar();
        ab.setTitle( titletext );
        // Starts over citylist, which stays empty until GetCitiesData fills it.
        adapter = new ArrayAdapter<String>
                (getApplicationContext(), android.R.layout.simple_list_item_1, citylist);

        city.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Each click starts a fresh network fetch of the whole city list.
                new GetCitiesData().execute();

            }


        });


        city.setAdapter(adapter);
        // The cursor stays hidden until the first touch, so the field looks like a picker.
        city.setCursorVisible(false);

        city.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener returns true, so the view's own onTouchEvent would not run; calling
                // it here keeps the click handling that starts the city fetch. The soft keyboard
                // is then hidden.
                v.onTouchEvent(event);
                InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    city.setCursorVisible(true);
                }


                return true;
            }


        });
        // The adapter wraps the same list objects that GetAreaName later clears and refills.
        la = new LocationAdapter(this, centerlist, addresslist,phonelist,phonelist2,emaillist);


        centlist.setAdapter(la);
        city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Dropdown entries carry three leading spaces; trimming turns "   X" into "X" so
                // it can match the raw vlcc_city_name value.
                cityname = adapterView.getItemAtPosition(i).toString().trim();

                try {
                    // Reparses the response kept by GetCitiesData instead of fetching again; any
                    // parse failure is swallowed and cityid keeps its previous value.
                    JSONObject jsonObject = new JSONObject(json);

                    ja = jsonObject.optJSONArray("city_info");
                    for ( i = 0; i < ja.length(); i++) {

                        citylist.add("   "+ja.getJSONObject(i)
                                .getString("vlcc_city_name"));
                        // Each matching entry writes cityid, so if names repeat the last match
                        // wins.
                        if(ja.getJSONObject(i).getString("vlcc_city_name").equals(cityname)){
                            cityid = ja.getJSONObject(i).getString("vlcc_city_id");
                        }


                    }
                } catch (Exception e) {
                }
                // Starts the center fetch only after the lookup above, so it uses the id just
                // found.
                new GetAreaName().execute();
            }
        });


        Criteria criteria = new Criteria();
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationManager.getBestProvider(criteria,true);

        // Only the network provider's cached fix is read and no updates are requested; when it is
        // null, no automatic lookup runs and the user must pick a city.
        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if(location != null)
        {


            lat = location.getLatitude();
            lon = location.getLongitude();
            // Geocoder lookups block on I/O, so they run off the UI thread.
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
            // Reset to null so a failed or empty lookup reaches the toast branch in onPostExecute.
            cityName = null;
            Geocoder gcd = new Geocoder(getApplicationContext(),
                    Locale.getDefault());
            List<Address> addresses;
            try {
                addresses = gcd
                        .getFromLocation(lat, lon, 1);
                if (addresses.size() > 0) {
                    System.out.println(addresses.get(0).getLocality());
                    cityName = addresses.get(0).getLocality();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
                    return cityName;
                }

                @Override
                protected void onPostExecute(String result) {
            // Tests the field cityName, which holds the same value as result.
            if(cityName==null){
                Toast.makeText(getApplicationContext(),"Unable to access city please select manually",Toast.LENGTH_LONG).show();
            }else {
                // Upper-cased before display and lookup, e.g. "new delhi" becomes "NEW DELHI";
                // GetCityId then sends it as a query value.
                cityName = cityName.toUpperCase().trim();
                Log.d("CITY>",cityName);

                city.setText(cityName);
                cityname = cityName;
                // Both tasks are started together from the UI thread.
                new GetCityId().execute();
                new GetAreaName().execute();
            }
                }
            }.execute();
        }

    }





    @Override
    protected void onResume() {
        super.onResume();
    }



    /**
     * Resolves cityName to a server id and writes it into the shared cityid field; the returned
     * string is not read, because onPostExecute is not overridden.
     */
    private class GetCityId extends AsyncTask<Void, Void, String> {







        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... arg0) {




            if(cityName != null ){
                // Only spaces are encoded, and the field itself is rewritten: "NEW DELHI" becomes
                // "NEW%20DELHI" and stays that way afterwards.
                cityName = cityName.replace(" ","%20");
                String url1 = "http://api.wellness-centers.example/center_api/getcityid.php?cityname="+cityName;


                try {
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpGet httpget = new HttpGet(url1);
                    HttpResponse response = httpclient.execute(httpget);
                    HttpEntity entity = response.getEntity();
                    String json = EntityUtils.toString(entity);

                    Log.d("RES>>", json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);

                        JSONArray ja = jsonObject.optJSONArray("city_info");
                        // Every entry overwrites cityid, so the last entry's id is kept.
                        for (int i = 0; i < ja.length(); i++) {



                            cityid = ja.getJSONObject(i)
                                    .getString("vlcc_city_id");


                        }
                    } catch (Exception e) {
                    }


                } catch (ClientProtocolException e) {
                } catch (IOException e) {
                }
            }



            // Returns cityid unchanged when cityName is null or any request or parse step fails.
            return cityid;
        }

    }




    /**
     * Fetches the centers for cityid on a worker thread, refills the parallel lists and binds a
     * new adapter on the UI thread.
     */
    private class GetAreaName extends AsyncTask<Void, Void, LocationAdapter> {




        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // A non-cancelable dialog blocks input until onPostExecute dismisses it.
            pDialog = new ProgressDialog(CenterList.this);
            pDialog.setMessage("Centers Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected LocationAdapter doInBackground(Void... arg0) {
            // Clearing all five lists together, then appending one entry per center to each below,
            // keeps their indices aligned.
            centerlist.clear();
            addresslist.clear();
            phonelist.clear();
            phonelist2.clear();
            emaillist.clear();


            areas.add("Select Center");
            final String url1 = "http://api.wellness-centers.example/center_api/getcenternames.php?cityname="+cityid;
            // Spaces in the query are encoded as %20; other characters pass unchanged.
            final String url2 = url1.replace(" ","%20");


            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(url2);
                HttpResponse response = httpclient.execute(httpget);
                HttpEntity entity = response.getEntity();
                json1 = EntityUtils.toString(entity);

                Log.d("RES>>", json1);
                try {
                    JSONObject jsonObject = new JSONObject(json1);

                    ja1 = jsonObject.optJSONArray("center_info");

                    for (int i = 0; i < ja1.length(); i++) {



                        centerlist.add(ja1.getJSONObject(i)
                                .getString("vlcc_center_name"));
                        // Only add1 is used when add2 and add3 are both empty; otherwise all three
                        // are joined with commas, so add1="A", add2="", add3="C" gives "A,,C".
                        if(ja1.getJSONObject(i).getString("vlcc_center_add2").equals("") && ja1.getJSONObject(i).getString("vlcc_center_add3").equals(""))
                        {
                            addresslist.add(ja1.getJSONObject(i).getString("vlcc_center_add1"));
                        }else {
                            addresslist.add(ja1.getJSONObject(i)
                                    .getString("vlcc_center_add1")+","+ja1.getJSONObject(i).getString("vlcc_center_add2")+","+ja1.getJSONObject(i).getString("vlcc_center_add3"));
                        }
                        phonelist.add(ja1.getJSONObject(i)
                                .getString("vlcc_center_ph1"));
                        phonelist2.add(ja1.getJSONObject(i)
                                .getString("vlcc_center_ph2"));
                        emaillist.add(ja1.getJSONObject(i).getString("vlcc_center_email"));
                        ja1.getJSONObject(i).getString("vlcc_center_latitude");
                        ja1.getJSONObject(i).getString("vlcc_center_longitude");


                    }
                    la = new LocationAdapter(CenterList.this, centerlist, addresslist,phonelist,phonelist2,emaillist);

                } catch (Exception e) {
                }


            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }




            // onPostExecute builds its own adapter from the lists rather than using this value.
            return la;
        }

        @Override
        protected void onPostExecute(LocationAdapter la) {
            super.onPostExecute(la);


            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();

            // The new adapter reads the lists that doInBackground just filled.
            LocationAdapter la1 = new LocationAdapter(CenterList.this,centerlist,addresslist,phonelist,phonelist2,emaillist);

            centlist.setAdapter(la1);
            centlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                {
                    // The tapped row's name is matched below against vlcc_center_name in the
                    // cached json1.
                    centername = (String) centlist.getItemAtPosition(i);

                    try {
                        JSONObject jsonObject = new JSONObject(json1);

                        ja1 = jsonObject.optJSONArray("center_info");
                        for ( i = 0; i < ja1.length(); i++) {

                            areas.add("   "+ja1.getJSONObject(i)
                                    .getString("vlcc_center_name"));
                            // On a match every detail field is copied; if nothing matches, the
                            // fields keep earlier values (or null) and the map screen is still
                            // started.
                            if(ja1.getJSONObject(i).getString("vlcc_center_name").equals(centername)){

                                latitude = ja1.getJSONObject(i)
                                        .getString("vlcc_center_latitude");
                                longitude = ja1.getJSONObject(i)
                                        .getString("vlcc_center_longitude");
                                centername = ja1.getJSONObject(i)
                                        .getString("vlcc_center_name");
                                address1 = ja1.getJSONObject(i)
                                        .getString("vlcc_center_add1");
                                address2 = ja1.getJSONObject(i)
                                        .getString("vlcc_center_add2");
                                address3 = ja1.getJSONObject(i)
                                        .getString("vlcc_center_add3");
                                pin = ja1.getJSONObject(i)
                                        .getString("vlcc_center_pin");
                                ph1 = ja1.getJSONObject(i)
                                        .getString("vlcc_center_ph1");
                                ph2 = ja1.getJSONObject(i)
                                        .getString("vlcc_center_ph2");
                                email = ja1.getJSONObject(i)
                                        .getString("vlcc_center_email");

                            }


                        }
                    } catch (Exception e) {
                    }
                    // Only coordinates, name and the three address lines are sent, all as strings;
                    // pin, phones and email are not.
                    Intent g = new Intent(CenterList.this,CentreGoogleMap.class);
                    g.putExtra("Latitude",latitude);
                    g.putExtra("Longitude", longitude);
                    g.putExtra("Centrename", centername);
                    g.putExtra("Add1", address1);
                    g.putExtra("Add2", address2);
                    g.putExtra("Add3", address3);
                    startActivity(g);
                }
            });

        }

    }


    /**
     * Fetches every city name into citylist on a worker thread, then binds it to the field and
     * opens the dropdown.
     */
    private class GetCitiesData extends AsyncTask<Void, Void, ArrayList<String>> {




        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            pDialog = new ProgressDialog(CenterList.this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
            // Clearing before the fetch keeps repeated clicks from stacking duplicate city
            // entries.
            adapter.clear();
            citylist.clear();
        }

        @Override
        protected ArrayList<String> doInBackground(Void... arg0) {
            adapter.clear();
            // The first row is a placeholder; real names follow with three leading spaces, which
            // the item-click handler trims.
            citylist.add("Select City");
            String url = "http://api.wellness-centers.example/center_api/getcitynames.php?";


            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(url);
                HttpResponse response = httpclient.execute(httpget);
                HttpEntity entity = response.getEntity();
                // The body is kept in json so a later city pick can look up its id without another
                // request.
                json = EntityUtils.toString(entity);

                Log.d("RES>>", json);
                try {
                    JSONObject jsonObject = new JSONObject(json);

                    ja = jsonObject.optJSONArray("city_info");
                    for (int i = 0; i < ja.length(); i++) {

                        citylist.add("   "+ja.getJSONObject(i)
                                .getString("vlcc_city_name"));

                    }
                    adapter =new ArrayAdapter<String>
                        (CenterList.this,android.R.layout.simple_spinner_dropdown_item, citylist);
                } catch (Exception e) {
                }


            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }



            return citylist;
        }

        @Override
        protected void onPostExecute(ArrayList<String> Cities) {
            super.onPostExecute(Cities);


            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();

            // A new adapter over citylist replaces the earlier one, and showDropDown opens the
            // list at once so the field behaves as a picker.
            adapter =new ArrayAdapter<String>
                (CenterList.this,android.R.layout.simple_spinner_dropdown_item, citylist);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            city.setAdapter(adapter);
            city.showDropDown();



        }

    }

}
