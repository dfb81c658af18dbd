// Stand-in for Google Play services' com.google.android.gms.location.LocationRequest (not served
// by any registry): how precise and how often location updates are wanted.
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    int priority;
    long interval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /** The platform provider sends no more often than the interval, so this changes nothing. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }
}
