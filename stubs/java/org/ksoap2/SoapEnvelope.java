// Stand-in for ksoap2's org.ksoap2.SoapEnvelope (not served by any registry): the SOAP 1.1
// envelope. It writes soap:Envelope, soap:Header (headerOut) and soap:Body, and reads a response
// envelope: its body's first element becomes bodyIn, a soap:Fault is thrown as SoapFault.
package org.ksoap2;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public abstract class SoapEnvelope {

    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** The body's first element of the last response, or null when the body was empty. */
    public Object bodyIn;
    public Element[] headerOut;
    /** Document-style bodies carry no encodingStyle attribute; the value is kept as set. */
    public String encodingStyle;
    /** The character set of the request body. */
    public String enc = "UTF-8";

    /** version: VER11, the one SOAP version written and read. */
    public SoapEnvelope(int version) {
    }

    public void write(XmlSerializer writer) throws IOException {
        writer.setPrefix("soap", ENV);
        writer.setPrefix("xsi", XSI);
        writer.startTag(ENV, "Envelope");
        writer.startTag(ENV, "Header");
        if (headerOut != null) {
            for (Element header : headerOut) {
                header.write(writer);
            }
        }
        writer.endTag(ENV, "Header");
        writer.startTag(ENV, "Body");
        writeBody(writer);
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
    }

    /** Reads a response envelope; the parser must process namespaces. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        parser.nextTag();
        if (parser.getName().equals("Header")) {
            skip(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, ENV, "Body");
        if (parser.nextTag() == XmlPullParser.START_TAG) {
            if (ENV.equals(parser.getNamespace()) && parser.getName().equals("Fault")) {
                throw readFault(parser);
            }
            bodyIn = parseBody(parser);
        }
    }

    private static SoapFault readFault(XmlPullParser parser) throws IOException, XmlPullParserException {
        String code = null;
        String string = null;
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            if (name.equals("faultcode")) {
                code = parser.nextText();
            } else if (name.equals("faultstring")) {
                string = parser.nextText();
            } else {
                skip(parser);
            }
        }
        return new SoapFault(code, string);
    }

    protected static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            }
        }
    }

    protected abstract void writeBody(XmlSerializer writer) throws IOException;

    /** Reads the element the parser stands on, up to and including its end tag. */
    protected abstract Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException;
}
