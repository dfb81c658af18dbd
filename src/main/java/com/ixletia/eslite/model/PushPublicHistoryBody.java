/*
 * Request body giving the paging offset for public push history.
 */
package com.ixletia.eslite.model;

public class PushPublicHistoryBody {

    private int offset;

    public PushPublicHistoryBody(int offset) {
        this.offset = offset;
    }
}
