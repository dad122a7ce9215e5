/*
 * Chooses the first fragment from the launching intent. If the extra frm equals "app", it opens
 * BookAppointmentFragment with id "1" and the intent's email, name and userid. Any other value, or
 * none, opens AppointmentList with only userid.
 */
package com.melteza.vlcc;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // This is skipped on recreation, because the fragment manager restores the fragment that
        // was already added.
        if (savedInstanceState == null) {
            Intent in = getIntent();
            Bundle args = new Bundle();
            Fragment f;
            if ("app".equals(in.getStringExtra("frm"))) {
                f = new BookAppointmentFragment();
                args.putString("id", "1");
                args.putString("eamil", in.getStringExtra("email"));
                args.putString("name", in.getStringExtra("name"));
                args.putString("userid", in.getStringExtra("userid"));
            } else {
                f = new AppointmentList();
                args.putString("userid", in.getStringExtra("userid"));
            }
            f.setArguments(args);
            getFragmentManager().beginTransaction().replace(R.id.frame_container, f).commit();
        }
    }
}
