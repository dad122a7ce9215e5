/*
 * Shows a customer's body-composition history as a bar chart. A background task fetches every
 * record for the customer ID passed in the fragment arguments, fills a date spinner and draws the
 * last record in the response. Picking a date redraws the chart from that date's record. The raw
 * response body is kept in the json field, so the spinner listener can reparse it without another
 * request. The fields bmindex, pbfat, height and date are shared state: whichever path ran last
 * sets them, and drawGraph reads them, so they must be set before it is called.
 */
package com.melteza.vlcc;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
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

public class OAFragmentTab extends Fragment {

    TextView getid, getheight, getdate;
    Button drawg;

    int bmi[] = {10, 15, 18, 22, 25, 30, 35, 40, 45, 50};
    Spinner spdate;
    ArrayList<String> datelist = new ArrayList<>();
    /**
     * Values of the record being shown, kept as the strings read from JSON. bmindex and pbfat must
     * parse as doubles by the time drawGraph runs.
     */
    String bmindex, pbfat, height, date;
    int[] pbf = {0, 5, 10, 15, 20, 25, 30, 35, 40, 45};
    private View mChart, mChart1;
    /**
     * Holds the two measured bars of the shown record; the three series below are fixed reference
     * bands named by their ranges.
     */
    XYSeries series = new XYSeries("Obesity Analysis");
    XYSeries series3 = new XYSeries("Under (0-18.5)");
    XYSeries series2 = new XYSeries("Normal (18.5-25.0)");
    XYSeries series1 = new XYSeries("Over 25.0-Above");


    XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
    XYMultipleSeriesDataset dataset1 = new XYMultipleSeriesDataset();

    LinearLayout chartContainer, ll, chartContainer1;
    ArrayAdapter<String> dateadapter;

    private ProgressDialog pDialog;
    String profileid = "";
    String ID = "";
    /**
     * Holds the shown record's BMI and PBF strings; onPostExecute treats an empty list as no data
     * for this customer.
     */
    ArrayList<String> bcalist = new ArrayList<>();
    /**
     * Raw response body, set by the background task and reparsed on every spinner selection. It
     * stays null if the request failed, and the listener's catch then shows the not-found toast.
     */
    String json;
    JSONArray ja;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.obesity,container,false);

        // The arguments must carry an "ID" string. The background task reads the ID back from
        // getid's text, so setText has to run before execute.
        ID = getArguments().getString("ID");
        chartContainer = (LinearLayout) rootView.findViewById(R.id.bmichart);
        // Stays hidden until drawGraph adds a chart, so no empty frame shows while loading.
        chartContainer.setVisibility(View.INVISIBLE);
        getid = (TextView) rootView.findViewById(R.id.idvalue);
        spdate = (Spinner) rootView.findViewById(R.id.datespinner);
        getid.setText(ID);
        getheight = (TextView) rootView.findViewById(R.id.heightval);
        getdate = (TextView) rootView.findViewById(R.id.datevalue);
        new GetObesityData().execute();


        spdate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(getActivity(), "changed", Toast.LENGTH_LONG).show();
                date = parent.getItemAtPosition(position).toString().trim();
                JSONObject obj;
                try {
                    obj = new JSONObject(json);
                    ja = obj.optJSONArray("bca_info");
                    // Scans every record for one whose service date equals the selected label. If
                    // several records share a date, each match redraws and the last one stays on
                    // screen.
                    for (int m = 0; m < ja.length(); m++) {
                        if (parent.getItemAtPosition(position).toString().trim().equals(ja.getJSONObject(m).getString("vlcc_service_date"))) {

                            dataset.clear();
                            dataset1.clear();
                            bmindex = ja.getJSONObject(m).getString("vlcc_customer_bmi");
                            pbfat = ja.getJSONObject(m).getString("vlcc_customer_pbf");
                            height = ja.getJSONObject(m).getString("vlcc_customer_height");
                            // The label shown is the test date-time, while the spinner lists
                            // service dates, so the two texts can differ.
                            date = ja.getJSONObject(m).getString("vlcc_test_date_time");
                            bcalist.clear();
                            bcalist.add(bmindex);
                            bcalist.add(pbfat);
                            // drawGraph only adds a view, so the old chart must be removed first
                            // or charts would pile up in the container.
                            chartContainer.removeAllViews();
                            drawGraph();

                        }

                    }
                } catch (Exception e) {
                    // Catches unparsable JSON, a missing bca_info array (ja is null), and a
                    // non-numeric BMI or PBF thrown from drawGraph.
                    Toast.makeText(getActivity(), "Details Not Found", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void drawGraph() {
        dataset.clear();
        dataset1.clear();
        getheight.setText(height);
        getdate.setText(date);
        // reference bands (over / normal / under) stacked behind the measured values
        series1.clear();
        series2.clear();
        series3.clear();
        series.add(0.5, 0);
        // Each band's height is the upper bound of its range: 55 for over (also the y-axis max),
        // 25 for normal and 18.5 for under. All three sit at x 0.6, left of the measured bars.
        series1.add(0.6, 55.0);
        series2.add(0.6, 25.0);
        series3.add(0.6, 18.5);

        // Reset before adding, so repeated draws keep exactly two measured points.
        series.clear();
        // Double.valueOf throws NumberFormatException on a non-numeric string; both callers catch
        // it. A BMI of 27.3 gives a white bar at x 0.7 reaching into the red band's range.
        series.add(0.7, Double.valueOf(bmindex));
        series.add(0.8, Double.valueOf(pbfat));
        // Series order must match the renderer order below (over, normal, under, measured),
        // because renderers pair with series by index. With the tallest band added first and
        // shorter ones painted after it at the same x, red shows from 25 to 55, green from 18.5 to
        // 25 and blue below 18.5.
        dataset.addSeries(series1);
        dataset.addSeries(series2);
        dataset.addSeries(series3);
        dataset.addSeries(series);



        XYSeriesRenderer weightrenderer = new XYSeriesRenderer();
        weightrenderer.setColor(Color.WHITE);
        weightrenderer.setFillPoints(true);
        weightrenderer.setChartValuesSpacing(15);
        weightrenderer.setChartValuesTextSize(15);
        weightrenderer.setLineWidth(2);
        weightrenderer.setDisplayChartValues(true);
        weightrenderer.setDisplayChartValuesDistance(1);




        XYMultipleSeriesRenderer multiRenderer= new XYMultipleSeriesRenderer();

        multiRenderer.setOrientation(org.achartengine.renderer.XYMultipleSeriesRenderer.Orientation.VERTICAL);
        // No numeric x labels are drawn, so only the BMI and PBF% text labels at 0.7 and 0.8
        // appear.
        multiRenderer.setXLabels (0);
        multiRenderer.setApplyBackgroundColor(true);
        multiRenderer.setBackgroundColor(Color.rgb(255,102,0));
        multiRenderer.setMarginsColor(Color.rgb(255,102,0));
        multiRenderer.setChartTitle("Obesity Analysis");
        multiRenderer.setYTitle("");
        multiRenderer.addXTextLabel(0.7, "BMI");
        multiRenderer.addXTextLabel(0.8, "PBF%");
        multiRenderer.setMargins(new int[] {60, 50, 60, 50});
        multiRenderer.setChartTitleTextSize(25f);
        multiRenderer.setAxisTitleTextSize(24);
        multiRenderer.setLabelsTextSize(18);
        multiRenderer.setXLabelsAngle(90);
        multiRenderer.setZoomButtonsVisible(false);
        multiRenderer.setPanEnabled(false,false);
        multiRenderer.setClickEnabled(false);
       multiRenderer.setZoomEnabled(false, false);
        multiRenderer.setShowGridY(false);
        multiRenderer.setShowGridX(false);
        multiRenderer.setFitLegend(true);
        multiRenderer.setShowGrid(false);
        multiRenderer.setZoomEnabled(false);
        multiRenderer.setExternalZoomEnabled(false);
        multiRenderer.setAntialiasing(true);
        multiRenderer.setInScroll(false);
        multiRenderer.setLegendHeight(30);
        multiRenderer.setXLabelsAlign(Paint.Align.CENTER);
        multiRenderer.setYLabelsAlign(Paint.Align.LEFT);
        multiRenderer.setTextTypeface("sans_serif",Typeface.NORMAL);
        multiRenderer.setYLabels(10);
        // The y max of 55 equals the tallest band, so the over band fills the plot height. The x
        // max stops the range just past the PBF bar at 0.8.
        multiRenderer.setYAxisMax(55);
        multiRenderer.setXAxisMax(1.0);
        multiRenderer.setBarSpacing(1.0);
        multiRenderer.setBarWidth(40);
       // This later call replaces the orange set above, so the plot area is transparent while the
       // margins stay orange.
       multiRenderer.setBackgroundColor(Color.TRANSPARENT);










        multiRenderer.setYLabelsPadding(20.0f);

        XYSeriesRenderer overRenderer=new XYSeriesRenderer();
        overRenderer.setColor(Color.rgb(255,14,14));
        overRenderer.setChartValuesSpacing(15);
        overRenderer.setChartValuesTextSize(15);
        overRenderer.setLineWidth(2);
        overRenderer.setDisplayChartValues(true);

        XYSeriesRenderer normRenderer=new XYSeriesRenderer();
        normRenderer.setColor(Color.rgb(146,255,132));
        normRenderer.setChartValuesSpacing(15);
        normRenderer.setChartValuesTextSize(15);
        normRenderer.setLineWidth(2);
        normRenderer.setDisplayChartValues(true);

        XYSeriesRenderer underRenderer=new XYSeriesRenderer();
        underRenderer.setColor(Color.rgb(117,188,255));
        underRenderer.setChartValuesSpacing(15);
        underRenderer.setChartValuesTextSize(15);
        underRenderer.setLineWidth(2);
        underRenderer.setDisplayChartValues(true);

        multiRenderer.addSeriesRenderer(overRenderer);
        multiRenderer.addSeriesRenderer(normRenderer);
        multiRenderer.addSeriesRenderer(underRenderer);

        multiRenderer.setApplyBackgroundColor(true);
        multiRenderer.addSeriesRenderer(weightrenderer);

        // Builds a new chart view on each call. The container becomes visible only once a chart is
        // in it.
        mChart = ChartFactory.getBarChartView(getActivity(), dataset, multiRenderer, BarChart.Type.STACKED);
        chartContainer.addView(mChart);
        chartContainer.setVisibility(View.VISIBLE);

    }

    /**
     * Fetches on a worker thread, then fills the spinner and draws on the UI thread. onCreateView
     * starts it once per view creation.
     */
    private class GetObesityData extends AsyncTask<Void, Void, ArrayList<String>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Drawing Graph...");
            // Not cancelable, so the user waits until onPostExecute dismisses it, which also
            // happens when the request fails.
            pDialog.setCancelable(false);
            pDialog.show();
            // Cleared on the UI thread before the worker appends, so a rerun does not duplicate
            // dates.
            datelist.clear();

        }

        @Override
        protected ArrayList<String> doInBackground(Void... voids) {

            HttpResponse resp;
            // The customer ID comes from the text set in onCreateView.
            profileid = getid.getText().toString().trim();
            dataset.clear();
            dataset1.clear();
            String url = "http://www.wellness-api.example/api/returnbcainfo.php?customerid=" + profileid;
            try {

                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(url);
                resp = httpclient.execute(httpget);
                HttpEntity entity = resp.getEntity();
                // Stored in the field, where the spinner listener reparses it later.
                json = EntityUtils.toString(entity);
                httpclient.getConnectionManager().shutdown();
                Log.d("RES>>", json);
                JSONObject obj;
                try {
                    obj = new JSONObject(json);

                    ja = obj.optJSONArray("bca_info");
                    // Each record's service date goes to the spinner list. The value fields are
                    // overwritten on each pass, so after the loop they hold the last record: with
                    // records dated A then B, the spinner lists A and B, and the drawGraph call in
                    // onPostExecute shows B.
                    for (int i = 0; i < ja.length(); i++) {
                        bmindex = ja.getJSONObject(i).getString("vlcc_customer_bmi");
                        pbfat = ja.getJSONObject(i).getString("vlcc_customer_pbf");
                        height = ja.getJSONObject(i).getString("vlcc_customer_height");
                        date = ja.getJSONObject(i).getString("vlcc_service_date");
                        datelist.add(date);
                    }

                    // If the response text holds an empty array, bcalist stays empty and
                    // onPostExecute reports not found. A missing bca_info array makes ja null, so
                    // the loop throws into the catch below and also leaves bcalist empty.
                    if (!json.trim().contains("[]")) {
                        bcalist.add(bmindex);
                        bcalist.add(pbfat);

                    }
                } catch (Exception e) {

                }
            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }
            // Returns the shared field itself; onPostExecute reads bcalist directly rather than
            // its argument.
            return bcalist;
        }

        @Override
        protected void onPostExecute(ArrayList<String> strings) {
            super.onPostExecute(strings);

            pDialog.dismiss();
            // The adapter shows datelist as filled by the worker. It is set only after the fetch,
            // so any selection the listener handles finds json already stored.
            dateadapter = new ArrayAdapter<String>(
                    getActivity(), android.R.layout.simple_spinner_item, datelist);
            dateadapter.setDropDownViewResource(
                    android.R.layout.simple_spinner_dropdown_item);
            spdate.setAdapter(dateadapter);
            // An empty list covers a failed request, an empty or missing record array, and
            // unparsable JSON.
            if (bcalist.isEmpty()) {
                Toast.makeText(getActivity(), "Details Not Found", Toast.LENGTH_LONG).show();
            } else
                try {
                    // Draws the last record from the response. A non-numeric BMI or PBF lands in
                    // the catch, which shows the not-found toast.
                    drawGraph();
                } catch (NumberFormatException e) {
                    Toast.makeText(getActivity(), "Details Not Found", Toast.LENGTH_LONG).show();
                }

        }
    }
}
