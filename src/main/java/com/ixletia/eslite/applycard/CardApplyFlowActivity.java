/*
 * Shows the card application steps page and closes it with the application form once the form
 * comes back with RESULT_OK. launch and finish pair sliding animations, so the page enters from
 * one side and leaves toward the other.
 */
package com.ixletia.eslite.applycard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixletia.eslite.R;
import com.ixletia.eslite.ToolbarActivity;

/**
 * Hosts CardApplyFlowFragment, the application steps page. Once the application form
 * (CardApplyActivity, request 105) has been sent, the flow page closes too.
 */
public class CardApplyFlowActivity extends ToolbarActivity {

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, CardApplyFlowActivity.class);
        activity.startActivity(intent);
        // Must run after startActivity, so the slide applies to this launch.
        activity.overridePendingTransition(R.anim.slide_left_enter,
                R.anim.slide_left_exit);
    }

    @Override
    public void finish() {
        // The transition is set after super.finish(), so the slide-right pair plays when the page
        // closes.
        super.finish();
        overridePendingTransition(R.anim.slide_right_enter,
                R.anim.slide_right_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content_container, CardApplyFlowFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call comes first, so fragments still receive their results.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CardApplyActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            finish();
        }
    }
}
