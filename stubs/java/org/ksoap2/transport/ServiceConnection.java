// Stand-in for ksoap2's org.ksoap2.transport.ServiceConnection (not served by any registry): the
// HTTP connection of the last call, giving its response headers.
package org.ksoap2.transport;

import org.ksoap2.HeaderProperty;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class ServiceConnection {

    private final HttpURLConnection connection;

    ServiceConnection(HttpURLConnection connection) {
        this.connection = connection;
    }

    /** The status line first (null key), then the headers in the order they came. */
    public List<HeaderProperty> getResponseProperties() throws IOException {
        connection.getResponseCode();
        List<HeaderProperty> properties = new ArrayList<>();
        properties.add(new HeaderProperty(null, connection.getHeaderField(0)));
        for (int i = 1; connection.getHeaderField(i) != null; i++) {
            properties.add(new HeaderProperty(connection.getHeaderFieldKey(i), connection.getHeaderField(i)));
        }
        return properties;
    }
}
