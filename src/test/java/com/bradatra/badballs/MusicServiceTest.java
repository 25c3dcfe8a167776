/*
 * Runs MusicService through Robolectric's ServiceController and follows its MediaPlayer through
 * the shadow's states. After the first start it must be started and looping, a second start must
 * keep the same player, and destroy must bring it to END and clear the field.
 */
package com.bradatra.badballs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

    @Test
    public void playsLoopingWhileStartedAndReleasesWhenStopped() {
        // The host's part: the track's media info.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                "android.resource://com.bradatra.badballs/" + R.raw.music), new MediaInfo(1000, 0));
        // Starts with flags 0 and start id 1; the second start later uses id 2.
        ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class)
                .create().startCommand(0, 1);
        // mPlayer has package access, so the test reads it directly.
        MediaPlayer player = controller.get().mPlayer;
        assertEquals(State.STARTED, shadowOf(player).getState());
        assertTrue(player.isLooping());

        controller.startCommand(0, 2);
        assertSame(player, controller.get().mPlayer);

        // destroy() runs onDestroy, which stops and releases the player, and release puts the
        // shadow in END.
        controller.destroy();
        assertEquals(State.END, shadowOf(player).getState());
        assertNull(controller.get().mPlayer);
    }
}
