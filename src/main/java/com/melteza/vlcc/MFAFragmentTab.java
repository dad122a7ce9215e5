/*
 * Loads a customer's body-composition records as JSON over HTTP on a background task and draws a
 * stacked bar chart of weight, skeletal muscle mass (SMM) and body fat mass (BFM) beside three
 * fixed band bars. onCreateView puts the customer ID into a text view and starts GetMFAData, which
 * reads that ID and fetches the records. GetMFAData stores the raw response, collects every
 * service date for the spinner and keeps the last record's three values in bcalist. onPostExecute
 * then fills the spinner and calls drawGraph. Choosing a date re-parses the stored response,
 * refills bcalist from the matching record and redraws, so drawGraph always reads whatever
 * bcalist, height and date last held.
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

public class MFAFragmentTab extends Fragment {

    /**
     * Raw response body, kept so the spinner listener can re-parse it without a second request.
     */
    String json;
    String height;
    /**
     * Record array from the last parse; both the loader and the listener reassign it.
     */
    JSONArray ja;
    String date;
    int x[] = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
    int weights[] = {10, 20, 30, 40, 50, 60, 70, 80, 90, 100};
    /**
     * Holds weight, SMM and BFM in that fixed order, since drawGraph reads indexes 0, 1 and 2.
     */
    ArrayList<String> bcalist = new ArrayList<String>();
    /**
     * Last chart view built by drawGraph; a new one replaces it on every call.
     */
    private View mChart;
    private View mChart1;
    private View mChart2;

    String weight;
    String smm;
    String bfm;

    private ProgressDialog pDialog;

    /**
     * Value bars placed at x 0.7, 0.8 and 0.9, which match the text labels set in drawGraph.
     */
    XYSeries series = new XYSeries("Muscle-Fat Analysis");
    /**
     * The three band series each get one bar at x 0.55, with tops 85, 115 and 250.
     */
    XYSeries series3 = new XYSeries("Under (0-84)");
    XYSeries series2 = new XYSeries("Normal (84-114)");
    XYSeries series1 = new XYSeries("Over (114-Above)");
    /**
     * Only this dataset gets series and is passed to the chart factory.
     */
    XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
    XYMultipleSeriesDataset dataset1 = new XYMultipleSeriesDataset();
    XYMultipleSeriesDataset dataset2 = new XYMultipleSeriesDataset();
    LinearLayout chartContainer, chartContainer1,chartContainer2;
    /**
     * Filled on the background thread from the ID text view.
     */
    String profileid = "";
    String ID="";
    TextView getdate, getheight, getid;
    Button drawg;
    Spinner spdate;
    LinearLayout ll;
    ArrayAdapter<String> dateadapter;
    /**
     * One date per record in response order; the spinner adapter wraps this list directly.
     */
    ArrayList<String> datelist = new ArrayList<String>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mfatab, container, false);
        // Expects an arguments bundle holding "ID"; without one, getArguments() returns null and
        // this line throws.
        ID = getArguments().getString("ID");
        chartContainer = (LinearLayout) rootView.findViewById(R.id.chart);
        // Hidden until drawGraph adds a chart and makes it visible.
        chartContainer.setVisibility(View.INVISIBLE);

        getid = (TextView) rootView.findViewById(R.id.idvalue);
        // Must be set before the task starts, because doInBackground takes the customer ID from
        // this view.
        getid.setText(ID);
        spdate = (Spinner) rootView.findViewById(R.id.datespinner);
        getdate = (TextView) rootView.findViewById(R.id.datevalue);
        getheight = (TextView) rootView.findViewById(R.id.heightval);

        // Runs once per view creation; its results reach the UI thread in onPostExecute.
        new GetMFAData().execute();

        spdate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                             @Override
                                             public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                 Toast.makeText(getActivity(), "changed", Toast.LENGTH_LONG).show();
                                                 // The trimmed spinner label must exactly equal a
                                                 // record's service-date string.
                                                 date = parent.getItemAtPosition(position).toString().trim();
                                                 try {
                                                     JSONObject obj;
                                                     obj = new JSONObject(json);
                                                     // optJSONArray returns null if the key is missing;
                                                     // ja.length() then throws, and the catch below shows
                                                     // the toast.
                                                     ja = obj.optJSONArray("bca_info");
                                                     // redraw the chart for the entry matching the selected date
                                                     for (int m = 0; m < ja.length(); m++) {
                                                         // Every record with this date triggers a redraw, so
                                                         // with duplicate dates the last match is the one
                                                         // shown.
                                                         if (date.trim().equals(ja.getJSONObject(m).getString("vlcc_service_date"))) {
                                                             dataset.clear();
                                                             height = ja.getJSONObject(m).getString("vlcc_customer_height");
                                                             weight = ja.getJSONObject(m).getString("vlcc_customer_weight");
                                                             bfm = ja.getJSONObject(m).getString("vlcc_customer_bfm");
                                                             smm = ja.getJSONObject(m).getString("vlcc_customer_smm");
                                                             // Refilled in the order drawGraph expects: weight,
                                                             // SMM, BFM.
                                                             bcalist.clear();
                                                             bcalist.add(weight);
                                                             bcalist.add(smm);
                                                             bcalist.add(bfm);
                                                             // drawGraph adds a new view on each call, so the old
                                                             // chart has to be removed first or both would stay
                                                             // in the layout.
                                                             chartContainer.removeAllViews();
                                                             drawGraph();
                                                         }
                                                     }
                                                 } catch (Exception e) {
                                                     Toast.makeText(getActivity(), "Details Not Found", Toast.LENGTH_LONG).show();
                                                 }

                                             }

                                             @Override
                                             public void onNothingSelected(AdapterView<?> parent) {

                                             }
                                         }
        );

        return rootView;
    }

    private class GetMFAData extends AsyncTask<Void, Void, ArrayList<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so it stays up until onPostExecute dismisses it.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Drawing Graph...");
            pDialog.setCancelable(false);
            pDialog.show();
            // Cleared on the UI thread before the background loop appends to it.
            datelist.clear();


        }

        @Override
        protected ArrayList<String> doInBackground(Void... args) {
            profileid = getid.getText().toString().trim();
            // The ID is added to the query string exactly as the text view holds it.
            String url = "https://www.wellness-api.example/api/returnbcainfo.php?customerid=" + profileid;
            HttpClient httpclient;
            HttpGet httpget;
            HttpResponse response;
            HttpEntity entity;
            try {
                httpclient = new DefaultHttpClient();
                httpget = new HttpGet(url);
                response = httpclient.execute(httpget);
                entity = response.getEntity();
                // Also kept in the field so the spinner listener can parse it again later.
                json = EntityUtils.toString(entity);
                httpclient.getConnectionManager().shutdown();
                Log.d("RES>>", json);
                JSONObject obj;
                try {
                    obj = new JSONObject(json);
                    ja = obj.optJSONArray("bca_info");
                    // Each pass overwrites weight, smm, bfm, height and date, so after the loop
                    // they hold the last record's values, while datelist keeps every date.
                    for (int i = 0; i < ja.length(); i++) {
                        weight = ja.getJSONObject(i).getString("vlcc_customer_weight");
                        smm = ja.getJSONObject(i).getString("vlcc_customer_smm");
                        bfm = ja.getJSONObject(i).getString("vlcc_customer_bfm");
                        height = ja.getJSONObject(i).getString("vlcc_customer_height");
                        date = ja.getJSONObject(i).getString("vlcc_service_date");
                        datelist.add(date);

                    }
                    // Values are added only if "[]" appears nowhere in the response. For example,
                    // an empty record array yields "bca_info":[], so nothing is added and
                    // onPostExecute shows the not-found toast.
                    if (!json.trim().contains("[]")) {
                        bcalist.add(weight);
                        bcalist.add(smm);
                        bcalist.add(bfm);
                    }

                } catch (Exception e) {

                }
            } catch (ClientProtocolException e) {
            } catch (IOException e) {

            }
            // Returns the shared field itself; onPostExecute reads the field rather than its
            // parameter.
            return bcalist;
        }

        @Override
        protected void onPostExecute(ArrayList<String> strings) {
            super.onPostExecute(strings);
            pDialog.dismiss();
            // Built after the background work, so it wraps the filled date list.
            dateadapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, datelist);
            dateadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spdate.setAdapter(dateadapter);
            // An empty list covers a failed request, a failed parse and a response with no
            // records.
            if (bcalist.isEmpty()) {
                Toast.makeText(getActivity(), "Details Not Found", Toast.LENGTH_LONG).show();
            } else {
                try {
                    // drawGraph's Double.valueOf throws NumberFormatException when a value is not
                    // numeric; that case shows the same toast.
                    drawGraph();
                } catch (NumberFormatException e) {
                    Toast.makeText(getActivity(), "Details Not Found", Toast.LENGTH_LONG).show();
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void drawGraph() {
        // Clearing first lets repeated calls add the same series again without stacking duplicates
        // in the dataset.
        dataset.clear();
        dataset1.clear();
        dataset2.clear();

        Log.e("wei", weight);
        // Shows the height and date last written by the loader loop or the spinner listener.
        getheight.setText(height);
        getdate.setText(date);
        // Precondition: bcalist holds at least three entries, or get throws
        // IndexOutOfBoundsException.
        weight = bcalist.get(0);
        smm = bcalist.get(1);
        bfm = bcalist.get(2);
        // Cleared before re-adding so each band series keeps a single bar across redraws.
        series1.clear();
        series2.clear();
        series3.clear();
        series.add(0.5, 0);
        series1.add(0.55, 250);
        series2.add(0.55, 115);
        series3.add(0.55, 85);
        // Leaves only the three value bars that follow.
        series.clear();
        // Non-numeric strings throw NumberFormatException here; callers catch it and show a toast.
        series.add(0.7, Double.valueOf(weight));
        series.add(0.8, Double.valueOf(smm));
        series.add(0.9, Double.valueOf(bfm));

        // Series order must match the renderer order below: renderers pair with series by index,
        // so over goes with series1, normal with series2, under with series3 and the white
        // renderer with the value bars.
        dataset.addSeries(series1);
        dataset.addSeries(series2);
        dataset.addSeries(series3);
        dataset.addSeries(series);


        XYSeriesRenderer weightrenderer = new XYSeriesRenderer();
        weightrenderer.setColor(Color.WHITE);
        weightrenderer.setFillPoints(true);
        weightrenderer.setChartValuesSpacing(15);
        weightrenderer.setChartValuesTextSize(15f);
        weightrenderer.setLineWidth(2f);
        weightrenderer.setDisplayChartValues(true);

        weightrenderer.setDisplayChartValuesDistance(1);


        XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();


        multiRenderer.setOrientation(XYMultipleSeriesRenderer.Orientation.VERTICAL);
        // Zero numeric x labels leaves only the text labels added at 0.7, 0.8 and 0.9.
        multiRenderer.setXLabels(0);
        multiRenderer.setApplyBackgroundColor(true);

        multiRenderer.setBackgroundColor(Color.rgb(255, 102, 0));
        multiRenderer.setMarginsColor(Color.rgb(255, 102, 0));

        multiRenderer.setChartTitle("Muscle-Fat Analysis");
        multiRenderer.setYTitle("");
        // Margins are in achartengine's order: top, left, bottom, right.
        multiRenderer.setMargins(new int[]{60, 50, 60, 50});
        multiRenderer.setYLabelsPadding(10f);
        multiRenderer.addXTextLabel(0.7, "Weight");
        multiRenderer.addXTextLabel(0.8, "SMM");
        multiRenderer.addXTextLabel(0.9, "BFM");

        multiRenderer.setXLabelsAlign(Paint.Align.LEFT);
        multiRenderer.setXLabelsPadding(-40f);
        multiRenderer.setXLabelsAngle(90f);

        multiRenderer.setChartTitleTextSize(25);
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
        multiRenderer.setLegendHeight(10);
        multiRenderer.setYLabelsAlign(Paint.Align.LEFT);
        // This later call replaces the LEFT alignment set above, so x labels end up centred.
        multiRenderer.setXLabelsAlign(Paint.Align.CENTER);
        multiRenderer.setTextTypeface("sans_serif", Typeface.NORMAL);
        multiRenderer.setYLabels(10);
        // The y maximum of 250 equals the tallest band bar, and the x maximum of 1 keeps positions
        // 0.55 to 0.9 on the axis.
        multiRenderer.setYAxisMax(250);
        multiRenderer.setXAxisMax(1);

        multiRenderer.setBarWidth(40);
        // Replaces the orange background set earlier, while the margins stay orange.
        multiRenderer.setBackgroundColor(Color.TRANSPARENT);

        XYSeriesRenderer over = new XYSeriesRenderer();
        over.setColor(Color.rgb(255, 14, 14));
        over.setChartValuesSpacing(15.0F);
        over.setChartValuesTextSize(15.0F);
        over.setLineWidth(2.0F);
        over.setDisplayChartValues(true);

        XYSeriesRenderer normal = new XYSeriesRenderer();
        normal.setColor(Color.rgb(146, 255, 132));
        normal.setChartValuesSpacing(15.0F);
        normal.setChartValuesTextSize(15.0F);
        normal.setLineWidth(2.0F);
        normal.setDisplayChartValues(true);

        XYSeriesRenderer under = new XYSeriesRenderer();
        under.setColor(Color.rgb(117, 188, 255));
        under.setChartValuesSpacing(15.0F);
        under.setChartValuesTextSize(15.0F);
        under.setLineWidth(2.0F);
        under.setDisplayChartValues(true);

        multiRenderer.addSeriesRenderer(over);
        multiRenderer.addSeriesRenderer(normal);
        multiRenderer.addSeriesRenderer(under);
        multiRenderer.addSeriesRenderer(weightrenderer);


        // A new view is built on every call; the container must be emptied before this, as the
        // spinner listener does.
        mChart = ChartFactory.getBarChartView(getActivity(), dataset, multiRenderer, BarChart.Type.STACKED);

        chartContainer.addView(mChart);
        // Shows the container that onCreateView hid.
        chartContainer.setVisibility(View.VISIBLE);
    }


}
