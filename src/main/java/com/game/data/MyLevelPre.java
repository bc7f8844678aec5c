/*
 * Loads per-level board layouts and collection goals from three JSON files in the constructor, and
 * keeps player progress in a libGDX Preferences store named "level". Block and tile grids go into
 * static arrays indexed by level, and the goals go into a list of move limits with element
 * targets. Progress keys are the level index followed by a suffix, so level 7's stars live under
 * "7star". getLevelItem reads these keys, and the change methods write and flush them.
 */
package com.game.data;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.welnetia.scence.BoardElm;
import com.welnetia.scence.ElementAttr;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MyLevelPre {
    public static final String BESTSCORE = "bestscore";
    public static final String SCORE = "score";
    public static final String LOCK = "lock";
    public static final String STAR = "star";
    public static final String LEVEL = "level";
    public static MyLevelPre instance;
    private static final String TAG = "MyLevelPre";
    private static Preferences preSetting;
    public static int[][][] blockData = new int[Constants.listSize][][];//每关background的数据
    public static int[][][] tileData = new int[Constants.listSize][][];
    public LevelItem[] levelItemArray = new LevelItem[Constants.listSize];
    private ArrayList<ElementMoveAndTarget> collectsArray;//获取信息的数据

    public MyLevelPre() {
        preSetting = Gdx.app.getPreferences(LEVEL);
        instance = this;
        // These are written on every construction, so the first three levels stay unlocked even if
        // saved data had locked them.
        preSetting.putBoolean("0" + LOCK, false);
        preSetting.putBoolean("1" + LOCK, false);
        preSetting.putBoolean("2" + LOCK, false);
        preSetting.flush();
        Log.i(TAG, "MyLevelPre Begin");
        // If any level throws, for a missing key or more rows than BoardElm.Row, the catch ends
        // the whole loop and the later levels keep null grids.
        try {
            FileHandle fd = Gdx.files.internal("data/blockdata.json");
            int len = (int) fd.length();
            byte[] buffer = new byte[len + 1];
            fd.readBytes(buffer, 0, len);

            String s = new String(buffer);
            JSONTokener jsonParser = new JSONTokener(s);
            // 此时还未读取任何json文本，直接读取就是一个JOSNObject对象。
            JSONObject person = (JSONObject) jsonParser.nextValue();
            for (int i = 0; i < Constants.listSize; i++) {
                // Levels are keyed from "lv1", so array index i holds level i+1.
                JSONArray lv = person.getJSONArray("lv" + (i + 1));
                blockData[i] = new int[lv.length()][];
                for (int j = 0; j < lv.length(); j++) {
                    JSONArray row = lv.getJSONArray(j);
                    // Rows are stored flipped: JSON row 0 goes to index BoardElm.Row-1, row 1 goes
                    // to Row-2, and so on, so the first row in the file ends up at the highest
                    // index.
                    blockData[i][BoardElm.Row
                            - 1 - j] = new int[row.length()];
                    for (int k = 0; k < row.length(); k++) {

                        blockData[i][BoardElm.Row - 1 - j][k] = (Integer) row
                                .get(k);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            for (int i = 0; i < Constants.listSize; i++) {
                for (int j = 0; j < BoardElm.Row; j++) {
                    for (int k = 0; k < BoardElm.Column; k++) {
                        if (blockData[i][j][k] < 1)
                            continue;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            FileHandle fd = Gdx.files.internal("data/tile.json");
            int len = (int) fd.length();
            byte[] buffer = new byte[len + 1];
            fd.readBytes(buffer, 0, len);

            String s = new String(buffer);
            JSONTokener jsonParser = new JSONTokener(s);
            // 此时还未读取任何json文本，直接读取就是一个JOSNObject对象。
            JSONObject person = (JSONObject) jsonParser.nextValue();
            for (int i = 0; i < Constants.listSize; i++) {
                JSONArray lv = person.getJSONArray("lv" + (i + 1));
                tileData[i] = new int[lv.length()][];
                for (int j = 0; j < lv.length(); j++) {
                    JSONArray row = lv.getJSONArray(j);
                    tileData[i][BoardElm.Row
                            - 1 - j] = new int[row.length()];
                    for (int k = 0; k < row.length(); k++) {
                        // Tile values are reduced to a 0/1 mask: any value of 1 or more becomes 1,
                        // and zero or negative values become 0.
                        tileData[i][BoardElm.Row
                                - 1 - j][k] = (Integer) row.get(k)
                                >= 1 ? 1 : 0;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            for (int index = 0; index < Constants.listSize; index++) {
                for (int row = 0; row < BoardElm.Row; row++) {
                    for (int col = 0; col < BoardElm.Column; col++) {
                        if (tileData[index][row][col] < 1)
                            continue;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            collectsArray = new ArrayList<ElementMoveAndTarget>();
            FileHandle fd = Gdx.files.internal("data/collect.json");
            int len = (int) fd.length();
            byte[] buffer = new byte[len + 1];
            fd.readBytes(buffer, 0, len);
            String s = new String(buffer);
            JSONTokener jsonParser = new JSONTokener(s);
            // 此时还未读取任何json文本，直接读取就是一个JOSNObject对象。
            JSONObject obj = (JSONObject) jsonParser.nextValue();
            JSONArray array = obj.getJSONArray("collect");
            for (int i = 0; i < array.length(); i++) {
                JSONObject tmp = array.getJSONObject(i);
                // "lv" is 1-based text in the file; subtracting one matches it to the array
                // indexes, so "lv":"5" gives level 4.
                int level = Integer.valueOf(tmp.getString("lv")) - 1;
                int move = Integer.valueOf(tmp.getString("move"));
                ElementMoveAndTarget moveAndTarget = new ElementMoveAndTarget(
                        level, move);
                // Keys "j1" to "j7" are optional. Each one present adds a target whose element
                // kind is the enum constant j places after BEGIN, so "j3":"12" adds a target of 12
                // for the constant at BEGIN.ordinal()+3.
                for (int j = 1; j < 8; j++) {
                    // The inner try lets one bad goal entry be skipped without dropping the rest
                    // of that level's goals.
                    try {
                        if (tmp.has("j" + j)) {
                            String value = tmp.getString("j" + j);
                            if (value != null) {
                                ElementAttr.eElementAttr attr = ElementAttr.eElementAttr
                                        .values()[ElementAttr.eElementAttr.BEGIN
                                        .ordinal() + j];
                                moveAndTarget.targets.add(new ElementTarget(
                                        attr, Integer.valueOf(value)));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                collectsArray.add(moveAndTarget);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "MyLevelPre end");
    }

    /**
     * Builds the loader on first use, which does all the file reading and preference writes of the
     * constructor.
     */
    public static MyLevelPre getIntanse() {
        if (instance == null)
            new MyLevelPre();
        return instance;
    }

    /**
     * Fills entries from level 0 up to and including the first locked level, then stops; later
     * slots keep their previous value or null. An absent lock key counts as locked, so with only
     * levels 0 to 2 unlocked it fills indices 0 to 3.
     */
    public void initLevelItemArray() {
        for (int i = 0; i < Constants.listSize; i++) {
            levelItemArray[i] = getLevelItem(i);
            if (levelItemArray[i].lock) {
                break;
            }
        }
    }

    public LevelItem[] getLevelItemArray() {
        return levelItemArray;
    }

    /**
     * Missing keys fall back to zero scores and stars and to locked, so a level that was never
     * saved reads as locked.
     */
    public LevelItem getLevelItem(int levelIndex) {
        LevelItem item = new LevelItem();
        item.level = levelIndex;
        item.score = preSetting.getInteger(levelIndex + SCORE, 0);
        item.bestscore = preSetting.getInteger(levelIndex + BESTSCORE, 0);
        item.lock = preSetting.getBoolean(levelIndex + LOCK, true);
        item.starNum = preSetting.getInteger(levelIndex + STAR, 0);
        return item;
    }

    public void changeLevelItem(LevelItem item) {
        preSetting.putInteger(item.level + SCORE, item.score);
        preSetting.putInteger(item.level + BESTSCORE, item.bestscore);
        preSetting.putBoolean(item.level + LOCK, item.lock);
        preSetting.putInteger(item.level + STAR, item.starNum);
        preSetting.flush();
    }

    /**
     * Writes one value under the level index plus tag, so tag LOCK on level 3 writes "3lock".
     */
    public void changeLevelItemSingle(LevelItem item, String tag, boolean vaule) {
        preSetting.putBoolean(item.level + tag, vaule);
        preSetting.flush();
    }

    public void changeLevelItemSingle(LevelItem item, String tag, int vaule) {
        preSetting.putInteger(item.level + tag, vaule);
        preSetting.flush();
    }

    public int getAllScore() {
        return preSetting.getInteger("all", 0);

    }

    /**
     * Reads the stored total and writes the total plus add, so adding 50 to 200 stores 250.
     */
    public void addAllScore(int add) {
        preSetting.putInteger("all", getAllScore() + add);
        preSetting.flush();
    }

    public void setAllScore(int all) {
        preSetting.putInteger("all", all);
        preSetting.flush();
    }

    public ArrayList<ElementMoveAndTarget> getElementMoveAndTarget() {
        return collectsArray;
    }
}
