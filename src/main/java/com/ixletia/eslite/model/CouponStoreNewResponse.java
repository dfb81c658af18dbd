/*
 * Response for one area, holding its id, name and store list.
 */
package com.ixletia.eslite.model;

import java.util.List;

public class CouponStoreNewResponse extends BackendResponse<CouponStoreNewResponse.Result> {
    public class Result {
        public String AreaID;
        public String AreaName;
        public List<Store> StoreList;
    }

    public String getAreaName() {
        // Reads results directly, so results must be present before either getter is called.
        return results.AreaName;
    }

    @Override
    public List<Store> getData() {
        return results.StoreList;
    }
}
