package com.norlania.juyouba;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A test of the app under Robolectric, against the socket server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestHelper.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, so the next one starts without this one's screens, socket or
        // singletons.
        AppTestHelper.tearDown();
    }
}
