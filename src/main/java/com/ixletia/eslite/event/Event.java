/*
 * Serializable event record; all fields default to empty strings except ShortDesc, which starts
 * null.
 */
package com.ixletia.eslite.event;

import java.io.Serializable;

public class Event implements Serializable {
    public String Class = "";
    public String Action_ID = "";
    public String Main_Title = "";
    public String Image_Url = "";
    public String Start_Date = "";
    public String End_Date = "";
    public String Store = "";
    public String ShortDesc;
}
