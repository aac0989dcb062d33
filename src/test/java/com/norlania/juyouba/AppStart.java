package com.norlania.juyouba;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlania.juyouba.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): runs the socket server stand-in on this machine, starts the app
 * as Android would, saves a picture of the first screen and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server must be up before the launch, since it sets the address the app reads.
        AppTestHelper.startServer();
        SplashActivity splash = AppTestHelper.launch(SplashActivity.class, null);
        AppTestHelper.settle(2000);

        View root = splash.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the view must have been measured by
        // now.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + splash.getClass().getSimpleName() + ", picture: " + png.getAbsolutePath());
        printTexts(root);
        AppTestHelper.tearDown();
        AppTestHelper.server.stop();
    }

    private static void printTexts(View view) {
        // Only texts that are shown count; hidden views and empty texts are skipped.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
