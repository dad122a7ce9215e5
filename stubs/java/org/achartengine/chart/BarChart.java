// Stand-in for achartengine (not on Maven Central): the bar chart kinds.
package org.achartengine.chart;

public class BarChart {

	public enum Type {
		DEFAULT, STACKED
	}
}
