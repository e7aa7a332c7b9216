package net.welmevik.swabipolicehelpline;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.webkit.WebView;

/**
 * The home page: a WebView over assets/index.html, whose script calls the three bridges.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JavaScriptInterface(this), "Android");
        webView.addJavascriptInterface(new JavaScriptInterface1(this), "Android1");
        webView.addJavascriptInterface(new JavaScriptInterface2(this), "Android2");
        webView.loadUrl("file:///android_asset/index.html");

        // The nearest-station bridges do nothing until a location permission is granted
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }
}
