/*
 * Lets JavaScript in a WebView open MainActivity: showToast1 passes the caller's string unchanged
 * as the "latlong" extra. The constructor sets only mContext, which builds and starts that intent.
 */
package net.welmevik.swabipolicehelpline;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.JavascriptInterface;

public class JavaScriptInterface1 {
    Context mContext;
    private LocationManager locManager;
    private Location location;
    private Double latitude;
    private Double longitude;
    private String station;
    private String msg;
    private String sender;

    JavaScriptInterface1(Context c) {
        mContext = c;
    }

    @JavascriptInterface
    public void showToast1(String latlong) {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("latlong", latlong) ;
        mContext.startActivity(intent);
    }

}
