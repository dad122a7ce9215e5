/*
 * Home screen: builds an arc menu of nine labelled icons, each opening a different screen with
 * extras taken from this activity's fields. Email, name and id come from the launching intent. On
 * every resume, GetProfile fetches the profile for that email on a background thread. On the main
 * thread it then overwrites userid, name and the address, contact and birth-date fields. Until a
 * fetch succeeds, userid and those profile fields stay empty strings, so items tapped earlier pass
 * empty values on.
 */
package com.melteza.vlcc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melteza.vlcc.lib.ArcMenu1;

import java.io.IOException;
import java.text.SimpleDateFormat;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VLCCArcMenuActivity extends Activity {

    /**
     * Parallel to ITEM_WORDS: initArcMenu loops over this array's length and indexes ITEM_WORDS
     * with the same i, so both must keep the same length and order, and the position checks in
     * onClick follow this order.
     */
    private static final int[] ITEM_DRAWABLES = {R.drawable.home_book, R.drawable.home_list,
            R.drawable.home_centre, R.drawable.home_calc, R.drawable.home_bca, R.drawable.home_offers,
            R.drawable.home_feedback, R.drawable.home_profile, R.drawable.home_water};
    private static final String[] ITEM_WORDS = {"Book appointment", "My appointments", "Centre locator",
            "Calculators", "BCA report", "Offers", "Feedback", "Profile", "Water report"};

    /**
     * Shared between the menu click handlers, which read them, and GetProfile.onPostExecute, which
     * writes them; both run on the main thread.
     */
    String email = "", name = "", id = "", userid = "", dob = "", gender = "", address1 = "", address2 = "",
            address3 = "", mobile = "", pincode = "", city = "", state = "", country = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home);
        Intent in = getIntent();
        email = in.getStringExtra("email");
        name = in.getStringExtra("name");
        id = in.getStringExtra("id");
        ArcMenu1 arcMenu = (ArcMenu1) findViewById(R.id.arc_menu);
        initArcMenu(arcMenu, ITEM_DRAWABLES);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so the fields are fetched again after returning from any launched
        // screen, such as ProfileEdit.
        new GetProfile().execute();
    }

    private void initArcMenu(ArcMenu1 menu, int[] itemDrawables) {
        for (int i = 0; i < itemDrawables.length; i++) {
            TextView item = new TextView(this);
            item.setCompoundDrawablesWithIntrinsicBounds(itemDrawables[i], 0, 0, 0);
            item.setText(ITEM_WORDS[i]);
            item.setGravity(Gravity.CENTER_VERTICAL);

            // Copied into a final local because the anonymous listener captures it, and the
            // changing loop variable i cannot be captured.
            final int position = i;
            menu.addItem(item, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i;
                    // Positions 0 and 1 both open MainActivity and differ in their extras, above
                    // all frm; position 8, the last item, falls through to the final else.
                    if (position == 0) {
                        i = new Intent(VLCCArcMenuActivity.this, MainActivity.class);
                        i.putExtra("email", email);
                        i.putExtra("userid", userid);
                        i.putExtra("name", name);
                        i.putExtra("id", id);
                        i.putExtra("frm", "app");
                    } else if (position == 1) {
                        i = new Intent(VLCCArcMenuActivity.this, MainActivity.class);
                        i.putExtra("userid", userid);
                        i.putExtra("frm", "list");
                    } else if (position == 2) {
                        i = new Intent(VLCCArcMenuActivity.this, CenterList.class);
                        i.putExtra("title", "Centre Locator");
                    } else if (position == 3) {
                        i = new Intent(VLCCArcMenuActivity.this, CalculatorActivity.class);
                    } else if (position == 4) {
                        i = new Intent(VLCCArcMenuActivity.this, BCAInformation.class);
                        // Here userid is sent under the key "id", while positions 0, 5 and 7 send
                        // the intent's id under that key.
                        i.putExtra("id", userid);
                        i.putExtra("title", "BCA Report");
                    } else if (position == 5) {
                        i = new Intent(VLCCArcMenuActivity.this, Offers.class);
                        i.putExtra("email", email);
                        i.putExtra("userid", userid);
                        i.putExtra("name", name);
                        i.putExtra("id", id);
                    } else if (position == 6) {
                        i = new Intent(VLCCArcMenuActivity.this, FeedBackForm.class);
                        i.putExtra("email", email);
                    } else if (position == 7) {
                        i = new Intent(VLCCArcMenuActivity.this, ProfileEdit.class);
                        i.putExtra("id", id);
                        i.putExtra("name", name);
                        i.putExtra("dob", dob);
                        i.putExtra("gender", gender);
                        i.putExtra("address1", address1);
                        i.putExtra("address2", address2);
                        i.putExtra("address3", address3);
                        i.putExtra("mobile", mobile);
                        i.putExtra("email", email);
                        i.putExtra("userid", userid);
                        i.putExtra("city", city);
                        i.putExtra("state", state);
                        i.putExtra("country", country);
                        i.putExtra("pincode", pincode);
                    } else {
                        i = new Intent(VLCCArcMenuActivity.this, WaterReport.class);
                    }
                    startActivity(i);
                }

            });
        }
    }

    private class GetProfile extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Void... params) {
            // Uri.encode escapes the email, so characters such as '+' or '&' arrive intact as the
            // query value.
            String url = "https://www.lms-portal.example/api/details.php?quryand=profile&email=" + Uri.encode(email);
            Log.e("url", url);
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse response = httpclient.execute(new HttpGet(url));
                String json = EntityUtils.toString(response.getEntity());
                httpclient.getConnectionManager().shutdown();
                // The response must be an object holding a "vlcc" array; only its first element is
                // used, and an empty array falls through to null.
                JSONArray ja = new JSONObject(json).getJSONArray("vlcc");
                if (ja.length() > 0) {
                    return ja.getJSONObject(0);
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Null covers an empty result and every caught network or JSON failure; onPostExecute
            // then leaves all fields unchanged.
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject c) {
            super.onPostExecute(c);
            if (c == null) {
                return;
            }
            userid = value(c, "vlcc_customer_profile_id");
            name = value(c, "vlcc_customer_profile_name");
            // value never returns null, so toUpperCase is applied to an empty string when gender
            // is missing.
            gender = value(c, "vlcc_customer_profile_gender").toUpperCase();
            address1 = value(c, "vlcc_customer_profile_add1");
            address2 = value(c, "vlcc_customer_profile_add2");
            address3 = value(c, "vlcc_customer_profile_add3");
            mobile = value(c, "vlcc_customer_profile_mobile");
            pincode = value(c, "vlcc_customer_profile_pincode");
            city = value(c, "vlcc_city_name");
            state = value(c, "vlcc_state_name");
            country = value(c, "vlcc_country_name");
            try {
                // Converts the server's year-month-day text to day-month-year; a missing value
                // arrives as an empty string, fails to parse, and the catch turns it into an empty
                // dob.
                dob = new SimpleDateFormat("dd-MM-yyyy").format(
                        new SimpleDateFormat("yyyy-MM-dd").parse(value(c, "vlcc_customer_profile_dob")));
            } catch (Exception e) {
                dob = "";
            }
        }

        /**
         * isNull is true both for an absent key and for JSON null, so either case yields ""
         * instead of the text "null" that optString returns for a JSON null.
         */
        private String value(JSONObject c, String key) {
            return c.isNull(key) ? "" : c.optString(key);
        }
    }
}
