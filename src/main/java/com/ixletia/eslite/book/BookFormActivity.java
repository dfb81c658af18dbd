/*
 * Collects a customer's name, phone, sex and comment to reserve or pre-order a list of books at a
 * store, then submits them through an order task. launch packs the store, the order type and the
 * books (as JSON) into the intent, and onCreate unpacks them. For a logged-in user, a member-info
 * request first fills name and phone in masked form, while the unmasked values are kept aside for
 * sending. send checks the required fields before sendOrder builds the request. On success, the
 * order is prepended to a JSON history in preferences, and a dialog leads back to MainActivity.
 */
package com.ixletia.eslite.book;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.GlobalConstant;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.Preferences;
import com.ixletia.eslite.R;
import com.ixletia.eslite.Task.NoDialogSyncTask;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.home.MainActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

public class BookFormActivity extends BaseActivity {
    private ProgressDialog mProgressDialog;
    private Handler mHandler;

    /**
     * Both tasks are stopped in finish; memInfoTask is also checked by the shared dissmissDialog.
     */
    private CallServiceNoDialogSyncTask memInfoTask;
    private SendOrderTask sendOrderTask;

    /**
     * Books being ordered, rebuilt from the intent's JSON in onCreate and passed unchanged to the
     * order task and the saved history record.
     */
    private ArrayList<BookDetail> books = new ArrayList<BookDetail>();
    private String storeId, storeName;

    /**
     * Unmasked member name and phone from the member-info response. sendOrder uses them instead of
     * the field text while the matching mask flag is true.
     */
    private String none_mask_name, none_mask_phone;
    /**
     * Set true by fillData and cleared the first time the field gains focus, which also empties
     * the field so the user types a fresh value.
     */
    boolean nameIsMask = false, phoneIsMask = false;
    /**
     * Empty unless the user is logged in; passed with every order and used to request member info.
     */
    private String guid;
    private String order_type;

    private static final String STORE_ID_KEY = "storeId";
    public static final String STORE_NAME_KEY = "store_name";
    public static final String BOOKS_JSON_KEY = "books_json";
    public static final String BOOK_RESERVE_TYPE_KEY = "type";

    /**
     * Order-type codes. Only BOOK_RESERVE changes the success message from the pre-order label to
     * the reserve label.
     */
    public static final String BOOK_PRESERVE = "R";
    public static final String BOOK_RESERVE = "B";
    /**
     * Sex codes sent with the order; FEMALE is also compared against the member record's Sex
     * value.
     */
    public static final String MALE = "M";
    public static final String FEMALE = "F";
    public static final String BOOK_MULTIPLE = "M";

    /**
     * Preferences key holding the whole order history as one JSON array, newest first.
     */
    private static final String KEY_BOOK_ORDER_Record_JSON_STRING = "book_order_record";
    private Preferences mPref;

    @InjectView(R.id.et_name)
    EditText et_name;
    @InjectView(R.id.et_phone)
    EditText et_phone;
    @InjectView(R.id.et_comment)
    EditText et_comment;
    @InjectView(R.id.rb_male)
    RadioButton rb_male;
    @InjectView(R.id.rb_female)
    RadioButton rb_female;
    @InjectView(R.id.sv)
    ScrollView sv;

    /**
     * Books are serialized to a JSON string in the bundle, which onCreate parses back with Gson
     * into BookDetail objects.
     */
    public static void launch(Activity activity,
                              ArrayList<BookDetail> preserveAL,
                              String storeId, String storeName, String order_type) {
        Intent intent = new Intent(activity, BookFormActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(STORE_ID_KEY, storeId);
        bundle.putString(STORE_NAME_KEY, storeName);
        bundle.putString(BOOK_RESERVE_TYPE_KEY, order_type);

        Gson gson = new Gson();
        String books_json = gson.toJson(preserveAL);
        bundle.putString(BOOKS_JSON_KEY, books_json);

        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }

    /**
     * Stops any running member-info or order task before closing, then plays the slide-right
     * animation that mirrors launch's slide-left entry.
     */
    @Override
    public void finish() {
        Utility.stopTask(memInfoTask);
        Utility.stopTask(sendOrderTask);
        super.finish();
        this.overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
    }

    @Override
    protected int getContentView() {
        return R.layout.book_form_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // A missing bundle, or malformed book JSON below, ends the activity early and skips the
        // rest of the setup, so mHandler and mPref stay unset.
        if (bundle == null) {
            finish();
        } else {
            storeId = bundle.getString(STORE_ID_KEY);
            storeName = bundle.getString(STORE_NAME_KEY);
            order_type = bundle.getString(BOOK_RESERVE_TYPE_KEY);

            Gson gson = new Gson();
            String books_json_string = bundle.getString(BOOKS_JSON_KEY);
            try {
                // Gson builds an ArrayList for a Collection type, which is why the result can be
                // assigned to books.
                Type type = new TypeToken<Collection<BookDetail>>() {}.getType();
                books = gson.fromJson(books_json_string, type);
            } catch (JsonSyntaxException e) {
                finish();
                return;
            }

            mHandler = new Handler();

            mPref = Preferences.getPreferences(getApplicationContext());

            getToolBarEndText().setText(R.string.send);

            //auto-fill
            guid = "";
            // Member auto-fill runs only for a logged-in user. Otherwise guid stays empty and the
            // form starts blank.
            if (AppHelper.checkLogin(this)) {
                guid = AppHelper.getGUID(this);
                autoFillTask();
            }
        }
    }

    @Override
    protected void onStart() {
        // Reports the screen to the tracker each time the activity starts.
        super.onStart();
        ((MyApplication) getApplication()).sendTrackerScreen("Book Reserved Form");
    }

    /**
     * Requires name and phone to be non-blank; a masked auto-filled value counts as filled.
     * Missing labels are joined with the comma string, so with both fields blank the needFilled
     * message shows name, comma, phone.
     */
    @OnClick(R.id.end_text)
    void send() {
        StringBuffer sb = new StringBuffer();
        if (et_name.getText().toString().trim().isEmpty())
            sb.append(getString(R.string.name));
        if (et_phone.getText().toString().trim().isEmpty()) {
            if (sb.length() > 0) sb.append(getString(R.string.comma));
            sb.append(getString(R.string.phone));
        }

        if (sb.length() > 0) {
            Utility.showDialog(this, getString(R.string.needFilled, sb.toString()));
        } else {
            closeSoftKeyboard();
            sendOrder();
        }
    }

    /**
     * Sex is female whenever the male button is not checked. Name and phone come from the unmasked
     * member values while their fields still hold the mask, otherwise from what the user typed.
     */
    public void sendOrder() {
        String sex = rb_male.isChecked() ? MALE : FEMALE;
        String name = nameIsMask ? none_mask_name : et_name.getText().toString();
        String phone = phoneIsMask ? none_mask_phone : et_phone.getText().toString();

        //books, storeid, storename, name, sex, phone
        //comment, order_type, guid
        sendOrderTask = new SendOrderTask(
                this,
                books,
                storeId,
                storeName,
                name,
                sex,
                phone,
                et_comment.getText().toString(),
                order_type,
                guid);

        sendOrderTask.execute();
    }

    /**
     * Records the order in the local history before showing the dialog. Confirm and back-cancel
     * both open MainActivity after GlobalConstant.Dialog_Dismiss_time, clearing activities above
     * it; touching outside the dialog does nothing.
     */
    public void showSuccessDialog(final SOAPTask.GetReturnOrderDesc desc) {

        addBookOrder(mPref, new BookOrder(desc.OrderID, books, desc.order_DateTime, storeName));

        String order = getString(R.string.preserve);
        // Pre-order is the default label; only the BOOK_RESERVE code selects the reserve label.
        if (order_type.equals(BOOK_RESERVE))
            order = getString(R.string.reserve);

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(getString(
                        R.string.book_order_success,
                        desc.RM,
                        desc.OrderID,
                        desc.order_DateTime,
                        storeName,
                        order))
                .setCancelable(true)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                Intent parentActivityIntent = new Intent(BookFormActivity.this, MainActivity.class);
                                parentActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(parentActivityIntent);
                                BookFormActivity.this.overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
                            }
                        }, GlobalConstant.Dialog_Dismiss_time);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                Intent parentActivityIntent = new Intent(BookFormActivity.this, MainActivity.class);
                                parentActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(parentActivityIntent);
                                BookFormActivity.this.overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);
                            }
                        }, GlobalConstant.Dialog_Dismiss_time);
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(false);
        // An AlertDialog's buttons exist only once it is shown, so the positive button colour is
        // set in the show listener.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                        getResources().getColor(R.color.alert_button));
            }
        });
        dialog.show();
    }


    /**
     * Shows the order-failure message; the form is not closed, so it can be sent again.
     */
    public void fail() {
        Utility.showDialog(this, R.string.book_order_fail);
    }

    /**
     * Reads the stored list, inserts the new order at index 0 so the history stays newest first,
     * and writes the whole list back as JSON. Null preferences or a null order leave storage
     * unchanged.
     */
    public static void addBookOrder(Preferences mPref, BookOrder bookOrder) {
        if (mPref == null || bookOrder == null)
            return;

        Gson gson = new Gson();
        ArrayList<BookOrder> bookOrderAL = loadBookOrderAL(mPref);
        bookOrderAL.add(0, bookOrder);
        String JSONStr = gson.toJson(bookOrderAL);
        mPref.setValue(KEY_BOOK_ORDER_Record_JSON_STRING, JSONStr);
    }

    /**
     * Returns null only for null preferences. An absent stored string yields an empty list;
     * otherwise the stored JSON is parsed into orders.
     */
    public static ArrayList<BookOrder> loadBookOrderAL(Preferences mPref) {
        if (mPref == null) return null;

        String preserved_book_json_string = mPref.getString(KEY_BOOK_ORDER_Record_JSON_STRING);
        ArrayList<BookOrder> book_list;
        if (preserved_book_json_string == null) {
            book_list = new ArrayList<BookOrder>();
        } else {
            book_list = Utility.parseJSON2Arraylist(
                    preserved_book_json_string, new TypeToken<Collection<BookOrder>>() {});
        }
        return book_list;
    }

    /**
     * Base for the member-info call. The progress dialog reference is taken when the task is
     * constructed, so autoFillTask must show mProgressDialog before creating the task.
     */
    abstract class CallServiceNoDialogSyncTask extends NoDialogSyncTask {

        protected CallServiceNoDialogSyncTask(Activity activity) {
            super(activity, mProgressDialog);
        }

        @Override
        protected void cancelAllTask() {
            cancelAutoFillTask();
        }

        @Override
        protected void dissmissDialog() {
            if(memInfoTask != null && memInfoTask.status == STAT_SUCESS)
                currentProgressDialog.dismiss();
        }

    }

    /**
     * Requests the logged-in member's profile and, on result code 0, fills the form with masked
     * values.
     */
    class MemInfoTask extends CallServiceNoDialogSyncTask {
        String guid;
        SOAPTask.MemInfoDesc ResDesc;
        private Activity activity;

        MemInfoTask(Activity activity) {
            super(activity);
            this.activity = activity;
            // The guid read here is compared with the response's rGUID, so a response carrying a
            // different guid is ignored.
            this.guid = AppHelper.getGUID(activity);
        }

        @Override
        protected int sendRequest(Object... params) throws Exception {
            Thread.sleep(0);
            String guid = (String) params[0];
            SOAPTask.MemInfoDesc desc = new SOAPTask.MemInfoDesc(guid);

            ResDesc = (SOAPTask.MemInfoDesc) invokeSoapRequestParseResponse(activity, desc);
            return (ResDesc != null) ? ResDesc.RC : 112;
        }

        @Override
        protected void processResponse(int resultCode) {
            if (ResDesc == null || !ResDesc.rGUID.equals(guid)) {
                dissmissDialog();
                return;
            }

            switch (resultCode) {
                case 0:
                    fillData();
                    break;
                default:
                    dissmissDialog();
                    break;
            }
        }

        /**
         * Picks the first non-empty phone in this order: mobile; main line with optional area
         * prefix and extension; second line with optional area prefix. For example, area 02, tel
         * 12345678 and ext 9 store 02 - 12345678 # 9 as the unmasked phone.
         */
        void fillData() {
            boolean isAutoFillData = false;
            // Both flags are set before any value is checked, so sendOrder uses the member values
            // until each field is focused.
            nameIsMask = true;
            phoneIsMask = true;

            //姓名
            none_mask_name = ResDesc.Name;
            //取出可以給的電話
            if (!ResDesc.MobilePhone.isEmpty()) {
                none_mask_phone = ResDesc.MobilePhone;
                isAutoFillData = true;
            } else if (!ResDesc.Phone_Tel.isEmpty()) {
                StringBuffer sb = new StringBuffer();
                if (!ResDesc.Phone_Area.isEmpty())
                    sb.append(ResDesc.Phone_Area + " - " + ResDesc.Phone_Tel);
                else sb.append(ResDesc.Phone_Tel);

                if (!ResDesc.Phone_Ext.isEmpty())
                    sb.append(" # " + ResDesc.Phone_Ext);
                none_mask_phone = sb.toString();
                isAutoFillData = true;
            } else if (!ResDesc.SecondPhone_Tel.isEmpty()) {
                if (!ResDesc.SecondPhone_Area.isEmpty())
                    none_mask_phone = ResDesc.SecondPhone_Area + " - " + ResDesc.SecondPhone_Tel;
                else none_mask_phone = ResDesc.SecondPhone_Tel;
                isAutoFillData = true;
            }

            // Keeps only the first character of the name visible; for example, Wang shows as W***.
            if (!none_mask_name.isEmpty()) {
                StringBuffer tmp_sb = new StringBuffer(none_mask_name);
                for (int i = 1; i < tmp_sb.length(); i++)
                    tmp_sb.setCharAt(i, '*');
                et_name.setText(tmp_sb.toString());
                isAutoFillData = true;
            }

            // The shown phone has its last four characters replaced by asterisks, so 0912345678
            // shows as 091234****, and a number of four characters or fewer is fully masked. Area
            // code and extension stay visible.
            if (!ResDesc.MobilePhone.isEmpty()) {
                StringBuffer tmp_sb = new StringBuffer(ResDesc.MobilePhone);
                for (int i = 0; i < tmp_sb.length(); i++)
                    if (i >= tmp_sb.length() - 4)
                        tmp_sb.setCharAt(i, '*');

                et_phone.setText(tmp_sb.toString());
            } else if (!ResDesc.Phone_Tel.isEmpty()) {
                StringBuffer tmp_sb = new StringBuffer(ResDesc.Phone_Tel);
                for (int i = 0; i < tmp_sb.length(); i++)
                    if (i >= tmp_sb.length() - 4)
                        tmp_sb.setCharAt(i, '*');

                StringBuffer sb = new StringBuffer();
                if (!ResDesc.Phone_Area.isEmpty())
                    sb.append(ResDesc.Phone_Area + " - " + tmp_sb);
                else sb.append(tmp_sb);

                if (!ResDesc.Phone_Ext.isEmpty())
                    sb.append(" # " + ResDesc.Phone_Ext);

                et_phone.setText(sb.toString());
            } else if (!ResDesc.SecondPhone_Tel.isEmpty()) {
                StringBuffer tmp_sb = new StringBuffer(ResDesc.SecondPhone_Tel);
                for (int i = 0; i < tmp_sb.length(); i++)
                    if (i >= tmp_sb.length() - 4)
                        tmp_sb.setCharAt(i, '*');

                if (!ResDesc.SecondPhone_Area.isEmpty())
                    et_phone.setText(ResDesc.SecondPhone_Area + " - " + tmp_sb);
                else et_phone.setText(tmp_sb);
            }

            // Only a female record changes the selection; otherwise the radio buttons are left as
            // they are.
            if (!ResDesc.Sex.isEmpty() && ResDesc.Sex.equals(FEMALE))
                BookFormActivity.this.rb_female.setChecked(true);

            // The first focus on a masked field clears it and drops the flag, so the typed value
            // replaces the member value in sendOrder.
            et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus && nameIsMask) {
                        nameIsMask = false;
                        et_name.setText("");
                    }
                }
            });

            et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus && phoneIsMask) {
                        phoneIsMask = false;
                        et_phone.setText("");
                    }
                }
            });

            // The notice appears only when a name or a phone was found.
            if (isAutoFillData)
                BookFormActivity.this.showDialog(R.string.fill_member_data);
        }
    }

    private void autoFillTask() {
        // Shows a cancelable, indeterminate progress dialog while member info loads. Cancelling it
        // stops the task and closes the form.
        mProgressDialog = ProgressDialog.show(this, "", "", true, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                cancelAutoFillTask();
                finish();
            }
        });
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Consumes the first press of the search key so it has no effect; repeats and all other
        // keys pass through.
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
        memInfoTask = new MemInfoTask(this);
        memInfoTask.execute(guid);
    }

    private void cancelAutoFillTask() {
        // Each step is guarded, so calling this more than once, or before the task exists, does
        // nothing extra.
        if (memInfoTask != null && !memInfoTask.isCancelled())
            memInfoTask.cancel(false);
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    private void closeSoftKeyboard() {
        // Hides the keyboard against each of the three fields' window tokens before the order is
        // sent.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_name.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(et_phone.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
    }

}
