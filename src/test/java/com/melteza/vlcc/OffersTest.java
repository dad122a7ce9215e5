package com.melteza.vlcc;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melteza.vlcc.lib.ArcMenu1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OffersTest {
    static final String CUSTOMER = "INSERT INTO vlcc_customer_profile (vlcc_customer_profile_id, vlcc_customer_profile_name,"
            + " vlcc_customer_profile_email, vlcc_customer_profile_mobile) VALUES (7, 'Asha Rao', 'asha@mail.example', '9800000001')";

    @Test
    public void listsOffersWithPointsSharesAndBooks() throws Exception {
        Backend.reset(CUSTOMER,
                "INSERT INTO vlcc_refcode VALUES (7, 'ASHA77')",
                "INSERT INTO vlcc_customer_ewallet (vlcc_customer_profile_id, vlcc_customer_ewallet_epoint, vlcc_customer_ewallet_uflag)"
                        + " VALUES (7, 50, 0), (7, 30, 0), (7, 100, 1), (8, 40, 0)",
                "INSERT INTO vlcc_offer (offer_name, offer_description, offer_valid_till) VALUES"
                        + " ('Monsoon glow', 'Facial at half price', DATEADD(DAY, 4, CURRENT_DATE)),"
                        + " ('Old deal', 'Gone', DATEADD(DAY, -1, CURRENT_DATE))");
        Offers offers = openOffers();
        TextView points = (TextView) offers.findViewById(R.id.poi);
        Backend.await(() -> points.getText().toString().equals("80"));

        ListView list = (ListView) offers.findViewById(R.id.listViewoff);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Monsoon glow", text(row, R.id.offername));
        assertEquals("Facial at half price", text(row, R.id.textoffer));
        assertEquals("5", text(row, R.id.noofdays));

        offers.findViewById(R.id.share).performClick();
        Backend.await(() -> shadowOf(offers).peekNextStartedActivity() != null);
        assertEquals("https://play.google.com/store/apps/details?id=com.melteza.vlcc RefCode-ASHA77", sharedText(offers));

        row.findViewById(R.id.imgshare).performClick();
        assertEquals("Offer from VLCC\nMonsoon glow\nFacial at half price", sharedText(offers));

        row.findViewById(R.id.booknow).performClick();
        Intent book = shadowOf(offers).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("asha@mail.example", book.getStringExtra("email"));
        assertEquals("Asha Rao", book.getStringExtra("name"));
        assertEquals("7", book.getStringExtra("userid"));
        assertEquals("1", book.getStringExtra("id"));
        assertEquals("app", book.getStringExtra("frm"));
        assertTrue(offers.isFinishing());
    }

    @Test
    public void saysWhenThereAreNoOffers() throws Exception {
        Backend.reset(CUSTOMER);
        Offers offers = openOffers();
        TextView msg = (TextView) offers.findViewById(R.id.msg);
        Backend.await(() -> msg.getVisibility() == View.VISIBLE);
        assertEquals("No Offers available", msg.getText().toString());
    }

    private Offers openOffers() throws Exception {
        Intent in = new Intent().putExtra("email", "asha@mail.example").putExtra("name", "Asha Rao").putExtra("id", "1");
        VLCCArcMenuActivity home = Robolectric.buildActivity(VLCCArcMenuActivity.class, in).setup().get();
        Backend.await(() -> home.userid.equals("7"));
        ((ArcMenu1) home.findViewById(R.id.arc_menu)).getChildAt(5).performClick();
        return Robolectric.buildActivity(Offers.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String sharedText(Offers offers) {
        Intent chooser = shadowOf(offers).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }
}
