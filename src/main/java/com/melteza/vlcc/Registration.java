/*
 * Runs a sign-up screen that collects name, email, password with confirmation, mobile number,
 * gender, date of birth and an optional reference, and checks them in a fixed order when submit is
 * pressed. Values are copied into String fields on the click, and the background tasks read those
 * fields, so they must be set before either task is created or run. RegisterData posts the fields
 * as a form and reads the reply body: "failed", "exits" or anything else. On success it opens
 * VlccLogin with the credentials as extras, then starts SendEmailAsyncTask to send an HTML
 * confirmation mail to the entered address.
 */
package com.melteza.vlcc;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Registration extends Activity {
    EditText name, email, mobile, password, cpassword, ref, uname, pass;
    RadioButton male, female;
    EditText dob;
    Button submit, submit1;
    String genders = "";
    /**
     * Snapshots of the form taken in the submit handler; RegisterData and SendEmailAsyncTask read
     * these instead of the views, except the reference field, which is read from its view.
     */
    String names, emails, mobiles, dobs, passwords, cpasswords;
    SharedPreferences session1;
    CheckBox ch;
    public static final String MyPREF = "Session";
    /**
     * pflag is 1 only when the confirm field last reached the password's length while matching it,
     * and 0 after a same-length mismatch; as an int field it starts at 0, so submit fails until a
     * match has been typed.
     */
    int pflag, idnumber, mobchk, pemchk, semchk;

    /**
     * The picker's starting date; day, month and year are taken once in onCreate and never updated
     * by onDateSet, so the dialog always opens on the date the screen was created.
     */
    private Calendar cal;
    private int day;
    private int month;
    private int year;
    private SimpleDateFormat dateFormatter;
    RelativeLayout rl;
    private ProgressDialog pDialog;
    Long tpmobile;
    static InputStream is = null;
    static JSONObject jObj = null;

    static String json = "";
    String Donorid;
    ArrayAdapter adapter1, adapter2, adapter3, adapter4;
    AutoCompleteTextView city, ofcity;
    int cityid, stateid;
    int countryid = 0;
    String emailPattern;
    File f;
    LinearLayout l2, ll;
    String[] cities = {"    Select City"};
    String[] states = {"    Select State"};
    String[] countries = {"   Select Country"};
    int exe = 0;
    JSONArray detail = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.registration);

        name = (EditText) findViewById(R.id.name);
        email = (EditText) findViewById(R.id.emailid);
        password = (EditText) findViewById(R.id.pass);
        cpassword = (EditText) findViewById(R.id.cpass);
        // The yyyy-MM-dd text written into the date field is sent unchanged as the "dob" form
        // value.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        cpassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence characterSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence characterSequence, int i, int i1, int i2) {
                // Compares only when the lengths are equal. With password "abc", typing "ab" does
                // nothing, "abd" shows the toast and sets pflag to 0, and "abc" sets it to 1;
                // typing further keeps the last value, which is why submit compares the strings
                // again.
                if (cpassword.getText().toString().length() == password.getText().toString().length()) {
                    if (cpassword.getText().toString().equals(password.getText().toString())) {
                        pflag = 1;
                    } else {
                        Toast.makeText(Registration.this, "Password Must be same", Toast.LENGTH_LONG).show();
                        pflag = 0;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mobile = (EditText) findViewById(R.id.mobile);
        male = (RadioButton) findViewById(R.id.radiomale);
        female = (RadioButton) findViewById(R.id.radiofemale);


        dob = (EditText) findViewById(R.id.dob);
        submit = (Button) findViewById(R.id.submit);
        cal = Calendar.getInstance();
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);
        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateDialog();

            }
        });
        ref = (EditText) findViewById(R.id.ref);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                names = name.getText().toString();
                emails = email.getText().toString();
                passwords = password.getText().toString();
                cpasswords = cpassword.getText().toString();
                mobiles = mobile.getText().toString();
                // If neither radio button is checked, genders keeps its earlier value, which is ""
                // on a first submit and so fails the gender check.
                if (male.isChecked()) {
                    genders = "Male";
                } else if (female.isChecked()) {
                    genders = "Female";
                }
                Log.e("gen", genders);
                dobs = dob.getText().toString();

                // Checks run in the order name, email, password, mobile, gender, date of birth,
                // and only the first failure is reported; the literal text "null" is rejected like
                // an empty field.
                if (!names.equals("") && !names.equals("null")) {
                    if (!emails.equals("") && !emails.equals("null")) {
                        // Needs the watcher's flag, exact equality at submit time and a non-empty
                        // password.
                        if (pflag != 0 && passwords.equals(cpasswords) && !passwords.equals("") && !passwords.equals("null")) {

                            if (!mobiles.equals("") && !mobiles.equals("null")) {
                                if (!genders.equals("") && !genders.equals("null")) {
                                    if (!dobs.equals("") && !dobs.equals("null")) {
                                        // A new task is created on each valid submit because an
                                        // AsyncTask instance can be executed only once.
                                        new RegisterData().execute();
                                    } else {
                                        Toast.makeText(Registration.this, "You have to Select DOB. !!!", Toast.LENGTH_LONG).show();
                                        dob.setHint("You have to Select DOB. !!!!!!");
                                        dob.setHintTextColor(Color.RED);
                                    }

                                } else {
                                    Toast.makeText(Registration.this, "You have to Select Gender !!!", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(Registration.this, "You have to Enter your Mobile No. !!!", Toast.LENGTH_LONG).show();
                                mobile.setHint("You have to Enter your Mobile No. !!!");
                                mobile.setHintTextColor(Color.RED);
                            }
                        } else {
                            Toast.makeText(Registration.this, "Password Must be Same !!!", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(Registration.this, "You have to Enter your email !!!", Toast.LENGTH_LONG).show();
                        email.setHint("You have to Enter your email !!!");
                        email.setHintTextColor(Color.RED);
                    }
                } else {
                    Toast.makeText(Registration.this, "You have to Enter your name !!!", Toast.LENGTH_LONG).show();
                    name.setHint("You have to Enter your name !!!");
                    name.setHintTextColor(Color.RED);
                }
            }
        });

    }

    public void DateDialog() {

        DatePickerDialog dpDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfmonth) {


                // A fresh Calendar keeps the current time of day, but only the date is formatted;
                // picking year 1990, month index 4, day 7 writes "1990-05-07", since Calendar
                // months start at 0.
                cal = Calendar.getInstance();
                cal.set(year, monthOfYear, dayOfmonth);


                dob.setText(dateFormatter.format(cal.getTime()));
            }
        }, year, month, day);
        dpDialog.show();
    }
    @Override
    public void onBackPressed() {
        // Back opens the login screen explicitly and finishes this one, instead of only popping
        // the activity stack.
        Intent i=new Intent(Registration.this,VlccLogin.class);
        startActivity(i);
        finish();
    }
    /**
     * The message is built in the constructor, so names and emails must already hold the submitted
     * values when the task is created.
     */
    class SendEmailAsyncTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Field initializers run before the constructor body, so the account is set up before
         * recipients and body are filled in; the password comes from the "mail.smtp.password"
         * system property.
         */
        Mail mail = new Mail("noreply@signup.example", System.getProperty("mail.smtp.password"));

        public  SendEmailAsyncTask(){
            String[] toArr = {emails};
            mail.setTo(toArr);
            mail.setFrom("noreply@signup.example");
            mail.setSubject("SignUp Confirmation");
            // The name and email are concatenated straight into the HTML body.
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
                    "        <td><img src=\"http://portal.example/images/logo1.png\"></td>\n" +
                    "        </tr>\n" +
                    "        <tr><td>&nbsp;</td></tr>\n" +
                    "        <tr>\n" +
                    "        <td>\n "+
                    "<strong>Hello "+names+",</strong><br>Thank you for registering on Glowline App. Your ID is!<br><br>\n" +
                    "    </td>\n" +
                    "        </tr>\n" +
                    "    \n" +
                    "    <tr>\n" +
                    "        <td><strong>ID/Email:</strong> "+emails+"\n" +
                    "             </td>\n" +
                    "        </tr>\n" +
                    "        \n" +
                    "   <tr><td>&nbsp;</td></tr>\n" +
                    "    <tr>\n" +
                    "        <td>Please login to Glowline App, to Make Appointments and many exciting offers. If you have any questions, please contact the Helpline at 1800-000-0000 or via email to helpdesk@signup.example. Helpline staff is available Monday through Friday from 10 AM to 06 PM.\n" +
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
            Boolean sent = false;
            try {

                mail.send();
                sent = true;
            } catch (AuthenticationFailedException e) {
                Log.e(SendEmailAsyncTask.class.getName(), "Bad account details");
                e.printStackTrace();
                sent = false;
            } catch (MessagingException e) {
                e.printStackTrace();
                sent = false;
            } catch (Exception e) {
                e.printStackTrace();
                sent = false;
            }

            return sent;
        }
    }
    /**
     * Shows a non-cancelable progress dialog while the form is posted, then dismisses it in
     * onPostExecute before acting on the reply.
     */
    private class RegisterData extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Registration.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Stays "failed" when the request throws ClientProtocolException or IOException, which
            // onPostExecute reports as a technical problem.
            String status = "failed";
            String url1 = "https://www.portal.example/api/registration.php";
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url1);
                // Sends the snapshot fields UTF-8 form-encoded, with the reference text read from
                // its view at this point and "fbflag" fixed at "0".
                httpPost.setEntity(new UrlEncodedFormEntity(Arrays.asList(new BasicNameValuePair("name", names), new BasicNameValuePair("mobileno", mobiles),
                        new BasicNameValuePair("emailid", emails), new BasicNameValuePair("dob", dobs), new BasicNameValuePair("password", passwords),
                        new BasicNameValuePair("gender", genders), new BasicNameValuePair("ref", ref.getText().toString()), new BasicNameValuePair("fbflag", "0")), "UTF-8"));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                String json = EntityUtils.toString(httpEntity);
                Log.d("RES>>", json);
                // The whole raw body becomes the status, so any reply other than the two known
                // words counts as success, an empty one included.
                status = json;
            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }
            return status;
        }
        @Override
        protected void onPostExecute(String status) {
            pDialog.dismiss();
            Log.d("STATUS", status);
            // Replies are trimmed, so trailing newlines or spaces from the server do not affect
            // the match; "exits" must match the server's wording exactly.
            if (status.trim().equals("failed")) {
                Toast.makeText(Registration.this, "Due to Some Technical Problem \n You are Not Registered Try Again !!!", Toast.LENGTH_LONG).show();
            } else if (status.trim().equals("exits")) {
                Toast.makeText(Registration.this, "You are Already Exists...Please Login", Toast.LENGTH_LONG).show();
                Intent i = new Intent(Registration.this, VlccLogin.class);
                startActivity(i);
                finish();
            } else {
                Toast.makeText(Registration.this, "Thanks For Registration", Toast.LENGTH_LONG).show();
                Intent i = new Intent(Registration.this, VlccLogin.class);
                // The login screen gets the registered email and password under the keys
                // "UserName" and "PassWord".
                i.putExtra("UserName", emails);
                i.putExtra("PassWord", passwords);
                startActivity(i);
                finish();
                // The mail task is built after finish() is called, but it only uses values copied
                // from the fields in its constructor.
                new SendEmailAsyncTask().execute();
            }
        }

    }

}
