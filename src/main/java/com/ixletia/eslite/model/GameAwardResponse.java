/*
 * A page of game awards plus the offset of the next page.
 */
package com.ixletia.eslite.model;

import java.util.ArrayList;
import java.util.List;

public class GameAwardResponse extends BackendResponse<GameAwardResponse.Result> {
    /**
     * Boxed so it can be null; getNext returns it unchanged.
     */
    private Integer next;

    public class Result {
        private List<GameAwardInfo> game_award_info;
    }

    public Integer getNext() {
        return next;
    }

    @Override
    public List<GameAwardInfo> getData() {
        // Null results give null. A missing list gives a new empty list, which isErrorResponse
        // does not count as an error.
        return results == null
                ? null
                : results.game_award_info != null
                ? results.game_award_info
                : new ArrayList<>();
    }
}
