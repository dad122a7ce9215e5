/*
 * Shows a customer's BCA readings: height, weight, protein, minerals, bfm, tbw, date and time.
 * onCreateView binds the views, writes the "ID" argument into getid and starts GetBCAData. The
 * task reads the id back from that view and downloads JSON. It collects each record's service date
 * into datelist and leaves the last record's values in fields. onPostExecute fills the date
 * spinner and the value views. Selecting a date re-parses the stored json and shows the record
 * with that date.
 */
package com.melteza.vlcc;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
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
 * This Fragment is for BCA Detail
 */
public class BCAFragmentTab extends Fragment {
TextView timeval,getbfm,gettbw,getminerals,getProtein,getweight,getheight,getdate,getid;
    ProgressDialog pDialog;
    String ID = "";

    String json = "";
    String profileid,date,time,height,protein,mineral,bfm,tbw,weight;
    TextView bf,ht,pr,tb,miner;
    ArrayAdapter<String> dateadapter;
    Spinner spdate;

    Button draw;
    TextView cuid, datetime,custid;
    ArrayList<String> datelist = new ArrayList<String>();
    JSONArray ja;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bcatab, container,
                false);
        // Read with getString, so the argument must be stored as a String under the key "ID".
        ID = getArguments().getString("ID");


        cuid = (TextView) rootView.findViewById(R.id.textView14);
        datetime = (TextView) rootView.findViewById(R.id.textView2);
        ht= (TextView) rootView.findViewById(R.id.textView9);
        spdate=(Spinner) rootView.findViewById(R.id.datespinner);
        custid = (TextView) rootView.findViewById(R.id.textView14);
        tb=(TextView)rootView.findViewById(R.id.textView3);
        pr=(TextView)rootView.findViewById(R.id.textView4);
        miner= (TextView) rootView.findViewById(R.id.textView6);
        bf=(TextView)rootView.findViewById(R.id.textView8);
        getid=(TextView)rootView.findViewById(R.id.idvalue);
        getid.setText(ID);
        getweight=(TextView)rootView.findViewById(R.id.weightval);
        timeval=(TextView)rootView.findViewById(R.id.timevalue);
        getdate=(TextView)rootView.findViewById(R.id.datevalue);
        getheight=(TextView)rootView.findViewById(R.id.heightval);
        getProtein=(TextView)rootView.findViewById(R.id.textView5);
        gettbw=(TextView)rootView.findViewById(R.id.textView10);
        getminerals=(TextView)rootView.findViewById(R.id.textView7);
        getbfm=(TextView)rootView.findViewById(R.id.textView12);

        datelist.add("Select Date");
        new GetBCAData().execute();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Fetch task. Its results reach the UI only through the shared fields json, ja, datelist and
     * the reading strings, not through a return value.
     */
    private class GetBCAData extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Fetching BCA data...");
            pDialog.setCancelable(false);
            pDialog.show();
            // datelist is cleared on the UI thread before the background thread appends to it, so
            // a reload does not duplicate dates.
            datelist.clear();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The customer id is taken from the getid view, trimmed, so surrounding whitespace in
            // the argument does not reach the URL.
            profileid =getid.getText().toString().trim();
            String url = "http://www.clinic-lms.example/clinic_api/returnbcainfo.php?customerid=" + profileid;
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(url);
                HttpResponse response = httpclient.execute(httpget);
                HttpEntity entity = response.getEntity();
                json = EntityUtils.toString(entity);
                // The connection manager is shut down once the whole body has been read into a
                // string.
                httpclient.getConnectionManager().shutdown();

                Log.d("RES>>", json);
                try {


                    JSONObject obj = new JSONObject(json);
                    // optJSONArray returns null if "bca_info" is missing or not an array; the loop
                    // then throws, and the catch below leaves datelist empty and the value fields
                    // unchanged.
                    ja = obj.optJSONArray("bca_info");

                    // Every pass overwrites the value fields, so after the loop they hold the last
                    // record in array order. Each record's date is appended, and repeated dates
                    // are kept.
                    for (int i = 0; i < ja.length(); i++) {
                        height = ja.getJSONObject(i).getString("vlcc_customer_height");
                        protein = ja.getJSONObject(i).getString( "vlcc_customer_protein");
                        mineral=  ja.getJSONObject(i).getString("vlcc_customer_minerals");
                        bfm = ja.getJSONObject(i).getString("vlcc_customer_bfm");
                        tbw= ja.getJSONObject(i).getString("vlcc_customer_tbw");
                        date= ja.getJSONObject(i).getString("vlcc_service_date");
                        time =  ja.getJSONObject(i).getString("vlcc_test_date_time");
                        weight=ja.getJSONObject(i).getString("vlcc_customer_weight");
                        datelist.add(date);

                    }

                }
                catch (Exception e) {
                }

            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }
            // Network failures are swallowed here; onPostExecute works from whatever json and the
            // fields contain.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is dismissed before the spinner and views are filled, so it is always
            // closed whether or not data arrived.
            pDialog.dismiss();


            // The spinner lists exactly the service dates collected in the loop, in the order of
            // the server array.
            dateadapter = new ArrayAdapter<String>(
                    getActivity(), android.R.layout.simple_spinner_item, datelist);

            dateadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spdate.setAdapter(dateadapter);


            // Same substring test as the appointment list: any "[]" in the body hides the labels
            // and values and shows the not-found toast.
            if (json.trim().contains("[]")) {
                Toast.makeText(getActivity(), "Details not Found", Toast.LENGTH_LONG).show();
                datetime.setVisibility(View.INVISIBLE);
                ht.setVisibility(View.INVISIBLE);
                pr.setVisibility(View.INVISIBLE);
                tb.setVisibility(View.INVISIBLE);
                miner.setVisibility(View.INVISIBLE);
                bf.setVisibility(View.INVISIBLE);
                getheight.setVisibility(View.INVISIBLE);
                getProtein.setVisibility(View.INVISIBLE);
                getminerals.setVisibility(View.INVISIBLE);
                getbfm.setVisibility(View.INVISIBLE);
                gettbw.setVisibility(View.INVISIBLE);
                getdate.setVisibility(View.INVISIBLE);
            } else {
                // Initially the views show the last record from the loop, which need not match the
                // date the spinner has selected.
                getheight.setText(height);
                getProtein.setText(protein);
                getminerals.setText(mineral);
                getbfm.setText(bfm);
                gettbw.setText(tbw);
                timeval.setText(time);
                getdate.setText(date);
                getweight.setText(weight);

                // The selection listener is only registered when data was found, so an empty
                // result leaves the spinner inert.
                spdate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        // show the values recorded on the selected date
                        date = adapterView.getItemAtPosition(position).toString().trim();

                        try {


                            // The stored json text is parsed again on every selection instead of
                            // being indexed by date once.
                            JSONObject obj = new JSONObject(json);
                            ja = obj.optJSONArray("bca_info");

                            // Every record whose service date equals the selected text is written
                            // to the views; when several records share a date, the last match
                            // stays visible.
                            for (int m= 0; m < ja.length(); m++)
                            {
                                // The comparison is an exact string match on the trimmed date, so
                                // formats must agree character for character with the server
                                // value.
                                if (date.trim().equals(ja.getJSONObject(m).getString("vlcc_service_date")))
                                {
                                    height= ja.getJSONObject(m).getString("vlcc_customer_height");
                                    protein= ja.getJSONObject(m).getString("vlcc_customer_protein");
                                    mineral=  ja.getJSONObject(m).getString("vlcc_customer_minerals");
                                    bfm =  ja.getJSONObject(m).getString("vlcc_customer_bfm");
                                    date= ja.getJSONObject(m).getString("vlcc_service_date");
                                    time =  ja.getJSONObject(m).getString("vlcc_test_date_time");
                                    weight=ja.getJSONObject(m).getString("vlcc_customer_weight");
                                    tbw= ja.getJSONObject(m).getString("vlcc_customer_tbw");

                                    getheight.setText(height);
                                    getweight.setText(weight);
                                    getProtein.setText(protein);
                                    getminerals.setText(mineral);
                                    getbfm.setText(bfm);
                                    gettbw.setText(tbw);
                                    getdate.setText(date);
                                    timeval.setText(time);
                                }

                            }

                        } catch (Exception e)
                        {
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }

        }
    }
}
