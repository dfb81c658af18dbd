/*
 * Request body with the times of the last game and coupon checks, optionally tied to a user. The
 * backend can use these to count items that are newer than each time.
 */
package com.ixletia.eslite.model;

/**
 * 取得最新功能數量
 *
 */
public class LatestItemCheckBody {
    private String previous_game_check_datetime;
    private String previous_coupon_check_datetime;
    private String user_id;

    public LatestItemCheckBody(String user_id, String previous_game_check_datetime,
                               String previous_coupon_check_datetime) {
        this.user_id = user_id;
        this.previous_game_check_datetime = previous_game_check_datetime;
        this.previous_coupon_check_datetime = previous_coupon_check_datetime;
    }

    /**
     * Leaves user_id null, for checks made without a user.
     */
    public LatestItemCheckBody(
            String previous_game_check_datetime,
            String previous_coupon_check_datetime) {
        this.previous_game_check_datetime = previous_game_check_datetime;
        this.previous_coupon_check_datetime = previous_coupon_check_datetime;
    }

}
