/*
 * Shows a list of offers fetched from a remote JSON service, along with the user's summed point
 * balance and a share action that builds a referral message. onCreate starts GetOfferData and
 * GetPoint, and each tap on the share icon starts getRefCode. GetOfferData fills three parallel
 * offer lists and then swaps in an OfferAdapter over them. GetPoint adds wallet points into the
 * point field and shows the total in the poi view. The identity read from the Intent extras in
 * onCreate is reused by the wallet and referral queries, and by each row's book button, which
 * forwards it to MainActivity.
 */
package com.melteza.vlcc;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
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

public class Offers extends FragmentActivity {
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	String offername, offerdesc, validity;
	JSONArray ja;
	ListView lv;
	EditText Vlccpassword;
	Button loginBtnVlcc;
	EditText vlccloginid;
	TextView signup, poi, point1;
	/**
	 * These identity values are copied from the launching Intent in onCreate. getStringExtra
	 * yields null for a missing extra, so the empty defaults do not survive that step.
	 */
	String loginid = "", userid = "", name = "", email = "", id = "";
	/**
	 * GetPoint adds each wallet entry to this running total; it starts at 0 and is not reset
	 * between runs.
	 */
	int point = 0;

	// Progress Dialog
	private ProgressDialog pDialog;
	/**
	 * Holds the raw body of the offers response as a field so that onPostExecute can inspect it
	 * after the background work finishes.
	 */
	String json, password = "";
	int logflag = 0, i = 0;
	ArrayList<String> al = new ArrayList<String>();
	ImageView offer;
	int myImageList[] = new int[] { R.drawable.offer1, R.drawable.offer2 };
	/**
	 * The three lists are parallel: index i of each describes the same offer. GetOfferData appends
	 * to them together and OfferAdapter reads all three at the same position.
	 */
	ArrayList<String> offerlist = new ArrayList<String>();
	ArrayList<String> offernamelist = new ArrayList<String>();
	ArrayList<String> validitylist = new ArrayList<String>();
	TextView offertype, offname, days, nooffer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView; setFeatureInt then applies the
		// custom title layout once the content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.offerlist);

		getWindow()
				.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.mytitle);

		lv = (ListView) findViewById(R.id.listViewoff);
		
		nooffer=(TextView)findViewById(R.id.msg);
		// Stays hidden unless GetOfferData finds an empty offer array.
		nooffer.setVisibility(View.INVISIBLE);
		
		// The task runs in the background while onCreate continues. The empty adapter set at the
		// end of onCreate is shown until onPostExecute replaces it with one over the filled lists.
		new GetOfferData().execute();
		OfferAdapter oa = new OfferAdapter(this.getApplicationContext(),
				new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>());

		Intent in = getIntent();
		email = in.getStringExtra("email");
		userid = in.getStringExtra("userid");
		name = in.getStringExtra("name");
		id = in.getStringExtra("id");
		
		poi=(TextView)findViewById(R.id.poi);
		ImageView share=(ImageView)findViewById(R.id.share);
		share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				new getRefCode().execute();
								
				
			}
		});

		// Started only after userid has been read from the Intent, so the wallet query carries it.
		new GetPoint().execute();
		
		lv.setAdapter(oa);
	}
	/**
	 * Fetches the user's referral code and then opens a share chooser with a message built from
	 * it.
	 */
	private class getRefCode extends
	AsyncTask<Void, Void, String> {

protected void onPreExecute() {
super.onPreExecute();

}

protected String doInBackground(Void... arg0) {
String json = "";
String url = "http://www.loyalty-api.example/vlcc_api/getrefcode.php?customerid=" + userid;
try {
// Making a request to url and getting response
HttpClient httpclient = new DefaultHttpClient();
HttpGet httpget = new HttpGet(url);
HttpResponse response = httpclient.execute(httpget);
HttpEntity entity = response.getEntity();
// The whole response body is taken as the code string, with no JSON parsing.
json = EntityUtils.toString(entity);
Log.d("Ref>>", json);
} catch (ClientProtocolException e) {
e.printStackTrace();
} catch (IOException e) {
e.printStackTrace();
}
return json;
}

protected void onPostExecute(String result) {
// There are three outcomes. "0" starts a fresh request, "1" shares only the store link, and any
// other text is appended after " RefCode-". For example, a body of AB12 gives the link followed by
// " RefCode-AB12".
if(result.equals("0"))
{
	new getRefCode().execute();
}
else if(result.equals("1"))
{
	String message = "https://play.google.com/store/apps/details?id=com.melteza.vlcc";

	Intent share = new Intent(Intent.ACTION_SEND);
	share.setType("text/plain");
	share.putExtra(Intent.EXTRA_TEXT, message);

	startActivity(Intent.createChooser(share, "Share Via.."));
}
else
{
	String message = "https://play.google.com/store/apps/details?id=com.melteza.vlcc RefCode-"
			+ result;
	Intent share = new Intent(Intent.ACTION_SEND);
	share.setType("text/plain");
	share.putExtra(Intent.EXTRA_TEXT, message);

	startActivity(Intent.createChooser(share, "Share Via.."));

}

}

}
	private class GetPoint extends
			AsyncTask<Void, Void, String> {

		protected void onPreExecute() {
			super.onPreExecute();

		}

		protected String doInBackground(Void... arg0) {
			String json = "";
			
			// The query value itself contains an ampersand, so the server sees two parameters. For
			// example, userid 42 gives "...quryand=ewallet&customerid=42".
			String query = "ewallet&customerid=" + userid;
		 
			 
			DefaultHttpClient httpClient = new DefaultHttpClient();

			
			Log.e("query", query);
			String tem = "http://www.loyalty-api.example/vlcc_api/details.php?quryand=" + query;

			// Only spaces are encoded as %20; every other character is passed through as is.
			String urla = tem.replace(" ", "%20");

			HttpGet httpGet = new HttpGet(urla);

			try {

				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream is = httpEntity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is));
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					// readLine strips line endings, so "\n" is added back; the JSON parser ignores
					// that whitespace.
					sb.append(line + "\n");
				}
				is.close();
				json = sb.toString();
				Log.e("ewal", json);
				JSONObject jObj = new JSONObject(json);
				// Expects an object with a "vlcc" array. Each element's epoint field is a string
				// parsed as an int, so values "10" and "25" raise point from 0 to 35.
				JSONArray details = jObj.getJSONArray("vlcc");

				for (int idx = 0; idx < details.length(); idx++) {

					JSONObject c = details.getJSONObject(idx);

					// A non-numeric value throws NumberFormatException, which the final catch
					// handles, leaving only the sum of the entries before it.
					point=point+Integer.parseInt(c.getString("vlcc_customer_ewallet_epoint"));
					
				}

				httpClient.clearRequestInterceptors();

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The total is returned even when the request fails, so poi shows whatever has been
			// summed so far.
			return String.valueOf(point);

		}

		protected void onPostExecute(String points) {
			super.onPostExecute(points);
			
			// onPostExecute runs on the UI thread, which is why the view can be updated here.
			poi.setText(points);
		}

	}

	private class GetOfferData extends AsyncTask<Void, Void, Void> {

		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(Offers.this);
			pDialog.setMessage("Loading Offers...");

			// Made non-cancelable so the dialog stays up until onPostExecute dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		protected Void doInBackground(Void... arg0) {
			String url = "http://www.loyalty-api.example/vlcc_api/getoffers.php?";
			try {
				// Making a request to url and getting response
				HttpClient httpclient = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(url);
				HttpResponse response = httpclient.execute(httpget);
				HttpEntity entity = response.getEntity();
				json = EntityUtils.toString(entity);
				Log.d("RES>>", json);
				try {
					JSONObject obj = new JSONObject(json);
					// optJSONArray returns null when the key is missing. ja.length() would then
					// throw, the inner catch would handle it, and the lists would stay empty.
					ja = obj.optJSONArray("city_info");

					for (int i = 0; i < ja.length(); i++) {
						offername = ja.getJSONObject(i)
								.getString("offer_name");
						offerdesc = ja.getJSONObject(i).getString(
								"offer_description");
	
						validity = ja.getJSONObject(i).getString("DiffDate");

						
						offernamelist.add(offername);
						offerlist.add(offerdesc);
						// The server's DiffDate is incremented by one before display, so "4" is
						// shown as "5".
						int x = Integer.parseInt(validity);
						x=x+1;
						validitylist.add(Integer.toString(x));	
						

					}
				} catch (Exception e) {

				}

			} catch (ClientProtocolException e) {

			} catch (IOException e) {

			}

			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// Empty is decided by a text search for "[]" anywhere in the body; otherwise a new
			// adapter is built from the lists filled in the background.
			if (json != null && json.trim().contains("[]")) {
				nooffer.setVisibility(View.VISIBLE);
				nooffer.setText("No Offers available");
				
			}
			else
			{
				OfferAdapter oa = new OfferAdapter(Offers.this, offerlist,
						offernamelist, validitylist);
				lv.setAdapter(oa);
			}

		}

	}

	/**
	 * Backed by offerlist for its row count; the name and validity lists are read at the same
	 * position and must be at least as long.
	 */
	public class OfferAdapter extends ArrayAdapter {
		ArrayList<String> offerlist = new ArrayList<String>();
		ArrayList<String> offernamelist = new ArrayList<String>();
		ArrayList<String> validitylist = new ArrayList<String>();
		private final Context context;

		public OfferAdapter(Context context, ArrayList offerlist,
				ArrayList offernamelist, ArrayList validitylist) {

			super(context, R.layout.customoffers, offerlist);

			this.context = context;
			this.offerlist = offerlist;
			this.offernamelist = offernamelist;
			this.validitylist = validitylist;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call; convertView is not reused.
			View rowView = inflater.inflate(R.layout.customoffers, parent,
					false);

			// These are activity fields, so after each call they point at the views of the most
			// recently bound row.
			offertype = (TextView) rowView.findViewById(R.id.textoffer);
			offname = (TextView) rowView.findViewById(R.id.offername);
			days = (TextView) rowView.findViewById(R.id.noofdays);
			
			ImageView share = (ImageView) rowView.findViewById(R.id.imgshare);
			ImageView book = (ImageView) rowView.findViewById(R.id.booknow);

			share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("text/plain");
					// This extra is replaced two lines later, so the shared text is the header
					// line followed by the offer name and description.
					share.putExtra(Intent.EXTRA_TEXT, offernamelist.get(position));
					Log.d("Offername",offernamelist.get(position));
					String complete="Offer from VLCC\n"+offernamelist.get(position)+"\n"+offerlist.get(position);
					share.putExtra(Intent.EXTRA_TEXT, complete);
					startActivity(Intent.createChooser(share, "Share Via.."));

				}

			});
			book.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// Passes the same identity extras, plus frm set to "app", to MainActivity. It
					// then finishes this activity so that Back does not return to the list.
					Intent i=new Intent(Offers.this,MainActivity.class);
					i.putExtra("email", email);
					i.putExtra("userid", userid);
					i.putExtra("name", name);
					i.putExtra("id", id);
					i.putExtra("frm", "app");
					startActivity(i);
					finish();
				}

			});
			offertype.setText(offerlist.get(position));
			offname.setText(offernamelist.get(position));
			days.setText(validitylist.get(position));
			
			
			return rowView;
		}
	}
}
