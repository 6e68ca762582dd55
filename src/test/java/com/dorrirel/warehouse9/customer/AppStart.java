package com.dorrirel.warehouse9.customer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): runs the app from its launcher against the stand-ins on this machine, follows the
 * screens it opens until they settle, prints the top screen and its texts and, with -Dscreenshot=FILE,
 * writes a PNG of it. -Dfirst.run=true starts as a first run (the guide); otherwise the version is stored.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Broker broker = Broker.start();
        try {
            if (!Boolean.getBoolean("first.run")) {
                versionSeen();
            }
            launchTo(Activity.class);
            Activity top = top();
            for (int settled = 0; settled < 20; ) {
                idleFor(300);
                follow(Activity.class);
                settled = top == top() ? settled + 1 : 0;
                top = top();
            }
            View root = top.getWindow().getDecorView();
            System.out.println("Top screen: " + top.getClass().getName());
            System.out.println("Texts: " + visibleTexts(root));
            String screenshot = System.getProperty("screenshot");
            if (screenshot != null && !screenshot.isEmpty()) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(screenshot)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("Screenshot: " + screenshot);
            }
        } finally {
            broker.stop();
        }
    }
}
