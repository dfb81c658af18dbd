/*
 * Reads a game list reply, which holds a list of GameInfo and the server's datetime inside the
 * inherited results.
 */
package com.ixletia.eslite.model;

import java.util.ArrayList;
import java.util.List;

public class GameListResponse extends BackendResponse<GameListResponse.Result> {

    @Override
    public List<GameInfo> getData() {
        // Returns null when results is absent and an empty list when only game_info is missing.
        return results == null ? null : results.game_info != null ?
                results.game_info : new ArrayList<>();
    }

    public String getServerDatetime() {
        // Reads results without a null check, so results must be set.
        return results.server_datetime != null ? results.server_datetime : "";
    }

    class Result {
        private List<GameInfo> game_info;

        private String server_datetime;
    }
}
