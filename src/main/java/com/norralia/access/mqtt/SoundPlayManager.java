/*
 * Lazily created singleton that owns at most one looping MediaPlayer: play stops and releases the
 * current one before preparing a new player on the ring stream with the default sound of the
 * chosen type, and stop releases it. Both methods are synchronized, so the player field is not
 * swapped mid-call.
 */
package com.norralia.access.mqtt;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;

import com.norralia.access.App;

/**
 * Plays the platform's default sounds in a loop for the call screen.
 */
public class SoundPlayManager {

    public enum RingerTypeEnum {
        RING(RingtoneManager.TYPE_RINGTONE);

        final int ringtoneType;

        RingerTypeEnum(int ringtoneType) {
            this.ringtoneType = ringtoneType;
        }
    }

    private static SoundPlayManager instance;
    private MediaPlayer player;

    public static synchronized SoundPlayManager instance() {
        if (instance == null) {
            instance = new SoundPlayManager();
        }
        return instance;
    }

    /**
     * Replaces whatever is playing with the given sound, looping until stop().
     */
    public synchronized void play(RingerTypeEnum type) {
        stop();
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setAudioStreamType(AudioManager.STREAM_RING);
            mp.setDataSource(App.getContext(), RingtoneManager.getDefaultUri(type.ringtoneType));
            mp.setLooping(true);
            // prepare is synchronous, so play blocks its caller until the sound is ready; on any
            // failure the new player is released and player stays null.
            mp.prepare();
            mp.start();
            player = mp;
        } catch (Exception e) {
            e.printStackTrace();
            mp.release();
        }
    }

    public synchronized void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
