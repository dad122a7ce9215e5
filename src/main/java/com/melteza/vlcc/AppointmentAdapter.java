/*
 * Builds one list row per appointment from five parallel lists indexed by position. The date list
 * also backs the ArrayAdapter, so its size sets the row count. Each row shows the date reformatted
 * from yyyy-MM-dd to dd-MMM-yyyy, plus the center, time and service. It also has two buttons:
 * cancel opens AppointCencel with the row's id, and reschedule swaps in a Reschedule fragment that
 * carries the same id.
 */
package com.melteza.vlcc;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * This Adapter class is for Support for Appointment List
 */
public class AppointmentAdapter extends ArrayAdapter {
    private final Context context;
    Date d;
    String dat = "";
    String apoint;
    ArrayList<String> service = new ArrayList<String>();
    ArrayList<String> time = new ArrayList<String>();
    ArrayList<String> center;
    ArrayList<String> date = new ArrayList<String>();
    ArrayList<String> appointid = new ArrayList<String>();

    /**
     * All five lists must have the same length and order, because getView reads each of them with
     * the same position. They are kept by reference, so entries the caller adds later appear in
     * the rows.
     */
    public AppointmentAdapter(Context context, ArrayList<String> date, ArrayList<String> center, ArrayList<String> time, ArrayList<String> service, ArrayList<String> appointid) {
        super(context, R.layout.appointadap, date);
        this.context = context;
        this.center = center;
        this.time = time;
        this.service = service;
        this.date = date;
        this.appointid = appointid;

    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call; convertView is ignored, so no row state carries
        // over between positions.
        final View rowView = inflater.inflate(R.layout.appointadap, parent, false);
        TextView date1 = (TextView) rowView.findViewById(R.id.date);
        TextView center1 = (TextView) rowView.findViewById(R.id.center);
        TextView time1 = (TextView) rowView.findViewById(R.id.time);
        TextView service1 = (TextView) rowView.findViewById(R.id.service);
        Button can = (Button) rowView.findViewById(R.id.can);
        // The final position is captured by the listener, so each row's button cancels the
        // appointment of that row.
        can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getContext(), AppointCencel.class);
                in.putExtra("appontid", appointid.get(position));
                context.startActivity(in);

            }
        });
        Button res = (Button) rowView.findViewById(R.id.rese);
        // This field is overwritten on every getView call, so it holds the id of whichever row was
        // bound last.
        apoint = appointid.get(position);
        res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Reschedule bsf = new Reschedule();

                // The parent's context must be an Activity, since it is cast to reach the fragment
                // manager.
                Context context = parent.getContext();
                FragmentManager fm = ((Activity)context).getFragmentManager();
                //set Id for bsf fragment
                Bundle args = new Bundle();
                args.putString("appontid", appointid.get(position));
                bsf.setArguments(args);

                FragmentTransaction fragmentTransaction = fm
                        .beginTransaction();
                // The replacement is added to the back stack, so Back returns from the reschedule
                // screen to the list.
                fragmentTransaction.replace(R.id.frame_container, bsf)
                        .addToBackStack("tag");
                fragmentTransaction.commit();
            }
        });

        dat = date.get(position);
        // The server date is parsed with this pattern and redisplayed with a two-digit day, an
        // abbreviated month name in the default locale and a four-digit year.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            d = formatter.parse(dat);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("date", d.toString());
        SimpleDateFormat formatter1 = new SimpleDateFormat("dd-MMM-yyyy");

        String da = formatter1.format(d);
        Log.e("date1", da);
        date1.setText(da);
        center1.setText(center.get(position));
        time1.setText(time.get(position));
        service1.setText(service.get(position));


        return rowView;
    }

}
