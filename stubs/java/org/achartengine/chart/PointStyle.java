// Stand-in for achartengine (not on Maven Central): how points of a line are marked.
package org.achartengine.chart;

/**
 * Only CIRCLE here; achartengine has more styles.
 */
public enum PointStyle {
	CIRCLE
}
