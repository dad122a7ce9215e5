/*
 * Covers incoming messages and two screens reached from the home menu or built directly. push()
 * sends a GCM receive broadcast, checks that the receiver started the GCM service, and runs that
 * service synchronously. onlyNotification() then requires exactly one posted notification, whose
 * content intent is replayed to open the next screen. The water report and food item tests build
 * activities directly and read their views; the food item tests also check the values left in
 * Communication's static getters.
 */
package com.melteza.vlcc;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 12: push messages, the daily tip, the water report and the food item. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Robolectric creates a fresh application for each test, so notifications posted in one test
     * are not seen by another.
     */
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pushMessageIsStoredNotifiedAndListed() throws Exception {
        // This message is stored before the push, so the list order below shows the newest message
        // first.
        new DatabaseHelper(app).insertMsg("Welcome to the clinic");
        push(new Intent().putExtra("message", "Your slot is confirmed"));
        Notification n = onlyNotification();
        assertEquals("Your slot is confirmed", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The saved intent of the PendingIntent is what a tap on the notification would start.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        ListView list = (ListView) Robolectric.buildActivity(PushMsgList.class, open).setup().get().findViewById(R.id.msglist);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        assertEquals(Arrays.asList("Your slot is confirmed", "Welcome to the clinic"), rows);
    }

    @Test
    public void sendErrorIsNotifiedAndNotStored() throws Exception {
        // The send_error type is notified with its own text prefix instead of the message itself.
        push(new Intent().putExtra("message_type", "send_error").putExtra("message", "lost"));
        assertTrue(onlyNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("Send error"));
        // Nothing is written to the message store for this type.
        assertTrue(new DatabaseHelper(app).getAllMsg().isEmpty());
    }

    @Test
    public void dailyTipOpensShowPush() {
        // An explicit intent to the receiver, delivered once the main looper is idled.
        app.sendBroadcast(new Intent(app, NotificationClass.class));
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = onlyNotification();
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("Add 5 colors in your daily diet."));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ShowPush.class.getName(), open.getComponent().getClassName());
        // Only checks that ShowPush can be created from the notification's intent without
        // throwing.
        Robolectric.buildActivity(ShowPush.class, open).setup();
    }

    @Test
    public void waterReportShowsTableAndChart() throws Exception {
        Backend.reset();
        Intent start = new Intent(app, VLCCArcMenuActivity.class)
                .putExtra("email", "asha@mail.example").putExtra("name", "Asha").putExtra("id", "1");
        Activity home = Robolectric.buildActivity(VLCCArcMenuActivity.class, start).setup().get();
        ((ViewGroup) home.findViewById(R.id.arc_menu)).getChildAt(8).performClick();
        // Child 8 of the home arc leads to the water report.
        Activity report = Robolectric.buildActivity(WaterReport.class, shadowOf(home).getNextStartedActivity()).setup().get();

        TableLayout table = (TableLayout) report.findViewById(R.id.maintable);
        List<String> cells = new ArrayList<>();
        for (int r = 0; r < table.getChildCount(); r++) {
            if (r == 1) continue; // the dashed rule under the headings
            TableRow row = (TableRow) table.getChildAt(r);
            cells.add(((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText());
        }
        // A heading row, then seven days from Sun to Sat, each with its percentage.
        assertEquals(Arrays.asList("Per Day In(%)", "Sun 2", "Mon 3", "Tue 5", "Wed 4", "Thur 3", "Fri 5", "Sat 4"), cells);

        GraphicalView chart = (GraphicalView) ((LinearLayout) report.findViewById(R.id.chart)).getChildAt(0);
        assertEquals("bar", chart.getChartType());
        XYSeries water = chart.getDataset().getSeriesAt(0);
        List<Double> values = new ArrayList<>();
        for (int i = 0; i < water.getItemCount(); i++) values.add(water.getY(i));
        // The bar series holds the same seven values, in day order, as doubles.
        assertEquals(Arrays.asList(2.0, 3.0, 5.0, 4.0, 3.0, 5.0, 4.0), values);
    }

    @Test
    public void foodItemPortionOkAndDelete() {
        FitemDetails item = foodItem();
        ((RadioButton) item.findViewById(R.id.rb2)).performClick();
        SeekBar bar = (SeekBar) item.findViewById(R.id.seekBar);
        // After rb2 is chosen, one step up from the base values 10, 200 and 50 gives 12, 300 and
        // 150, shown at once without a click.
        bar.setProgress(bar.getProgress() + 1);
        assertEquals("12", text(item, R.id.pro));
        assertEquals("300", text(item, R.id.cal));
        assertEquals("150", text(item, R.id.carb));

        // OK leaves the shown values, the list position and the source "fitem" in Communication,
        // then finishes the screen.
        item.findViewById(R.id.ok).performClick();
        assertEquals("12", Communication.getProtein());
        assertEquals("300", Communication.getCalory());
        assertEquals("150", Communication.getCarbs());
        assertEquals("4", Communication.getPosition());
        assertEquals("fitem", Communication.getFrom());
        // The button name is still null after OK; the second item below shows that delete sets it.
        assertEquals(null, Communication.getButtonname());
        assertTrue(item.isFinishing());

        // A second screen with the same extras; Communication's values persist between the two
        // because they are static.
        FitemDetails again = foodItem();
        again.findViewById(R.id.delete).performClick();
        assertEquals("Delete", Communication.getButtonname());
        assertEquals("4", Communication.getPosition());
        assertTrue(again.isFinishing());
    }

    @Test
    public void foodItemQuantityMovesDownAndJumps() {
        FitemDetails item = foodItem();
        ((RadioButton) item.findViewById(R.id.rb2)).performClick();
        SeekBar bar = (SeekBar) item.findViewById(R.id.seekBar);
        // From base protein 10, one step down gives 8 and then three up gives 14, so each step
        // moves protein by 2 and calories by 100, matching 300 after one step in the test above.
        bar.setProgress(bar.getProgress() - 1);
        assertEquals("8", text(item, R.id.pro));
        bar.setProgress(bar.getProgress() + 3);
        assertEquals("14", text(item, R.id.pro));
        assertEquals("400", text(item, R.id.cal));
    }

    /** A GCM broadcast to the receiver, then the service it starts, run as the system would. */
    private void push(Intent message) {
        // The action and the app's package category are those of a GCM message; idling delivers it
        // to the receiver.
        app.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // handleIntent runs the service's work on this thread, so the notification and any store
        // are done when it returns.
        Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
    }

    private Notification onlyNotification() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification must be posted; a duplicate or a missing one fails here.
        assertEquals(1, all.size());
        return all.get(0);
    }

    private FitemDetails foodItem() {
        // The extras are the item name, base protein, calories, carbs and list position that the
        // screen reads.
        Intent in = new Intent(app, FitemDetails.class).putExtra("item", "Dal").putExtra("pro", "10")
                .putExtra("calory", "200").putExtra("carb", "50").putExtra("pos", "4");
        FitemDetails item = Robolectric.buildActivity(FitemDetails.class, in).setup().get();
        assertEquals("Dal", text(item, R.id.fitem));
        return item;
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
