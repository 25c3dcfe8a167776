/*
 * Builds a fixed table of sixteen stage layouts when constructed and hands them out by stage
 * number. The constructor fills items in order with one StageControls per stage. Each entry gets
 * its own counts and its own new lists of goal-point and obstacle positions, and a stage's number
 * is its index in that list. GetStageControls is the lookup: it returns the stored object for a
 * valid index and a new default StageControls otherwise. Callers therefore never get null, but a
 * fallback has null position lists. Every stage is written out in code here, so changing a level
 * means editing its block below.
 */
package com.bradatra.badballs;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance builds its own objects in the constructor, so two Stage instances share no
 * StageControls or position lists.
 */
public class Stage {
	/**
	 * Index N holds stage N. The list is public and mutable, so outside code can replace, reorder
	 * or null it; GetStageControls checks for null and empty but not for reordering.
	 */
	public List<StageControls>items;
	/**
	 * Appends stage0 through stage15 strictly in order, giving sixteen entries at indices 0 to 15.
	 * Inserting a block anywhere but the end shifts the number of every later stage.
	 */
	public Stage()
	{
		this.items = new ArrayList<StageControls>();
	    // Every block follows the same steps: set the counts, create new position lists, add
	    // positions, then append to items. No list is shared between stages, so editing one
	    // stage's positions leaves the others untouched.
	    StageControls stage0 = new StageControls();

		// The counts are plain fields set independently of the position lists below, so changing
		// one never adjusts the other.
		stage0.Balls=3;
		stage0.GoalPoints = 3;
		stage0.Obstacles = 3;
		// GoalPointPos and ObstaclePos start out null in StageControls, so each stage must assign
		// a new list before adding to it.
		stage0.GoalPointPos = new ArrayList<position>();
	    stage0.GoalPointPos.add(new position(300,300));
	    stage0.GoalPointPos.add(new position(600,600));
	    stage0.GoalPointPos.add(new position(800,800));
	    stage0.ObstaclePos = new ArrayList<position>();
	    stage0.ObstaclePos.add(new position(400,400));
	    stage0.ObstaclePos.add(new position(700,700));
	    stage0.ObstaclePos.add(new position(900,900));
		items.add(stage0);

		StageControls stage1 = new StageControls();
		stage1.Balls=3;
		stage1.GoalPoints=3;
		// stage1 keeps Obstacles at 3 yet lists four obstacle positions; in this table a count and
		// its list length are set separately and need not agree.
		stage1.Obstacles=3;

		stage1.GoalPointPos = new ArrayList<position>();
	    stage1.GoalPointPos.add(new position(100,300));
	    stage1.GoalPointPos.add(new position(300,900));
	    stage1.GoalPointPos.add(new position(500,300));

		stage1.ObstaclePos = new ArrayList<position>();
		stage1.ObstaclePos.add(new position(200,400));
		stage1.ObstaclePos.add(new position(300,800));
		stage1.ObstaclePos.add(new position(400,400));
		stage1.ObstaclePos.add(new position(500,500));
		

		items.add(stage1);
		
		// stage2 places four goals at the outer corners (x 100/500, y 300/900) and four obstacles
		// at the inner corners (x 200/400, y 400/800); stages 3 to 8 build on this grid.
		StageControls stage2 = new StageControls();
		stage2.Balls=4;
		stage2.GoalPoints=4;
		stage2.Obstacles=4;

		stage2.GoalPointPos = new ArrayList<position>();
		stage2.GoalPointPos.add(new position(100,300));
		stage2.GoalPointPos.add(new position(100,900));
		stage2.GoalPointPos.add(new position(500,300));
		stage2.GoalPointPos.add(new position(500,900));

		stage2.ObstaclePos = new ArrayList<position>();
		stage2.ObstaclePos.add(new position(200,400));
		stage2.ObstaclePos.add(new position(200,800));
		stage2.ObstaclePos.add(new position(400,400));
		stage2.ObstaclePos.add(new position(400,800));

		items.add(stage2);
		
		// stage3 keeps stage2's layout and adds a fifth goal at the centre (300,600), with the
		// same four obstacles.
		StageControls stage3 = new StageControls();
		stage3.Balls=5;
		stage3.GoalPoints=5;
		stage3.Obstacles=4;

		stage3.GoalPointPos = new ArrayList<position>();
		stage3.GoalPointPos.add(new position(100,300));
		stage3.GoalPointPos.add(new position(100,900));
		stage3.GoalPointPos.add(new position(500,300));
		stage3.GoalPointPos.add(new position(500,900));
		stage3.GoalPointPos.add(new position(300,600));

		stage3.ObstaclePos = new ArrayList<position>();
		stage3.ObstaclePos.add(new position(200,400));
		stage3.ObstaclePos.add(new position(200,800));
		stage3.ObstaclePos.add(new position(400,400));
		stage3.ObstaclePos.add(new position(400,800));

		items.add(stage3);

		// stage4 swaps the centre goal for a pair at (200,600) and (400,600) and adds obstacles at
		// (100,600) and (500,600), giving six of each.
		StageControls stage4 = new StageControls();
		stage4.Balls=6;
		stage4.GoalPoints=6;
		stage4.Obstacles=6;

		stage4.GoalPointPos = new ArrayList<position>();
		stage4.GoalPointPos.add(new position(100,300));
		stage4.GoalPointPos.add(new position(100,900));
		stage4.GoalPointPos.add(new position(500,300));
		stage4.GoalPointPos.add(new position(500,900));
		stage4.GoalPointPos.add(new position(200,600));
		stage4.GoalPointPos.add(new position(400,600));


		stage4.ObstaclePos = new ArrayList<position>();
		stage4.ObstaclePos.add(new position(200,400));
		stage4.ObstaclePos.add(new position(200,800));
		stage4.ObstaclePos.add(new position(400,400));
		stage4.ObstaclePos.add(new position(400,800));
		stage4.ObstaclePos.add(new position(100,600));
		stage4.ObstaclePos.add(new position(500,600));

		items.add(stage4);

		// stage5 is stage4's layout plus the centre goal (300,600), so seven goals against six
		// obstacles.
		StageControls stage5 = new StageControls();
		stage5.Balls=7;
		stage5.GoalPoints=7;
		stage5.Obstacles=6;

		stage5.GoalPointPos = new ArrayList<position>();
		stage5.GoalPointPos.add(new position(100,300));
		stage5.GoalPointPos.add(new position(100,900));
		stage5.GoalPointPos.add(new position(500,300));
		stage5.GoalPointPos.add(new position(500,900));
		stage5.GoalPointPos.add(new position(200,600));
		stage5.GoalPointPos.add(new position(400,600));
		stage5.GoalPointPos.add(new position(300,600));

		stage5.ObstaclePos = new ArrayList<position>();
		stage5.ObstaclePos.add(new position(200,400));
		stage5.ObstaclePos.add(new position(200,800));
		stage5.ObstaclePos.add(new position(400,400));
		stage5.ObstaclePos.add(new position(400,800));
		stage5.ObstaclePos.add(new position(100,600));
		stage5.ObstaclePos.add(new position(500,600));

		items.add(stage5);

		// stage6 replaces the centre goal with (300,400) and (300,800) and adds obstacles at
		// (300,100) and (300,900), giving eight of each.
		StageControls stage6 = new StageControls();
		stage6.Balls=8;
		stage6.GoalPoints=8;
		stage6.Obstacles=8;

		stage6.GoalPointPos = new ArrayList<position>();
		stage6.GoalPointPos.add(new position(100,300));
		stage6.GoalPointPos.add(new position(100,900));
		stage6.GoalPointPos.add(new position(500,300));
		stage6.GoalPointPos.add(new position(500,900));
		stage6.GoalPointPos.add(new position(200,600));
		stage6.GoalPointPos.add(new position(400,600));
		stage6.GoalPointPos.add(new position(300,400));
		stage6.GoalPointPos.add(new position(300,800));

		stage6.ObstaclePos = new ArrayList<position>();
		stage6.ObstaclePos.add(new position(200,400));
		stage6.ObstaclePos.add(new position(200,800));
		stage6.ObstaclePos.add(new position(400,400));
		stage6.ObstaclePos.add(new position(400,800));
		stage6.ObstaclePos.add(new position(100,600));
		stage6.ObstaclePos.add(new position(500,600));
		stage6.ObstaclePos.add(new position(300,100));
		stage6.ObstaclePos.add(new position(300,900));

		items.add(stage6);

		// stage7 puts the centre goal (300,600) back and adds obstacle (300,300), giving nine of
		// each.
		StageControls stage7 = new StageControls();
		stage7.Balls=9;
		stage7.GoalPoints=9;
		stage7.Obstacles=9;

		stage7.GoalPointPos = new ArrayList<position>();
		stage7.GoalPointPos.add(new position(100,300));
		stage7.GoalPointPos.add(new position(100,900));
		stage7.GoalPointPos.add(new position(500,300));
		stage7.GoalPointPos.add(new position(500,900));
		stage7.GoalPointPos.add(new position(200,600));
		stage7.GoalPointPos.add(new position(400,600));
		stage7.GoalPointPos.add(new position(300,400));
		stage7.GoalPointPos.add(new position(300,800));
		stage7.GoalPointPos.add(new position(300,600));
		
		stage7.ObstaclePos = new ArrayList<position>();
		stage7.ObstaclePos.add(new position(200,400));
		stage7.ObstaclePos.add(new position(200,800));
		stage7.ObstaclePos.add(new position(400,400));
		stage7.ObstaclePos.add(new position(400,800));
		stage7.ObstaclePos.add(new position(100,600));
		stage7.ObstaclePos.add(new position(500,600));
		stage7.ObstaclePos.add(new position(300,100));
		stage7.ObstaclePos.add(new position(300,900));
		stage7.ObstaclePos.add(new position(300,300));

		items.add(stage7);
		
		// stage8 moves the centre goal to the pair (300,500) and (300,700) and places an obstacle
		// on (300,600), giving ten of each.
		StageControls stage8 = new StageControls();
		stage8.Balls=10;
		stage8.GoalPoints=10;
		stage8.Obstacles=10;

		stage8.GoalPointPos = new ArrayList<position>();
		stage8.GoalPointPos.add(new position(100,300));
		stage8.GoalPointPos.add(new position(100,900));
		stage8.GoalPointPos.add(new position(500,300));
		stage8.GoalPointPos.add(new position(500,900));
		stage8.GoalPointPos.add(new position(200,600));
		stage8.GoalPointPos.add(new position(400,600));
		stage8.GoalPointPos.add(new position(300,400));
		stage8.GoalPointPos.add(new position(300,800));
		stage8.GoalPointPos.add(new position(300,500));
		stage8.GoalPointPos.add(new position(300,700));
		
		stage8.ObstaclePos = new ArrayList<position>();
		stage8.ObstaclePos.add(new position(200,400));
		stage8.ObstaclePos.add(new position(200,800));
		stage8.ObstaclePos.add(new position(400,400));
		stage8.ObstaclePos.add(new position(400,800));
		stage8.ObstaclePos.add(new position(100,600));
		stage8.ObstaclePos.add(new position(500,600));
		stage8.ObstaclePos.add(new position(300,100));
		stage8.ObstaclePos.add(new position(300,900));
		stage8.ObstaclePos.add(new position(300,300));
		stage8.ObstaclePos.add(new position(300,600));

		items.add(stage8);

		// stage9 reuses stage8's twenty positions unchanged. Its obstacle counts, Obstacles=1 and
		// CopyObstacles=2, add up to 3 while ten obstacle positions are listed.
		StageControls stage9 = new StageControls();
		stage9.Balls=10;
		stage9.GoalPoints=10;
		stage9.Obstacles=1;
		// This is the first stage to set CopyObstacles; stages 0 to 8 keep the field's default of
		// 0.
		stage9.CopyObstacles=2;

		stage9.GoalPointPos = new ArrayList<position>();
		stage9.GoalPointPos.add(new position(100,300));
		stage9.GoalPointPos.add(new position(100,900));
		stage9.GoalPointPos.add(new position(500,300));
		stage9.GoalPointPos.add(new position(500,900));
		stage9.GoalPointPos.add(new position(200,600));
		stage9.GoalPointPos.add(new position(400,600));
		stage9.GoalPointPos.add(new position(300,400));
		stage9.GoalPointPos.add(new position(300,800));
		stage9.GoalPointPos.add(new position(300,500));
		stage9.GoalPointPos.add(new position(300,700));

		stage9.ObstaclePos = new ArrayList<position>();
		stage9.ObstaclePos.add(new position(200,400));
		stage9.ObstaclePos.add(new position(200,800));
		stage9.ObstaclePos.add(new position(400,400));
		stage9.ObstaclePos.add(new position(400,800));
		stage9.ObstaclePos.add(new position(100,600));
		stage9.ObstaclePos.add(new position(500,600));
		stage9.ObstaclePos.add(new position(300,100));
		stage9.ObstaclePos.add(new position(300,900));
		stage9.ObstaclePos.add(new position(300,300));
		stage9.ObstaclePos.add(new position(300,600));

		items.add(stage9);

		// stage10 sets no plain obstacles, only CopyObstacles=4, and moves the goals to the field
		// edges.
		StageControls stage10 = new StageControls();
		stage10.Balls=10;
		stage10.GoalPoints=10;
		stage10.Obstacles=0;
		stage10.CopyObstacles=4;

		stage10.GoalPointPos = new ArrayList<position>();
		// The goals form two columns, x=10 and x=660, with five entries each at y 300, 500, 700,
		// 900 and 1100.
		stage10.GoalPointPos.add(new position(10,1100));
		stage10.GoalPointPos.add(new position(10,300));
		stage10.GoalPointPos.add(new position(10,500));
		stage10.GoalPointPos.add(new position(10,700));
		stage10.GoalPointPos.add(new position(10,900));
		stage10.GoalPointPos.add(new position(660,1100));
		stage10.GoalPointPos.add(new position(660,300));
		stage10.GoalPointPos.add(new position(660,500));
		stage10.GoalPointPos.add(new position(660,700));
		stage10.GoalPointPos.add(new position(660,900));


		stage10.ObstaclePos = new ArrayList<position>();
		stage10.ObstaclePos.add(new position(200,200));
		stage10.ObstaclePos.add(new position(440,400));
		stage10.ObstaclePos.add(new position(200,600));
		stage10.ObstaclePos.add(new position(440,800));
		stage10.ObstaclePos.add(new position(100,600));
		stage10.ObstaclePos.add(new position(500,600));
		stage10.ObstaclePos.add(new position(300,100));
		stage10.ObstaclePos.add(new position(300,900));
		stage10.ObstaclePos.add(new position(300,300));
		stage10.ObstaclePos.add(new position(300,600));

		items.add(stage10);

		// stage11 is the first stage to set CopyExitObstacles; its three obstacle counts sum to 3
		// (0+1+2) against ten listed positions.
		StageControls stage11 = new StageControls();
		stage11.Balls=10;
		stage11.GoalPoints=10;
		stage11.Obstacles=0;
		stage11.CopyObstacles=1;
		stage11.CopyExitObstacles=2;


		stage11.GoalPointPos = new ArrayList<position>();
		stage11.GoalPointPos.add(new position(10,1100));
		stage11.GoalPointPos.add(new position(10,300));
		stage11.GoalPointPos.add(new position(240,500));
		stage11.GoalPointPos.add(new position(240,700));
		stage11.GoalPointPos.add(new position(240,900));
		stage11.GoalPointPos.add(new position(660,1100));
		stage11.GoalPointPos.add(new position(660,300));
		stage11.GoalPointPos.add(new position(460,500));
		stage11.GoalPointPos.add(new position(460,700));
		stage11.GoalPointPos.add(new position(460,900));


		stage11.ObstaclePos = new ArrayList<position>();
		stage11.ObstaclePos.add(new position(330,350));
		stage11.ObstaclePos.add(new position(10,600));
		stage11.ObstaclePos.add(new position(660,600));
		stage11.ObstaclePos.add(new position(440,800));
		stage11.ObstaclePos.add(new position(100,600));
		stage11.ObstaclePos.add(new position(500,600));
		stage11.ObstaclePos.add(new position(300,100));
		stage11.ObstaclePos.add(new position(300,900));
		stage11.ObstaclePos.add(new position(300,300));
		stage11.ObstaclePos.add(new position(300,600));

		items.add(stage11);

		// stage12 raises Balls and GoalPoints to 12. Among the obstacle counts only
		// CopyExitObstacles is non-zero.
		StageControls stage12 = new StageControls();
		stage12.Balls=12;
		stage12.GoalPoints=12;
		stage12.Obstacles=0;
		stage12.CopyObstacles=0;
		stage12.CopyExitObstacles=4;


		// The twelve goals form three rows: three at y=300, four at y=700 (x 300 left out) and
		// five at y=900.
		stage12.GoalPointPos = new ArrayList<position>();
		stage12.GoalPointPos.add(new position(200,300));
		stage12.GoalPointPos.add(new position(300,300));
		stage12.GoalPointPos.add(new position(400,300));
		
		stage12.GoalPointPos.add(new position(100,700));
		stage12.GoalPointPos.add(new position(200,700));
		stage12.GoalPointPos.add(new position(400,700));
		stage12.GoalPointPos.add(new position(500,700));

		
		stage12.GoalPointPos.add(new position(100,900));
		stage12.GoalPointPos.add(new position(200,900));
		stage12.GoalPointPos.add(new position(300,900));
		stage12.GoalPointPos.add(new position(400,900));
		stage12.GoalPointPos.add(new position(500,900));
		
		
		stage12.ObstaclePos = new ArrayList<position>();
		stage12.ObstaclePos.add(new position(200,500));
		stage12.ObstaclePos.add(new position(30,600));
		stage12.ObstaclePos.add(new position(650,600));
		stage12.ObstaclePos.add(new position(400,500));


		stage12.ObstaclePos.add(new position(100,600));
		stage12.ObstaclePos.add(new position(500,600));
		stage12.ObstaclePos.add(new position(300,100));
		stage12.ObstaclePos.add(new position(300,900));
		stage12.ObstaclePos.add(new position(300,300));
		stage12.ObstaclePos.add(new position(300,600));

		items.add(stage12);

		// stage13 is the first stage where Balls (8) is lower than GoalPoints (12); in stages 0 to
		// 12 the two are equal.
		StageControls stage13 = new StageControls();
		stage13.Balls=8;
		stage13.GoalPoints=12;
		stage13.Obstacles=0;
		stage13.CopyObstacles=4;
		stage13.CopyExitObstacles=3;


		// The goals sit in two rows: six at y=500 with x from 10 to 510 in steps of 100, listed
		// out of order, and six at y=600 with x from 150 to 650.
		stage13.GoalPointPos = new ArrayList<position>();
		stage13.GoalPointPos.add(new position(110,500));
		stage13.GoalPointPos.add(new position(310,500));
		stage13.GoalPointPos.add(new position(510,500));
		
		stage13.GoalPointPos.add(new position(10,500));
		stage13.GoalPointPos.add(new position(210,500));
		stage13.GoalPointPos.add(new position(410,500));
		
		stage13.GoalPointPos.add(new position(150,600));
		stage13.GoalPointPos.add(new position(250,600));
		stage13.GoalPointPos.add(new position(350,600));
		stage13.GoalPointPos.add(new position(450,600));
		stage13.GoalPointPos.add(new position(550,600));
		stage13.GoalPointPos.add(new position(650,600));



		
		stage13.ObstaclePos = new ArrayList<position>();

		stage13.ObstaclePos.add(new position(150,900));
		stage13.ObstaclePos.add(new position(250,900));
		stage13.ObstaclePos.add(new position(450,900));
		stage13.ObstaclePos.add(new position(550,900));

		stage13.ObstaclePos.add(new position(150,800));
		stage13.ObstaclePos.add(new position(350,800));
		stage13.ObstaclePos.add(new position(550,800));
		
		stage13.ObstaclePos.add(new position(300,900));
		stage13.ObstaclePos.add(new position(300,300));
		stage13.ObstaclePos.add(new position(300,600));

		items.add(stage13);

		// stage14 copies stage13's twelve goals. It clears CopyExitObstacles and is the first
		// stage to set RestartObstacles, here to 2.
		StageControls stage14 = new StageControls();
		stage14.Balls=8;
		stage14.GoalPoints=12;
		stage14.Obstacles=0;
		stage14.CopyObstacles=4;
		stage14.CopyExitObstacles=0;
		stage14.RestartObstacles = 2;


		stage14.GoalPointPos = new ArrayList<position>();
		stage14.GoalPointPos.add(new position(110,500));
		stage14.GoalPointPos.add(new position(310,500));
		stage14.GoalPointPos.add(new position(510,500));
		
		stage14.GoalPointPos.add(new position(10,500));
		stage14.GoalPointPos.add(new position(210,500));
		stage14.GoalPointPos.add(new position(410,500));
		
		stage14.GoalPointPos.add(new position(150,600));
		stage14.GoalPointPos.add(new position(250,600));
		stage14.GoalPointPos.add(new position(350,600));
		stage14.GoalPointPos.add(new position(450,600));
		stage14.GoalPointPos.add(new position(550,600));
		stage14.GoalPointPos.add(new position(650,600));



		
		stage14.ObstaclePos = new ArrayList<position>();

		stage14.ObstaclePos.add(new position(150,900));
		stage14.ObstaclePos.add(new position(250,900));
		stage14.ObstaclePos.add(new position(450,900));
		stage14.ObstaclePos.add(new position(550,900));

		stage14.ObstaclePos.add(new position(150,300));
		stage14.ObstaclePos.add(new position(550,300));
		
		stage14.ObstaclePos.add(new position(300,300));

		stage14.ObstaclePos.add(new position(300,600));

		items.add(stage14);

		// stage15 gives a single ball for twelve goal points. Its four obstacle counts sum to 16
		// (2+11+1+2), the same as the sixteen obstacle positions listed below.
		StageControls stage15 = new StageControls();
		stage15.Balls=1;
		stage15.GoalPoints=12;
		stage15.Obstacles=2;
		stage15.CopyObstacles=11;
		stage15.CopyExitObstacles=1;
		stage15.RestartObstacles = 2;


		// The goal positions repeat stage13 and stage14 exactly, so only the counts and obstacles
		// differ between these three stages.
		stage15.GoalPointPos = new ArrayList<position>();
		stage15.GoalPointPos.add(new position(110,500));
		stage15.GoalPointPos.add(new position(310,500));
		stage15.GoalPointPos.add(new position(510,500));
		
		stage15.GoalPointPos.add(new position(10,500));
		stage15.GoalPointPos.add(new position(210,500));
		stage15.GoalPointPos.add(new position(410,500));
		
		stage15.GoalPointPos.add(new position(150,600));
		stage15.GoalPointPos.add(new position(250,600));
		stage15.GoalPointPos.add(new position(350,600));
		stage15.GoalPointPos.add(new position(450,600));
		stage15.GoalPointPos.add(new position(550,600));
		stage15.GoalPointPos.add(new position(650,600));


		
		stage15.ObstaclePos = new ArrayList<position>();

		stage15.ObstaclePos.add(new position(200,700));
		stage15.ObstaclePos.add(new position(250,900));


		stage15.ObstaclePos.add(new position(150,900));
		stage15.ObstaclePos.add(new position(250,1000));
		
		stage15.ObstaclePos.add(new position(350,900));
		stage15.ObstaclePos.add(new position(450,1000));

		stage15.ObstaclePos.add(new position(550,900));


		stage15.ObstaclePos.add(new position(50,600));
		stage15.ObstaclePos.add(new position(310,400));
		
		stage15.ObstaclePos.add(new position(300,700));
		stage15.ObstaclePos.add(new position(400,700));
		stage15.ObstaclePos.add(new position(500,700));
		stage15.ObstaclePos.add(new position(610,500));
		stage15.ObstaclePos.add(new position(350,800));
		stage15.ObstaclePos.add(new position(600,700));

		stage15.ObstaclePos.add(new position(450,900));


		items.add(stage15);

	}
	
	
	 /**
	  * Looks up a stage by list index. For a null or empty table, or an index outside 0 to
	  * items.size()-1 (0 to 15 as built), it returns a new StageControls with the class defaults
	  * (3 balls, 3 obstacles, 3 goal points) and null position lists. For example,
	  * GetStageControls(15) returns stage15's stored object, while 16 or -1 makes get throw and
	  * yields a fresh default. A found stage is the same object held in items, so a caller's
	  * changes to it persist for later lookups.
	  */
	 public StageControls GetStageControls(int Stage_Num) {
		 
		 StageControls controls;

		 // The null test must come first: its short-circuit keeps isEmpty from being called on a
		 // null list.
		 if (this.items==null || this.items.isEmpty()) {
	    	 controls=new StageControls();
	     }
		else
		{
			// The catch accepts any exception thrown by get, not only one for an out-of-range
			// index.
			try{
				controls= this.items.get(Stage_Num);
			}
			 catch (Exception e)
			 {
		    	 // unknown stage number falls back to default controls
		    	 controls=new StageControls();
			 }
		}
	        return controls;
	 }
}
