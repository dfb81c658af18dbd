/*
 * Sets up process-wide services at start and drives per-activity work from one lifecycle callback
 * object. onCreate starts crash reporting, the image loader and Parse, and stores the
 * installation's device token. The callback redirects a launcher start to MainActivity behind a
 * fading splash and fetches config. Its resume handler runs the version-update check, app-start
 * report, retries of saved error reports, login status check and latest-item check. Config saved
 * by the fetch feeds the version check on later resumes. The class also receives fused-location
 * callbacks and keeps lazily created analytics trackers.
 */
package com.ixletia.eslite;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.crashlytics.android.Crashlytics;
import com.github.kevinsawicki.http.HttpRequest;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.home.AdSplashActivity;
import com.ixletia.eslite.home.MainActivity;
import com.ixletia.eslite.home.MainFragment;
import com.ixletia.eslite.model.AdSplashBody;
import com.ixletia.eslite.model.AdSplashResponse;
import com.ixletia.eslite.model.ConfigInfoListResponse;
import com.ixletia.eslite.model.EmptyJson;
import com.ixletia.eslite.model.FunctionInfo;
import com.ixletia.eslite.model.LatestItemCheckBody;
import com.ixletia.eslite.model.LatestItemCheckResponse;
import com.ixletia.eslite.model.PushTokenBody;
import com.ixletia.eslite.network.Backend_API;
import com.ixletia.util.AndroidUtils;
import com.ixletia.util.VersionUtils;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.SaveCallback;

import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;

/**
 * The Application object that owns the shared state read by the lifecycle callback, and the
 * listener for the Google API client and its location updates.
 */
public class MyApplication extends MultiDexApplication implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Log tag taken from the class's simple name, so it follows a rename of the class.
     */
    private static final String TAG = MyApplication.class.getSimpleName();

    /**
     * The four codes run 1000 to 1003, so each one is distinct from the others.
     */
    public static final int GAME_PLAY_ACTIVITY = 1000;
    public static final int CHOOSE_GIFT_STORE_ACTIVITY = 1001;
    public static final int GIFT_DETAIL_ACTIVITY = 1002;
    public static final int COUPON_DETAIL_ACTIVITY = 1003;

    /**
     * Shared display options for image loading: a stub drawable shows while loading, the view is
     * reset first, results are cached in memory, decoding subsamples by whole-number factors, and
     * RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
     */
    public static DisplayImageOptions ImageLoaderOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.bg_form_item)
            .resetViewBeforeLoading().cacheInMemory()
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * Set by onActivityCreated when a launcher intent arrives, and cleared by the next
     * onActivityStarted, so the splash overlay and config request run once per launch.
     */
    private boolean isCreate = false;
    /**
     * Filled lazily by getTracker, with at most one Tracker per TrackerName.
     */
    private HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();
    /**
     * The activity from the previous resume; onActivityResumed compares against it before
     * overwriting it at the end of that method.
     */
    private Activity lastActivity = null;
    /**
     * Overwritten with the activity on each resume.
     */
    private Activity nowActivity = null;
    /**
     * Result of the most recent version comparison on resume; reset to false at the start of every
     * resume.
     */
    private boolean hasShowDialog;
    /**
     * Keeps the version check from running again on a repeated resume of the same activity;
     * onActivityPaused clears it unless a dialog was shown during that resume.
     */
    private boolean hasCheckedVersion;
    /**
     * Holds whatever callback registerActivityLifecycleCallbacksCompat stored, and
     * getActivityLifecycleCallbacks returns it.
     */
    private ActivityLifecycleCallbacksCompat mActivityLifecycleCallbacks;
    /**
     * The callback registered in onCreate. Its methods reach shared fields of the Application,
     * such as isCreate, lastActivity and the version-check flags.
     */
    private ActivityLifecycleCallbacksCompat callback = new ActivityLifecycleCallbacksCompat() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // A launcher start is not shown itself: MainActivity is opened and this activity
            // finishes. isCreate then makes the started activity show the splash.
            if (activity.getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)) {
                isCreate = true;
                MainActivity.launch(activity);
                activity.finish();
            }
            // Work that belongs to the main screen: the daily ad splash, push token registration
            // and the latest-item check.
            if (activity instanceof MainActivity) {
                // The ad splash request is made only when AppHelper.isGuide holds, and
                // adSplashRequest itself limits it to once per day.
                if (AppHelper.isGuide(activity)) {
                    MyApplication.adSplashRequest(activity);
                }
                Log.d("tester", "BUILD_TYPE:" + BuildConfig.BUILD_TYPE + ", FLAVOR:" + BuildConfig.FLAVOR);
                // Push token registration is skipped in the dev build type. Otherwise it needs a
                // non-empty stored device token, which the Parse save in onCreate provides, and a
                // logged-in user.
                if (!BuildConfig.BUILD_TYPE.equals("dev")) {
                    Log.i("tester", AppHelper.getDeviceToken(activity) + " " + AppHelper.checkLogin(activity));
                    if (!AppHelper.getDeviceToken(activity).equals("") && AppHelper.checkLogin(activity)) {
                        PushTokenRequest(activity);
                    }
                }
                // The check is sent only if the container already holds a MainFragment, because
                // the success listener updates that fragment's game icon.
                Fragment mainFrag = ((MainActivity)activity).getSupportFragmentManager().findFragmentById(R.id.above_fragment_container);
                if (mainFrag instanceof MainFragment) {
                    latestItemCheckRequest(activity, Preferences.getLatestItemCreateTime(activity),Preferences.getLatestCouponCreateTime(activity));
                }
            }
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        @Override
        public void onActivityStarted(Activity activity) {
            // Consumes the flag so that only the first start after a launcher redirect gets the
            // splash overlay.
            if (isCreate) {
                isCreate = false;
                // The splash is inflated without a parent and added over the existing content at
                // full size. It fades out while the activity's own layout stays underneath.
                final View splash_bg = activity.getLayoutInflater().inflate(R.layout.splash, null);
                activity.addContentView(splash_bg, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // This flag stays set until the fade ends, and while it is set onActivityResumed
                // forces the version check.
                Preferences.setPropSplashBg(activity);

                // From API 14 the view property animator is used, and it starts on its own. Older
                // devices get an AlphaAnimation. In both cases the overlay stays opaque for 1500
                // ms and fades over 350 ms, so it is gone about 1850 ms after start.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    splash_bg.setAlpha(1f);
                    splash_bg.animate().alpha(0f).setDuration(350).setStartDelay(1500).setListener(new mAnimatorListener(activity));
                } else {
                    AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
                    alphaAnim.setDuration(350);
                    alphaAnim.setStartOffset(1500);
                    // AlphaAnimation changes only the drawn image, not the view's alpha, so
                    // fillAfter keeps the final alpha of 0 applied. Without it the splash would
                    // reappear once the animation ended.
                    alphaAnim.setFillEnabled(true);
                    alphaAnim.setFillBefore(false);
                    alphaAnim.setFillAfter(true);
                    alphaAnim.setAnimationListener(new mAnimatorListener(activity));
                    splash_bg.startAnimation(alphaAnim);
                }

                // Config is fetched only through a ToolbarSpiceActivity, since only that type
                // offers backendSpiceExecute.
                if (activity instanceof ToolbarSpiceActivity) {
                    performConfigRequest((ToolbarSpiceActivity) activity);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            nowActivity = activity;
            hasShowDialog = false;
            String appName = getString(R.string.app_name);
            // The latest version comes from config saved by ConfigRequestListener. An empty value
            // means no config yet, and then no update check is made.
            String latestVersion = ConfigHelper.getAndroidAppLatestVersion(activity);
            if (!latestVersion.isEmpty()) {
                String gUpdate = getString(R.string.g_update);
                // The check runs while the splash flag is set, or when the same activity resumes
                // again and has not been checked yet. Trace: resume shows a dialog, pause keeps
                // hasCheckedVersion true, the next resume skips the check and the pause after it
                // clears the flag, so the third resume checks again. Moving from activity A to
                // activity B never checks.
                if(Preferences.getPropSplashBg(activity) || (activity == lastActivity && !hasCheckedVersion)) {
                    hasCheckedVersion = true;
                    // compareVersion gets the download link, the latest and current version names,
                    // two title/message pairs built from update_msg_f and update_msg_h, and the
                    // button texts. Its boolean result is kept as hasShowDialog.
                    hasShowDialog = VersionUtils.compareVersion(activity,
                            ConfigHelper.getAndroidAppDownloadLink(activity), latestVersion, AndroidUtils.getVersionNameWithoutSuffix(activity),
                            getString(R.string.update_title), getString(R.string.update_msg_f, appName, latestVersion), gUpdate,
                            getString(R.string.update_title), getString(R.string.update_msg_h, appName, latestVersion), gUpdate,
                            getString(R.string.g_cancel));
                }
            }

            // Runs on the first resume ever, or when the previously resumed activity comes back,
            // as after returning from the background. Each such time the location client is
            // rebuilt and an app-start request is sent. Switching between different activities
            // does neither.
            if (activity == lastActivity || lastActivity == null) {
                buildGoogleApiClient();
                wdsAPPStartTask currTask = new wdsAPPStartTask(activity, new wdsAPPStartRequestBody(AppHelper.getAppStartRequestGUID(activity)));
                currTask.execute();
            }
            // Updated only after the comparisons above, which must see the previous activity.
            lastActivity = activity;

            // Each resume of MainActivity sends at most five saved error reports, starting from
            // the front of the list. With 8 stored, indices 0 to 4 are sent.
            if (activity instanceof MainActivity) {
                Log.d("wdsAPPReportErrorLog", "error list size:" + Preferences.getAPPReportErrorList(activity).size());
                List<wdsAPPReportErrorRequestBody> bodyList = Preferences.getAPPReportErrorList(activity);
                for (int i = 0; i < Math.min(5, bodyList.size()); i++) {
                    wdsAPPReportErrorTask currTask = new wdsAPPReportErrorTask(activity, bodyList.get(i));
                    currTask.execute();
                    Log.d("wdsAPPReportErrorLog", "execute  #" + i);
                    Log.d("removeAppReportError", "MyApp id:" + bodyList.get(i).getId() + "1");
                }
            }


            // Only a logged-in user's status is checked. CheckStatusTask may show a dialog when
            // the server reports RC 1.
            if (AppHelper.checkLogin(activity)) {
                CheckStatusTask checkTask = new CheckStatusTask(activity);
                checkTask.execute();
            }

            // The latest-item check also runs here, so it repeats on every resume of MainActivity.
            // It is sent only while the container holds a MainFragment, whose game icon it updates.
            if (activity instanceof MainActivity) {
                Fragment mainFrag = ((MainActivity)activity).getSupportFragmentManager().findFragmentById(R.id.above_fragment_container);
                if (mainFrag instanceof MainFragment) {
                    latestItemCheckRequest(activity, Preferences.getLatestItemCreateTime(activity),Preferences.getLatestCouponCreateTime(activity));
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // A pause clears hasCheckedVersion only when no update dialog was shown during the
            // preceding resume, so a shown dialog blocks the check on the next resume.
            if (!hasShowDialog) {
                hasCheckedVersion = false;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (activity instanceof AdSplashActivity) {

            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }
    };

    /**
     * On API 8 and older, HttpRequest connection keep-alive is turned off. The other constructors
     * delegate here, so every instance applies the same rule.
     */
    public MyApplication(){
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            HttpRequest.keepAlive(false);
        }

    }

    /**
     * Order matters here: crash reporting starts first so failures in the later steps are
     * reported, and the image loader is set up before any screen can display images.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Crashlytics.start(this);
        registerActivityLifecycleCallbacksCompat(callback);
        initImageLoader(getApplicationContext());

        //parse server backend
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(AppHelper.getApplicationId(this))
                .clientKey(AppHelper.getClientKey(this))
                .server(AppHelper.getServerURL(this))
                .build()
        );
        // Save the current Installation to Parse.
        ParseInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
            // The callback does not inspect e, so it reads and stores the installation's
            // deviceToken value whether or not the save succeeded. The stored token is what
            // onActivityCreated checks before registering push.
            @Override
            public void done(ParseException e) {
                String deviceToken = (String) ParseInstallation.getCurrentInstallation().get("deviceToken");
                Log.i("tester", "save devicetoken:" + deviceToken);
                AppHelper.setDeviceToken(getApplicationContext(),deviceToken);
            }
        });

    }


    /**
     * Thread priority is NORM_PRIORITY - 2, which is 5 - 2 = 3. Only one decoded size per image
     * URI stays in memory, the newest queued request runs first, and the weak-reference cache lets
     * the garbage collector reclaim bitmaps. ImageLoader.getInstance().init applies this to the
     * shared singleton.
     */
    private static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCache(new WeakMemoryCache())
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Runs the no-argument constructor first for the keep-alive rule, then attaches the given
     * context as the base context.
     */
    public MyApplication(Context base){
        this();
        attachBaseContext(base);
    }

    /**
     * Attaches the instrumentation's target context as the base context.
     */
    public MyApplication(Instrumentation instr){
        this();
        attachBaseContext(instr.getTargetContext());
    }

    /**
     * Only stores the callback. Nothing in this class passes it to the framework's
     * registerActivityLifecycleCallbacks, so its methods run only when a caller invokes them
     * through getActivityLifecycleCallbacks.
     */
    private void registerActivityLifecycleCallbacksCompat(ActivityLifecycleCallbacksCompat callback) {
        mActivityLifecycleCallbacks = callback;
    }

    public ActivityLifecycleCallbacksCompat getActivityLifecycleCallbacks() {
        return mActivityLifecycleCallbacks;
    }

    /**
     * Mirrors the framework's activity lifecycle callbacks in a type of its own. The TargetApi
     * annotations only mark the API level for lint.
     */
    public static interface ActivityLifecycleCallbacksCompat {

        public void onActivityCreated(Activity activity, Bundle savedInstanceState);

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        public void onActivityStarted(Activity activity);

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        public void onActivityResumed(Activity activity);

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        public void onActivityPaused(Activity activity);

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        public void onActivityStopped(Activity activity);

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        public void onActivitySaveInstanceState(Activity activity, Bundle savedInstanceState);

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        public void onActivityDestroyed(Activity activity);
    }
    /**
     * Handles the REST push-token call. A success needs no action; a failure is shown and saved
     * for later retry, with the JSON of the request's PushTokenBody as the request record.
     */
    private static class PushTokenRequestListener extends Backend_API.BaseAPIListener<EmptyJson> {
        private Activity activity;
        private Backend_API.PushToken request;
        /**
         * The activity is stored, but the failure handler uses the context inherited from the base
         * listener.
         */
        protected PushTokenRequestListener(final Activity context, Backend_API.PushToken request) {
            super(context, EmptyJson.class);
            this.activity = context;
            this.request = request;
        }

        @Override
        public void onRequestFailure(SpiceException e) {
            // Only a RetrofitError cause, or none, is reported; the report helpers take null.
            if (e.getCause() != null && !(e.getCause() instanceof RetrofitError)) {
                return;
            }
            RetrofitError retrofitError = (RetrofitError) e.getCause();
            Preferences.showRetrofitAppReportErrorAlert(context,retrofitError);
            Preferences.saveToAppReportErrorList(context, new wdsAPPReportErrorRequestBody(
                    Utility.getTimeString(),
                    Utility.getRetrofitErrorUrl(retrofitError),
                    new Gson().toJson(request.getPushTokenBody()),
                    Utility.getRetrofitErrorResponse(retrofitError),
                    Utility.getHttpCode(retrofitError),
                    Utility.getRetrofitErrorSysExpMsg(retrofitError),
                    Utility.getTelecom(context),
                    Utility.getTelephonyNetworkType(context),
                    Utility.getWiFiStatus(context),
                    Utility.getCellularStatus(context),
                    Utility.getDeviceIPAddress(context)));
        }

        @Override
        public void onRequestSuccess(EmptyJson emptyJson) {
        }
    }
    /**
     * The SOAP counterpart of the REST push-token call. Its result is not processed.
     */
    private static class UpdatePushTokenTask extends EsliteSOAPTask {
        Activity activity;
        private String rid;
        private String guid;
        SOAPTask.UpdatePushTokenDesc ResDesc;
        SOAPTask.UpdatePushTokenDesc desc;
        UpdatePushTokenTask(final Activity activity, String rid, String guid) {
            super(activity);
            this.activity = activity;
            // The STAY fail type is handed to EsliteSOAPTask, which decides what it means.
            this.API_FAIL_TYPE = STAY;
            this.rid = rid; //for soap
            this.guid = guid; //for soap
        }

        @Override
        protected void onPreExecute() {
            // The descriptor is built before super.onPreExecute, so it already exists when
            // sendRequest reads it.
            desc = new SOAPTask.UpdatePushTokenDesc(rid, guid);
            super.onPreExecute();
        }

        @Override
        protected int sendRequest(Object... params) throws Exception {
            ResDesc = (SOAPTask.UpdatePushTokenDesc )invokeSoapRequestParseResponse(activity, desc);
            // Returns the server's RC, or 112 when no descriptor was parsed.
            return (ResDesc != null)? ResDesc.RC : 112;
        }

        @Override
        protected void processResponse(int result) {

        }
    }
    /**
     * Only a BaseActivity can send these requests, since the REST call needs its spice manager.
     * The same GUID and device token go both to the REST endpoint and to the SOAP task.
     */
    public static void PushTokenRequest(Activity context) {
        if (context instanceof BaseActivity) {
            Log.i("tester", "start API");
            Log.i("tester","GUID"+AppHelper.getGUID(context));
            Backend_API.PushToken request = new Backend_API.PushToken(
                    new PushTokenBody(AppHelper.getGUID(context), AppHelper.getDeviceToken(context)));
            ((BaseActivity) context).getBackendSpiceManager()
                    .execute(request, new PushTokenRequestListener(context, request));
            new UpdatePushTokenTask(context, AppHelper.getDeviceToken(context), AppHelper.getGUID(context)).execute();
        }
    }

    /*Config*/
    private static void performConfigRequest(ToolbarSpiceActivity context) {
        Backend_API.ConfigRequest request = new Backend_API.ConfigRequest();
        context.backendSpiceExecute(request,
                new ConfigRequestListener(context, request));
    }

    /**
     * Saves every returned config entry under its key. These entries are the source of the latest
     * version and download link that onActivityResumed reads.
     */
    private static class ConfigRequestListener extends
            Backend_API.BaseAPIListener<ConfigInfoListResponse> {

        private Backend_API.ConfigRequest request;

        public ConfigRequestListener(Context context, Backend_API.ConfigRequest request) {
            super(context, ConfigInfoListResponse.class);
            this.request = request;
        }

        @Override
        public void onRequestFailure(SpiceException e) {
            // The config request has no body, so the error record stores the JSON of an empty
            // object.
            if (e.getCause() != null && !(e.getCause() instanceof RetrofitError)) {
                return;
            }
            RetrofitError error = (RetrofitError) e.getCause();
            Preferences.showRetrofitAppReportErrorAlert(context,error);
            Preferences.saveToAppReportErrorList(context, new wdsAPPReportErrorRequestBody(
                    Utility.getTimeString(),
                    Utility.getRetrofitErrorUrl(error),
                    new Gson().toJson(new EmptyJson()),
                    Utility.getRetrofitErrorResponse(error),
                    Utility.getHttpCode(error),
                    Utility.getRetrofitErrorSysExpMsg(error),
                    Utility.getTelecom(context),
                    Utility.getTelephonyNetworkType(context),
                    Utility.getWiFiStatus(context),
                    Utility.getCellularStatus(context),
                    Utility.getDeviceIPAddress(context)));
        }

        @Override
        public void onRequestSuccess(ConfigInfoListResponse result) {
            // The base handler runs first. Entries are saved only for a non-null, successful,
            // non-error and non-empty response, so a failed fetch leaves the previous config in
            // place.
            super.onRequestSuccess(result);
            if (result != null && isSuccessRC()
                    && !result.isErrorResponse() && !result.isEmpty()) {
                for (ConfigInfoListResponse.ConfigInfo info : result.getData()) {
                    ConfigHelper.setConfig(context, info.key, info);
                }
            }
        }
    }

    /**
     * Implements both listener types so one class serves both the property-animator and the
     * AlphaAnimation paths. Either end callback clears the splash flag that forces the version
     * check.
     */
    class mAnimatorListener implements Animator.AnimatorListener, Animation.AnimationListener {
        Activity activity;

        public mAnimatorListener(final Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            Preferences.removePropSplashBg(activity);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            Preferences.removePropSplashBg(activity);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Limited to once per day: the opened-today flag is set before anything is sent, so a failed
     * request, or a context that is not a BaseActivity, still uses up that day's attempt.
     */
    public static void adSplashRequest(Activity context) {
        if (Preferences.hasAppOpenedToday(context)) {
            Log.i(TAG, "adSplashRequest: eslite has been opened today");
        } else {
            Preferences.setAppOpenedToday(context);
            Log.i(TAG, "adSplashRequest: set eslite opened today");
            if (context instanceof BaseActivity) {
                Integer last_ad_id = Preferences.getAdId(context);
                String last_ad_date = Preferences.getAdCurrentDate(context);
                Backend_API.AdSplashRequest request;
                // The last ad's id and date are sent only when both are stored; otherwise the body
                // is an empty JSON object.
                if (last_ad_id != null && last_ad_date != null)
                    request = new Backend_API.AdSplashRequest(
                            new AdSplashBody(last_ad_id, last_ad_date));
                else
                    request = new Backend_API.AdSplashRequest(new EmptyJson());
                ((BaseActivity) context).getBackendSpiceManager()
                        .execute(request, new AdSplashRequestListener(context, request));
            }
        }
    }

    /**
     * Opens the ad splash screen when the response carries an image, and records which ad and
     * server time it came from.
     */
    private static class AdSplashRequestListener extends Backend_API.BaseAPIListener<AdSplashResponse> {

        private Backend_API.AdSplashRequest request;
        /**
         * Keeps its own reference to the Context passed in. The failure handler and the Activity
         * cast in the success handler use it.
         */
        private Context context;

        protected AdSplashRequestListener(Context context, Backend_API.AdSplashRequest request) {
            super(context, AdSplashResponse.class);
            this.context = context;
            this.request = request;
        }

        @Override
        public void onRequestFailure(SpiceException e) {
            Log.w(TAG, "onRequestFailure: " + e);
            if (e.getCause() != null && !(e.getCause() instanceof RetrofitError)) {
                return;
            }
            RetrofitError error = (RetrofitError) e.getCause();
            Preferences.showRetrofitAppReportErrorAlert(context,error);
            Preferences.saveToAppReportErrorList(context, new wdsAPPReportErrorRequestBody(
                    Utility.getTimeString(),
                    Utility.getRetrofitErrorUrl(error),
                    new Gson().toJson(request.getAdSplashBody()),
                    Utility.getRetrofitErrorResponse(error),
                    Utility.getHttpCode(error),
                    Utility.getRetrofitErrorSysExpMsg(error),
                    Utility.getTelecom(context),
                    Utility.getTelephonyNetworkType(context),
                    Utility.getWiFiStatus(context),
                    Utility.getCellularStatus(context),
                    Utility.getDeviceIPAddress(context)));
        }

        @Override
        public void onRequestSuccess(AdSplashResponse adSplashResponse) {
            Log.d(TAG, "onRequestSuccess: result = " + (new Gson().toJson(adSplashResponse)));
            super.onRequestSuccess(adSplashResponse);

            // An empty feature image means no ad to show. Otherwise the ad screen opens, and its
            // id and the server's current datetime are stored, so the next day's request sends
            // them as AdSplashBody.
            if (!adSplashResponse.getData().getFeatureImage().equals("")) {
                AdSplashActivity.launch((Activity) context, adSplashResponse.getData().getFeatureImage(), adSplashResponse.getData().getRedirectUrl());
                Preferences.setAdId(context, adSplashResponse.getData().getId());
                Preferences.setAdCurrentDate(context, adSplashResponse.getCurrentDatetime());
            }
        }
    }

    /**
     * A logged-in user's GUID goes into the body along with both last-seen times; otherwise only
     * the two times are sent.
     */
    public static void latestItemCheckRequest(Activity activity, String lastNewItemTime, String lastNewCouponTime) {
        if (activity instanceof BaseActivity) {
            LatestItemCheckBody latestItemCheckBody;
            if(AppHelper.checkLogin(activity) ){
                latestItemCheckBody = new LatestItemCheckBody(AppHelper.getGUID(activity),lastNewItemTime,lastNewCouponTime);
            }else{
                latestItemCheckBody = new LatestItemCheckBody(lastNewItemTime,lastNewCouponTime);
            }
            Backend_API.LatestItemCheckRequest request = new Backend_API.LatestItemCheckRequest(latestItemCheckBody);
            ((BaseActivity)activity).getBackendSpiceManager().execute(request, new LatestItemCheckRequestListener(activity,request));
        }
    }

    /**
     * Sets the game icon and the coupon-new flag from the server's list of updated functions.
     */
    private static class LatestItemCheckRequestListener extends Backend_API.BaseAPIListener<LatestItemCheckResponse> {

        Backend_API.LatestItemCheckRequest request;
        private Activity activity;

        protected LatestItemCheckRequestListener(Activity activity, Backend_API.LatestItemCheckRequest request) {
            super(activity, LatestItemCheckResponse.class);
            this.activity = activity;
            this.request = request;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if (spiceException.getCause() != null && !(spiceException.getCause() instanceof RetrofitError)) {
                return;
            }
            RetrofitError e = (RetrofitError) spiceException.getCause();
            Preferences.showRetrofitAppReportErrorAlert(context,e);
            Preferences.saveToAppReportErrorList(context, new wdsAPPReportErrorRequestBody(
                    Utility.getTimeString(),
                    Utility.getRetrofitErrorUrl(e),
                    new Gson().toJson((request.getLatestItemCheckBody())),
                    Utility.getRetrofitErrorResponse(e),
                    Utility.getHttpCode(e),
                    Utility.getRetrofitErrorSysExpMsg(e),
                    Utility.getTelecom(context),
                    Utility.getTelephonyNetworkType(context),
                    Utility.getWiFiStatus(context),
                    Utility.getCellularStatus(context),
                    Utility.getDeviceIPAddress(context)));
        }

        @Override
        public void onRequestSuccess(LatestItemCheckResponse newItemCheckResponse) {
            // Assumes the activity is a MainActivity, which the lifecycle callbacks check before
            // sending this request. The fragment is checked below because the container may hold
            // another one by then.
            Fragment mainFrag = ((MainActivity)activity).getSupportFragmentManager().findFragmentById(R.id.above_fragment_container);
            // Starts from the plain game icon and a cleared coupon flag. Only titles in this
            // response can turn either back on. For data [game], the notification icon is used and
            // the coupon flag stays false.
            Drawable scan = activity.getResources().getDrawable(R.drawable.img_home_game);
            Preferences.setCouponNewIcon(activity, false);
            // When isSuccess fails, the plain icon is still applied and the coupon flag stays
            // cleared.
            if (newItemCheckResponse.isSuccess()) {
                if (!newItemCheckResponse.getData().isEmpty()) {
                    for (FunctionInfo item : newItemCheckResponse.getData()){
                       if(item.getTitle().equals("game")) {
                           scan = activity.getResources().getDrawable(R.drawable.img_home_game_notification);
                       }
                       if(item.getTitle().equals("coupon")) {
                           Preferences.setCouponNewIcon(activity, true);
                       }
                    }
                }
            }
            if (mainFrag instanceof MainFragment) {
                ((MainFragment)mainFrag).gameInfo.setCompoundDrawablesWithIntrinsicBounds(null,scan,null,null);
            }
        }
    }

    /*Location*/
    private GoogleApiClient mGoogleApiClient;
    private LocationManager locationManager;
    /**
     * Built anew on each onConnected with the same settings.
     */
    private LocationRequest locationRequest;

    /**
     * Each call first removes the old client's location updates, if it is connected, and
     * disconnects it, then replaces mGoogleApiClient with a newly built client and connects it.
     * Callbacks arrive on this Application through the interfaces it implements.
     */
    protected synchronized void buildGoogleApiClient() {
        Log.d(TAG, "buildGoogleApiClient");
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
            mGoogleApiClient.disconnect();
        }
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * High accuracy with 500000 ms (500 s, about 8.3 minutes) as both the normal and the fastest
     * interval, so updates arrive no more often than every 500 s. The last known location, if any,
     * is saved at once instead of waiting for the first update.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d(TAG, "onConnected");
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(500000);
        locationRequest.setFastestInterval(500000);
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);

        if (LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient) != null) {
            Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            AppHelper.saveLastKnownLocation(this, mLastLocation);
            Log.d(TAG, "mLastLocation:" + mLastLocation.getLatitude() + ", " + mLastLocation.getLongitude());
        }else{
            Log.d(TAG, "can't get last known location." );
        }
    }

    /**
     * Each non-null update overwrites the location that AppHelper keeps.
     */
    @Override
    public void onLocationChanged(Location location) {
        Log.d(TAG, "onLocationChanged");
        if(location != null) {
            AppHelper.saveLastKnownLocation(this, location);
            Log.d(TAG, "location:" + location.getLatitude() + ", " + location.getLongitude());
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // The connection to Google Play services was lost for some reason.
        Log.d(TAG, "onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Refer to the javadoc for ConnectionResult to see what error codes might be returned in
        // onConnectionFailed.
        Log.d(TAG, "onConnectionFailed");
    }

    /**
     * The send methods loop over values(), and getTracker gives every constant other than
     * APP_TRACKER the global_tracker configuration. So any new constant would also receive every
     * hit through that configuration.
     */
    public enum TrackerName {
        APP_TRACKER, // Tracker used only in this app.
        GLOBAL_TRACKER, // Tracker used by all the apps from a company. eg: roll-up tracking.
    }

    /**
     * Synchronized, so concurrent first calls cannot create two trackers for the same name. Later
     * calls return the cached instance.
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            if (trackerId == TrackerName.APP_TRACKER) {
                t = analytics.newTracker(R.xml.app_tracker);
            } else {
                t = analytics.newTracker(R.xml.global_tracker);
            }
            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }

    /**
     * Sends the same event once to each tracker, APP_TRACKER and then GLOBAL_TRACKER.
     */
    public void sendTrackerEvent(String category, String action, String label) {
        for (TrackerName trackerName : TrackerName.values()) {
            Tracker tracker = getTracker(trackerName);
            // Build and send an Event.
            HitBuilders.EventBuilder event = new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label);
            tracker.send(event.build());
        }
    }

    public void sendTrackerScreen(String screenName) {
        for (TrackerName trackerName : TrackerName.values()) {
            Tracker tracker = getTracker(trackerName);
            // The screen name is set on the tracker itself, so it also applies to hits sent from
            // that tracker later.
            tracker.setScreenName(screenName);
            // Send a screen view.
            tracker.send(new HitBuilders.AppViewBuilder().build());
        }
    }

    /**
     * Unlike sendTrackerEvent, this sends to APP_TRACKER only.
     */
    public void sendOneTrackerEvent(String category, String action, String label) {
        Tracker tracker = getTracker(TrackerName.APP_TRACKER);
        // Build and send an Event.
        HitBuilders.EventBuilder event = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label);
        tracker.send(event.build());
    }

    /**
     * Resolves the string resource and delegates to the String overload, which sends to both
     * trackers.
     */
    public void sendTrackerScreen(@StringRes int resId) {
        sendTrackerScreen(getString(resId));
    }


    /**
     * An inner class, so it can call the Application's getApplicationContext. The device token is
     * read once, when the task object is created.
     */
    class CheckStatusTask extends EsliteSOAPTask {
        private String regId = AppHelper.getDeviceToken(getApplicationContext());
        SOAPTask.CheckStatusDesc ResDesc;
        private Context context;

        CheckStatusTask(final Activity activity) {
            super(activity);
            this.context = activity;
        }

        @Override
        protected int sendRequest(Object... params) throws Exception {
            // The GUID is read when the request runs, and the token comes from construction time.
            SOAPTask.CheckStatusDesc desc = new SOAPTask.CheckStatusDesc(context,AppHelper.getGUID(context), regId);
            ResDesc = (SOAPTask.CheckStatusDesc) invokeSoapRequestParseResponse(
                    context, desc);
            return (ResDesc != null) ? ResDesc.RC : 112;
        }

        @Override
        protected void processResponse(int result) {
            // RC 1 leads to the GUID dialog with the server's RM message, on the activity the task
            // was created with.
            if (ResDesc.RC == 1) {
                Utility.genDialogGuidInconsist((Activity) context,ResDesc.RM);
            }
        }
    }

}
