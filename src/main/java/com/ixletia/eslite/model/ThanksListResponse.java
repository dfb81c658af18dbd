/*
 * Reads the list of thank-you records. It gives null without results and an empty list when
 * thanks_info is missing.
 */
package com.ixletia.eslite.model;

import java.util.ArrayList;

/**
 * 感謝函
 *
 */

public class ThanksListResponse extends BackendResponse<ThanksListResponse.Result> {

    @Override
    public ArrayList<ThanksInfo> getData() {
        return results == null ? null : results.thanks_info != null ?
                results.thanks_info : new ArrayList<>();
    }

    public class Result {
        private ArrayList<ThanksInfo> thanks_info;
    }
}
