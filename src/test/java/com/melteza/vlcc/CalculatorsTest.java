/*
 * Drives each calculator screen end to end under Robolectric. open() starts the home arc menu with
 * login extras, clicks its fourth item to reach the calculator menu, then clicks the chosen item,
 * and builds each screen from the intent the previous screen started. Tests fill inputs through
 * type(), choose() and click(), then read a result TextView or the latest toast. choose() and
 * click() drain the main looper after acting, so spinner listeners, click handlers and toasts have
 * run before any assertion. type() does not drain the looper, because setting text posts no work.
 */
package com.melteza.vlcc;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: the health calculators, each opened from CalculatorActivity's arc menu. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    @Test
    public void idealWeight() throws Exception {
        Activity a = open(0);
        click(a, R.id.radiomale);
        type(a, R.id.age, "30");
        choose(a, R.id.spinnerfoot, "5");
        choose(a, R.id.spinnerinch, "10");
        choose(a, R.id.spinnerweightType, "Kilos");
        click(a, R.id.calcidealwt);
        // 5 ft 10 in is 10 inches past five feet, so 50 + 2.3 × 10 gives 73.0 kilos, the same
        // formula the whole-feet test spells out for 6 ft 0 in.
        assertEquals("Your Ideal weight should be 73.0", text(a, R.id.textViewresult));
        choose(a, R.id.spinnerweightType, "Pounds");
        click(a, R.id.calcidealwt);
        // With the unit switched to pounds, the kilo result is multiplied by 2.2. The expected
        // text is built from the same double product, so it equals Java's own string for that
        // value, trailing digits included.
        assertEquals("Your Ideal weight should be " + 73.0 * 2.2, text(a, R.id.textViewresult));
    }

    @Test
    public void bodyFat() throws Exception {
        Activity a = open(1);
        click(a, R.id.radiomale);
        type(a, R.id.etage, "30");
        type(a, R.id.weight, "70");
        choose(a, R.id.weightspinner, "Kilos");
        choose(a, R.id.feetspinner, "5");
        choose(a, R.id.inchspinner, "10");
        click(a, R.id.calcfat);
        assertEquals("Percentage Body Fat 17.2% indicates you have Ideal fat", text(a, R.id.fatpercent));
        // Only the gender changes here, and the same age, weight and height give a higher
        // percentage for the female radio.
        click(a, R.id.radiofemale);
        click(a, R.id.calcfat);
        assertEquals("Percentage Body Fat 28.0% indicates you have Ideal fat", text(a, R.id.fatpercent));
        // The radio stays on female; raising the weight to 80 moves the verdict from Ideal fat to
        // border line.
        type(a, R.id.weight, "80");
        click(a, R.id.calcfat);
        assertEquals("Percentage Body Fat 31.79% indicates you are on border line", text(a, R.id.fatpercent));
    }

    @Test
    public void heartRate() throws Exception {
        Activity a = open(2);
        click(a, R.id.radiomale);
        type(a, R.id.etage, "40");
        // The option text must equal the adapter item exactly, or choose() silently selects
        // nothing.
        choose(a, R.id.ratelevel, "60-70% of Maximum Heart Rate");
        click(a, R.id.calcheartrate);
        assertEquals("Target Heart Rate at this Level : 108.0", text(a, R.id.target));
    }

    @Test
    public void caloriesBurnt() throws Exception {
        Activity a = open(3);
        click(a, R.id.radiomale);
        type(a, R.id.age, "30");
        type(a, R.id.etweight, "70");
        choose(a, R.id.spinnerweightType, "Kilos");
        choose(a, R.id.spinnerfoot, "5");
        choose(a, R.id.spinnerinch, "10");
        choose(a, R.id.spinnerexerciseLevel, "Little or No exercise");
        click(a, R.id.calcalorie);
        assertEquals("Amount of Calories Burnt 2052.0", text(a, R.id.textViewfatloss));
    }

    @Test
    public void bmi() throws Exception {
        // BMI takes only weight and height, so no radio or age is set.
        Activity a = open(4);
        type(a, R.id.weight, "70");
        choose(a, R.id.weightspinner, "Kilos");
        choose(a, R.id.feetspinner, "5");
        choose(a, R.id.inchspinner, "10");
        click(a, R.id.calcbmi);
        assertEquals("Your BMI is 22.09 which is Normal", text(a, R.id.bmiresult));
    }

    @Test
    public void eachScreenChecksItsInputs() throws Exception {
        int[][] screens = { // item, age field, calculate button
                {0, R.id.age, R.id.calcidealwt}, {1, R.id.etage, R.id.calcfat},
                {2, R.id.etage, R.id.calcheartrate}, {3, R.id.age, R.id.calcalorie}};
        for (int[] s : screens) {
            Activity a = open(s[0]);
            // The first press has nothing filled, so the age check fires; the second has age only,
            // so the gender check fires. The checks therefore run in the order age, gender,
            // height.
            click(a, s[2]);
            assertEquals("Please enter your age!", ShadowToast.getTextOfLatestToast());
            type(a, s[1], "30");
            click(a, s[2]);
            assertEquals("Please select gender!", ShadowToast.getTextOfLatestToast());
            if (s[0] == 2) continue; // heart rate asks no height
            click(a, R.id.radiomale);
            // Body fat and calories also take a weight, so it is filled before the third press,
            // leaving the height as the only missing input.
            if (s[0] == 1) type(a, R.id.weight, "70");
            if (s[0] == 3) type(a, R.id.etweight, "70");
            click(a, s[2]);
            assertEquals("Please select valid height in feet !", ShadowToast.getTextOfLatestToast());
        }
        // BMI checks no age or gender, so a weight alone leads straight to the height toast.
        Activity bmi = open(4);
        type(bmi, R.id.weight, "70");
        click(bmi, R.id.calcbmi);
        assertEquals("Please select valid height in feet !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void heightOfWholeFeetOrElevenInches() throws Exception {
        Activity iw = open(0);
        click(iw, R.id.radiomale);
        type(iw, R.id.age, "30");
        // Zero inches, the lowest inch pick, still gives a result instead of the height toast; 6
        // ft 0 in counts as 12 inches past five feet.
        choose(iw, R.id.spinnerfoot, "6");
        choose(iw, R.id.spinnerinch, "0");
        click(iw, R.id.calcidealwt);
        assertEquals("Your Ideal weight should be " + (50 + 2.3 * 12), text(iw, R.id.textViewresult));
        Activity bmi = open(4);
        type(bmi, R.id.weight, "70");
        choose(bmi, R.id.feetspinner, "5");
        // Eleven inches, the highest inch pick, is also accepted.
        choose(bmi, R.id.inchspinner, "11");
        click(bmi, R.id.calcbmi);
        assertEquals("Your BMI is 21.47 which is Normal", text(bmi, R.id.bmiresult));
        Activity fat = open(1);
        click(fat, R.id.radiomale);
        type(fat, R.id.etage, "30");
        type(fat, R.id.weight, "70");
        choose(fat, R.id.feetspinner, "6");
        choose(fat, R.id.inchspinner, "0");
        click(fat, R.id.calcfat);
        assertEquals("Percentage Body Fat 15.75% indicates you have Ideal fat", text(fat, R.id.fatpercent));
        Activity cal = open(3);
        click(cal, R.id.radiomale);
        type(cal, R.id.age, "30");
        type(cal, R.id.etweight, "70");
        // The weight unit spinner is left at its initial selection on this screen.
        choose(cal, R.id.spinnerfoot, "5");
        choose(cal, R.id.spinnerinch, "11");
        choose(cal, R.id.spinnerexerciseLevel, "Little or No exercise");
        click(cal, R.id.calcalorie);
        assertEquals("Amount of Calories Burnt 2067.24", text(cal, R.id.textViewfatloss));
    }

    @Test
    public void weightUnitSwitchesBackAndForth() throws Exception {
        Activity fat = open(1);
        click(fat, R.id.radiomale);
        type(fat, R.id.etage, "30");
        type(fat, R.id.weight, "70");
        choose(fat, R.id.feetspinner, "5");
        choose(fat, R.id.inchspinner, "10");
        // The weight field is rewritten on each switch; after four switches it ends back on Kilos
        // at exactly 70.0, so no rounding drift builds up across conversions.
        for (String unit : new String[] {"Pounds", "Kilos", "Pounds", "Kilos"}) choose(fat, R.id.weightspinner, unit);
        assertEquals("70.0", text(fat, R.id.weight));
        click(fat, R.id.calcfat);
        assertEquals("Percentage Body Fat 17.2% indicates you have Ideal fat", text(fat, R.id.fatpercent));
        Activity cal = open(3);
        click(cal, R.id.radiofemale);
        type(cal, R.id.age, "30");
        type(cal, R.id.etweight, "70");
        choose(cal, R.id.spinnerfoot, "5");
        choose(cal, R.id.spinnerinch, "10");
        choose(cal, R.id.spinnerexerciseLevel, "Little or No exercise");
        // Three switches end on Pounds, where 70 kilos are shown as 154.0, that is 70 × 2.2.
        for (String unit : new String[] {"Pounds", "Kilos", "Pounds"}) choose(cal, R.id.spinnerweightType, unit);
        assertEquals("154.0", text(cal, R.id.etweight));
        click(cal, R.id.calcalorie); // 655 + 4.35 x 154 lb + 4.7 x 70 in - 4.7 x 30, times 1.2
        // 655 + 669.9 + 329 − 141 = 1512.9, and 1512.9 × 1.2 = 1815.48.
        assertEquals("Amount of Calories Burnt 1815.48", text(cal, R.id.textViewfatloss));
    }

    @Test
    public void lonePointIsNoWeight() throws Exception {
        Activity cal = open(3);
        click(cal, R.id.radiomale);
        type(cal, R.id.age, "30");
        choose(cal, R.id.spinnerfoot, "5");
        choose(cal, R.id.spinnerinch, "10");
        // A lone decimal point is text but not a number. The unit switch runs on it before the
        // press, and the press still reports a missing weight; the toast wording differs between
        // the calorie screen and the other two.
        type(cal, R.id.etweight, ".");
        choose(cal, R.id.spinnerweightType, "Pounds");
        click(cal, R.id.calcalorie);
        assertEquals("Please enter your weight !", ShadowToast.getTextOfLatestToast());
        Activity fat = open(1);
        click(fat, R.id.radiomale);
        type(fat, R.id.etage, "30");
        type(fat, R.id.weight, ".");
        choose(fat, R.id.weightspinner, "Pounds");
        click(fat, R.id.calcfat);
        assertEquals("Please enter weight !", ShadowToast.getTextOfLatestToast());
        Activity bmi = open(4);
        type(bmi, R.id.weight, ".");
        click(bmi, R.id.calcbmi);
        assertEquals("Please enter weight !", ShadowToast.getTextOfLatestToast());
    }

    /** Home -> calculators item -> CalculatorActivity -> its arc item, each screen built from the started intent. */
    private Activity open(int item) throws Exception {
        Backend.reset();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VLCCArcMenuActivity.class)
                .putExtra("email", "asha@mail.example").putExtra("name", "Asha").putExtra("id", "1");
        Activity home = Robolectric.buildActivity(VLCCArcMenuActivity.class, start).setup().get();
        // Child 3 of the home arc leads to the calculator menu. There, item indexes that menu's
        // own arc as the tests use it: 0 ideal weight, 1 body fat, 2 heart rate, 3 calories, 4
        // BMI.
        Activity menu = next(home, 3);
        return next(menu, item);
    }

    @SuppressWarnings("unchecked")
    private Activity next(Activity from, int item) throws Exception {
        ((ViewGroup) from.findViewById(R.id.arc_menu)).getChildAt(item).performClick();
        // The click only records a start request; getNextStartedActivity takes it, so the activity
        // is built with exactly that intent and its extras.
        Intent i = shadowOf(from).getNextStartedActivity();
        // The class is loaded by name from the intent's component, so whichever screen the click
        // chose is the one built.
        Class<Activity> c = (Class<Activity>) Class.forName(i.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(c, i).setup().get();
        // Idling lets work posted during setup finish before the test touches the new screen's
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private void choose(Activity a, int spinner, String value) {
        Spinner s = (Spinner) a.findViewById(spinner);
        Adapter ad = s.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            // Every item is compared. With no match the selection is unchanged and nothing signals
            // it, so a misspelt value lets the test carry on with the previous choice.
            if (ad.getItem(i).equals(value)) s.setSelection(i);
        }
        // Spinner selection callbacks are delivered through the main looper; idling makes unit
        // conversions and other listener work happen before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(Activity a, int field, String value) {
        ((EditText) a.findViewById(field)).setText(value);
    }

    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs the click's posted work, so any toast or result text is in place for the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
