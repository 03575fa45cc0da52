/*
 * Keeps one shared, smoothed decibel level in static state: each update moves it a fifth of the
 * way toward the new value, but always by at least 0.1, even when the new value equals the current
 * one.
 */
package com.cylavia.noise;

public class LevelSmoother {

    public static float level = 40;
    private static float smoothedLevel = LevelSmoother.level;
    // 每次变化的最小步长.
    private static float stepLimit = 0.5f;
    private static float lastStep = 0;

    public static void updateLevel(float newVolume) {
        if (newVolume > smoothedLevel) {
            lastStep = (newVolume - smoothedLevel) > stepLimit ? (newVolume - smoothedLevel) : stepLimit;
        } else {
            lastStep = (newVolume - smoothedLevel) < -stepLimit ? (newVolume - smoothedLevel) : -stepLimit;
        }
        // From 40 toward 50 the step is 10, so the level becomes 42; toward 40.2 the step is
        // raised to 0.5, giving 40.1.
        level = smoothedLevel + 0.2f * lastStep;
        smoothedLevel = level;
    }
}
