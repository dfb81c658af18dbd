/*
 * Two-level tree of coupon statuses. The top list holds status groups, and each group has an id, a
 * name and its own list of child statuses. Every accessor stores or returns a reference directly,
 * with no copying and no null defaults, so lists the caller sets are shared and unset ones stay
 * null.
 */
package com.ixletia.eslite.model;

import java.util.List;

public class ECouponStatus {


    private List<CouponStatusListBeanX> CouponStatusList;

    public List<CouponStatusListBeanX> getCouponStatusList() {
        return CouponStatusList;
    }

    public void setCouponStatusList(List<CouponStatusListBeanX> CouponStatusList) {
        this.CouponStatusList = CouponStatusList;
    }

    /**
     * A status group. Its CouponStatusList field shares the outer field's name but holds the child
     * level, not more groups.
     */
    public static class CouponStatusListBeanX {
        private String CouponStatusID;
        private String CouponStatusName;
        private List<CouponStatusListBean> CouponStatusList;

        public String getCouponStatusID() {
            return CouponStatusID;
        }

        public void setCouponStatusID(String CouponStatusID) {
            this.CouponStatusID = CouponStatusID;
        }

        public String getCouponStatusName() {
            return CouponStatusName;
        }

        public void setCouponStatusName(String CouponStatusName) {
            this.CouponStatusName = CouponStatusName;
        }

        /**
         * Returns the group's child statuses, or null if they were never set.
         */
        public List<CouponStatusListBean> getCouponStatusList() {
            return CouponStatusList;
        }

        public void setCouponStatusList(List<CouponStatusListBean> CouponStatusList) {
            this.CouponStatusList = CouponStatusList;
        }

        /**
         * Leaf status with only an id and a name. It has no list of its own, so the tree is
         * exactly two levels deep.
         */
        public static class CouponStatusListBean {
            private String CouponStatusID;
            private String CouponStatusName;

            public String getCouponStatusID() {
                return CouponStatusID;
            }

            public void setCouponStatusID(String CouponStatusID) {
                this.CouponStatusID = CouponStatusID;
            }

            public String getCouponStatusName() {
                return CouponStatusName;
            }

            public void setCouponStatusName(String CouponStatusName) {
                this.CouponStatusName = CouponStatusName;
            }
        }
    }
}
