/*
 * Shows an existing appointment for rescheduling: it reads an appointment id from the fragment
 * arguments, fetches the appointment with a GET request and fills in the name, mobile and email
 * labels. The same request also stores the city, centre, service and expert ids and names. The
 * check-availability button stays disabled until that load succeeds. The user picks a new date
 * that is today or later, and the button then opens BookSlotFragment with all stored values in a
 * Bundle, replacing the content of frame_container and adding the change to the back stack.
 */
package com.melteza.vlcc;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Reschedule extends Fragment {
    View rootView;
    EditText date, name, mobileno, email_id;
    private int day, month, year;
    private Calendar cal;
    private SimpleDateFormat dateFormatter, dateFormatter1;
    EditText time;
    Button book, chkavail;
    AutoCompleteTextView city;
    /**
     * Ids and names filled in by getDetails; they keep their empty defaults until a load succeeds
     * and are forwarded unchanged to the next fragment.
     */
    String email1 = "", selectedCity, centerid = "", serviceid = "", cityid = "", expertid = "", cityname = "", centrename = "", servicename = "", expertname = "", id = "";
    ArrayAdapter<String> adapter = null;
    ArrayList<String> addresses = new ArrayList<String>();
    ArrayList<String> areas = new ArrayList<String>();
    ArrayList<String> servicelist = new ArrayList<String>();
    ArrayList<String> expertlist = new ArrayList<String>();
    LinearLayout ll;
    String[] services = {"Select Service", "Weight Management", "Skin Care", "Hair Care", "Laser Hair Reduction", "Bridal & MakeUp Services"};
    Spinner area, service, expert;
    ArrayAdapter<String> areanames, servicenames, expertnames;
    String cus_name = "", email = "", userid = "";
    private ProgressDialog pDialog, pDialog1;
    JSONArray ja = null, ja1 = null, ja3 = null, ja2 = null;
    ImageView load;
    private Context mContext;
    TextView namet, mobilet, emailt;
    String appontid, names, emails, mobiles, mobileno1, name1;
    static JSONObject jObj = null;

    static String json = "";
@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.reschedule, container, false);
        namet = (TextView) rootView.findViewById(R.id.name);
        mobilet = (TextView) rootView.findViewById(R.id.mobileno);
        emailt = (TextView) rootView.findViewById(R.id.emailid);
        date = (EditText) rootView.findViewById(R.id.date);
        chkavail = (Button) rootView.findViewById(R.id.buttoncheck);
        // Disabled so the slot screen cannot open before getDetails has filled in the ids;
        // onPostExecute enables it only on success.
        chkavail.setEnabled(false);
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        // The arguments must contain "appontid"; if the key is missing, get() returns null and
        // toString() throws NullPointerException.
        appontid = getArguments().get("appontid").toString();
        Log.e("appid", appontid);
        // The load runs on a background thread; cal is assigned further down in this method,
        // before any click can reach the handler that reads it.
        new getDetails().execute();


        chkavail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                BookSlotFragment bsf = new BookSlotFragment();
                FragmentManager fragmentManager = getFragmentManager();
                Bundle args = new Bundle();
                args.putString("Name", namet.getText().toString());
                args.putString("Mobile", mobilet.getText().toString());
                // The date is sent as yyyy-MM-dd, although the field shows dd-MM-yyyy; the Bundle
                // keys, including the spelling "eamil", are what a reader of these arguments must
                // use.
                args.putString("Date", dateFormatter.format(cal.getTime()));
                args.putString("EmailId", emailt.getText().toString());
                args.putString("City", cityname);
                args.putString("Centre", centrename);
                args.putString("Service", servicename);
                args.putString("ExpertName", expertname);
                args.putString("cityid", cityid);
                args.putString("centerid", centerid);
                args.putString("serviceid", serviceid);
                args.putString("expertid", expertid);
                args.putString("eamil",email);
                args.putString("appontid",appontid);
                args.putString("userid",userid);
                bsf.setArguments(args);
                final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Adding the transaction to the back stack lets the back button return to this
                // fragment.
                fragmentTransaction.replace(R.id.frame_container, bsf).addToBackStack("tag");
                fragmentTransaction.commit();
            }

        });
        cal = Calendar.getInstance();
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);
        dateFormatter1 = new SimpleDateFormat("dd-MM-yyyy");
        // The field starts with today's date, and cal holds today until a later date is picked.
        date.setText(dateFormatter1.format(cal.getTime()));
        date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                DateDialog();

            }

        });
		return rootView;
	}
    public void DateDialog() {

        // The picker opens at the day, month and year captured in onCreateView, not at the last
        // date picked.
        DatePickerDialog dpDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfmonth) {


                // The previous Calendar is kept so a rejected past date can be undone.
                Calendar old = cal;
                cal = Calendar.getInstance();
                cal.set(year, monthOfYear, dayOfmonth);
                Date da = null, tod = null;
                try {
                    // Formatting to yyyy-MM-dd and parsing back drops the time of day, so both
                    // values are midnight and only whole days are compared; picking today at any
                    // hour gives equal dates.
                    da = dateFormatter.parse(dateFormatter.format(cal.getTime()));
                    tod = dateFormatter.parse(dateFormatter.format(new Date()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Today and future dates both update the field; a past date shows a toast and
                // restores cal, leaving the field text unchanged.
                if (da.compareTo(tod) == 0) {

                    dateFormatter1 = new SimpleDateFormat("dd-MM-yyyy");
                    date.setText(dateFormatter1.format(cal.getTime()));


                } else if (da.before(tod)) {
                    Toast.makeText(getActivity(), "You must be select a valid date", Toast.LENGTH_LONG).show();
                    cal = old;

                } else {

                    dateFormatter1 = new SimpleDateFormat("dd-MM-yyyy");
                    date.setText(dateFormatter1.format(cal.getTime()));
                }
            }
        }, year, month, day);
        dpDialog.show();
    }
    private class getDetails extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {

            DefaultHttpClient httpClient1 = new DefaultHttpClient();
            // Only spaces are escaped, as %20, before the id is used in the query string.
            String url1 = "https://portal.example/api/getsappointment.php?appid=" + appontid;
            String url = url1.replace(" ", "%20");
            HttpGet httpGet2 = new HttpGet(url);
            try {
                HttpResponse httpResponse1 = httpClient1.execute(httpGet2);
                HttpEntity httpEntity1 = httpResponse1.getEntity();
                InputStream is = httpEntity1.getContent();

                BufferedReader reader1 = new BufferedReader(
                        new InputStreamReader(is));
                StringBuilder sb1 = new StringBuilder();
                String line1 = null;
                // Reads the whole body line by line and adds back a newline after each line before
                // parsing it as JSON.
                while ((line1 = reader1.readLine()) != null) {
                    sb1.append(line1 + "\n");
                }
                is.close();
                String json = sb1.toString();
                Log.e("json", json);
                JSONObject jObj = new JSONObject(json);
                JSONArray detail3 = jObj.getJSONArray("appointment_info");
                // Each element overwrites the same fields, so with several entries the last one
                // wins; an empty "appointment_info" array changes nothing, and names stays null on
                // a first load.
                for (int lim = 0; lim < detail3.length(); lim++) {
                    JSONObject c2 = detail3.getJSONObject(lim);
                    names = c2.getString("profile_name");
                    mobiles = c2.getString("profile_mobile");
                    emails = c2.getString("profile_email");
                    centrename = c2.getString("center_name");
                    centerid = c2.getString("center_id");
                    cityid = c2.getString("city_id");
                    cityname = c2.getString("city_name");
                    serviceid = c2.getString("service_id");
                    servicename = c2.getString("service_name");
                    userid = c2.getString("customer_profile_id");
                    email = c2.getString("cuser");
                    expertid = c2.getString("expert_id");
                    // expert id "0" means no particular expert was chosen
                    if(expertid.equals("0")){
                        expertname = "All";
                    }else {
                        expertname = c2.getString("expert_name");
                    }


                }


                httpClient1.clearRequestInterceptors();
                // Returns the loaded name as the success marker; onPostExecute treats a null
                // result as failure.
                return names;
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
            } finally {
                // The connection manager is shut down on every path, including after the return in
                // the try block.
                httpClient1.getConnectionManager().shutdown();
            }
            // Reached only after an exception, which leaves the button disabled.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The labels are set from the fields whether or not the load worked.
            namet.setText(names);
            mobilet.setText(mobiles);
            emailt.setText(emails);
            // A successful load enables the button, and a failed one keeps it disabled and shows a
            // retry message.
            chkavail.setEnabled(result != null);
            if (result == null) {
                Toast.makeText(namet.getContext(), "Appointment details not loaded.Please try again!!!", Toast.LENGTH_LONG).show();
            }
        }

    }
}
