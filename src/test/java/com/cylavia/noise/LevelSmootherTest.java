/*
 * Checks the smoothing rule from the starting level of 40: the target 60 moves it by (60 - 40) / 5
 * = 4, while a 0.2 gap moves it by the 0.1 minimum rather than 0.04.
 */
package com.cylavia.noise;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LevelSmootherTest {

    @Test
    public void movesAFifthOfTheStepAndAtLeastTheMinimumStep() {
        LevelSmoother.updateLevel(60);
        assertEquals(44f, LevelSmoother.level, 1e-4f);
        LevelSmoother.updateLevel(44.2f);
        assertEquals(44.1f, LevelSmoother.level, 1e-4f);
        LevelSmoother.updateLevel(34.1f);
        assertEquals(42.1f, LevelSmoother.level, 1e-4f);
        LevelSmoother.updateLevel(42f);
        assertEquals(42f, LevelSmoother.level, 1e-4f);
    }
}
