/*
 * launch starts the screen with a left slide, and finish plays the matching right slide on the way
 * out. onCreate sets the title and puts a new ForgetPasswordFragment into the content container.
 */
package com.ixletia.eslite.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixletia.eslite.R;
import com.ixletia.eslite.ToolbarActivity;

/**
 * Hosts ForgetPasswordFragment, opened from the login screen.
 */
public class ForgetPasswordActivity extends ToolbarActivity {

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ForgetPasswordActivity.class);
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
        setTitle(R.string.forget_pw_title);
        // Only on first creation; after a recreation the fragment manager restores the fragment,
        // and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content_container, ForgetPasswordFragment.newInstance())
                    .commit();
        }
    }
}
