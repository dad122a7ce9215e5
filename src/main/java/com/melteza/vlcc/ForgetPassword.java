/*
 * Collects an email address and a new password typed twice, checks that both copies match, and
 * posts the email and password to a server endpoint on a background thread. The Enter handler
 * copies the fields into emailid and password, which ChangePass and SendEmailAsyncTask read later.
 * The server's plain-text reply selects the outcome: "1" shows a confirmation, returns to the
 * login screen and starts a reset email, "0" reports an unknown user, and "2", which is also the
 * value when the request fails, reports a technical problem.
 */
package com.melteza.vlcc;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.util.Arrays;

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

public class ForgetPassword extends Activity {
	EditText id,pass,cpass;
	String emailid;
	String cpassword;
	String password;
	/**
	 * 1 while the two password fields hold equal text, 0 after an equal-length mismatch; the
	 * watcher leaves it alone while the lengths differ.
	 */
	int pflag=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.forgetpassword);
		id = (EditText)findViewById(R.id.email);
		pass = (EditText)findViewById(R.id.pass);
		cpass =(EditText)findViewById(R.id.cpass);
		
		cpass.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Compare only once the confirmation is as long as the password
				if(cpass.getText().toString().length()==pass.getText().toString().length()){
					// Runs on every keystroke, so the mismatch toast repeats each time the lengths
					// line up but the text differs, e.g. "abcd" against "abce".
					if(cpass.getText().toString().equals(pass.getText().toString())){
						pflag=1;
					}else{
						Toast.makeText(ForgetPassword.this, "Password Must be same", Toast.LENGTH_LONG).show();
						pflag=0;
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		Button enter = (Button)findViewById(R.id.enter);
		enter.setOnClickListener(new  OnClickListener() {
			
			@Override
			public void onClick(View v) {
			emailid=id.getText().toString();
			password=pass.getText().toString();
			cpassword=cpass.getText().toString();
				// Equality is checked again because pflag stays 1 if the confirmation was later
				// edited to a different length.
				if(pflag == 1 && password.equals(cpassword)){
					new ChangePass().execute();
				}
				else{
					Toast.makeText(ForgetPassword.this, "You must have to enter same password", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
		
	@Override
	public void onBackPressed() {
		// Back opens the login screen and finishes this activity.
		Intent i = new Intent(ForgetPassword.this,VlccLogin.class);
		startActivity(i);
		finish();
	}
	
	class SendEmailAsyncTask extends AsyncTask<Void, Void, Boolean> {
	    Mail m = new Mail("sender@mail.example", System.getProperty("mail.smtp.password")); 

	    /**
	     * Runs on the creating thread, so emailid is captured here as the only recipient and
	     * inside the HTML body.
	     */
	    public SendEmailAsyncTask() {
	        String[] toArr = {emailid}; 
	        m.setTo(toArr); 
	        m.setFrom("sender@mail.example"); 
	        m.setSubject("Password Reset");  
	        m.setBody("Hello Sir,\n<br>We received a request to change your password on Acme Mobile App.\n<br><br><b>ID/Email:</b>"+emailid+"\n<br><br><br>Thanks,\n<br>Team Acme!\n<br>");
	    }

	    @Override 
	    protected Boolean doInBackground(Void... params) {
	        try {
	        	m.send();
	            return true;
	        }
	        catch(AuthenticationFailedException e) {
	            Log.e(SendEmailAsyncTask.class.getName(), "Bad account details");
	            e.printStackTrace();
	            return false;
	        }
	        catch(MessagingException e) {
	            e.printStackTrace();
	            return false;
	        }
	        catch(Exception e) {
	            e.printStackTrace();
	            return false;
	        }
	    }
	}
	
	private class ChangePass extends AsyncTask<Void, Void, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			}

		@Override
		protected String doInBackground(Void... params) {
			// Starts as "2" so a swallowed ClientProtocolException or IOException still reaches
			// the technical-problem branch.
			String status="2";
			try {
				String url1 = "https://www.service.example/api/forget_password.php";
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(url1);
				httppost.setEntity(new UrlEncodedFormEntity(Arrays.asList(new BasicNameValuePair("emailid", emailid), new BasicNameValuePair("password", password)), "UTF-8"));
				HttpResponse response = httpclient.execute(httppost);				
				HttpEntity entity = response.getEntity();
				// The whole body becomes the status, e.g. "1\n", which onPostExecute trims before
				// comparing.
				status = EntityUtils.toString(entity);
				Log.d("RES>>", status);
			} catch (ClientProtocolException e) {
				
			} catch (IOException e) {
				
			}
			
			return status;
				
		}

		@Override
		protected void onPostExecute(String status) {
			// A trimmed reply other than "0", "1" or "2" matches no branch and shows nothing.
			if(status.trim().equals("1")){
				Toast.makeText(ForgetPassword.this, "Open the link sent to your email to confirm the new password", Toast.LENGTH_LONG).show();
				Intent i = new Intent(ForgetPassword.this,VlccLogin.class);
				startActivity(i);
				finish();
				// Created after finish(); its constructor reads emailid, which still holds the
				// value set on click.
				new SendEmailAsyncTask().execute();
				
			}else if(status.trim().equals("2")){
				Toast.makeText(ForgetPassword.this, "Due to Some Technical Problem \n" +
						" You are Not Registered"+" Try Again !!!", Toast.LENGTH_LONG).show();
			}else if(status.trim().equals("0")){
				Toast.makeText(ForgetPassword.this, "User Does't Exists !!!", Toast.LENGTH_LONG).show();
			}
		}
		
	}
}
