package com.bradatra.badballs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;

/**
 * Level screen. Offers levels 1 to 15; a level is open when its number is at most the saved
 * COMPLETEDLEVEL plus one, and choosing it starts the game with the int extra "level".
 */
public class LevelSelectionActivity extends Activity implements View.OnClickListener {

    private static final int LEVELS = 15;
    public static final String MyPREFERENCES = "MyPrefs" ;
    SharedPreferences sharedpreferences;
    private SoundCollection mSoundCollection;
    private Button[] btnLevels = new Button[LEVELS];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_selection);
        GridLayout levels = this.findViewById(R.id.levels);
        for (int i = 0; i < LEVELS; i++) {
            btnLevels[i] = new Button(this);
            btnLevels[i].setText(String.valueOf(i + 1));
            btnLevels[i].setTag(i + 1);
            btnLevels[i].setOnClickListener(this);
            levels.addView(btnLevels[i]);
        }
        mSoundCollection = new SoundCollection(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Read on every resume, so progress saved by a finished stage shows on return.
        int completed = sharedpreferences.getInt("COMPLETEDLEVEL", 0);
        for (int i = 0; i < LEVELS; i++) {
            // Locked levels are disabled, which greys them out and ignores their clicks.
            btnLevels[i].setEnabled(i + 1 <= completed + 1);
        }
        if (sharedpreferences.getBoolean("FLAGMUSIC", true)) {
            startService(new Intent(this, MusicService.class));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopService(new Intent(this, MusicService.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSoundCollection.release();
    }

    @Override
    public void onClick(View v) {
        if (MainActivity.flagSound) {
            mSoundCollection.playSoundClick();
        }
        Intent intent = new Intent(this, AccelerometerPlayActivity.class);
        intent.putExtra("level", (Integer) v.getTag());
        startActivity(intent);
    }
}
