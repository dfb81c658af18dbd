/*
 * Screen that hosts a single CallServiceFragment and turns the toolbar's end text into a send
 * button. launch() opens it with a left slide and finish() leaves with a right slide. A tap on the
 * end text reaches send(), which forwards to the fragment held in the field.
 */
package com.ixletia.eslite.callservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.ixletia.eslite.R;
import com.ixletia.eslite.ToolbarActivity;

public class CallServiceActivity extends ToolbarActivity {
    CallServiceFragment fragment;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, CallServiceActivity.class);
        activity.startActivity(intent);

        // Called directly after startActivity so that this slide replaces the default transition
        // for the launch.
        activity.overridePendingTransition(R.anim.slide_left_enter,
                R.anim.slide_left_exit);
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish() so that the screen closes with the reverse slide.
        overridePendingTransition(R.anim.slide_right_enter,
                R.anim.slide_right_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getToolBarEndText().setText(R.string.send);

        // The field is assigned inside add() so send() can reach the same fragment instance that
        // was committed. On restore, the fragment is looked up from the fragment manager instead.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content_container, fragment = CallServiceFragment.newInstance())
                    .commit();
        } else {
            fragment = (CallServiceFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.content_container);
        }
    }

    /**
     * The view injector wires end_text to this method, which relies on fragment having been set in
     * onCreate.
     */
    @OnClick(R.id.end_text)
    void send() {
        fragment.send();
    }

}
