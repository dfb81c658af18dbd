/*
 * Declares the backend HTTP API as a Retrofit interface: a RestAdapter builds the implementation,
 * and each method sends one POST to its annotated path, relative to the adapter's endpoint. The
 * argument is serialized as the request body and the reply is mapped to the declared return type.
 * Every method is synchronous, so a call blocks its thread until the reply arrives, and Retrofit
 * reports network or HTTP failures as a RetrofitError. Endpoints without parameters still take an
 * EmptyJson so that a body is always sent. Some paths are shared by several methods (the ad splash
 * pair and the three news calls), so the server must tell those requests apart by body content.
 */
package com.ixletia.eslite.network;

import com.ixletia.eslite.model.AdSplashBody;
import com.ixletia.eslite.model.AdSplashResponse;
import com.ixletia.eslite.model.AllHistoryBody;
import com.ixletia.eslite.model.AllHistoryResponse;
import com.ixletia.eslite.model.AwardDetailBody;
import com.ixletia.eslite.model.AwardDetailResponse;
import com.ixletia.eslite.model.CheckAwardRedeemBody;
import com.ixletia.eslite.model.CheckAwardRedeemResponse;
import com.ixletia.eslite.model.ConfigInfoListResponse;
import com.ixletia.eslite.model.CouponDetailBody;
import com.ixletia.eslite.model.CouponDetailResponse;
import com.ixletia.eslite.model.CouponObtainHistoryBody;
import com.ixletia.eslite.model.CouponObtainHistoryResponse;
import com.ixletia.eslite.model.CouponRedeemBody;
import com.ixletia.eslite.model.CouponRedeemResponse;
import com.ixletia.eslite.model.CouponReportBody;
import com.ixletia.eslite.model.CouponReportResponse;
import com.ixletia.eslite.model.CouponStoreBody;
import com.ixletia.eslite.model.CouponStoreNewResponse;
import com.ixletia.eslite.model.CouponStoreResponse;
import com.ixletia.eslite.model.EmptyJson;
import com.ixletia.eslite.model.GameAwardBody;
import com.ixletia.eslite.model.GameAwardResponse;
import com.ixletia.eslite.model.GameCheckBody;
import com.ixletia.eslite.model.GameCheckResponse;
import com.ixletia.eslite.model.GameDetailBody;
import com.ixletia.eslite.model.GameDetailResponse;
import com.ixletia.eslite.model.GameHistoryBody;
import com.ixletia.eslite.model.GameHistoryResponse;
import com.ixletia.eslite.model.GameListResponse;
import com.ixletia.eslite.model.GamePlayBody;
import com.ixletia.eslite.model.GamePlayResponse;
import com.ixletia.eslite.model.GameRedeemBody;
import com.ixletia.eslite.model.GameRedeemResponse;
import com.ixletia.eslite.model.GameReportBody;
import com.ixletia.eslite.model.GameReportResponse;
import com.ixletia.eslite.model.LatestItemCheckBody;
import com.ixletia.eslite.model.LatestItemCheckResponse;
import com.ixletia.eslite.model.NewsDetailBody;
import com.ixletia.eslite.model.NewsDetailResponse;
import com.ixletia.eslite.model.NewsReportBody;
import com.ixletia.eslite.model.NewsReportResponse;
import com.ixletia.eslite.model.NewsSearchBody;
import com.ixletia.eslite.model.NewsSearchResponse;
import com.ixletia.eslite.model.PushPublicHistoryBody;
import com.ixletia.eslite.model.PushPublicHistoryResponse;
import com.ixletia.eslite.model.PushTokenBody;
import com.ixletia.eslite.model.ThanksListResponse;
import com.ixletia.eslite.model.UpdateGameHistoryBody;
import com.ixletia.eslite.model.UpdateGameHistoryResponse;

import retrofit.http.Body;
import retrofit.http.POST;

public interface BackendQuery {

    // GAME

    /**
     * 更新遊戲記錄
     */
    @POST("/game/update_log") UpdateGameHistoryResponse gameUpdateHistory(@Body UpdateGameHistoryBody body);

    /**
     * Takes an EmptyJson instead of no argument, so this POST still carries a body even though the
     * list needs no input.
     */
    @POST("/game/list")
    GameListResponse gameList(@Body EmptyJson body);

    /**
     * Follows the same pattern as the other game calls: the body type names the request fields and
     * the response class receives the whole reply.
     */
    @POST("/game/detail")
    GameDetailResponse gameDetail(@Body GameDetailBody body);

    /**
     * Blocks until /game/check answers, so call it from a thread that is allowed to wait.
     */
    @POST("/game/check")
    GameCheckResponse gameCheck(@Body GameCheckBody body);

    /**
     * Covers a single game's history through GameHistoryBody, while the all-history call further
     * down uses its own body and response types.
     */
    @POST("/game/history")
    GameHistoryResponse gameHistory(@Body GameHistoryBody body);

    /**
     * 進行遊戲
     */
    @POST("/game/play")
    GamePlayResponse gamePlay(@Body GamePlayBody body);

    /**
     * 兌換獎品
     */
    @POST("/game/redeem")
    GameRedeemResponse gameRedeemRequest(@Body GameRedeemBody body);

    /**
     * 單一獎品查詢
     */
    @POST("/game/award_detail")
    AwardDetailResponse awardDetail(@Body AwardDetailBody body);

    /**
     * 獎品列表查詢
     */
    @POST("/game/award_list")
    GameAwardResponse gameAwardRequest(@Body GameAwardBody body);

    /**
     * 查詢是否為可以兌換的獎品
     */
    @POST("/game/entity_award_redeem_store_check")
    CheckAwardRedeemResponse checkAwardRedeemRequest(@Body CheckAwardRedeemBody body);

    /**
     * 所有歷史記錄查詢
     */
    @POST("/game/all_history")
    AllHistoryResponse allHistoryRequest(@Body AllHistoryBody body);

    /**
     * 遊戲回報
     */
    @POST("/game/report")
    GameReportResponse gameReportRequest(@Body GameReportBody body);

    /**
     * 感謝列表
     */
    @POST("/game/thanks_list")
    ThanksListResponse thanksList(@Body EmptyJson emptyJson);


    // AD

    /**
     * 開屏廣告
     */
    @POST("/ad/splash")
    AdSplashResponse adSplash(@Body AdSplashBody adSplashBody);

    /**
     * Overloads adSplash on the same path with an EmptyJson body, so the splash ad can be
     * requested without filling an AdSplashBody. The overload is chosen by the argument's static
     * type, and both map the reply to AdSplashResponse.
     */
    @POST("/ad/splash")
    AdSplashResponse adSplash(@Body EmptyJson emptyJson);


    // PUSH

    @POST("/user/token_update")
    EmptyJson pushTokenRequest(@Body PushTokenBody pushTokenBody);

    /**
     * The token update just above is sent under /user and maps its reply to EmptyJson, but this
     * call returns a typed history response.
     */
    @POST("/push/public_history")
    PushPublicHistoryResponse pushPublicHistory(@Body PushPublicHistoryBody pushPublicHistoryBody);


    // COUPON

    @POST("/coupon/report")
    CouponReportResponse couponReport(@Body CouponReportBody couponReportBody);

    /**
     * Shares CouponStoreBody with the next method; the two differ only in path and in the response
     * class the reply is mapped to.
     */
    @POST("/coupon/get_store")
    CouponStoreResponse couponGetStore(@Body CouponStoreBody couponStoreBody);

    /**
     * Switching a caller from the old store lookup to this one changes only the result type it
     * must handle, not the request it builds.
     */
    @POST("/coupon/get_store_new")
    CouponStoreNewResponse couponGetStoreNew(@Body CouponStoreBody couponStoreBody);

    @POST("/coupon/obtain_history")
    CouponObtainHistoryResponse couponObtainHistory(@Body CouponObtainHistoryBody couponObtainHistoryBody);

    /**
     * Sends its redeem request synchronously; a failed call surfaces as a RetrofitError instead of
     * a CouponRedeemResponse.
     */
    @POST("/coupon/redeem")
    CouponRedeemResponse couponRedeem(@Body CouponRedeemBody couponRedeemBody);

    /**
     * Looks up one coupon through CouponDetailBody and returns the whole reply as a
     * CouponDetailResponse.
     */
    @POST("/coupon/detail")
    CouponDetailResponse couponDetail(@Body CouponDetailBody couponDetailBody);


    // CONFIG

    @POST("/config")
    ConfigInfoListResponse config(@Body EmptyJson emptyJson);


    // CHECK

    @POST("/functional/latest_item_check")
    LatestItemCheckResponse latestItemCheck(@Body LatestItemCheckBody latestItemCheckBody);


    // NEWS

    /**
     * 新聞搜尋(列表)
     */
    @POST("/news/search")
    NewsSearchResponse newsSearch(@Body NewsSearchBody body);

    /**
     * 新聞搜尋(單一詳細資料)
     */
    @POST("/news/search")
    NewsDetailResponse newsDetail(@Body NewsDetailBody body);

    /**
     * 新聞回報
     */
    @POST("/news/search")
    NewsReportResponse newsReport(@Body NewsReportBody body);

}
