/*
 * Shows three parallel string lists as rows of a list view, each row pairing the service, date and
 * weight found at one index. Only the service list goes to the superclass, so its length sets the
 * row count, and getView reads the date and weight lists at that same position.
 */
package com.melteza.vlcc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter for BCA rows showing service, date and weight
 */
public class BCAAdapter extends ArrayAdapter{

    ArrayList<String> servicelist = new ArrayList<String>();
    ArrayList<String> datelist = new ArrayList<String>();
    ArrayList<String> weightlist = new ArrayList<String>();
    private final Context context;

    public BCAAdapter(Context context, ArrayList<String> servicelist, ArrayList<String>datelist,ArrayList<String>weightlist)
    {
        // The date and weight lists must be at least as long as the service list, or get throws
        // IndexOutOfBoundsException for the last rows.
        super(context, R.layout.bcaadapter, servicelist);
        this.context = context;
        this.servicelist = servicelist;
        this.datelist=datelist;
        this.weightlist=weightlist;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; passing false leaves attaching it to the parent to
        // the list view.
        View rowView = inflater.inflate(R.layout.bcaadapter, parent, false);
        TextView servicename=(TextView)rowView.findViewById(R.id.textViewservice);
        TextView date=(TextView)rowView.findViewById(R.id.textViewdate);
        TextView weightval=(TextView)rowView.findViewById(R.id.textViewWeight);
        servicename.setText(servicelist.get(position));
        date.setText(datelist.get(position));
        weightval.setText(weightlist.get(position));
        return rowView;
    }

}
