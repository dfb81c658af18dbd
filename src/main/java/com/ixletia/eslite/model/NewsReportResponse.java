package com.ixletia.eslite.model;

import java.util.List;

/**
 * The news list comes in the inherited results field.
 */
public class NewsReportResponse extends BackendResponse<NewsReportResponse.Results> {

    public class Results {
        public List<NewsInfo> news_info;
    }
}
