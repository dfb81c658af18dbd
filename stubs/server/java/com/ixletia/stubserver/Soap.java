// Stand-in for the SOAP 1.1 member service (GlobalConstant.ESLITE_API_URL, the *Desc classes of
// api/SOAPTask): reads the method element of the request body (namespace http://tempuri.org/) and
// its child parameters, checks the AuthHeader, and answers <MethodResponse><MethodResult> holding
// the JSON string the method's parseItem reads. Methods live in one class per area (AppSoap,
// MemberSoap, JoinSoap, BookSoap, FavouriteSoap, EventSoap, DmSoap, StoreSoap, TicketSoap), each
// registering its methods here.
package com.ixletia.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

final class Soap {
    static final String NS = "http://tempuri.org/";
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** One SOAP method: its parameters (a nil one maps to null) to the JSON of its result. */
    interface Method {
        JsonObject call(StubServer s, Map<String, String> p);
    }

    static final Map<String, Method> METHODS = new HashMap<>();

    static {
        AppSoap.register(METHODS);
        MemberSoap.register(METHODS);
        TicketSoap.register(METHODS);
        JoinSoap.register(METHODS);
        BookSoap.register(METHODS);
        FavouriteSoap.register(METHODS);
        EventSoap.register(METHODS);
        DmSoap.register(METHODS);
        StoreSoap.register(METHODS);
    }

    static StubServer.Answer handle(StubServer s, HttpExchange ex, byte[] body) {
        Element method;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
            Element envelope = doc.getDocumentElement();
            if (!ENV.equals(envelope.getNamespaceURI()) || !"Envelope".equals(envelope.getLocalName())) {
                return fault("soap:Client", "not a SOAP 1.1 envelope");
            }
            if (!authorized(s, child(envelope, ENV, "Header"))) {
                return fault("soap:Client", "AuthHeader missing or wrong");
            }
            Element soapBody = child(envelope, ENV, "Body");
            method = soapBody == null ? null : firstElement(soapBody);
        } catch (Exception e) {
            return fault("soap:Client", "unreadable request: " + e.getMessage());
        }
        if (method == null || !NS.equals(method.getNamespaceURI()) || !METHODS.containsKey(method.getLocalName())) {
            return fault("soap:Client", "Unknown method "
                    + (method == null ? "" : "{" + method.getNamespaceURI() + "}" + method.getLocalName()));
        }
        String name = method.getLocalName();
        String action = ex.getRequestHeaders().getFirst("SOAPAction");
        // A request with no SOAPAction header passes this check, though SOAP 1.1 requires HTTP
        // clients to send one. When the header is present, its surrounding quotes are dropped and
        // it must equal the namespace followed by the method name.
        if (action != null && !action.replace("\"", "").equals(NS + name)) {
            return fault("soap:Client", "SOAPAction " + action + " does not name " + name);
        }
        Map<String, String> params = new HashMap<>();
        for (Element e = firstElement(method); e != null; e = nextElement(e)) {
            params.put(e.getLocalName(), "true".equals(e.getAttributeNS(XSI, "nil")) ? null : e.getTextContent());
        }
        JsonObject result = METHODS.get(name).call(s, params);
        return new StubServer.Answer(200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"" + ENV + "\" xmlns:xsi=\"" + XSI
                + "\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body><" + name + "Response xmlns=\"" + NS
                + "\"><" + name + "Result>" + escape(result.toString()) + "</" + name + "Result></" + name
                + "Response></soap:Body></soap:Envelope>");
    }

    /** The app signs each call: AuthHeader/UserToken is Base64 of "random GUID,key,time". */
    private static boolean authorized(StubServer s, Element header) {
        Element auth = header == null ? null : child(header, NS, "AuthHeader");
        Element token = auth == null ? null : child(auth, NS, "UserToken");
        if (token == null || child(auth, NS, "UserAgent") == null) {
            return false;
        }
        try {
            String[] parts = new String(Base64.getMimeDecoder().decode(token.getTextContent().trim()),
                    StandardCharsets.UTF_8).split(",");
            return parts.length == 3 && !parts[0].isEmpty() && parts[1].equals(StubServer.str(s.data, "userTokenKey"))
                    && !parts[2].isEmpty();
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static StubServer.Answer fault(String code, String message) {
        return new StubServer.Answer(500, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body><soap:Fault><faultcode>" + code
                + "</faultcode><faultstring>" + escape(message) + "</faultstring><detail/></soap:Fault>"
                + "</soap:Body></soap:Envelope>");
    }

    private static Element child(Element parent, String ns, String name) {
        for (Element e = firstElement(parent); e != null; e = nextElement(e)) {
            if (ns.equals(e.getNamespaceURI()) && name.equals(e.getLocalName())) return e;
        }
        return null;
    }

    private static Element firstElement(Element parent) {
        Node n = parent.getFirstChild();
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) n = n.getNextSibling();
        return (Element) n;
    }

    private static Element nextElement(Element e) {
        Node n = e.getNextSibling();
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) n = n.getNextSibling();
        return (Element) n;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The usual reply: RC, RM and the given extra fields. */
    static JsonObject rc(int rc, String rm, Object... more) {
        JsonObject o = StubServer.json("RC", rc, "RM", rm);
        StubServer.json(more).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }
}
