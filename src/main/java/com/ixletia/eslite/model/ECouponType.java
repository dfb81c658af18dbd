/*
 * Two-level tree of coupon types. The top list holds type groups, and each group has an id, a name
 * and a list of child types. Accessors store and return references directly, with no copying and
 * no null defaults, so any list never set stays null.
 */
package com.ixletia.eslite.model;

import java.util.List;

public class ECouponType {

    private List<CouponTypeList> CouponTypeList;

    public List<CouponTypeList> getCouponTypeList() {
        return CouponTypeList;
    }

    public void setCouponTypeList(List<CouponTypeList> CouponTypeList) {
        this.CouponTypeList = CouponTypeList;
    }

    /**
     * A type group. The class and its list field share the outer field's name, but this list holds
     * the child level.
     */
    public static class CouponTypeList {
        private String CouponTypeID;
        private String CouponTypeName;
        private List<CouponTypeListBean> CouponTypeList;

        public String getCouponTypeID() {
            return CouponTypeID;
        }

        public void setCouponTypeID(String CouponTypeID) {
            this.CouponTypeID = CouponTypeID;
        }

        public String getCouponTypeName() {
            return CouponTypeName;
        }

        public void setCouponTypeName(String CouponTypeName) {
            this.CouponTypeName = CouponTypeName;
        }

        /**
         * Returns the group's child types, or null if they were never set.
         */
        public List<CouponTypeListBean> getCouponTypeList() {
            return CouponTypeList;
        }

        public void setCouponTypeList(List<CouponTypeListBean> CouponTypeList) {
            this.CouponTypeList = CouponTypeList;
        }

        /**
         * Leaf type with only an id and a name, which ends the tree at two levels.
         */
        public static class CouponTypeListBean {
            private String CouponTypeID;
            private String CouponTypeName;

            public String getCouponTypeID() {
                return CouponTypeID;
            }

            public void setCouponTypeID(String CouponTypeID) {
                this.CouponTypeID = CouponTypeID;
            }

            public String getCouponTypeName() {
                return CouponTypeName;
            }

            public void setCouponTypeName(String CouponTypeName) {
                this.CouponTypeName = CouponTypeName;
            }
        }
    }
}
