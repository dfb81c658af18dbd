/*
 * Reads the updated game history record. It gives null without results and a new empty
 * GameHistoryInfo when the record is missing.
 */
package com.ixletia.eslite.model;

/**
 * 我的遊戲兌換
 *
 */

public class UpdateGameHistoryResponse extends BackendResponse<UpdateGameHistoryResponse.Result> {

    @Override
    public GameHistoryInfo getData() {
        return results == null ? null : results.game_history_info != null ?
                results.game_history_info : new GameHistoryInfo();
    }

    class Result {
        private GameHistoryInfo game_history_info;
    }
}
