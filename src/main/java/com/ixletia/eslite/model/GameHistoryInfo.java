/*
 * One entry of game play history. It covers the play itself, the award won, its redeem state and
 * window, and a status with display text and color. Each string getter turns a missing value into
 * an empty string. Numeric and boolean getters return the Java defaults of 0 and false when a
 * value is absent. The award image is reduced to its URL.
 */
package com.ixletia.eslite.model;

public class GameHistoryInfo {
    private int id;
    private int game_id;
    private String user_id;
    private int award_id;
    /**
     * Points spent are text, returned unparsed.
     */
    private String expense_points;
    private int play_code_id;
    private String play_code_context;
    /**
     * False unless set, so an entry with no winning flag reads as not winning.
     */
    private boolean is_winning;
    private String create_datetime;
    private String edit_datetime;

    private String award_type;
    private String award_point;
    private String award_title;
    /**
     * Read only through getAward_feature_image, which returns just its url.
     */
    private FeatureImage award_feature_image;
    private String redeem_status;
    private String redeem_store_id;

    private String status_description;
    private String status;
    /**
     * Color kept as text. Its format is not checked here.
     */
    private String status_description_text_color;

    /**
     * Redeem window bounds are strings. No parsing or ordering check is done on them.
     */
    private String redeem_start_datetime;
    private String redeem_end_datetime;

    private String game_title;

    public int getId() {
        return id;
    }

    public int getGame_id() {
        return game_id;
    }

    public int getAward_id() {
        return award_id;
    }

    public String getGameTitle() {
        return game_title != null ? game_title : "";
    }

    public String getExpense_points() {
        return expense_points != null ? expense_points : "";
    }

    public int getPlay_code_id() {
        return play_code_id;
    }

    public String getPlay_code_context() {
        return play_code_context != null ? play_code_context : "";
    }

    public boolean isWinning() {
        return is_winning;
    }

    public String getAward_type() {
        return award_type != null ? award_type : "";
    }

    public String getAward_point() {
        return award_point != null ? award_point : "";
    }

    public String getAward_title() {
        return award_title != null ? award_title : "";
    }

    /**
     * A missing image gives an empty string; an image whose url is null returns null.
     */
    public String getAward_feature_image() {
        return award_feature_image != null ? award_feature_image.url : "";
    }

    public String getRedeem_status() {
        return redeem_status != null ? redeem_status : "";
    }

    public String getRedeem_store_id() {
        return redeem_store_id != null ? redeem_store_id : "";
    }

    public String getStatus_description() {
        return status_description != null ? status_description : "";
    }

    public String getStatus() {
        return status != null ? status : "";
    }

    public String getStatusDescriptionTextColor() {
        return status_description_text_color != null ? status_description_text_color : "";
    }

    public String getRedeemStartDatetime() {
        return redeem_start_datetime != null ? redeem_start_datetime : "";
    }

    public String getRedeemEndDatetime() {
        return redeem_end_datetime != null ? redeem_end_datetime : "";
    }

    public String getCreateDatetime() {
        return create_datetime != null ? create_datetime : "";
    }
}
