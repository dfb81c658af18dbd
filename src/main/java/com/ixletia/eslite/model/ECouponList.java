/*
 * Holds a list of coupon entries, each with an id, title and description. Plain getters and
 * setters store and return references, with no copying and no null defaults.
 */
package com.ixletia.eslite.model;

import java.util.List;

public class ECouponList {

    private List<CouponListBean> CouponList;

    /**
     * Returns the stored reference, which is null until set.
     */
    public List<CouponListBean> getCouponList() {
        return CouponList;
    }

    public void setCouponList(List<CouponListBean> CouponList) {
        this.CouponList = CouponList;
    }

    /**
     * Static nested, so an entry can be created without an enclosing ECouponList.
     */
    public static class CouponListBean {
        private String CouponID;
        private String Title;
        private String CouponDesc;

        public String getCouponID() {
            return CouponID;
        }

        public void setCouponID(String CouponID) {
            this.CouponID = CouponID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getCouponDesc() {
            return CouponDesc;
        }

        public void setCouponDesc(String CouponDesc) {
            this.CouponDesc = CouponDesc;
        }
    }
}
