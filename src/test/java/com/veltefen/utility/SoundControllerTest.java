/*
 * Tests SoundController's static API: setOption stores the sound switch in preferences, and
 * playLoopedSound starts a looping MediaPlayer only while it is on. A shadow create listener
 * records every MediaPlayer, so the test can count the players a call makes.
 */
package com.veltefen.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaPlayer;

import com.veltefen.christmascard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoundControllerTest {

    @Test
    public void loopedSoundPlaysUnlessTheStoredOptionIsOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The host plays no audio: every raw sound is taken as a 1 s clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> created = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));

        SoundController.initSounds(activity);
        SoundController.addSound(1, R.raw.sound1);
        SoundController.stopSound(1);
        SoundController.setOption(activity, true);
        SoundController.playLoopedSound(activity);
        // One player exists after addSound and playLoopedSound, so only the loop created a
        // MediaPlayer.
        assertEquals(1, created.size());
        MediaPlayer loop = created.get(0);
        assertTrue(loop.isPlaying());
        assertTrue(loop.isLooping());

        SoundController.setOption(activity, false);
        // The off switch is stored as false under "IsSound" in the "Signature" preferences.
        assertFalse(activity.getSharedPreferences("Signature", 0).getBoolean("IsSound", true));
        SoundController.playLoopedSound(activity);
        // With the option off, no further player is created.
        assertEquals(1, created.size());
        SoundController.endLoopSound();
    }
}
