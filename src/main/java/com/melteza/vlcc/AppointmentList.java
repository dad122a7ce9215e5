/*
 * Loads a customer's appointments and shows them in a list. onCreateView empties five lists,
 * builds the adapter over those same lists, reads the "userid" argument and starts GetAppointment.
 * The task downloads JSON and appends one entry per appointment to each list in the same order.
 * Afterwards either a "no appointments" toast is shown or the adapter is attached. A
 * non-cancelable progress dialog covers the request.
 */
package com.melteza.vlcc;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This Fragment is for Appointment list
 */
public class AppointmentList extends Fragment {
    ListView aplist;
    ProgressDialog pDialog;
    AppointmentAdapter la;
    String userid = "";
    ArrayList<String> dates = new ArrayList<String>();
    ArrayList<String> centers = new ArrayList<String>();
    ArrayList<String> times = new ArrayList<String>();
    ArrayList<String> services = new ArrayList<String>();
    ArrayList<String> appointid = new ArrayList<String>();
    TextView center, time, date, service;
    String json = "";

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.appointlist, container,
                false);
        aplist = (ListView) rootView.findViewById(R.id.aplist);
        // The lists are cleared before the adapter is built on them, so recreating the view does
        // not repeat rows from an earlier load.
        dates.clear();
        centers.clear();
        times.clear();
        services.clear();
        appointid.clear();
        la = new AppointmentAdapter(getActivity(), dates, centers, times, services, appointid);
        Bundle bundle = new Bundle();
        // The arguments bundle must contain "userid"; a missing bundle or key throws a
        // NullPointerException here.
        userid = getArguments().get("userid").toString();
        new GetAppointment().execute();
        return rootView;

    }

    private class GetAppointment extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(getActivity());
            // Showing progress dialog
            pDialog.setMessage("Please Wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            // Only spaces in the user id are escaped, as %20; other characters go into the URL
            // unchanged.
            String url = "http://www.clinic-lms.example/clinic_api/getappointment.php?"
                    + "custpid=" + userid.replace(" ", "%20");
            Log.e("url", url);
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(url);
                HttpResponse response = httpclient.execute(httpget);
                HttpEntity entity = response.getEntity();
                // The body is kept in a field because onPostExecute decides between the toast and
                // the list from this text, not from the task result.
                json = EntityUtils.toString(entity);

                Log.d("RES111>>", json);


                try {
                    JSONObject obj = new JSONObject(json);
                    // optJSONArray returns null when the key is absent or not an array;
                    // ja1.length() then throws, and the generic catch leaves the lists empty.
                    JSONArray ja1 = obj.optJSONArray("appointment_info");
                    // Each pass appends to all five lists, so index j names the same appointment
                    // in every list the adapter reads.
                    for (int j = 0; j < ja1.length(); j++) {
                        dates.add(ja1.getJSONObject(j).getString("appointment_date"));
                        centers.add(ja1.getJSONObject(j).getString("center_name"));
                        times.add(ja1.getJSONObject(j).getString("time_slot"));
                        services.add(ja1.getJSONObject(j).getString("service_name"));
                        appointid.add(ja1.getJSONObject(j).getString("appointment_id"));
                    }
                } catch (Exception e) {

                }


            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }

            // The returned value is ignored by onPostExecute.
            return "abc";

        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // If the fragment is no longer attached, the method returns before touching any views
            // or the Activity context.
            if (getActivity() == null)
                return;
            // This is a substring test: any "[]" in the body, for example an empty
            // "appointment_info" array, gives the toast. A body without it, including the empty
            // string left after a failed request, attaches the adapter.
            if (json.trim().contains("[]")) {
                Toast.makeText(getActivity(), "No appointments scheduled", Toast.LENGTH_LONG).show();
            } else {
                // The adapter is attached only after the background loop has finished filling the
                // lists.
                aplist.setAdapter(la);
            }
            pDialog.dismiss();

        }
    }
}
