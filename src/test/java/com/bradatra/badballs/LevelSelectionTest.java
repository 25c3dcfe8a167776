/*
 * Checks the level screen against saved progress. With COMPLETEDLEVEL at 2, levels 1 to 3 must be
 * open and level 4 locked, and a click on level 3 must start the game with the extra 3. Raising
 * progress to 3 while the screen sits paused must open level 4 on resume.
 */
package com.bradatra.badballs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.GridLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectionTest {

    /**
     * commit() writes synchronously, so the value is in place before the next activity reads it.
     */
    private static void complete(int level) {
        Play.prefs().edit().putInt("COMPLETEDLEVEL", level).commit();
    }

    @Test
    public void playOpensLevelsUpToProgressAndStartsTheChosenOne() throws Exception {
        complete(2);
        // Reaching the level screen from the menu's Play button gives the real intent it is
        // started with.
        Intent play = Play.click(Launch.launch(), R.id.playButton);
        ActivityController<LevelSelectionActivity> controller =
                Robolectric.buildActivity(LevelSelectionActivity.class, play).setup();
        GridLayout levels = controller.get().findViewById(R.id.levels);
        assertEquals(15, levels.getChildCount());
        assertEquals("3", ((Button) levels.getChildAt(2)).getText().toString());
        assertTrue(levels.getChildAt(0).isEnabled());
        assertTrue(levels.getChildAt(2).isEnabled());
        // A level n is open when n is at most completed plus one: with 2 done, level 4 fails 4 ≤
        // 3.
        assertFalse(levels.getChildAt(3).isEnabled());

        Intent game = Play.click(controller.get(), levels.getChildAt(2));
        assertEquals(AccelerometerPlayActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(3, game.getIntExtra("level", 0));

        // Coming back after a finished stage shows the new progress.
        complete(3);
        // Pause then resume reruns onResume, which reads the preference again.
        controller.pause().resume();
        assertTrue(levels.getChildAt(3).isEnabled());
    }
}
