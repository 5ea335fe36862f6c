/*
 * A test with no assertions: it passes unless the launch, the drawing or the file write throws.
 * NATIVE graphics mode is what makes draw render real pixels.
 */
package com.lordania.whatssender;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.CallLog;
import android.view.View;

import com.android.providers.contacts.CallLogProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: does the host's part, as Android would, and no more. Launches MainActivity, prints the
 * texts on its screen and writes a picture of it to target/screens/main.png.
 * Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The same call-log provider as in CallLogTest is registered, so the screen starts with
        // the setup it has in the tests.
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        // visible() attaches and lays out the window, so the decor view has a real width and
        // height. createBitmap throws on a size of zero.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Ui.idle();
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen texts:\n" + Ui.texts(screen));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screens/main.png");
        // mkdirs' result is not checked. If the folder still does not exist, FileOutputStream
        // throws.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
