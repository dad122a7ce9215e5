/*
 * Cancels one appointment on the server. The appointment id arrives as the "appontid" intent
 * extra, and the user name is read from the "Session" preferences. A click on the cancel button
 * captures the remark and starts a background task. The task sends the id, user and remark as
 * query parameters of a GET request. It then reports the outcome with a toast and closes the
 * activity on success.
 */
package com.melteza.vlcc;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This Activity is for cencel the Appintments
 */
public class AppointCencel extends Activity {
    EditText remark;
    public static final String MyPREF = "Session"; //For Retrieving the session from preference
    SharedPreferences session1;
    String email, cuser;
    TextView amount1, name1, amount, id, date1, date, address1, address;
    String mobile, appontid;
    JSONArray detail = null, detail1 = null;
    static InputStream is = null, is1 = null;
    static JSONObject jObj = null, jObj1 = null;
    static String json = "", json1 = "";
    String donorid = "", fname = "", lname = "";
    int size = 0;
    String name3, remarktext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.cencelappoint);
        session1 = getSharedPreferences(MyPREF, MODE_PRIVATE);

        // When no "UserName" key is stored, the literal "default" is used and sent to the server
        // as cuser.
        cuser = session1.getString("UserName", "default");
        appontid = getIntent().getStringExtra("appontid");
        Log.e("id", appontid);
        id = (TextView) findViewById(R.id.appid);
        id.setText(appontid);
        remark = (EditText) findViewById(R.id.remark);
        Button cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The remark is read on the UI thread before the task starts, so the background
                // thread only reads the stored string and never touches the EditText.
                remarktext = remark.getText().toString();
                new AppointCencel1().execute();

            }
        });
    }

    /**
     * Background cancel request whose result is the response body on HTTP 200 or null otherwise;
     * onPostExecute turns that into the user message.
     */
    public class AppointCencel1 extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String res = null;

            // The user name and the remark are percent-encoded with Uri.encode, so spaces or an
            // '&' in the remark stay inside the cremark value; the id is appended as it is.
            String url = "http://www.clinic-lms.example/clinic_api/cancelappointment.php?"
                    + "appid=" + appontid + "&cuser=" + Uri.encode(cuser) + "&cremark=" + Uri.encode(remarktext);
            Log.e("url", url);
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(url);
                HttpResponse response = httpclient.execute(httpget);
                HttpEntity entity = response.getEntity();
                String json = EntityUtils.toString(entity);
                Log.d("RES111>>", json);
                // Success is decided by the status code alone: the body is logged but not parsed,
                // so any 200 reply is reported as cancelled.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
                    res = json;

            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }

            // Null when the status was not 200 or when either exception was thrown, because both
            // catch blocks swallow the error.
            return res;

        }

        /**
         * A null result shows a retry message and keeps the screen open so the user can press
         * cancel again; any other result shows the confirmation and finishes back to the previous
         * screen.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result == null) {
                Toast.makeText(getApplicationContext(), "Appointment not cancelled.Please try again!!!", Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(getApplicationContext(), "Appointment has been cancelled", Toast.LENGTH_LONG).show();

            finish();


        }
    }


}
