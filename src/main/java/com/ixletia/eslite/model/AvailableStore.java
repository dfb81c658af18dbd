/*
 * Store with a numeric id, a code and a title. The string getters return an empty string in place
 * of null.
 */
package com.ixletia.eslite.model;

public class AvailableStore {
    private int id;
    private String code;
    private String title;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code != null ? code : "";
    }

    public String getTitle() {
        return title != null ? title : "";
    }
}
