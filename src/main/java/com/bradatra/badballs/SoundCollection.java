/*
 * Loads a fixed set of short game sounds into one SoundPool and plays them on request, for clicks,
 * coins, jumps, goals and level success. The constructor picks the pool API by SDK level and fixes
 * one volume from the current music-stream level. It also starts every sample loading and reads
 * the saved FLAGSOUND choice. Each play method needs both the loaded flag and that sound flag
 * before it calls SoundPool.play with equal left and right volume. The owner calls release once
 * when done.
 */
package com.bradatra.badballs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.util.Random;

public class SoundCollection {
    // Maximumn sound stream.
    private static final int MAX_STREAMS = 2;
    // AudioManager
    private AudioManager  audioManager;
    // SoundPool
    private SoundPool soundPool;
    /**
     * Sample ids returned by SoundPool.load; these are the ids that play expects.
     */
    private int soundIdCoin;
    private int soundIdJump;
    private int soundIdClick;
    private int soundIdClickWrong;
    private int soundIdTryAgain;
    private int soundIdFantastic;
    private int soundIdGreat;
    private int soundIdNice;
    private int soundIdWonderful;
    private int soundIdDone;
    private int soundIdPlay;
    private int soundIdGoal;
    private int soundIdCheers;
    private int soundIdRollingBall;

    public static final String MyPREFERENCES = "MyPrefs" ;
    SharedPreferences sharedpreferences;

    // Is sound pool loaded.
    private boolean loaded;
    /**
     * A fraction from 0 to 1, computed once in the constructor. Later changes to the hardware
     * volume do not update this value.
     */
    private float volume;

    /**
     * Read from FLAGSOUND only in the constructor, so a change saved afterwards applies only to a
     * newly created instance.
     */
    private boolean flagSound=true;

    public static Context applicationContext = null;
    private static final int streamType = AudioManager.STREAM_MUSIC;

    /**
     * Takes an Activity rather than a Context because it also sets that activity's volume control
     * stream.
     */
    public SoundCollection(Activity activity) {
         // Request audio stream for playback.
        this.audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);

        // Get current and max volume.
        float currentVolumeIndex= this.audioManager.getStreamVolume(streamType);
        // Both indexes are floats, so the division below is not integer division. A current index
        // of 7 with a maximum of 15 gives 7 / 15 ≈ 0.47, and a muted stream gives 0.
        float maxVolumeIndex	= this.audioManager.getStreamMaxVolume(streamType);

        // Volumn (0 --> 1)
        this.volume = currentVolumeIndex / maxVolumeIndex;
        // Suggests an audio stream whose volumn should be changed by the hardware volume.
        activity.setVolumeControlStream(streamType);

        // For Android SDK >= 21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            // USAGE_GAME with CONTENT_TYPE_SONIFICATION marks these as short game effects rather
            // than music.
            AudioAttributes audioAttrib = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            SoundPool.Builder builder= new SoundPool.Builder();
            // With two streams, the success word and the cheer can play together.
            builder.setAudioAttributes(audioAttrib).setMaxStreams(MAX_STREAMS);

            this.soundPool = builder.build();
        }
        // for Android SDK < 21
        else {
            // SoundPool(int maxStreams, int streamType, int srcQuality)
            this.soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
        }
        // When Sound Pool load complete.
        this.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool,
                                       int sampleId,
                                       int status) {
                // One flag covers the whole pool. It turns true at the first callback, for
                // whichever sample finished, without checking sampleId or status.
                loaded = true;
            }
        });
        // Load the coin sound
        this.soundIdCoin = this.soundPool.load(activity, R.raw.coin,1);

        // Jump sound
       this.soundIdJump = this.soundPool.load(activity, R.raw.jump,1);

        // click sound
        this.soundIdClick = this.soundPool.load(activity, R.raw.click,1);

        // click wrong sound
        this.soundIdClickWrong = this.soundPool.load(activity, R.raw.click_wrong,1);

        // tryagain
        this.soundIdTryAgain = this.soundPool.load(activity, R.raw.try_again,1);

        // fantastic
        this.soundIdFantastic = this.soundPool.load(activity, R.raw.fantastic,1);

        // great
        this.soundIdGreat = this.soundPool.load(activity, R.raw.great,1);

        // nice
        this.soundIdNice = this.soundPool.load(activity, R.raw.nice,1);

        // wonderful
        this.soundIdWonderful = this.soundPool.load(activity, R.raw.wonderful,1);

        // done
        this.soundIdDone = this.soundPool.load(activity, R.raw.done,1);

        // play
        this.soundIdPlay = this.soundPool.load(activity, R.raw.play,1);

        // goal
        this.soundIdGoal = this.soundPool.load(activity, R.raw.goal,1);

        // cheers
        this.soundIdCheers = this.soundPool.load(activity, R.raw.cheer_star,1);

        // get sound flag to check if sound mute
        sharedpreferences= activity.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Defaults to true when the key is absent. The preferences name matches MainActivity's
        // "MyPrefs", so both read the same FLAGSOUND value.
        this.flagSound= sharedpreferences.getBoolean("FLAGSOUND",true);
    }

    /**
     * Returns silently when nothing has loaded yet or sound is off; otherwise it plays the coin
     * sample once.
     */
    public void playSoundCoin(){
        if(this.loaded){
            float leftVolumn = volume;
            float rightVolumn = volume;
            if(flagSound)
            {
                // The arguments are the sample id, left and right volume, priority 1, loop 0 for a
                // single play and rate 1f for normal speed. Every player here uses the same
                // pattern.
                this.soundPool.play(this.soundIdCoin, leftVolumn, rightVolumn, 1, 0, 1f);
            }
        }
    }
    public void playSoundJump(){
        if(this.loaded){
            float leftVolumn = volume;
            float rightVolumn = volume;
            if(flagSound)
            {
                this.soundPool.play(this.soundIdJump, leftVolumn, rightVolumn, 1, 0, 1f);
            }

        }
    }

    /**
     * MainActivity calls this for each button click, but only when its own static sound flag is
     * on.
     */
    public void playSoundClick(){
        if(this.loaded){
            float leftVolumn = volume;
            float rightVolumn = volume;

            if(flagSound)
            {
                this.soundPool.play(this.soundIdClick, leftVolumn, rightVolumn, 1, 0, 1f);
            }

        }
    }

    public void playSoundClickWrong(){
        if(this.loaded){
            float leftVolumn = volume;
            float rightVolumn = volume;
            if(flagSound)
            {
                this.soundPool.play(this.soundIdClickWrong, leftVolumn, rightVolumn, 1, 0, 1f);
            }
        }
    }

    public void playSoundTryAgain(){
        if(this.loaded){
            float leftVolumn = volume;
            float rightVolumn = volume;
            if(flagSound)
            {
                this.soundPool.play(this.soundIdTryAgain, leftVolumn, rightVolumn, 1, 0, 1f);
            }
        }
    }
    public void playSoundGoal(){
        if(this.loaded){
            float leftVolumn = volume;
            float rightVolumn = volume;
            if(flagSound)
            {
                this.soundPool.play(this.soundIdGoal, leftVolumn, rightVolumn, 1, 0, 1f);
            }
        }
    }
    /**
     * Plays the sample loaded from R.raw.play, under the same loaded and sound checks.
     */
    public void playSoundStartGame(){
        if(this.loaded){
            float leftVolumn = volume;
            float rightVolumn = volume;
            if(flagSound)
            {
                this.soundPool.play(this.soundIdPlay, leftVolumn, rightVolumn, 1, 0, 1f);
            }
        }
    }

    /**
     * Plays one randomly chosen praise word and the cheer at the same moment. Both fit within the
     * two streams set by MAX_STREAMS. When more streams than that are requested, SoundPool stops
     * one that is already playing.
     */
    public void playSoundSuccess(){
        if(this.loaded){
            float leftVolumn = volume;
            float rightVolumn = volume;
            if(flagSound)
            {
                // A fresh Random is created on each call, and one nextInt draw decides the word.
                Random randomGenerator = new Random();
                // nextInt(7) yields 0 to 6. 0 falls through to the last else, so Fantastic plays
                // for 0 and 1, Wonderful for 2 and 5, Nice for 3, Done for 4 and Great for 6.
                int rand=randomGenerator.nextInt(7);
                if(rand==1)
                {
                    this.soundPool.play(this.soundIdFantastic, leftVolumn, rightVolumn, 1, 0, 1f);
                }
                else if(rand==2)
                {
                    this.soundPool.play(this.soundIdWonderful, leftVolumn, rightVolumn, 1, 0, 1f);
                }
                else if(rand==3)
                {
                    this.soundPool.play(this.soundIdNice, leftVolumn, rightVolumn, 1, 0, 1f);
                }
                else if(rand==4)
                {
                    this.soundPool.play(this.soundIdDone, leftVolumn, rightVolumn, 1, 0, 1f);
                }
                else if(rand==5)
                {
                    this.soundPool.play(this.soundIdWonderful, leftVolumn, rightVolumn, 1, 0, 1f);
                }
                else if(rand==6)
                {
                    this.soundPool.play(this.soundIdGreat, leftVolumn, rightVolumn, 1, 0, 1f);
                }
                else
                {
                    this.soundPool.play(this.soundIdFantastic, leftVolumn, rightVolumn, 1, 0, 1f);
                }
                // The cheer starts immediately after the word, on the pool's second stream.
                this.soundPool.play(this.soundIdCheers, leftVolumn, rightVolumn, 1, 0, 1f);
            }
        }
    }

    /** Frees the pool and its samples; call once, when the owning screen is destroyed. */
    public void release(){
        this.soundPool.release();
    }

    public void playSoundBallRolling(){
        if(this.loaded){
            float leftVolumn = volume;
            float rightVolumn = volume;
            if(flagSound)
            {
                this.soundPool.play(this.soundIdRollingBall, leftVolumn, rightVolumn, 1, 0, 1f);
            }
        }
    }



}
