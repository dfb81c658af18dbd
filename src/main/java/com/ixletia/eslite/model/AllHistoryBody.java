/*
 * Request body naming a user and the offset at which a history page starts.
 */
package com.ixletia.eslite.model;

public class AllHistoryBody {
    private String user_id;
    private int offset;

    public AllHistoryBody(String user_id, int offset) {
        this.user_id = user_id;
        this.offset = offset;
    }
}
