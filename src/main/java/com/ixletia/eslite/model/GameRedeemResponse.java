/*
 * Reads the game history record returned by a redeem. It gives null without results and a new
 * empty GameHistoryInfo when the record is missing.
 */
package com.ixletia.eslite.model;

/**
 * 遊戲
 *
 */

public class GameRedeemResponse extends BackendResponse<GameRedeemResponse.Result> {

    @Override
    public GameHistoryInfo getData() {
        return results == null ? null : results.game_history_info != null ?
                results.game_history_info : new GameHistoryInfo();
    }

    public class Result {
        private GameHistoryInfo game_history_info;
    }
}
