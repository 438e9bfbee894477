/*
 * Feeds OilWaterDataHandle AT-C packets in the order the mask sends them and checks the water and
 * fat values it derives. measure sends one sample packet per value with status 1-3, each answered
 * with 0, then a status-0 packet that ends the run and returns 1, or -1 for a dry reading. fWater
 * and fFat are static fields, so each check reads them right after its own run.
 */
package com.syreto.zqs.blesmartmask.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The oil/water maths: mean sample → volts → water by band → fat by water band. */
public class OilWaterDataHandleTest {

    @Test
    public void waterAndFatFromTheMeanVoltage() {
        // sample, water, fat: one per voltage band (0.1-0.3, 0.3-0.8, 0.8-2.2, 2.2-3.0 V)
        int[][] cases = {{20, 26, 30}, {50, 35, 23}, {100, 42, 28}, {220, 54, 17}};
        // Each case falls in one band; for example 100 is 100 / 255 × 3 ≈ 1.18 V, inside 0.8-2.2
        // V.
        for (int[] c : cases) {
            assertEquals(1, measure(c[0]));
            assertEquals(c[1], OilWaterDataHandle.fWater);
            assertEquals(c[2], OilWaterDataHandle.fFat);
        }
        // the samples are averaged: 20 and 220 read as 120 (1.41 V)
        assertEquals(1, measure(20, 220));
        assertEquals(44, OilWaterDataHandle.fWater);
        assertEquals(29, OilWaterDataHandle.fFat);
        // all at the top (3 V): water 60-70, fat 10
        assertEquals(1, measure(255));
        assertTrue(OilWaterDataHandle.fWater >= 60 && OilWaterDataHandle.fWater < 70);
        assertEquals(10, OilWaterDataHandle.fFat);
    }

    @Test
    public void dryReadingFailsAndTheNextStartsAfresh() {
        assertEquals(1, measure(100));
        // 5 is about 0.06 V, below the lowest band, so the run fails and fWater keeps 42 from the
        // run before.
        assertEquals(-1, measure(5)); // 0.06 V
        assertEquals(42, OilWaterDataHandle.fWater);
        // a status other than 0-3 is no sample
        assertEquals(0, OilWaterDataHandle.handleData(packet(5, 4)));
        // 220 alone again gives 54, so neither the dry sample nor the status-4 packet was carried
        // into this run.
        assertEquals(1, measure(220));
        assertEquals(54, OilWaterDataHandle.fWater);
    }

    /** The samples as the mask sends them (status 1-3), then the end (status 0). */
    private static int measure(int... samples) {
        for (int i = 0; i < samples.length; i++) {
            // 1 + i % 3 cycles the status through 1, 2, 3 for runs longer than three samples.
            assertEquals(0, OilWaterDataHandle.handleData(packet(samples[i], 1 + i % 3)));
        }
        // The end packet repeats samples[0], which the averaging above shows is not counted.
        return OilWaterDataHandle.handleData(packet(samples[0], 0));
    }

    private static byte[] packet(int sample, int status) {
        // The sample goes in byte 4 and the status in byte 8.
        return new byte[]{'A', 'T', '-', 'C', (byte) sample, 0, 0, 0, (byte) status, '\r', '\n'};
    }
}
