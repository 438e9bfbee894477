/*
 * Feeds CameraUtil.compressImage a 3000 by 3000 picture of seeded random opaque pixels, noise that
 * stays above 100 KB even at quality 0, and checks that the width of the returned bitmap is
 * unchanged.
 */
package com.syreto.zqs.blesmartmask.utils;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Random;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraUtilTest {

    /** A picture still above 100 KB at quality 0 comes back at that quality, same size. */
    @Test
    public void compressStopsAtQualityZero() {
        int n = 3000;
        int[] pixels = new int[n * n];
        // Seed 1 makes the noise, and so the compressed size, the same on every run.
        Random random = new Random(1);
        // OR-ing in 0xFF000000 makes every pixel fully opaque.
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        Bitmap picture = Bitmap.createBitmap(pixels, n, n, Bitmap.Config.ARGB_8888);
        assertEquals(n, CameraUtil.compressImage(picture).getWidth());
    }
}
