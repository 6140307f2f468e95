/*
 * Each test launches a fresh MyardasActivity, then drives and reads it only through tasks posted
 * to the main looper's thread. The test thread waits for each task before going on. The shadow
 * clock moves only when advance is called, and advance then lets the looper run what came due.
 * State written by the activity's polling thread is read directly from the test thread and awaited
 * with waitFor. The settings and exit-dialog tests stand in for the system: they build the started
 * screen themselves and press dialog buttons.
 */
package com.alravik.laxmiaarti;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Runs MyardasActivity as a phone does: its main looper on a thread of its own, the views touched
 * only there, and the track's 330000 ms length told to the player in place of a decoder.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class MyardasActivityTest {

    /**
     * Lyric line colours as getCurrentTextColor reports them: IDLE for a line not being sung, SUNG
     * for the current one.
     */
    static final int IDLE = Color.parseColor("#00EEEE");
    static final int SUNG = Color.parseColor("#FFBBFF");

    /**
     * Kept so a test can walk the activity through pause, stop and destroy.
     */
    ActivityController<MyardasActivity> controller;
    MyardasActivity activity;

    @Before
    public void launch() throws Exception {
        // Robolectric moves the clock one frame at each frame the views ask for; refresh asks on
        // every turn once the time text shows, so the track would run ahead of the test.
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        // Every data source reports 330000 ms with no preparation delay, so getDuration gives
        // 330000, shown as 05:30.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(330000, 0));
        controller = start();
        activity = controller.get();
    }

    /**
     * setup runs create, start, resume and makes the activity visible. It must be called on the
     * main thread, so it goes through onMain.
     */
    static ActivityController<MyardasActivity> start() throws Exception {
        return onMain(() -> Robolectric.buildActivity(MyardasActivity.class).setup());
    }

    /**
     * The task queues behind messages already due, so returning also proves those have run. A
     * throw inside work comes back as ExecutionException; a stuck looper gives TimeoutException
     * after 20 s.
     */
    static <T> T onMain(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        new Handler(Looper.getMainLooper()).post(task);
        return task.get(20, SECONDS);
    }

    static void runOnMain(Runnable work) throws Exception {
        // Wraps the Runnable so it yields null and reuses the same wait and error handling.
        onMain(Executors.callable(work));
    }

    /** Waits, up to 10 s of real time, until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Uses the wall clock, because the shadow clock moves only when a test advances it. Time
        // spent inside condition.call counts toward the 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("condition not reached", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** Moves the clock and lets the main looper run what came due. */
    static void advance(long millis) throws Exception {
        // Moves SystemClock time; delayed messages now due sort ahead of the empty task posted
        // next.
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        onMain(() -> null);
    }

    void click(int id) throws Exception {
        // performClick returns a boolean, which lets it serve as the Callable's result.
        onMain(() -> activity.findViewById(id).performClick());
    }

    String text(int id) throws Exception {
        return onMain(() -> ((TextView) activity.findViewById(id)).getText().toString());
    }

    int colour(int id) throws Exception {
        return onMain(() -> ((TextView) activity.findViewById(id)).getCurrentTextColor());
    }

    int background(int id) throws Exception {
        // Gives the resource id the background drawable was built from, compared against R ids.
        return onMain(() -> shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId());
    }

    int visibility(int id) throws Exception {
        return onMain(() -> activity.findViewById(id).getVisibility());
    }

    boolean playing() throws Exception {
        // A null mediaPlayer, as after Stop, makes this throw inside the task.
        return onMain(() -> activity.mediaPlayer.isPlaying());
    }

    /** Taps Play and waits until the polling thread has read a position past the start. */
    void playUntilPolled() throws Exception {
        click(R.id.toggleButtontoplay);
        // One second of track time lets the poller read a position above 0; later steps depend on
        // values it derives.
        advance(1000);
        waitFor(() -> activity.position > 0);
    }

    @Test
    public void startOpensMainScreenCountsLaunchesAndTakesAudioFocus() throws Exception {
        Context context = activity.getApplicationContext();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MyardasActivity.class.getName(), launcher.getComponent().getClassName());
        assertEquals(View.VISIBLE, visibility(R.id.layout_R1));
        assertEquals("Show  Aarti", text(R.id.buttonleft));

        // Shared preferences last for the whole test, so this second launch brings counterlaxmi to
        // 2.
        start();
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(context).getInt("counterlaxmi", 0));
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        ShadowAudioManager.AudioFocusRequest request = shadowOf(audio).getLastAudioFocusRequest();
        assertEquals(AudioManager.STREAM_MUSIC, request.streamType);
        TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        assertTrue(shadowOf(phone).getListener() != null);
    }

    @Test
    public void playStartsTrackAndStopReleasesItAndResetsIdleScreen() throws Exception {
        click(R.id.toggleButtontoplay);
        // The shadow is taken while mediaPlayer is still set, so its state stays readable after
        // Stop clears the field.
        ShadowMediaPlayer player = onMain(() -> shadowOf(activity.mediaPlayer));
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(View.VISIBLE, visibility(R.id.buttonforpause));
        assertEquals(View.VISIBLE, visibility(R.id.textView6));

        click(R.id.toggleButtontoplay);
        // END means release was called, not just stop.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertNull(activity.mediaPlayer);
        assertEquals(View.GONE, visibility(R.id.buttonforpause));
        assertEquals(View.GONE, visibility(R.id.textView6));
        assertEquals("PLAY", text(R.id.playstoptext));
    }

    @Test
    public void lyricHighlightAndTimeTextFollowPlayback() throws Exception {
        click(R.id.toggleButtontoplay);
        // 27000 ms shows as 00:27 of 05:30; waitFor is needed because the poller writes the text
        // on its own schedule.
        advance(27000);
        waitFor(() -> "00:27/05:30".equals(text(R.id.textView6)) && colour(R.id.mantra2) == SUNG);
        assertEquals(IDLE, colour(R.id.mantra1));
        assertEquals(IDLE, colour(R.id.mantra3));
        assertEquals(IDLE, colour(R.id.mantra4));
        assertEquals("00:27/05:30", text(R.id.textView6a));

        // Past t8 the poller writes the second stanza, its first line sung.
        advance(44000);
        // 27000 + 44000 puts the track at 71000 ms.
        waitFor(() -> "Uma Rama Brahmaani,Tum Hi Jag Mata".equals(text(R.id.mantra1)));
        assertEquals(SUNG, colour(R.id.mantra1));
        assertEquals(IDLE, colour(R.id.mantra2));
    }

    @Test
    public void pauseAndContinue() throws Exception {
        click(R.id.toggleButtontoplay);
        // Pause acts in the click handler itself, so no clock move or wait is needed.
        click(R.id.buttonforpause);
        assertFalse(playing());
        assertEquals("CONTINUE", text(R.id.pausecontinuetext));
        click(R.id.buttonforpause);
        assertTrue(playing());
        assertEquals("PAUSE", text(R.id.pausecontinuetext));
    }

    @Test
    public void trackPlaysChosenCountThenReleasesPlayerAndReturnsIdleScreen() throws Exception {
        click(R.id.button2);
        playUntilPolled();
        ShadowMediaPlayer player = onMain(() -> shadowOf(activity.mediaPlayer));
        // Each 330000 ms advance is one full track, so every pass bumps repeat2 and starts again.
        // Passes 2 to 21 keep playing, which gives 21 plays in all for button2.
        for (int pass = 2; pass <= 21; pass++) {
            advance(330000);
            assertEquals(pass, activity.repeat2);
            assertTrue(playing());
        }
        // The 22nd completion ends the run; waitFor covers the stop reaching the toggle.
        advance(330000);
        ToggleButton play = (ToggleButton) activity.findViewById(R.id.toggleButtontoplay);
        waitFor(() -> !play.isChecked());
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertNull(activity.mediaPlayer);
        assertEquals(View.GONE, visibility(R.id.buttonforpause));
        assertEquals(View.GONE, visibility(R.id.textView6));
        assertEquals("PLAY", text(R.id.playstoptext));
        // The idle screen goes back to the first stanza with no line marked sung.
        assertEquals("Om Jai Laxmi Mata,Maiya Jai laxmi Mata", text(R.id.mantra1));
        assertEquals(IDLE, colour(R.id.mantra4));
    }

    @Test
    public void repeatCountButtonSetsMultipleAndMarksItYellow() throws Exception {
        click(R.id.button4);
        assertEquals(108, activity.multiple);
        assertEquals(Color.YELLOW, colour(R.id.button4));
        assertEquals(Color.CYAN, colour(R.id.button1));
    }

    @Test
    public void backgroundPicturesCycleThroughAllAtChosenInterval() throws Exception {
        click(R.id.button5);
        assertEquals(Color.YELLOW, colour(R.id.button5));
        assertEquals(Color.CYAN, colour(R.id.button6));
        advance(2000);
        // At 1 s a turn, b0 to b22 show in order and the cycle starts again at b0.
        for (int turn = 0; turn <= 23; turn++) {
            // image holds drawable ids; turn 23 gives 23 % 23 = 0, checking the wrap back to b0.
            assertEquals(activity.image[turn % 23], background(R.id.button12));
            advance(1000);
        }
    }

    @Test
    public void showHideAartiSwapsPanels() throws Exception {
        click(R.id.buttonleft);
        assertEquals(View.GONE, visibility(R.id.layout_R1));
        assertEquals(View.VISIBLE, visibility(R.id.layout_R2));
        // The spacing in both labels is matched exactly.
        assertEquals("Hide    Aarti", text(R.id.buttonleft));
        click(R.id.buttonleft);
        assertEquals(View.VISIBLE, visibility(R.id.layout_R1));
        assertEquals(View.GONE, visibility(R.id.layout_R2));
        assertEquals("Show  Aarti", text(R.id.buttonleft));
    }

    /** Taps Settings and opens the screen it started, as the system would. */
    preferences openSettings(int marked) throws Exception {
        click(R.id.buttonright);
        // This only records the start request; the screen is built next from that same intent, so
        // it receives the same extras.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(preferences.class.getName(), started.intent.getComponent().getClassName());
        // marked is the set MyardasActivity reports as current through key101.
        assertEquals(marked, started.intent.getIntExtra("key101", -1));
        return onMain(() -> Robolectric.buildActivity(preferences.class, started.intent).setup().get());
    }

    void returnResult(preferences settings) throws Exception {
        Intent request = new Intent(activity, preferences.class);
        // receiveResult finds the request code by matching this intent against the recorded one.
        // That match uses filterEquals, which ignores extras, so only the component has to agree.
        runOnMain(() -> shadowOf(activity).receiveResult(request, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent()));
    }

    @Test
    public void settingsResultPicksColourSetAndIsSentBackNextTime() throws Exception {
        preferences settings = openSettings(0);
        // Set 0 is current at launch, so its blue button is the yellow one.
        assertEquals(Color.YELLOW, onMain(() -> ((TextView) settings.findViewById(R.id.buttonblue)).getCurrentTextColor()).intValue());
        // Pink is set 1.
        onMain(() -> settings.findViewById(R.id.buttonpink).performClick());
        assertTrue(settings.isFinishing());
        returnResult(settings);
        assertEquals(1, activity.colourSet);
        // No time passes, but the main looper runs any work already queued before the backgrounds
        // are read.
        advance(0);
        assertEquals(R.layout.shape719, background(R.id.buttonleft));
        assertEquals(R.layout.shape7119, background(R.id.buttonshare));
        assertEquals(R.drawable.pink1, onMain(() -> shadowOf(activity.getWindow().getDecorView().getBackground()).getCreatedFromResId()).intValue());
        // The next launch marks set 1, showing that the choice is sent back as key101.
        openSettings(1);
    }

    @Test
    public void cancelledSettingsChangeNothing() throws Exception {
        preferences settings = openSettings(0);
        runOnMain(() -> settings.onBackPressed());
        // Back sets no result intent, so the cancel code arrives with null data.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
        returnResult(settings);
        // colourSet, d7 and leftButtonBackground keep their launch values.
        assertEquals(0, activity.colourSet);
        assertEquals(1, activity.d7);
        assertEquals(R.layout.shape19, activity.leftButtonBackground);
    }

    @Test
    public void shareSendsTextWithStoreLink() throws Exception {
        click(R.id.buttonshare);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.alravik.laxmiaarti"));
    }

    @Test
    public void rateOpensMarketPage() throws Exception {
        click(R.id.buttonrate);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("market://details?id=com.alravik.laxmiaarti", sent.getDataString());
    }

    AlertDialog exitDialog() throws Exception {
        return onMain(() -> {
            activity.onBackPressed();
            // getLatestAlertDialog gives the dialog most recently shown, here the one the back
            // press opened.
            return ShadowAlertDialog.getLatestAlertDialog();
        });
    }

    void press(AlertDialog dialog, int which) throws Exception {
        // getButton returns a button only once the dialog is shown.
        onMain(() -> dialog.getButton(which).performClick());
        // The dialog hands the click on through its handler: one more turn runs it.
        onMain(() -> null);
    }

    @Test
    public void exitDialogButtons() throws Exception {
        AlertDialog dialog = exitDialog();
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(onMain(dialog::isShowing));
        // Negative only closes the dialog.
        assertFalse(activity.isFinishing());

        dialog = exitDialog();
        press(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(onMain(dialog::isShowing));
        // Neutral starts the home screen and leaves the activity running.
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());

        dialog = exitDialog();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        // Positive finishes the activity and kills its own process; ShadowProcess records the kill
        // rather than ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void callsPauseAndIdleResumesOnlyWhilePlayIsOn() throws Exception {
        playUntilPolled();
        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing and off-hook both pause; idle resumes only what a call paused.
        runOnMain(() -> shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING));
        assertFalse(playing());
        runOnMain(() -> shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE));
        assertTrue(playing());
        runOnMain(() -> shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK));
        assertFalse(playing());
        // Paused by the user during the call, the track stays paused when it ends.
        click(R.id.buttonforpause);
        runOnMain(() -> shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE));
        assertFalse(playing());

        // After Stop, the end of a call starts nothing.
        click(R.id.toggleButtontoplay);
        runOnMain(() -> shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE));
        assertNull(activity.mediaPlayer);
    }

    @Test
    public void focusLossPausesAndGainResumes() throws Exception {
        playUntilPolled();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener listener = shadowOf(audio).getLastAudioFocusRequest().listener;
        // A transient loss pauses playback, and a later gain resumes it.
        runOnMain(() -> listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT));
        assertFalse(playing());
        runOnMain(() -> listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN));
        assertTrue(playing());
        // After a user pause, a focus gain leaves playback stopped.
        click(R.id.buttonforpause);
        runOnMain(() -> listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN));
        assertFalse(playing());
    }

    @Test
    public void destroyGivesAudioFocusBack() throws Exception {
        runOnMain(() -> controller.pause().stop().destroy());
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // assertSame shows the activity itself is the focus listener given back on destroy.
        assertSame(activity, shadowOf(audio).getLastAbandonedAudioFocusListener());
    }
}
