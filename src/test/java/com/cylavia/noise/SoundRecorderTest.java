/*
 * Exercises SoundRecorder directly: starting without a file, discarding a running recording, and
 * releasing the underlying MediaRecorder when start or stop throws. The failing shadow keeps the
 * last started instance in a static field, so its state can be checked after SoundRecorder has let
 * go of it.
 */
package com.cylavia.noise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaRecorder;
import java.io.File;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
public class SoundRecorderTest {

    /** Start fails while failStart is set; stop always fails. */
    @Implements(MediaRecorder.class)
    public static class FailingMediaRecorder extends ShadowMediaRecorder {
        /**
         * Static so the test can switch it between calls; it stays set until it is reset.
         */
        static boolean failStart;
        static ShadowMediaRecorder last;

        @Implementation
        protected void start() {
            last = this;
            if (failStart) throw new IllegalStateException();
            super.start();
        }

        @Implementation
        protected void stop() {
            throw new RuntimeException();
        }
    }

    private final SoundRecorder recorder = new SoundRecorder();

    @Test
    public void startWithoutOutputFileStartsNothing() {
        assertFalse(recorder.startRecording());
        assertFalse(recorder.recording);
        // While not recording, the amplitude reads as 5.
        assertEquals(5f, recorder.getAmplitude(), 0f);
    }

    @Test
    public void discardStopsAndDeletesTheFile() throws IOException {
        File file = File.createTempFile("record", ".3gp");
        recorder.setOutputFile(file);
        assertTrue(recorder.startRecording());
        recorder.discard();
        assertFalse(recorder.recording);
        assertFalse(file.exists());
        assertEquals(5f, recorder.getAmplitude(), 0f);
    }

    @Test
    @Config(shadows = FailingMediaRecorder.class)
    public void aFailedStartOrStopStillReleasesTheRecorder() throws IOException {
        recorder.setOutputFile(File.createTempFile("record", ".3gp"));
        FailingMediaRecorder.failStart = true;
        assertFalse(recorder.startRecording());
        // Even though start threw, the recorder it used has been released.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, FailingMediaRecorder.last.getState());
        FailingMediaRecorder.failStart = false;
        assertTrue(recorder.startRecording());
        // stop throws here, yet stopRecording must not pass the exception on and must still
        // release the recorder.
        recorder.stopRecording();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, FailingMediaRecorder.last.getState());
    }
}
