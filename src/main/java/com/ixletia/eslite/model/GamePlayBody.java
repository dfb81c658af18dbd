/*
 * Request body naming the game to play and the user who plays it.
 */
package com.ixletia.eslite.model;

/**
 * 遊戲
 *
 */

public class GamePlayBody {
    public int game_id;
    public String user_id;
    public String play_code;

    /**
     * Leaves play_code null, for plays that send no code.
     */
    public GamePlayBody(int game_id, String user_id) {
        this.game_id = game_id;
        this.user_id = user_id;
    }

    public GamePlayBody(int game_id, String user_id, String play_code) {
        this.game_id = game_id;
        this.user_id = user_id;
        this.play_code = play_code;
    }
}
