/*
 * Opens the favourite books screen with slide transitions, and adds FavoriteBookFragment on first
 * creation.
 */
package com.ixletia.eslite.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixletia.eslite.R;
import com.ixletia.eslite.ToolbarActivity;

/**
 * Hosts FavoriteBookFragment, the books kept with the archive button of the book detail screen.
 */
public class FavoriteBookActivity extends ToolbarActivity {

    /**
     * The new screen slides in from the right as the caller slides out to the left.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, FavoriteBookActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_left_enter,
                R.anim.slide_left_exit);
    }

    @Override
    public void finish() {
        // The reverse slide is set right after super.finish(), so it applies to this close.
        super.finish();
        overridePendingTransition(R.anim.slide_right_enter,
                R.anim.slide_right_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.menu_option_product_collection);

        // On recreation the restored fragment is reused; adding it again would stack a second
        // list.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content_container, FavoriteBookFragment.newInstance())
                    .commit();
        }
    }
}
