/*
 * Asks the member to re-enter the password for the account stored on the device before member data
 * is loaded. login checks the typed password and the stored account, then verifyIdentity starts an
 * IdentityVerifyTask with both. identityConfirm takes a login reply and removes this fragment only
 * if the reply's GUID matches the one AppHelper holds, then tells a MemberInfoFragment on top to
 * fetch data. closeFragment is the cancel path: it stops the task, removes the fragment, and
 * closes that card instead.
 */
package com.ixletia.eslite.member;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.encryption.EncryptionUtility;
import com.ixletia.eslite.test.FakeAccount;

public class MemberIdentityVerifyFragment extends FrontFragment {
    private MemberIdentityVerifyFragment mFragment;
    private MemberActivity mActivity;
    @InjectView(R.id.et_login_pw)
    EditText et_pw;
    private boolean open = false;
    IdentityVerifyTask identityVerifyTask;
    private String name;
    private boolean useId;
    public static final int RC = 300;


    @Override
    protected int getContentView() {
        return R.layout.member_info_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragment = this;
        // The host must be a MemberActivity or this cast fails; its currentTop and FFStack are
        // used later.
        mActivity = (MemberActivity) getActivity();


    }

    @Override
    public void onCreateView(View rootView, Bundle savedInstanceState) {
        setTitle(R.string.verify_identity);
        // The account comes from storage, not from input; useId is passed unchanged to the task.
        name = (EncryptionUtility.readID(getActivity()));
        useId = (AppHelper.getLoginIdType(getActivity()));
        if (FakeAccount.use) {
            et_pw.setText(FakeAccount.newpw);
        }
        // Returning true consumes every touch on the root view, so touches do not pass through to
        // views beneath it.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            ((MyApplication) getActivity().getApplication()).sendTrackerScreen("Identity Confirm");
        }
    }

    /**
     * 登入
     */
    @OnClick(R.id.btn_login)
    void login() {
        // Checks run in order: empty password, empty stored account, then password format; a
        // request starts only when all three pass.
        if (et_pw.getText().toString().isEmpty()) {
            Utility.showDialog(getActivity(), R.string.enter_password_msg);
        } else if (name.isEmpty()) {
            Utility.showDialog(getActivity(), R.string.enter_account_msg);
        } else {
            if (Utility.verifyPWCorrectness(et_pw.getText().toString())) {
                verifyIdentity();
            } else {
                Utility.showDialog(getActivity(), R.string.wrong_pw_format_msg);
            }
        }
    }

    /**
     * 發request 確認帳號密碼是否正確
     */
    public void verifyIdentity() {
        // 隱藏鍵盤
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_pw.getWindowToken(), 0);
        String pw = et_pw.getText().toString();

        // Any earlier task is handed to Utility.stopTask before the field is overwritten with a
        // new one.
        Utility.stopTask(identityVerifyTask);

        // 開始request

        identityVerifyTask = new IdentityVerifyTask(mActivity, this, useId);
        // Account and password are the task's two execute arguments, in that order.
        identityVerifyTask.execute(name, pw);

    }

    @Override
    public void closeFragment() {
        Utility.stopTask(identityVerifyTask);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_pw.getWindowToken(), 0);

        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.no_anim, R.anim.push_down_exit);
        ft.remove(mFragment).commit();

        // Cancelling also closes the card on a MemberInfoFragment shown underneath.
        if (mActivity.currentTop instanceof MemberInfoFragment) {
            ((MemberInfoFragment) mActivity.currentTop).closeCard();
        }

    }

    public void identityConfirm(SOAPTask.LoginDesc resDesc) {
        String currentGuid = AppHelper.getGUID(getActivity());
        // 比對guid
        if (resDesc.rGUID.equals(currentGuid)) {
            FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.no_anim, R.anim.push_down_exit);
            ft.remove(mFragment).commit();

            // 開始拿會員資料
            if (mActivity.currentTop instanceof MemberInfoFragment) {
                ((MemberInfoFragment) mActivity.currentTop).startGetInfo();
            }
            // The pop is guarded so an empty FFStack is left alone.
            if(!mActivity.FFStack.isEmpty()){
                mActivity.FFStack.pop();
            }
        } else {
            // On a mismatch the fragment stays open and only this dialog is shown.
            Utility.showDialog(mActivity, R.string.identify_not_match_msg);
        }
    }

}
