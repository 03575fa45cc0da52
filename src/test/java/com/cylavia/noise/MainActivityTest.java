/*
 * Drives the activity through its lifecycle under Robolectric, with the permissions granted or
 * withheld, and checks recording, polling, the shared level and file clean-up. A custom shadow
 * makes the microphone report a fixed loud amplitude, and the other tests use the plain shadow.
 * Each test that starts recording pauses the controller before its checks, so the polling thread
 * has stopped and the level can no longer change.
 */
package com.cylavia.noise;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** A microphone that hears 80 dB: 20 * log10(10000). */
    @Implements(MediaRecorder.class)
    public static class LoudMediaRecorder extends ShadowMediaRecorder {
        @Implementation
        protected int getMaxAmplitude() {
            return 10000;
        }
    }

    private ActivityController<MainActivity> startGranted() {
        // Granting before setup lets onResume start the recorder and the polling thread.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    @Config(shadows = LoudMediaRecorder.class)
    public void measureMovesTheLevelTowardTheSoundAndRedrawsTheDial() throws InterruptedException {
        ActivityController<MainActivity> controller = startGranted();
        View dial = controller.get().findViewById(R.id.sound_disc);
        shadowOf(dial).clearWasInvalidated();
        float start = LevelSmoother.level;
        // The poll runs on its own thread, so this waits up to 50 × 100 ms = 5 s for its first
        // change.
        for (int i = 0; i < 50 && LevelSmoother.level == start; i++) Thread.sleep(100);
        // Runs pending main-looper work so that a redraw the poll scheduled can reach the dial.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        controller.pause();
        // Smoothing moves toward 80 dB without passing it, so the level lies above the start and
        // at most at 80.
        assertTrue(LevelSmoother.level > start && LevelSmoother.level <= 80);
        assertTrue(shadowOf(dial).wasInvalidated());
    }

    @Test
    public void silenceLeavesTheLevelAlone() throws InterruptedException {
        ActivityController<MainActivity> controller = startGranted();
        float level = LevelSmoother.level;
        // About three poll cycles; the plain shadow's readings must leave the level untouched.
        Thread.sleep(300);
        controller.pause();
        assertEquals(level, LevelSmoother.level, 0f);
    }

    @Test
    public void withoutPermissionItAsksAndRecordsNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertArrayEquals(new String[] {RECORD_AUDIO, WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // onResume returned early because the permissions were never granted.
        assertFalse(activity.recorder.recording);
    }

    @Test
    public void pauseStopsAndResumeRestarts() {
        ActivityController<MainActivity> controller = startGranted();
        MainActivity activity = controller.get();
        controller.pause();
        assertFalse(activity.recorder.recording);
        // onPause joins the thread, so it is already dead here.
        assertFalse(activity.polling.isAlive());
        controller.resume();
        assertTrue(activity.recorder.recording);
        assertTrue(activity.polling.isAlive());
        // Stops the restarted thread so that it does not outlive the test.
        controller.pause();
    }

    @Test
    public void closeDeletesTheRecordingAndItsFolder() {
        ActivityController<MainActivity> controller = startGranted();
        File recording = controller.get().recorder.outputFile;
        assertTrue(recording.exists());
        controller.pause().stop().destroy();
        // destroy calls discard, which deletes the file, and then the folder is removed.
        assertFalse(recording.exists());
        assertFalse(new File(StorageUtil.soundmeterPath).exists());
    }
}
