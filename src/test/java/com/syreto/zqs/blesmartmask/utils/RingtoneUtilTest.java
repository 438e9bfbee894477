/*
 * Checks that RingtoneUtil keeps at most one looping player running. Robolectric's
 * ShadowMediaPlayer hands every MediaPlayer created to a listener, and the test counts those in
 * the STARTED state after two starts and again after stopSound.
 */
package com.syreto.zqs.blesmartmask.utils;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RingtoneUtilTest {

    /** A second start replaces the looping player instead of leaving it playing, and stopSound ends the new one. */
    @Test
    public void secondStartReplacesThePlayer() {
        List<MediaPlayer> players = new ArrayList<>();
        // ShadowMediaPlayer rejects a data source it has no media info for, so this provider
        // answers every source with default info.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Every player the class creates is collected, including replaced ones, so a player left
        // running would still be counted.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        RingtoneUtil ringtone = new RingtoneUtil(RuntimeEnvironment.getApplication());
        ringtone.setSoundAndShock();
        ringtone.setSoundAndShock();
        assertEquals(1, playing(players));
        ringtone.stopSound();
        assertEquals(0, playing(players));
    }

    /**
     * Counts the collected players that are still in the STARTED state.
     */
    private static int playing(List<MediaPlayer> players) {
        int n = 0;
        for (MediaPlayer p : players) {
            if (shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED) n++;
        }
        return n;
    }
}
