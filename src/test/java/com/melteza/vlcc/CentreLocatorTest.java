/*
 * Checks the centre locator against a seeded backend: tapping the city field loads the cities,
 * picking one lists its centres, and a centre click opens a map with one marker and its info
 * window. A second path starts the screen with a last known location whose locality comes from the
 * CityGeocoder shadow. That locality either fills in the city and its centres or leads to a toast
 * asking for a manual pick. openCentreLocator returns an unstarted controller, so the permissions
 * and location are in place before setup() creates the screen. Loads finish asynchronously, so
 * results are polled with Backend.await.
 */
package com.melteza.vlcc;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.melteza.vlcc.lib.ArcMenu1;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Config line installs the geocoder shadow for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CentreLocatorTest.CityGeocoder.class)
public class CentreLocatorTest {
    /**
     * Seeds two cities and three centres: one under city 1 and two under city 2. Each centre row
     * ends with latitude and longitude, and an empty string marks an absent address line.
     */
    static final String[] CENTRES = {
            "INSERT INTO vlcc_city VALUES (1, 'DELHI', 1, 1), (2, 'MUMBAI', 2, 1)",
            "INSERT INTO vlcc_center VALUES"
                    + " (1, 'Saket', 1, '5 Press Enclave Marg', 'Saket', '', '110017', '011410', '011411', 'saket@clinic.example', '28.5245', '77.2066'),"
                    + " (3, 'Bandra', 2, '22 Hill Road', 'Bandra West', 'Near Station', '400050', '022410', '022411', 'bandra@clinic.example', '19.0544', '72.8406'),"
                    + " (4, 'Andheri', 2, '8 Link Road', '', '', '400053', '022420', '022421', 'andheri@clinic.example', '19.1364', '72.8296')"};

    @Test
    public void pickCityThenCentreShowsItOnTheMap() throws Exception {
        Backend.reset(CENTRES);
        CenterList list = openCentreLocator(null).setup().get();
        assertEquals("Centre Locator", list.getActionBar().getTitle());

        list.city.performClick();
        // The adapter holds three items for two seeded cities, and MUMBAI sits at index 2 with
        // three leading spaces.
        Backend.await(() -> list.city.getAdapter().getCount() == 3);
        assertTrue(list.city.isPopupShowing());
        assertEquals("   MUMBAI", list.city.getAdapter().getItem(2));
        list.city.setListSelection(2);
        // performCompletion commits the highlighted row as a tap would, which starts the centre
        // load awaited below.
        list.city.performCompletion();

        ListView centres = list.centlist;
        // Only city 2's two centres appear; the city 1 centre is left out.
        Backend.await(() -> centres.getAdapter().getCount() == 2);
        View row = centres.getAdapter().getView(0, null, centres);
        // Andheri comes first although its id (4) is higher than Bandra's (3).
        assertEquals("Andheri", text(row, R.id.textViewCenter));
        // Andheri's two empty lines are dropped, leaving the first line alone; Bandra's three
        // lines are joined with commas and no spaces.
        assertEquals("8 Link Road", text(row, R.id.textViewAdr));
        row = centres.getAdapter().getView(1, null, centres);
        assertEquals("Bandra", text(row, R.id.textViewCenter));
        assertEquals("22 Hill Road,Bandra West,Near Station", text(row, R.id.textViewAdr));
        assertEquals("022410", text(row, R.id.textViewPhone));
        assertEquals("022411", text(row, R.id.textViewPhone2));
        assertEquals("bandra@clinic.example", text(row, R.id.textViewEmail));

        // Position 1 is Bandra, whose stored coordinates the map must use.
        centres.performItemClick(row, 1, 1);
        Intent map = shadowOf(list).getNextStartedActivity();
        CentreGoogleMap screen = Robolectric.buildActivity(CentreGoogleMap.class, map).setup().get();
        GoogleMap googleMap = screen.googleMap;
        assertEquals(1, googleMap.getMarkers().size());
        assertAt(googleMap.getMarkers().get(0).getPosition(), 19.0544, 72.8406);
        // The marker and the camera both sit on the stored coordinates, within the 1e-9 tolerance
        // of assertAt.
        assertAt(googleMap.getCameraTarget(), 19.0544, 72.8406);
        View info = googleMap.getInfoWindowView();
        // The info window is showing without a tap on the marker, and it puts each address line in
        // its own field rather than joining them as the list does.
        assertTrue(info.isShown());
        assertEquals("Bandra", text(info, R.id.centername));
        assertEquals("22 Hill Road", text(info, R.id.address1));
        assertEquals("Bandra West", text(info, R.id.address2));
        assertEquals("Near Station", text(info, R.id.address3));
    }

    @Test
    public void lastLocationPicksTheCityOrAsksToPick() throws Exception {
        Backend.reset(CENTRES);
        // The mixed-case locality still matches the seeded uppercase city name.
        CityGeocoder.locality = "Mumbai";
        CenterList list = openCentreLocator(location()).setup().get();
        // Polled because the shadow requires the geocoder lookup to run off the main thread.
        Backend.await(() -> list.city.getText().toString().equals("MUMBAI"));
        Backend.await(() -> list.centlist.getAdapter().getCount() == 2);
        assertEquals("Andheri", list.centlist.getAdapter().getItem(0));
        assertEquals("Bandra", list.centlist.getAdapter().getItem(1));

        // A null locality leaves nothing to match against the seeded cities.
        CityGeocoder.locality = null;
        CenterList unknown = openCentreLocator(location()).setup().get();
        // Once the toast is seen, the city field stays empty and no centre list is loaded.
        Backend.await(() -> "Unable to access city please select manually".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", unknown.city.getText().toString());
        assertEquals(0, unknown.centlist.getAdapter().getCount());
    }

    /** Home -> centre locator item; the controller of the screen it starts, with the given last known location. */
    private ActivityController<CenterList> openCentreLocator(Location last) throws Exception {
        Intent in = new Intent().putExtra("email", "asha@mail.example").putExtra("name", "Asha Rao").putExtra("id", "1");
        VLCCArcMenuActivity home = Robolectric.buildActivity(VLCCArcMenuActivity.class, in).setup().get();
        ((ArcMenu1) home.findViewById(R.id.arc_menu)).getChildAt(2).performClick();
        ActivityController<CenterList> c = Robolectric.buildActivity(CenterList.class, shadowOf(home).getNextStartedActivity());
        // Both fine and coarse location permissions are granted on the application's shadow before
        // the screen is created.
        shadowOf(c.get().getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (last != null) {
            // Only the network provider gets a last location; a null argument leaves none at all.
            shadowOf((LocationManager) c.get().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, last);
        }
        return c;
    }

    private static Location location() {
        // These coordinates are passed through but ignored, because the shadow answers with its
        // static locality whatever it is given.
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(19.07);
        l.setLongitude(72.87);
        return l;
    }

    private static void assertAt(LatLng p, double lat, double lon) {
        assertEquals(lat, p.latitude, 1e-9);
        assertEquals(lon, p.longitude, 1e-9);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Geocoder whose one address has the locality the test sets; it looks up the network, so not on the main thread. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * This field is static, so it is shared across tests in the JVM; each test that relies on
         * it sets it before opening the screen.
         */
        static String locality;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Fails the test if the screen calls the geocoder on the main thread.
            assertNotSame(Looper.getMainLooper(), Looper.myLooper());
            Address a = new Address(Locale.getDefault());
            a.setLocality(locality);
            // Exactly one address is returned, whatever the coordinates or maxResults.
            return Collections.singletonList(a);
        }
    }
}
