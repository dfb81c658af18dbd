/*
 * Request body carrying the list of news ids to report.
 */
package com.ixletia.eslite.model;

import java.util.ArrayList;

public class NewsReportBody {

    private ArrayList<Integer> id;

    public NewsReportBody(ArrayList<Integer> id) {
        this.id = id;
    }
}
