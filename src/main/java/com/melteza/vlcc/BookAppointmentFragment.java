/*
 * Gathers a customer's details, an appointment date and a city, center, service and expert, then
 * passes them to BookSlotFragment to pick a slot. Data moves through a chain of AsyncTasks:
 * GetCitiesData fills the city autocomplete; picking a city runs GetAreaName for centers; picking
 * a center runs GetServiceData; picking a service runs GetExpertNames. On resume, a geocoded city
 * runs GetCityId and then GetAreaName1 instead. Each task keeps the server's "city_info" array in
 * a shared field so a later step can map a shown name back to its id. Views are bound in
 * onCreateView and listeners are attached in onActivityCreated and onResume, so this code relies
 * on that callback order.
 */
package com.melteza.vlcc;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookAppointmentFragment extends Fragment {

    View rootView;
    EditText name,mobileno,email_id,time;
    EditText date;
    Button chkavail,book;
    String[] phone;
    ImageView load;
    String email1="";
    /**
     * The ids start empty and are filled by name-to-id lookups just before the request or hand-off
     * that needs them; the names hold what the spinners and city field last showed. id comes from
     * the arguments and picks the layout variant in onCreateView.
     */
    String centerid="",serviceid="",expertid="",centrename = "",servicename="",expertname="",id="";
    /**
     * cal holds the chosen appointment date; day, month and year are read once at creation and are
     * where the date picker always opens.
     */
    private Calendar cal;
    private int day;
    private int month;
    private int year;
    private static final long MINIMUM_DISTANCECHANGE_FOR_UPDATE = 1;
    private static final long MINIMUM_TIME_BETWEEN_UPDATE = 10000;
    /**
     * pDialog is shared by every loading task: each onPreExecute replaces it with a new dialog and
     * the matching onPostExecute dismisses whichever dialog the field then holds.
     */
    private ProgressDialog pDialog,pDialog1;
    /**
     * json is a static shared string that GetAreaName1 overwrites with its raw response; the other
     * tasks use local variables of the same name.
     */
    static JSONObject jObj = null;
    static String json = "";
    /**
     * cityName is the locality found by the geocoder, while cityname is the city the user typed or
     * picked and is what the check button validates and passes on.
     */
    String cityName = "",selectedCity;
    String cityid = "", cityname = "";
    double lat;
    double lon= 0.0;
    private Context mContext;
    private SimpleDateFormat dateFormatter,dateFormatter1;
    AutoCompleteTextView city;
    ArrayAdapter<String> adapter=null;
    /**
     * Backs the city autocomplete: the first entry is "Select City" and each server city follows
     * with three leading spaces.
     */
    ArrayList<String> addresses = new ArrayList<>();
    /**
     * Each list starts with its own placeholder ("Select Center", "Select Services", and "Select
     * Expert" or "All"), which the selection listeners skip.
     */
    ArrayList<String> areas = new ArrayList<>();
    ArrayList<String> servicelist = new ArrayList<>();
    ArrayList<String> expertlist = new ArrayList<>();
    ArrayAdapter<String> areanames,servicenames,expertnames;
    Spinner area,service,expert;
    String cus_name="",email="",userid="";
    LinearLayout ll;
    String[] services = {"Select Service","Weight Management", "Skin Care", "Hair Care", "Laser Hair Reduction", "Bridal & MakeUp Services"};
    String mobileno1,name1;
    String phone1, phone2,titletext;
    TextView ph1,ph2;
    /**
     * ja holds the service rows, ja1 the expert rows (GetUserDetails also writes its profile rows
     * here), ja2 the city rows and ja3 the center rows. Each is replaced by its next fetch.
     */
    JSONArray ja=null,ja1=null,ja3=null,ja2=null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is a local variable, so the rootView field is not assigned by this method.
        View rootView= inflater.inflate(R.layout.appointment_data, container, false);

        name=(EditText) rootView.findViewById(R.id.name);
        mobileno=(EditText) rootView.findViewById(R.id.mobileno);
        email_id=(EditText) rootView.findViewById(R.id.emailid);
        date=(EditText) rootView.findViewById(R.id.date);
        time=(EditText) rootView.findViewById(R.id.timeslot);
        ph1=(TextView) rootView.findViewById(R.id.textph1);
        ph2=(TextView) rootView.findViewById(R.id.textph2);
        city=(AutoCompleteTextView) rootView.findViewById(R.id.autoCompleteTextView);
        // The adapter is created early because GetCitiesData.onPreExecute clears it synchronously
        // when execute is called on the next line.
        adapter = new ArrayAdapter<String>(rootView.getContext(), android.R.layout.simple_list_item_1,addresses);
        area=(Spinner) rootView.findViewById(R.id.areaspinner);
        service=(Spinner) rootView.findViewById(R.id.servicespinner);
        expert=(Spinner) rootView.findViewById(R.id.expertspinner);
        // execute runs onPreExecute at once on this thread, showing the loading dialog and
        // emptying addresses before the city list is fetched in the background.
        new GetCitiesData().execute();

        // Every callback of this watcher is empty; filtering the suggestions is done by the
        // watcher added in onActivityCreated.
        city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        chkavail=(Button)rootView.findViewById(R.id.buttoncheck);
        book=(Button) rootView. findViewById(R.id.buttonbook);
        ll =(LinearLayout) rootView.findViewById(R.id.linear);

        // month is zero-based as Calendar returns it, which is the form DatePickerDialog expects
        // in DateDialog.
        cal = Calendar.getInstance();
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);
        // The field shows dates as day-month-year; the yyyy-MM-dd formatter set further down is
        // used for comparisons and for the value handed to BookSlotFragment.
        dateFormatter1 = new SimpleDateFormat("dd-MM-yyyy");
        date.setText(dateFormatter1.format(cal.getTime()));
        Bundle args = new Bundle();
        // The arguments must carry "id", "eamil", "name" and "userid", because toString is called
        // on each value without a null check.
        Bundle mBundle = getArguments();
        id=mBundle.get("id").toString();
        email=mBundle.get("eamil").toString();
        cus_name=mBundle.get("name").toString();
        userid=mBundle.get("userid").toString();
        // The two phone TextViews are taken out of the layout at the start, so they are never
        // shown here.
        ll.removeViewInLayout(ph1);
        ll.removeViewInLayout(ph2);
        Log.e("user",userid);
        // A userid of ten or more characters takes the name and email from the arguments; a
        // shorter one fetches the profile from the server, which also fills the mobile number.
        if(userid.length()>=10){
            name.setText(cus_name);
            email_id.setText(email);
        }
        else {
            new GetUserDetails().execute();
        }





        Criteria criteria = new Criteria();
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        locationManager.getBestProvider(criteria, true);

        // Only the cached last fix from the network provider is read; no new fix is requested, so
        // this is null when the provider has nothing cached.
        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location == null) {
            Toast.makeText(getActivity(), "Unable to fetch location", Toast.LENGTH_LONG).show();
        }
        if (location != null) {
            lat = location.getLatitude();
            lon = location.getLongitude();
            cityName = null;
            Geocoder gcd = new Geocoder(getActivity(), Locale.getDefault());

            List<Address> addresses;
            try {
                // At most one address is asked for, and its locality becomes cityName. cityName
                // stays null when there is no result or an IOException is thrown. Here the city is
                // only checked and reported; onResume is where it is put into the city field.
                addresses = gcd.getFromLocation(lat, lon, 1);
                if (addresses.size() > 0) {
                    System.out.println(addresses.get(0).getLocality());
                    cityName = addresses.get(0).getLocality();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (cityName == null) {
                Toast.makeText(getActivity(), "Unable to access city please select manually", Toast.LENGTH_LONG).show();
            }
        }

        // For id "1" the time field and book button are removed, which leaves the availability
        // button as the way forward.
        if(id.equals("1")){
            ll.removeViewInLayout(time);
            ll.removeViewInLayout(book);

        }
        // For id "2" the availability button is dropped, and time and book are removed and
        // re-added at child indexes 8 and 9 to fix their place in the linear layout. Any other id
        // leaves the layout as inflated.
        if(id.equals("2")) {
            ll.removeViewInLayout(chkavail);
            ll.removeViewInLayout(time);
            ll.removeViewInLayout(book);
            ll.addView(time,8);
            ll.addView(book,9);
        }


        mContext = getActivity();
        // Set here, before the click listener can open DateDialog, because DateDialog and the
        // check button both format with it.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                DateDialog();
            }
        });

        return rootView;
    }
    /**
     * Opens a date picker; a choice of today or later is shown in the date field and kept in cal,
     * and a past day is refused with the previous cal restored.
     */
    public void DateDialog(){

        DatePickerDialog dpDialog=new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                // The previous calendar is kept so that a refused date can put it back unchanged.
                Calendar old = cal;
                cal = Calendar.getInstance();
                // set changes only the year, month and day, so cal keeps the current time of day.
                // Formatting as yyyy-MM-dd and parsing back drops the time, so both values below
                // are midnight of their days.
                cal.set(i,i1,i2);
                Date tod = null,da = null;
                    try {
                        // With the time stripped, picking today at any hour gives da equal to tod,
                        // so compareTo returns 0 and the date is accepted. The day before gives da
                        // before tod.
                        da = dateFormatter.parse(dateFormatter.format(cal.getTime()));
                        tod = dateFormatter.parse(dateFormatter.format(new Date()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                 if (da.compareTo(tod)==0){
                        dateFormatter1 = new SimpleDateFormat("dd-MM-yyyy");
                        date.setText(dateFormatter1.format(cal.getTime()));
                    }
                    else if (da.before(tod)) {
                       Toast.makeText(getActivity(), "You must be select a valid date", Toast.LENGTH_LONG).show();
                       cal = old;
                    }
                    else {
                        dateFormatter1 = new SimpleDateFormat("dd-MM-yyyy");
                        date.setText(dateFormatter1.format(cal.getTime()));
                    }
                }
        },year,month,day);
        dpDialog.show();
    }

    /**
     * Opens a 24-hour time picker at the current time and writes the choice as hour:minute without
     * zero padding, so 9 and 5 become "9:5".
     */
    public void TimeDialog(){
        Calendar mcurrentTime = Calendar.getInstance();
            int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
            int minute = mcurrentTime.get(Calendar.MINUTE);
            TimePickerDialog mTimePicker;
            mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                    time.setText( selectedHour + ":" + selectedMinute);
                }
            }, hour, minute, true);//Yes 24 hour time
            mTimePicker.setTitle("Select Time");
            mTimePicker.show();

    }

    /**
     * Shared by onCreateView and onResume, which each overwrite it with the latest cached network
     * fix.
     */
    Location location = null;

        @Override
    public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        // Filters the city suggestions on each edit. The adapter field is read at call time, so
        // the filter always applies to whichever adapter was set most recently, including the one
        // set by GetCitiesData.
        city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                adapter.getFilter().filter(charSequence);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                adapter.getFilter().filter(charSequence);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Bound here; GetCitiesData.onPostExecute later swaps in a new adapter over the filled
        // list.
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item,addresses);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        city.setAdapter(adapter);


        // Resolves the expert id, validates the form and, only when every check passes, replaces
        // this fragment with BookSlotFragment.
        chkavail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "All" maps to expert id "0". Any other name is matched against the rows from
                // GetExpertNames; the last matching row wins, and with no match expertid keeps its
                // earlier value.
                if(expertname.equals("All")){
                    expertid="0";
                }
                else {
                    for (int j = 0; ja1 != null && j < ja1.length(); j++) {
                        try {
                            if (ja1.getJSONObject(j).getString("vlcc_expert_name").trim().equals(expertname)) {
                                expertid = ja1.getJSONObject(j).getString("vlcc_expert_id").trim();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The city comes from the field's text, so a typed city name counts even if it was
                // not chosen from the list.
                cityname=city.getText().toString().trim();
                 centrename=area.getSelectedItem().toString().trim();

                // Fields are checked in order: name, mobile, email, date, city, center, service.
                // Only the first failure is reported, and for the text fields its hint also turns
                // red. The literal text "null" is refused the same way as empty text.
                if (!name.getText().toString().equals("")&&!name.getText().toString().equals("null")) {
                    if (!mobileno.getText().toString().equals("")&&!mobileno.getText().toString().equals("null")) {
                        if (!email_id.getText().toString().equals("")&&!email_id.getText().toString().equals("null")) {
                            if (!date.getText().toString().equals("")&&!date.getText().toString().equals("null")) {
                                // The city list entries carry leading spaces, but cityname is
                                // trimmed, so the placeholder still compares equal here.
                                if (cityname.equals("Select City")){
                                    Toast.makeText(getActivity(), "Select a Valid City", Toast.LENGTH_LONG).show();
                                }
                                else {
                                     if (centrename.equals("Select Center")){
                                         Toast.makeText(getActivity(), "Select a Valid Center", Toast.LENGTH_LONG).show();
                                    }
                                else {
                                        if (service.getSelectedItem().toString().trim().equals("Select Services")){
                                            Toast.makeText(getActivity(), "Select a Valid Service", Toast.LENGTH_LONG).show();
                                        }
                                        else {
                                            // The date passed on comes from cal as yyyy-MM-dd, not
                                            // from the day-month-year text in the field.
                                            Log.e("da",dateFormatter.format(cal.getTime()));
                                            BookSlotFragment bsf = new BookSlotFragment();
                                            FragmentManager fragmentManager = getFragmentManager();
                                            Bundle args = new Bundle();
                                            args.putString("Name", name.getText().toString());
                                            args.putString("Mobile", mobileno.getText().toString());
                                            // cal holds a date only after the date picker accepted
                                            // it, or the creation-time date, because refused picks
                                            // restore the old calendar.
                                            args.putString("Date", dateFormatter.format(cal.getTime()));
                                            args.putString("EmailId", email_id.getText().toString());
                                            args.putString("City", cityname);
                                            args.putString("Centre", centrename);
                                            args.putString("Service", servicename);
                                            args.putString("ExpertName", expertname);
                                            args.putString("cityid", cityid);
                                            args.putString("centerid", centerid);
                                            args.putString("serviceid", serviceid);
                                            args.putString("expertid", expertid);
                                            args.putString("eamil", email);
                                            args.putString("userid", userid);
                                            // An empty appointment id is passed along with the
                                            // booking details.
                                            args.putString("appontid", "");
                                            bsf.setArguments(args);
                                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                            // The transaction is added to the back stack, so
                                            // pressing back returns to this form.
                                            fragmentTransaction.replace(R.id.frame_container, bsf).addToBackStack("tag");
                                            fragmentTransaction.commit();
                                        }

                                    }


                                }
                            }
                            else {
                                Toast.makeText(getActivity(), "Enter Date Of Appointment", Toast.LENGTH_LONG).show();
                                date.setHint("Enter Date Of Appointment");
                                date.setHintTextColor(Color.RED);
                            }
                        } else {
                            Toast.makeText(getActivity(), "You Must Enter Your Email", Toast.LENGTH_LONG).show();
                            email_id.setHint("You Must Enter Your Email");
                            email_id.setHintTextColor(Color.RED);
                        }
                    } else {
                        Toast.makeText(getActivity(), "You Must Enter Your Mobile No.", Toast.LENGTH_LONG).show();
                        mobileno.setHint("You Must Enter Your Mobile No.");
                        mobileno.setHintTextColor(Color.RED);
                    }
                } else {
                    Toast.makeText(getActivity(), "You Must Enter Your Name", Toast.LENGTH_LONG).show();
                    name.setHint("You Must Enter Your Name");
                    name.setHintTextColor(Color.RED);
                }
            }
        });
        }

        @Override
        public void onResume() {
            super.onResume();
        Criteria criteria = new Criteria();
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        locationManager.getBestProvider(criteria, true);

        // The geocoding steps match onCreateView, but here a found city is applied to the form.
        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location == null) {
            Toast.makeText(getActivity(), "Unable to fetch location", Toast.LENGTH_LONG).show();
        }
        if (location != null) {
            lat = location.getLatitude();
            lon = location.getLongitude();
            cityName = null;
            Geocoder gcd = new Geocoder(getActivity(), Locale.getDefault());

            List<Address> addresses;
            try {
                addresses = gcd.getFromLocation(lat, lon, 1);
                if (addresses.size() > 0) {
                    System.out.println(addresses.get(0).getLocality());
                    cityName = addresses.get(0).getLocality();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (cityName == null) {
                Toast.makeText(getActivity(), "Unable to access city please select manually", Toast.LENGTH_LONG).show();
            }
            else {
                // The locality is upper-cased and trimmed before it is shown. cityname is updated
                // too, so the check button sees it even if the list is never touched.
                cityName=cityName.toUpperCase().trim();
                Log.d("CITY>",cityName);
                city.setText(cityName);
                cityname = cityName;
               // GetCityId looks up the id for cityName and then always runs GetAreaName1 to load
               // that city's centers.
               new GetCityId().execute();
        }
        }

        city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

            // Any selection records the center name, and anything other than the placeholder loads
            // that center's services. Setting a new adapter reselects position 0, the placeholder,
            // so reloads do not chain further requests.
            area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    centrename=adapterView.getItemAtPosition(i).toString().trim();
                    // The check reads the spinner's current selection, which matches the item
                    // passed to this callback.
                    if (!area.getSelectedItem().toString().trim().equals("Select Center")) {
                    new GetServiceData().execute();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        // Choosing a real service records its name and loads experts for it together with the
        // current center id.
        service.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                servicename=adapterView.getItemAtPosition(i).toString().trim();
                if (!service.getSelectedItem().toString().trim().equals("Select Services")) {
                    new GetExpertNames().execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Only the name is stored; the check button maps it to an id from the expert rows.
        expert.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                expertname=adapterView.getItemAtPosition(i).toString().trim();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Choosing a suggestion loads that city's centers. GetAreaName rereads the text field
        // rather than using the value stored here, and that text then holds the chosen suggestion.
        city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                cityname=adapterView.getItemAtPosition(i).toString().trim();
                    new GetAreaName().execute();
            }
        });
            //set adapter for spinners
        if (areas.isEmpty())
            areas.add("Select Center");
        // Placeholders are added only to empty lists, so items loaded before a resume stay. The
        // three adapters are rebuilt on every resume over the same lists.
        areanames = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, areas);
        areanames.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        area.setAdapter(areanames);
            areanames.notifyDataSetChanged();

        if (servicelist.isEmpty())
            servicelist.add("Select Services");
        servicenames = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, servicelist);
        servicenames.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        service.setAdapter(servicenames);
            servicenames.notifyDataSetChanged();

        if (expertlist.isEmpty())
            expertlist.add("Select Expert");
        expertnames= new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, expertlist);
        expertnames.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        expert.setAdapter(expertnames);

        }
    /**
     * Loads the centers for the cityid that GetCityId found, without a loading dialog. It follows
     * the same steps as GetAreaName, except that here the text field is not mapped to an id first.
     */
    private class GetAreaName1 extends AsyncTask<Void, Void, ArrayList<String>> {
        @Override
        protected void onPreExecute() {


        }

        @Override
        protected ArrayList<String> doInBackground(Void... voids) {

            Log.e("cityid",cityid);
            // The list is reset to its placeholder before the request, so any failure leaves only
            // "Select Center".
            areas.clear();
            areas.add("Select Center");
            // The city id is sent in the cityname query parameter.
            final String url1 ="http://www.booking-service.example/api/getareanames.php?cityname="+cityid;
            String url=url1.replace(" ","%20");

            try {
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(url);
                HttpResponse response = httpclient.execute(httpget);
                HttpEntity entity = response.getEntity();
                json = EntityUtils.toString(entity);
                Log.d("RES>>", json);
                try {
                    JSONObject jobal = new JSONObject(json);
                    // optJSONArray returns null when the key is missing; the call on it then ends
                    // in the empty catch, leaving only the placeholder.
                    ja3 = jobal.optJSONArray("city_info");

                    for (int i = 0; i < ja3.length(); i++) {
                        areas.add(ja3.getJSONObject(i).getString("vlcc_center_name"));
                    }
                } catch (Exception e) {
                }
            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }
            return areas;
        }

        @Override
        protected void onPostExecute(ArrayList<String> centres) {
            // The adapter is rebuilt on the UI thread, and the spinner selection resets to the
            // placeholder.
            try{
            areanames = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, areas);
            areanames.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            areanames.notifyDataSetChanged();
            area.setAdapter(areanames);

            }
         catch (NullPointerException e){

             }
     }
    }

    /**
     * Fetches the customer's profile by userid and writes name, mobile and email into the form.
     */
    private class GetUserDetails extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {

                    // Only spaces in the userid are encoded as %20.
                    String url ="https://www.booking-service.example/api/getlogindetails.php?user="+userid.replace(" ","%20");
                    Log.e("url",url);
                    try {
                        DefaultHttpClient httpclient = new DefaultHttpClient();
                        HttpGet httpget = new HttpGet(url);
                        HttpResponse response = httpclient.execute(httpget);
                        HttpEntity entity = response.getEntity();
                        String json = EntityUtils.toString(entity);
                        Log.d("RES111>>", json);
                        try {
                            JSONObject jobal = new JSONObject(json);
                            // Profile rows go into ja1, the same field the expert lookup reads,
                            // until GetExpertNames replaces it.
                            ja1 = jobal.optJSONArray("city_info");

                            // When there are several rows the last one's values win. When the
                            // request fails, the fields keep their earlier values: null for the
                            // name and mobile, empty for the email.
                            for (int i = 0; i < ja1.length(); i++) {
                                name1=ja1.getJSONObject(i).getString("vlcc_customer_profile_name");
                                mobileno1=ja1.getJSONObject(i).getString("vlcc_customer_profile_mobile");
                                email1=ja1.getJSONObject(i).getString("vlcc_customer_profile_email");
                            }
                        } catch (Exception e) {

                        }
                    } catch (ClientProtocolException e) {
                    } catch (IOException e) {
                    }

                    // The returned string is not used by onPostExecute.
                    return "abc";
        }
        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            name.setText(name1);
            mobileno.setText(mobileno1);
            email_id.setText(email1);
        }
    }
    /**
     * Maps the chosen service name to its id, then fetches the experts for that service at the
     * current center and fills the expert spinner.
     */
    private class GetExpertNames extends AsyncTask<Void, Void, ArrayList<String>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

                    pDialog = new ProgressDialog(getActivity() );
                    pDialog.setMessage("Loading...");
                    pDialog.setCancelable(false);
                    pDialog.show();
        }

        @Override
        protected ArrayList<String> doInBackground(Void... voids) {
            // ja comes from GetServiceData. The last row whose trimmed name matches wins, and with
            // no match serviceid keeps its earlier value.
            for (int j = 0; j < ja.length(); j++) {
                try {
                    if (ja.getJSONObject(j).getString("vlcc_service_name").trim().equals(servicename)) {
                        serviceid = ja.getJSONObject(j).getString("vlcc_service_id");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // "All" is always the first entry, and the check button turns it into expert id "0".
            expertlist.clear();
            expertlist.add("All");
            Log.e("service",serviceid);
            Log.e("center",centerid);
            // Only the center id has its spaces encoded; the service id is added to the query as
            // it is.
            String  url ="http://www.booking-service.example/api/getexpertnames.php?servicename="+serviceid+"&"+"centername="+centerid.replace(" ","%20");
            Log.e("url",url);
            try {
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(url);
                HttpResponse response = httpclient.execute(httpget);
                HttpEntity entity = response.getEntity();
                String json = EntityUtils.toString(entity);
                Log.d("RES111>>", json);
                try {
                    JSONObject jobal = new JSONObject(json);
                    // The expert rows are kept in ja1 so the check button can map the chosen name
                    // to an id.
                    ja1 = jobal.optJSONArray("city_info");

                    for (int i = 0; i < ja1.length(); i++) {
                        expertlist.add((ja1.getJSONObject(i).getString("vlcc_expert_name")));
                    }
                } catch (Exception e) {

                }
            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }




            return expertlist;
        }
        @Override
        protected void onPostExecute(final ArrayList<String> experts) {
            super.onPostExecute(experts);
            // When the fragment is no longer attached, the method returns before touching the
            // dialog or the spinner.
            if (getActivity() == null)
                return;
            pDialog.dismiss();
            expertnames = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, expertlist);
            expertnames.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            expertnames.notifyDataSetChanged();
            expert.setAdapter(expertnames);
        }
    }

    /**
     * Maps the chosen center name to its id using the center rows in ja3, fetches that center's
     * services and fills the service spinner.
     */
    private class GetServiceData extends AsyncTask<Void, Void, ArrayList<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

                    pDialog = new ProgressDialog(getActivity());
                    pDialog.setMessage("Loading...");
                    pDialog.setCancelable(false);
                    pDialog.show();

        }

        @Override
        protected ArrayList<String> doInBackground(Void... voids) {

            // The last row whose trimmed name matches wins; with no match centerid keeps its
            // earlier value.
            for (int k = 0; k < ja3.length(); k++) {
                try {
                    if (ja3.getJSONObject(k).getString("vlcc_center_name").trim().equals(centrename)) {
                        centerid = ja3.getJSONObject(k).getString("vlcc_center_id").trim();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

                    // The list is reset to its placeholder before the request, so a failed fetch
                    // leaves only "Select Services".
                    servicelist.clear();
                    servicelist.add("Select Services");
                    Log.e("cid",centerid);
                    String url ="http://www.booking-service.example/api/getservicenames.php?centrename="+centerid.replace(" ","%20");
                    Log.e("urlc",url);
                    try {
                        DefaultHttpClient httpclient = new DefaultHttpClient();
                        HttpGet httpget = new HttpGet(url);
                        HttpResponse response = httpclient.execute(httpget);
                        HttpEntity entity = response.getEntity();
                        String json = EntityUtils.toString(entity);
                        Log.d("RES>>", json);
                        try {
                            JSONObject jobal = new JSONObject(json);
                            // The service rows are kept in ja for GetExpertNames to map names to
                            // ids.
                            ja= jobal.optJSONArray("city_info");

                            for (int i = 0; i < ja.length(); i++) {
                                servicelist.add(ja.getJSONObject(i).getString("vlcc_service_name"));
                            }
                            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, servicelist);
                        } catch (Exception e) {
                        }
                    } catch (ClientProtocolException e) {
                    } catch (IOException e) {
                    }

            return servicelist;
        }
        @Override
        protected void onPostExecute(final ArrayList<String> arrayList) {
            super.onPostExecute(arrayList);
            if (getActivity() == null)
                return;
            pDialog.dismiss();
            servicenames = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, servicelist);
            servicenames.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            servicenames.notifyDataSetChanged();
            service.setAdapter(servicenames);
        }
    }

    /**
     * Loads the centers for the city in the text field: onPreExecute maps the name to an id using
     * ja2, and the background step fetches the centers.
     */
    private class GetAreaName extends AsyncTask<Void, Void, ArrayList<String>> {

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
           // onPreExecute runs on the UI thread, so the text field can be read safely here, before
           // the background step.
           cityname=city.getText().toString().trim();
            Log.e("city",cityname);
            // Both sides are trimmed, so a list entry stored with three leading spaces still
            // matches its city row. With no match, or before the city rows have loaded, cityid
            // keeps its earlier value.
            for (int l=0;ja2!=null && l<ja2.length();l++) {
                try {
                    if (ja2.getJSONObject(l).getString("vlcc_city_name").trim().equals(cityname)) {
                        cityid = ja2.getJSONObject(l).getString("vlcc_city_id").trim();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }

        @Override
        protected ArrayList<String> doInBackground(Void... voids) {

            // Apart from the local json string, this request and parsing follow the same steps as
            // GetAreaName1.
            Log.e("cityid",cityid);
            areas.clear();
            areas.add("Select Center");
            final String url1 ="http://www.booking-service.example/api/getareanames.php?cityname="+cityid;
            String url=url1.replace(" ","%20");

            try {
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(url);
                HttpResponse response = httpclient.execute(httpget);
                HttpEntity entity = response.getEntity();
                String json = EntityUtils.toString(entity);
                Log.d("RES>>", json);
                try {
                    JSONObject jobal = new JSONObject(json);
                    ja3 = jobal.optJSONArray("city_info");

                    for (int i = 0; i < ja3.length(); i++) {
                        areas.add(ja3.getJSONObject(i).getString("vlcc_center_name"));
                    }
                } catch (Exception e) {
                }
            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }
            return areas;
        }

        @Override
        protected void onPostExecute(final ArrayList<String> centres) {
            if (getActivity() == null)
                return;
            pDialog.dismiss();
            // The adapter is rebuilt over the shared areas list, and the spinner resets to the
            // "Select Center" placeholder.
            areanames = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, areas);
            areanames.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            areanames.notifyDataSetChanged();
            area.setAdapter(areanames);
        }
    }

    /**
     * Looks up the id for the geocoded city name, then starts GetAreaName1 to load that city's
     * centers.
     */
    private class GetCityId extends AsyncTask<Void, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {

            String url1;
            // cityName is null when the geocoder found nothing, and then no request is made.
            if (cityName != null) {
                // Spaces are replaced in the field itself, so cityName stays encoded after this
                // task.
                cityName=cityName.replace(" ","%20");
                url1 = "http://www.booking-service.example/api/getcityid.php?cityname="+cityName;
                try {
                    DefaultHttpClient httpclient = new DefaultHttpClient();
                    HttpGet httpget = new HttpGet(url1);
                    HttpResponse response = httpclient.execute(httpget);
                    HttpEntity entity = response.getEntity();
                    String json = EntityUtils.toString(entity);
                    Log.d("RES>>", json);
                    try {
                        JSONObject jobal = new JSONObject(json);
                        JSONArray ja = jobal.optJSONArray("city_info");
                        // When there are several rows, the last id wins.
                        for (int i = 0; i < ja.length(); i++) {
                            cityid=ja.getJSONObject(i).getString("vlcc_city_id");
                        }
                    } catch (Exception e) {
                    }
                } catch (ClientProtocolException e) {
                } catch (IOException e) {
                }
            }
            return cityid;
        }
        @Override
        protected void onPostExecute(String result) {
           // Runs whether or not the lookup worked; after a failure GetAreaName1 uses whatever
           // cityid already held.
           new GetAreaName1()
                    .execute();
        }
    }

    /**
     * Fetches every city and fills the city autocomplete; the city rows are kept in ja2 for
     * name-to-id lookup.
     */
    private class GetCitiesData extends AsyncTask<Void, Void, ArrayList<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

                    pDialog = new ProgressDialog(getActivity());
                    pDialog.setMessage("Loading...");
                    pDialog.setCancelable(false);
                    pDialog.show();
            // Clearing both adapter and list here, on the UI thread, makes sure a reload starts
            // with no old cities.
            adapter.clear();
            addresses.clear();
        }

        @Override
        protected ArrayList<String> doInBackground(Void... voids) {



            // The placeholder is always added first, so even a failed request leaves "Select City"
            // in the list.
            addresses.add("Select City");
            final String url1 ="http://www.booking-service.example/api/getcitynames.php?";
            String url=url1.replace(" ","%20");

            try {
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(url);
                HttpResponse response = httpclient.execute(httpget);
                HttpEntity entity = response.getEntity();
                String json = EntityUtils.toString(entity);
                Log.d("RES>>", json);
                try {
                    JSONObject jobal = new JSONObject(json);
                    ja2= jobal.optJSONArray("city_info");

                    for (int i = 0; i < ja2.length(); i++) {
                        // Each name gets three leading spaces in the list; lookups trim before
                        // comparing, so the padding never reaches the ids.
                        addresses.add("   "+ja2.getJSONObject(i).getString("vlcc_city_name"));
                    }
                } catch (Exception e) {
                }
            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }
            return addresses;
        }

        @Override
        protected void onPostExecute(final ArrayList<String> cities) {
            if (getActivity() == null)
                return;
            pDialog.dismiss();
            // A new adapter over the filled list replaces the one bound in onActivityCreated, and
            // the text watcher then filters this new one.
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item,addresses);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            adapter.notifyDataSetChanged();
            city.setAdapter(adapter);
        }
    }
}
