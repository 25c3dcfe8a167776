/*
 * Runs one stage of a tilt-controlled ball game: the stage number comes from the launching intent,
 * and a full-screen view holds balls, obstacles and goal points placed from that stage's layout.
 * Accelerometer callbacks store screen-aligned acceleration, and each onDraw steps the ball
 * physics, pushes overlapping balls apart, clamps them to the view, converts meters to pixels and
 * then checks obstacles and goals, invalidating itself so frames keep coming. Obstacles speed a
 * ball up, spawn a white or red ball, or restart the stage. Filling every goal with non-red balls
 * completes the stage and saves progress in shared preferences; a red ball in a goal, or a second
 * ball in a filled goal, ends it. onResume registers the sensor, takes the wake lock and may start
 * music, and onPause undoes all three.
 */
package com.bradatra.badballs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds the system services, stage number, saved progress and interstitial ad that the nested view
 * classes read directly as outer-instance fields.
 */
public class AccelerometerPlayActivity extends Activity {

	private PowerManager.WakeLock mWakeLock;
	private SensorManager mSensorManager;
	private PowerManager mPowerManager;
	private WindowManager mWindowManager;
	private Display mDisplay;
	private SimulationView mSimulationView;
	private StageControls mStageControls;
	private SoundCollection mSoundCollection;
	/**
	 * Highest stage number; the Next button compares against it.
	 */
	private int Total_Stage_Num = 15;
	private int Stage_Num;
	public static final String MyPREFERENCES = "MyPrefs";
	SharedPreferences sharedpreferences;
	/**
	 * Number of stages recorded as done, loaded from key "COMPLETEDLEVEL" and raised by at most
	 * one per completed stage.
	 */
	public int COMPLETED_STAGES = 0;
	AccelerometerPlayActivity parent ;
	
	InterstitialAd mInterstitialAd ;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
		mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		mDisplay = mWindowManager.getDefaultDisplay();
		// Keeps the screen bright while the stage runs; it is acquired in onResume and released in
		// onPause, so those two calls must stay paired.
		mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getName());
		// Falls back to stage 1 when the extra is absent. Restarts relaunch this same intent, so
		// they replay this stage.
		Stage_Num = getIntent().getIntExtra("level",1);

		sharedpreferences=getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
		COMPLETED_STAGES = sharedpreferences.getInt("COMPLETEDLEVEL",0);
		loadSimulationView();
		mSoundCollection = new SoundCollection(this);
		
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));		

		// Shows the ad as soon as a load finishes; loads are only requested from the game-over and
		// stage-complete popups.
		mInterstitialAd.setAdListener(new AdListener() {
		    @Override
		    public void onAdLoaded() {
		        showInterstitial();
		    }

			@Override
			public void onAdClosed() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			@Override
			public void onAdLeftApplication() {
			}

			@Override
			public void onAdOpened() {
			}
		});
	}
	
	private void showInterstitial() {
	    // Show ad if it is loaded
		if(mInterstitialAd.isLoaded()) 
        {
        	mInterstitialAd.show();
        }
	}
	
	/**
	 * Builds the view, then maps each obstacle and goal point from a 720 by 1280 reference layout
	 * to screen pixels. For example, posX 360 on a 1080-pixel-wide screen gives 360 * 1080 / 720 =
	 * 540. The pixel value goes both into mPosX/mPosY, which collision checks read, and into the
	 * view translation, which decides where it is drawn.
	 */
	private void loadSimulationView() {
		mSimulationView = new SimulationView(this);
		// Setting a background also lets this FrameLayout run onDraw, which drives every frame; a
		// ViewGroup with nothing to draw skips it.
		mSimulationView.setBackgroundResource(R.drawable.wood_bg);
		// The positions lists must hold at least as many entries as the arrays sized from the
		// stage counts, or get(i) throws.
		for( int i = 0 ; i < mSimulationView.mParticleSystem.mObstacle.length ; i++ ){
			mSimulationView.mParticleSystem.mObstacle[i].mPosX = (mStageControls.ObstaclePos.get(i).posX*mSimulationView.mScaleX)/720.f;
			mSimulationView.mParticleSystem.mObstacle[i].mPosY = (mStageControls.ObstaclePos.get(i).posY*mSimulationView.mScaleY)/1280.f;
			mSimulationView.mParticleSystem.mObstacle[i].setTranslationX((mStageControls.ObstaclePos.get(i).posX*mSimulationView.mScaleX)/720.f);
			mSimulationView.mParticleSystem.mObstacle[i].setTranslationY((mStageControls.ObstaclePos.get(i).posY*mSimulationView.mScaleY)/1280.f);
		}
		for( int i = 0 ; i < mSimulationView.mParticleSystem.mGoalPoint.length ; i++ ){
			mSimulationView.mParticleSystem.mGoalPoint[i].mPosX = (mStageControls.GoalPointPos.get(i).posX*mSimulationView.mScaleX)/720.f;
			mSimulationView.mParticleSystem.mGoalPoint[i].mPosY = (mStageControls.GoalPointPos.get(i).posY*mSimulationView.mScaleY)/1280.f;
			mSimulationView.mParticleSystem.mGoalPoint[i].setTranslationX((mStageControls.GoalPointPos.get(i).posX*mSimulationView.mScaleX)/720.f);
			mSimulationView.mParticleSystem.mGoalPoint[i].setTranslationY((mStageControls.GoalPointPos.get(i).posY*mSimulationView.mScaleY)/1280.f);
		}
		setContentView(mSimulationView);		
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWakeLock.acquire();
		mSimulationView.startSimulation();
		sharedpreferences=getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
		// Music is on unless the preference has been stored as false.
		boolean flag = sharedpreferences.getBoolean("FLAGMUSIC", true);
		if(flag){
			Intent mserviceintent = new Intent(this, MusicService.class);
			startService(mserviceintent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mSimulationView.stopSimulation();
		mWakeLock.release();
		Intent mserviceintent = new Intent(this, MusicService.class);
		stopService(mserviceintent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mSoundCollection.release();
		Intent mserviceintent = new Intent(this, MusicService.class);
		stopService(mserviceintent);
	}

	/**
	 * Full-screen game view: it receives accelerometer events, owns the particle system, and runs
	 * one physics step per drawn frame. Ball positions are kept in meters with (0,0) at the view
	 * center, while obstacles and goals are kept in pixels.
	 */
	class SimulationView extends FrameLayout implements SensorEventListener {

		private Sensor mAccelerometer;
		/**
		 * Time in milliseconds of the previous physics step; 0 means no step has run yet.
		 */
		private long mLastT;
		private float mSensorX;
		private float mSensorY;
		private float mXDpi;
		private float mYDpi;
		private float mMetersToPixelsX;
		private float mMetersToPixelsY;
		/**
		 * Pixel offset that puts a ball at meter position (0,0) in the middle of the view.
		 */
		private float mXOrigin;
		private float mYOrigin;
		/**
		 * Largest absolute ball position in meters on each axis that keeps the whole ball inside
		 * the view.
		 */
		private float mHorizontalBound;
		private float mVerticalBound;
		/**
		 * Screen width and height in pixels, used to scale the 720 by 1280 layout.
		 */
		private float mScaleX;
		private float mScaleY;

		private final ParticleSystem mParticleSystem;

		/**
		 * Ball diameter in meters (4 mm); the squared value is compared with squared distances so
		 * that overlap tests need no square root.
		 */
		private static final float sBallDiameter = 0.004f;
		private static final float sBallDiameter2 = sBallDiameter * sBallDiameter;

		private final int mDstWidth;
		private final int mDstHeight;

		public void startSimulation() {
			mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
			final int count = mParticleSystem.getParticleCount();
			// Clearing StopMovement lets onDraw position these balls again after a pause.
			for(int i=0;i<count;i++){
				mParticleSystem.mBalls.get(i).StopMovement=false;
			}
		}

		public void stopSimulation() {
			mSensorManager.unregisterListener(this);
			final int count = mParticleSystem.getParticleCount();
			for(int i=0;i<count;i++){
				mParticleSystem.mBalls.get(i).StopMovement=true;
			}
		}

		public SimulationView(Context context) {
			super(context);
			mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			final DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			mXDpi = metrics.xdpi;
			mYDpi = metrics.ydpi;
			// 0.0254 m per inch turns dots per inch into pixels per meter: at 320 dpi that is
			// about 12598 px/m.
			mMetersToPixelsX = mXDpi / 0.0254f;
			mMetersToPixelsY = mYDpi / 0.0254f;
			final int h = metrics.heightPixels;
			final int w = metrics.widthPixels;

			mScaleX=w;
			mScaleY=h;
			
			// Ball size in pixels, rounded to nearest by adding 0.5: at 12598 px/m, 0.004 m gives
			// 50.39 + 0.5, truncated to 50.
			final int dstWidth = (int) (mMetersToPixelsX * sBallDiameter + 0.5f);
			final int dstHeight = (int) (mMetersToPixelsY * sBallDiameter + 0.5f);
			mDstWidth = dstWidth;
			mDstHeight = dstHeight;
			// mStageControls must be set before ParticleSystem is built, since its field
			// initializers size the goal and obstacle arrays from it.
			final Stage s = new Stage();
			mStageControls = s.GetStageControls(Stage_Num);
			mParticleSystem = new ParticleSystem();
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// Centers the ball bitmap: for a 1080-pixel view and 50-pixel ball the origin is 515.
			mXOrigin = (w - mDstWidth) * 0.5f;
			mYOrigin = (h - mDstHeight) * 0.5f;
			// Half the view size in meters minus the diameter: 1080 / 12598 is about 0.0857 m,
			// less 0.004 and halved gives about 0.0409 m.
			mHorizontalBound = ((w / mMetersToPixelsX - sBallDiameter) * 0.5f);
			mVerticalBound = ((h / mMetersToPixelsY - sBallDiameter) * 0.5f);
		}

		class ParticleSystem {
			/**
			 * Holds the balls, goal points and obstacles of the stage, adds their views to the
			 * enclosing SimulationView, and runs the per-frame ball physics.
			 */
			final int NUM_PARTICLES = Stage_Num;
			private List<Particle> mBalls = new ArrayList<Particle>();
			private GoalPoint[] mGoalPoint=new GoalPoint[mStageControls.GoalPoints];
			/**
			 * One array holds all four obstacle kinds, filled in order: plain, copy, copy-exit,
			 * then restart. Their ObstacleFlag values are 0, 1, 2 and 3.
			 */
			private Obstacle[] mObstacle=new Obstacle[mStageControls.Obstacles+mStageControls.CopyObstacles+mStageControls.CopyExitObstacles+mStageControls.RestartObstacles];

			ParticleSystem() {
				for( int i = 0 ; i < mGoalPoint.length ; i++ ){
					mGoalPoint[i]=new GoalPoint(getContext());
					mGoalPoint[i].setBackgroundResource(R.drawable.goal_point);
					mGoalPoint[i].setLayerType(View.LAYER_TYPE_HARDWARE, null);
					// Goal views are 10 pixels larger than a ball on each axis.
					addView(mGoalPoint[i], new ViewGroup.LayoutParams(mDstWidth+10, mDstHeight+10));
				}
				
				for( int i = 0 ; i < mStageControls.Obstacles ; i++ ){
					mObstacle[i]=new Obstacle(getContext());
					mObstacle[i].setBackgroundResource(R.drawable.slippy_object);
					mObstacle[i].ObstacleFlag=0;
					addView(mObstacle[i], new ViewGroup.LayoutParams(mDstWidth, mDstHeight));
				}
				for( int i = mStageControls.Obstacles ; i < (mStageControls.Obstacles+mStageControls.CopyObstacles) ; i++ ){
					mObstacle[i]=new Obstacle(getContext());
					mObstacle[i].setBackgroundResource(R.drawable.white_copy);
					mObstacle[i].ObstacleFlag=1;
					addView(mObstacle[i], new ViewGroup.LayoutParams(mDstWidth, mDstHeight));
				}
				for( int i = (mStageControls.Obstacles+mStageControls.CopyObstacles) ; i < (mStageControls.Obstacles+mStageControls.CopyObstacles+mStageControls.CopyExitObstacles) ; i++ ){
					mObstacle[i]=new Obstacle(getContext());
					mObstacle[i].setBackgroundResource(R.drawable.red_copy);
					mObstacle[i].ObstacleFlag=2;
					addView(mObstacle[i], new ViewGroup.LayoutParams(mDstWidth, mDstHeight));
				}
				for( int i = (mStageControls.Obstacles+mStageControls.CopyObstacles+mStageControls.CopyExitObstacles) ; i < mObstacle.length ; i++ ){
					mObstacle[i]=new Obstacle(getContext());
					mObstacle[i].setBackgroundResource(R.drawable.reload);
					mObstacle[i].ObstacleFlag=3;
					addView(mObstacle[i], new ViewGroup.LayoutParams(mDstWidth, mDstHeight));
				}
				// Balls are added last, so they are drawn above goals and obstacles.
				for( int i = 0 ; i < mStageControls.Balls ; i++ ){
					mBalls.add(new Particle(getContext()));
					mBalls.get(i).setBackgroundResource(R.drawable.whiteball);
					mBalls.get(i).setLayerType(View.LAYER_TYPE_HARDWARE, null);
					addView(mBalls.get(i), new ViewGroup.LayoutParams(mDstWidth, mDstHeight));
				}
			}

			/**
			 * Advances every ball by the time since the previous frame. The first call only
			 * records the timestamp, since there is no earlier time to measure from.
			 */
			private void updatePositions(float sx, float sy, long timestamp) {
				final long t = timestamp;
				if (mLastT != 0) {
					// Milliseconds to seconds: frames 16 ms apart give dT = 0.016.
					final float dT = (float) (t - mLastT) / 1000.f;
					final int count = mBalls.size();
					for (int i = 0; i < count; i++) {
						Particle ball = mBalls.get(i);
						ball.computePhysics(sx, sy, dT);
					}
				}
				mLastT = t;
			}

			/**
			 * Moves the balls, then runs up to 10 relaxation passes. Each pass pushes every
			 * overlapping pair apart and clamps each ball to the bounds, and the loop stops early
			 * after a pass finds no overlap.
			 */
			public void update(float sx, float sy, long now) {
				// update the system's positions
				updatePositions(sx, sy, now);

				// We do no more than a limited number of iterations
				final int NUM_MAX_ITERATIONS = 10;
				boolean more = true;
				final int count = mBalls.size();
				for (int k = 0; k < NUM_MAX_ITERATIONS && more; k++) {
					more = false;
					for (int i = 0; i < count; i++) {
						final Particle curr = mBalls.get(i);
						for (int j = i + 1; j < count; j++) {
							final Particle ball = mBalls.get(j);
							float dx = ball.mPosX - curr.mPosX;
							float dy = ball.mPosY - curr.mPosY;
							float dd = dx * dx + dy * dy;
							// Check for collisions
							if (dd <= sBallDiameter2) {
								// add a little randomness so overlapping balls can separate
								dx += ((float) Math.random() - 0.5f) * 0.0001f;
								dy += ((float) Math.random() - 0.5f) * 0.0001f;
								// The jitter above makes d almost surely nonzero even for exactly
								// coincident balls, so the division below has a direction to use.
								float d = (float) Math.sqrt(dx*dx + dy*dy);
								// Each ball moves half the overlap along the line between centers.
								// For d = 0.003, c = 0.5 * 0.001 / 0.003, about 0.167, so each
								// ball moves 0.0005 m and the distance becomes 0.004.
								float c = 0.5f * (sBallDiameter - d) / d;
								float effectX = dx * c;
								float effectY = dy * c;
								curr.mPosX -= effectX;
								curr.mPosY -= effectY;
								ball.mPosX += effectX;
								ball.mPosY += effectY;	
								more = true;
							}
						}
						// Clamping runs inside the pass, so a push that moved a ball past the
						// bounds is corrected before the next pair check.
						curr.resolveCollisionWithBounds();
					}
				}
			}

			public int getParticleCount() {
				return mBalls.size();
			}

			public float getPosX(int i) {
				return mBalls.get(i).mPosX;
			}

			public float getPosY(int i) {
				return mBalls.get(i).mPosY;
			}
		}

		/**
		 * One frame: steps the physics with the latest sensor values, converts each active ball to
		 * pixels, and checks obstacles and goals. Balls marked GoalDone or StopMovement keep their
		 * last drawn spot.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			final ParticleSystem particleSystem = mParticleSystem;
			final long now = System.currentTimeMillis();
			final float sx = mSensorX;
			final float sy = mSensorY;
			particleSystem.update(sx, sy, now);

			final float xc = mXOrigin;
			final float yc = mYOrigin;
			final float xs = mMetersToPixelsX;
			final float ys = mMetersToPixelsY;
			// The count is read once, so a ball added by a copy obstacle during this frame is
			// first moved on the next frame.
			final int count = particleSystem.getParticleCount();
			for (int i = 0; i < count; i++) {
				final Particle ball = particleSystem.mBalls.get(i);
				if (!ball.GoalDone && !ball.StopMovement) {
					final float x = xc + particleSystem.getPosX(i) * xs;
					// Subtracting makes a positive meter Y point up the screen, since pixel Y
					// grows downward.
					final float y = yc - particleSystem.getPosY(i) * ys;
					ball.setTranslationX(x);
					ball.setTranslationY(y);
					// resolveCollisionWithObstacle walks every obstacle itself; the single
					// obstacle argument does not pick which one is checked.
					ball.resolveCollisionWithObstacle(x, y, ball, particleSystem.mObstacle[0], canvas);
					ball.CheckGoal(x, y, ball, canvas);
				}
			}
			// Requests the next frame at once, which keeps the simulation running continuously.
			invalidate();
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		/**
		 * Remaps device axes to screen axes for the current rotation. At ROTATION_90, for example,
		 * screen X is the negated device Y reading.
		 */
		public void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				switch (mDisplay.getRotation()) {
				case Surface.ROTATION_0:
					mSensorX = event.values[0];
					mSensorY = event.values[1];
					break;
				case Surface.ROTATION_90:
					mSensorX = -event.values[1];
					mSensorY = event.values[0];
					break;
				case Surface.ROTATION_180:
					mSensorX = -event.values[0];
					mSensorY = -event.values[1];
					break;
				case Surface.ROTATION_270:
					mSensorX = event.values[1];
					mSensorY = -event.values[0];
					break;
				}
			}
		}

		class Particle extends View {

			/**
			 * Starts at a random spot in [0, 1) meters on each axis; the bounds clamp in update
			 * pulls it into the view.
			 */
			private float mPosX = (float)Math.random();
			private float mPosY = (float)Math.random();
			private float mVelX;
			private float mVelY;
			/**
			 * Ranges 1 to 5; higher levels divide tilt by a smaller number, so the ball
			 * accelerates faster.
			 */
			private int SpeedLevel = 1;
			private boolean GoalDone=false;
			private LayoutInflater layoutInflater;
			private PopupWindow popupWindow;
			private boolean StopMovement=false;
			/**
			 * Set on an obstacle or goal hit so that the same contact does not fire again on every
			 * frame.
			 */
			private boolean SameCollision=false;
			private int LastCollideObstacleIndex=-1;
			private boolean ExitOnGoal=false;

			public Particle(Context context, AttributeSet attrs, int defStyleAttr) {
				super(context, attrs, defStyleAttr);
			}
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			public Particle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
				super(context, attrs, defStyleAttr, defStyleRes);
			}

			public Particle(Context context, AttributeSet attrs) {
				super(context, attrs);
			}

			public Particle(Context context) {
				super(context);
				}

			/**
			 * Uses constant-acceleration steps. The divisor 60 - 10 * SpeedLevel goes from 50 at
			 * level 1 down to 10 at level 5, so a 9.81 tilt gives ax = -0.196 at level 1 and
			 * -0.981 at level 5.
			 */
			public void computePhysics(float sx, float sy, float dT) {
				float ax = -sx/(60-(SpeedLevel*10));
				float ay = -sy/(60-(SpeedLevel*10));

				mPosX += mVelX * dT + ax * dT * dT / 2;
				mPosY += mVelY * dT + ay * dT * dT / 2;
				mVelX += ax * dT;
				mVelY += ay * dT;
			}

			/**
			 * Stops the ball at the view edge and zeroes the velocity on that axis, so it does not
			 * bounce.
			 */
			public void resolveCollisionWithBounds() {
				final float xmax = mHorizontalBound;
				final float ymax = mVerticalBound;
				final float x = mPosX;
				final float y = mPosY;

				if (x > xmax) {
					mPosX = xmax;
					mVelX = 0;
				} else if (x < -xmax) {
					mPosX = -xmax;
					mVelX = 0;
				}
				if (y > ymax) {
					mPosY = ymax;
					mVelY = 0;
				} else if (y < -ymax) {
					mPosY = -ymax;
					mVelY = 0;
				}
			}

			/**
			 * Compares the ball's pixel rectangle with each obstacle's, using the ball size for
			 * both. onDraw passes the same ball as both receiver and argument, so ball and this
			 * refer to the same object.
			 */
			public void resolveCollisionWithObstacle(float TranslationX,float TranslationY, Particle ball, Obstacle obstacle, Canvas canvas) {

				Rect R1 = new Rect((int)TranslationX, (int)TranslationY, (int)TranslationX+mDstWidth, (int)TranslationY+mDstHeight);
				for( int i = 0 ; i < mSimulationView.mParticleSystem.mObstacle.length ; i++ ){
					Rect R2 = new Rect((int)(mSimulationView.mParticleSystem.mObstacle[i].mPosX),(int)(mSimulationView.mParticleSystem.mObstacle[i].mPosY), (int)(mSimulationView.mParticleSystem.mObstacle[i].mPosX)+mDstWidth, (int)(mSimulationView.mParticleSystem.mObstacle[i].mPosY)+mDstHeight);
					// The first hit sets the latch, and until it is released every other obstacle
					// overlap is ignored.
					if (R1.intersect(R2) && ball.SameCollision==false) {
						ball.SameCollision=true;
						ball.LastCollideObstacleIndex=i;
						// Plain obstacle: turns the ball yellow and raises its speed level, capped
						// at 5.
						if(mSimulationView.mParticleSystem.mObstacle[i].ObstacleFlag==0){
							ball.setBackgroundResource(R.drawable.yellowball);
							if(ball.SpeedLevel<5){
								ball.SpeedLevel++;
							}
						}
						else if(mSimulationView.mParticleSystem.mObstacle[i].ObstacleFlag==1){
							// Copy obstacle: spawns a white ball at a random position, then hides
							// itself.
							Particle newBall;
							newBall = new Particle(getContext());
							newBall.setBackgroundResource(R.drawable.whiteball);
							newBall.setLayerType(View.LAYER_TYPE_HARDWARE, null);
							mSimulationView.mParticleSystem.mBalls.add(newBall);
							addView(newBall, new ViewGroup.LayoutParams(mDstWidth, mDstHeight));
							mSimulationView.mParticleSystem.mObstacle[i].setVisibility(View.GONE);
							// A flag of -1 matches no branch, so a spent obstacle still sets the
							// latch on contact but triggers nothing.
							mSimulationView.mParticleSystem.mObstacle[i].ObstacleFlag=-1;
					    }
						else if(mSimulationView.mParticleSystem.mObstacle[i].ObstacleFlag==2){
						    Particle newBall;
					                newBall = new Particle(getContext());
						            newBall.setBackgroundResource(R.drawable.redball);
							    newBall.setLayerType(View.LAYER_TYPE_HARDWARE, null);
							    // A red ball ends the game when it reaches a goal.
							    newBall.ExitOnGoal=true;
				        		mSimulationView.mParticleSystem.mBalls.add(newBall);
							    addView(newBall, new ViewGroup.LayoutParams(mDstWidth, mDstHeight));
					        	mSimulationView.mParticleSystem.mObstacle[i].setVisibility(View.GONE);
					        	mSimulationView.mParticleSystem.mObstacle[i].ObstacleFlag=-1;
					            }
						else if(mSimulationView.mParticleSystem.mObstacle[i].ObstacleFlag==3){
							// Restart obstacle: finishes and relaunches this same intent, which
							// replays the current stage.
							finish();
							startActivity(getIntent());
						}
					}
					else if(!R1.intersect(R2) && i==ball.LastCollideObstacleIndex){
						// The latch releases only once the ball has left the obstacle it last hit.
						SameCollision=false;
					}
				 }
			}
			/**
			 * Shows a full-screen popup with Restart and Home buttons and stops the balls. The
			 * width and height expressions reduce to the screen size in pixels.
			 */
			public void openGameOverDialog(){
				mSoundCollection.playSoundTryAgain();
				layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
				ViewGroup container  = (ViewGroup) layoutInflater.inflate(R.layout.gameoutlayout, null);
				// create a full-screen PopupWindow
				popupWindow = new PopupWindow(container, 
						(int)((720*mSimulationView.mScaleX)/720), 
						(int)((1280*mSimulationView.mScaleY)/1280), false);
				// display the popup in the center
				popupWindow.showAtLocation(mSimulationView, Gravity.CENTER, 0, 0);
				
				Button btnRestart = container.findViewById(R.id.dialog_restarts);
				Button btnHome = container.findViewById(R.id.dialog_home);
				btnRestart.setOnClickListener(new Button.OnClickListener(){

					@Override
					public void onClick(View v) {
						mSoundCollection.playSoundClick();
						finish();
						startActivity(getIntent());
					}});
				btnHome.setOnClickListener(new Button.OnClickListener(){
					@Override
					public void onClick(View v) {
						mSoundCollection.playSoundClick();
						startActivity(new Intent(getContext(),MainActivity.class));
					}});
				// Requests an ad on even draws from 0 to 999, which is 500 of the 1000 values, so
				// one time in two.
				Random random = new Random();
		        int num=random.nextInt(1000);
		        if(num%2==0){
		        AdRequest adRequest = new AdRequest.Builder().build();
			    mInterstitialAd.loadAd(adRequest);
		        }
			    mSimulationView.stopSimulation();
			}
			/**
			 * Plays the success sound, saves progress, shows the popup with Home and Next buttons,
			 * requests an ad and stops the balls.
			 */
			public void openGameCompleteDialog(){
				mSoundCollection.playSoundSuccess();
				// Only a stage above the saved count raises it, and only by one: with 3 saved,
				// finishing stage 4 stores 4, while replaying stage 2 stores nothing.
				if(Stage_Num>COMPLETED_STAGES){
	    			COMPLETED_STAGES=COMPLETED_STAGES+1;
	    		    SharedPreferences.Editor editor = sharedpreferences.edit();   
	    		    editor.putInt("COMPLETEDLEVEL", COMPLETED_STAGES);    
	    		    editor.commit();
				}
				layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
				ViewGroup container  = (ViewGroup) layoutInflater.inflate(R.layout.gamecompletelayout, null);
				// create a full-screen PopupWindow
				popupWindow = new PopupWindow(container, 
						(int)((720*mSimulationView.mScaleX)/720), 
						(int)((1280*mSimulationView.mScaleY)/1280), false);
				// display the popup in the center
				popupWindow.showAtLocation(mSimulationView, Gravity.CENTER, 0, 0);
				
				Button btnHome = container.findViewById(R.id.dialog_home);
				Button btnNext = container.findViewById(R.id.dialog_next);
				btnHome.setOnClickListener(new Button.OnClickListener(){
					@Override
					public void onClick(View v) {
						mSoundCollection.playSoundClick();
						startActivity(new Intent(getContext(),MainActivity.class));
					}});
				btnNext.setOnClickListener(new Button.OnClickListener(){
					@Override
					public void onClick(View v) {
						mSoundCollection.playSoundClick();
						final Intent intent = getIntent();
						// Next reuses this activity's own intent with the level raised by one; past
						// the last stage there is none, so it leads home. Either way this stage
						// finishes, as on Restart.
						finish();
						if(Stage_Num>=Total_Stage_Num){
							startActivity(new Intent(getContext(),MainActivity.class));
							return;
						}
						intent.putExtra("level",Stage_Num+1);
						startActivity(intent);
					}});
				
		        // Unlike game over, an ad is requested every time.
		        AdRequest adRequest = new AdRequest.Builder().build();
			    mInterstitialAd.loadAd(adRequest);
			    
			    mSimulationView.stopSimulation();
			}
			/**
			 * Tests a 4-by-4-pixel square at the ball center against a hit area inside each goal.
			 * The first ball to reach a goal fills it; a red ball or a second ball in a filled
			 * goal ends the game.
			 */
			public void CheckGoal(float TranslationX,float TranslationY, Particle ball, Canvas canvas) {

				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(2f);
				// The rectangles are drawn with a transparent paint, so nothing shows on screen.
				paint.setColor(Color.TRANSPARENT);

				Rect R1 = new Rect((int)TranslationX+(mDstWidth/2)-2, (int)TranslationY+(mDstHeight/2)-2, (int)TranslationX+(mDstWidth/2)+2, (int)TranslationY+(mDstHeight/2)+2);
				canvas.drawRect(R1,paint);

				for( int i = 0 ; i < mSimulationView.mParticleSystem.mGoalPoint.length ; i++ ){
					// The hit area is inset inside the goal view: with a 50-pixel ball it runs
					// from goal position + 12 to + 52 (70 * 3 / 4) on each axis.
					Rect R2 = new Rect((int)(mSimulationView.mParticleSystem.mGoalPoint[i].mPosX)+(mDstWidth/4),(int)(mSimulationView.mParticleSystem.mGoalPoint[i].mPosY)+(mDstHeight/4), (int)(mSimulationView.mParticleSystem.mGoalPoint[i].mPosX)+(mDstWidth+20)*3/4, (int)(mSimulationView.mParticleSystem.mGoalPoint[i].mPosY)+(mDstHeight+20)*3/4);
					canvas.drawRect(R2,paint);
					if (R1.intersect(R2) && !SameCollision) {
						// An empty goal accepts the ball; GoalDone stops onDraw from moving it
						// further.
						if(mSimulationView.mParticleSystem.mGoalPoint[i].GoalCount==0){
							ball.SameCollision=true;
							ball.GoalDone=true;

							mSimulationView.mParticleSystem.mGoalPoint[i].GoalCount++;
							mSoundCollection.playSoundGoal();
							if(ball.ExitOnGoal==true){
								mSimulationView.stopSimulation();
								openGameOverDialog();
							}
							else{
						        // The captured ball is hidden, and the goal turns yellow if the
						        // ball had been sped up by a plain obstacle, or white otherwise.
						        ball.setBackgroundResource(0);
						        if(ball.SpeedLevel>1){
							    mSimulationView.mParticleSystem.mGoalPoint[i].setBackgroundResource(R.drawable.yellow_goalpoint);
						        }
						        else{
							    mSimulationView.mParticleSystem.mGoalPoint[i].setBackgroundResource(R.drawable.white_goalpoint);
						        }
						        if(IsLevelComplete()){
						        	openGameCompleteDialog();
						        }
							}
						}
						else{
							// A ball reaching an already filled goal ends the game.
							ball.GoalDone=true;
							mSimulationView.stopSimulation();
							openGameOverDialog();
						}
					}
				}
			}
			/**
			 * True when every goal holds at least one ball. With no goals it returns true, but
			 * CheckGoal only calls it after a goal has been hit.
			 */
			public boolean IsLevelComplete(){
				int GoalCount=0;
				boolean flagCompleted=false;
				for( int i = 0 ; i < mSimulationView.mParticleSystem.mGoalPoint.length ; i++ ){
					if(mSimulationView.mParticleSystem.mGoalPoint[i].GoalCount>0){
						GoalCount++;
					}
			    }
				if(GoalCount==mSimulationView.mParticleSystem.mGoalPoint.length){
					flagCompleted=true;
				}
			return flagCompleted;
	     }
		}
		/**
		 * A static obstacle view; its position is set in screen pixels by loadSimulationView, and
		 * its flag selects the effect in resolveCollisionWithObstacle.
		 */
		@SuppressWarnings("unused")
		class Obstacle extends View {
			private float mPosX;
			private float mPosY;
			/**
			 * 0 plain, 1 copy, 2 copy-exit, 3 restart; set to -1 once a copy obstacle has been
			 * used.
			 */
			private int ObstacleFlag;

			public Obstacle(Context context) {
				super(context);
			}
		}
		/**
		 * A goal view whose random starting position is overwritten in pixels by
		 * loadSimulationView.
		 */
		@SuppressWarnings("unused")
		class GoalPoint extends View {

			private float mPosX = (float)Math.random();
			private float mPosY = (float)Math.random();
			private float mVelX;
			private float mVelY;
			/**
			 * Number of balls that have reached this goal; anything above 0 counts it as filled.
			 */
			private int GoalCount=0;

			public GoalPoint(Context context, AttributeSet attrs, int defStyleAttr) {
				super(context, attrs, defStyleAttr);
			}
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			public GoalPoint(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
				super(context, attrs, defStyleAttr, defStyleRes);
			}

			public GoalPoint(Context context, AttributeSet attrs) {
				super(context, attrs);
			}

			public GoalPoint(Context context) {
				super(context);
			}

			/**
			 * Clamps the point to the same plus-or-minus bound box used for balls, zeroing the
			 * velocity on each clamped axis.
			 */
			public void resolveCollisionWithBounds() {
				final float xmax = mHorizontalBound;
				final float ymax = mVerticalBound;
				final float x = mPosX;
				final float y = mPosY;

				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(2f);
				paint.setColor(Color.RED);
				Canvas canvas=new Canvas();
				canvas.drawText(String.valueOf(x), 180, 180, paint);
				canvas.drawText(String.valueOf(y), 190, 190, paint);

				canvas.drawText(String.valueOf(xmax), 220, 220, paint);
				canvas.drawText(String.valueOf(ymax), 240, 240, paint);

				if (x > xmax) {
					mPosX = xmax;
					mVelX = 0;
				} else if (x < -xmax) {
					mPosX = -xmax;
					mVelX = 0;
				}
				if (y > ymax) {
					mPosY = ymax;
					mVelY = 0;
				} else if (y < -ymax) {
					mPosY = -ymax;
					mVelY = 0;
				}
			}
		}
	}
}
