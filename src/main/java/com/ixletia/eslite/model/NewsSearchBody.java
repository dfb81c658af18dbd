package com.ixletia.eslite.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of /news/search: the news categories to list.
 */
public class NewsSearchBody {
    public List<String> category_ids;

    /**
     * Replaces the categories with this one id.
     */
    public void setCateId(String id) {
        category_ids = new ArrayList<String>();
        category_ids.add(id);
    }
}
