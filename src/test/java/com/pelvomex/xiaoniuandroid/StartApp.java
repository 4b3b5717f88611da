/*
 * Runs the app from its launcher screen against the test server and saves PNG captures of what it
 * draws. The first splash launch, made before any login, starts the login screen, which is built
 * from that intent and captured. After login() a second splash activity is built and captured
 * under the name home. Native graphics mode makes the views paint real pixels into the bitmaps.
 */
package com.pelvomex.xiaoniuandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelvomex.xiaoniuandroid.activity.SplashScreenActivity;
import com.pelvomex.xiaoniuandroid.activity.UserCenterLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app's launcher against the server stand-in and saves what it shows to target/screens/
 * (run with `mvn -B test -Dtest=StartApp`; the normal test run leaves it out).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTestBase {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        // The login screen is built from the intent splash started, so it is captured with
        // whatever extras splash passed.
        Intent next = shadowOf(splash).getNextStartedActivity();
        UserCenterLoginActivity login = Robolectric.buildActivity(UserCenterLoginActivity.class, next).setup().get();
        screenshot(login, "login");
        // This logs in through a fresh login screen, not the one just captured.
        login();
        Activity home = Robolectric.setupActivity(SplashScreenActivity.class);
        screenshot(home, "home");
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. A zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens when it is missing. The path is relative to the working
        // directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen \"" + activity.getTitle() + "\" saved to " + file.getAbsolutePath());
    }
}
