/*
 * Request body carrying a list of game ids, stored as given.
 */
package com.ixletia.eslite.model;

import java.util.List;

/**
 * 遊戲
 *
 */

public class GameReportBody {
    public List<Integer> ids;

    public GameReportBody(List<Integer> ids) {
        this.ids = ids;
    }
}
