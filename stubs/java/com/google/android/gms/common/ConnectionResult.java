// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (not served by
// any registry): why a GoogleApiClient could not connect. The stand-in client always connects.
package com.google.android.gms.common;

public class ConnectionResult {
}
