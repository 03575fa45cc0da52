/*
 * Records from the microphone while the screen is in the foreground and turns each amplitude
 * reading into a smoothed decibel level for the dial. onCreate asks for both permissions if they
 * are missing. Once they are granted, onResume recreates the recording file, starts the recorder
 * and launches a thread that polls it. onPause interrupts and joins that thread before stopping
 * the recorder, and onDestroy discards the recording and removes its folder. The polling thread
 * writes the static LevelSmoother.level.
 */
package com.cylavia.noise;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cylavia.noise.widget.SoundDiscView;

public class MainActivity extends Activity {

    private static final String[] PERMISSIONS =
            {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Package-private so tests can read its recording flag and output file.
     */
    final SoundRecorder recorder = new SoundRecorder();
    Thread polling;
    private SoundDiscView discView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        discView = findViewById(R.id.sound_disc);
        // Asked once; when the answer comes, onResume runs again and starts recording if granted.
        if (!granted()) requestPermissions(PERMISSIONS, 1);
    }

    private boolean granted() {
        for (String permission : PERMISSIONS) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!granted()) return;
        recorder.setOutputFile(StorageUtil.createFile("record.3gp"));
        if (recorder.startRecording()) {
            // A new thread is made only when recording actually began, so a failed start leaves
            // nothing polling.
            polling = new Thread(this::poll);
            polling.start();
        }
    }

    private void poll() {
        try {
            while (true) {
                float amplitude = recorder.getAmplitude();
                // Silence or a failed read gives 0, whose log would be minus infinity.
                if (amplitude > 0) {
                    // An amplitude of 10000 gives 20 * log10(10000) = 80 dB.
                    LevelSmoother.updateLevel(20 * (float) Math.log10(amplitude));
                    discView.scheduleRedraw();
                }
                // About ten readings a second; an interrupt during the sleep ends the loop.
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            // onPause ends the polling.
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (polling != null) {
            polling.interrupt();
            try {
                // Joining first means no read can run against a recorder that is being stopped.
                polling.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see it.
                Thread.currentThread().interrupt();
            }
        }
        recorder.stopRecording();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recorder.discard();
        StorageUtil.deleteSoundmeterDir();
    }
}
