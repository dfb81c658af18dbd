/*
 * A page of game history entries plus the offset of the next page.
 */
package com.ixletia.eslite.model;

import java.util.ArrayList;

public class AllHistoryResponse extends BackendResponse<AllHistoryResponse.Results> {
    /**
     * Boxed so it can be null; getNext passes it through as is.
     */
    private Integer next;

    class Results {
        private ArrayList<GameHistoryInfo> game_history_info;
    }

    public Integer getNext() {
        return next;
    }

    @Override
    public ArrayList<GameHistoryInfo> getData() {
        // Null results give null. A missing list gives a new empty list, so an empty page is not
        // reported by isErrorResponse.
        return results == null
                ? null
                : results.game_history_info != null
                ? results.game_history_info
                : new ArrayList<>();
    }
}
