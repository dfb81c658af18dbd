// Stand-in for ksoap2's org.ksoap2.HeaderProperty (not served by any registry): one HTTP header
// of a response; the status line has a null key.
package org.ksoap2;

public class HeaderProperty {

    private final String key;
    private final String value;

    public HeaderProperty(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
