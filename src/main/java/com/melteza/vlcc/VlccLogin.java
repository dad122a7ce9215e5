/*
 * Login screen: checks that email and password are filled in and posts them as a form to the
 * server on a background thread. A returned profile name counts as success. On success it saves
 * the email in the "Session" preferences, opens the home screen and finishes; otherwise it shows
 * an error toast. Email and password may arrive prefilled through intent extras, and the register
 * and forgotten-password buttons replace this screen.
 */
package com.melteza.vlcc;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VlccLogin extends Activity {
    /**
     * Name of the preferences file that holds the logged-in email under "UserName".
     */
    public static final String MyPREF = "Session";
    EditText email, password;
    /**
     * Set by the login click just before CheckLogin starts; the task reads them in both its
     * background step and its result step.
     */
    String emailtext, passtext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        Intent in = getIntent();
        if (in.getStringExtra("UserName") != null) {
            email.setText(in.getStringExtra("UserName"));
        }
        if (in.getStringExtra("PassWord") != null) {
            password.setText(in.getStringExtra("PassWord"));
        }

        Button login = (Button) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailtext = email.getText().toString().trim();
                // The email is trimmed but the password is not, so leading or trailing spaces stay
                // part of the password.
                passtext = password.getText().toString();
                if (emailtext.equals("") || passtext.equals("")) {
                    Toast.makeText(VlccLogin.this, "Please enter email and password", Toast.LENGTH_LONG).show();
                } else {
                    new CheckLogin().execute();
                }
            }
        });
        Button register = (Button) findViewById(R.id.register);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VlccLogin.this, Registration.class));
                // Finishing removes the login screen; the registration and reset screens come back
                // to it through a new intent.
                finish();
            }
        });
        Button forget = (Button) findViewById(R.id.forgetpass);
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VlccLogin.this, ForgetPassword.class));
                finish();
            }
        });
    }

    private class CheckLogin extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String name = null;
            String url = "https://www.lms-portal.example/api/details.php";
            Log.e("url", url);
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost post = new HttpPost(url);
                // Sent as a form-encoded POST with quryand=login, encoded as UTF-8.
                post.setEntity(new UrlEncodedFormEntity(Arrays.asList(new BasicNameValuePair("quryand", "login"),
                        new BasicNameValuePair("email", emailtext), new BasicNameValuePair("password", passtext)), "UTF-8"));
                HttpResponse response = httpclient.execute(post);
                String json = EntityUtils.toString(response.getEntity());
                httpclient.getConnectionManager().shutdown();
                JSONArray ja = new JSONObject(json).getJSONArray("vlcc");
                if (ja.length() > 0) {
                    // getString throws if the first element lacks the name key; the catch below
                    // absorbs that, so the result stays null and is reported as a failed login.
                    name = ja.getJSONObject(0).getString("vlcc_customer_profile_name");
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return name;
        }

        @Override
        protected void onPostExecute(String name) {
            super.onPostExecute(name);
            // Null also comes from network and parse failures, so those show the same
            // invalid-credentials message.
            if (name == null) {
                Toast.makeText(VlccLogin.this, "Invalid email or password", Toast.LENGTH_LONG).show();
                return;
            }
            SharedPreferences.Editor editor = getSharedPreferences(MyPREF, MODE_PRIVATE).edit();
            editor.putString("UserName", emailtext);
            editor.commit();
            Intent i = new Intent(VlccLogin.this, VLCCArcMenuActivity.class);
            i.putExtra("email", emailtext);
            i.putExtra("name", name);
            // The home screen receives a literal "1" as id, not a value from the server.
            i.putExtra("id", "1");
            startActivity(i);
            finish();
        }
    }
}
