/*
 * Shows a map with north, middle and south buttons. Each button opens a checkbox dialog of store
 * classes and stores for its area, and the screen returns the checked store ids to the launching
 * fragment. launch passes the previously checked ids as a string. onCreate sizes the views from
 * the screen, seeds checkStoreMap from that string, and builds the area lists from the PushStore
 * data through fillData. The dialog edits a copy of checkStoreMap and merges it back only on
 * confirm. The actionbar home button joins the checked ids into the result.
 */
package com.ixletia.eslite.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.CodeInfoHelper;
import com.ixletia.eslite.MyApplication;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.Utility;
import com.ixletia.eslite.event.StoreMeta;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckStoreInformationActivity extends BaseActivity {
    public static final float SAPCE_BETWEEN_BTN_TV_IN_DP = 15;
    public static final int REQUEST_CODE = 55;
    public static final String KEY_STORE_TO_DETAIL_STORE_STORE_ID = "key_store_to_detail_store_storeid";
    public static final String CHECKED_STORE = "CHECKED_STORE";
    public static final String CHECK_STORE_LIST = "CHECK_STORE_LIST";

    /**
     * Always holds three entries, north, middle and south at indexes 0, 1 and 2; fillData replaces
     * them by index and the click listeners read them by index.
     */
    private ArrayList<Pair<String, ArrayList<StoreMeta>>> stores = new ArrayList<>();
    /**
     * Blocks a second dialog on a quick double tap; the cancel, confirm and back paths each clear
     * it.
     */
    private boolean isListDialogFront = false;
    /**
     * Store id to checked state for the whole screen; ids set to false stay in the map but are
     * left out of the result.
     */
    private HashMap<String, Boolean> checkStoreMap = new HashMap<>();

    private ImageView iv_taiwan, iv_n_btn, iv_m_btn, iv_s_btn;
    private TextView tv_n;
    private TextView tv_m;
    private TextView tv_s;
    private int screenHeight, screenWidth, h_taiwan, w_taiwan, mh_taiwan, mr_taiwan;
    private CheckStoreListAdapter adapter = null;

    public static void launch(Fragment fromFragment, String checkedStore) {

        Activity fromActivity = fromFragment.getActivity();
        Intent intent = new Intent(fromActivity, CheckStoreInformationActivity.class);
        intent.putExtra(CHECKED_STORE, checkedStore);
        // Started from the fragment so the result reaches that fragment with REQUEST_CODE.
        fromFragment.startActivityForResult(intent, REQUEST_CODE);
        fromActivity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean retValue;
        switch (item.getItemId()) {

            case android.R.id.home: // handle the case that press back button of the actionbar.
                // return the checked store IDs as a comma separated list
                ArrayList<String> checkedALS = new ArrayList<>();
                // Keeps ids mapped to true and drops the empty id, so {A1=true, B2=false, =true}
                // yields A1; order follows HashMap iteration.
                for(String data : checkStoreMap.keySet()) {
                    if(checkStoreMap.get(data) && !data.equals("")) {
                        checkedALS.add(data);
                    }
                }

                String checkedString = StringUtils.join(checkedALS, ",");
                // The result is written onto the launching intent and returned with it, so the
                // CHECKED_STORE extra comes back as well.
                getIntent().putExtra(CHECK_STORE_LIST, checkedString);
                setResult(Activity.RESULT_OK, getIntent());
                finish();
                retValue = true;
                break;

            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }

        return retValue;
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the right slide on every close path, mirroring the left slide used by launch.
        overridePendingTransition(
                R.anim.slide_right_enter, R.anim.slide_right_exit);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_store;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        screenHeight = Utility.getScreenHeight(this);
        screenWidth = Utility.getScreenWidth(this);

        iv_taiwan = (ImageView) findViewById(R.id.iv_taiwan);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) iv_taiwan.getLayoutParams();
        // taiwan
        h_taiwan = screenHeight / 2;
        // Height is half the screen and width follows a 414:568 ratio with integer division; on a
        // 1080x1920 screen that gives 960 by 699, a top margin of 384 and a right margin of 108.
        w_taiwan = h_taiwan * 414 / 568;
        mh_taiwan = screenHeight / 5;
        mr_taiwan = screenWidth / 10;
        // Params are edited in place during onCreate, so the new sizes apply when the views are
        // first laid out.
        rlp.height = h_taiwan;
        rlp.width = w_taiwan;
        rlp.topMargin = mh_taiwan;
        rlp.rightMargin = mr_taiwan;

        // north button
        iv_n_btn = (ImageView) findViewById(R.id.iv_n_btn);
        RelativeLayout.LayoutParams rlp1 = (RelativeLayout.LayoutParams) iv_n_btn.getLayoutParams();
        // Buttons are half the screen wide with a fixed-ratio height; at 1080x1920 the north
        // button is 540 by 203, lifted 73 px, with right margin 162.
        rlp1.width = screenWidth / 2;
        rlp1.height = rlp1.width * 119 / 316;
        rlp1.topMargin = -screenHeight / 26;
        rlp1.rightMargin = (int) (1.5 * mr_taiwan);
        // north textview
        tv_n = (TextView) findViewById(R.id.tv_n);
        RelativeLayout.LayoutParams rlp2 = (RelativeLayout.LayoutParams) tv_n.getLayoutParams();
        // The label margin offsets the button's 73 px lift and adds 15 dp of spacing.
        rlp2.bottomMargin = screenHeight / 26 + Utility.dp2px(this, SAPCE_BETWEEN_BTN_TV_IN_DP);

        // middle button
        iv_m_btn = (ImageView) findViewById(R.id.iv_m_btn);
        RelativeLayout.LayoutParams rlp3 = (RelativeLayout.LayoutParams) iv_m_btn.getLayoutParams();
        rlp3.width = screenWidth / 2;
        rlp3.height = rlp3.width * 86 / 285;
        // At 1080x1920 the middle button is 540 by 162, with top margin 280 and right margin 334.
        rlp3.topMargin = h_taiwan * 7 / 24;
        rlp3.rightMargin = (int) (mr_taiwan * 3.1);
        // middle textview
        tv_m = (TextView) findViewById(R.id.tv_m);
        RelativeLayout.LayoutParams rlp4 = (RelativeLayout.LayoutParams) tv_m.getLayoutParams();
        // The label subtracts the same 7/24 offset and adds 15 dp.
        rlp4.bottomMargin = -h_taiwan * 7 / 24 + Utility.dp2px(this, SAPCE_BETWEEN_BTN_TV_IN_DP);

        // south button
        iv_s_btn = (ImageView) findViewById(R.id.iv_s_btn);
        RelativeLayout.LayoutParams rlp5 = (RelativeLayout.LayoutParams) iv_s_btn.getLayoutParams();
        rlp5.width = screenWidth / 2;
        rlp5.height = rlp5.width * 86 / 285;
        // At 1080x1920 this bottom margin is 96, which the label's top margin below offsets before
        // adding 15 dp.
        rlp5.bottomMargin = h_taiwan / 10;
        rlp5.rightMargin = (int) (mr_taiwan * 3.1);
        // south textview
        tv_s = (TextView) findViewById(R.id.tv_s);
        RelativeLayout.LayoutParams rlp6 = (RelativeLayout.LayoutParams) tv_s.getLayoutParams();
        rlp6.topMargin = -h_taiwan / 10 + Utility.dp2px(this, SAPCE_BETWEEN_BTN_TV_IN_DP);

        // Placeholders keep indexes 0 to 2 valid; an area absent from the data keeps its
        // placeholder, so its label reads N, M or S.
        stores.add(new Pair<>("N", new ArrayList<StoreMeta>()));
        stores.add(new Pair<>("M", new ArrayList<StoreMeta>()));
        stores.add(new Pair<>("S", new ArrayList<StoreMeta>()));

        // Every id passed in starts checked.
        ArrayList<String> checkedList = Utility.str2ALS(getIntent().getStringExtra(CHECKED_STORE));
        for(String checkedId : checkedList) {
            checkStoreMap.put(checkedId, true);
        }

        // A parse failure is only logged; because fillData throws before the labels are set, no
        // click listeners are attached.
        try {
            fillData(CodeInfoHelper.getString(this, "PushStore"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        ((MyApplication) getApplication()).sendTrackerScreen("Store Map");
    }

    public void fillData(String rAreaListStr) throws JSONException {

        try {
            // Expects an array of areas, each with Area_ID, Area_Name and a ClassList whose
            // classes hold a StoreList; any missing key throws JSONException.
            JSONArray JAreaArray = new JSONArray(rAreaListStr);
            for (int i = 0; i < JAreaArray.length(); i++) {
                JSONObject JAreaObject = JAreaArray.getJSONObject(i);

                String AID = JAreaObject.getString("Area_ID");
                String ANAME = JAreaObject.getString("Area_Name");

                ArrayList<StoreMeta> tmpAL = new ArrayList<>();
                JSONArray JClassArray = JAreaObject.getJSONArray("ClassList");
                for (int j = 0; j < JClassArray.length(); j++) {
                    JSONObject JClassObject = JClassArray.getJSONObject(j);

                    String class_id = JClassObject.getString("Class_ID");
                    String class_name = JClassObject.getString("Class_Name");
                    JSONArray JStoreArray = JClassObject.getJSONArray("StoreList");
                    // Classes with no stores are skipped; otherwise one entry for the class is
                    // added, then one per store, forming a flat list for the dialog.
                    if (JStoreArray != null && JStoreArray.length() != 0) {
                        tmpAL.add(new StoreMeta(class_name, AID, class_id, i, class_id, 0));
                        for (int k = 0; k < JStoreArray.length(); k++) {
                            JSONObject JStoreObject = JStoreArray.getJSONObject(k);
                            String id = JStoreObject.getString("Store_ID");
                            String name = JStoreObject.getString("Store_Name");

                            tmpAL.add(new StoreMeta(name, AID, class_id, i, id, 1));
                        }
                    }
                }

                // Area ids other than N, M and S are parsed but discarded; a repeated id
                // overwrites the earlier one.
                if (AID != null) {
                    if (AID.equals("N")) {
                        stores.set(0, new Pair<>(ANAME, tmpAL));
                    } else if (AID.equals("M")) {
                        stores.set(1, new Pair<>(ANAME, tmpAL));
                    } else if (AID.equals("S")) {
                        stores.set(2, new Pair<>(ANAME, tmpAL));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Rethrown so onCreate learns of the failure after it is logged.
            throw e;
        }

        // north
        final Pair<String, ArrayList<StoreMeta>> pair = stores.get(0);
        tv_n.setText(pair.first);
        View.OnClickListener northClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the pair at click time rather than the one captured above.
                final Pair<String, ArrayList<StoreMeta>> pair = stores.get(0);
                showListDialog(pair.first, 0);
            }
        };
        tv_n.setOnClickListener(northClickListener);
        iv_n_btn.setOnClickListener(northClickListener);

        // middle
        final Pair<String, ArrayList<StoreMeta>> pair1 = stores.get(1);
        tv_m.setText(pair1.first);
        View.OnClickListener middleClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Pair<String, ArrayList<StoreMeta>> pair = stores.get(1);
                showListDialog(pair.first, 1);
            }
        };
        tv_m.setOnClickListener(middleClickListener);
        iv_m_btn.setOnClickListener(middleClickListener);

        // south
        final Pair<String, ArrayList<StoreMeta>> pair2 = stores.get(2);
        tv_s.setText(pair2.first);
        View.OnClickListener southClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Pair<String, ArrayList<StoreMeta>> pair = stores.get(2);
                showListDialog(pair.first, 2);
            }
        };
        tv_s.setOnClickListener(southClickListener);
        iv_s_btn.setOnClickListener(southClickListener);
    }

    void showListDialog(String title, int areaIndex) {

        if(!isListDialogFront) {
            // The adapter copies checkStoreMap, so toggles stay inside this dialog until confirm.
            adapter = new CheckStoreListAdapter(CheckStoreInformationActivity.this, stores.get(areaIndex).second, checkStoreMap);

            final AlertDialog alertDialog = new AlertDialog.Builder(CheckStoreInformationActivity.this)
                    .setTitle(title)
                    .setAdapter(adapter, null)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isListDialogFront = false;
                        }
                    })
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isListDialogFront = false;

                            // Merges every id the user toggled, including ones now false, into the
                            // activity map; cancel and back skip this and discard the edits.
                            for (String data : adapter.getCheckStoreMap().keySet()) {
                                checkStoreMap.put(data, adapter.getCheckStoreMap().get(data));
                            }

                            dialog.dismiss();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            isListDialogFront = false;
                        }
                    })

                    .create();

            // Outside taps are disabled, so the dialog closes only through its buttons or back.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // Buttons exist only once the dialog is shown, so their colors are set in the
                    // show listener.
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alert_button));
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.alert_button));
                }
            });
            alertDialog.show();
            isListDialogFront = true;
        }
    }
}
