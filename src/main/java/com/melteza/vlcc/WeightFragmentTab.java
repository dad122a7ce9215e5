/*
 * Lets the user pick a start and end date, then fetches weight records for the profile ID passed
 * in the fragment's arguments and shows them as a list and a line chart. onCreateView inflates the
 * layout and finds the views. onResume binds an adapter over the current lists, sets today's date
 * as the pickers' default, and wires the two date fields to date pickers and the Go button to
 * GetBCAInfo. That task reads the fields, requests JSON over HTTP in the background, refills three
 * parallel lists and the chart series, then on the UI thread either clears the chart or rebuilds
 * it. The lists, series, dataset and renderers are fields shared by these stages.
 */
package com.melteza.vlcc;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class WeightFragmentTab extends Fragment {

    private View mChart;

    FrameLayout f;
    private ProgressDialog pDialog;
    EditText startdate, enddate;
    private int year;
    private int month;
    private int day;
    private Calendar cal;
    TextView getid;
    private SimpleDateFormat dateFormatter;
    String datestart, dateend;
    BCAAdapter ba;
    ListView bcaview;
    Button buttongo;
    /**
     * Rebuilt on each fetch; point i holds the i-th weight in the response, so x is the record's
     * position, not its date.
     */
    XYSeries series = new XYSeries("Weight Analysis");
    /**
     * Kept across fetches; onPostExecute clears it before adding the current series, so it holds
     * one series at a time.
     */
    XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
    /**
     * Parallel lists: index j in servicelist, datelist and weightlist all come from the same
     * bca_info entry. doInBackground replaces them with new lists on every fetch.
     */
    ArrayList<String> servicelist = new ArrayList<String>();
    ArrayList<String> datelist = new ArrayList<String>();
    ArrayList<String> weightlist = new ArrayList<String>();
    ArrayList<Long> Datelist = new ArrayList<Long>();
    String ID = "", profileid = "";
    /**
     * Raw body of the last response; onPostExecute tests it to pick the empty or chart branch. If
     * the request throws before assignment, the previous body stays.
     */
    String json = "";
    LinearLayout chartContainer;

    /**
     * Reused and restyled on every fetch, while multiRenderer is recreated there, so only one
     * series renderer is attached per chart.
     */
    XYSeriesRenderer weightRenderer = new XYSeriesRenderer();
    XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.weighttab, container, false);
        // The fragment must be created with an arguments Bundle; the ID is shown in getid, which
        // the task later reads back as the customer id.
        ID = getArguments().getString("ID");
        chartContainer = (LinearLayout) rootView.findViewById(R.id.chart);
        getid = (TextView) rootView.findViewById(R.id.idvalue);
        getid.setText(ID);
        startdate = (EditText) rootView.findViewById(R.id.date1);
        enddate = (EditText) rootView.findViewById(R.id.date2);
        buttongo = (Button) rootView.findViewById(R.id.go);
        bcaview = (ListView) rootView.findViewById(R.id.listViewbca);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter starts on the current lists; since a fetch swaps in new lists, onPostExecute
        // has to set a fresh adapter.
        ba = new BCAAdapter(getActivity(), servicelist, datelist, weightlist);
        bcaview.setAdapter(ba);
        // Today's year, month and day become the starting selection of both pickers; they are read
        // only here.
        cal = Calendar.getInstance();
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);
        // Pattern with four-digit year and two-digit month and day, the form sent as the startdate
        // and enddate parameters.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        startdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateDialog1();
            }
        });
        enddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateDialog2();
            }
        });
        buttongo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new GetBCAInfo().execute();
            }
        });
    }

    public void DateDialog1() {
        DatePickerDialog dpDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int Year, int monthOfYear, int dayOfMonth) {
                cal = Calendar.getInstance();
                // monthOfYear is zero-based, as Calendar.set expects, so no adjustment is needed.
                cal.set(Year, monthOfYear, dayOfMonth);
                startdate.setText(dateFormatter.format(cal.getTime()));
                // Stored, but doInBackground reads the field text again before building the query.
                datestart = startdate.getText().toString();

            }
        }, year, month, day);
        dpDialog.show();
    }

    public void DateDialog2() {
        DatePickerDialog dpDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int Year, int monthOfYear, int dayOfMonth) {
                cal = Calendar.getInstance();
                cal.set(Year, monthOfYear, dayOfMonth);
                enddate.setText(dateFormatter.format(cal.getTime()));
                dateend = enddate.getText().toString();
            }
        }, year, month, day);
        dpDialog.show();
    }

    private class GetBCAInfo extends AsyncTask<Void, Void, BCAAdapter> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable until onPostExecute dismisses it.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading BCA data...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected BCAAdapter doInBackground(Void... arg0) {
            // The query uses whatever text is in the ID and date fields; an untouched date field
            // sends an empty parameter.
            profileid = getid.getText().toString().trim();
            datestart = startdate.getText().toString();
            dateend = enddate.getText().toString();
            // Fresh lists and series so an earlier fetch's rows don't mix in; the adapter on
            // screen still holds the old lists until onPostExecute.
            weightlist = new ArrayList<String>();
            datelist = new ArrayList<String>();
            servicelist = new ArrayList<String>();
            series = new XYSeries("Weight Analysis");
            // Parameters are concatenated as they are, without URL encoding.
            String url = "http://www.wellness-api.example/api/bcainfo.php?startdate=" + datestart + "&enddate=" + dateend + "&customerid=" + profileid;
            // Making HTTP Request
            try {
                // will make a Http Request and return a response
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(url);
                HttpResponse response = httpclient.execute(httpget);
                HttpEntity entity = response.getEntity();
                json = EntityUtils.toString(entity);
                httpclient.getConnectionManager().shutdown();
                Log.d("RES>>", json);
                try {//Check if server responded with an object
                    JSONObject jObj = new JSONObject(json);
                    // optJSONArray gives null when bca_info is missing; ja.length() then throws,
                    // the inner catch swallows it, and the lists stay empty.
                    JSONArray ja = jObj.optJSONArray("bca_info");
                    for (int j = 0; j < ja.length(); j++) {
                        weightlist.add(ja.getJSONObject(j).getString("vlcc_customer_weight"));
                        servicelist.add(ja.getJSONObject(j).getString("vlcc_service_name"));
                        datelist.add(ja.getJSONObject(j).getString("vlcc_service_date"));
                    }
                    for (int i = 0; i < weightlist.size(); i++) {
                        // Parses each weight string; a non-numeric one throws into the inner
                        // catch, leaving the points added before it and skipping the adapter
                        // rebuild below.
                        series.add(i, Double.valueOf(weightlist.get(i)));
                    }
                    ba = new BCAAdapter(getActivity(), servicelist, datelist, weightlist);
                } catch (Exception e) {
                }
            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }
            // Either the adapter just built or, if parsing failed, the one set earlier.
            return ba;
        }

        @Override
        protected void onPostExecute(BCAAdapter result) {
            super.onPostExecute(ba);
            pDialog.dismiss();
            // Any "[]" in the body, such as {"bca_info":[]}, selects this branch: a toast, the
            // list bound to ba, and the chart removed.
            if (json.trim().contains("[]")) {
                Toast.makeText(getActivity(), "Details not Found", Toast.LENGTH_LONG).show();
                bcaview.setAdapter(ba);
                chartContainer.removeAllViews();
            } else {
                // Rebuilt on the UI thread from the lists filled in doInBackground.
                ba = new BCAAdapter(getActivity(), servicelist, datelist, weightlist);
                bcaview.setAdapter(ba);
                // A new multi renderer per fetch keeps its series renderers at one, matching the
                // single series in the dataset; the two must line up in count and order.
                multiRenderer = new XYMultipleSeriesRenderer();
                weightRenderer.setColor(Color.WHITE);
                weightRenderer.setPointStyle(PointStyle.CIRCLE);
                weightRenderer.setFillPoints(true);
                weightRenderer.setChartValuesTextSize(15);
                weightRenderer.setLineWidth(2);
                weightRenderer.setDisplayChartValues(true);
                // Zero suppresses numeric x labels, and no text labels are added, so only the
                // "Weeks" title marks the axis.
                multiRenderer.setXLabels(0);
                multiRenderer.setApplyBackgroundColor(true);
                multiRenderer.setBackgroundColor(Color.rgb(255, 102, 0));
                multiRenderer.setMarginsColor(Color.rgb(255, 102, 0));
                multiRenderer.setChartTitle("Weight V Duration chart");
                multiRenderer.setXTitle("Weeks");
                multiRenderer.setYTitle("Weight");
                multiRenderer.setAxisTitleTextSize(24);
                multiRenderer.setZoomButtonsVisible(true);
                multiRenderer.addSeriesRenderer(weightRenderer);
                multiRenderer.setPanEnabled(false, false);
                dataset.clear();
                dataset.addSeries(series);
                mChart = ChartFactory.getLineChartView(getActivity(), dataset, multiRenderer);
                // Removes the previous chart so repeated fetches don't stack views.
                chartContainer.removeAllViews();
                chartContainer.addView(mChart);

            }
        }
    }
}
