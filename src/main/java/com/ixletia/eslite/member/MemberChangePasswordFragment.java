/*
 * Lets a signed-in member change their password. changePassword checks the three fields in turn:
 * the new entries must match, the old password must differ from them, and the format must pass.
 * Only then does it start a ChangePasswordTask with the GUID, the old password and the new one.
 * Closing hides the keyboard, cancels the task and removes the fragment with a slide-down
 * animation; onDestroy also stops any task still held.
 */
package com.ixletia.eslite.member;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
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
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.test.FakeAccount;

public class MemberChangePasswordFragment extends FrontFragment {

    @InjectView(R.id.et_ori_pw)
    EditText et_ori_pw;
    @InjectView(R.id.et_change_pw_new)
    EditText et_pw_new;
    @InjectView(R.id.et_change_pw_check)
    EditText et_pw_check;

    private ChangePasswordTask changePasswordTask;

    @Override
    public void onCreateView(View rootView, Bundle savedInstanceState) {
        setTitle(R.string.update_pwd);
        // In fake-account mode all three fields are prefilled with the same value.
        if (FakeAccount.use) {
            et_ori_pw.setText(FakeAccount.newpw);
            et_pw_new.setText(FakeAccount.newpw);
            et_pw_check.setText(FakeAccount.newpw);
        }
        // Returning true consumes every touch on the root, so taps do not reach views lying under
        // this fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // consume touch events
                return true;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cast assumes the Application is a MyApplication; the null check covers a fragment
        // that is not attached.
        if (getActivity() != null) {
            ((MyApplication) getActivity().getApplication()).sendTrackerScreen("Password Change");
        }
    }

    @Override
    public void closeFragment() {
        // A task that has already finished is not marked cancelled, so it is cancelled again;
        // AsyncTask.cancel then just returns false.
        if (changePasswordTask != null && !changePasswordTask.isCancelled()) {
            changePasswordTask.cancel(true);
        }

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Service.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_ori_pw.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(et_pw_check.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(et_pw_new.getWindowToken(), 0);

        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.no_anim, R.anim.push_down_exit);
        // Only the exit animation is set, so the fragment slides down as it is removed.
        ft.remove(this).commit();
    }

    @Override
    protected int getContentView() {
        return R.layout.member_change_password;
    }

    // 修改密碼
    @OnClick(R.id.btn_change_pw_confirm)
    void changePassword() {
        //close keyboard
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Service.INPUT_METHOD_SERVICE);
        // Each field may own the keyboard, so it is hidden for every field's window token.
        imm.hideSoftInputFromWindow(et_ori_pw.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(et_pw_check.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(et_pw_new.getWindowToken(), 0);

        String pw = et_ori_pw.getText().toString();
        String guid = AppHelper.getGUID(getActivity());
        String newPw = et_pw_new.getText().toString();
        String checkPw = et_pw_check.getText().toString();

        // The order matters: the later checks read checkPw and rely on it already equaling newPw.
        if (!newPw.equals(checkPw)) {
            AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.app_name).setMessage(R.string.member_change_pw_new_pw_inconsist_pw)
                    .setCancelable(true).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alert_button));
                }
            });
            dialog.show();
            // 判斷舊密碼是否與新密碼相同
        } else if (pw.equals(checkPw)) {
            AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.app_name).setMessage(R.string.new_pw_equal_old_pw_msg)
                    .setCancelable(true).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alert_button));
                }
            });
            dialog.show();
        } else if (!Utility.verifyPWCorrectness(checkPw)) {
            // 密碼格式確認提示彈窗
            AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.app_name).setMessage(R.string.pw_length_not_fit_msg)
                    .setCancelable(true).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alert_button));
                }
            });
            dialog.show();
        } else { //新密碼格式正確並且相同
            // Any earlier request is stopped first. The task receives its arguments in the order
            // GUID, old password, new password.
            Utility.stopTask(changePasswordTask);
            changePasswordTask = new ChangePasswordTask(getActivity(), this);
            changePasswordTask.execute(guid, pw, newPw);
        }
    }

    @Override
    public void onDestroy() {
        // Any task still held is stopped before the fragment is destroyed.
        Utility.stopTask(changePasswordTask);
        super.onDestroy();
    }
}
