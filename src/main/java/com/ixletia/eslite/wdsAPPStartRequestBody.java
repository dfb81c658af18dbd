/*
 * Holds a GUID for a start request; the getter returns "" instead of null.
 */
package com.ixletia.eslite;

public class wdsAPPStartRequestBody {
    private String strGUID;

    public wdsAPPStartRequestBody(String strGUID) {
        this.strGUID = strGUID;
    }

    public String getStrGUID() {
        return strGUID != null ? strGUID : "";
    }
}
