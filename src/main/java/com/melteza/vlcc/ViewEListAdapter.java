/*
 * Adapts two parallel string lists to rows of the viewelist layout. For each position, the fitem
 * entry goes in the center TextView and the pro entry at the same index goes in the carbs
 * TextView. The row count comes from fitem, which is passed to the ArrayAdapter constructor, so
 * pro must have at least as many entries.
 */
package com.melteza.vlcc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

public class ViewEListAdapter extends ArrayAdapter {
    private final Context context;
     ArrayList<String> pro;
    String dat="";
    ArrayList<String> calory=new ArrayList<>();
    ArrayList<String> carb=new ArrayList<>();
    ArrayList<String> fitem=new ArrayList<>();
    ArrayList<String> appointid=new ArrayList<>();
    Date d;
    String apoint;
    public ViewEListAdapter(Context context,  ArrayList<String> fitem, ArrayList<String> pro) {
        super(context, R.layout.viewelist, fitem);
        this.context = context;
        // Both lists are kept by reference, so changes the caller makes to them show on the next
        // getView call.
        this.pro=pro;
        this.fitem=fitem;
    }
    @Override
    public View getView(final int position,  View view,  ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.viewelist, parent, false);
        TextView item = (TextView) rowView.findViewById(R.id.center);
        TextView carbs = (TextView) rowView.findViewById(R.id.carbs);
        item.setText(fitem.get(position));
        carbs.setText(pro.get(position));
         return rowView;
    }
}
