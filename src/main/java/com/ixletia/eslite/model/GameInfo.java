/*
 * Holds one game record and hands it out through getters that never return null: String getters
 * give "" in place of null, and the store getters give an empty list when available_store is null.
 * No constructor or setter assigns the fields, so they are filled from outside the class. The
 * store name and code lists follow available_store's own order, so index i in each refers to the
 * same store.
 */
package com.ixletia.eslite.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 遊戲
 *
 */
public class GameInfo {
    private int id;
    private String title;
    /**
     * Only its url is read, through getImage.
     */
    private FeatureImage feature_image;
    private String summary;
    private String content;
    private String online_datetime;
    private String offline_datetime;
    private String event_start_datetime;
    private String event_end_datetime;
    private String publish_status;
    private String status;
    private int read_count;
    private int action_count;
    private boolean sticky;
    private boolean all_stores_enable;
    private List<AvailableStore> available_store;
    private String qualification;
    private String expense_points;
    private String winning_return_message;

    private String edit_datetime;
    private String redeem_secret;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title != null ? title : "";
    }

    /**
     * Returns "" only when the whole image is absent; a present image hands back its url field as
     * it stands.
     */
    public String getImage() {
        return feature_image != null ? feature_image.url : "";
    }

    public String getSummary() {
        return summary != null ? summary : "";
    }

    public String getContent() {
        return content != null ? content : "";
    }

    public String getOnlineDatetime() {
        return online_datetime != null ? online_datetime : "";
    }

    public String getOfflineDatetime() {
        return offline_datetime != null ? offline_datetime : "";
    }

    public String getPublishStatus() {
        return publish_status != null ? publish_status : "";
    }

    public String getStatus() {
        return status != null ? status : "";
    }

    public boolean isSticky() {
        return sticky;
    }

    public int getReadCount() {
        return read_count;
    }

    public int getActionCount() {
        return action_count;
    }

    public boolean isAll_stores_enable() {
        return all_stores_enable;
    }

    /**
     * Builds a fresh list on each call; add(i, ...) with i equal to the current size appends, so
     * stores A and B give [title of A, title of B].
     */
    public List<String> getAvailableStoresName() {
        List<String> availableStoresName = new ArrayList<String>();
        if (available_store != null) {
            for (int i = 0; i < available_store.size(); i++) {
                availableStoresName.add(i, available_store.get(i).getTitle());
            }
        } else {
            // A null store list yields an empty list rather than null.
            availableStoresName = new ArrayList<String>();
        }
        return availableStoresName;
    }

    /**
     * Same walk as getAvailableStoresName but collects each store's code, which keeps the index
     * pairing with the names.
     */
    public List<String> getAvailableStoresCode() {
        List<String> availableStoresCode = new ArrayList<String>();
        if (available_store != null) {
            for (int i = 0; i < available_store.size(); i++) {
                availableStoresCode.add(i, available_store.get(i).getCode());
            }
        } else {
            availableStoresCode = new ArrayList<String>();
        }
        return availableStoresCode;
    }

    /**
     * When the list is null, a new empty list is returned on each call, so anything added to it is
     * not kept by this object.
     */
    public List<AvailableStore> getAvailable_store() {
        return available_store != null ? available_store : new ArrayList<AvailableStore>();
    }

    public String getQualification() {
        return qualification != null ? qualification : "";
    }

    public String getExpense_points() {
        return expense_points != null ? expense_points : "";
    }

    public String getWinning_return_message() {
        return winning_return_message != null ? winning_return_message : "";
    }

    public String getRedeem_secret() {
        return redeem_secret != null ? redeem_secret : "";
    }
}
