/*
 * Adapter that builds one slot_adapter row per string in the slot list. Each row shows its slot
 * text and a visible Book button, while the not-available button and the message stay hidden.
 */
package com.melteza.vlcc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melteza.vlcc.model.ConfirmAppointment;

import java.util.ArrayList;

public class SlotAdapter extends ArrayAdapter {
    private final Context context;
     ArrayList<String> Slot;
   ArrayList<String> expertno=new ArrayList<>();
    String chk="";
    /**
     * The same Slot list is handed to the superclass, so the row count follows it and every
     * position getView receives indexes it.
     */
    public SlotAdapter(Context context,  ArrayList<String> Slot,String chk) {
        super(context, R.layout.slot_adapter, Slot);
        this.context = context;
        this.Slot=Slot;
        this.chk=chk;
    }
    @Override
    public    View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on each call, and the view passed in is not reused. Passing false
        // lets the ListView attach the row itself.
        View rowView = inflater.inflate(R.layout.slot_adapter, parent, false);
        TextView getslot = (TextView) rowView.findViewById(R.id.slot);
        TextView getexperts = (TextView) rowView.findViewById(R.id.experts);
        TextView msg = (TextView) rowView.findViewById(R.id.msg);
        // INVISIBLE keeps the row's layout space, unlike GONE, so rows line up whether or not the
        // message shows.
        msg.setVisibility(View.INVISIBLE);
            Button b = (Button) rowView.findViewById(R.id.Book);
            Button na = (Button) rowView.findViewById(R.id.notavail);

            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ConfirmAppointment();

                }


            });
            b.setVisibility(View.VISIBLE);
        na.setVisibility(View.INVISIBLE);
        // The position runs from 0 to size minus one, because the superclass counts the same list.
        getslot.setText(Slot.get(position));
        return rowView;
    }


}
