/*
 * Drives whole stages through the Play helper. Each test builds a stage from the launcher, moves
 * balls by writing their position fields, then calls frame(), whose draw of the game view advances
 * the simulation so the game reacts. Assertions read the game's private fields and Robolectric
 * shadows: background resource ids for colours, the latest popup, started activities, sensor
 * listeners and the wake lock. Play's constructor overwrites COMPLETEDLEVEL with the level minus
 * one before each stage, so the chosen level button is open and progress checks start from a known
 * value.
 */
package com.bradatra.badballs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.PowerManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Gives the drawable resource id the view's background was created from, which is how ball and
     * goal colours are told apart.
     */
    private static int background(Object view) {
        return shadowOf(((View) view).getBackground()).getCreatedFromResId();
    }

    /**
     * Goals and obstacles hold pixel positions here, while balls hold the simulation units that
     * Play.place converts pixels into.
     */
    private static float posX(Object o) {
        return (Float) Play.get(o, "mPosX");
    }

    @Test
    public void stageLoadsScaledAndTiltRollsBallsToTheWall() throws Exception {
        Play play = new Play(2);
        StageControls stage = new Stage().GetStageControls(2);
        int width = play.game.getResources().getDisplayMetrics().widthPixels;
        int height = play.game.getResources().getDisplayMetrics().heightPixels;
        // Stage 2's table from Stage is the expected layout: counts must match, and positions are
        // scaled by display width over 720 and height over 1280, so on a 1440-pixel-wide screen a
        // posX of 100 becomes 200.
        assertEquals(stage.Balls, play.balls().size());
        assertEquals(stage.GoalPoints, play.goals().length);
        assertEquals(stage.Obstacles, play.obstacles().length);
        for (int i = 0; i < stage.GoalPoints; i++) {
            assertEquals(stage.GoalPointPos.get(i).posX * width / 720f, posX(play.goals()[i]), 0.01f);
            assertEquals(stage.GoalPointPos.get(i).posY * height / 1280f,
                    ((View) play.goals()[i]).getTranslationY(), 0.01f);
        }
        assertEquals(stage.ObstaclePos.get(3).posX * width / 720f, posX(play.obstacles()[3]), 0.01f);

        // Start positions are recorded after a first frame and before any sensor event is sent.
        play.frame();
        float[] start = new float[play.balls().size()];
        for (int i = 0; i < start.length; i++) {
            start[i] = posX(play.balls().get(i));
        }
        // Tilted to the left and up: the balls roll along the top wall to the left wall.
        play.tilt(10f, -10f);
        // The bound is in ball position units, so the left wall sits at minus this value.
        float bound = (Float) Play.get(play.view, "mHorizontalBound");
        float leftmost = Float.MAX_VALUE;
        // Runs on wall-clock time for 1.5 seconds, drawing a frame about every 20 ms, roughly 75
        // frames, so real time passes between steps.
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            play.frame();
        }
        for (int i = 0; i < start.length; i++) {
            float x = posX(play.balls().get(i));
            assertTrue("ball " + i + " rolled left", x < start[i]);
            assertTrue("ball " + i + " inside the wall", x >= -bound);
            leftmost = Math.min(leftmost, x);
        }
        // The leftmost ball must rest on the left wall itself, within 0.0001, so the wall stops
        // balls rather than letting them pass.
        assertEquals(-bound, leftmost, 0.0001f);
    }

    @Test
    public void obstaclesSpeedUpSpawnAndReload() throws Exception {
        Play plain = new Play(1);
        // Putting ball 0 at the obstacle's pixel position and drawing one frame is enough for the
        // hit to register.
        plain.place(0, plain.obstacles()[0]);
        plain.frame();
        // On stage 1 the first obstacle raises the ball's SpeedLevel to 2 and turns it yellow.
        assertEquals(2, Play.get(plain.balls().get(0), "SpeedLevel"));
        assertEquals(R.drawable.yellowball, background(plain.balls().get(0)));

        // Stage 11: a white copy, then two red copies.
        Play copies = new Play(11);
        copies.place(0, copies.obstacles()[0]);
        copies.frame();
        // The copy is appended to the ball list, so after the hit the list holds 11 and the new
        // white ball is at index 10.
        assertEquals(11, copies.balls().size());
        assertEquals(R.drawable.whiteball, background(copies.balls().get(10)));
        // The obstacle that made the copy is hidden afterwards.
        assertEquals(View.GONE, ((View) copies.obstacles()[0]).getVisibility());
        copies.place(1, copies.obstacles()[1]);
        copies.frame();
        // After the second obstacle the list holds 12, and the newest ball, at index 11, is red.
        assertEquals(12, copies.balls().size());
        assertEquals(R.drawable.redball, background(copies.balls().get(11)));

        // Stage 14: obstacles 4 and 5 restart the stage.
        Play reload = new Play(14);
        reload.place(0, reload.obstacles()[4]);
        reload.frame();
        // Hitting obstacle 4 finishes the activity and starts a new game intent for level 14, a
        // restart of the same stage.
        assertTrue(reload.game.isFinishing());
        Intent again = shadowOf(reload.game).getNextStartedActivity();
        assertEquals(14, again.getIntExtra("level", 0));
    }

    @Test
    public void goalsClaimAndEndTheGame() throws Exception {
        Play play = new Play(1);
        // The game's SoundCollection pool is reached by reflection, and its goal sound is reported
        // loaded before any ball arrives.
        ShadowSoundPool sounds = shadowOf((SoundPool) Play.get(
                Play.get(play.game, "mSoundCollection"), "soundPool"));
        sounds.notifyResourceLoaded(R.raw.goal, true);
        play.place(0, play.goals()[0]);
        play.frame();
        // A plain ball in goal 0 sets its GoalCount to 1 and turns the goal white.
        assertEquals(1, Play.get(play.goals()[0], "GoalCount"));
        assertEquals(R.drawable.white_goalpoint, background(play.goals()[0]));
        assertTrue(sounds.wasResourcePlayed(R.raw.goal));
        // A sped-up ball claims its goal in yellow.
        play.place(1, play.obstacles()[0]);
        // Ball 1 is sped up by obstacle 0 in one frame and moved into goal 1 in the next.
        play.frame();
        play.place(1, play.goals()[1]);
        play.frame();
        assertEquals(R.drawable.yellow_goalpoint, background(play.goals()[1]));
        // No popup yet, since one claimed goal neither ends nor completes stage 1.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // A second ball into a claimed goal ends the game; the first one still stands there.
        play.place(2, play.goals()[1], 0.8f);
        play.frame();
        // The game-over popup is recognised by its restart button.
        assertNotNull(Play.popupButton(R.id.dialog_restarts));

        // A red ball ends the game in any goal.
        Play red = new Play(11);
        // The red copy from obstacle 1 is the last ball in the list, which is why balls().size() -
        // 1 picks it.
        red.place(0, red.obstacles()[1]);
        red.frame();
        red.place(red.balls().size() - 1, red.goals()[1]);
        red.frame();
        // A GoalCount of 1 shows the goal was still unclaimed when the red ball ended the game.
        assertEquals(1, Play.get(red.goals()[1], "GoalCount"));
        assertNotNull(Play.popupButton(R.id.dialog_restarts));
    }

    /** Rolls every ball of the stage into a goal of its own. */
    private static void fillGoals(Play play) {
        // Ball i goes to goal i, so the stage needs at least as many balls as goals; one frame
        // then registers them all.
        for (int i = 0; i < play.goals().length; i++) {
            play.place(i, play.goals()[i]);
        }
        play.frame();
    }

    @Test
    public void completeSavesProgressAndNextGoesOn() throws Exception {
        Play play = new Play(1);
        fillGoals(play);
        // Completing stage 1 stores 1, raised from the 0 that Play's constructor wrote.
        assertEquals(1, Play.prefs().getInt("COMPLETEDLEVEL", 0));
        assertNotNull(Play.popupButton(R.id.dialog_home));
        // Next starts a game intent for level 2.
        Intent next = Play.click(play.game, Play.popupButton(R.id.dialog_next));
        assertEquals(2, next.getIntExtra("level", 0));

        // The last stage has one ball: eleven white copies make the rest, then Next leads home.
        Play last = new Play(15);
        // Ball 0 hits obstacles 2 to 12 in turn, one frame each, which gives the eleven copies.
        for (int i = 2; i < 13; i++) {
            last.place(0, last.obstacles()[i]);
            last.frame();
        }
        fillGoals(last);
        // COMPLETEDLEVEL becomes 15, and Next has no later stage, so it leads to MainActivity.
        assertEquals(15, Play.prefs().getInt("COMPLETEDLEVEL", 0));
        Intent after = Play.click(last.game, Play.popupButton(R.id.dialog_next));
        assertEquals(MainActivity.class.getName(), after.getComponent().getClassName());
    }

    @Test
    public void gameOverRestartsOrGoesHome() throws Exception {
        // On stage 3, two balls in goal 2, the second shifted by 0.8, end the game in a single
        // frame.
        Play play = new Play(3);
        play.place(0, play.goals()[2]);
        play.place(1, play.goals()[2], 0.8f);
        play.frame();
        // Restart starts level 3 again and finishes the current activity.
        Intent restart = Play.click(play.game, Play.popupButton(R.id.dialog_restarts));
        assertEquals(3, restart.getIntExtra("level", 0));
        assertTrue(play.game.isFinishing());
        // Home is clicked on the same popup afterwards, since popupButton still returns the latest
        // one.
        Intent home = Play.click(play.game, Play.popupButton(R.id.dialog_home));
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void pauseReleasesAndResumeTakesBack() throws Exception {
        // Pausing must give up the accelerometer listener and the wake lock, stop the balls and
        // stop MusicService, and resuming must take all back.
        Play play = new Play(1);
        SensorManager sensors = (SensorManager) play.game.getSystemService(Context.SENSOR_SERVICE);
        // The latest wake lock is the one the game acquired during setup.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // The simulation view itself is the registered sensor listener.
        assertTrue(shadowOf(sensors).hasListener((SensorEventListener) play.view));
        assertTrue(lock.isHeld());

        play.controller.pause();
        assertFalse(shadowOf(sensors).hasListener((SensorEventListener) play.view));
        assertFalse(lock.isHeld());
        assertTrue((Boolean) Play.get(play.balls().get(0), "StopMovement"));
        assertEquals(MusicService.class.getName(),
                shadowOf(play.game).getNextStoppedService().getComponent().getClassName());

        play.controller.resume();
        assertTrue(shadowOf(sensors).hasListener((SensorEventListener) play.view));
        assertTrue(lock.isHeld());
        assertFalse((Boolean) Play.get(play.balls().get(0), "StopMovement"));
    }
}
