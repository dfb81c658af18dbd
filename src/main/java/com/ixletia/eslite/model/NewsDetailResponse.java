/*
 * Reads news detail replies, with next as an extra field that can be null.
 */
package com.ixletia.eslite.model;

import java.util.List;

public class NewsDetailResponse extends BackendResponse<NewsDetailResponse.Results> {
    public Integer next;

    @Override
    public boolean isErrorResponse() {
        // A null news list counts as an error, so after a false result getData is non-null.
        if (super.isErrorResponse() || getData() == null)
            return true;
        return false;
    }

    @Override
    public List<NewsInfo> getData() {
        return results.news_info;
    }

    @Override
    public boolean isEmpty() {
        // Calls getData().isEmpty(), so the news list must be present.
        return super.isEmpty() || getData().isEmpty();
    }

    public class Results {
        public List<NewsInfo> news_info;
    }
}
