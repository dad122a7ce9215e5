/*
 * Fills each row of a list of centers from five parallel string lists, taking one value from each
 * list at the row's index. The adapter's item count comes from the center list alone, so the other
 * four lists are read at the same position and must be at least as long.
 */
package com.melteza.vlcc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class LocationAdapter extends ArrayAdapter {
    ArrayList<String> centerlist = new ArrayList<String>();
    ArrayList<String> addresslist = new ArrayList<String>();
    ArrayList<String> phonelist = new ArrayList<String>();
    ArrayList<String> phonelist2 = new ArrayList<String>();
    ArrayList<String> emaillist = new ArrayList<String>();
    private final Context context;

    public LocationAdapter(Context context, ArrayList<String> centerlist, ArrayList<String> addresslist, ArrayList<String> phonelist, ArrayList<String> phonelist2, ArrayList<String> emaillist) {
        // Passing centerlist to the superclass makes its size the row count the adapter reports.
        super(context, R.layout.locationadapter, centerlist);
        this.context = context;
        this.centerlist = centerlist;
        this.addresslist = addresslist;
        this.phonelist = phonelist;
        this.phonelist2 = phonelist2;
        this.emaillist = emaillist;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; attachToRoot is false because the list view
        // attaches the returned row itself.
        View rowView = inflater.inflate(R.layout.locationadapter, parent,
                false);


        TextView centername = (TextView)
                rowView.findViewById(R.id.textViewCenter);
        TextView address = (TextView)
                rowView.findViewById(R.id.textViewAdr);
        TextView phoneno = (TextView)
                rowView.findViewById(R.id.textViewPhone);
        TextView phoneno2= (TextView)
                rowView.findViewById(R.id.textViewPhone2);
        TextView email = (TextView)
                rowView.findViewById(R.id.textViewEmail);
        ImageView view = (ImageView) rowView.findViewById(R.id.imageViewloc);

        // For position 2, each view shows index 2 of its list; a list shorter than centerlist
        // throws IndexOutOfBoundsException here.
        centername.setText(centerlist.get(position));
        address.setText(addresslist.get(position));
        phoneno.setText(phonelist.get(position));
        phoneno2.setText(phonelist2.get(position));
        email.setText(emaillist.get(position));
        return rowView;
    }
}
