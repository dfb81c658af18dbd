package com.ixletia.eslite.model;

import java.util.List;

/**
 * Uses the raw BackendResponse type and keeps the news list in its own results field.
 */
public class NewsReportResponse extends BackendResponse {

    private Results results;

    public class Results {
        public List<NewsInfo> news_info;
    }
}
