/*
 * Shows a completion screen that the user leaves only through its button. onCreate sets the title
 * and removes the toolbar's navigation icon, the back key is ignored, and the button opens
 * MainActivity.
 */
package com.ixletia.eslite.membernew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.ixletia.eslite.BaseActivity;
import com.ixletia.eslite.R;
import com.ixletia.eslite.home.MainActivity;

public class CompleteActivity extends BaseActivity {
    @Override
    protected int getContentView() {
        return R.layout.activity_complete;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.complete_title);
        // Removing the icon takes away the toolbar's navigation button, which matches the ignored
        // back key.
        toolbar.setNavigationIcon(null);
    }

    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {

    }

    @OnClick(R.id.btn_go)
    void btn_go() {
        // This screen is not finished here.
        MainActivity.launch(this);
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, CompleteActivity.class);
        activity.startActivity(intent);
    }
}
