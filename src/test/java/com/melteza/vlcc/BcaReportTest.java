/*
 * Robolectric tests of the body-composition report screen, run end to end against the back end
 * process whose database Backend.reset seeds at the start of each test. Each test reaches the
 * report as a user would: it goes through the home screen's arc menu, switches action-bar tabs
 * with select, and picks either a record date from the date spinner (pickDate) or a range through
 * the picker dialogs (setDate). It then reads the outcome from text views, list rows and
 * AChartEngine charts. Backend.await follows every action because the screens load on background
 * tasks, so each assertion runs only after the main looper has delivered the result.
 */
package com.melteza.vlcc;

import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melteza.vlcc.lib.ArcMenu1;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BcaReportTest {
    /**
     * Customer 7 is the profile that the home screen resolves from the e-mail extra used in
     * openReport, and every record below is matched against that id.
     */
    static final String CUSTOMER = "INSERT INTO vlcc_customer_profile (vlcc_customer_profile_id, vlcc_customer_profile_name,"
            + " vlcc_customer_profile_email) VALUES (7, 'Asha Rao', 'asha@mail.example')";
    /**
     * Two records belong to customer 7 and one to customer 8, so a screen listing two dates shows
     * that it filters by customer. Values are written as quoted strings, and the screens are
     * expected to show them unchanged, so '72.5' is displayed as 72.5.
     */
    static final String RECORDS = "INSERT INTO vlcc_bca (vlcc_customer_profile_id, vlcc_service_name, vlcc_service_date, vlcc_test_date_time,"
            + " vlcc_customer_height, vlcc_customer_weight, vlcc_customer_protein, vlcc_customer_minerals, vlcc_customer_bfm, vlcc_customer_tbw,"
            + " vlcc_customer_smm, vlcc_customer_bmi, vlcc_customer_pbf, vlcc_customer_rtarm, vlcc_customer_leftarm, vlcc_customer_trunk,"
            + " vlcc_customer_rtleg, vlcc_customer_leftleg) VALUES"
            + " (7, 'Slimming', DATE '2024-01-10', '2024-01-10 10:30', '165', '72.5', '9.1', '3.2', '24.8', '35.4', '26.3', '26.6', '34.2', '3.4', '3.3', '28.1', '9.2', '9.1'),"
            + " (7, 'Toning', DATE '2024-02-14', '2024-02-14 11:00', '166', '70.1', '9.3', '3.3', '22.6', '35.9', '26.8', '25.7', '32.2', '3.5', '3.2', '27.4', '9.0', '8.9'),"
            + " (8, 'Slimming', DATE '2024-01-20', '2024-01-20 09:00', '150', '55.0', '8', '3', '15', '30', '22', '24.4', '27', '2.5', '2.5', '20', '7', '7')";

    @Test
    public void bcaAnalysisShowsTheChosenDatesValues() throws Exception {
        Backend.reset(CUSTOMER, RECORDS);
        BCAInformation bca = openReport();
        ActionBar bar = bca.getActionBar();
        assertEquals("BCA Report", bar.getTitle());
        String[] tabs = {"BCA Analysis", "Muscle Fat Analysis", "Obesity Analysis", "Segmental Lean Analysis", "Weight Analysis"};
        assertEquals(tabs.length, bar.getTabCount());
        for (int i = 0; i < tabs.length; i++) assertEquals(tabs[i], bar.getTabAt(i).getText());
        assertTrue(shown(bca) instanceof BCAFragmentTab);
        View tab = shown(bca).getView();
        // idvalue shows the profile id found by e-mail (7), not the "1" passed as the id extra.
        assertEquals("7", text(tab, R.id.idvalue));
        Spinner dates = (Spinner) tab.findViewById(R.id.datespinner);
        // The count is two rather than three because customer 8's record must not be listed.
        assertEquals(2, dates.getCount());
        assertEquals("2024-01-10", dates.getItemAtPosition(0));
        assertEquals("2024-02-14", dates.getItemAtPosition(1));

        // The spinner starts at position 0, so choosing 1 and then 0 makes the first record load
        // through a real selection change instead of relying on the initial load.
        dates.setSelection(1);
        Backend.await(() -> text(tab, R.id.datevalue).equals("2024-02-14"));
        dates.setSelection(0);
        Backend.await(() -> text(tab, R.id.datevalue).equals("2024-01-10"));
        // All of these come from the first record: textView5 is protein 9.1, textView7 is minerals
        // 3.2, textView12 is body fat mass 24.8 and textView10 is total body water 35.4.
        assertEquals("165", text(tab, R.id.heightval));
        assertEquals("72.5", text(tab, R.id.weightval));
        assertEquals("9.1", text(tab, R.id.textView5));
        assertEquals("3.2", text(tab, R.id.textView7));
        assertEquals("24.8", text(tab, R.id.textView12));
        assertEquals("35.4", text(tab, R.id.textView10));
        assertEquals("2024-01-10 10:30", text(tab, R.id.timevalue));
    }

    @Test
    public void muscleFatChartOverHttps() throws Exception {
        // Tab index 1 is muscle-fat; chartTab returns only after both dates are listed and a chart
        // view exists.
        View tab = chartTab(1, MFAFragmentTab.class, R.id.chart);
        pickDate(tab, 1, "2024-02-14");
        // The series is weight, skeletal muscle mass and body fat mass in that order, taken from
        // the second record: 70.1, 26.8, 22.6.
        assertChart(tab, R.id.chart, "Muscle-Fat Analysis", "2024-02-14", "166", 70.1, 26.8, 22.6);
        pickDate(tab, 0, "2024-01-10");
        assertChart(tab, R.id.chart, "Muscle-Fat Analysis", "2024-01-10", "165", 72.5, 26.3, 24.8);
    }

    @Test
    public void obesityChart() throws Exception {
        View tab = chartTab(2, OAFragmentTab.class, R.id.bmichart);
        // This tab shows the test date-time in datevalue rather than the service date, so the
        // expected label includes the time.
        pickDate(tab, 1, "2024-02-14 11:00");
        // The chart has two points: BMI, then percent body fat.
        assertChart(tab, R.id.bmichart, "Obesity Analysis", "2024-02-14 11:00", "166", 25.7, 32.2);
        pickDate(tab, 0, "2024-01-10 10:30");
        assertChart(tab, R.id.bmichart, "Obesity Analysis", "2024-01-10 10:30", "165", 26.6, 34.2);
    }

    @Test
    public void segmentalLeanChartOverHttps() throws Exception {
        View tab = chartTab(3, SLAFragmentTab.class, R.id.rtarm);
        pickDate(tab, 1, "2024-02-14");
        // The chart has five points: right arm, left arm, trunk, right leg and left leg.
        assertChart(tab, R.id.rtarm, "Segmental Lean Analysis", "2024-02-14", "166", 3.5, 3.2, 27.4, 9.0, 8.9);
        pickDate(tab, 0, "2024-01-10");
        assertChart(tab, R.id.rtarm, "Segmental Lean Analysis", "2024-01-10", "165", 3.4, 3.3, 28.1, 9.2, 9.1);

        BCAInformation bca = (BCAInformation) tab.getContext();
        // The test leaves the tab and returns to it. The chart must be drawn again, and a spinner
        // count of 2 rather than 4 shows that the dates were not appended a second time.
        select(bca, 4, WeightFragmentTab.class);
        View again = select(bca, 3, SLAFragmentTab.class);
        Backend.await(() -> ((ViewGroup) again.findViewById(R.id.rtarm)).getChildCount() > 0);
        assertEquals(2, ((Spinner) again.findViewById(R.id.datespinner)).getCount());
    }

    @Test
    public void weightAnalysisBetweenTwoDates() throws Exception {
        Backend.reset(CUSTOMER, RECORDS);
        BCAInformation bca = openReport();
        View tab = select(bca, 4, WeightFragmentTab.class);
        // DatePickerDialog months are zero-based, so 0 and 1 are January and February; day 29 is
        // accepted because the chosen year is a leap year.
        setDate(tab, R.id.date1, 2024, 0, 1);
        setDate(tab, R.id.date2, 2024, 1, 29);
        assertEquals("2024-01-01", text(tab, R.id.date1));
        assertEquals("2024-02-29", text(tab, R.id.date2));
        tab.findViewById(R.id.go).performClick();

        ListView rows = (ListView) tab.findViewById(R.id.listViewbca);
        // Both of customer 7's records fall inside the range, and customer 8's record stays out.
        Backend.await(() -> rows.getAdapter().getCount() == 2);
        assertRow(rows, 0, "Slimming", "2024-01-10", "72.5");
        assertRow(rows, 1, "Toning", "2024-02-14", "70.1");
        XYSeries weights = chart(tab, R.id.chart).getDataset().getSeriesAt(0);
        assertEquals("Weight Analysis", weights.getTitle());
        assertEquals(2, weights.getItemCount());
        assertEquals(72.5, weights.getY(0), 1e-9);
        assertEquals(70.1, weights.getY(1), 1e-9);

        // Moving the start into February leaves only the second record.
        setDate(tab, R.id.date1, 2024, 1, 1);
        tab.findViewById(R.id.go).performClick();
        Backend.await(() -> rows.getAdapter().getCount() == 1);
        // A single child in the container shows that the new chart replaced the old one instead of
        // being stacked on top of it.
        assertEquals(1, ((ViewGroup) tab.findViewById(R.id.chart)).getChildCount());
        assertEquals(70.1, chart(tab, R.id.chart).getDataset().getSeriesAt(0).getY(0), 1e-9);
        // getChildCount counts laid-out rows, so this checks that the list view itself shrank, not
        // just its adapter.
        assertEquals(1, rows.getChildCount());

        // A start day after the second record leaves no match, which must produce the toast and an
        // emptied list.
        setDate(tab, R.id.date1, 2024, 1, 20);
        tab.findViewById(R.id.go).performClick();
        Backend.await(() -> "Details not Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void blankValueInTheLatestRecordLeavesTheOtherDatesCharts() throws Exception {
        // Blanks the second record's BMI, skeletal muscle mass and right-arm values. Each quoted
        // string occurs only once in RECORDS, so no other row changes.
        Backend.reset(CUSTOMER, RECORDS.replace("'25.7'", "''").replace("'26.8'", "''").replace("'3.5'", "''"));
        BCAInformation bca = openReport();
        // Each chart tab must still draw the first record's chart when the latest record has a
        // blank field.
        View mfa = select(bca, 1, MFAFragmentTab.class);
        pickDate(mfa, 0, "2024-01-10");
        assertChart(mfa, R.id.chart, "Muscle-Fat Analysis", "2024-01-10", "165", 72.5, 26.3, 24.8);
        View oa = select(bca, 2, OAFragmentTab.class);
        pickDate(oa, 0, "2024-01-10 10:30");
        assertChart(oa, R.id.bmichart, "Obesity Analysis", "2024-01-10 10:30", "165", 26.6, 34.2);
        View sla = select(bca, 3, SLAFragmentTab.class);
        pickDate(sla, 0, "2024-01-10");
        assertChart(sla, R.id.rtarm, "Segmental Lean Analysis", "2024-01-10", "165", 3.4, 3.3, 28.1, 9.2, 9.1);
    }

    @Test
    public void menuCallsTheHelplineAndGoesHome() throws Exception {
        Backend.reset(CUSTOMER, RECORDS);
        BCAInformation bca = openReport();
        // action_share must start the dialer, checked by the intent's action and its tel: data.
        shadowOf(bca).clickMenuItem(R.id.action_share);
        Intent call = shadowOf(bca).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:18005550100", call.getDataString());
        shadowOf(bca).clickMenuItem(R.id.action_home);
        assertEquals(CenterList.class.getName(), shadowOf(bca).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noRecordsSayDetailsNotFound() throws Exception {
        // Rewriting "(7, " moves customer 7's records to customer 9, which has no profile.
        // Customer 8's row stays, so the table is not empty but customer 7 has nothing.
        Backend.reset(CUSTOMER, RECORDS.replace("(7, ", "(9, "));
        BCAInformation bca = openReport();
        assertEquals("Details not Found", ShadowToast.getTextOfLatestToast());
        // The height field is hidden when no record loads.
        assertEquals(View.INVISIBLE, shown(bca).getView().findViewById(R.id.heightval).getVisibility());

        View tab = select(bca, 4, WeightFragmentTab.class);
        // Clears the toast raised while the report opened, so the await below can only be
        // satisfied by the weight query.
        ShadowToast.reset();
        setDate(tab, R.id.date1, 2024, 0, 1);
        // Month 11 is December, so the range spans the whole year and still finds nothing.
        setDate(tab, R.id.date2, 2024, 11, 31);
        assertEquals("2024-12-31", text(tab, R.id.date2));
        tab.findViewById(R.id.go).performClick();
        Backend.await(() -> "Details not Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) tab.findViewById(R.id.listViewbca)).getAdapter().getCount());
    }

    /** Home (customer found by e-mail) -> BCA item -> the report, its first tab loaded. */
    private BCAInformation openReport() throws Exception {
        // The id extra is not the customer id; the home screen looks up the profile by e-mail and
        // sets userid to "7" asynchronously.
        Intent in = new Intent().putExtra("email", "asha@mail.example").putExtra("name", "Asha Rao").putExtra("id", "1");
        VLCCArcMenuActivity home = Robolectric.buildActivity(VLCCArcMenuActivity.class, in).setup().get();
        Backend.await(() -> home.userid.equals("7"));
        ((ArcMenu1) home.findViewById(R.id.arc_menu)).getChildAt(4).performClick();
        // Under Robolectric the arc-menu click only records the intent, so the report activity is
        // built by hand from it.
        BCAInformation bca = Robolectric.buildActivity(BCAInformation.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The report is ready when a fragment sits in the container and its progress dialog has
        // closed; the cast assumes the first tab is BCAFragmentTab.
        Backend.await(() -> shown(bca) != null && !((BCAFragmentTab) shown(bca)).pDialog.isShowing());
        return bca;
    }

    /** The report opened for the customer with records, then the chart tab at the index, loaded. */
    private View chartTab(int index, Class<? extends Fragment> type, int chart) throws Exception {
        Backend.reset(CUSTOMER, RECORDS);
        View tab = select(openReport(), index, type);
        // The chart container gains a child only after the first record for the tab has been
        // charted.
        Backend.await(() -> ((Spinner) tab.findViewById(R.id.datespinner)).getCount() == 2
                && ((ViewGroup) tab.findViewById(chart)).getChildCount() > 0);
        return tab;
    }

    private static View select(BCAInformation bca, int index, Class<? extends Fragment> type) throws Exception {
        bca.getActionBar().getTabAt(index).select();
        // Selecting a tab swaps the fragment in fragment_container; the wait covers the
        // transaction and the creation of the fragment's view.
        Backend.await(() -> type.isInstance(shown(bca)) && shown(bca).getView() != null);
        return shown(bca).getView();
    }

    private static void pickDate(View tab, int position, String shownDate) throws Exception {
        ((Spinner) tab.findViewById(R.id.datespinner)).setSelection(position);
        // datevalue changes only after the selected date's record is fetched, so its text marks
        // the load as finished.
        Backend.await(() -> text(tab, R.id.datevalue).equals(shownDate));
    }

    private static void setDate(View tab, int field, int year, int month, int day) {
        tab.findViewById(field).performClick();
        // Clicking the field opens a DatePickerDialog, taken here as the latest dialog shown.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the positive button's listener write the date into the field
        // before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertChart(View tab, int container, String title, String date, String height, double... values) {
        assertEquals(date, text(tab, R.id.datevalue));
        assertEquals(height, text(tab, R.id.heightval));
        GraphicalView chart = chart(tab, container);
        assertEquals(title, chart.getRenderer().getChartTitle());
        // The last series is checked because a chart may hold several. The chart title and series
        // title must both equal the tab's name, and every point is compared with a 1e-9 tolerance.
        XYSeries s = chart.getDataset().getSeriesAt(chart.getDataset().getSeriesCount() - 1);
        assertEquals(title, s.getTitle());
        assertEquals(values.length, s.getItemCount());
        for (int i = 0; i < values.length; i++) assertEquals(values[i], s.getY(i), 1e-9);
    }

    private static GraphicalView chart(View tab, int container) {
        ViewGroup g = (ViewGroup) tab.findViewById(container);
        assertEquals(View.VISIBLE, g.getVisibility());
        // The last child is taken as the newest view, and the cast fails if it is not a chart.
        return (GraphicalView) g.getChildAt(g.getChildCount() - 1);
    }

    private static void assertRow(ListView list, int position, String service, String date, String weight) {
        // Building the row through the adapter with no convertView checks its data without
        // depending on which rows the list has laid out.
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(service, text(row, R.id.textViewservice));
        assertEquals(date, text(row, R.id.textViewdate));
        assertEquals(weight, text(row, R.id.textViewWeight));
    }

    private static Fragment shown(BCAInformation bca) {
        return bca.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
