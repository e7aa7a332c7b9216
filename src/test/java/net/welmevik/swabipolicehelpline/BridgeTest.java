/*
 * Drives each bridge object that MainActivity registers on its WebView and checks which screen it
 * opens and with what "latlong" entry. setUp builds MainActivity and empties its queue of started
 * activities, so each test sees only the intents its own bridge calls start. The helpers read that
 * queue, build the started screen from the intent, and feed simulated GPS fixes. Location tests
 * grant the permission first, because without it the bridges start nothing.
 */
package net.welmevik.swabipolicehelpline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The jobs that the bridges start, called through the bridges as MainActivity registers them. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * An entry in the "lat,long,name,zoom" form that ps splits on commas: four fields, so indexes
     * 0 to 3 exist.
     */
    private static final String TOPI = "34.068591,72.631596,Topi,15";

    private MainActivity main;
    private ShadowActivity shadowMain;

    @Before
    public void setUp() {
        main = Robolectric.setupActivity(MainActivity.class);
        shadowMain = shadowOf(main);
        // Drops the location permission request that MainActivity starts
        shadowMain.clearNextStartedActivities();
    }

    /**
     * Returns the object registered under that script name, as page script would reach it.
     */
    private Object bridge(String name) {
        return shadowOf((WebView) main.findViewById(R.id.webView)).getJavascriptInterface(name);
    }

    /**
     * Takes the next intent from the queue and fails unless it targets the given class and carries
     * the given entry.
     */
    private Intent started(Class<? extends Activity> activity, String entry) {
        Intent intent = shadowMain.getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        assertEquals(entry, intent.getStringExtra("latlong"));
        return intent;
    }

    /**
     * Builds the screen from the real intent, so it reads the extra as it would on a device. For
     * TOPI, the split gives "Topi" at index 2 as the title, and the URL joins indexes 0 and 1 with
     * zoom 15.
     */
    private void assertShowsTopi(Class<? extends ps> screen, Intent intent) {
        ps station = Robolectric.buildActivity(screen, intent).setup().get();
        assertEquals("Topi", station.getTitle().toString());
        assertEquals("https://maps.google.com/maps?q=34.068591,72.631596&z=15",
                shadowOf((WebView) station.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /**
     * Grants the permission before the fix, since a bridge called without it opens nothing.
     */
    private void fixAt(double latitude, double longitude) {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Runs the tasks posted to the main looper, so location callbacks finish before the test
        // calls a bridge.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openStationShowsItsNameAndMap() {
        JavaScriptInterface android = (JavaScriptInterface) bridge("Android");
        android.showToast(TOPI);
        assertShowsTopi(ps.class, started(ps.class, TOPI));
        android.showToast3(TOPI);
        started(ps.class, TOPI);
    }

    @Test
    public void secondScreenShowsTheEntryAsPsDoes() {
        ((JavaScriptInterface) bridge("Android")).showToast4(TOPI);
        assertShowsTopi(Main2Activity.class, started(Main2Activity.class, TOPI));
    }

    @Test
    public void nearestStationFromGpsFix() {
        // A fix near the Topi coordinates is expected to give the unchanged TOPI entry.
        fixAt(34.07, 72.62);
        ((JavaScriptInterface2) bridge("Android2")).showToast2("");
        started(ps.class, TOPI);

        // A second, distant fix through the other bridge method is expected to give a different
        // station at zoom 15.
        fixAt(34.26, 72.35);
        ((JavaScriptInterface) bridge("Android")).showToast5("");
        started(ps.class, "34.262934,72.357098,Parmoli,15");

        // The next fix reaches both listeners, and each then stops its GPS updates
        fixAt(34.26, 72.35);
        assertTrue(shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE))
                .getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void noFixGivesToastAndFallbackEntry() {
        // The permission is granted but no fix is simulated, so the bridge has no location to use.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ((JavaScriptInterface2) bridge("Android2")).showToast2("");
        assertEquals("GPS Not Found.", ShadowToast.getTextOfLatestToast());
        // With no fix, the expected entry is a fixed fallback named "ps" at zoom 10.
        started(ps.class, "34.125246,72.474977,ps,10");
    }

    @Test
    public void noPermissionOpensNothing() {
        ((JavaScriptInterface2) bridge("Android2")).showToast2("");
        ((JavaScriptInterface) bridge("Android")).showToast5("");
        // setUp emptied the queue, so null means neither call started anything.
        assertNull(shadowMain.getNextStartedActivity());
    }

    @Test
    public void showToast1OpensMainActivityWithTheText() {
        ((JavaScriptInterface1) bridge("Android1")).showToast1("back");
        // The text passed to showToast1 arrives as the "latlong" extra, and the new MainActivity
        // loads the home page again.
        MainActivity next = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class, "back")).setup().get();
        assertEquals("file:///android_asset/index.html",
                shadowOf((WebView) next.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
