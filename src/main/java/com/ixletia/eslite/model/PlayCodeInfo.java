/*
 * Holds one play code record for a game and user. Its string getters return "" in place of null.
 */
package com.ixletia.eslite.model;

/**
 * 遊戲-play code
 *
 */

public class PlayCodeInfo {
    private int id;
    private int game_id;
    private String user_id;
    private String redeem_status;
    private String create_account;
    private String create_datetime;
    private String edit_datetime;
    private String context;

    public int getGame_id() {
        return game_id;
    }

    public String getContext() {
        return context != null ? context : "";
    }

    public String getRedeem_status() {
        return redeem_status != null ? redeem_status : "";
    }
}
