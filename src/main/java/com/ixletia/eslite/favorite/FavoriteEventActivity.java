/*
 * Opens the saved events screen. Its toolbar end text, after a confirm dialog, tells the hosted
 * FavoriteEventFragment to clear every saved event. The fragment field is set on both first
 * creation and recreation, because the click handler calls into it.
 */
package com.ixletia.eslite.favorite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixletia.eslite.R;
import com.ixletia.eslite.ToolbarActivity;

/**
 * Hosts FavoriteEventFragment. The toolbar end text clears the whole collection; the fragment
 * hides it while the collection is empty.
 */
public class FavoriteEventActivity extends ToolbarActivity {
    /**
     * Read when the button is clicked rather than when the listener is set, so it can be assigned
     * after the listener.
     */
    FavoriteEventFragment fragment;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, FavoriteEventActivity.class);
        activity.startActivity(intent);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.menu_option_event_collection);

        getToolBarEndText().setText(R.string.favorite_clear_all);
        getToolBarEndText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(FavoriteEventActivity.this)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.favorite_clear_all_msg)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs only on confirm; cancel leaves the collection as it is.
                                fragment.cleanAllDM();
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        });

        // After recreation the fragment manager has already restored the fragment into the
        // container, so it is looked up there instead of being added twice.
        if (savedInstanceState != null) {
            fragment = (FavoriteEventFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.content_container);
        }
        // This is null on first start, or when no fragment was restored; a new fragment is then
        // added and kept in the same statement.
        if (fragment == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content_container, fragment = FavoriteEventFragment.newInstance())
                    .commit();
        }
    }
}
