/*
 * Reacts to a broadcast by posting a fixed diet-tip notification that opens ShowPush when tapped.
 * onReceive hands off to createNotification, which builds the notification and posts it under id
 * 0.
 */
package com.melteza.vlcc;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationClass extends BroadcastReceiver {

    String payload;

    @Override
    public void onReceive(Context context, Intent intent) {
        payload = "Add 5 colors in your daily diet. Variety is the key! \n" +
                "A combination of different colored fruits and vegetables provide all the needed nutrients and antioxidants.\n";
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);
        createNotification(context, payload);
    }


    public void createNotification(Context context, String payload) {
        String msg1 = "Add 5 colors in your daily diet. Variety is the key! \n" +
                "A combination of different colored fruits and vegetables provide all the needed nutrients and antioxidants.\n";

        int icon = R.drawable.logo;
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new Notification(icon, "Message received", System.currentTimeMillis());

        // Auto-cancel removes the notification once the user taps it, and default lights use the
        // device's standard light pattern.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        Intent notificationIntent = new Intent(context, ShowPush.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        // recoverBuilder keeps the icon, ticker text and flags set above, then adds the title, the
        // body and the tap intent.
        notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle("Message").setContentText(msg1).setContentIntent(contentIntent).build();
        // Posting with the fixed id 0 replaces any earlier notification from this code instead of
        // stacking a new one.
        mNotificationManager.notify(0, notification);

    }
}
