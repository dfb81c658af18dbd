/*
 * Title and latest item creation time, each returned as an empty string when missing.
 */
package com.ixletia.eslite.model;

public class FunctionInfo {
    private String title;
    private String latest_item_create_datetime;

    public String getTitle() {
        return title != null ? title : "";
    }

    public String getLatestItemCreateDatetime() {
        return latest_item_create_datetime != null ? latest_item_create_datetime : "";
    }
}
