package com.calledor.danjicam;

import android.app.Activity;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does (mvn test -Dtest=Start), lets the intro pass and writes what the
 * screen shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Activity activity = Host.launch().get();
        Host.idle(3500);
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            Host.screen(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
