/*
 * Request body holding one game id.
 */
package com.ixletia.eslite.model;

public class GameDetailBody {
    private int id;

    public GameDetailBody(int id) {
        this.id = id;
    }
}
