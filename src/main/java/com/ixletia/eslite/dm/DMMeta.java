/*
 * One DM entry in the online list, with status constants for its download state and runtime fields
 * kept out of JSON.
 */
package com.ixletia.eslite.dm;

public class DMMeta {
    public static final transient int STATUS_NOT_DOWNLOAD = 0;
    public static final transient int STATUS_DOWNLOADING = 1;
    public static final transient int STATUS_FINISHED = 2;

    /**
     * ID
     */
    public String Dm_ID;
    /**
     * @example
     * <pre>
     *     13/1
     * </pre>
     */
    public String APP_Main_Name;
    /**
     * Store name
     *
     * @var  String
     */
    public String APP_Store;
    /**
     * @serial en: mm/dd
     */
    public String APP_Month_Start;
    /**
     * @serial en: mm/dd
     */
    public String APP_Month_End;
    /**
     * DM cover image
     */
    public String Image_Url;

    /**
     * Gson skips transient fields, so dm and pb_progress are not serialized, while request and
     * status are.
     */
    public transient DM dm;
    public transient int pb_progress;
    public MyBinaryRequest request;
    public int status;

    public DMMeta() {
        this.dm = null;
        this.pb_progress = 0;
        this.status = STATUS_NOT_DOWNLOAD;
    }
}
