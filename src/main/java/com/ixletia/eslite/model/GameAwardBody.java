/*
 * Request body for a page of one game's awards, starting at offset.
 */
package com.ixletia.eslite.model;

public class GameAwardBody {
    public int game_id;
    private int offset;

    public GameAwardBody(int game_id, int offset) {
        this.game_id = game_id;
        this.offset = offset;
    }
}
