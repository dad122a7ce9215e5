/*
 * Shows a customer's service records and weights in a tabbed activity. onCreate reads the "id" and
 * "title" extras, builds five action-bar tabs and gives each tab's fragment one shared Bundle
 * holding the id under "ID". Two date-picker dialogs write the chosen start and end dates into
 * their text fields and the matching string fields. GetBCAInfo sends those dates to a web service
 * and, on a worker thread, fills three parallel lists and a chart series from the JSON reply. Back
 * on the UI thread it binds the lists to bcaview and draws the weights as a line chart in
 * chartContainer.
 */
package com.melteza.vlcc;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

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

public class BCAInformation extends Activity {
    ActionBar.Tab bca, mfa, oa, sla,weightFra, ecw;
    Fragment bcaFragmentTab = new BCAFragmentTab();
    Fragment mfaFragmentTab = new MFAFragmentTab();
    Fragment oaFragmentTab = new OAFragmentTab();
    Fragment slaFragmentTab = new SLAFragmentTab();
   Fragment ecwFragmentTab = new ECWFragmentTab();
    Fragment weightFragmentTab =new WeightFragmentTab();
    String dateend;

    private SimpleDateFormat dateFormatter;
    private int day,month,year;
    private Calendar cal;

     String datestart;
     EditText startdate,enddate;
     Button buttongo;
    String id,titletext;

    ListView bcaview;

    BCAAdapter ba;

    LinearLayout chartContainer;

    private View mChart;

    /**
     * Holds the chart points: x is a record's position in weightlist and y is its weight.
     * GetBCAInfo.doInBackground fills it and onPostExecute adds it to dataset.
     */
    XYSeries series =new XYSeries("BCA Information");

    XYMultipleSeriesDataset dataset=new XYMultipleSeriesDataset();

    private ProgressDialog pDialog;

    /**
     * Parallel lists: index i in servicelist, datelist and weightlist describes the same JSON
     * record. They are fields, so a later fetch appends after the entries already there.
     */
    ArrayList<String> servicelist =new ArrayList<String>();
     ArrayList<String> datelist=new ArrayList<String>();
    ArrayList<String> weightlist=new ArrayList<String>();
    ArrayList<Long> Datelist=new ArrayList<Long>();

    XYSeriesRenderer weightRenderer = new XYSeriesRenderer();
    XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();

protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bcainfo);



    // The id extra is passed to every fragment below, and title becomes the action-bar title.
    Intent in=getIntent();
    id=in.getStringExtra("id");
    titletext=in.getStringExtra("title");




    ActionBar actionBar = getActionBar();
        // The tabs added below are shown as tabs only because the action bar is switched to tab
        // navigation.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    actionBar.setTitle(titletext);
        getActionBar().setStackedBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF6600")));


       bca= actionBar.newTab().setText("BCA Analysis");
         mfa= actionBar.newTab().setText("Muscle Fat Analysis");
        oa= actionBar.newTab().setText("Obesity Analysis");
        sla= actionBar.newTab().setText("Segmental Lean Analysis");
        weightFra= actionBar.newTab().setText("Weight Analysis");


        // Each tab gets a TabListener built around its own fragment instance from the fields
        // above.
        bca.setTabListener(new TabListener(bcaFragmentTab));

      // One Bundle object is shared as the arguments of all the fragments, so each reads the same
      // "ID" value. setArguments is called here while the fragments are newly constructed.
      Bundle b=new Bundle();
    b.putString("ID",id);
    bcaFragmentTab.setArguments(b);

    mfa.setTabListener(new TabListener(mfaFragmentTab));
    mfaFragmentTab.setArguments(b);

    oa.setTabListener(new TabListener(oaFragmentTab));
    oaFragmentTab.setArguments(b);

    sla.setTabListener(new TabListener(slaFragmentTab));
    slaFragmentTab.setArguments(b);
    ecwFragmentTab.setArguments(b);
     weightFra.setTabListener(new TabListener(weightFragmentTab));
      weightFragmentTab.setArguments(b);


      // Tabs appear in the order they are added.
      actionBar.addTab(bca);
        actionBar.addTab(mfa);
        actionBar.addTab(oa);
        actionBar.addTab(sla);
        actionBar.addTab(weightFra);

    }

public void DateDialog1() {


        // onDateSet receives the year, the zero-based month and the day of month as i, i1 and i2.
        // They go into a fresh Calendar that dateFormatter formats; for example, picking 5 March
        // passes month 2.
        DatePickerDialog dpDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {


                cal=Calendar.getInstance();
                cal.set(i,i1,i2);
                startdate.setText(dateFormatter.format(cal.getTime()));
                // datestart is copied from the field so it matches the text exactly as shown.
                datestart=startdate.getText().toString();
            }
        }, year, month, day);

        dpDialog.show();
    }

   public void DateDialog2()
    {
        // Works the same as DateDialog1 but fills enddate and dateend.
        DatePickerDialog dpDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {


               cal= Calendar.getInstance();
               cal.set(i,i1,i2);

                enddate.setText(dateFormatter.format(cal.getTime()));
                dateend=enddate.getText().toString();
            }
        }, year, month, day);

        dpDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        menu.findItem(R.id.action_share);


        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.action_share:
                // ACTION_DIAL only opens the dialer with the fixed number filled in; the user
                // still has to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:18005550100"));

                startActivity(intent);
                break;



            case R.id.action_home:
                // Starts CenterList on top of this activity; this activity is not finished.
                Intent i = new Intent(this, CenterList.class);
                startActivity(i);
                break;

                default:
                // Items not handled here go to the framework's default handling, while handled
                // ones return true below.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


/**
 * onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker thread;
 * the field ba carries the adapter between them.
 */
private class GetBCAInfo extends AsyncTask<Void, Void, BCAAdapter> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(BCAInformation.this);
            pDialog.setMessage("Loading BCA data...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected BCAAdapter doInBackground(Void... params) {

            // Reads the EditTexts again from the worker thread, replacing whatever the date
            // dialogs stored in datestart and dateend.
            datestart=startdate.getText().toString();

            dateend=enddate.getText().toString();

            // Uri.encode escapes the dates so that spaces or slashes from the date format cannot
            // break the query string.
            String url = "http://www.wellness-portal.example/api/bcainfo.php?startdate=" + Uri.encode(datestart)+"&enddate="+Uri.encode(dateend);


            try
            {


                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(url);
                HttpResponse response = httpclient.execute(httpget);

                HttpEntity entity = response.getEntity();

                String json = EntityUtils.toString(entity);

                Log.d("RES>>",json);
                try {
                    JSONObject obj = new JSONObject(json);
                    // optJSONArray returns null when "bca_info" is missing or is not an array.
                    // ja.length() then throws, the inner catch swallows it, and the lists and ba
                    // stay as they were.
                    JSONArray ja = obj.optJSONArray("bca_info");


                    // Each array element adds its weight, service name and date to the three lists
                    // in the same pass, which keeps their indexes aligned.
                    for(int i = 0;i<ja.length();i++) {

                        weightlist.add(ja.getJSONObject(i).getString("vlcc_customer_weight"));

                        servicelist.add(ja.getJSONObject(i).getString("vlcc_service_name"));
                        datelist.add(ja.getJSONObject(i).getString("vlcc_service_date"));


                    }

                    // Walks the whole weightlist, so points from an earlier run are added to
                    // series again. A weight that is not numeric makes Double.valueOf throw, which
                    // ends the loop inside the catch.
                    for (int i=0;i<weightlist.size();i++){

                        series.add(i,Double.valueOf(weightlist.get(i)));

                    }

                    ba=new BCAAdapter(BCAInformation.this,servicelist,datelist,weightlist);

                } catch (Exception e) { }



            }

            catch (ClientProtocolException e)
            {

            }
            catch (IOException e)
            {

            }

            // Returns ba even after a failed request, so it may be null or an older adapter;
            // network and parse failures go only to the empty catches.
            return ba;

        }




        @Override
        protected void onPostExecute(BCAAdapter ab) {
            super.onPostExecute(ba);



            // Dismiss the progress dialog
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }



            // Builds a new adapter from the shared lists instead of using the ab parameter, so the
            // list shows whatever the lists hold at this point.
            ba=new BCAAdapter(BCAInformation.this,servicelist,datelist,weightlist);
            bcaview.setAdapter(ba);



            weightRenderer.setColor(Color.WHITE);
            weightRenderer.setPointStyle(PointStyle.CIRCLE);
            weightRenderer.setFillPoints(true);
            weightRenderer.setLineWidth(2);
            weightRenderer.setDisplayChartValues(true);

            // setXLabels(0) turns off the renderer's automatic x-axis labels, so the index-based x
            // values are not printed.
            multiRenderer.setXLabels(0);
            multiRenderer.setChartTitle("Weight V Duration chart");
            multiRenderer.setXTitle("Weeks");
            multiRenderer.setYTitle("Weight");
            multiRenderer.setZoomButtonsVisible(true);
            multiRenderer.addSeriesRenderer(weightRenderer);
            // Panning is off on both axes, so the zoom buttons enabled above are the only way to
            // change the view.
            multiRenderer.setPanEnabled(false, false);


            // The series has to be in dataset, and its renderer in multiRenderer, before the chart
            // view is created; the series and renderers pair up by their order.
            dataset.addSeries(series);
            //return a new chart view
            mChart=ChartFactory.getLineChartView(BCAInformation.this, dataset, multiRenderer);
            chartContainer.addView(mChart);

        }


    }



}
