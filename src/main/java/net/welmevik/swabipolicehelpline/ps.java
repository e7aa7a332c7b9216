package net.welmevik.swabipolicehelpline;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows one station. The "latlong" extra is "lat,long,name,zoom": the name becomes the title and
 * the WebView loads the map of lat,long at that zoom.
 */
public class ps extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        String[] separated = getIntent().getStringExtra("latlong").split(",");
        setTitle(separated[2]);

        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Keeps the map inside the app instead of handing it to a browser
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://maps.google.com/maps?q=" + separated[0] + "," + separated[1] + "&z=" + separated[3]);
    }
}
