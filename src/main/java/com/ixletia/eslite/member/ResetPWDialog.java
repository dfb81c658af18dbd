/*
 * Dialog that offers a choice of ways to send a password reset, built from a ForgetPWCheckDesc.
 * newInstance stores the response and listener; onCreateDialog binds the response and its first
 * two send ways to the layout, injects the two check boxes and builds an AlertDialog. select makes
 * the check boxes act as a single choice and records 0 or 1 in currentSelectId, an index into
 * sendWays. The positive button passes the GUID and the chosen way to the listener, while the
 * neutral button opens the call service screen and finishes the activity.
 */
package com.ixletia.eslite.member;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ixletia.eslite.R;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.callservice.CallServiceActivity;
import com.ixletia.eslite.databinding.FragmentResetPwDialogBinding;

public class ResetPWDialog extends DialogFragment {
    private static final String TAG = ResetPWDialog.class.getSimpleName();

    @InjectView(R.id.checkBox1) CheckBox checkBox1;
    @InjectView(R.id.checkBox2) CheckBox checkBox2;
    private SendResetListener sendResetListener;
    private SOAPTask.ForgetPWCheckDesc response;
    /**
     * Stays -1 until a check box is clicked; until then the positive button only shows a toast.
     */
    private int currentSelectId = -1;

    /**
     * Both values are held only in fields, so a dialog recreated by the system has neither.
     */
    public static ResetPWDialog newInstance(SOAPTask.ForgetPWCheckDesc response, SendResetListener listener) {
        ResetPWDialog fragment = new ResetPWDialog();
        fragment.setResponse(response);
        fragment.setSendResetListener(listener);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog recreated by the system has no response to show, so it closes at once.
        if (response == null) {
            setShowsDialog(false);
            // setShowsDialog(false) comes first so no dialog is built from the missing response.
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.d(TAG, "onCreateDialog: response.Msg = " + response.Msg);
        FragmentResetPwDialogBinding binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(),
                R.layout.fragment_reset_pw_dialog, null, false);
        binding.setResponse(response);
        // sendWays needs at least two entries; indices 0 and 1 line up with checkBox1, checkBox2
        // and the values select stores.
        binding.setSw1(response.sendWays.get(0));
        binding.setSw2(response.sendWays.get(1));
        // Injected after inflation so both check box fields are set before select can run.
        ButterKnife.inject(this, binding.getRoot());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.reset_password)
                .setView(binding.getRoot())
                .setPositiveButton(R.string.send_reset, null)
                .setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                        dismiss();
                    }
                })
                .setNeutralButton(R.string.menu_option_contact_service, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                        CallServiceActivity.launch(getActivity());
                        // The activity is closed once the call service screen is launched.
                        getActivity().finish();
                    }
                });
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // The buttons exist only once the dialog is shown, so they are coloured here.
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.alert_button));
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.alert_button));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alert_button));

                // handled here so the dialog stays open until an option is chosen
                Button b = ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (currentSelectId < 0) {
                            Toast.makeText(getActivity(), getString(R.string.please_check_send_option), Toast.LENGTH_SHORT).show();
                        } else {
                            String guid = response.GUID;
                            // Choosing checkBox2 gives index 1, so the second send way is passed
                            // on.
                            SOAPTask.ForgetPWCheckDesc.SendWay sendWay = response.sendWays.get(getCurrentSelectId());
                            sendResetListener.send(guid, sendWay);
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        // A touch outside the dialog doesn't close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void setResponse(SOAPTask.ForgetPWCheckDesc response) {
        this.response = response;
    }

    public void setSendResetListener(SendResetListener sendResetListener) {
        this.sendResetListener = sendResetListener;
    }

    public int getCurrentSelectId() {
        return currentSelectId;
    }

    @OnClick({R.id.checkBox1, R.id.checkBox2})
    void select(View v) {
        // Clicking a box always leaves it checked and clears the other, so clicking checkBox1
        // twice keeps it checked with id 0.
        switch (v.getId()) {
            case R.id.checkBox1:
                checkBox2.setChecked(false);
                checkBox1.setChecked(true);
                currentSelectId = 0;
                break;

            case R.id.checkBox2:
                checkBox2.setChecked(true);
                checkBox1.setChecked(false);
                currentSelectId = 1;
                break;
        }
    }

    public interface SendResetListener {
        void send(String guid, SOAPTask.ForgetPWCheckDesc.SendWay sendWay);
    }
}
