/*
 * Collects a four-question customer feedback form and submits it to a web service over HTTP GET.
 * onCreate wires the custom title bar, a dial shortcut and the submit button; submit checks that
 * each of the four radio groups has a selection, copies the checked labels into the shared
 * feedback fields and starts FeedbackData. That task shows a blocking progress dialog, sends the
 * fields plus the email extra as query parameters on a background thread, then treats a response
 * body of "1" as success and closes the screen, otherwise keeping the form open with an error
 * toast.
 */
package com.melteza.vlcc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class FeedBackForm extends Activity implements OnClickListener {
	RadioGroup rg1, rg, rg2, rg3;
	RadioButton rbexcel, rbgood, rbfair, rbpoor;
	RadioButton rbexcel1, rbgood1, rbfair1, rbpoor1, rbexcel2, rbgood2,
			rbfair2, rbpoor2;
	RadioButton rbmaybe, rbmaybenot;
	String email = "";
	String locfeedback, facilityfeedback, staffkind, recfeedback;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute, so each FeedbackData run owns it
	 * from start to finish.
	 */
	ProgressDialog pdialog;

	private class FeedbackData extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog = new ProgressDialog(FeedBackForm.this);
			pdialog.setMessage("Please Wait...");
			pdialog.setCancelable(false);
			pdialog.show();
		}

		// Encodes a query parameter value so that characters like '&' or '+' reach the server intact
		private String encode(String value) {
			try {
				// String.valueOf turns a null field, such as a missing email extra, into the text
				// "null" rather than throwing.
				return URLEncoder.encode(String.valueOf(value), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				return String.valueOf(value);
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			// Stays empty when the request throws, and onPostExecute then takes the failure branch
			// because "" never equals "1".
			String status = "";
			String url1 = "https://www.feedback-api.example/api/feedback.php?id="
					+ encode(email) + "&location=" + encode(locfeedback) + "&facility="
					+ encode(facilityfeedback) + "&staffkind=" + encode(staffkind)
					+ "&recommend=" + encode(recfeedback);
			url1 = url1.replace(" ", "%20");

			try {
				HttpClient httpclient = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(url1);
				HttpResponse response = httpclient.execute(httpget);
				HttpEntity entity = response.getEntity();
				status = EntityUtils.toString(entity);
				httpclient.getConnectionManager().shutdown();
				Log.d("RES>>", status);
			} catch (ClientProtocolException e) {
			} catch (IOException e) {
			}
			// Both caught exceptions are ignored, so a network or protocol error reaches
			// onPostExecute only as the empty status.
			return status;

		}

		@Override
		protected void onPostExecute(String status) {
			pdialog.dismiss();

			// Trimming lets a reply such as "1\n" count as success; any other body, including an
			// empty one, keeps the activity open so the user can resubmit.
			if (status.trim().equals("1")) {
				Toast.makeText(getApplicationContext(),
						"Thanks For Your Valuable Feedback", Toast.LENGTH_LONG)
						.show();
				FeedBackForm.this.finish();
			} else {
				Toast.makeText(
						getApplicationContext(),
						"Due to Some Technical Problem \n Your Feedback is not submitted Try Again !!!",
						Toast.LENGTH_LONG).show();
			}

		}

	}

	Button submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.feedback);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.mytitle);
		TextView poi = (TextView) findViewById(R.id.poi);
		poi.setVisibility(View.INVISIBLE);

		ImageView call = (ImageView) findViewById(R.id.share);
		call.setImageResource(R.drawable.phone);
		((TextView) findViewById(R.id.shareword)).setText("Call");

		ImageView ewallet = (ImageView) findViewById(R.id.ewallet);
		ewallet.setVisibility(View.INVISIBLE);

		call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:18000000000"));
				startActivity(intent);

			}
		});

		// Null when the launching intent carries no "email" extra; it is still sent, as "null", by
		// encode.
		email = getIntent().getStringExtra("email");

		rg = (RadioGroup) findViewById(R.id.rgp);
		rg1 = (RadioGroup) findViewById(R.id.rgp1);
		rg2 = (RadioGroup) findViewById(R.id.rgp2);
		rg3 = (RadioGroup) findViewById(R.id.rgp3);

		rbexcel = (RadioButton) findViewById(R.id.excellent);
		rbexcel1 = (RadioButton) findViewById(R.id.excellent1);
		rbexcel2 = (RadioButton) findViewById(R.id.excellent2);

		rbgood = (RadioButton) findViewById(R.id.good);
		rbgood1 = (RadioButton) findViewById(R.id.good1);
		rbgood2 = (RadioButton) findViewById(R.id.good2);

		rbfair = (RadioButton) findViewById(R.id.fair);
		rbfair1 = (RadioButton) findViewById(R.id.fair1);
		rbfair2 = (RadioButton) findViewById(R.id.fair2);

		rbpoor = (RadioButton) findViewById(R.id.poor);
		rbpoor1 = (RadioButton) findViewById(R.id.poor1);
		rbpoor2 = (RadioButton) findViewById(R.id.poor2);

		rbmaybe = (RadioButton) findViewById(R.id.maybe);
		rbmaybenot = (RadioButton) findViewById(R.id.maybenot);

		submit = (Button) findViewById(R.id.formsubmit);

		// Only the four buttons of the first group report clicks to this activity's onClick; the
		// other groups are read solely at submit time.
		rbexcel.setOnClickListener(this);
		rbfair.setOnClickListener(this);
		rbpoor.setOnClickListener(this);
		rbgood.setOnClickListener(this);

		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each group is checked on its own, so several missing answers queue several
				// toasts in this order.
				if (rg.getCheckedRadioButtonId() == -1) {
					Toast.makeText(getApplicationContext(),
							"Please select location radio button",
							Toast.LENGTH_LONG).show();

				}
				if (rg1.getCheckedRadioButtonId() == -1) {
					Toast.makeText(getApplicationContext(),
							"Please select facility radio button",
							Toast.LENGTH_LONG).show();

				}
				if (rg2.getCheckedRadioButtonId() == -1) {
					Toast.makeText(getApplicationContext(),
							"Please select staff kindness radio button",
							Toast.LENGTH_LONG).show();

				}
				if (rg3.getCheckedRadioButtonId() == -1) {
					Toast.makeText(getApplicationContext(),
							"Please select recommendation radio button",
							Toast.LENGTH_LONG).show();

				}
				// The request starts only when all four groups have a selection; otherwise the
				// toasts above are the only effect.
				if (rg.getCheckedRadioButtonId() != -1
						&& rg1.getCheckedRadioButtonId() != -1
						&& rg2.getCheckedRadioButtonId() != -1
						&& rg3.getCheckedRadioButtonId() != -1) {
					// The value sent is the visible label of the checked button, so changing
					// button text in the layout changes what the server receives.
					int selectedId = rg.getCheckedRadioButtonId();
					RadioButton radioButton = (RadioButton) findViewById(selectedId);
					locfeedback = radioButton.getText().toString();

					selectedId = rg1.getCheckedRadioButtonId();
					radioButton = (RadioButton) findViewById(selectedId);
					facilityfeedback = radioButton.getText().toString();

					selectedId = rg2.getCheckedRadioButtonId();
					radioButton = (RadioButton) findViewById(selectedId);
					staffkind = radioButton.getText().toString();

					selectedId = rg3.getCheckedRadioButtonId();
					radioButton = (RadioButton) findViewById(selectedId);
					recfeedback = radioButton.getText().toString();

					// execute returns at once, so the log line below runs before the response
					// arrives and says nothing about success.
					new FeedbackData().execute();

					Log.e("Locality Center", locfeedback + "Facility "
							+ facilityfeedback + "staffking=" + staffkind
							+ "reccomended=" + recfeedback);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		int selectedId = rg.getCheckedRadioButtonId();
		int selectedId1 = rg1.getCheckedRadioButtonId();
		int selectedId2 = rg2.getCheckedRadioButtonId();
		int selectedId3 = rg3.getCheckedRadioButtonId();
		switch (selectedId) {

		case R.id.excellent:
			if (rbexcel.isChecked()) {

			}

			break;
		case R.id.good:
			if (rbgood.isChecked()) {

			}
			break;
		case R.id.fair:
			if (rbfair.isChecked()) {

			}
			break;
		case R.id.poor:
			if (rbpoor.isChecked()) {

			}
			break;

		}

	}

	@Override
	public void onBackPressed() {
		this.finish();
	}
}
