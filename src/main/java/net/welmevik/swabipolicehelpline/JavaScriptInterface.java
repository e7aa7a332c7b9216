/*
 * Lets JavaScript in a WebView open other activities, passing a "latlong" string extra. showToast,
 * showToast3 and showToast4 pass the caller's string through unchanged. showToast5 ignores its
 * argument and reads the cached GPS fix. It then has calc pick the nearest of ten fixed stations
 * and sends that station's entry, or a fixed fallback when no fix is cached. The station field
 * carries calc's result back to showToast5. A listener registered on each showToast5 call records
 * the first later fix into latitude and longitude, then unregisters.
 */
package net.welmevik.swabipolicehelpline;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class JavaScriptInterface  {
    Context mContext;
    private LocationManager locManager;
    private Location location;
    private Double latitude;
    private Double longitude;
    /**
     * Holds a "lat,lon,name,number" entry. showToast5 writes it, by calc or by the fallback, just
     * before reading it, so an older value never reaches an intent.
     */
    private String station;

    /**
     * Only the context is set here; the location fields stay null until showToast5 runs.
     */
    JavaScriptInterface(Context c) {
        mContext = c;
    }

    @JavascriptInterface
    public void showToast(String latlong) {
        // The JavaScript string goes out unchanged under the "latlong" key. showToast3 does the
        // same, and showToast4 differs only in starting Main2Activity.
        Intent intent = new Intent(mContext, ps.class);
        intent.putExtra("latlong", latlong);
        mContext.startActivity(intent);
    }
    @JavascriptInterface
    public void showToast3 (String latlong) {

        Intent intent = new Intent(mContext, ps.class);
        intent.putExtra("latlong", latlong) ;
        mContext.startActivity(intent);}
    @JavascriptInterface
    public void showToast4 (String latlong) {

        Intent intent = new Intent(mContext, Main2Activity.class);
        intent.putExtra("latlong", latlong) ;
        mContext.startActivity(intent);
    }
    @JavascriptInterface
    public void showToast5 (String latlong) {

        // The latlong argument is not read here; the extra sent below comes from the device
        // position instead.
        locManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

        // Nothing happens unless at least one location permission is granted
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Asks for GPS updates at most every 5000 ms and 10 m apart. They arrive later through
        // locationListener, so this call works only from the cached fix fetched next.
        locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, locationListener);
        // Yields null when the GPS provider has no cached fix, which sends control to the fallback
        // branch.
        location = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        if(location!=null){
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            calc(latitude,longitude);
        }else{

            // The fallback reuses the first station's coordinates with the name ps and a fourth
            // field of 10 instead of 15. The activity below still starts after the toast.
            station= "34.125246,72.474977,ps,10";
            Toast.makeText(mContext, "GPS Not Found.", Toast.LENGTH_LONG).show();
        }

        Intent intent = new Intent(mContext, ps.class);
        intent.putExtra("latlong", station) ;
        mContext.startActivity(intent);
    }

    /**
     * Stores the first fix in latitude and longitude, then stops the updates. A disabled provider
     * passes null, which leaves the last values in place.
     */
    private final LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            updateWithNewLocation(location);
            // The listener is only registered after showToast5 has assigned locManager, so this
            // field is set whenever the callback fires.
            locManager.removeUpdates(this);
        }

        @Override
        public void onProviderDisabled(String provider) {
            updateWithNewLocation(null);
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

    private void updateWithNewLocation(Location location){
        if(location!=null){
            latitude = location.getLatitude();
            longitude= location.getLongitude();
        }
    }

    // Picks the nearest station to the given position and stores its entry in station
    private void calc(Double Lat,Double Lon){
        String[] stationPositions={"34.125246,72.474977","34.068591,72.631596","34.079297,72.456744","34.106141,72.64924","34.261115,72.682281","34.050334,72.3584","34.17861,72.256365","34.00556,72.304314","34.214052,72.308556","34.262934,72.357098"};
        // Positions here, in stationPositions and in the index branches below must stay aligned
        // when a station is added.
        float[] results=new float[stationPositions.length];
        // distanceBetween writes the distance in metres into element 0 of this one-slot array,
        // which is reused for every station.
        float[] results1=new float[1];
        String[] separated=new String[2];
        Double des_lan;
        Double des_lon;

        for(int i=0; i<stationPositions.length; i++)
        {
            separated = stationPositions[i].split(",");
            des_lan = Double.parseDouble(separated[0]);
            des_lon = Double.parseDouble(separated[1]);
            Location.distanceBetween(des_lan, des_lon, Lat, Lon, results1);
            // Dividing by 1000 stores kilometres, e.g. 2500 m becomes 2.5.
            results[i]= results1[0]/1000;
        }

        // Scans for the smallest distance, starting from station 0.
        float answer=results[0];
        int index = 0;
        for(int i=1; i<results.length; i++)
        {
            // Strict < keeps the earlier index on a tie. Example: a position exactly at
            // 34.068591,72.631596 gives results[1] of 0, so index becomes 1 and station gets the
            // Topi entry.
            if(results[i]<answer){
                answer = results[i];
                index = i;
            }
        }

        // index is always between 0 and 9, so exactly one branch sets station.
        if(index==0){
            station= "34.125246,72.474977,swabi,15";
        }
        if(index==1){
            station= "34.068591,72.631596,Topi,15";
        }
        if(index==2){
            station= "34.079297,72.456744,Zaida,15";
        }
        if(index==3){
            station= "34.106141,72.64924,IDS,15";
        }
        if(index==4) {
            station= "34.261115,72.682281,Utla,15";
        }
        if(index==5){
            station= "34.050334,72.3584,Lahor,15";
        }
        if(index==6) {
            station= "34.17861,72.256365,yh,15";
        }
        if(index==7){
            station= "34.00556,72.304314,Tordher,15";
        }
        if(index==8){
            station= "34.214052,72.308556,kkhan,15";
        }
        if(index==9){
            station= "34.262934,72.357098,Parmoli,15";
        }

    }

}
