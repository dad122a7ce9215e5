package com.melteza.vlcc;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Handles GCM intents passed on by GcmBroadcastReceiver. Regular messages are stored and posted as
 * notifications, and error and deleted types are only posted.
 */
public class GcmIntentService extends IntentService {
	
	public static final int NOTIFICATION_ID = 1;
	private NotificationManager mNotificationManager;
	NotificationCompat.Builder builder;
	
	private static final String TAG = "GcmIntentService";

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
	
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);
		if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
			/*
			 * Filter messages based on message type and ignore any
			 * message types not handled here.
			 */
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
				sendNotification("Send error: " + extras.toString());
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
				sendNotification("Deleted messages on server: "
						+ extras.toString());
				// If it's a regular GCM message, store it and notify.
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				Log.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());

				// The message text is stored in DatabaseHelper before the notification is posted.
				String message = extras.get("message").toString();
				
				Context context = getApplicationContext();
				DatabaseHelper db = new DatabaseHelper(context);
				db.insertMsg(message);
				
				
				// Post notification of received message.
				sendNotification(""+extras.get("message"));
				Log.i(TAG, "Received: " + extras.toString());
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	// Put the message into a notification and post it.
	private void sendNotification(String msg) {
		mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notificationIntent = new Intent(this, PushMsgList.class);
        notificationIntent.putExtra("message", msg);
        
       
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, and its extra is replaced by the newest message.
        PendingIntent contentIntent = 
          PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
       
        NotificationCompat.Builder mBuilder =
	        	new NotificationCompat.Builder(this)
	        	.setSmallIcon(R.drawable.updated_logo)
	        	.setContentTitle("Acme Notification")
	        	.setStyle(new NotificationCompat.BigTextStyle()
	            .bigText(msg))
	        	.setDefaults(Notification.DEFAULT_SOUND)
	        	.setContentText(msg);
        mBuilder.setContentIntent(contentIntent);
        // Each call uses a distinct id so a new notification does not replace the previous one.
        // The millisecond time is truncated to int.
        int requestID1 = (int) System.currentTimeMillis();
        mBuilder.setAutoCancel(true);
        mNotificationManager.notify(requestID1, mBuilder.build());
	}
}
