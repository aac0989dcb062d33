/*
 * Checks the launch path: the Robolectric application built from the manifest is MyApp, and the
 * splash screen started through AppTestHelper.launch shows a visible login button with some label.
 */
package com.norlania.juyouba;

import android.view.View;
import android.widget.Button;

import com.norlania.juyouba.app.MyApp;
import com.norlania.juyouba.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start: the manifest's application and launcher screen.
 */
public class StartTest extends AppTest {

    @Test
    public void appStartsOnTheSplashWithItsLoginButton() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);

        SplashActivity splash = AppTestHelper.launch(SplashActivity.class, null);

        Button login = (Button) splash.findViewById(R.id.btn_login);
        assertEquals(View.VISIBLE, login.getVisibility());
        // Only a non-empty label is required, so the check does not depend on the button's
        // wording.
        assertTrue(login.getText().length() > 0);
    }
}
