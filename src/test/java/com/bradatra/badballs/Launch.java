/*
 * Holds the launch helper that Play, MenuTest and LevelSelectionTest reuse to reach the menu as a
 * user does, plus one test of the menu it opens. With GraphicsMode NATIVE, Robolectric draws real
 * pixels, so the saved PNG shows the rendered screen rather than a blank bitmap.
 */
package com.bradatra.badballs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as a phone does it: resolves the manifest's launcher activity, starts it and
 * saves what the screen shows as target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    /** Starts the launcher activity the way the home screen does. */
    static Activity launch() throws Exception {
        // setPackage limits the lookup to this app, so a launcher activity of another package
        // can't be picked.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(main, 0);
        // asSubclass throws a ClassCastException if the manifest's launcher class is not an
        // Activity.
        Class<? extends Activity> launcher =
                Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() drives the activity through create, start and resume, so it is visible and laid
        // out when returned.
        return Robolectric.buildActivity(launcher, main).setup().get();
    }

    @Test
    public void startShowsMenuAndMusic() throws Exception {
        Activity menu = launch();
        assertEquals(MainActivity.class, menu.getClass());
        assertEquals("Play", ((TextView) menu.findViewById(R.id.playButton)).getText().toString());
        assertTrue(menu.findViewById(R.id.music).isShown());
        assertTrue(menu.findViewById(R.id.sound).isShown());
        // With default preferences the menu starts the music service on launch.
        assertEquals(MusicService.class.getName(),
                shadowOf(menu).getNextStartedService().getComponent().getClassName());

        View screen = menu.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The folder is made relative to the working directory, so the image lands beside the
        // build output.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
