/*
 * Reads one page of public push history, with next as the paging value, which may be null.
 */
package com.ixletia.eslite.model;

import java.util.ArrayList;
import java.util.List;

public class PushPublicHistoryResponse extends BackendResponse<PushPublicHistoryResponse.Result> {

    private Integer next;

    public Integer getNext() {
        return next;
    }

    @Override
    public List<PushHistoryInfo> getData() {
        // Returns null without results and an empty list when push_history_info is missing.
        return results == null ? null : results.push_history_info != null ?
                results.push_history_info : new ArrayList<>();
    }

    class Result {

        private List<PushHistoryInfo> push_history_info;

    }
}
