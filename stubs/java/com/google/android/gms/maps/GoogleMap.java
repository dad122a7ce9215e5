// Stand-in for Google Play services maps (not on Maven Central): keeps markers and camera, and shows the info window its adapter returns.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	private final SupportMapFragment fragment;
	private final List<Marker> markers = new ArrayList<Marker>();
	private InfoWindowAdapter adapter;
	private CameraUpdate camera;
	private View infoWindow;

	GoogleMap(SupportMapFragment fragment) {
		this.fragment = fragment;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		this.adapter = adapter;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options.getPosition());
		markers.add(marker);
		return marker;
	}

	/**
	 * Only records the update for getCameraTarget, whereas the real GoogleMap moves the map's
	 * camera.
	 */
	public void moveCamera(CameraUpdate update) {
		camera = update;
	}

	public void showInfoWindow(Marker marker) {
		View v = null;
		if (adapter != null) {
			v = adapter.getInfoWindow(marker);
			if (v == null) {
				v = adapter.getInfoContents(marker);
			}
		}
		View old = infoWindow;
		infoWindow = v;
		fragment.showInfoWindow(old, v);
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public CameraUpdate getCameraUpdate() {
		return camera;
	}

	public LatLng getCameraTarget() {
		return camera == null ? null : camera.getTarget();
	}

	public View getInfoWindowView() {
		return infoWindow;
	}
}
