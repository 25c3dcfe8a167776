/*
 * Checks Stage's lookup: numbers 0 to 15 return the very objects in its items list, and other
 * numbers, such as 16 and -1, get a default of three balls with no goal or obstacle positions.
 */
package com.bradatra.badballs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StageTest {

    @Test
    public void givesStagesZeroToFifteenAndDefaultsOtherwise() {
        Stage stage = new Stage();
        for (int n = 0; n <= 15; n++) {
            assertSame(stage.items.get(n), stage.GetStageControls(n));
        }
        // Stage 9 is spot-checked for a CopyObstacles of 2.
        assertEquals(2, stage.GetStageControls(9).CopyObstacles);
        for (int n : new int[] {16, -1}) {
            StageControls other = stage.GetStageControls(n);
            assertEquals(3, other.Balls);
            assertNull(other.GoalPointPos);
            assertNull(other.ObstaclePos);
        }
    }
}
