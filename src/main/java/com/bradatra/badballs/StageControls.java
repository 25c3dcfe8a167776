/*
 * Holds one stage's settings: counts with defaults, plus position lists that stay null until
 * assigned.
 */
package com.bradatra.badballs;

import java.util.List;

class StageControls {
	public int Balls = 3;
	public int Obstacles = 3;
	public int CopyObstacles=0;
	public int CopyExitObstacles=0;
	public int RestartObstacles=0;

	public int GoalPoints = 3;
	public List<position>GoalPointPos;
	public List<position>ObstaclePos;
	
}
