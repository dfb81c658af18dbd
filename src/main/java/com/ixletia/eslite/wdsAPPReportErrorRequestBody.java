/*
 * Holds one error report: the error time, API URL, posted and returned data, HTTP code, exception
 * message, carrier and network details, device IP and an id. Preferences stores these in its queue
 * as Gson JSON, and wdsAPPReportErrorTask uploads them one at a time. Each string getter returns
 * "" in place of null, so a report read back from JSON with absent fields still gives non-null
 * values. removeFromAppReportErrorList relies on this when it calls equals on the error time.
 */
package com.ixletia.eslite;

public class wdsAPPReportErrorRequestBody {
    /**
     * Not set by the constructor. Preferences.saveToAppReportErrorList assigns it as the queue
     * length plus one, and it is matched with strErrorTime to find a report for removal.
     */
    private int id;
    private String strErrorTime;
    private String strAPIURL;
    private String strPostData;
    private String strResponseData;
    private String strHttpCode;
    private String strSysExpMsg;
    private String strTelecom;
    private String strCellularType;
    private String strWIFIStatus;
    private String strCellularStatus;
    private String strDeviceIP;

    public wdsAPPReportErrorRequestBody(String strErrorTime, String strAPIURL, String strPostData, String strResponseData, String strHttpCode, String strSysExpMsg, String strTelecom, String strCellularType, String strWIFIStatus, String strCellularStatus, String strDeviceIP) {
        this.strErrorTime = strErrorTime;
        this.strAPIURL = strAPIURL;
        this.strPostData = strPostData;
        this.strResponseData = strResponseData;
        this.strHttpCode = strHttpCode;
        this.strSysExpMsg = strSysExpMsg;
        this.strTelecom = strTelecom;
        this.strCellularType = strCellularType;
        this.strWIFIStatus = strWIFIStatus;
        this.strCellularStatus = strCellularStatus;
        this.strDeviceIP = strDeviceIP;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getStrErrorTime() {
        return strErrorTime == null ? "" : strErrorTime;
    }

    public String getStrAPIURL() {
        return strAPIURL == null ? "" : strAPIURL;
    }

    public String getStrPostData() {
        return strPostData == null ? "" : strPostData;
    }

    public String getStrResponseData() {
        return strResponseData == null ? "" : strResponseData;
    }

    public String getStrHttpCode() {
        return strHttpCode == null ? "" : strHttpCode;
    }

    public String getStrSysExpMsg() {
        return strSysExpMsg == null ? "" : strSysExpMsg;
    }

    public String getStrTelecom() {
        return strTelecom == null ? "" : strTelecom;
    }

    public String getStrCellularType() {
        return strCellularType == null ? "" : strCellularType;
    }

    public String getStrWIFIStatus() {
        return strWIFIStatus == null ? "" : strWIFIStatus;
    }

    public String getStrCellularStatus() {
        return strCellularStatus == null ? "" : strCellularStatus;
    }

    public String getStrDeviceIP() {
        return strDeviceIP == null ? "" : strDeviceIP;
    }
}
