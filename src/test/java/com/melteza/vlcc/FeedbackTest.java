/*
 * Walks the feedback form, opened from the home arc menu, against a backend seeded with one
 * customer profile. A submit with the staff kindness group unanswered must toast, store nothing
 * and leave the form open. A complete submit must store one row and finish the form.
 */
package com.melteza.vlcc;

import android.content.Intent;

import com.melteza.vlcc.lib.ArcMenu1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Test
    public void asksForEveryGroupThenStoresTheAnswers() throws Exception {
        Backend.reset("INSERT INTO vlcc_customer_profile (vlcc_customer_profile_id, vlcc_customer_profile_name,"
                + " vlcc_customer_profile_email) VALUES (7, 'Asha Rao', 'asha@mail.example')");
        Intent in = new Intent().putExtra("email", "asha@mail.example").putExtra("name", "Asha Rao").putExtra("id", "1");
        VLCCArcMenuActivity home = Robolectric.buildActivity(VLCCArcMenuActivity.class, in).setup().get();
        // Home's userid becomes the profile id 7 found by email, not the intent's "1"; waiting
        // here opens the form only after that lookup.
        Backend.await(() -> home.userid.equals("7"));
        ((ArcMenu1) home.findViewById(R.id.arc_menu)).getChildAt(6).performClick();
        FeedBackForm form = Robolectric.buildActivity(FeedBackForm.class, shadowOf(home).getNextStartedActivity()).setup().get();

        // One choice each goes to location, facility and recommendation, leaving staff kindness
        // unanswered.
        form.findViewById(R.id.good).performClick();
        form.findViewById(R.id.excellent1).performClick();
        form.findViewById(R.id.maybenot).performClick();
        form.findViewById(R.id.formsubmit).performClick();
        // Idling shows the toast posted by the rejected submit.
        ShadowLooper.idleMainLooper();
        assertEquals("Please select staff kindness radio button", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), Backend.column("SELECT email FROM vlcc_feedback"));
        assertFalse(form.isFinishing());

        form.findViewById(R.id.fair2).performClick();
        form.findViewById(R.id.formsubmit).performClick();
        // Polled because storing and finishing complete after the click returns.
        Backend.await(form::isFinishing);
        assertEquals("Thanks For Your Valuable Feedback", ShadowToast.getTextOfLatestToast());
        // The column order maps good to location, excellent1 to facility, fair2 to staffkind and
        // maybenot to recommend.
        assertEquals(Arrays.asList("asha@mail.example Good Excellent Fair Maybe Not"),
                Backend.column("SELECT CONCAT_WS(' ', email, location, facility, staffkind, recommend) FROM vlcc_feedback"));
        assertTrue(form.isFinishing());
    }
}
