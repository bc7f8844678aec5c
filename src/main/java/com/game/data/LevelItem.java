package com.game.data;

/**
 * Saved progress of one level, read and written by MyLevelPre. level is zero-based.
 */
public class LevelItem {
    public int level;
    public int score;
    public int bestscore;
    public boolean lock;
    public int starNum;
    public int totalTime;
}
