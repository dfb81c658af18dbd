package com.ixletia.eslite.model;

public class PushHistoryInfo {
    private int id;

    private String alert;

    private String uri;

    private String push_datetime;

    /**
     * Writes its result back into the field, keeping the first 10 characters and turning "/" into
     * "-", so yyyy/MM/dd hh:mm becomes yyyy-MM-dd. The stored value needs at least 10 characters,
     * and a null becomes "".
     */
    public String getPush_datetime() {
        if (push_datetime != null) {
            push_datetime = push_datetime.substring(0, 10);
            push_datetime = push_datetime.replace("/", "-");
        } else {
            push_datetime = "";
        }
        return push_datetime;
    }

    public int getId() {
        return id;
    }

    public String getAlert() {
        return alert == null ? "" : alert;
    }

    public String getUri() {
        return uri == null ? "" : uri;
    }
}
