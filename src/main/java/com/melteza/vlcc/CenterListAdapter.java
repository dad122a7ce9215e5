/*
 * Binds two parallel string lists to list rows: only the city list goes to the superclass, so its
 * size sets the row count, and getView inflates center_list anew each call, filling textcity and
 * textloc from the same index.
 */
package com.melteza.vlcc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CenterListAdapter extends ArrayAdapter {
	private final Context context;
	ArrayList<String> City;
	ArrayList<String> Location = new ArrayList<String>();
	
	
	public CenterListAdapter(Context context,
			ArrayList<String> City, ArrayList<String> Location) {
		super(context, R.layout.center_list, City);
		this.context = context;
		this.City = City;
		this.Location = Location;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater
				.inflate(R.layout.center_list, parent, false);
		
		TextView city = (TextView) rowView.findViewById(R.id.textcity);
		TextView loc = (TextView) rowView.findViewById(R.id.textloc);
		
		city.setText(City.get(position));
		// Location must be at least as long as City, or later rows throw
		// IndexOutOfBoundsException.
		loc.setText(Location.get(position));
		 
		return rowView;
	}

}
