package com.parse;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The host's part under Robolectric: every test gets a new Application in the same process, so
 * Parse's process-wide setup from the last test is dropped before MyApplication.onCreate runs
 * again, as a new process would start clean.
 */
public class ParseHost implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        Parse.eventuallyQueue = null;
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
    }
}
