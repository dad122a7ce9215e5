package com.melteza.vlcc;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

public class SpinnerHelper {

    Spinner spinner;

    public SpinnerHelper(View view) {
        spinner = (Spinner) view;
    }

    public void setAdapter(SpinnerAdapter adapter) {
        spinner.setAdapter(adapter);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        spinner.setOnItemSelectedListener(listener);
    }

    public Object getSelectedItem() {
        return spinner.getSelectedItem();
    }
}
