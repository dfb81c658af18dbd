/*
 * Base activity that forwards each of its lifecycle events to the callbacks object exposed by
 * MyApplication, so those callbacks also see activities that extend this class. Every forward is
 * skipped when the application is not a MyApplication. For creation the callback runs after super,
 * so the activity is already set up; for every other event it runs before super.
 */
package com.ixletia.eslite;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class RegisterActivityLifecycleActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getApplication() instanceof MyApplication) ((MyApplication)getApplication()).getActivityLifecycleCallbacks().onActivityCreated(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if(getApplication() instanceof MyApplication) ((MyApplication)getApplication()).getActivityLifecycleCallbacks().onActivityDestroyed(this);
        // The callback sees the activity before super's own teardown runs.
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if(getApplication() instanceof MyApplication) ((MyApplication)getApplication()).getActivityLifecycleCallbacks().onActivityPaused(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        if(getApplication() instanceof MyApplication) ((MyApplication)getApplication()).getActivityLifecycleCallbacks().onActivityResumed(this);
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if(getApplication() instanceof MyApplication) ((MyApplication)getApplication()).getActivityLifecycleCallbacks().onActivitySaveInstanceState(this, outState);
        // The callback can add to outState before super saves it.
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        if(getApplication() instanceof MyApplication) ((MyApplication)getApplication()).getActivityLifecycleCallbacks().onActivityStarted(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        if(getApplication() instanceof MyApplication) ((MyApplication)getApplication()).getActivityLifecycleCallbacks().onActivityStopped(this);
        super.onStop();
    }
}
