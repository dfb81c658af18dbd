/*
 * Opens the settings screen with a left slide, closes it with a right slide, and places
 * SettingFragment in the content container.
 */
package com.ixletia.eslite.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixletia.eslite.R;
import com.ixletia.eslite.ToolbarActivity;

/**
 * Hosts SettingFragment. The fragment starts its pickers through itself, so their results reach
 * it through the fragment manager.
 */
public class SettingActivity extends ToolbarActivity {

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_left_enter,
                R.anim.slide_left_exit);
    }

    @Override
    public void finish() {
        // The exit animation is set after super.finish, so every path that closes this screen
        // slides right.
        super.finish();
        overridePendingTransition(R.anim.slide_right_enter,
                R.anim.slide_right_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.moreinfo_setting);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content_container, SettingFragment.newInstance())
                    .commit();
        }
    }
}
