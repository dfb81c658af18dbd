package com.ixletia.eslite.model;

/**
 * Request body holding one award id under the field name id.
 */
public class AwardDetailBody {
    private int id;

    public AwardDetailBody(int award_id) {
        id = award_id;
    }
}
