/*
 * Shows one customer's segmental lean values as a stacked bar chart against under, normal and over
 * bands, and lets the user switch between measurement dates. On creation it starts GetSLAData,
 * which fetches the customer's records as JSON in the background. That task keeps the raw body in
 * json, fills the date spinner and copies the last record into the shared string fields. Its
 * onPostExecute then calls drawGraph. Choosing a date parses json again, copies the matching
 * record into the same fields and redraws. drawGraph reads only those fields, so they must be set
 * before it runs.
 */
package com.melteza.vlcc;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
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

public class SLAFragmentTab extends Fragment {

    LinearLayout chartContainer, ll, chartContainer4, chartContainer3, chartContainer2, chartContainer1;
    int leg[] = {1, 3, 5, 6, 8, 9, 10, 11, 13, 15};
    int arm[] = {2, 3, 4, 5, 6, 7, 8, 9, 10, 11};

    /**
     * Values of the record on screen, as strings taken straight from the JSON. drawGraph parses
     * the five segment values with Double.valueOf and shows height and date as plain text.
     */
    String date,rightarm,leftarm,trunk,rightleg,leftleg,height;

    TextView getid, getheight, getdate;

    Spinner spdate;
    ArrayAdapter<String> dateadapter;
    /**
     * Holds the bca_info array from the latest parse. Both the background task and the spinner
     * listener reassign it.
     */
    JSONArray ja;

    Button drawg;

    /**
     * Series are fields reused across redraws. series holds the five segment bars, and series1 to
     * series3 each hold one band bar whose name appears in the legend.
     */
    XYSeries series = new XYSeries("Segmental Lean Analysis");
    XYSeries series1 = new XYSeries("Under (0-84)");
    XYSeries series2 = new XYSeries("Normal (84-114)");
    XYSeries series3 = new XYSeries("Over (114-Above)");

    // charts
    XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
    XYMultipleSeriesDataset dataset1 = new XYMultipleSeriesDataset();
    XYMultipleSeriesDataset dataset2 = new XYMultipleSeriesDataset();
    XYMultipleSeriesDataset dataset3 = new XYMultipleSeriesDataset();
    XYMultipleSeriesDataset dataset4 = new XYMultipleSeriesDataset();

    /**
     * A new chart view is created on each drawGraph call and added to chartContainer.
     */
    private View mChart;
    private View mChart4;
    private View mChart3;
    private View mChart2;
    private View mChart1;
    /**
     * ID comes from the fragment arguments and is shown in getid. profileid is read back from that
     * TextView before the request URL is built.
     */
    String profileid = "",ID="";

    private ProgressDialog pDialog;
    /**
     * Raw body of the last response. doInBackground writes it and the spinner listener parses it
     * again on each date choice, so a date change makes no new request.
     */
    String json = "";


    /**
     * The current record's seven strings, in this order: right arm, left arm, trunk, right leg,
     * left leg, height, date. onPostExecute treats an empty list as no data.
     */
    ArrayList<String> bcalist = new ArrayList<>();
    /**
     * Service dates, one per record in response order, backing the spinner adapter.
     */
    ArrayList<String> datelist = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.slatab, container, false);
        // The fragment must be created with an arguments Bundle, or getArguments() returns null
        // and this line throws.
        ID = getArguments().getString("ID");
        chartContainer = (LinearLayout) rootView.findViewById(R.id.rtarm);
        // Stays hidden until drawGraph adds a chart and makes it visible.
        chartContainer.setVisibility(View.INVISIBLE);
        getid = (TextView) rootView.findViewById(R.id.idvalue);
        getid.setText(ID);
        getheight = (TextView) rootView.findViewById(R.id.heightval);
        getdate = (TextView) rootView.findViewById(R.id.datevalue);
        spdate = (Spinner) rootView.findViewById(R.id.datespinner);


        // Starts the fetch before the listener is attached. The spinner has no items until
        // onPostExecute sets its adapter.
        new GetSLAData().execute();
        spdate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Toast.makeText(getActivity(), "changed", Toast.LENGTH_LONG).show();
                // Spinner items are the vlcc_service_date strings, so the trimmed text is compared
                // with that field of each record.
                date =  adapterView.getItemAtPosition(i).toString().trim();
                try {
                    // Any failure here lands in the catch and shows the not-found toast. That
                    // includes an unparsable body, a missing bca_info array (optJSONArray returns
                    // null and ja.length() throws), and a non-numeric value thrown from drawGraph.
                    JSONObject obj = new JSONObject(json);
                    ja = obj.optJSONArray("bca_info");
                    for(int m=0;m<ja.length();m++){
                        // Matching is by exact string. If two records share a date, each match
                        // redraws and the last one stays on screen.
                        if (date.trim().equals(ja.getJSONObject(m).getString("vlcc_service_date"))) {
                            dataset.clear();
                            rightarm = ja.getJSONObject(m).getString("vlcc_customer_rtarm");
                            leftarm = ja.getJSONObject(m).getString("vlcc_customer_leftarm");
                            trunk = ja.getJSONObject(m).getString("vlcc_customer_trunk");
                            rightleg = ja.getJSONObject(m).getString("vlcc_customer_rtleg");
                            leftleg = ja.getJSONObject(m).getString("vlcc_customer_leftleg");
                            height = ja.getJSONObject(m).getString("vlcc_customer_height");
                            date = ja.getJSONObject(m).getString("vlcc_service_date");

                            bcalist.clear();
                            bcalist.add(rightarm);
                            bcalist.add(leftarm);
                            bcalist.add(trunk);
                            bcalist.add(rightleg);
                            bcalist.add(leftleg);
                            bcalist.add(height);
                            bcalist.add(date);
                            // drawGraph adds a new chart view on every call, so the old one is
                            // removed first to keep a single chart in the container.
                            chartContainer.removeAllViews();
                            drawGraph();

                        }
                    }
                }
                catch (Exception e){
                    Toast.makeText(getActivity(), "Details not Found", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Builds the chart from the current string fields: one banded column at x 0.46 and five value
     * bars at x 0.5 to 0.9. It then adds the chart view to chartContainer and shows it. A
     * non-numeric segment value makes Double.valueOf throw NumberFormatException, which both
     * callers catch.
     */
    public void drawGraph() {

        getheight.setText(height);
        getdate.setText(date);

        // Clearing first stops points from piling up across redraws, since these series are
        // fields.
        series1.clear();
        series2.clear();
        series3.clear();
        series.add(0.4, 0);
        // Band heights 85, 115 and 250 all share x 0.46. In the stacked chart the shorter bars
        // cover the lower part of the taller ones, so one column shows blue up to 85, green from
        // 85 to 115 and red from 115 to 250.
        series1.add(.46, 85);
        series2.add(.46, 115);
        series3.add(.46, 250);

        // After this, series holds only the five segment bars at the x positions of the text
        // labels set below. Example: a right arm value of 92 draws a bar of height 92 at x 0.5,
        // ending beside the green part of the band column.
        series.clear();
        series.add(.5, Double.valueOf(rightarm));
        series.add(.6, Double.valueOf(leftarm));
        series.add(.7, Double.valueOf(trunk));
        series.add(.8, Double.valueOf(rightleg));
        series.add(.9, Double.valueOf(leftleg));

        // The same dataset object is reused, so it is emptied before the four series are added
        // again.
        dataset.clear();

        // Series go in tallest band first. Each series is drawn with the renderer at the same
        // index, so the renderers must be added in this same order: over, normal, under, then
        // segment values.
        dataset.addSeries(series3);
        dataset.addSeries(series2);
        dataset.addSeries(series1);
        dataset.addSeries(series);

        XYSeriesRenderer weightrenderer = new XYSeriesRenderer();
        weightrenderer.setColor(Color.WHITE);
        weightrenderer.setFillPoints(true);
        weightrenderer.setLineWidth(2);
        weightrenderer.setChartValuesSpacing(15f);
        weightrenderer.setChartValuesTextSize(15f);
        weightrenderer.setDisplayChartValues(true);
        weightrenderer.setDisplayChartValuesDistance(1);

        XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();
        multiRenderer.setOrientation(XYMultipleSeriesRenderer.Orientation.VERTICAL);
        // Numeric x labels are turned off, so only the five text labels added below appear, at the
        // same x values as the bars.
        multiRenderer.setXLabels(0);
        multiRenderer.setApplyBackgroundColor(true);

        // Several settings are made twice in this block and the later call wins, so the background
        // ends transparent and the margins end at 30 on every side.
        multiRenderer.setMargins(new int[]{60, 50, 60, 50});
        multiRenderer.setBackgroundColor(Color.rgb(255, 102, 0));
        multiRenderer.setMarginsColor(Color.rgb(255, 102, 0));
        multiRenderer.setBackgroundColor(Color.TRANSPARENT);
        multiRenderer.setChartTitle("Segmental Lean Analysis");
        multiRenderer.addXTextLabel(.5, "Right Arm");
        multiRenderer.addXTextLabel(.6, "Left Arm");
        multiRenderer.addXTextLabel(.7, "Trunk");
        multiRenderer.addXTextLabel(.8, "Right leg");
        multiRenderer.addXTextLabel(.9, "Left Leg");
        multiRenderer.setChartTitleTextSize(25f);
        multiRenderer.setXLabelsAngle(90f);
        multiRenderer.setAxisTitleTextSize(24);
        multiRenderer.setLabelsTextSize(18);
        multiRenderer.setZoomButtonsVisible(false);
        multiRenderer.setPanEnabled(false, false);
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
        multiRenderer.setTextTypeface("sans_serif", Typeface.NORMAL);
        multiRenderer.setYLabels(10);
        // The y axis tops out at 250, the over band's height, and x ends at 1, so bars from 0.46
        // to 0.9 fit on the chart.
        multiRenderer.setYAxisMax(250);
        multiRenderer.setXAxisMax(1);
        multiRenderer.setBarSpacing(1);
        multiRenderer.setBarWidth(30f);
        multiRenderer.setBackgroundColor(Color.TRANSPARENT);
        multiRenderer.setMargins(new int[]{30, 30, 30, 30});


        XYSeriesRenderer underRenderer = new XYSeriesRenderer();
        underRenderer.setColor(Color.rgb(117, 188, 255));
        underRenderer.setChartValuesSpacing(15f);
        underRenderer.setChartValuesTextSize(15f);
        underRenderer.setLineWidth(2);
        // Band bars print no values. Only the segment renderer shows its numbers.
        underRenderer.setDisplayChartValues(false);


        XYSeriesRenderer normRenderer = new XYSeriesRenderer();
        normRenderer.setColor(Color.rgb(146,255,132));
        normRenderer.setChartValuesSpacing(15f);
        normRenderer.setChartValuesTextSize(15f);
        normRenderer.setLineWidth(2);
        normRenderer.setDisplayChartValues(false);

        XYSeriesRenderer overRenderer = new XYSeriesRenderer();
        overRenderer.setColor(Color.rgb(255, 14, 14));
        overRenderer.setChartValuesSpacing(15f);
        overRenderer.setChartValuesTextSize(15f);
        overRenderer.setLineWidth(2);
        overRenderer.setDisplayChartValues(false);

        // Index order here must match the series order in dataset: over, normal, under.
        multiRenderer.addSeriesRenderer(overRenderer);
        multiRenderer.addSeriesRenderer(normRenderer);
        multiRenderer.addSeriesRenderer(underRenderer);

        multiRenderer.setYLabelsPadding(20f);
        multiRenderer.setApplyBackgroundColor(true);

        // Fourth renderer, paired with the segment series added last to dataset. It prints each
        // value on its bar.
        multiRenderer.addSeriesRenderer(weightrenderer);
        // In the STACKED type, bars from different series at the same x are drawn over one
        // another, not side by side. That is what forms the single banded column.
        mChart = ChartFactory.getBarChartView(getActivity(), dataset, multiRenderer, BarChart.Type.STACKED);


        chartContainer.addView(mChart);
        chartContainer.setVisibility(View.VISIBLE);


    }

    /**
     * Runs the request and JSON parsing in doInBackground, off the main thread. onPreExecute and
     * onPostExecute run on the main thread and handle the dialog, spinner and chart.
     */
    private class GetSLAData extends AsyncTask<Void, Void, ArrayList<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Drawing Graph...");
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            // The catches below swallow request and parse errors, so those cases still reach
            // onPostExecute.
            pDialog.setCancelable(false);
            pDialog.show();
            // Cleared before each fetch because doInBackground only appends to it.
            datelist.clear();
        }


        @Override
        protected ArrayList doInBackground(Void... arg0) {
            // Uri.encode escapes the id before it is placed in the query string.
            profileid = getid.getText().toString().trim();
            dataset.clear();
            dataset1.clear();
            dataset2.clear();
            dataset3.clear();
            dataset4.clear();
            String url = "https://api.service.example/service_api/returnbcainfo.php?customerid="
                    + Uri.encode(profileid);

            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(url);
                HttpResponse response = httpclient.execute(httpget);
                HttpEntity entity = response.getEntity();
                // Saved in the json field so the spinner listener can parse it again without
                // another request.
                json = EntityUtils.toString(entity);
                httpclient.getConnectionManager().shutdown();
                Log.d("RES>>", json);

                try {
                    JSONObject obj = new JSONObject(json);
                    ja = obj.optJSONArray("bca_info");
                    // Each pass overwrites the shared fields, so after the loop they hold the last
                    // record. Only the dates are kept for every record, in datelist.
                    for(int m=0;m<ja.length();m++) {
                        rightarm = ja.getJSONObject(m).getString("vlcc_customer_rtarm");
                        leftarm = ja.getJSONObject(m).getString("vlcc_customer_leftarm");
                        trunk = ja.getJSONObject(m).getString("vlcc_customer_trunk");
                        rightleg = ja.getJSONObject(m).getString("vlcc_customer_rtleg");
                        leftleg = ja.getJSONObject(m).getString("vlcc_customer_leftleg");
                        height = ja.getJSONObject(m).getString("vlcc_customer_height");
                        date = ja.getJSONObject(m).getString("vlcc_service_date");
                        datelist.add(date);
                    }
                    // bcalist is filled only when the body has no "[]" in it. Example: with three
                    // records, bcalist gets the third record's seven values. If parsing throws
                    // first, bcalist stays as it was.
                    if(!json.trim().contains("[]")) {
                        bcalist.add(rightarm);
                        bcalist.add(leftarm);
                        bcalist.add(trunk);
                        bcalist.add(rightleg);
                        bcalist.add(leftleg);
                        bcalist.add(height);
                        bcalist.add(date);
                    }
                }
                catch (Exception e){

                }

            } catch (ClientProtocolException e) {

            } catch (IOException e) {

            }
            // Returns the field itself, so result in onPostExecute is the same list that it checks
            // as bcalist.
            return bcalist;
        }


        @Override
        protected void onPostExecute(ArrayList<String> result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the views are touched, so it closes even when drawing
            // fails.
            pDialog.dismiss();
            // The adapter wraps datelist, giving the spinner its date choices. Selecting one runs
            // the listener set in onCreateView.
            dateadapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_item, datelist);
            dateadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spdate.setAdapter(dateadapter);

            // An empty list here means no record was read: the request failed, parsing failed, or
            // the array was empty.
            if (bcalist.isEmpty()) {
                Toast.makeText(getActivity(), "Details not Found", Toast.LENGTH_LONG).show();

            } else {
                try {
                    // drawGraph throws NumberFormatException when a segment value is not numeric.
                    drawGraph();
                } catch (NumberFormatException e) {
                    Toast.makeText(getActivity(), "Details not Found", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
