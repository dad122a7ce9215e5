// Stand-in for achartengine (not on Maven Central): how one series is drawn.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {

	private int color;
	private boolean displayChartValues;
	private PointStyle pointStyle;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setDisplayChartValues(boolean displayChartValues) {
		this.displayChartValues = displayChartValues;
	}

	public boolean isDisplayChartValues() {
		return displayChartValues;
	}

	public void setPointStyle(PointStyle pointStyle) {
		this.pointStyle = pointStyle;
	}

	public PointStyle getPointStyle() {
		return pointStyle;
	}

	/**
	 * These setters have empty bodies and drop their values, whereas achartengine's series
	 * renderer keeps them for drawing.
	 */
	public void setFillPoints(boolean fill) {
	}

	public void setLineWidth(float width) {
	}

	public void setDisplayChartValuesDistance(int distance) {
	}

	public void setChartValuesSpacing(float spacing) {
	}

	public void setChartValuesTextSize(float textSize) {
	}
}
