// Stand-in for ksoap2's org.ksoap2.serialization.SoapObject (not served by any registry): a named
// element with ordered properties. A request's properties become child elements in order; a
// response element's children become properties: text as String, nested elements as SoapObject.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    final String namespace;
    final String name;
    final List<String> names = new ArrayList<>();
    final List<Object> values = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    /** The text of the named property; "" when it is nil or holds elements. */
    public String getPrimitivePropertyAsString(String name) {
        int index = names.indexOf(name);
        if (index < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        Object value = values.get(index);
        return value instanceof String ? (String) value : "";
    }
}
