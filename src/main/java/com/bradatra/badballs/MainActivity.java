/*
 * Runs the start screen: a play button that opens level selection and two toggles that switch
 * background music and click sounds. Both choices are kept in the private "MyPrefs" preferences
 * under FLAGMUSIC and FLAGSOUND, so they outlast the process. The static flags mirror those
 * choices for this screen. Music is a MusicService that onCreate and onResume start when FLAGMUSIC
 * is true, and that onPause and onDestroy stop. Click sounds come from a SoundCollection built in
 * onCreate and released in onDestroy.
 */
package com.bradatra.badballs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity implements View.OnClickListener {

    private Button btnPlay;
    private Button btnQuit;
    private ToggleButton btnMusic;
    private ToggleButton btnSound;
    private SoundCollection mSoundCollection;
    public static final String MyPREFERENCES = "MyPrefs" ;
    SharedPreferences sharedpreferences;
    /**
     * Static, so the values survive activity recreation within one process. They start true again
     * in a new process, which is why onCreate reads the preferences.
     */
    static boolean flagMusic = true;
    static boolean flagSound = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        btnPlay = this.findViewById(R.id.playButton);
        btnPlay.setOnClickListener(this);
        btnMusic = this.findViewById(R.id.music);

        // check if music mute
        btnMusic.setChecked(flagMusic);
        btnMusic.setOnClickListener(this);

        btnSound =this.findViewById(R.id.sound);
        btnSound.setChecked(flagSound);
        btnSound.setOnClickListener(this);

        sharedpreferences= getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // start music if enabled
        boolean flag= sharedpreferences.getBoolean("FLAGMUSIC",true);
        // FLAGMUSIC defaults to true when nothing has been saved, so a first launch starts the
        // music.
        if(flag)
        {
            Intent serviceIntent=new Intent(MainActivity.this, MusicService.class);
            startService(serviceIntent);
            btnMusic.setChecked(flag);
            btnMusic.setBackgroundResource(R.drawable.music_on);

        }
        else
        {
            btnMusic.setChecked(flag);
            btnMusic.setBackgroundResource(R.drawable.music_off);

        }
        // save flagsound into shareprefercened
        sharedpreferences= getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // The stored choice wins over the static flag, which is true again in a new process.
        flagSound = sharedpreferences.getBoolean("FLAGSOUND", flagSound);
        btnSound.setChecked(flagSound);
        // Writes the resolved value back so the SoundCollection built next, which reads FLAGSOUND
        // itself, sees the same setting. commit is synchronous, so the write is finished before
        // that constructor runs.
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("FLAGSOUND", flagSound);
        editor.commit();
        mSoundCollection = new SoundCollection(this);

        // create ad
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    @Override
    /**
     * Respond to a button-click.
     *
     * @param v
     *            provides a reference to the View object that was clicked
     */
    public void onClick(View v) {
        // The flag is checked before the toggle is handled, so switching sound on makes no click
        // and switching it off still clicks.
        if(flagSound) {
            mSoundCollection.playSoundClick();
        }
        if (v.getId() == R.id.playButton) {
            Intent intent = new Intent(this, LevelSelectionActivity.class);
            startActivity(intent);
        }
        if(v.getId() == R.id.music)
        {
            // ToggleButton flips its checked state before calling onClick, so the text already
            // shows the new state. Text other than "Off" or "On" changes nothing.
            String state=btnMusic.getText().toString();
            if(state.equals("Off"))
            {
                flagMusic = false;
                btnMusic.setBackgroundResource(R.drawable.music_off);
                btnMusic.setChecked(flagMusic);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("FLAGMUSIC", flagMusic);
                editor.commit();
                this.stopService(new Intent(this, MusicService.class));
            }
            else if(state.equals("On"))
            {
                flagMusic = true;
                btnMusic.setChecked(flagMusic);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("FLAGMUSIC", flagMusic);
                editor.commit();
                btnMusic.setBackgroundResource(R.drawable.music_on);
                startService(new Intent(this, MusicService.class));
            }

        }
        if(v.getId() == R.id.sound)
        {
            String state=btnSound.getText().toString();
            if(state.equals("Off"))
            {
                // Only the static flag and the preference change here. The SoundCollection keeps
                // the value it read at construction, and this screen gates clicks with its own
                // flagSound.
                flagSound = false;
                btnSound.setBackgroundResource(R.drawable.sound_off);
                btnSound.setChecked(flagSound);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("FLAGSOUND", flagSound);
                editor.commit();
            }
            else if(state.equals("On"))
            {
                flagSound = true;
                btnSound.setChecked(flagSound);
                btnSound.setBackgroundResource(R.drawable.sound_on);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("FLAGSOUND", flagSound);
                editor.commit();
            }

        }
    }

    public void onPause() {
        super.onPause();

        // Leaving the screen stops the music; onResume starts it again if FLAGMUSIC still allows
        // it.
        Intent mserviceintent=new Intent(MainActivity.this, MusicService.class);
        this.stopService(mserviceintent);

    }

    public void onDestroy()
    {
        super.onDestroy();
        // Releases the pool built in onCreate, which pairs each construction with one release.
        mSoundCollection.release();
        Intent mserviceintent=new Intent(MainActivity.this, MusicService.class);
        this.stopService(mserviceintent);
    }

    @Override
    protected void onResume() {
        super.onResume(); // Always call the superclass method first
        sharedpreferences= getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // This also runs right after onCreate on a first start, so startService can be called
        // twice. Android delivers a second start command to the running service rather than
        // creating another instance.
        boolean flag= sharedpreferences.getBoolean("FLAGMUSIC",true);

        if (flag)
        {
            Intent mserviceintent=new Intent(MainActivity.this, MusicService.class);

            this.startService(mserviceintent);
        }
    }


}
