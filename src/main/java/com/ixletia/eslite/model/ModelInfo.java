/*
 * Plain record of the shared fields of a published item.
 */
package com.ixletia.eslite.model;

public class ModelInfo {
    public int id;
    public String title;
    public String publish_status;
    public String online_datetime;
    public String offline_datetime;
    public int read_count;
    public String edit_datetime;
}
