/*
 * Holds one DM's detail: its ID, name, dates and image list, plus extend_ fields filled in from
 * its list entry.
 */
package com.ixletia.eslite.dm;

import java.util.ArrayList;

public class DM {
    public String Dm_ID;
    String Main_Name;
    String Dm_Start_Date;
    String Dm_End_Date;
    ArrayList<ImgUrl>DMImageList;
    String extend_cover_img_url;
    String extend_Main_Name;
    String extend_APP_Month_Start;
    String extend_APP_Month_End;
    String extend_store;
}
