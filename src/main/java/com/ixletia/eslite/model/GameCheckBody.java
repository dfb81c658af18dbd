/*
 * Request body pairing a game id with a user id.
 */
package com.ixletia.eslite.model;

public class GameCheckBody {
    public int game_id;
    public String user_id;

    public GameCheckBody(int game_id, String user_id) {
        this.game_id = game_id;
        this.user_id = user_id;
    }
}
