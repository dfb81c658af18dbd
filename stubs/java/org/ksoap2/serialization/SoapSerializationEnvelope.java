// Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope (not served by any
// registry). It writes the form the app selects (dotNet, implicitTypes, no adornments): a
// document-style body, the method element in its namespace as the default namespace, one child
// element per property in order with the value's text, xsi:nil for a null value, no type or id
// attributes. It reads the response body's first element into a SoapObject.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public boolean dotNet;
    public boolean implicitTypes;
    private SoapObject bodyOut;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /** Bodies are written without id or root adornments, as the app asks. */
    public void setAddAdornments(boolean addAdornments) {
    }

    @Override
    protected void writeBody(XmlSerializer writer) throws IOException {
        writer.setPrefix("", bodyOut.namespace);
        writer.startTag(bodyOut.namespace, bodyOut.name);
        for (int i = 0; i < bodyOut.names.size(); i++) {
            Object value = bodyOut.values.get(i);
            writer.startTag(bodyOut.namespace, bodyOut.names.get(i));
            if (value == null) {
                writer.attribute(XSI, "nil", "true");
            } else {
                writer.text(String.valueOf(value));
            }
            writer.endTag(bodyOut.namespace, bodyOut.names.get(i));
        }
        writer.endTag(bodyOut.namespace, bodyOut.name);
    }

    @Override
    protected Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        return read(parser, new StringBuilder());
    }

    /** Reads an element into a SoapObject; its own text goes to text. */
    private static SoapObject read(XmlPullParser parser, StringBuilder text)
            throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil"));
                StringBuilder childText = new StringBuilder();
                SoapObject child = read(parser, childText);
                object.addProperty(child.name,
                        !child.names.isEmpty() ? child : nil ? null : childText.toString());
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        return object;
    }
}
