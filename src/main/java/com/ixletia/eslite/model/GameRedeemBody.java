/*
 * Request body pairing a game history id with the redeem secret to send.
 */
package com.ixletia.eslite.model;

/**
 * 遊戲
 *
 */

public class GameRedeemBody {
    public int game_history_id;
    public String redeem_secret;

    public GameRedeemBody(int game_history_id, String redeemSecret) {
        this.game_history_id = game_history_id;
        this.redeem_secret = redeemSecret;
    }
}
