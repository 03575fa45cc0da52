/*
 * Starts the activity without granted permissions, so nothing records and the level stays at its
 * starting 40 dB. It then renders the dial into a bitmap at full and half size and checks the
 * label and pointer pixels.
 */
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
    public void showsTheDialAndItsLabelAt40DecibelsAlsoAfterAResize() {
        View dial = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.sound_disc);
        assertEquals(40f, LevelSmoother.level, 0f);
        assertDrawn(dial);
        // Halving the bounds checks that the drawing follows the new size, since assertDrawn reads
        // the size again.
        dial.layout(0, 0, dial.getWidth() / 2, dial.getHeight() / 2);
        assertDrawn(dial);
    }

    /** At 40 dB the pointer turns 75 degrees left of up; the label lies in the lowest third. */
    private static void assertDrawn(View dial) {
        int w = dial.getWidth(), h = dial.getHeight();
        Bitmap screen = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        dial.draw(new Canvas(screen));
        boolean label = false;
        for (int y = h * 2 / 3; y < h; y++) {
            for (int x = 0; x < w; x++) label |= screen.getPixel(x, y) == Color.WHITE;
        }
        assertTrue(label);
        // The probe point is a fraction of the height, so it moves with the view; the pixel there
        // must be exactly opaque 0xFFFFB300.
        assertEquals(0xFFFFB300, screen.getPixel(w / 2 - h / 5, h * 215 / 460 - h / 20));
    }
}
