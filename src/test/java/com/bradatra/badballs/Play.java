package com.bradatra.badballs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Test helper: reaches the game as a player does (launcher, Play, a level), plays the device's
 * part (accelerometer, frames) and reads the game's own fields.
 */
class Play {

    final ActivityController<AccelerometerPlayActivity> controller;
    final AccelerometerPlayActivity game;
    final View view;

    /** From the launcher's menu, Play, then level {@code level} on the level screen. */
    Play(int level) throws Exception {
        prefs().edit().putInt("COMPLETEDLEVEL", level - 1).commit();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Activity levels = next(click(Launch.launch(), R.id.playButton));
        ViewGroup grid = levels.findViewById(R.id.levels);
        controller = Robolectric.buildActivity(AccelerometerPlayActivity.class,
                click(levels, grid.getChildAt(level - 1)));
        game = controller.setup().get();
        view = (View) get(game, "mSimulationView");
    }

    /** The app's "MyPrefs" preferences. */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    static Intent click(Activity activity, int id) {
        return click(activity, activity.findViewById(id));
    }

    static Intent click(Activity activity, View button) {
        button.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    static Activity next(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Tilts the device: the accelerometer reports x and y. */
    void tilt(float x, float y) {
        SensorManager sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder
                .newBuilder(accelerometer, new float[] {x, y, 9.8f}).build());
    }

    /** One frame: the game view draws, and the simulation advances. */
    void frame() {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888)));
    }

    Object system() {
        return get(view, "mParticleSystem");
    }

    List<?> balls() {
        return (List<?>) get(system(), "mBalls");
    }

    Object[] goals() {
        return (Object[]) get(system(), "mGoalPoint");
    }

    Object[] obstacles() {
        return (Object[]) get(system(), "mObstacle");
    }

    /** Puts ball i where it is drawn with its top left at the pixel where {@code at} stands. */
    void place(int i, Object at) {
        place(i, at, 0);
    }

    /**
     * Puts ball i down and right of {@code at} by {@code shift} ball sizes: 0.8 keeps it clear of a
     * ball that stands there, with its centre still inside a goal there.
     */
    void place(int i, Object at, float shift) {
        float scaleX = (Float) get(view, "mMetersToPixelsX");
        float scaleY = (Float) get(view, "mMetersToPixelsY");
        float x = (Float) get(at, "mPosX") + shift * (Integer) get(view, "mDstWidth");
        float y = (Float) get(at, "mPosY") + shift * (Integer) get(view, "mDstHeight");
        Object ball = balls().get(i);
        set(ball, "mPosX", (x - (Float) get(view, "mXOrigin")) / scaleX);
        set(ball, "mPosY", ((Float) get(view, "mYOrigin") - y) / scaleY);
    }

    /** A button of the popup that the game shows last. */
    static View popupButton(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(id);
    }

    static Object get(Object target, String name) {
        try {
            return field(target, name).get(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target, name).set(target, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new AssertionError("no field " + name);
    }
}
