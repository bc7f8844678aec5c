/*
 * Plays, caches and releases libGDX Music clips loaded from the internal "audio/" folder, keeping
 * one clip per file name in a shared map. The two playAudio methods need the ready and music flags
 * set, and playBgAudio needs the ready and sound flags, so nothing plays until setbReady(true) is
 * called. A play call with a name already cached reuses that clip, keeping the volume and looping
 * chosen when it was first loaded. stopAll halts every cached clip, and dispose also frees them
 * and clears the single instance.
 */
package com.game.audioManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class AudioMng {
    private static final String TAG = "AudioMng";
    private static AudioMng instance = null;
    private boolean bMusic = true;
    private boolean bSound = true;
    private boolean bReady = false;
    private HashMap<String, Music> audioMap = new HashMap<String, Music>();

    /**
     * Every construction replaces the shared instance, so getInstance returns the most recently
     * built object.
     */
    public AudioMng() {
        instance = this;
    }

    public static AudioMng getInstance() {
        if (instance == null)
            new AudioMng();
        return instance;
    }

    /**
     * Returns the cached or newly loaded clip, or null when playback is switched off or loading
     * throws. A cached clip is stopped and restarted from the beginning, and the loop argument
     * then has no effect.
     */
    public Music playAudio(String file, boolean loop) {
        Music music = null;
        if (bReady && bMusic) {
            music = audioMap.get(file);
            if (music == null) {
                try {
                    music = Gdx.audio.newMusic(Gdx.files.internal("audio/"
                            + file));
                    music.setVolume(1.0f);
                    music.setLooping(loop);
                    music.play();
                    audioMap.put(file, music);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                music.stop();
                music.play();
            }
        }
        return music;
    }

    /**
     * Unlike the two-argument form, a cached clip that has played for at least 0.25 seconds
     * restarts only when reset is true. A clip that is stopped, paused or still in its first 0.25
     * seconds just gets play(), so at position 0.1 it keeps playing without a restart.
     */
    public Music playAudio(String file, boolean loop, boolean reset) {
        Music music = null;
        if (bReady && bMusic) {
            music = audioMap.get(file);
            if (music == null) {
                try {
                    music = Gdx.audio.newMusic(Gdx.files.internal("audio/"
                            + file));
                    music.setVolume(1.0f);
                    music.setLooping(loop);
                    music.play();
                    audioMap.put(file, music);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (music.isPlaying() && music.getPosition() >= 0.25) {
                    if (reset == true) {
                        music.stop();
                        music.play();
                    }
                } else
                    music.play();
            }
        }
        return music;
    }

    public Music playBgAudio(String file, boolean loop) {
        Music music = null;
        if (bReady && bSound) {
            music = audioMap.get(file);
            if (music == null) {
                try {
                    music = Gdx.audio.newMusic(Gdx.files.internal("audio/"
                            + file));

                    // Background clips load at 0.2 volume, against 1.0 for playAudio; because the
                    // map is shared, whichever method loads a file first fixes its volume.
                    music.setVolume(0.2f);
                    music.setLooping(loop);
                    music.play();
                    audioMap.put(file, music);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                music.stop();
                music.play();
            }
        }
        return music;
    }

    public static void stopAudio(Music music) {
        if (music != null)
            music.stop();
    }

    public void stopAll() {
        Iterator<Map.Entry<String, Music>> iter = audioMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Music> entry = (Map.Entry<String, Music>) iter.next();
            entry.getValue().stop();
        }
    }

    /**
     * Nulling instance makes the next getInstance build a fresh manager whose ready flag is false
     * again, so setbReady must be called before anything plays.
     */
    public void dispose() {
        Iterator<Map.Entry<String, Music>> iter = audioMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Music> entry = (Map.Entry<String, Music>) iter
                    .next();
            entry.getValue().stop();
            entry.getValue().dispose();
        }
        audioMap.clear();
        instance = null;
    }

    public void setbSound(boolean ret) {
        bSound = ret;
    }

    public boolean getbSound() {
        return bSound;
    }

    public void setbMusic(boolean ret) {
        bMusic = ret;
    }

    public boolean getbMusic() {
        return bMusic;
    }

    public void setbReady(boolean ret) {
        bReady = ret;
    }

    public boolean getbReady() {
        return bReady;
    }
}
