/*
 * Robolectric tests that drive MainActivity through its lifecycle with one ActivityController and
 * check what the user would see: the info text for the chosen sim, the VideoView's source and
 * state through ShadowVideoView, the first-launch notice, the interstitial timer and the intents
 * that buttons start. The helpers find views, click them, advance the main looper's clock and
 * count ad-load log lines. Tests that tear down reuse the same controller, so `start()` must come
 * first.
 */
package com.ralnevex.sdt01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String PACKAGE_URI = "android.resource://com.ralnevex.sdt01/";

    /**
     * JUnit makes a new test instance for each test method, so every test gets a fresh, not yet
     * created activity.
     */
    private ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);

    private MainActivity start() {
        // `setup()` runs create, start, postCreate, resume and visible, leaving the activity
        // resumed with its layout attached.
        return controller.setup().get();
    }

    private static String info(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvInfo)).getText().toString();
    }

    private static ShadowVideoView video(MainActivity activity) {
        return shadowOf((VideoView) activity.findViewById(R.id.vv1));
    }

    /**
     * A count of zero or less clicks nothing.
     */
    private static void click(MainActivity activity, int id, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(id).performClick();
        }
    }

    private static void clickText(MainActivity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // The text match ignores case and accepts any view whose text contains the string. The
        // size check makes sure that a label such as "Ad" picks exactly one view.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        found.get(0).performClick();
    }

    private static void idle(int seconds) {
        // Moves the main looper's clock forward by that many seconds and runs every task that
        // falls due, so delayed posts such as the interstitial timer fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static int adsLoaded() {
        // The log is kept for the whole test, so this is a running total since launch, not a count
        // per interval.
        return (int) ShadowLog.getLogsForTag("AppLog").stream().filter(l -> l.msg.equals("onAdLoaded()")).count();
    }

    @Test
    public void startShowsSimOnePlayingLoopedWithBanner() {
        MainActivity activity = start();
        assertEquals("Sim #1:\nHelicopter Cam\n", info(activity));
        assertFalse(activity.getActionBar().isShowing());
        ShadowVideoView video = video(activity);
        assertEquals(PACKAGE_URI + R.raw.m01, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        MediaPlayer player = new MediaPlayer();
        // Calls the prepared listener directly with a fresh MediaPlayer, so the looping flag the
        // activity sets there can be read back from that player.
        video.getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());
        assertNotNull(activity.av1);
        assertSame(activity.av1, activity.findViewById(R.id.av1));
    }

    @Test
    public void firstOpenNoticeShowsOnlyOnFirstLaunch() {
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("This is an entertainment app.\n(NOT A GAME)\nPlease rate accordingly!\nThanks!",
                shadowOf(dialog).getMessage().toString());
        // The first activity is fully destroyed and the dialog record is cleared, so a null after
        // the second launch proves that no notice was shown.
        controller.pause().stop().destroy();

        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void prevAndNextChooseWithinOneToNineWithoutChangingPlayback() {
        MainActivity activity = start();
        // Prev on sim 1 stays at 1. Next from 2 seven times reaches 9, and a further next stays at
        // 9, so the choice is clamped to the range 1 to 9.
        click(activity, R.id.imb_prev, 1);
        assertEquals("Sim #1:\nHelicopter Cam\n", info(activity));
        click(activity, R.id.imb_next, 1);
        assertEquals("Sim #2:\nControl Desk\n", info(activity));
        click(activity, R.id.imb_next, 7);
        assertEquals("Sim #9:\nTeam Photo\n", info(activity));
        click(activity, R.id.imb_next, 1);
        assertEquals("Sim #9:\nTeam Photo\n", info(activity));
        click(activity, R.id.imb_prev, 1);
        assertEquals("Sim #8:\nEast side zoom\nCam\n", info(activity));
        // Choosing a sim changes only the text; the video still points at the first clip.
        assertEquals(PACKAGE_URI + R.raw.m01, video(activity).getVideoURIString());
    }

    @Test
    public void runPlaysChosenSimAndRestartsThePlayingOne() {
        MainActivity activity = start();
        click(activity, R.id.imb_next, 2);
        click(activity, R.id.imb_fire, 1);
        ShadowVideoView video = video(activity);
        Uri uri = Uri.parse(video.getVideoURIString());
        // The URI ends in the raw resource id, so the last segment is parsed as an int and turned
        // back into its entry name. After two nexts this gives sim 3, shown as "m03".
        assertEquals("m03", activity.getResources().getResourceEntryName(Integer.parseInt(uri.getLastPathSegment())));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        VideoView view = activity.findViewById(R.id.vv1);
        // Seeking to 500 and pausing before firing again shows that fire rewinds to 0 and plays
        // the same URI instead of resuming.
        view.seekTo(500);
        view.pause();
        click(activity, R.id.imb_fire, 1);
        assertEquals(0, view.getCurrentPosition());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(uri.toString(), video.getVideoURIString());
    }

    @Test
    public void tapStartsStoppedVideoAndRecordsPositionOfPlayingOne() {
        MainActivity activity = start();
        VideoView view = activity.findViewById(R.id.vv1);
        view.seekTo(700);
        // The arguments are downTime, eventTime, action, x, y and metaState. A tap while playing
        // stores 700 in `curPos` and keeps playing.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(700, activity.curPos);
        assertTrue(view.isPlaying());

        view.pause();
        ((TextView) activity.findViewById(R.id.tvInfo)).setText("");
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(view.isPlaying());
        assertEquals("Sim #1:\nHelicopter Cam\n", info(activity));
    }

    @Test
    public void interstitialEveryMinuteWhileResumedOnly() {
        MainActivity activity = start();
        // One ad loads at start and the next at exactly 60 seconds, not 59.
        assertEquals(1, adsLoaded());
        idle(59);
        assertEquals(1, adsLoaded());
        idle(1);
        assertEquals(2, adsLoaded());

        controller.pause();
        assertFalse(((VideoView) activity.findViewById(R.id.vv1)).isPlaying());
        // While the activity is paused no loads happen, even over three periods.
        idle(180);
        assertEquals(2, adsLoaded());

        controller.resume();
        assertTrue(((VideoView) activity.findViewById(R.id.vv1)).isPlaying());
        // After resume the 60-second count starts again: 59 seconds brings nothing and the 60th
        // brings the third load.
        idle(59);
        assertEquals(2, adsLoaded());
        idle(1);
        assertEquals(3, adsLoaded());
    }

    @Test
    public void adAndPolicyButtonsOpenTheirAddresses() {
        MainActivity activity = start();
        clickText(activity, "Ad");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.ralnevex.sdt02", store.getDataString());

        clickText(activity, "Policy");
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://policy.example/privacy_policy.html", policy.getDataString());
    }

    @Test
    public void destroyStopsPlayback() {
        MainActivity activity = start();
        ShadowVideoView video = video(activity);
        // The full teardown order matters because the check reads the video state after destroy.
        controller.pause().stop().destroy();
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
    }
}
