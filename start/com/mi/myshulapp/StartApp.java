/*
 * Builds the app as a Robolectric test with native graphics, pointing it at a freshly started
 * ShulServer through the shul.api property. The main looper is advanced in 100 ms steps while the
 * splash shows. The screen's name and texts are then printed from a walk of the view tree, and the
 * decor view is drawn into a bitmap. The server is stopped at the end.
 */
package com.mi.myshulapp;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mi.myshulapp.stub.ShulServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): starts the stand-in web service from stubs/ on this machine,
 * launches the real MainActivity under Robolectric, waits out the splash and prints the screen
 * that shows and its visible texts; where Robolectric's native graphics run, it also writes the
 * screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShulServer server = ShulServer.start(0);
        System.setProperty("shul.api", server.baseUrl());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // At most 50 steps, or 5 s of app time; if the splash is still up, "SplashFragment" is
        // printed.
        for (int i = 0; i < 50 && "SplashFragment".equals(activity.CurrentFragment); i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("Screen: " + activity.CurrentFragment);
        printTexts(activity.getWindow().getDecorView());
        try {
            View root = activity.getWindow().getDecorView();
            // createBitmap throws when the view has a zero width or height, and that lands in the
            // catch below as "No picture".
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: target/screen.png");
        } catch (Throwable e) {
            System.out.println("No picture: " + e);
        }
        server.stop();
    }

    private static void printTexts(View view) {
        // isShown is false for a hidden view or for one under a hidden parent, so the whole branch
        // is skipped.
        if (!view.isShown())
            return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint, so an empty field prints its hint instead.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0)
                System.out.println("  " + shown);
        }
        // Children are visited in order, depth first.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
