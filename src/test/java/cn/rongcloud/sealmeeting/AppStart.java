/*
 * Walks the app's screen chain under Robolectric. It starts SplashActivity, then repeatedly
 * captures the current activity, lets the main looper run three seconds of delayed work, and
 * builds whatever activity the current one started from the same Intent. Each captured screen is
 * drawn to a PNG named after its activity class, and its visible texts are printed. The walk stops
 * when an activity starts nothing.
 */
package cn.rongcloud.sealmeeting;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.rongcloud.sealmeeting.ui.activity.splash.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start with Robolectric as its host (not a test; README: Start): the meeting server stand-in on
 * loopback, SealMeetingApp, SplashActivity with its permissions granted, the 3 s passed, and each screen
 * reached written to target/screens/<screen>.png with its visible texts printed. It drives nothing.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends StandIns.AppTest {
    @Test
    public void start() throws IOException {
        // Granted up front so permission checks in the splash and later screens find them already
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.INTERNET, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (screen != null) {
            show(screen);
            // idleFor advances the paused main looper's clock and runs work posted with delays of
            // up to 3 s before the next started activity is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(screen).getNextStartedActivity();
            // The next activity is built from the recorded Intent so its extras reach it; setup()
            // takes it through to the resumed state.
            screen = next == null ? null : Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Resolves the class named by the Intent's explicit component; an unknown name ends
            // the walk with IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void show(Activity screen) throws IOException {
        String name = screen.getClass().getSimpleName();
        View root = screen.getWindow().getDecorView();
        // The bitmap matches the laid-out decor view; at w360dp-h640dp-xhdpi that is 2 px per dp,
        // so 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        // Creates target/screens on first use; a screen reached twice overwrites its own file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (" + file + ")");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // Skips INVISIBLE and GONE views together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView is checked first, so a text view is never walked as a container.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint, so empty input fields still print their prompt.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
