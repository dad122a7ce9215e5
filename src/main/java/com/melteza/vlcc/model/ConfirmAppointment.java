/*
 * Shows a booking summary built from the fragment's arguments, books it with an HTTP GET and, on
 * success, emails an acknowledgement and returns to the menu activity. onCreateView fills the text
 * views, copies argument values into fields (some with spaces turned into %20), reformats the date
 * and starts a background centre address lookup. The Book button starts InsertBookAppointmentData,
 * whose trimmed response decides between a success popup plus SendEmailAsyncTask, a duplicate-slot
 * toast or a failure toast. The tasks share the fragment's fields; the email body reads address,
 * which the lookup task writes, as it stands when SendEmailAsyncTask is constructed.
 */
package com.melteza.vlcc.model;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melteza.vlcc.Mail;
import com.melteza.vlcc.R;
import com.melteza.vlcc.VLCCArcMenuActivity;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Needs arguments under every key read in onCreateView; Bundle.get returns null for a missing key,
 * so the toString call on it throws and the view is never built.
 */
public class ConfirmAppointment  extends Fragment {
    TextView uname, umobileno, email, udate, city, centre, service, expert, utimeslot;
    Button book;
    String emailid, name, mobileno, date, date1, mdate;
    /**
     * The id fields start as empty strings; today stays empty if the date parse in onCreateView
     * fails.
     */
    String centerid = "", serviceid = "", cityid = "", expertid = "", timeslot, slotid = "", did = "", userid = "", appointid, today = "";
    String cityname, centrename, servicename, expertname, emails = "";
    private ProgressDialog pDialog;
    /**
     * Starts empty and is overwritten by GetcenterAddress on a successful lookup; the email body
     * reads it.
     */
    String address="";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.appoint_confirm, container, false);
        uname = (TextView) rootView.findViewById(R.id.nametext);
        umobileno = (TextView) rootView.findViewById(R.id.mobiletext);
        email = (TextView) rootView.findViewById(R.id.emailidtext);
        udate = (TextView) rootView.findViewById(R.id.datetext);
        city = (TextView) rootView.findViewById(R.id.city);
        centre = (TextView) rootView.findViewById(R.id.centretext);
        service = (TextView) rootView.findViewById(R.id.service);
        expert = (TextView) rootView.findViewById(R.id.expertname);
        utimeslot = (TextView) rootView.findViewById(R.id.time);
        book = (Button) rootView.findViewById(R.id.buttonbook);
        Bundle mBundle = getArguments();
        uname.setText(mBundle.get("Name").toString());
        umobileno.setText(mBundle.get("Mobile").toString());
        email.setText(mBundle.get("EmailId").toString());
        udate.setText(mBundle.get("Date").toString());
        city.setText(mBundle.get("City").toString());
        centre.setText(mBundle.get("Centre").toString());
        service.setText(mBundle.get("Service").toString());
        expert.setText(mBundle.get("ExpertName").toString());
        utimeslot.setText(mBundle.get("Slot").toString());

        TelephonyManager telephonyManager1 = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        did = telephonyManager1.getDeviceId();
        // Spaces become %20 here; the booking URL and the email both turn %20 back into spaces
        // before use, so "Asha Rao" goes to "Asha%20Rao" and back again.
        this.name = mBundle.get("Name").toString().replace(" ", "%20");
        this.mobileno = mBundle.get("Mobile").toString();
        this.emailid = mBundle.get("EmailId").toString();
        this.date1 = mBundle.get("Date").toString();
        this.emails = mBundle.get("eamil").toString();
        this.cityid = mBundle.get("cityid").toString();
        this.centerid = mBundle.get("centerid").toString();
        this.serviceid = mBundle.get("serviceid").toString();
        this.expertid = mBundle.get("expertid").toString();
        this.slotid = mBundle.get("slotid").toString();
        this.userid = mBundle.get("userid").toString();
        this.appointid = mBundle.get("appontid").toString();

        Date tod = new Date();
        // date1 must be in yyyy-MM-dd; the parsed value yields date in the same pattern for the
        // request and mdate in dd-MM-yyyy for the email.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {

            Date date = formatter.parse(date1);
            SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat newFormat1 = new SimpleDateFormat("dd-MM-yyyy");
            this.date = newFormat.format(date);
            mdate = newFormat1.format(date);
            // All three assignments sit inside the try, so a parse failure leaves date and mdate
            // null and today empty.
            today = newFormat.format(tod);

        } catch (Exception ignored) {
        }
        Log.e("ser", serviceid);

        // These display names feed the email only; the booking request sends the matching ids
        // instead.
        this.cityname = mBundle.get("City").toString().replace(" ", "%20");
        this.centrename = mBundle.get("Centre").toString().replace(" ", "%20");
        this.servicename = mBundle.get("Service").toString().replace(" ", "%20");
        this.expertname = mBundle.get("ExpertName").toString();
        this.timeslot = mBundle.get("Slot").toString();
        new GetcenterAddress().execute();


        // Each tap starts a new booking task with the fields as they stand.
        book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new InsertBookAppointmentData().execute();
            }
        });
        new GetcenterAddress().execute();
        return rootView;
    }
    /**
     * Builds the whole message in its constructor, on the thread that creates it, from name and
     * centrename (with %20 turned back into spaces), mdate, timeslot and address; doInBackground
     * only sends it.
     */
    class SendEmailAsyncTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * The sender account's password comes from the mail.smtp.password system property.
         */
        Mail mail = new Mail("connect@salon.example", System.getProperty("mail.smtp.password"));

        public SendEmailAsyncTask() {
            // The sole recipient is the address passed under the EmailId argument.
            String[] toArr = {emailid};
            mail.setTo(toArr);
            mail.setFrom("connect@salon.example");
            mail.setSubject("Appointment Acknowledgement!");
            mail.setBody("<html lang=\"en\">\n" +
                    "  <head>\n" +
                    "    \n" +
                    "    \n" +
                    "      \n" +
                    "</head>\n" +
                    "    \n" +
                    "    <style type=\"text/css\">\n" +
                    "    \n" +
                    "        body\n" +
                    "        {\n" +
                    "            margin: 0 auto; width: 800px; color: #000; font-family: PT Serif; font-size: 16px; text-align: justify;\n" +
                    "        }\n" +
                    "        table\n" +
                    "        {\n" +
                    "            \n" +
                    "            background: #f2f2f2; padding-top: 0px !important;\n" +
                    "            border: 2px solid #eee; padding: 1%;\n" +
                    "        }\n" +
                    "      \n" +
                    "    </style>\n" +
                    "    \n" +
                    "<body>\n" +
                    "    \n" +
                    "    \n" +
                    "    <table>  \n" +
                    "        <tr>\n" +
                    "        <td><img src=\"http://salon.example/images/logo1.png\"></td>\n" +
                    "        </tr>\n" +
                    "        <tr><td>&nbsp;</td></tr>\n" +
                    "        <tr>\n" +
                    "        <td>\n" +
                    " <strong>Hello "+name.replace("%20", " ")+",</strong><br>"+"Thank you for booking an appointment!<br><br>\n" +
                    "    </td>\n" +
                    "        </tr>\n" +
                    "    \n" +
                    "    <tr>\n" +
                    "        <td><strong>Centre:</strong>"+centrename.replace("%20", " ")+"\n" +
                    "             </td>\n" +
                    "        </tr>\n" +
                    "        \n" +
                    "    <tr>\n" +
                    "        <td><strong>Date:</strong> "+mdate+" at "+timeslot+" AM</td>\n" +
                    "        </tr>\n" +
                    "    <tr>\n" +
                    "        <td><strong>Service:</strong> "+servicename.replace("%20", " ")+"</td>\n" +
                    "        </tr>\n" +
                    "    <tr>\n" +
                    "        <td><strong>Location:</strong> "+address+"<br><br></td>\n" +
                    "        </tr>\n" +
                    "    \n" +
                    "    <tr>\n" +
                    "        <td><strong>Regards</strong><br>Salon Team<br><br></td>\n" +
                    "        </tr>\n" +
                    "    <tr>\n" +
                    "        <td>**Please visit center before 15 Minutes as per your scheduled appointment. Please login to our Salon App, to Make Appointments and many exciting offers. If you have any questions, please contact the Helpline at 1800-000-0000 or via email to contact@salon.example. Helpline staff is available Monday through Friday from 10 AM to 06 PM.<br><br><br>**This is an automated email. Please do not reply to this message.\n" +
                    "    </td>\n" +
                    "        </tr>\n" +
                    "   </table>\n" +
                    "    \n" +
                    "    \n" +
                    "  </body>\n" +
                    "</html>");
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Yields true only when mail.send returns without throwing; authentication failures
            // are logged with their own message, every other exception just prints its stack
            // trace.
            Boolean b;
            try {
                mail.send();
                b = true;
            } catch (AuthenticationFailedException e) {
                Log.e(SendEmailAsyncTask.class.getName(),
                        "Bad account details");
                e.printStackTrace();
                return false;
            } catch (MessagingException e) {
                e.printStackTrace();
                b = false;
            } catch (Exception e) {
                e.printStackTrace();
                b = false;
            }

            return b;
        }

    }
    /**
     * Looks up the selected centre's postal address over HTTP and stores it in the shared address
     * field; onPostExecute only logs it.
     */
    private class GetcenterAddress extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            Log.e("center", centerid);
            // centerid is sent as the centername parameter, with only spaces escaped.
            String url = "http://www.salon.example/api/getcenteraddress.php?centername=" + centerid.replace(" ", "%20");
            Log.e("url", url);
            HttpClient httpclient = null;
            try {
                httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(url);
                HttpResponse response = httpclient.execute(httpget);
                HttpEntity entity = response.getEntity();
                String json = EntityUtils.toString(entity);
                Log.d("RES111>>", json);
                try {
                    JSONObject jo1 = new JSONObject(json);
                    // If center_info is absent, optJSONArray gives null and the length call
                    // throws; the inner catch swallows that and address keeps its earlier value.
                    JSONArray ja1 = jo1.optJSONArray("center_info");


                    // Every entry overwrites address, so the last one wins; the three address
                    // lines are space-joined, then city, state and country on a new line, then the
                    // pin on a third.
                    for (int i = 0; i < ja1.length(); i++) {
                        address = ja1.getJSONObject(i).getString("vlcc_center_add1")+" "+ja1.getJSONObject(i).getString("vlcc_center_add2")+" "+ja1.getJSONObject(i).getString("vlcc_center_add3")+"\n"+ja1.getJSONObject(i).getString("vlcc_city_name")+" "+ja1.getJSONObject(i).getString("vlcc_state_name")+" "+ja1.getJSONObject(i).getString("vlcc_country_name")+"\n"+ja1.getJSONObject(i).getString("vlcc_center_pin");
                    }

                } catch (Exception ignored) {
                }

            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }
            // Returns the shared field, which is still empty or holds an earlier value after any
            // network or JSON failure.
            return address;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("add",result);





        }

    }
    /**
     * Sends the booking and reacts to the server's reply code on the UI thread.
     */
    private class InsertBookAppointmentData extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled by the user and is kept in pDialog so onPostExecute
            // can dismiss it.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please Wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String res = "";
            Log.e("ser", serviceid);
            // The name is decoded back to spaces and every value passes through Uri.encode; the
            // ids go under the cityname, centrename, servicename and expertname parameters, the
            // value from the eamil argument as cuser and today as cdate.
            String url = "http://www.salon.example/api/bookappointment.php?name=" + Uri.encode(name.replace("%20", " ")) + "&mobileno=" + Uri.encode(mobileno) + "&emailid=" + Uri.encode(emailid) + "&date=" + Uri.encode(date) + "&cityname=" + Uri.encode(cityid) + "&centrename=" + Uri.encode(centerid) + "&servicename=" + Uri.encode(serviceid) + "&expertname=" + Uri.encode(expertid) + "&timeslot=" + Uri.encode(timeslot) + "&cuser=" + Uri.encode(emails) + "&cdate=" + Uri.encode(today)+"&timeslotid=" + Uri.encode(slotid) + "&custuid=" + Uri.encode(userid)+"&appid=" + Uri.encode(appointid);
            Log.e("url", url);
            String url1 = url.replace(" ", "%20");
            Log.e("url", url1);
            HttpClient httpclient = null;
            try {
                httpclient = new DefaultHttpClient();


                HttpGet httpget = new HttpGet(url1);

                HttpResponse response = httpclient.execute(httpget);


                HttpEntity entity = response.getEntity();

                String json = EntityUtils.toString(entity);

                Log.d("RES>>", json);
                // The raw body is the result; res stays empty on a protocol or I/O error, which
                // the caller treats as a failed booking.
                res = json;


            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            // Returns early when the fragment is no longer attached, since the dialogs and toasts
            // below need an activity.
            if (getActivity() == null)
                return;
            if (pDialog.isShowing())
                pDialog.dismiss();

            // The reply is trimmed, so "1" followed by a newline still counts as success; "2"
            // means the slot is taken and anything else, including an empty body, is a failure.
            if (res.trim().equals("1")) {
                // The acknowledgement email is started before the popup is shown and does not wait
                // for the user.
                new SendEmailAsyncTask().execute();
                final Dialog dialog = new Dialog(getActivity());
                Window window = dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custompopup);
                Button dialogButton = (Button) dialog.findViewById(R.id.buttonokay);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Restores spaces in the shared name field before passing it on; the menu
                        // activity receives email, name and an id of "2", and the host activity is
                        // finished so back navigation does not return here.
                        name = name.replace("%20", " ");
                        Intent in = new Intent(getActivity(), VLCCArcMenuActivity.class);
                        in.putExtra("email", emailid);
                        in.putExtra("name", name);
                        in.putExtra("id", "2");
                        getActivity().startActivity(in);
                        getActivity().finish();
                        dialog.dismiss();
                    }

                });
                dialog.show();

            } else if (res.trim().equals("2")) {
                Toast.makeText(getActivity(), "You have already booked this slot.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "Appointment not booked.Please try again!!!", Toast.LENGTH_LONG).show();
            }


        }

    }

}
