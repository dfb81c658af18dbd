/*
 * Opens the DM grid screen with a slide animation and shows DMGridFragment on the page the caller
 * picked.
 */
package com.ixletia.eslite.dm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixletia.eslite.R;
import com.ixletia.eslite.ToolbarActivity;

/**
 * Hosts DMGridFragment, opened on its online page (0) or its downloaded page (1).
 */
public class DMGridActivity extends ToolbarActivity {

    private static final String KEY_PAGE = "key_page";

    /**
     * The page goes under KEY_PAGE, and the new screen slides in from the right while the caller
     * slides out.
     */
    public static void launch(Activity activity, int page) {
        Intent intent = new Intent(activity, DMGridActivity.class);
        intent.putExtra(KEY_PAGE, page);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_left_enter,
                R.anim.slide_left_exit);
    }

    /**
     * The closing slide applies to this close only because it is set right after super.finish().
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_right_enter,
                R.anim.slide_right_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.dm_title);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy; a missing extra opens page 0.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content_container, DMGridFragment.newInstance(getIntent().getIntExtra(KEY_PAGE, 0)))
                    .commit();
        }
    }
}
