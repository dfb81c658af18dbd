// Starts the stand-in server once, when a Surefire test run starts, so that eslite.server is set
// before any Robolectric sandbox loads the app's GlobalConstant.
package com.ixletia.stubserver;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class StartListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        StubServer.start();
    }
}
