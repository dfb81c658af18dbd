// Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE (not served by any registry): a SOAP
// 1.1 client. call() POSTs the envelope to the URL over HttpURLConnection (text/xml, SOAPAction
// header) and reads the response into the envelope; a fault is thrown as SoapFault, another HTTP
// error status as IOException. With debug set, the request and response texts are kept.
package org.ksoap2.transport;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {

    public boolean debug;
    public String requestDump;
    public String responseDump;

    private final String url;
    private final int timeout;
    private String xmlVersionTag = "";
    private ServiceConnection connection;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void setXmlVersionTag(String tag) {
        xmlVersionTag = tag;
    }

    public ServiceConnection getConnection() {
        return connection;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        StringWriter request = new StringWriter();
        request.write(xmlVersionTag);
        KXmlSerializer serializer = new KXmlSerializer();
        serializer.setOutput(request);
        envelope.write(serializer);
        serializer.flush();
        byte[] body = request.toString().getBytes(envelope.enc);
        if (debug) {
            requestDump = request.toString();
        }

        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        connection = new ServiceConnection(http);
        http.setConnectTimeout(timeout);
        http.setReadTimeout(timeout);
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        http.setRequestProperty("SOAPAction", soapAction);
        http.setFixedLengthStreamingMode(body.length);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body);
        }

        int status = http.getResponseCode();
        byte[] response;
        try (InputStream in = status >= 400 ? http.getErrorStream() : http.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            response = bytes.toByteArray();
        }
        if (debug) {
            responseDump = new String(response, "UTF-8");
        }

        XmlPullParser parser = new KXmlParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new ByteArrayInputStream(response), null);
        try {
            envelope.parse(parser);
        } catch (XmlPullParserException e) {
            if (status < 400) {
                throw e;
            }
        }
        // a fault has been thrown by parse; any other error status is a failed request
        if (status >= 400) {
            throw new IOException("HTTP request failed, HTTP status: " + status);
        }
    }
}
