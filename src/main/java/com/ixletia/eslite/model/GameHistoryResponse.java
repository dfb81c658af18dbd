/*
 * A page of game history entries plus the offset of the next page.
 */
package com.ixletia.eslite.model;

import java.util.ArrayList;
import java.util.List;

public class GameHistoryResponse extends BackendResponse<GameHistoryResponse.Result> {
    /**
     * Boxed so it can be null; getNext returns it unchanged.
     */
    private Integer next;

    class Result {
        private List<GameHistoryInfo> game_history_info;
    }

    public Integer getNext() {
        return next;
    }

    @Override
    public List<GameHistoryInfo> getData() {
        // Null results give null. A missing list gives a new empty list, so an empty page is not
        // reported by isErrorResponse.
        return results == null
                ? null
                : results.game_history_info != null
                ? results.game_history_info
                : new ArrayList<>();
    }
}
