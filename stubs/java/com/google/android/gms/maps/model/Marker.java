// Stand-in for Google Play services maps (not on Maven Central): a marker on a map that can show its info window.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public class Marker {

	private final GoogleMap map;
	private final LatLng position;

	public Marker(GoogleMap map, LatLng position) {
		this.map = map;
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}

	public void showInfoWindow() {
		map.showInfoWindow(this);
	}
}
