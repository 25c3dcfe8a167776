/*
 * Checks the menu's Music and Sound toggles: each stores its state in "MyPrefs", takes effect
 * right away and holds after a relaunch. MainActivity keeps these flags in static fields, which
 * outlive an activity within one test process. newProcess puts them back to true, both after each
 * test and mid-test, so that after it only the saved preferences can carry the state.
 */
package com.bradatra.badballs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.SoundPool;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @After
    public void newProcess() {
        MainActivity.flagMusic = true;
        MainActivity.flagSound = true;
    }

    private static int background(ToggleButton button) {
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    @Test
    public void musicToggleSavesStopsAndStartsAndHoldsAfterRestart() throws Exception {
        Activity menu = Launch.launch();
        ToggleButton music = menu.findViewById(R.id.music);
        // Clears the start made at launch, so the later getNextStartedService sees only the one
        // the toggle makes.
        shadowOf(menu).clearStartedServices();

        music.performClick();
        assertFalse(Play.prefs().getBoolean("FLAGMUSIC", true));
        assertEquals(MusicService.class.getName(),
                shadowOf(menu).getNextStoppedService().getComponent().getClassName());
        // The background's resource id tells the off image from the on image.
        assertEquals(R.drawable.music_off, background(music));

        music.performClick();
        assertTrue(Play.prefs().getBoolean("FLAGMUSIC", false));
        assertEquals(MusicService.class.getName(),
                shadowOf(menu).getNextStartedService().getComponent().getClassName());
        assertEquals(R.drawable.music_on, background(music));

        // A third click turns music off again before the relaunch, so the new menu must read false
        // from the preferences.
        music.performClick();
        shadowOf(menu).clearStartedServices();
        newProcess();
        Activity restarted = Launch.launch();
        assertFalse(((ToggleButton) restarted.findViewById(R.id.music)).isChecked());
        // With FLAGMUSIC false, the relaunched menu starts no music service.
        assertNull(shadowOf(restarted).getNextStartedService());
    }

    @Test
    public void soundToggleSilencesTheClick() throws Exception {
        Activity menu = Launch.launch();
        // The menu's SoundCollection pool is reached by reflection, and its click sound is
        // reported loaded.
        Object sounds = Play.get(menu, "mSoundCollection");
        ShadowSoundPool pool = shadowOf((SoundPool) Play.get(sounds, "soundPool"));
        pool.notifyResourceLoaded(R.raw.click, true);
        ToggleButton sound = menu.findViewById(R.id.sound);

        sound.performClick();
        // The click that turns Sound off still plays the click sound.
        assertTrue(pool.wasResourcePlayed(R.raw.click));
        assertFalse(Play.prefs().getBoolean("FLAGSOUND", true));
        Launch.launch();
        assertFalse("a new menu keeps Sound off", Play.prefs().getBoolean("FLAGSOUND", true));
        newProcess();
        Activity restarted = Launch.launch();
        assertFalse("a new process keeps Sound off", Play.prefs().getBoolean("FLAGSOUND", true));
        assertFalse(((ToggleButton) restarted.findViewById(R.id.sound)).isChecked());
        // The record of played sounds is reset, so the Music click that follows is checked on its
        // own and must stay silent.
        pool.clearPlayed();
        menu.findViewById(R.id.music).performClick();
        assertFalse(pool.wasResourcePlayed(R.raw.click));

        // Turning Sound back on makes the Play button's click audible again.
        sound.performClick();
        assertTrue(Play.prefs().getBoolean("FLAGSOUND", false));
        menu.findViewById(R.id.playButton).performClick();
        assertTrue(pool.wasResourcePlayed(R.raw.click));
    }
}
