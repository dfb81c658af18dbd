/*
 * Request body for a page of a user's game history, filtered by award type and starting at offset.
 */
package com.ixletia.eslite.model;

public class GameHistoryBody {
    private String user_id;
    private String award_type;
    private int offset;

    public GameHistoryBody(String userId, String award_type, int offset) {
        // The userId parameter is stored in the user_id field.
        this.user_id = userId;
        this.award_type = award_type;
        this.offset = offset;
    }
}
