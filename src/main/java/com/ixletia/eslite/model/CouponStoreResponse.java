/*
 * Response listing stores, each with the public id and title of the nested Store.
 */
package com.ixletia.eslite.model;

import java.util.List;

public class CouponStoreResponse extends BackendResponse<CouponStoreResponse.Result> {
    public class Result {
        List<Store> store_info;
    }

    public static class Store {
        public int id;
        public String title;

        public Store(int id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    @Override
    public Object getData() {
        // Returns the list typed as Object, so callers must cast it. Results must be present.
        return results.store_info;
    }
}
