/*
 * Robolectric tests of the appointment list reached from the home screen, plus cancelling and
 * rescheduling an entry. setUp seeds one city, two centres with their experts and slots, three
 * customers and three appointments, two of them for the first customer. Each test opens the home
 * screen for an email and waits for its profile to load. It then opens the list through the arc
 * menu and works on rows built through the adapter, waiting on Backend.await for background tasks
 * and checking the rows stored in the database.
 */
package com.melteza.vlcc;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: my appointments from the home: the list, cancel and reschedule. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentsTest {

    @Before
    public void setUp() throws Exception {
        // Customer 3 has no appointments and serves the empty-list case; appointments 1 and 3 both
        // use slot 1000 at centre 10.
        Backend.reset("INSERT INTO vlcc_city VALUES (1, 'PUNE', 1, 1)",
                "INSERT INTO vlcc_center (vlcc_center_id, vlcc_center_name, vlcc_city_id) VALUES (10, 'Kothrud', 1), (11, 'Aundh', 1)",
                "INSERT INTO vlcc_service VALUES (1, 'Skin Care'), (2, 'Hair Care')",
                "INSERT INTO vlcc_expert VALUES (100, 'Anita', 10, 1), (110, 'Kiran', 11, 2)",
                "INSERT INTO vlcc_slot_master VALUES (1000, 10, 100, '10:00', '10:30'), (1001, 10, 100, '15:00', '15:30'), (1100, 11, 110, '12:00', '12:30')",
                "INSERT INTO vlcc_customer_profile (vlcc_customer_profile_id, vlcc_customer_profile_name, vlcc_customer_profile_email, vlcc_customer_profile_mobile)"
                        + " VALUES (1, 'Asha Rao', 'asha+pune@mail.example', '9800000001'), (2, 'Bina Shah', 'bina@mail.example', '9800000002'),"
                        + " (3, 'Chitra Iyer', 'chitra@mail.example', '9800000003')",
                "INSERT INTO vlcc_appointment (appointment_id, customer_profile_id, profile_name, profile_mobile, profile_email, appointment_date, city_id,"
                        + " center_id, service_id, expert_id, time_slot, slot_id, cuser) VALUES"
                        + " (1, 1, 'Asha Rao', '9800000001', 'asha+pune@mail.example', DATE '2030-05-10', 1, 10, 1, 100, '10:00 TO 10:30', 1000, 'asha+pune@mail.example'),"
                        + " (2, 1, 'Asha Rao', '9800000001', 'asha+pune@mail.example', DATE '2030-06-01', 1, 11, 2, 110, '12:00 TO 12:30', 1100, 'asha+pune@mail.example'),"
                        + " (3, 2, 'Bina Shah', '9800000002', 'bina@mail.example', DATE '2030-05-20', 1, 10, 1, 100, '10:00 TO 10:30', 1000, 'bina@mail.example')");
    }

    @Test
    public void listAppointments() throws Exception {
        // Only the first customer's two appointments are expected, in this order, with the date
        // shown as day, abbreviated month and year.
        List<String> asha = Arrays.asList("10-May-2030|Kothrud|10:00 TO 10:30|Skin Care", "01-Jun-2030|Aundh|12:00 TO 12:30|Hair Care");
        // The '+' in this email has to survive the profile request, which encodes it.
        MainActivity main = open(home("asha+pune@mail.example"));
        assertEquals(asha, rows(main));
        row(main, 0).findViewById(R.id.rese).performClick();
        Backend.await(() -> main.findViewById(R.id.name) != null && "Asha Rao".equals(text(main, R.id.name)));
        main.getFragmentManager().popBackStack(); // back (Robolectric's onBackPressed only finishes)
        // After returning from the reschedule fragment, the list must be rebuilt with the same
        // rows.
        Backend.await(() -> main.findViewById(R.id.aplist) != null && ((ListView) main.findViewById(R.id.aplist)).getAdapter() != null && idle());
        assertEquals(asha, rows(main));

        open(home("chitra@mail.example"));
        // A customer with no appointments gets a toast instead of rows.
        assertEquals("No appointments scheduled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelAppointment() throws Exception {
        // Seeds the session email, which the assertion below expects in cancel_user.
        RuntimeEnvironment.getApplication().getSharedPreferences("Session", 0).edit().putString("UserName", "asha+pune@mail.example").commit();
        VLCCArcMenuActivity home = home("asha+pune@mail.example");
        MainActivity main = open(home);
        row(main, 0).findViewById(R.id.can).performClick();
        AppointCencel cancel = Robolectric.buildActivity(AppointCencel.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Cancelling row 0 passes its appointment id, 1, to AppointCencel.
        assertEquals("1", ((TextView) cancel.findViewById(R.id.appid)).getText().toString());

        ((EditText) cancel.findViewById(R.id.remark)).setText("Out of town");
        cancel.findViewById(R.id.cancel).performClick();
        // The cancel screen finishes once the request succeeds; the row is then marked cancelled
        // with the remark, and the reopened list shows only the other appointment.
        Backend.await(cancel::isFinishing);
        assertEquals("Appointment has been cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("1|Out of town|asha+pune@mail.example"),
                Backend.column("SELECT CONCAT_WS('|', cancelled, cancel_remark, cancel_user) FROM vlcc_appointment WHERE appointment_id = 1"));
        assertEquals(Arrays.asList("01-Jun-2030|Aundh|12:00 TO 12:30|Hair Care"), rows(open(home)));
    }

    @Test
    public void cancelAndRescheduleReportAnUnreachableServer() throws Exception {
        MainActivity main = open(home("asha+pune@mail.example"));
        row(main, 0).findViewById(R.id.can).performClick();
        AppointCencel cancel = Robolectric.buildActivity(AppointCencel.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) cancel.findViewById(R.id.remark)).setText("Out of town");
        // With the backend stopped, both the cancel and the reschedule load must fail: the cancel
        // screen stays open and the check button stays disabled.
        Backend.stop();
        cancel.findViewById(R.id.cancel).performClick();
        Backend.await(() -> "Appointment not cancelled.Please try again!!!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cancel.isFinishing());

        row(main, 0).findViewById(R.id.rese).performClick();
        Backend.await(() -> "Appointment details not loaded.Please try again!!!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(main.findViewById(R.id.buttoncheck).isEnabled());
    }

    @Test
    public void rescheduleAppointment() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        MainActivity main = open(home("asha+pune@mail.example"));
        row(main, 0).findViewById(R.id.rese).performClick();
        Backend.await(() -> main.findViewById(R.id.name) != null && "Asha Rao".equals(text(main, R.id.name)));
        // The reschedule screen is a fragment in frame_container, prefilled from the customer's
        // profile.
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof Reschedule);
        assertEquals("9800000001|asha+pune@mail.example", text(main, R.id.mobileno) + "|" + text(main, R.id.emailid));

        main.findViewById(R.id.date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's month is zero-based, which is why index 4 shows as 05 in the date field.
        picker.updateDate(2030, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> "20-05-2030".equals(text(main, R.id.date)));
        main.findViewById(R.id.date).performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // A past date is refused with a toast, and the slot check below still uses the date chosen
        // before it.
        picker.updateDate(2020, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> "You must be select a valid date".equals(ShadowToast.getTextOfLatestToast()));
        main.findViewById(R.id.buttoncheck).performClick();
        // The slot list appears only after the check request, hence the wait for both the view and
        // the dialogs to close.
        Backend.await(() -> main.findViewById(R.id.listViewslot) != null && idle());
        ListView slots = (ListView) main.findViewById(R.id.listViewslot);
        // Centre 10 has slots 1000 and 1001, and appointment 3 holds 1000 on the chosen day, so
        // only 1001 is offered.
        assertEquals(1, slots.getAdapter().getCount());
        View slot = slots.getAdapter().getView(0, null, slots);
        assertEquals("15:00 TO 15:30", ((TextView) slot.findViewById(R.id.slot)).getText().toString());

        slot.findViewById(R.id.Book).performClick();
        Backend.await(() -> main.findViewById(R.id.buttonbook) != null);
        main.findViewById(R.id.buttonbook).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.buttonokay) != null);
        // Booking rewrites appointment 1 in place with the new day and slot 1001, while
        // appointments 2 and 3 keep their values.
        assertEquals(Arrays.asList("1|1|2030-05-20|1001|15:00 TO 15:30", "2|1|2030-06-01|1100|12:00 TO 12:30", "3|2|2030-05-20|1000|10:00 TO 10:30"),
                Backend.column("SELECT CONCAT_WS('|', appointment_id, customer_profile_id, appointment_date, slot_id, time_slot)"
                        + " FROM vlcc_appointment ORDER BY appointment_id"));
    }

    private VLCCArcMenuActivity home(String email) throws Exception {
        VLCCArcMenuActivity home = Robolectric.buildActivity(VLCCArcMenuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VLCCArcMenuActivity.class).putExtra("email", email).putExtra("name", "").putExtra("id", "1"))
                .setup().get();
        // Only GetProfile fills userid, so a non-empty value means the profile load has finished.
        Backend.await(() -> !home.userid.isEmpty());
        return home;
    }

    /** Home -> my appointments, once the list has loaded. */
    private MainActivity open(VLCCArcMenuActivity home) throws Exception {
        ((ViewGroup) home.findViewById(R.id.arc_menu)).getChildAt(1).performClick();
        // Child 1 of the arc menu is clicked and the activity it started is built; the assertions
        // treat that activity as the appointment list.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Waits until no progress dialog is showing, which is taken here to mean the list has
        // loaded.
        Backend.await(AppointmentsTest::idle);
        return main;
    }

    private static View row(MainActivity main, int i) {
        ListView list = (ListView) main.findViewById(R.id.aplist);
        // Passing a null convertView makes the adapter build a fresh row view, whose buttons can
        // then be clicked directly.
        return list.getAdapter().getView(i, null, list);
    }

    private static List<String> rows(MainActivity main) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < ((ListView) main.findViewById(R.id.aplist)).getAdapter().getCount(); i++) {
            View row = row(main, i);
            // Each row is flattened to date|centre|time|service to compare with the expected
            // lists.
            rows.add(text(row, R.id.date) + "|" + text(row, R.id.center) + "|" + text(row, R.id.time) + "|" + text(row, R.id.service));
        }
        return rows;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** No progress dialog left showing (the screens' AsyncTasks have finished). */
    private static boolean idle() {
        // Also true when no dialog has ever been shown.
        return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
    }
}
