/*
 * Response wrapping the details of one game.
 */
package com.ixletia.eslite.model;

public class GameDetailResponse extends BackendResponse<GameDetailResponse.Result> {
    public class Result {
        private GameInfo game_info;
    }

    @Override
    public GameInfo getData() {
        // Null when results is absent. A new empty GameInfo when only game_info is missing.
        return results == null
                ? null
                : results.game_info != null
                ? results.game_info
                : new GameInfo();
    }
}
