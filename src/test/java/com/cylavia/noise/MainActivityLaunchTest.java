package com.cylavia.noise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityLaunchTest {

    @Test
    public void showsTheDialAndItsLabelAt40Decibels() {
        View dial = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.sound_disc);
        Bitmap screen = Bitmap.createBitmap(dial.getWidth(), dial.getHeight(), Bitmap.Config.ARGB_8888);
        dial.draw(new Canvas(screen));
        assertEquals(40f, LevelSmoother.level, 0f);
        boolean pointer = false, label = false;
        for (int y = 0; y < screen.getHeight(); y++) {
            for (int x = 0; x < screen.getWidth(); x++) {
                pointer |= screen.getPixel(x, y) == 0xFFFFB300;
                label |= screen.getPixel(x, y) == Color.WHITE && y > screen.getHeight() * 2 / 3;
            }
        }
        assertTrue(pointer && label);
    }
}
