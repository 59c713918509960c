package com.ralnevex.sdt01;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as Android starts its launcher activity; run by the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class)
                .create().start().resume().visible();
        // One tick of the interstitial timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Pausing before destroying stops playback and the interstitial timer, as the test suite
        // checks.
        app.pause().stop().destroy();
    }
}
