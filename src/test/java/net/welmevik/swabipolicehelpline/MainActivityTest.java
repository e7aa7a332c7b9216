/*
 * Checks MainActivity's start-up and links it to its page. After setup, the WebView must have
 * loaded the bundled index.html and registered the three bridges under the script names that page
 * uses. The location permission must have been requested. The page itself must call the bridge
 * methods that BridgeTest exercises.
 */
package net.welmevik.swabipolicehelpline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Scanner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsHomePageWithBridgesAndAsksForLocation() throws Exception {
        // Runs the activity through create, start and resume, so onCreate has finished.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.webView));

        assertEquals("file:///android_asset/index.html", webView.getLastLoadedUrl());
        assertTrue(webView.getJavascriptInterface("Android") instanceof JavaScriptInterface);
        assertTrue(webView.getJavascriptInterface("Android1") instanceof JavaScriptInterface1);
        assertTrue(webView.getJavascriptInterface("Android2") instanceof JavaScriptInterface2);
        // Page script reaches only the annotated public methods of a bridge
        for (Class<?> bridge : new Class<?>[]{JavaScriptInterface.class, JavaScriptInterface1.class, JavaScriptInterface2.class}) {
            // Only methods each bridge class declares are checked, so methods inherited from
            // Object are not tested.
            for (Method method : bridge.getDeclaredMethods()) {
                if (Modifier.isPublic(method.getModifiers())) {
                    assertTrue(method.getName(), method.isAnnotationPresent(JavascriptInterface.class));
                }
            }
        }
        // The request must ask for exactly one permission, fine location.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        try (InputStream page = activity.getAssets().open("index.html")) {
            // The "\A" delimiter makes the whole stream a single token, so next() returns the full
            // page.
            String html = new Scanner(page, "UTF-8").useDelimiter("\\A").next();
            // These two calls tie the page's script to the nearest-station and open-station paths.
            assertTrue(html.contains("Android2.showToast2('')"));
            assertTrue(html.contains("Android.showToast('34.068591,72.631596,Topi,15')"));
        }
    }
}
