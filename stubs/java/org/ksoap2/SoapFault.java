// Stand-in for ksoap2's org.ksoap2.SoapFault (not served by any registry): the soap:Fault of a
// response, thrown by HttpTransportSE.call. An IOException, as the app's catch order expects.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

    public SoapFault(String faultcode, String faultstring) {
        super(faultcode + ": " + faultstring);
    }
}
