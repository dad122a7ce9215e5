/*
 * Shows the time slots free for one expert, center and date, fetched as JSON from a booking web
 * service, and lets the user pick one to go on to appointment confirmation. onCreateView reads the
 * argument bundle and starts GetSlotIntervals, which fills the shared Slot list and keeps the raw
 * array in ja. onPostExecute then binds a fresh SlotAdapter, or shows a no-slots message. Tapping
 * Book in a row matches that row's text back against ja to find the slot id, adds the slot and its
 * id to the same bundle, and swaps the confirmation fragment into the container.
 */
package com.melteza.vlcc;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melteza.vlcc.model.ConfirmAppointment;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookSlotFragment extends Fragment {
    String expertname = "";
     String centerid = "";
    String date = "";
    ListView slots;
    /**
     * Display strings of the form "timeIn TO timeOut", filled by the background task and handed by
     * reference to every SlotAdapter, so adapter and task share one list.
     */
    ArrayList<String> Slot = new ArrayList<>();
    ArrayList<String> expertno = new ArrayList<>();
    String check = "";
    Bundle mBundle;
    Button book;
    String json;
    TextView msg1;
    /**
     * Raw slot array from the last response; the Book click scans it to turn a chosen row back
     * into a slot id.
     */
    JSONArray ja = null;
    String slot = "";
    String slotid = "";

    String serviceid = "";
    private ProgressDialog pDialog;
    SlotAdapter sa;
    Button na;

    @Nullable
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.slotlist, container, false);
        slots = (ListView) rootView.findViewById(R.id.listViewslot);
        msg1 = (TextView) rootView.findViewById(R.id.msg);
        msg1.setVisibility(View.INVISIBLE);
        // The adapter is built over the still-empty list, so the list view starts blank until the
        // task finishes.
        sa = new SlotAdapter(getActivity(), Slot, check);

        // ExpertName, centerid and Date are all required, since calling toString on the null that
        // get returns for a missing key throws.
        mBundle = this.getArguments();
        expertname = mBundle.get("ExpertName").toString();
        centerid = mBundle.get("centerid").toString();
        date = mBundle.get("Date").toString();

        new GetSlotIntervals().execute();

        return rootView;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding happens here, after onCreateView has set slots, so the list view exists when the
        // adapter is attached.
        slots.setAdapter(sa);
    }

    private class GetSlotIntervals extends AsyncTask<Void, Void, ArrayList<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading Slots...");
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected ArrayList<String> doInBackground(Void... params) {

            // Cleared before each fetch, so running the task again does not append duplicate rows.
            Slot.clear();

            // Uri.encode escapes each query value; for example a space in the expert name becomes
            // %20.
            String url = "http://www.booking-service.example/booking_api/getall_timeslots.php?expertname=" + Uri.encode(expertname) +
                    "&centerid=" + Uri.encode(centerid) + "&sbdate=" + Uri.encode(date);
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(url);
                HttpResponse response = httpclient.execute(httpget);
                HttpEntity entity = response.getEntity();
                json = EntityUtils.toString(entity);
                httpclient.getConnectionManager().shutdown();
                Log.d("RES>>", json);

                try {
                    JSONObject obj = new JSONObject(json);

                    // The response is expected to be an object holding the slot array under
                    // "city_info"; optJSONArray gives null when that key is absent.
                    ja = obj.optJSONArray("city_info");

                    if (ja.length() >= 1) {
                        for (int i = 0; i < ja.length(); i++) {

                            // A slot with time-in "10:00" and time-out "10:30" becomes the row
                            // text "10:00 TO 10:30".
                            Slot.add(ja.getJSONObject(i).getString("vlcc_slot_time_in") + " TO " + ja.getJSONObject(i).getString("vlcc_slot_time_out"));

                        }
                    }

                    sa = new SlotAdapter(getActivity(), Slot, check);


                } catch (Exception e) {

                }

            } catch (ClientProtocolException e) {
            } catch (IOException e) {

            }
            // onPostExecute reads the fields json and Slot directly rather than this return value.
            return Slot;
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            super.onPostExecute(result);
            // The fragment may be detached by the time the response arrives; with no activity,
            // nothing is touched.
            if (getActivity() == null)
                return;
            if (pDialog.isShowing())
                pDialog.dismiss();

            // json stays null when the request threw before the body was read.
            if (json == null) {
                Toast.makeText(getActivity(), "Slots not loaded.Please try again!!!", Toast.LENGTH_LONG).show();
            } else if (json.trim().contains("[]")) {
                msg1.setVisibility(View.VISIBLE);
                msg1.setText("No Slots Available");
                Toast.makeText(getActivity(), "No Slots available at this time", Toast.LENGTH_LONG).show();
            } else {
                sa = new SlotAdapter(getActivity(), Slot, check);
                slots.setAdapter(sa);
            }


        }

    }

    /**
     * Builds one row per Slot entry, and writes the chosen slot into the outer fragment's slot,
     * slotid and mBundle.
     */
    public class SlotAdapter extends ArrayAdapter {

        private final Context context;
        ArrayList<String> Slot = new ArrayList<>();
        ArrayList<String> expertno = new ArrayList<>();
        String chk = "";

        public SlotAdapter(Context context, ArrayList<String> Slot, String chk) {
            super(context, R.layout.slot_adapter, Slot);
            this.context = context;
            this.Slot = Slot;
            this.chk = chk;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call; convertView is not reused.
            View rowView = inflater.inflate(R.layout.slot_adapter, parent, false);
            TextView slotinterval = (TextView) rowView.findViewById(R.id.slot);
            TextView expertsView = (TextView) rowView.findViewById(R.id.experts);
            Button book = (Button) rowView.findViewById(R.id.Book);
            Button na = (Button) rowView.findViewById(R.id.notavail);


            book.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    FragmentManager fragmentManager = getFragmentManager();
                    ConfirmAppointment caf = new ConfirmAppointment();
                    // position is fixed when getView runs, so each button books the row it was
                    // drawn for.
                    slot = Slot.get(position);

                    // Look up the id of the slot whose time range matches the chosen row
                    for (int j = 0; j < ja.length(); j++) {

                            try {

                                Log.e("enter" , ja.getJSONObject(j).getString("vlcc_slot_time_in") + " TO " + ja.getJSONObject(j).getString("vlcc_slot_time_out"));
                                Log.e("enter1" , slot);

                                // The rebuilt text is trimmed before comparing with the row text,
                                // and when several entries match, the last one's id wins. slotid
                                // is not reset, so with no match it keeps its earlier value.
                                if ( (ja.getJSONObject(j).getString("vlcc_slot_time_in") + " TO " +
                                        ja.getJSONObject(j).getString("vlcc_slot_time_out")).trim().equals(slot))
                                        {

                                    Log.e("enter" , ja.getJSONObject(j).getString("vlcc_slot_time_in") + " TO " + ja.getJSONObject(j).getString("vlcc_slot_time_out"));
                                    slotid = ja.getJSONObject(j).getString("vlcc_slot_master_id");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }



                    Log.e("sl",slotid);


                    // Writes into the fragment's own argument bundle, so the confirmation fragment
                    // receives ExpertName, centerid and Date along with Slot and slotid.
                    mBundle.putString("Slot", slot);
                    mBundle.putString("slotid", slotid);

                    caf.setArguments(mBundle);
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Added to the back stack, so Back returns to this slot list.
                    fragmentTransaction.replace(R.id.frame_container, caf).addToBackStack("tag");
                    fragmentTransaction.commit();

                }
            });
            // Every row shows Book and hides the not-available button.
            book.setVisibility(View.VISIBLE);
            na.setVisibility(View.INVISIBLE);

            slotinterval.setText(Slot.get(position));
            return rowView;
        }

    }
}
