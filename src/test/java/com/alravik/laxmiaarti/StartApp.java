/*
 * Opens the app the way a launcher does: it reads the launch intent and builds that activity on
 * the main looper thread. Next it advances the shadow clock, then draws the decor view into a
 * bitmap on that same thread. The bitmap is written as PNG, and the visible texts are printed by
 * walking the view tree.
 */
package com.alravik.laxmiaarti;

import static java.util.concurrent.TimeUnit.SECONDS;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.FutureTask;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The app's start on this machine, not a test: Robolectric is the host. It opens the launcher
 * activity as a phone's launcher would, with the main looper on a thread of its own, saves the
 * window to target/screen.png and prints the texts that show. The media-info provider stands in
 * for the phone's decoder, which would tell the player the track is 330000 ms long.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(330000, 0));
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the manifest's launch entry, so whichever activity it names is the
        // one opened.
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the launch intent gives the activity the same intent a launcher sends.
        FutureTask<Activity> open = new FutureTask<>(() -> Robolectric.buildActivity(main, launcher).setup().get());
        new Handler(Looper.getMainLooper()).post(open);
        Activity activity = open.get(20, SECONDS);
        // The first background picture shows two seconds after the start.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        FutureTask<Void> show = new FutureTask<>(() -> {
            View window = activity.getWindow().getDecorView();
            // The size comes from the layout done during setup; createBitmap throws on a zero
            // width or height.
            Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(screen));
            // FileOutputStream fails if the target folder is missing; try-with-resources closes
            // the file even when compress throws.
            try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
                // PNG is lossless, so the quality 100 has no effect.
                screen.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            printTexts(window);
            return null;
        });
        new Handler(Looper.getMainLooper()).post(show);
        show.get(20, SECONDS);
        System.out.println("Screen saved to target/screen.png");
    }

    static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so returning here skips
        // the whole hidden subtree.
        if (!view.isShown()) {
            return;
        }
        // Play's own text is drawn transparent: its picture carries the word.
        if (view instanceof TextView && ((TextView) view).length() > 0
                && Color.alpha(((TextView) view).getCurrentTextColor()) > 0) {
            // Every printed view needs an id from resources, since getResourceEntryName throws for
            // a view without one.
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
        }
        // Children are visited in index order, depth first, so output follows the layout's order.
        if (view instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
                printTexts(((ViewGroup) view).getChildAt(k));
            }
        }
    }
}
