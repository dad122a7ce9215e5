// Stand-in for Google Play services maps (not on Maven Central): a fragment whose view is a plain frame that holds the shown info window.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout frame = new FrameLayout(getActivity());
		if (map != null && map.getInfoWindowView() != null) {
			show(frame, map.getInfoWindowView());
		}
		return frame;
	}

	public GoogleMap getMap() {
		if (map == null) {
			map = new GoogleMap(this);
		}
		return map;
	}

	void showInfoWindow(View old, View v) {
		if (old != null && old.getParent() != null) {
			((ViewGroup) old.getParent()).removeView(old);
		}
		if (v != null && getView() != null) {
			show((ViewGroup) getView(), v);
		}
	}

	private void show(ViewGroup frame, View v) {
		if (v.getParent() != null) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		frame.addView(v);
	}
}
