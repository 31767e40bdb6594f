/*
 * Walks at most eight screens: run builds each activity through setup, lets three seconds of
 * main-looper time pass, hands the activity to show, then builds the activity that screen started,
 * passing the started intent so its extras arrive. Native graphics mode is what lets show draw the
 * decor view into real pixels.
 */
package com.daldenia.vm.application;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import com.daldenia.vm.application.messaging.ChatActivityTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README), not a test: does the host's part. It starts the launcher activity, follows the
 * activities each screen starts, prints each screen's activity and visible texts and saves a PNG of it to
 * target/screens/. Run it with {@code mvn -q test -Dtest=Launch}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void run() throws Exception {
        new File("target/screens").mkdirs();
        Activity activity = Robolectric.buildActivity(LaunchActivityInapp.class).setup().get();
        // The cap of eight ends the walk even if screens keep starting one another.
        for (int screen = 0; screen < 8; screen++) {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            show(screen, activity);
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            // An intent without a component names no class to build, so the walk stops there, as
            // it does when nothing was started.
            if (next == null || next.getComponent() == null) {
                return;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
    }

    private static void show(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        ChatActivityTest.texts(root, texts);
        System.out.println("Screen " + screen + ": " + activity.getClass().getName() + " " + texts);
        // A decor view that was never laid out has zero size, and createBitmap rejects zero
        // dimensions, so such a screen is only printed.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Files are named by screen index and simple class name, for example
            // 0-LaunchActivityInapp.png for the first screen.
            try (FileOutputStream out = new FileOutputStream("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
