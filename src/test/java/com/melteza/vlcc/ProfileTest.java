package com.melteza.vlcc;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RadioButton;

import com.melteza.vlcc.lib.ArcMenu1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    static final String[] PLACES = {
            "INSERT INTO vlcc_country VALUES (1, 'India'), (2, 'United Arab Emirates')",
            "INSERT INTO vlcc_state VALUES (1, 'Delhi', 1), (3, 'Dubai Emirate', 2)",
            "INSERT INTO vlcc_city VALUES (1, 'New Delhi', 1, 1), (3, 'Dubai', 3, 2)"};

    private ActivityController<VLCCArcMenuActivity> home;

    @Test
    public void editsTheCustomersProfile() throws Exception {
        Backend.reset(PLACES[0], PLACES[1], PLACES[2], customer("'FEMALE'"));
        ProfileEdit edit = openProfile("9800000001");
        assertEquals("Asha Rao", field(edit, R.id.name));
        assertEquals("14-05-1990", field(edit, R.id.doa));
        assertTrue(((RadioButton) edit.findViewById(R.id.female)).isChecked());
        assertEquals("12 Park Street", field(edit, R.id.address1));
        assertEquals("9800000001", field(edit, R.id.mob));
        assertEquals("asha@mail.example", field(edit, R.id.email));
        assertEquals("New Delhi", field(edit, R.id.city));
        assertEquals("Delhi", field(edit, R.id.state));
        assertEquals("India", field(edit, R.id.country));
        assertEquals("110001", field(edit, R.id.pin));

        ListAdapter cities = ((AutoCompleteTextView) edit.findViewById(R.id.city)).getAdapter();
        Backend.await(() -> cities.getCount() == 2);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cities.getCount(); i++) names.add(cities.getItem(i).toString());
        Collections.sort(names);
        assertEquals(Arrays.asList("Dubai", "New Delhi"), names);

        Backend.await(() -> edit.cityid == 1);
        ((EditText) edit.findViewById(R.id.city)).setText("Dubai");
        Backend.await(() -> field(edit, R.id.state).equals("Dubai Emirate") && field(edit, R.id.country).equals("United Arab Emirates"));

        ((EditText) edit.findViewById(R.id.mob)).setText("9811111111");
        ((EditText) edit.findViewById(R.id.address1)).setText("#12 & 14 Park Street");
        edit.findViewById(R.id.update).performClick();
        Backend.await(edit::isFinishing);
        assertEquals("Profile update successfully !!", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("9811111111 3 3 2 FEMALE 1990-05-14 #12 & 14 Park Street"), Backend.column("SELECT CONCAT_WS(' ', vlcc_customer_profile_mobile,"
                + " vlcc_city_id, vlcc_state_id, vlcc_country_id, vlcc_customer_profile_gender, vlcc_customer_profile_dob, vlcc_customer_profile_add1) FROM vlcc_customer_profile"));
        assertEquals("Dubai", field(openProfile("9811111111"), R.id.city));
    }

    @Test
    public void asksForTheGender() throws Exception {
        Backend.reset(PLACES[0], PLACES[1], PLACES[2], customer("NULL"));
        ProfileEdit edit = openProfile("9800000001");
        ((EditText) edit.findViewById(R.id.mob)).setText("9811111111");
        edit.findViewById(R.id.update).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Please select gender", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("9800000001"), Backend.column("SELECT vlcc_customer_profile_mobile FROM vlcc_customer_profile"));
    }

    private static String customer(String gender) {
        return "INSERT INTO vlcc_customer_profile (vlcc_customer_profile_id, vlcc_customer_profile_name, vlcc_customer_profile_email,"
                + " vlcc_customer_profile_mobile, vlcc_customer_profile_dob, vlcc_customer_profile_gender, vlcc_customer_profile_add1,"
                + " vlcc_customer_profile_pincode, vlcc_city_id, vlcc_state_id, vlcc_country_id) VALUES (7, 'Asha Rao', 'asha@mail.example',"
                + " '9800000001', '1990-05-14', " + gender + ", '12 Park Street', '110001', 1, 1, 1)";
    }

    /** Home (opened, or back from the form) with the customer's current row -> Profile item -> the form. */
    private ProfileEdit openProfile(String mobile) throws Exception {
        if (home == null) {
            Intent in = new Intent().putExtra("email", "asha@mail.example").putExtra("name", "Asha Rao").putExtra("id", "1");
            home = Robolectric.buildActivity(VLCCArcMenuActivity.class, in).setup();
        } else {
            home.pause().stop().restart().start().resume();
        }
        Backend.await(() -> home.get().mobile.equals(mobile));
        ((ArcMenu1) home.get().findViewById(R.id.arc_menu)).getChildAt(7).performClick();
        return Robolectric.buildActivity(ProfileEdit.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
    }

    private static String field(ProfileEdit edit, int id) {
        return ((EditText) edit.findViewById(id)).getText().toString();
    }
}
