// Stand-in for Google Play services' com.google.android.gms.location.LocationServices (not served
// by any registry): the location API of a GoogleApiClient, answered by the platform
// LocationManager.
package com.google.android.gms.location;

public class LocationServices {

    public static final Object API = new Object();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
