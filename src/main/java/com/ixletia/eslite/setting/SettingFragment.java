/*
 * Drives the settings screen: it shows the app version, the reserve-login choice, the push
 * subscription and error-report switches, and lets a logged-in user edit push store and interest
 * preferences. onCreateView binds the views and, for a logged-in user, starts
 * GetPushHobbyJSONTask; a successful fetch loads the interest codes, copies the current store and
 * interest strings, and sets hobbyLoaded. The two preference buttons open chooser activities, and
 * onActivityResult turns their results into a new pushStore or pushInterest and sends both through
 * UpdPushHobbyJSONTask. The login-expiry dialog saves the chosen option index and a login end
 * time.
 */
package com.ixletia.eslite.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.CodeInfoHelper;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.Preferences;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.EsliteSOAPTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.MultiChoiceListActivity;
import com.ixletia.eslite.common.ParseReceiver;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.model.CodeObject;
import com.ixletia.util.AndroidUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

public class SettingFragment extends Fragment {

    private Context mAppContext;

    @InjectView(R.id.btn_login_expired_time)
    TextView btn_login_expired;

    @InjectView(R.id.tv_title_login_expired_time)
    TextView tv_title_login_expired_time;

    @InjectView(R.id.gcm_switch)
    SwitchCompat switch_gcm;

    @InjectView(R.id.report_error_switch)
    SwitchCompat reportErrorSwitch;

    @InjectView(R.id.tv_version)
    TextView tv_version;

    @InjectView(R.id.btn_information_store)
    TextView btn_information_store;

    @InjectView(R.id.btn_interesting_theme)
    TextView btn_interesting_theme;

    /**
     * Current store and interest selections. pushInterest holds Cid values joined by commas, and
     * both stay empty until GetPushHobbyJSONTask succeeds.
     */
    private String pushStore = "";
    private String pushInterest = "";
    /**
     * Labels from R.array.reserve_login_options, indexed both by the saved reserve-login setting
     * and by the dialog's item position; the dialog's switch handles positions 0 to 4.
     */
    private String[] reserveLoginOptions;
    private ArrayList<String> pushStoreList = new ArrayList<String>();
    /**
     * Parallel to interestObjectList: fill builds these labels from the code objects, so position
     * i in the interest chooser corresponds to interestObjectList.get(i).
     */
    private ArrayList<String> pushInterestList = new ArrayList<String>();
    private ArrayList<CodeObject> interestObjectList = new ArrayList<CodeObject>();
    private GetPushHobbyJSONTask getPushHobbyJSONTask;
    private UpdPushHobbyJSONTask updPushHobbyJSONTask;
    /**
     * Set only after a successful fetch; onActivityResult ignores chooser results until then, so
     * an update never sends the empty defaults in place of the server's values.
     */
    private boolean hobbyLoaded = false;
    CompoundButton.OnCheckedChangeListener gcmCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            ParseReceiver.subscribe(getActivity(), isChecked);
        }

    };
    CompoundButton.OnCheckedChangeListener reportErrorCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Preferences.setAppReportErrorSwitch(getActivity(), isChecked);
        }

    };
    private ProgressDialog mProgressDialog;

    public static SettingFragment newInstance() {
        SettingFragment settingFragment = new SettingFragment();
        return settingFragment;
    }

    public SettingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppContext = getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        ButterKnife.inject(this, rootView);

        // Loaded before the expiry label is set below, and kept for the expiry dialog.
        reserveLoginOptions= getResources().getStringArray(R.array.reserve_login_options);

        tv_version.setText(AndroidUtils.getVersionName(getActivity()));

        // Without a stored reserve-login setting, both the title and the button are hidden, so the
        // expiry dialog cannot be opened from this screen.
        if (AppHelper.containReserveLoginSetting(getActivity())){
            btn_login_expired.setText(reserveLoginOptions[AppHelper.getReserveLoginSetting(getActivity())]);
        }else{
            tv_title_login_expired_time.setVisibility(View.GONE);
            btn_login_expired.setVisibility(View.GONE);
        }

        switch_gcm.setChecked(ParseReceiver.isSubscribed(getActivity()));

        // The store and interest buttons are made visible and the fetch is started only for a
        // logged-in user; otherwise hobbyLoaded stays false and chooser results are dropped.
        if (AppHelper.checkLogin(getActivity())) {
            btn_information_store.setVisibility(View.VISIBLE);
            btn_interesting_theme.setVisibility(View.VISIBLE);
            getPushHobbyJSONTask = new GetPushHobbyJSONTask(getActivity());
            getPushHobbyJSONTask.execute();
        }

        reportErrorSwitch.setChecked(Preferences.getAppReportErrorSwitch(getActivity()));

        // The listeners are attached only after both switches get their stored state, so the
        // initial setChecked calls do not trigger a subscribe call or a preference write.
        switch_gcm.setOnCheckedChangeListener(gcmCheckListener);
        reportErrorSwitch.setOnCheckedChangeListener(reportErrorCheckListener);
        return rootView;
    }

    /**
     * Called from the fetch's success path, so interestObjectList and pushInterestList stay empty
     * before then and the interest chooser has nothing to list.
     */
    void fill() throws JSONException {
        interestObjectList = CodeInfoHelper.getCode(getActivity(),"PushInterest");
        pushInterestList = CodeInfoHelper.getALname(interestObjectList);
    }

    @OnClick(R.id.btn_interesting_theme)
    void launchMultiChooiceByInterestingTheme() {
        ArrayList<Integer> pushInterestPosition = new ArrayList<Integer>();
        ArrayList<Integer> checkidxAL = Utility.str2ALSI(pushInterest);
        for (int i = 0; i < interestObjectList.size(); i++) {
            for (int j = 0; j < checkidxAL.size(); j++) {
                if (interestObjectList.get(i).Cid.equals(String.valueOf(checkidxAL.get(j)))) {
                    pushInterestPosition.add(i);
                    break;
                }
            }
        }
        MultiChoiceListActivity.launch(this,
                pushInterestList, StringUtils.join(pushInterestPosition, ","), btn_interesting_theme.getId());
    }

    @OnClick(R.id.btn_information_store)
    void launchMultiChooiceByInformationStore() {
        CheckStoreInformationActivity.launch(this, pushStore);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            ((MyApplication) getActivity().getApplication()).sendTrackerScreen("Setting");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.btn_login_expired_time)
    void popupExpireDateDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.setting_login_reserve_time_message);
        builder.setNegativeButton(R.string.not_update_setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                 dialog.dismiss();
            }
        });
        builder.setItems(reserveLoginOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // c starts at the current time and is advanced by the chosen period: positions 0
                // to 3 add ten years, one month, seven days and one day. Position 4 leaves c
                // unchanged, so the saved end date is the moment of the choice. Example: choosing
                // position 2 at noon on a Monday saves noon the following Monday.
                Calendar c = Calendar.getInstance();
                switch (which) {
                    case 0:
                        c.add(Calendar.YEAR, 10);
                        AppHelper.setReserveLoginSetting(getActivity(), 0);
                        btn_login_expired.setText(reserveLoginOptions[0]);
                        break;
                    case 1:
                        c.add(Calendar.MONTH, 1);
                        AppHelper.setReserveLoginSetting(getActivity(), 1);
                        btn_login_expired.setText(reserveLoginOptions[1]);
                        break;
                    case 2:
                        c.add(Calendar.DATE, 7);
                        AppHelper.setReserveLoginSetting(getActivity(), 2);
                        btn_login_expired.setText(reserveLoginOptions[2]);
                        break;
                    case 3:
                        c.add(Calendar.DATE, 1);
                        AppHelper.setReserveLoginSetting(getActivity(), 3);
                        btn_login_expired.setText(reserveLoginOptions[3]);
                        break;
                    case 4:
                        AppHelper.setReserveLoginSetting(getActivity(), 4);
                        btn_login_expired.setText(reserveLoginOptions[4]);
                        break;
                }
                // The range check keeps reserveLoginOptions[which] within the positions the switch
                // handles.
                if (getActivity() != null && (which >=0 && which <=4)) {
                    ((MyApplication) getActivity().getApplication()).sendOneTrackerEvent("uiAction", "Select Login Status Expire Time", reserveLoginOptions[which]);
                }
                // Runs for every position, so a position outside 0 to 4 saves the current time
                // without changing the stored index.
                AppHelper.setLoginEDate(getActivity(), c.getTimeInMillis());
                dialog.dismiss();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        final AlertDialog alertDialog=builder.create();
        // The negative button is only available once the dialog is shown, so its colour is set in
        // the show listener rather than before show().
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // 設定取消按鈕的顏色
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.alert_button));
            }
        });
        alertDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 55 results carry a store list in CHECK_STORE_LIST, and code 200 results carry
        // interest names in "checks"; any other code is ignored.
        switch (requestCode) {
            case 55:
                if (resultCode == Activity.RESULT_OK
                        && data != null && hobbyLoaded) {
                    pushStore = data.getStringExtra("CHECK_STORE_LIST");
                    Utility.stopTask(getPushHobbyJSONTask);
                    // Both fields are always sent, so the one not just edited keeps its last known
                    // value; a store choice is sent only once the fetch has completed.
                    updPushHobbyJSONTask = new UpdPushHobbyJSONTask(getActivity(), pushInterest, pushStore);
                    updPushHobbyJSONTask.execute();
                }
                break;
            case 200:
                if (resultCode == Activity.RESULT_OK
                        && data != null && hobbyLoaded) {
                    // Maps the returned labels back to Cid values by matching Cname. Example:
                    // labels A and C whose objects have Cid 3 and 8 give pushInterest "3,8". The
                    // result follows interestObjectList order, and a label that matches no object
                    // is dropped.
                    ArrayList<String> returnCheckInterest = Utility.str2ALS(data.getExtras().getString("checks"));
                    ArrayList<String> checkedALS = new ArrayList<String>();
                    for (CodeObject codeObject : interestObjectList) {
                        for(String interestString : returnCheckInterest) {
                            if (codeObject.Cname.equals(interestString)) {
                                checkedALS.add(codeObject.Cid);
                            }
                        }
                    }
                    pushInterest = StringUtils.join(checkedALS, ",");
                    Utility.stopTask(getPushHobbyJSONTask);
                    updPushHobbyJSONTask = new UpdPushHobbyJSONTask(getActivity(), pushInterest, pushStore);
                    updPushHobbyJSONTask.execute();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the device GUID with both preference strings. The request object is built in
     * onPreExecute before the base class's own setup runs, and sendRequest returns the response's
     * RC, or 112 when no response was parsed.
     */
    class UpdPushHobbyJSONTask extends EsliteSOAPTask {

        Activity activity;
        SOAPTask.UpdPushHobbyJSON desc;
        SOAPTask.UpdPushHobbyJSON ResDesc;
        String PushStore;
        String PushInterest;

        UpdPushHobbyJSONTask(Activity activity, String PushInterest, String PushStore) {
            super(activity);
            this.activity = activity;
            this.PushStore = PushStore;
            this.PushInterest = PushInterest;
        }

        @Override
        protected void onPreExecute() {
            desc = new SOAPTask.UpdPushHobbyJSON(AppHelper.getGUID(activity), PushInterest, PushStore);
            super.onPreExecute();
        }

        @Override
        protected int sendRequest(Object... params) throws Exception {
            ResDesc = (SOAPTask.UpdPushHobbyJSON) invokeSoapRequestParseResponse(activity, desc);
            return (ResDesc != null) ? ResDesc.RC : 112;
        }

        @Override
        protected void processResponse(int resultCode) {
            switch (resultCode) {
                default:
                    break;
            }
        }
    }

    /**
     * Fetches the saved store and interest strings for this device's GUID; sendRequest yields the
     * response's RC, or 112 when nothing was parsed, and only result 0 changes the fragment's
     * state.
     */
    class GetPushHobbyJSONTask extends EsliteSOAPTask {

        Activity activity;
        SOAPTask.GetPushHobbyJSON desc;
        SOAPTask.GetPushHobbyJSON ResDesc;

        GetPushHobbyJSONTask(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            desc = new SOAPTask.GetPushHobbyJSON(AppHelper.getGUID(activity));
            super.onPreExecute();
        }

        @Override
        protected int sendRequest(Object... params) throws Exception {
            ResDesc = (SOAPTask.GetPushHobbyJSON) invokeSoapRequestParseResponse(activity, desc);
            return ResDesc != null ? ResDesc.RC : 112;
        }

        @Override
        protected void processResponse(int resultCode) {
            switch (resultCode) {
                // On success, the interest codes are loaded first, then both strings are copied
                // and hobbyLoaded is set, which lets onActivityResult send updates. If fill
                // throws, the strings are still copied.
                case 0:
                    try{
                        fill();
                    }catch (Exception e){}
                    pushStore = ResDesc.PushStore;
                    pushInterest = ResDesc.PushInterest;
                    hobbyLoaded = true;
                    break;
                default:
                    break;
            }
        }
    }
}
