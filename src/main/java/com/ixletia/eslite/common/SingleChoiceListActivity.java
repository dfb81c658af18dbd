/*
 * Opens a list of texts with radio rows, possibly one preselected, and returns at the first tap.
 * Both launchers build the same intent through newIntent and start it for a result under
 * REQUEST_CODE. The result reuses the launching intent, so a caller with several such lists can
 * use PROP_VID to tell which one answered and read the text under PROP_CHECK.
 */
package com.ixletia.eslite.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.R;

import java.util.ArrayList;

/**
 * Returns the tapped text under PROP_CHECK, with the caller's PROP_VID, as soon as a row is
 * tapped.
 */
public class SingleChoiceListActivity extends BaseActivity {   //單一選擇ListView
    /**
     * The row texts, shown in list order.
     */
    public final static String PROP_CHOICES = "choices";
    public final static String PROP_CHECK = "check";
    public final static String PROP_CHECKIDX = "checkidx";
    /**
     * Not read here, only carried back to the caller with the result.
     */
    public final static String PROP_VID = "vid"; //int 識別ID

    /**
     * Callers match this code in onActivityResult before reading PROP_CHECK.
     */
    public final static int REQUEST_CODE = 100;

    /**
     * checkidx is the preselected row; -1 means none.
     */
    public static void launch(Activity activity, ArrayList<String> choiceAL, int checkidx, int vid) {
        activity.startActivityForResult(newIntent(activity, choiceAL, checkidx, vid), REQUEST_CODE);
        activity.overridePendingTransition(R.anim.slide_left_enter,
                R.anim.slide_left_exit);
    }

    /**
     * Started through the fragment so the result arrives in the fragment's onActivityResult.
     */
    public static void launch(Fragment fragment, ArrayList<String> choiceAL, int checkidx, int vid) {
        // The fragment must be attached, since its activity builds the intent and plays the
        // animation.
        Activity activity = fragment.getActivity();
        fragment.startActivityForResult(newIntent(activity, choiceAL, checkidx, vid), REQUEST_CODE);
        activity.overridePendingTransition(R.anim.slide_left_enter,
                R.anim.slide_left_exit);
    }

    /**
     * Shared by both launchers, so either way the same extras are set.
     */
    private static Intent newIntent(Activity activity, ArrayList<String> choiceAL, int checkidx, int vid) {
        Intent intent = new Intent(activity, SingleChoiceListActivity.class);
        intent.putStringArrayListExtra(PROP_CHOICES, choiceAL);
        intent.putExtra(PROP_CHECKIDX, checkidx);
        intent.putExtra(PROP_VID, vid);
        return intent;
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

        // Final so the click listener can read the texts when a row is tapped.
        final ArrayList<String> choiceAL = getIntent().getStringArrayListExtra(PROP_CHOICES);
        // An intent without the extra gets -1, so no row starts checked.
        int checkidx = getIntent().getIntExtra(PROP_CHECKIDX, -1);

        ListView lv = (ListView) findViewById(R.id.list_mc);
        // Single choice mode with the single-choice row layout draws one radio mark.
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, choiceAL));
        if (checkidx >= 0)
            lv.setItemChecked(checkidx, true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reuses the launching intent so PROP_VID comes back with the result.
                getIntent().putExtra(PROP_CHECK, choiceAL.get(position));
                // The result is set before finish, so the caller receives it as the page closes.
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
    }
}
