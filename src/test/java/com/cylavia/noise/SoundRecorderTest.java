package com.cylavia.noise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundRecorderTest {

    private final SoundRecorder recorder = new SoundRecorder();

    @Test
    public void startWithoutOutputFileStartsNothing() {
        assertFalse(recorder.startRecording());
        assertFalse(recorder.recording);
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
}
