/*
 * Defines the app's backend calls as RoboSpice requests, plus one shared listener that turns their
 * outcomes into dialogs. Each nested request class keeps the body given to its constructor. When
 * RoboSpice runs it, loadDataFromNetwork passes that body to the matching method on the object
 * from getService() and returns the parsed response. Every request extends BaseRequest, which
 * binds the response class and BackendQuery and turns off retries. On the receiving side,
 * BaseAPIListener stores the response code and message from a result, or picks an error message on
 * failure. It then may show a dialog built from its title and message fields, which persist across
 * callbacks on the same listener.
 */
package com.ixletia.eslite.network;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.model.AdSplashBody;
import com.ixletia.eslite.model.AdSplashResponse;
import com.ixletia.eslite.model.AllHistoryBody;
import com.ixletia.eslite.model.AllHistoryResponse;
import com.ixletia.eslite.model.AwardDetailBody;
import com.ixletia.eslite.model.AwardDetailResponse;
import com.ixletia.eslite.model.BackendResponse;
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
import com.ixletia.network.dynamicserverretrofit.DynamicServerRetrofitSpiceRequest;
import com.ixletia.util.AndroidUtils;
import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * Holds only static nested types and has no state of its own. Each request object is built with
 * its body and then executed by RoboSpice, which calls loadDataFromNetwork.
 */
public class Backend_API {


	/**
	 * Takes the same CouponStoreBody as CouponGetStoreRequest but calls couponGetStoreNew and is
	 * parsed into CouponStoreNewResponse, so one body object can be sent to either endpoint.
	 */
	public static class CouponGetStoreNewRequest extends
			BaseRequest<CouponStoreNewResponse> {
		private CouponStoreBody body;

		public CouponGetStoreNewRequest(CouponStoreBody body) {
			super(CouponStoreNewResponse.class);
			this.body = body;
		}

		@Override
		public CouponStoreNewResponse loadDataFromNetwork() throws Exception {
			return getService().couponGetStoreNew(body);
		}

	}

	/**
	 * Same body type as CouponGetStoreNewRequest, but it goes through couponGetStore and yields
	 * CouponStoreResponse.
	 */
	public static class CouponGetStoreRequest extends
			BaseRequest<CouponStoreResponse> {
		private CouponStoreBody body;

		public CouponGetStoreRequest(CouponStoreBody body) {
			super(CouponStoreResponse.class);
			this.body = body;
		}

		@Override
		public CouponStoreResponse loadDataFromNetwork() throws Exception {
			return getService().couponGetStore(body);
		}

	}

	public static class PushPublicHistoryRequest extends
			BaseRequest<PushPublicHistoryResponse> {

		private PushPublicHistoryBody pushPublicHistoryBody;

		public PushPublicHistoryRequest(
				PushPublicHistoryBody pushPublicHistoryBody) {
			super(PushPublicHistoryResponse.class);
			this.pushPublicHistoryBody = pushPublicHistoryBody;
		}

		/**
		 * Returns the very object this request will send, so code that holds the request can read
		 * back what it asked for.
		 */
		public PushPublicHistoryBody getPushPublicHistoryBody() {
			return pushPublicHistoryBody;
		}

		@Override
		public PushPublicHistoryResponse loadDataFromNetwork() throws Exception {
			return getService().pushPublicHistory(pushPublicHistoryBody);
		}

	}

	/**
	 * The response type is EmptyJson, and BaseRequest requires T to extend BackendResponse, so a
	 * listener for this call still gets an RC and RM to act on.
	 */
	public static class PushToken extends BaseRequest<EmptyJson> {

		private PushTokenBody pushTokenBody;

		public PushToken(PushTokenBody pushTokenBody) {
			super(EmptyJson.class);
			this.pushTokenBody = pushTokenBody;
		}

		public PushTokenBody getPushTokenBody() {
			return pushTokenBody;
		}

		@Override
		public EmptyJson loadDataFromNetwork() throws Exception {
			return getService().pushTokenRequest(pushTokenBody);
		}

	}

	public static class LatestItemCheckRequest extends
			BaseRequest<LatestItemCheckResponse> {

		private LatestItemCheckBody latestItemCheckBody;

		public LatestItemCheckRequest(LatestItemCheckBody latestItemCheckBody) {
			super(LatestItemCheckResponse.class);
			this.latestItemCheckBody = latestItemCheckBody;
		}

		public LatestItemCheckBody getLatestItemCheckBody() {
			return latestItemCheckBody;
		}

		@Override
		public LatestItemCheckResponse loadDataFromNetwork() throws Exception {
			return getService().latestItemCheck(latestItemCheckBody);
		}

	}

	/**
	 * Exactly one of the two fields is set, depending on which constructor was used. The other
	 * stays null.
	 */
	public static class AdSplashRequest extends BaseRequest<AdSplashResponse> {

		private AdSplashBody adSplashBody;
		private EmptyJson emptyJson;

		public AdSplashRequest(AdSplashBody adSplashBody) {
			super(AdSplashResponse.class);
			this.adSplashBody = adSplashBody;
		}

		public AdSplashRequest(EmptyJson emptyJson) {
			super(AdSplashResponse.class);
			this.emptyJson = emptyJson;
		}

		/**
		 * Declared as Object because it returns either body type. It falls back to emptyJson when
		 * adSplashBody is null, and that is itself null if the AdSplashBody constructor got null.
		 */
		public Object getAdSplashBody() {
			return adSplashBody == null ? emptyJson : adSplashBody;

		}

		@Override
		public AdSplashResponse loadDataFromNetwork() throws Exception {

			// Picks the adSplash overload by which field is non-null. For example, new
			// AdSplashRequest(new EmptyJson()) leaves adSplashBody null, so adSplash(emptyJson) is
			// called.
			return adSplashBody != null ? getService().adSplash(adSplashBody)
					: getService().adSplash(emptyJson);

		}

	}

	public static class AwardDetailRequest extends
			BaseRequest<AwardDetailResponse> {

		private AwardDetailBody awardDetailBody;

		public AwardDetailRequest(AwardDetailBody awardDetailBody) {
			super(AwardDetailResponse.class);
			this.awardDetailBody = awardDetailBody;
		}

		public AwardDetailBody getAwardDetailBody() {
			return awardDetailBody;
		}

		@Override
		public AwardDetailResponse loadDataFromNetwork() throws Exception {
			// An exception thrown by this call is delivered to the listener's onRequestFailure as
			// a SpiceException, and because BaseRequest sets no retry policy it is not sent again.
			return getService().awardDetail(awardDetailBody);
		}

	}

	public static class CouponReportRequest extends
			BaseRequest<CouponReportResponse> {

		private CouponReportBody couponReportBody;

		public CouponReportRequest(CouponReportBody couponReportBody) {
			super(CouponReportResponse.class);
			this.couponReportBody = couponReportBody;
		}

		public CouponReportBody getCouponReportBody() {
			return couponReportBody;
		}

		@Override
		public CouponReportResponse loadDataFromNetwork() throws Exception {
			return getService().couponReport(couponReportBody);
		}

	}

	public static class CouponRedeemRequest extends
			BaseRequest<CouponRedeemResponse> {

		private CouponRedeemBody couponRedeemBody;

		public CouponRedeemRequest(CouponRedeemBody couponRedeemBody) {
			super(CouponRedeemResponse.class);
			this.couponRedeemBody = couponRedeemBody;
		}

		public CouponRedeemBody getCouponRedeemBody() {
			return couponRedeemBody;
		}

		@Override
		public CouponRedeemResponse loadDataFromNetwork() throws Exception {
			return getService().couponRedeem(couponRedeemBody);
		}

	}

	public static class CouponDetailRequest extends
			BaseRequest<CouponDetailResponse> {

		private CouponDetailBody couponDetailBody;

		public CouponDetailRequest(CouponDetailBody couponDetailBody) {
			super(CouponDetailResponse.class);
			this.couponDetailBody = couponDetailBody;
		}

		public CouponDetailBody getCouponDetailBody() {
			return couponDetailBody;
		}

		@Override
		public CouponDetailResponse loadDataFromNetwork() throws Exception {
			return getService().couponDetail(couponDetailBody);
		}

	}

	public static class CouponObtainHistoryRequest extends
			BaseRequest<CouponObtainHistoryResponse> {

		private CouponObtainHistoryBody couponObtainHistoryBody;

		public CouponObtainHistoryRequest(
				CouponObtainHistoryBody couponObtainHistoryBody) {
			super(CouponObtainHistoryResponse.class);
			this.couponObtainHistoryBody = couponObtainHistoryBody;
		}

		public CouponObtainHistoryBody getCouponObtainHistoryBody() {
			return couponObtainHistoryBody;
		}

		@Override
		public CouponObtainHistoryResponse loadDataFromNetwork()
				throws Exception {
			return getService().couponObtainHistory(couponObtainHistoryBody);
		}
	}

	/**
	 * Same pattern as the other body-carrying requests: the body is fixed at construction and sent
	 * unchanged to allHistoryRequest.
	 */
	public static class AllHistoryRequest extends
			BaseRequest<AllHistoryResponse> {

		private AllHistoryBody allHistoryBody;

		public AllHistoryRequest(AllHistoryBody allHistoryBody) {
			super(AllHistoryResponse.class);
			this.allHistoryBody = allHistoryBody;
		}

		public AllHistoryBody getAllHistoryBody() {
			return allHistoryBody;
		}

		@Override
		public AllHistoryResponse loadDataFromNetwork() throws Exception {
			return getService().allHistoryRequest(allHistoryBody);
		}

	}

	public static class CheckAwardRedeemRequest extends
			BaseRequest<CheckAwardRedeemResponse> {

		private CheckAwardRedeemBody checkAwardRedeemBody;

		public CheckAwardRedeemRequest(
				CheckAwardRedeemBody checkAwardRedeemBody) {
			super(CheckAwardRedeemResponse.class);
			this.checkAwardRedeemBody = checkAwardRedeemBody;
		}

		public CheckAwardRedeemBody getCheckAwardRedeemBody() {
			return checkAwardRedeemBody;
		}

		@Override
		public CheckAwardRedeemResponse loadDataFromNetwork() throws Exception {
			// The service method carries a Request suffix here, unlike couponDetail or gameDetail,
			// so match the BackendQuery name exactly when adding a call.
			return getService()
					.checkAwardRedeemRequest(checkAwardRedeemBody);
		}

	}

	public static class GameReportRequest extends
			BaseRequest<GameReportResponse> {

		private GameReportBody gameReportBody;

		public GameReportRequest(GameReportBody gameReportBody) {
			super(GameReportResponse.class);
			this.gameReportBody = gameReportBody;
		}

		public GameReportBody getGameReportBody() {
			return gameReportBody;
		}

		@Override
		public GameReportResponse loadDataFromNetwork() throws Exception {
			return getService().gameReportRequest(gameReportBody);
		}

	}

	public static class GameAwardRequest extends BaseRequest<GameAwardResponse> {

		private GameAwardBody gameAwardBody;

		public GameAwardRequest(GameAwardBody gameAwardBody) {
			super(GameAwardResponse.class);
			this.gameAwardBody = gameAwardBody;
		}

		public GameAwardBody getGameAwardBody() {
			return gameAwardBody;
		}

		@Override
		public GameAwardResponse loadDataFromNetwork() throws Exception {
			return getService().gameAwardRequest(gameAwardBody);
		}

	}

	public static class GameRedeemRequest extends
			BaseRequest<GameRedeemResponse> {

		private GameRedeemBody gameRedeemBody;

		public GameRedeemRequest(GameRedeemBody gameRedeemBody) {
			super(GameRedeemResponse.class);
			this.gameRedeemBody = gameRedeemBody;
		}

		public GameRedeemBody getGameRedeemBody() {
			return gameRedeemBody;
		}

		@Override
		public GameRedeemResponse loadDataFromNetwork() throws Exception {
			return getService().gameRedeemRequest(gameRedeemBody);
		}

	}

	/**
	 * The request class name and the service method differ in word order: this sends to
	 * gameUpdateHistory.
	 */
	public static class UpdateGameHistoryRequest extends
			BaseRequest<UpdateGameHistoryResponse> {

		private UpdateGameHistoryBody updateGameHistoryBody;

		public UpdateGameHistoryRequest(
				UpdateGameHistoryBody updateGameHistoryBody) {
			super(UpdateGameHistoryResponse.class);
			this.updateGameHistoryBody = updateGameHistoryBody;
		}

		public UpdateGameHistoryBody getUpdateGameHistoryBody() {
			return updateGameHistoryBody;
		}

		@Override
		public UpdateGameHistoryResponse loadDataFromNetwork() throws Exception {
			return getService().gameUpdateHistory(updateGameHistoryBody);
		}

	}

	public static class GameHistoryRequest extends
			BaseRequest<GameHistoryResponse> {

		private GameHistoryBody gameHistoryBody;

		public GameHistoryRequest(GameHistoryBody gameHistoryBody) {
			super(GameHistoryResponse.class);
			this.gameHistoryBody = gameHistoryBody;
		}

		public GameHistoryBody getGameHistoryBody() {
			return gameHistoryBody;
		}

		@Override
		public GameHistoryResponse loadDataFromNetwork() throws Exception {
			return getService().gameHistory(gameHistoryBody);
		}

	}

	/**
	 * Has no body field, and each run sends a fresh EmptyJson to thanksList.
	 */
	public static class ThanksListRequest extends
			BaseRequest<ThanksListResponse> {

		public ThanksListRequest() {
			super(ThanksListResponse.class);
		}

		@Override
		public ThanksListResponse loadDataFromNetwork() throws Exception {
			return getService().thanksList(new EmptyJson());
		}

	}

	public static class GamePlayRequest extends BaseRequest<GamePlayResponse> {

		private GamePlayBody gamePlayBody;

		public GamePlayRequest(GamePlayBody gamePlayBody) {
			super(GamePlayResponse.class);
			this.gamePlayBody = gamePlayBody;
		}

		public GamePlayBody getGamePlayBody() {
			return gamePlayBody;
		}

		@Override
		public GamePlayResponse loadDataFromNetwork() throws Exception {
			return getService().gamePlay(gamePlayBody);
		}

	}

	public static class GameCheckRequest extends BaseRequest<GameCheckResponse> {

		private GameCheckBody gameCheckBody;

		public GameCheckRequest(GameCheckBody gameCheckBody) {
			super(GameCheckResponse.class);
			this.gameCheckBody = gameCheckBody;
		}

		public GameCheckBody getGameCheckBody() {
			return gameCheckBody;
		}

		@Override
		public GameCheckResponse loadDataFromNetwork() throws Exception {
			return getService().gameCheck(gameCheckBody);
		}

	}

	public static class GameDetailRequest extends
			BaseRequest<GameDetailResponse> {

		private GameDetailBody gameDetailBody;

		public GameDetailRequest(GameDetailBody gameDetailBody) {
			super(GameDetailResponse.class);
			this.gameDetailBody = gameDetailBody;
		}

		public GameDetailBody getGameDetailBody() {
			return gameDetailBody;
		}

		@Override
		public GameDetailResponse loadDataFromNetwork() throws Exception {
			return getService().gameDetail(gameDetailBody);
		}

	}

	/**
	 * Like ThanksListRequest, it needs no input and sends a new EmptyJson on every run.
	 */
	public static class GameListRequest extends BaseRequest<GameListResponse> {

		public GameListRequest() {
			super(GameListResponse.class);
		}

		@Override
		public GameListResponse loadDataFromNetwork() throws Exception {
			return getService().gameList(new EmptyJson());
		}

	}

	public static class NewsReportRequest extends
			BaseRequest<NewsReportResponse> {

		private NewsReportBody newsReportBody;

		public NewsReportRequest(NewsReportBody newsReportBody) {
			super(NewsReportResponse.class);
			this.newsReportBody = newsReportBody;
		}

		public NewsReportBody getNewsReportBody() {
			return newsReportBody;
		}

		@Override
		public NewsReportResponse loadDataFromNetwork() throws Exception {
			return getService().newsReport(newsReportBody);
		}

	}

	public static class NewsDetailRequest extends
			BaseRequest<NewsDetailResponse> {

		/**
		 * Despite sharing its field name with NewsSearchRequest, this field holds a
		 * NewsDetailBody, and it is sent to newsDetail, not newsSearch.
		 */
		private NewsDetailBody newsSearchDatabody;

		public NewsDetailRequest(NewsDetailBody newsSearchDatabody) {
			super(NewsDetailResponse.class);
			this.newsSearchDatabody = newsSearchDatabody;
		}

		public NewsDetailBody getNewsSearchDatabody() {
			return newsSearchDatabody;
		}

		@Override
		public NewsDetailResponse loadDataFromNetwork() throws Exception {

			return getService().newsDetail(newsSearchDatabody);
		}

	}

	public static class NewsSearchRequest extends
			BaseRequest<NewsSearchResponse> {

		private NewsSearchBody newsSearchDatabody;

		public NewsSearchRequest(NewsSearchBody newsSearchDatabody) {
			super(NewsSearchResponse.class);
			this.newsSearchDatabody = newsSearchDatabody;
		}

		public NewsSearchBody getNewsSearchDatabody() {
			return newsSearchDatabody;
		}

		@Override
		public NewsSearchResponse loadDataFromNetwork() throws Exception {

			return getService().newsSearch(newsSearchDatabody);
		}

	}

	/**
	 * Needs no input. It posts an empty JSON object to config and parses the reply into
	 * ConfigInfoListResponse.
	 */
	public static class ConfigRequest extends
			BaseRequest<ConfigInfoListResponse> {

		public ConfigRequest() {
			super(ConfigInfoListResponse.class);
		}

		@Override
		public ConfigInfoListResponse loadDataFromNetwork() throws Exception {
			return getService().config(new EmptyJson());
		}

	}

	/**
	 * The second type argument is the interface whose methods subclasses call through
	 * getService(). The bound on T lets BaseAPIListener read getRC and getRM from any response.
	 */
	public static abstract class BaseRequest<T extends BackendResponse>
			extends DynamicServerRetrofitSpiceRequest<T, BackendQuery> {

		public BaseRequest(Class<T> typeParameterClass) {
			super(typeParameterClass, BackendQuery.class);
			// With a null retry policy, RoboSpice does not resend a failed request, so each
			// failure reaches onRequestFailure once and a call that reached the server is not
			// repeated.
			setRetryPolicy(null);
		}
	}

	/**
	 * RoboSpice delivers these callbacks on the main thread, which is why dialogs can be built and
	 * shown directly inside them.
	 */
	public static class BaseAPIListener<T extends BackendResponse> implements
			RequestListener<T> {

		private final static String TAG = "BaseAPIListener";
		protected final Context context;
		private final Class<T> typeParameterClass;
		/**
		 * Decides whether failures, null results and error codes open a dialog. The two-argument
		 * constructor sets it to true.
		 */
		private boolean showDialog;
		/**
		 * When null, showRequestDialog falls back to Utility.showCommonDialog instead of building
		 * its own dialog.
		 */
		private DialogInterface.OnClickListener onClickListener;
		/**
		 * Starts as the unknow_error text. It is replaced by the offline text on a network failure
		 * or by the server RM on success, and is never reset. A later failure while online
		 * therefore shows the RM left by an earlier success on this listener.
		 */
		protected String message;
		private String title;
		/**
		 * Starts at 1, so isSuccessRC returns true before any response arrives. It is overwritten
		 * only on a non-null success.
		 */
		protected float responseCode = 1;
		private Handler mHandler = new Handler();

		/**
		 * Both strings are read from context here, so context must be usable at construction time.
		 */
		protected BaseAPIListener(Context context, Class<T> typeParameterClass,
				boolean showDialog) {
			this.context = context;
			this.typeParameterClass = typeParameterClass;
			this.showDialog = showDialog;
			this.onClickListener = null;
			title = context.getString(R.string.app_name);
			message = context.getString(R.string.unknow_error);
		}

		/**
		 * Defaults showDialog to true, so any failure or error code from a listener built this way
		 * opens a dialog.
		 */
		protected BaseAPIListener(Context context, Class<T> typeParameterClass) {
			this(context, typeParameterClass, true);
		}

		/**
		 * onRequestSuccess resets title to app_name before it can show a dialog, so a custom title
		 * only appears on failure and null-result dialogs.
		 */
		protected void setTitle(String title) {
			this.title = title;
		}

		protected void setDialogOnClickListener(
				DialogInterface.OnClickListener onClickListener) {
			this.onClickListener = onClickListener;
		}

		protected void setDefaultDialogShow(boolean showDialog) {
			this.showDialog = showDialog;
		}

		/**
		 * With a click listener set, it builds a dialog with a single confirm button that forwards
		 * to that listener. Otherwise it hands the current title and message to the shared helper.
		 */
		protected void showRequestDialog() {
			if (null != onClickListener) {
				final AlertDialog dialog = new AlertDialog.Builder(context)

				.setTitle(title).setMessage(message)
						.setPositiveButton(R.string.confirm,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										onClickListener.onClick(
												dialogInterface, i);

									}
								}).create();
				// Stops taps outside the dialog from dismissing it. The back key can still cancel
				// it, and that path does not call onClickListener.
				dialog.setCanceledOnTouchOutside(false);
				// AlertDialog.getButton returns null until the dialog has been shown, so the
				// button colour is set in the show callback.
				dialog.setOnShowListener(new DialogInterface.OnShowListener() {

					@Override
					public void onShow(DialogInterface dialogInterface) {

						dialog.getButton(DialogInterface.BUTTON_POSITIVE)
								.setTextColor(
										context.getResources().getColor(
												R.color.alert_button));
					}
				});

				dialog.show();
			} else {
				// Used when no click listener was set. The dialog then has no caller-supplied
				// action.
				Utility.showCommonDialog(context, title, message);
			}
		}

		@Override
		public void onRequestFailure(SpiceException spiceException) {

			// Logs the underlying cause only when there is one, which avoids calling toString on
			// null.
			if (spiceException.getCause() != null) {
				Log.d(BaseAPIListener.class.getSimpleName(), spiceException
						.getCause().toString());
			}

			// Show the offline message when no network connection is available
			if (spiceException instanceof NoNetworkException
					|| !AndroidUtils.hasNetworkConnection(context)) {
				// Either test alone is enough. For example, a timeout that happens after the
				// device has gone offline also gets the offline text instead of the earlier
				// message.
				message = context
						.getString(R.string.check_no_internet_error);
			}

			// With showDialog false, a failure leaves only the log line and the possibly updated
			// message field.
			if (showDialog) {
				showRequestDialog();
			}
		}

		/**
		 * This is an exact float comparison with 1. An RC of 0 opens no dialog in
		 * onRequestSuccess, yet this still returns false.
		 */
		protected boolean isSuccessRC() {
			return responseCode == 1;
		}

		@Override
		public void onRequestSuccess(T result) {

			// A null result leaves responseCode and message from any earlier call unchanged, and
			// shows the dialog with that current message.
			if (result == null) {
				if (showDialog) {
					showRequestDialog();
				}
				return;
			}

			// Serialises the whole response to JSON for the debug log on every successful call.
			Log.d("Result",new Gson().toJson(result));

			// Kept as a float for isSuccessRC, while the switch below uses a truncated int copy.
			responseCode = result.getRC();


			// If RC carries a fraction, the cast truncates toward zero. For example, 1.5 becomes 1
			// and opens no dialog, while isSuccessRC stays false.
			int resultCode = (int) result.getRC();

			// Resets any title set through setTitle, so result dialogs always carry the app name.
			title = context.getString(R.string.app_name);
			message = result.getRM();

			// Codes 0 and 1 pass silently, and any other code, for example -1 or 2, shows the
			// server's RM when showDialog is true.
			switch (resultCode) {
			case 0:
			case 1:
				break;
			default:
				if (showDialog) {
					showRequestDialog();
				}
				break;
			}
		}
	}

}
