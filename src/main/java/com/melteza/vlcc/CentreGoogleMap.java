/*
 * Shows one center as a marker on a Google map, with an info window listing its name and address
 * lines. onCreate reads the coordinates and text passed as string extras and parses the
 * coordinates into a LatLng. It then installs a custom info window adapter, adds the marker, opens
 * its window and centers the camera on it.
 */
package com.melteza.vlcc;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class CentreGoogleMap extends FragmentActivity {
	GoogleMap googleMap;
	LatLng centrePosition;
    TextView textph, textemail, textadr;
	String latitude, longitude, centername, address1, address2, address3, pin,
			ph1, ph2, email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.googlemap);
		SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.centremap);
		// The map object is fetched synchronously because the rest of onCreate uses it at once.
		googleMap = supportMapFragment.getMap();

		Intent i = getIntent();
		latitude = i.getStringExtra("Latitude");
		longitude = i.getStringExtra("Longitude");
		centername = i.getStringExtra("Centrename");
		address1 = i.getStringExtra("Add1");
		address2 = i.getStringExtra("Add2");
		address3 = i.getStringExtra("Add3");

		// The extras arrive as strings; Double.valueOf throws NumberFormatException on text that
		// is not a number.
		centrePosition = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));

		googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

			@Override
			public View getInfoWindow(Marker arg0) {
				// Returning null keeps the default window frame and has the map call
				// getInfoContents for the body.
				return null;
			}

			@Override
			public View getInfoContents(Marker marker) {
				// Reads the activity's fields rather than the marker, so the window shows whatever
				// this screen received.
				View v = getLayoutInflater().inflate(R.layout.info_window_layout, null);

				TextView centname = (TextView) v.findViewById(R.id.centername);
				TextView add1 = (TextView) v.findViewById(R.id.address1);
				TextView add2 = (TextView) v.findViewById(R.id.address2);
				TextView add3 = (TextView) v.findViewById(R.id.address3);
				TextView add4 = (TextView) v.findViewById(R.id.address4);

				centname.setTextColor(Color.BLACK);
				centname.setText(centername);

				add1.setTextColor(Color.BLACK);
				add1.setText(address1);

				add2.setTextColor(Color.BLACK);
				add2.setText(address2);

				add3.setTextColor(Color.BLACK);
				add3.setText(address3);

				add4.setTextColor(Color.BLACK);
				// The fourth line is always set empty.
				add4.setText("");


				return v;

			}
		});
		Marker marker = googleMap.addMarker(new MarkerOptions().position(centrePosition));
		MarkerOptions markerOptions = new MarkerOptions();

		// Opened immediately so the details appear without a tap.
		marker.showInfoWindow();



		// Centers the camera on the marker at zoom level 15.
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centrePosition, 15));

	}

}
