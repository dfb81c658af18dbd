/*
 * Request body holding the user id for an award redeem check.
 */
package com.ixletia.eslite.model;

public class CheckAwardRedeemBody {
    public String user_id;

    public CheckAwardRedeemBody(String user_id) {
        this.user_id = user_id;
    }
}
