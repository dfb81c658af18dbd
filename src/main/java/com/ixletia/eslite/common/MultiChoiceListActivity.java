/*
 * Multiple-choice list picker started for a result under REQUEST_CODE. launch() puts three extras
 * in the intent: the choices packed with Utility.AL2str, the preselected positions as a string,
 * and an identifier vid. onCreate unpacks them and shows a checkable list with those positions
 * ticked; confirm() returns the ticked choice texts joined by commas. A Localytics session is
 * opened in onCreate, then reopened on resume and closed and uploaded on pause.
 */
package com.ixletia.eslite.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.R;
import com.localytics.android.LocalyticsSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MultiChoiceListActivity extends BaseActivity {   //多重選擇ListView
    public final static String PROP_CHOICES = "choices";
    public final static String PROP_CHECKS = "checks";
    public final static String PROP_VID = "vid"; //int 識別ID
    @InjectView(R.id.list_mc)
    ListView lv;

    public final static int REQUEST_CODE = 200;
    private LocalyticsSession localyticsSession;
    private int vid;

    ArrayList<String> choiceAL;
    ArrayList<Integer> checkidxAL;

    public static void launch(Activity activity, List<?> choiceAL, String checkAL, int vid) {
        Intent intent = new Intent(activity, MultiChoiceListActivity.class);
        intent.putExtra(PROP_CHOICES, Utility.AL2str(choiceAL));
        intent.putExtra(PROP_CHECKS, checkAL);
        intent.putExtra(PROP_VID, vid);
        activity.startActivityForResult(intent, REQUEST_CODE);

        activity.overridePendingTransition(R.anim.slide_left_enter,
                R.anim.slide_left_exit);
    }

    /**
     * In this variant the result goes to the fragment's onActivityResult, while the transition is
     * applied on its host activity.
     */
    public static void launch(Fragment fragment, List<?> choiceAL, String checkAL, int vid) {
        Activity activity = fragment.getActivity();
        Intent intent = new Intent(activity, MultiChoiceListActivity.class);
        intent.putExtra(PROP_CHOICES, Utility.AL2str(choiceAL));
        intent.putExtra(PROP_CHECKS, checkAL);
        intent.putExtra(PROP_VID, vid);
        fragment.startActivityForResult(intent, REQUEST_CODE);

        activity.overridePendingTransition(R.anim.slide_left_enter,
                R.anim.slide_left_exit);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_right_enter,
                R.anim.slide_right_exit);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_choice_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // Without extras there is nothing to show, so the screen closes at once with vid (-1) as
        // the result code.
        if(bundle==null){
            vid = -1;
            setResult(vid);
            finish();
        }
        else{
            vid = bundle.getInt(PROP_VID);
            String choicesStr = bundle.getString(PROP_CHOICES);
            String checksStr = bundle.getString(PROP_CHECKS);
            choiceAL = Utility.str2ALS(choicesStr);
            // The checks string is parsed into list positions, not choice texts.
            checkidxAL = Utility.str2ALSI(checksStr);

            // setItemChecked below has an effect only in a choice mode, and MULTIPLE lets several
            // rows stay ticked.
            lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

            getToolBarEndText().setText(R.string.confirmed);

            ArrayAdapter<String> Adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_multiple_choice,choiceAL);
            lv.setAdapter(Adapter);

            for(int i=0; i<checkidxAL.size(); i++){
                int checkidx = checkidxAL.get(i);
                // Negative entries are skipped, so a position of -1 ticks nothing.
                if(checkidx>=0)
                    lv.setItemChecked(checkidx, true);
            }

            localyticsSession = new LocalyticsSession(getApplicationContext(),
                    "YOUR_LOCALYTICS_APP_KEY");
            localyticsSession.open();
            localyticsSession.upload();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // This should be called in every onResume().
        localyticsSession.open();
    }

    @Override
    protected void onPause() {
        // This should be called in every onPause().
        localyticsSession.close();
        localyticsSession.upload();

        super.onPause();
    }

    @OnClick(R.id.end_text)
    void confirm() {
        // Walks positions 0 to size-1 in order, and positions missing from the sparse array read
        // as false. For example, choices [A, B, C] with 0 and 2 ticked give "A,C".
        SparseBooleanArray checkedItemPositions = lv.getCheckedItemPositions();
        ArrayList<String> checkedALS = new ArrayList<String>();
        for(int j=0; j<choiceAL.size(); j++){
            if(checkedItemPositions.get(j))
                checkedALS.add(choiceAL.get(j));
        }
        String checkedString = StringUtils.join(checkedALS, ",");
        // The result reuses the launching intent, so vid and the choices go back with it.
        // PROP_CHECKS now holds texts where it held positions on the way in.
        getIntent().putExtra(PROP_CHECKS, checkedString);

        setResult(RESULT_OK, getIntent());
        finish();
    }
}
