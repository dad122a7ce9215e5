/*
 * Robolectric tests of booking an appointment against the back end process and a local GreenMail
 * SMTP server. The path runs from the home screen's arc menu through the booking form, the slot
 * list, the confirmation screen and the pop-up. setUp seeds two cities with centres, services,
 * experts and slots, plus two customer profiles. form fills the booking form one field at a time,
 * waiting on each spinner's item count because every choice loads the next list from the back end.
 * toSlots then asks for availability, and confirm opens a row's confirmation. The helpers read
 * views through adapters and join several texts with "|" so a single assertion can check a whole
 * screen.
 */
package com.melteza.vlcc;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: booking an appointment from the home through the slot list, the confirmation and the pop-up. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {
    /**
     * Created in setUp and stopped in tearDown, so port 3025 is free again for the next test.
     */
    GreenMail greenMail;

    @Before
    public void setUp() throws Exception {
        // Centre 10 offers service 1 through two experts, 101 with two slots and 100 with one.
        // Centre 11 is in the same city and centre 20 in the other, so the filtering by city,
        // centre, service and expert is each visible in the lists.
        Backend.reset("INSERT INTO vlcc_country VALUES (1, 'INDIA')",
                "INSERT INTO vlcc_state VALUES (1, 'MAHARASHTRA', 1)",
                "INSERT INTO vlcc_city VALUES (1, 'PUNE', 1, 1), (2, 'MUMBAI', 1, 1)",
                "INSERT INTO vlcc_center (vlcc_center_id, vlcc_center_name, vlcc_city_id, vlcc_center_add1, vlcc_center_add2, vlcc_center_add3, vlcc_center_pin)"
                        + " VALUES (10, 'Kothrud', 1, '12 Karve Road', 'Kothrud', 'Near Park', '411038'), (11, 'Aundh', 1, '3 ITI Road', 'Aundh', '', '411007'),"
                        + " (20, 'Bandra', 2, '22 Hill Road', 'Bandra West', '', '400050')",
                "INSERT INTO vlcc_service VALUES (1, 'Skin Care'), (2, 'Hair Care')",
                "INSERT INTO vlcc_center_service VALUES (10, 1), (10, 2), (11, 2), (20, 1)",
                "INSERT INTO vlcc_expert VALUES (100, 'Anita', 10, 1), (101, 'Ravi', 10, 1), (102, 'Meena', 10, 2), (200, 'Sunil', 20, 1)",
                "INSERT INTO vlcc_slot_master VALUES (1000, 10, 100, '10:00', '10:30'), (1010, 10, 101, '11:00', '11:30'), (1011, 10, 101, '12:00', '12:30'),"
                        + " (2000, 20, 200, '11:00', '11:30')",
                "INSERT INTO vlcc_customer_profile (vlcc_customer_profile_id, vlcc_customer_profile_name, vlcc_customer_profile_email, vlcc_customer_profile_mobile)"
                        + " VALUES (1, 'Asha Rao', 'asha+pune@mail.example', '9800000001'), (1000000001, 'Ravi Kumar', 'ravi@mail.example', '9800000002')");
        greenMail = new GreenMail(new ServerSetup(3025, "127.0.0.1", "smtp"));
        greenMail.setUser("connect@salon.example", "YOUR_MAIL_PASSWORD");
        greenMail.start();
        // Points mail sending in this JVM at the local server; the back end process was given its
        // own SMTP settings when Backend.start launched it.
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", "3025");
        System.setProperty("mail.smtp.password", "YOUR_MAIL_PASSWORD");
        // Granted up front so any screen that checks READ_PHONE_STATE finds it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
    }

    @After
    public void tearDown() {
        greenMail.stop();
    }

    @Test
    public void bookAppointment() throws Exception {
        VLCCArcMenuActivity home = home("asha+pune@mail.example", "Asha Rao");
        MainActivity main = toSlots(home);
        // Two slot lists are opened for the same choices before anything is booked, so the second
        // one can later try a slot that has been taken in the meantime.
        MainActivity other = toSlots(home);
        // Only expert 101's two slots are listed; expert 100's slot at the same centre is excluded
        // by the expert choice.
        assertEquals(Arrays.asList("11:00 TO 11:30", "12:00 TO 12:30"), slots(main));

        // form's past-date pick is refused, so the form keeps today's date, and the confirmation
        // and the stored row both carry it.
        String today = LocalDate.now().toString();
        confirm(main, 0);
        // Fields in order: name, mobile, e-mail, date, city, centre, service, expert and time
        // slot.
        assertEquals("Asha Rao|9800000001|asha+pune@mail.example|" + today + "|PUNE|Kothrud|Skin Care|Ravi|11:00 TO 11:30",
                texts(main, R.id.nametext, R.id.mobiletext, R.id.emailidtext, R.id.datetext, R.id.city, R.id.centretext,
                        R.id.service, R.id.expertname, R.id.time));
        main.findViewById(R.id.buttonbook).performClick();
        // Booking finishes in the background; the pop-up holding buttonokay marks completion.
        Backend.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.buttonokay) != null);
        // The stored row holds ids rather than names: city 1, centre 10, service 1, expert 101 and
        // slot 1010, plus the slot text, with the customer's e-mail also stored as cuser.
        assertEquals(Arrays.asList("1|Asha Rao|9800000001|asha+pune@mail.example|" + today + "|1|10|1|101|1010|11:00 TO 11:30|asha+pune@mail.example"),
                Backend.column("SELECT CONCAT_WS('|', customer_profile_id, profile_name, profile_mobile, profile_email, appointment_date,"
                        + " city_id, center_id, service_id, expert_id, slot_id, time_slot, cuser) FROM vlcc_appointment"));
        assertTrue(greenMail.waitForIncomingEmail(10000, 1));
        MimeMessage mail = greenMail.getReceivedMessages()[0];
        assertEquals("Appointment Acknowledgement!", mail.getSubject());
        assertEquals("asha+pune@mail.example", mail.getAllRecipients()[0].toString());
        // Line endings are normalised so the check holds for CRLF bodies. The body must contain
        // the centre's three address lines joined by spaces, then city, state and country, then
        // the PIN, each on its own line.
        assertTrue(new String(mail.getInputStream().readAllBytes(), "UTF-8").replace("\r\n", "\n").contains("12 Karve Road Kothrud Near Park\nPUNE MAHARASHTRA INDIA\n411038"));

        Dialog popup = ShadowDialog.getLatestDialog();
        // OK returns home with the same e-mail and name and an id extra of "2", and it finishes
        // the booking screen.
        popup.findViewById(R.id.buttonokay).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VLCCArcMenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("asha+pune@mail.example|Asha Rao|2", next.getStringExtra("email") + "|" + next.getStringExtra("name") + "|" + next.getStringExtra("id"));
        assertTrue(main.isFinishing());

        confirm(other, 0);
        // The second list still shows the slot, but booking it must be refused.
        other.findViewById(R.id.buttonbook).performClick();
        Backend.await(() -> "You have already booked this slot.".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh home built from the returned intent, with a new slot list, shows only the slot
        // that remains.
        assertEquals(Arrays.asList("12:00 TO 12:30"), slots(toSlots(home(next))));
    }

    @Test
    public void checkAvailabilityNeedsCentreAndName() throws Exception {
        MainActivity main = open(home("asha+pune@mail.example", "Asha Rao"));
        // No centre has been chosen yet, so this click reports the centre.
        main.findViewById(R.id.buttoncheck).performClick();
        assertEquals("Select a Valid Center", ShadowToast.getTextOfLatestToast());

        ((EditText) main.findViewById(R.id.name)).setText("");
        // With the name cleared, the name message is the latest toast.
        main.findViewById(R.id.buttoncheck).performClick();
        assertEquals("You Must Enter Your Name", ShadowToast.getTextOfLatestToast());

        VLCCArcMenuActivity home = home("ravi@mail.example", "Ravi Kumar");
        ((ViewGroup) home.findViewById(R.id.arc_menu)).getChildAt(0).performClick();
        // The second customer's form is built directly rather than through open, whose assertions
        // fit only the first customer's details; its check reports the mobile number.
        MainActivity other = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Backend.await(BookingTest::idle);
        other.findViewById(R.id.buttoncheck).performClick();
        assertEquals("You Must Enter Your Mobile No.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rotateWhileSlotsLoad() throws Exception {
        MainActivity main = form(home("asha+pune@mail.example", "Asha Rao"));
        List<Runnable> held = new ArrayList<>();
        // The AsyncTask executor is replaced by the list, so submitted tasks queue up instead of
        // running.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        main.findViewById(R.id.buttoncheck).performClick();
        // The click submits one task, and recreating the activity while it waits submits a second
        // one from the new instance.
        Backend.await(() -> held.size() == 1);
        main.recreate();
        Backend.await(() -> held.size() == 2);
        // Running both afterwards delivers results to the old and the new instance. The test
        // passes if nothing throws and no progress dialog is left showing.
        held.forEach(Runnable::run);
        Backend.await(BookingTest::idle);
    }

    @Test
    public void slotsReportAnUnreachableServer() throws Exception {
        MainActivity main = form(home("asha+pune@mail.example", "Asha Rao"));
        // The back end is killed after the form has loaded; the next test's Backend.reset starts
        // it again.
        Backend.stop();
        main.findViewById(R.id.buttoncheck).performClick();
        Backend.await(() -> "Slots not loaded.Please try again!!!".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The home of a logged-in customer. */
    private VLCCArcMenuActivity home(String email, String name) throws Exception {
        return home(new Intent(RuntimeEnvironment.getApplication(), VLCCArcMenuActivity.class)
                .putExtra("email", email).putExtra("name", name).putExtra("id", "1"));
    }

    private VLCCArcMenuActivity home(Intent in) throws Exception {
        VLCCArcMenuActivity home = Robolectric.buildActivity(VLCCArcMenuActivity.class, in).setup().get();
        // userid stays empty until the profile lookup by e-mail returns.
        Backend.await(() -> !home.userid.isEmpty());
        return home;
    }

    /** Home -> book an appointment: the form with its cities and the customer's details loaded. */
    private MainActivity open(VLCCArcMenuActivity home) throws Exception {
        ((ViewGroup) home.findViewById(R.id.arc_menu)).getChildAt(0).performClick();
        // The arc-menu click only records the intent under Robolectric, so the booking activity is
        // built from it by hand.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        AutoCompleteTextView city = (AutoCompleteTextView) main.findViewById(R.id.autoCompleteTextView);
        TextView name = (TextView) main.findViewById(R.id.name);
        // Three city items means a placeholder plus two cities. The mobile number must also be
        // filled from the profile and no progress dialog may be showing.
        Backend.await(() -> city.getAdapter().getCount() == 3 && "9800000001".equals(texts(main, R.id.mobileno)) && idle());
        assertEquals("Asha Rao|asha+pune@mail.example", name.getText() + "|" + texts(main, R.id.emailid));
        return main;
    }

    /** The form filled in (Pune, Kothrud, Skin Care, Ravi; a past date is refused) and "check availability": the slot list. */
    private MainActivity toSlots(VLCCArcMenuActivity home) throws Exception {
        MainActivity main = form(home);
        main.findViewById(R.id.buttoncheck).performClick();
        // The slot list view exists only once the slot screen is shown, and having rows with no
        // dialog showing means the slot load has finished.
        Backend.await(() -> main.findViewById(R.id.listViewslot) != null && ((ListView) main.findViewById(R.id.listViewslot)).getCount() > 0 && idle());
        return main;
    }

    private MainActivity form(VLCCArcMenuActivity home) throws Exception {
        MainActivity main = open(home);
        main.findViewById(R.id.date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 of a past year is refused with a toast, which leaves the date field at its
        // default.
        picker.updateDate(2020, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> "You must be select a valid date".equals(ShadowToast.getTextOfLatestToast()));
        AutoCompleteTextView city = (AutoCompleteTextView) main.findViewById(R.id.autoCompleteTextView);
        // City items are upper case with three leading spaces, follow the placeholder, and are
        // sorted by name.
        assertEquals(Arrays.asList("Select City", "   MUMBAI", "   PUNE"), items(city.getAdapter().getCount(), city.getAdapter()::getItem));
        // Typing "pu" narrows the drop-down to a single match; clicking it loads that city's
        // centres.
        city.setText("pu");
        city.showDropDown();
        Backend.await(() -> ShadowListPopupWindow.getLatestListPopupWindow().getListView().getChildCount() == 1);
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
        Spinner area = (Spinner) main.findViewById(R.id.areaspinner);
        Backend.await(() -> area.getCount() == 3 && idle());
        // The centres of the chosen city are listed by name, so position 2 is centre 10.
        assertEquals(Arrays.asList("Select Center", "Aundh", "Kothrud"), items(area.getCount(), area::getItemAtPosition));
        area.setSelection(2);
        Spinner service = (Spinner) main.findViewById(R.id.servicespinner);
        Backend.await(() -> service.getCount() == 3 && idle());
        // Both services at centre 10 are listed, and position 2 is service 1.
        assertEquals(Arrays.asList("Select Services", "Hair Care", "Skin Care"), items(service.getCount(), service::getItemAtPosition));
        service.setSelection(2);
        Spinner expert = (Spinner) main.findViewById(R.id.expertspinner);
        Backend.await(() -> expert.getCount() == 3 && idle());
        // "All" is followed by the two experts offering service 1 at centre 10; position 2 is
        // expert 101, the one with two slots.
        assertEquals(Arrays.asList("All", "Anita", "Ravi"), items(expert.getCount(), expert::getItemAtPosition));
        expert.setSelection(2);
        // The condition is already true, so await only idles the main looper once, which delivers
        // the last selection.
        Backend.await(() -> true);
        return main;
    }

    /** A row's Book on the slot list: the confirmation screen. */
    private void confirm(MainActivity main, int row) throws Exception {
        ListView list = (ListView) main.findViewById(R.id.listViewslot);
        // The row is built through the adapter, and its Book button is clicked.
        list.getAdapter().getView(row, null, list).findViewById(R.id.Book).performClick();
        // nametext exists only on the confirmation layout.
        Backend.await(() -> main.findViewById(R.id.nametext) != null);
    }

    private static List<String> slots(MainActivity main) {
        ListView list = (ListView) main.findViewById(R.id.listViewslot);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.slot)).getText().toString());
        }
        return rows;
    }

    private static List<String> items(int count, java.util.function.IntFunction<Object> item) {
        List<String> items = new ArrayList<>();
        // toString lets placeholders and loaded entries be compared as plain strings.
        for (int i = 0; i < count; i++) items.add(item.apply(i).toString());
        return items;
    }

    private static String texts(MainActivity main, int... ids) {
        StringBuilder sb = new StringBuilder();
        // A separator is added only once something has been appended, so the result has no leading
        // "|".
        for (int id : ids) sb.append(sb.length() > 0 ? "|" : "").append(((TextView) main.findViewById(id)).getText());
        return sb.toString();
    }

    /** No progress dialog left showing (the screens' AsyncTasks have finished). */
    private static boolean idle() {
        // This also returns true when no dialog has been shown yet.
        return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
    }
}
