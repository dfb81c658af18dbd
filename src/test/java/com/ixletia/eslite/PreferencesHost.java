package com.ixletia.eslite;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * The host's part under Robolectric: every test gets a new Application in the same process, so the
 * app's Preferences singleton, which holds the last Application's SharedPreferences, is dropped
 * before the next test, as a new process would start without it.
 */
public class PreferencesHost implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field field = Preferences.class.getDeclaredField("sPreferences");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
