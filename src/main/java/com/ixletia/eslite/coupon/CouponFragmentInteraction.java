/*
 * Declares the coupon, history and store queries and the progress-dialog control that an
 * implementer supplies. Each query takes a RoboSpice RequestListener through which its result is
 * delivered, so callers handle results in that listener rather than from a return value.
 */
package com.ixletia.eslite.coupon;

import com.ixletia.eslite.model.CouponObtainHistoryResponse;
import com.ixletia.eslite.model.CouponStoreNewResponse;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;

interface CouponFragmentInteraction {
    void queryHistory(int page, RequestListener<CouponObtainHistoryResponse> mCouponHistoryRequestListener);

    /**
     * The two queryCoupon overloads differ only in their filter: a list of filter types, or a
     * single amount level.
     */
    void queryCoupon(int page, String sortBy, ArrayList<Integer> filterTypes, String keyword,
                     RequestListener<CouponObtainHistoryResponse> mCouponRequestListener);

    void queryCoupon(int page, String sortBy, int amountLevel, String keyword,
                     RequestListener<CouponObtainHistoryResponse> mCouponRequestListener);

    void queryCouponByKeyword(int page, String keyword,
                              RequestListener<CouponObtainHistoryResponse> mCouponRequestListener);

    /**
     * storeId comes before page here, unlike the other paged queries.
     */
    void queryCouponByStore(int storeId, int page,
                            RequestListener<CouponObtainHistoryResponse> mCouponRequestListener);

    /**
     * The store query takes no page and reports through a CouponStoreNewResponse listener, unlike
     * the rest.
     */
    void queryStore(RequestListener<CouponStoreNewResponse> mCouponStoreRequestListener);

    void showProgressDialog();

    void closeProgressDialog();
}
