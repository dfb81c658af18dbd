/*
 * Request body holding the id of the news item to fetch.
 */
package com.ixletia.eslite.model;

public class NewsDetailBody {

    private int id;

    public NewsDetailBody(int id) {
        this.id = id;
    }
}
