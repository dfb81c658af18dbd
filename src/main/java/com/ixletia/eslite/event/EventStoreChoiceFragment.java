/*
 * Lets the user pick a store or a whole area for an event query from a map-styled screen, and
 * hands the choice back to the caller fragment through setStore. onCreateView sizes the map and
 * three area buttons from the screen size and starts NewGetAreaStoreTask. Its response arrives in
 * filldata, which parses areas and their stores into stores and binds the first three areas to the
 * north, middle and south buttons. A button opens showListDialog with that area's names; picking
 * one calls setStore and then goes back after a delay. The all-stores button does the same at once
 * through query.
 */
package com.ixletia.eslite.event;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixletia.eslite.GlobalConstant;
import com.ixletia.eslite.R;
import com.ixletia.eslite.common.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventStoreChoiceFragment extends Fragment {
    private static final String TAG = "EventStoreChoiceFragment";
    private ImageView iv_taiwan;
    private TextView tv_n;
    private TextView tv_m;
    private TextView tv_s;
    private ImageView iv_n_btn;
    private ImageView iv_m_btn;
    private ImageView iv_s_btn;
    private Handler mHandler = new Handler();
    private NewGetAreaStoreTask areaStoreTask;
    private EventActivity mActivity;
    private int screenHeight;
    private int screenWidth;
    private int h_taiwan;
    private int w_taiwan;
    private int mt_taiwan;
    private int mr_taiwan;
    /**
     * Receives the chosen StoreMeta through setStore; it is null when the platform rebuilt the
     * fragment.
     */
    private EventQuerySettingFragment callerFragment;
    /**
     * Holds one (area name, store list) pair per area, in response order, and is created only by
     * the one-argument constructor.
     */
    private ArrayList<Pair<String, ArrayList<StoreMeta>>> stores;

    public EventStoreChoiceFragment() {
    }

    public EventStoreChoiceFragment(EventQuerySettingFragment callerFragment) {
        this.callerFragment = callerFragment;
        stores = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        Utility.stopTask(areaStoreTask);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (EventActivity) getActivity();
        // The platform recreates fragments through the no-argument constructor, which leaves
        // callerFragment null. With nothing to return a choice to, leave at once: the back stack
        // is popped once the restore ends, as it can't be popped while fragments are restored.
        if (callerFragment == null) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.event_store_choice_map, null);

        screenHeight = Utility.getScreenHeight(mActivity);
        screenWidth = Utility.getScreenWidth(mActivity);

        iv_taiwan = (ImageView) v.findViewById(R.id.iv_taiwan);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) iv_taiwan.getLayoutParams();
        // Map height is half the screen and width keeps a 414:568 ratio. On a 1080x1920 screen
        // that gives 960 high, 960*414/568 = 699 wide after integer division, a top margin of
        // 1920/7 = 274 and a right margin of 1080/10 = 108.
        h_taiwan = screenHeight / 2;
        w_taiwan = h_taiwan * 414 / 568;
        mt_taiwan = screenHeight / 7;
        mr_taiwan = screenWidth / 10;
        rlp.height = h_taiwan;
        rlp.width = w_taiwan;
        rlp.topMargin = mt_taiwan;
        rlp.rightMargin = mr_taiwan;

        iv_n_btn = (ImageView) v.findViewById(R.id.iv_n_btn);
        RelativeLayout.LayoutParams rlp1 = (RelativeLayout.LayoutParams) iv_n_btn.getLayoutParams();
        // Each area button is half the screen wide, with its height taken from its own image
        // ratio. On a 1080x1920 screen north is 540 by 540*119/316 = 203, pulled up by -1920/26 =
        // -73 and set 1.5*108 = 162 from the right.
        rlp1.width = screenWidth / 2;
        rlp1.height = rlp1.width * 119 / 316;
        rlp1.topMargin = -screenHeight / 26;
        rlp1.rightMargin = (int) (1.5 * mr_taiwan);

        tv_n = (TextView) v.findViewById(R.id.tv_n);
        RelativeLayout.LayoutParams rlp2 = (RelativeLayout.LayoutParams) tv_n.getLayoutParams();
        // The label margin cancels the button's -screenHeight/26 shift and adds 15dp; the middle
        // and south labels below follow the same pattern against their buttons' offsets.
        rlp2.bottomMargin = screenHeight / 26 + Utility.dp2px(mActivity, 15);

        iv_m_btn = (ImageView) v.findViewById(R.id.iv_m_btn);
        RelativeLayout.LayoutParams rlp3 = (RelativeLayout.LayoutParams) iv_m_btn.getLayoutParams();
        rlp3.width = screenWidth / 2;
        rlp3.height = rlp3.width * 86 / 285;
        // The middle button sits 7/24 down the map height, 960*7/24 = 280 with the numbers above.
        // Its height is 540*86/285 = 162 and its right margin is 108*3.1 = 334 after truncation.
        rlp3.topMargin = h_taiwan * 7 / 24;
        rlp3.rightMargin = (int) (mr_taiwan * 3.1);

        tv_m = (TextView) v.findViewById(R.id.tv_m);
        RelativeLayout.LayoutParams rlp4 = (RelativeLayout.LayoutParams) tv_m.getLayoutParams();
        rlp4.bottomMargin = -h_taiwan * 7 / 24 + Utility.dp2px(mActivity, 15);

        iv_s_btn = (ImageView) v.findViewById(R.id.iv_s_btn);
        RelativeLayout.LayoutParams rlp5 = (RelativeLayout.LayoutParams) iv_s_btn.getLayoutParams();
        rlp5.width = screenWidth / 2;
        rlp5.height = rlp5.width * 86 / 285;
        // The south button is raised from the bottom by a tenth of the map height, 96 for a
        // 960-high map, and its label's top margin below undoes that offset plus 15dp.
        rlp5.bottomMargin = h_taiwan / 10;
        rlp5.rightMargin = (int) (mr_taiwan * 3.1);

        tv_s = (TextView) v.findViewById(R.id.tv_s);
        RelativeLayout.LayoutParams rlp6 = (RelativeLayout.LayoutParams) tv_s.getLayoutParams();
        rlp6.topMargin = -h_taiwan / 10 + Utility.dp2px(mActivity, 15);

        // Returning true consumes every touch that reaches the root and isn't taken by a child, so
        // taps on empty parts of this screen go no further.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The area request starts with each new view. Its result arrives later in filldata, which
        // uses tv_n, tv_m, tv_s and the button views assigned above.
        areaStoreTask = new NewGetAreaStoreTask(getActivity(), EventStoreChoiceFragment.this);
        areaStoreTask.execute();

        ButterKnife.inject(this, v);
        return v;
    }

    @OnClick(R.id.btn_all_stores)
    void query() {
        // The all-stores choice carries empty area and store ids with section and store index 0.
        // The caller is updated before navigating back.
        StoreMeta sm = new StoreMeta(getString(R.string.all_store_option), "", 0, "", 0);
        callerFragment.setStore(sm);
        mActivity.onBackPressed();
    }

    /**
     * Called by NewGetAreaStoreTask with the response's area list, and it appends to stores rather
     * than replacing it. The UI part reads indexes 0 to 2, so fewer than three areas throws
     * IndexOutOfBoundsException; areas past the third are parsed but get no button.
     */
    public void filldata(String rAreaListStr) throws JSONException {

        ArrayList<StoreMeta> tmpAL = new ArrayList<StoreMeta>();

        try {
            JSONArray JAreaArray = new JSONArray(rAreaListStr);

            for (int i = 0; i < JAreaArray.length(); i++) {
                JSONObject JAreaObject = JAreaArray.getJSONObject(i);
                String AID = JAreaObject.getString("Area_ID");
                String ANAME = JAreaObject.getString("Area_Name");

                JSONArray JStoreArray = JAreaObject.getJSONArray("StoreList");

                tmpAL = new ArrayList<StoreMeta>();
                // Each area list starts with an area-wide entry whose sectionIdx is i+1 and
                // storeId is empty, while its stores get sectionIdx i and storeIdx j. For the
                // first area with stores A and B that is [all (1, ""), A (0, 0), B (0, 1)].
                tmpAL.add(new StoreMeta(String.format(getString(R.string.all_section_store_option_format), ANAME), AID, i + 1, "", 0));

                for (int j = 0; j < JStoreArray.length(); j++) {
                    JSONObject JStoreObject = JStoreArray.getJSONObject(j);
                    String id = JStoreObject.getString("Store_ID");
                    String name = JStoreObject.getString("Store_Name");

                    tmpAL.add(new StoreMeta(name, AID, i, id, j));

                }
                // A pair is added only after its whole StoreList has parsed, so a malformed later
                // area leaves the earlier areas in stores when the exception propagates.
                stores.add(new Pair<>(ANAME, tmpAL));


            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Rethrown after logging, so the UI binding below is skipped; NewGetAreaStoreTask
            // catches it and only logs it.
            throw e;
        }

        /**
         * code below manipulate UI related stuff
         * */

        // *North
        {
            Pair<String, ArrayList<StoreMeta>> pair = stores.get(0);

            tv_n.setText(pair.first);

            View.OnClickListener northClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is read again at click time. Names are built in the same order as
                    // the StoreMeta list, so the dialog's item index maps straight back to an
                    // entry.
                    Pair<String, ArrayList<StoreMeta>> pair = stores.get(0);

                    ArrayList<String> storeNameAL = new ArrayList<>();
                    for (StoreMeta smt : pair.second) {
                        storeNameAL.add(smt.storeName);
                    }

                    showListDialog(pair.first, storeNameAL, 0);
                }
            };

            tv_n.setOnClickListener(northClickListener);
            iv_n_btn.setOnClickListener(northClickListener);
        }

        // *Middle
        {

            Pair<String, ArrayList<StoreMeta>> pair = stores.get(1);

            tv_m.setText(pair.first);

            View.OnClickListener middleClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Pair<String, ArrayList<StoreMeta>> pair = stores.get(1);

                    ArrayList<String> storeNameAL = new ArrayList<>();
                    for (StoreMeta smt : pair.second) {
                        storeNameAL.add(smt.storeName);
                    }

                    showListDialog(pair.first, storeNameAL, 1);
                }
            };

            tv_m.setOnClickListener(middleClickListener);
            iv_m_btn.setOnClickListener(middleClickListener);

        }

        // *South
        {

            Pair<String, ArrayList<StoreMeta>> pair = stores.get(2);

            tv_s.setText(pair.first);

            View.OnClickListener southClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Pair<String, ArrayList<StoreMeta>> pair = stores.get(2);

                    ArrayList<String> storeNameAL = new ArrayList<>();
                    for (StoreMeta smt : pair.second) {
                        storeNameAL.add(smt.storeName);
                    }

                    showListDialog(pair.first, storeNameAL, 2);
                }
            };

            tv_s.setOnClickListener(southClickListener);
            iv_s_btn.setOnClickListener(southClickListener);

        }
    }

    /**
     * areaIndex picks which stores entry an item click reads, so it must match the list the names
     * came from. A value outside 0 to 2 leaves a dialog with a title and a cancel button but no
     * items.
     */
    void showListDialog(String title, ArrayList<String> storeNameAL, int areaIndex) {
        CharSequence[] storeArray = storeNameAL.toArray(new CharSequence[storeNameAL.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(title);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });

        switch (areaIndex) {
            case 0: {
                builder.setItems(storeArray, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Pair<String, ArrayList<StoreMeta>> pair = stores.get(0);

                        StoreMeta sm = pair.second.get(which);

                        callerFragment.setStore(sm);

                        dialog.dismiss();
                        // Back navigation is posted after GlobalConstant.Dialog_Dismiss_time
                        // rather than run at once, so the dismiss is processed before the fragment
                        // is left.
                        mHandler.postDelayed(new BackPreviousFragmentRunnable(), GlobalConstant.Dialog_Dismiss_time);
                    }
                });
                break;
            }
            case 1: {
                builder.setItems(storeArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Pair<String, ArrayList<StoreMeta>> pair = stores.get(1);

                        StoreMeta sm = pair.second.get(which);

                        callerFragment.setStore(sm);

                        dialog.dismiss();
                        mHandler.postDelayed(new BackPreviousFragmentRunnable(), GlobalConstant.Dialog_Dismiss_time);
                    }
                });
                break;
            }
            case 2: {
                builder.setItems(storeArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Pair<String, ArrayList<StoreMeta>> pair = stores.get(2);

                        StoreMeta sm = pair.second.get(which);

                        callerFragment.setStore(sm);

                        dialog.dismiss();
                        mHandler.postDelayed(new BackPreviousFragmentRunnable(), GlobalConstant.Dialog_Dismiss_time);
                    }
                });
                break;
            }
        }

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();

            }
        });

        final AlertDialog alertDialog = builder.create();

        // The button color is set in onShow because an AlertDialog's buttons are not available
        // from getButton until the dialog has been shown.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.alert_button));
            }
        });

        alertDialog.show();
    }

    /**
     * Posted through mHandler after an item is picked; going back is left to the activity's back
     * handling.
     */
    private class BackPreviousFragmentRunnable implements Runnable {
        @Override
        public void run() {
            mActivity.onBackPressed();
        }
    }

}
