/*
 * Reads the game history record returned after a play. It gives null without results and a new
 * empty GameHistoryInfo when the record is missing.
 */
package com.ixletia.eslite.model;

/**
 * 遊戲
 *
 */

public class GamePlayResponse extends BackendResponse<GamePlayResponse.Result> {

    @Override
    public GameHistoryInfo getData() {
        return results == null ? null : results.game_history_info != null ?
                results.game_history_info : new GameHistoryInfo();
    }

    public class Result {
        private GameHistoryInfo game_history_info;
    }
}
