package com.melteza.vlcc;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Shows a fixed week of water values twice: as a bar chart in R.id.chart and as rows in
 * R.id.maintable.
 */
public class WaterReport extends Activity{
	
	TableLayout tl;
	TableRow tr;
	TextView dayTV;
	TextView valueTV;
	private View mChart;
	private View mChart1;
	/**
	 * Kept in step with days: index 0 is Sun through index 6 is Sat. openChart and addData both
	 * index this array by day position, so it needs at least seven entries.
	 */
	int[] water={2,3,5,4,3,5,4};
	private String[] days={"Sun","Mon","Tue","Wed","Thur","Fri","Sat"};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws when the content
		// view is already set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
		                                               WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.waterreport);
		
		// setContentView must come first, because openChart looks up R.id.chart in the inflated
		// layout.
		openChart();
		// tl must be assigned before addHeaders and addData, which both add rows to it.
		tl = (TableLayout) findViewById(R.id.maintable);
		addHeaders();
		addData();
	}

	/**
	 * Adds two rows: the column titles, then a row of dashes as a separator. The data rows from
	 * addData follow below them.
	 */
	public void addHeaders(){
		/** Create a TableRow dynamically **/
		tr = new TableRow(this);
		tr.setLayoutParams(new LayoutParams(
		LayoutParams.FILL_PARENT,
		LayoutParams.WRAP_CONTENT));

		/** Creating a TextView to add to the row **/
		TextView dayTV = new TextView(this);
		dayTV.setText("Per Day");
		dayTV.setTextColor(Color.WHITE);
		dayTV.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		dayTV.setLayoutParams(new LayoutParams(
		LayoutParams.FILL_PARENT,
		LayoutParams.WRAP_CONTENT));
		// The bottom padding is 0 here, while data rows use 5, so the title sits closer to its
		// separator.
		dayTV.setPadding(30,5, 5, 0);
		tr.addView(dayTV);  // Adding textView to tablerow.

		// Creating a TextView to add to the row
		TextView valueTV = new TextView(this);
		valueTV.setText("In(%)");
		valueTV.setTextColor(Color.WHITE);
		valueTV.setLayoutParams(new LayoutParams(
		LayoutParams.FILL_PARENT,
		LayoutParams.WRAP_CONTENT));
		valueTV.setPadding(30,5, 5, 0);
		valueTV.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		tr.addView(valueTV);  // Adding textView to tablerow.

		// Add the TableRow to the TableLayout
		tl.addView(tr, new TableLayout.LayoutParams(
		LayoutParams.FILL_PARENT,
		LayoutParams.WRAP_CONTENT));

		/** Create a TableRow dynamically **/
		tr = new TableRow(this);
		tr.setLayoutParams(new LayoutParams(
		LayoutParams.FILL_PARENT,
		LayoutParams.WRAP_CONTENT));

		/** Creating a TextView to add to the row **/
		TextView TV = new TextView(this);
		TV.setText("-----------------");
		TV.setTextColor(Color.WHITE);
		TV.setLayoutParams(new LayoutParams(
		LayoutParams.FILL_PARENT,
		LayoutParams.WRAP_CONTENT));
		TV.setPadding(10,0, 0, 0);
		TV.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		tr.addView(TV);  // Adding textView to tablerow.

		// Creating a TextView to add to the row
		TV = new TextView(this);
		TV.setText("-------------------------");
		TV.setTextColor(Color.WHITE);
		TV.setLayoutParams(new LayoutParams(
		LayoutParams.FILL_PARENT,
		LayoutParams.WRAP_CONTENT));
		TV.setPadding(10,0, 0, 0);
		TV.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		tr.addView(TV);  // Adding textView to tablerow.

		// Add the TableRow to the TableLayout
		tl.addView(tr, new TableLayout.LayoutParams(
		LayoutParams.FILL_PARENT,
		LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * Adds one row per entry of days, showing the name beside water[index]. The water array must
	 * be at least as long as days.
	 */
	public void addData(){
		for(int index=0;index<days.length;index++){

			/** Create a TableRow dynamically **/
			tr = new TableRow(this);
			tr.setLayoutParams(new LayoutParams(
			LayoutParams.FILL_PARENT,
			LayoutParams.WRAP_CONTENT));

			/** Creating a TextView to add to the row **/
			dayTV = new TextView(this);
			dayTV.setText(days[index]);
			dayTV.setTextColor(Color.WHITE);
			dayTV.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			dayTV.setLayoutParams(new LayoutParams(
			LayoutParams.FILL_PARENT,
			LayoutParams.WRAP_CONTENT));
			dayTV.setPadding(30,5, 5, 5);
			tr.addView(dayTV);  // Adding textView to tablerow.

			// Creating a TextView to add to the row 
			valueTV = new TextView(this);
			valueTV.setText(String.valueOf(water[index]));
			valueTV.setTextColor(Color.WHITE);
			valueTV.setLayoutParams(new LayoutParams(
			LayoutParams.FILL_PARENT,
			LayoutParams.WRAP_CONTENT));
			valueTV.setPadding(30,5, 5, 5);
			valueTV.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			tr.addView(valueTV); // Adding textView to tablerow.

			// Add the TableRow to the TableLayout
			tl.addView(tr, new TableLayout.LayoutParams(
			LayoutParams.FILL_PARENT,
			LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Builds the bar chart from water. The x values are positions 0..6, and each is labeled with
	 * the matching name from days.
	 */
	private void openChart() {
		int[] x = { 0,1,2,3,4,5,6 };
		
		// Creating an XYSeries for water intake
		XYSeries waterSeries = new XYSeries("Water");

		// Adding data to the series
		for(int i=0;i<x.length;i++){        
			waterSeries.add(i, water[i]);
		}
		// Creating a dataset to hold each series
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

		// Adding the series to the dataset
		dataset.addSeries(waterSeries);
		
		// Creating XYSeriesRenderer to customize the series
		XYSeriesRenderer waterRenderer = new XYSeriesRenderer();
		waterRenderer.setColor(Color.WHITE);
		waterRenderer.setFillPoints(true);
		waterRenderer.setLineWidth(5);
		waterRenderer.setDisplayChartValues(true);
		waterRenderer.setDisplayChartValuesDistance(20);
		
		
		// Creating a XYMultipleSeriesRenderer to customize the whole chart
		XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();
		multiRenderer.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);
		// A label count of 0 hides the numeric x labels, so only the day names from addXTextLabel
		// below are shown.
		multiRenderer.setXLabels(0);
		multiRenderer.setChartTitle("Water");
		multiRenderer.setYTitle(" in liter");
		multiRenderer.setChartTitleTextSize(28);
		multiRenderer.setXLabelsColor(Color.WHITE);
		multiRenderer.setYLabelsColor(0, Color.WHITE);
		multiRenderer.setAxisTitleTextSize(24);
		multiRenderer.setLabelsTextSize(getApplicationContext().getResources().getDimension(R.dimen.margin_10));
		multiRenderer.setLabelsColor(Color.WHITE);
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
		multiRenderer.setLegendHeight(20);
		multiRenderer.setXLabelsAlign(Paint.Align.CENTER);
		multiRenderer.setYLabelsAlign(Paint.Align.LEFT);
		multiRenderer.setTextTypeface("sans_serif", Typeface.NORMAL);
		
		multiRenderer.setYLabels(10);
		// The range 1..6 fits the current values 2..5. A value above 6 would be cut off at the
		// top.
		multiRenderer.setYAxisMin(1);
		multiRenderer.setYAxisMax(6);
		
		// Running the axis from -1 to 7 leaves one empty slot on each side of the bars at 0..6, so
		// the first and last bars aren't clipped.
		multiRenderer.setXAxisMin(-1);
		multiRenderer.setXAxisMax(7);
		multiRenderer.setBarSpacing(2);
		
		multiRenderer.setBackgroundColor(getResources().getColor(R.color.back));
		multiRenderer.setMarginsColor(getResources().getColor(R.color.back));
		multiRenderer.setApplyBackgroundColor(true);
		multiRenderer.setMargins(new int[] { 40, 40, 40, 40 });
		
		for (int i = 0; i < x.length; i++) {
		multiRenderer.addXTextLabel(i, days[i]);
		}
		
		// Adding the series renderer to multipleRenderer
		// Note: The order of adding dataseries to dataset and renderers to multipleRenderer
		// should be same
		multiRenderer.addSeriesRenderer(waterRenderer);

		
		LinearLayout chartContainer = (LinearLayout) findViewById(R.id.chart);
		// Clears any earlier chart so that calling openChart again replaces the chart instead of
		// stacking a second one.
		chartContainer.removeAllViews();

		
		// Creating a Bar Chart
		mChart = ChartFactory.getBarChartView(this, dataset, multiRenderer, BarChart.Type.DEFAULT);
		
		// Adding the Bar Chart to the LinearLayout
		chartContainer.addView(mChart);
	}
}
