package com.ixletia.eslite.model;

/**
 * Store of an area in CouponStoreNewResponse; named like that response's AreaID and AreaName.
 */
public class Store {
    private String StoreID;
    private String StoreName;

    public String getStoreID() {
        return StoreID;
    }

    public String getStoreName() {
        return StoreName;
    }
}
