// Stand-in for achartengine (not on Maven Central): makes bar and line chart views.
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, BarChart.Type type) {
		// Unlike achartengine, which throws IllegalArgumentException, this stub does not check for
		// null or mismatched series counts.
		return new GraphicalView(context, type == BarChart.Type.STACKED ? "stacked bar" : "bar", dataset, renderer);
	}

	public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		return new GraphicalView(context, "line", dataset, renderer);
	}
}
