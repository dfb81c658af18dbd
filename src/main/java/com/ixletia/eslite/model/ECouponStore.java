package com.ixletia.eslite.model;

import java.util.List;

/**
 * Stores where e-coupons apply, grouped by area, as wdsGetECouponStore returns them. Getters
 * return fields as stored, so they return null when a field is absent.
 */
public class ECouponStore {

    private List<AreaListBean> AreaList;

    public List<AreaListBean> getAreaList() {
        return AreaList;
    }

    public static class AreaListBean {
        private String AreaID;
        private String AreaName;
        private List<StoreListBean> StoreList;

        public String getAreaName() {
            return AreaName;
        }

        public List<StoreListBean> getStoreList() {
            return StoreList;
        }

        public static class StoreListBean {
            private String StoreID;
            private String StoreName;

            public String getStoreID() {
                return StoreID;
            }

            public String getStoreName() {
                return StoreName;
            }
        }
    }
}
