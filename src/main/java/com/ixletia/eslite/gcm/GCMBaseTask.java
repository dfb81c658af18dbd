/*
 * Lets any AsyncTask subclass serve as an AbortableTask by giving disconnect an empty body, which
 * subclasses may override.
 */
package com.ixletia.eslite.gcm;

import android.os.AsyncTask;

import com.ixletia.eslite.Task.AbortableTask;

/**
 * Base AsyncTask for GCM tasks.
 */
public abstract class GCMBaseTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
        implements AbortableTask {

    @Override
    public void disconnect() {
    }
}
