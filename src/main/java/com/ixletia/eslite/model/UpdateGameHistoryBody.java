/*
 * Request body that links a game history record to the store where it is redeemed.
 */
package com.ixletia.eslite.model;

/**
 * 我的遊戲兌換
 *
 */
public class UpdateGameHistoryBody {
    private int game_history_id;
    private String redeem_store_id;

    public UpdateGameHistoryBody(int game_history_id, String redeem_store_id) {
        this.game_history_id = game_history_id;
        this.redeem_store_id = redeem_store_id;
    }

}
