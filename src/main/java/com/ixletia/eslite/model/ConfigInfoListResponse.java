/*
 * Response listing config entries, each with a key, value, type, title, image and sorting rank.
 */
package com.ixletia.eslite.model;

import java.util.List;

public class ConfigInfoListResponse extends BackendResponse<ConfigInfoListResponse.Results> {
    public class Results {
        public List<ConfigInfo> config_info;
    }

    public class ConfigInfo {
        public String edit_datetime;
        public String key;
        public FeatureImage image;
        public int sorting_rank;
        public String type;
        public String title;
        public String value;
    }



    @Override
    public List<ConfigInfo> getData() {
        // Returns the list as is, so a missing config_info yields null and isErrorResponse reports
        // true.
        return results == null
                ? null
                : results.config_info;
    }

    @Override
    public boolean isEmpty() {
        // super.isEmpty is always false, so the result rests only on whether the list has entries.
        return super.isEmpty() || getData().isEmpty();
    }
}
