/*
 * Builds one row of a level-select list as a Group of child actors laid out from left to right: a
 * background button, then the level number or a lock icon, then the best score or a question-mark
 * image, then three star images. All layout happens in the constructor. The public fields keep the
 * level data for callers, lock decides which version of each slot is shown, and style picks the
 * texture from the shared Assets arrays.
 */
package com.game.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.assets.Assets;

public class MyListItem extends Group {
    private static final String TAG = "MyListItem";
    /**
     * The level is zero-based; the number shown is level + 1.
     */
    public int level, lastScore, bestScore, totalTime;
    public int starCount = 0;
    public int style = 0;
    public int elementTypeNum = 0;
    public boolean bLock;
    Table lastScoreSet, bestScoreSet;
    ImageButton imgLevelSet;
    MyBitmapFontActor lvNumImgComb;

    public MyListItem(boolean lock, int lv, int last, int best, int star, float x, float width, float height, int s, int typeNum) {
        setX(x);
        bLock = lock;
        level = lv;
        lastScore = last;
        bestScore = best;
        starCount = star;
        style = s;
        elementTypeNum = typeNum;

        setSize(width, height);
        // The background uses the style's lockbgTr texture whether or not the row is locked, and
        // it is sized to the whole group.
        imgLevelSet = new ImageButton(new TextureRegionDrawable(Assets.lockbgTr[style]));
        float tmpx = getX(), tmpy = getY();
        imgLevelSet.setPosition(tmpx, tmpy);
        imgLevelSet.setSize(getWidth(), getHeight());
        addActor(imgLevelSet);

        int offset = 30;
        tmpx = (imgLevelSet.getX() + offset);

        if (lock == false) {
            // Centers the slot on the digit region's height: a 100-high row with a 40-high region
            // puts tmpy 30 above the row's y.
            tmpy = tmpy + (imgLevelSet.getHeight() - Assets.Arnumber.getRegionHeight()) / 2f;
            // Digit count moves the centered number left and down by one pixel per digit; index 9
            // shows "10" and is moved by 2.
            int textLength = String.valueOf(lv + 1).length();
            lvNumImgComb = new MyBitmapFontActor("data/ngame/move_count.fnt",Assets.Trfnt_move_count, "" + (lv + 1));
            lvNumImgComb.setCenterPosition(tmpx - textLength * 1f + 24, tmpy - textLength * 1f + 26);
            addActor(lvNumImgComb);
        } else {
            tmpy = tmpy + (imgLevelSet.getHeight() - Assets.Trlocklv.getRegionHeight()) / 2f;
            MyImage locklv = new MyImage(Assets.Trlocklv);
            locklv.setPosition(tmpx, tmpy);
            addActor(locklv);
        }

        // The score slot starts 80 pixels to the right of the number or lock slot and keeps that
        // slot's tmpy.
        tmpx += 80;
        if (lock == false) {
            // The best score is drawn with the style's score digits, 20 pixels below the slot's
            // tmpy.
            MyNumberCombination bestNumImgComb = new MyNumberCombination(best, Assets.scoreTr[style], 6,
                    tmpx, tmpy - 20, 80, Assets.levelTr.getRegionHeight(), false);
            addActor(bestNumImgComb);
        } else {
            MyImage questionScore = new MyImage(Assets.questionTr[style]);
            questionScore.setPosition(tmpx, tmpy);
            addActor(questionScore);
        }

        // Star i is filled when star > i - 1 and the row is unlocked, so a count of 2 fills the
        // first two stars and any count above 3 fills all three; a locked row shows all three
        // empty.
        Image star1 = new Image((star > 0 && lock == false) ? Assets.starTr : Assets.unStarTr[style]);
        offset = 105;
        tmpx = tmpx + offset;
        // The stars are centered on their own height, measured from the group's y rather than from
        // the previous slot's tmpy.
        tmpy = getY() + (imgLevelSet.getHeight() - star1.getHeight()) / 2f;
        star1.setPosition(tmpx, tmpy);
        addActor(star1);
        Image star2 = new Image((star > 1 && lock == false) ? Assets.starTr : Assets.unStarTr[style]);
        // Each later star sits directly after the one before it, moved right by its own width.
        tmpx += star2.getWidth();
        star2.setPosition(tmpx, tmpy);
        addActor(star2);
        Image star3 = new Image((star > 2 && lock == false) ? Assets.starTr : Assets.unStarTr[style]);
        tmpx += star3.getWidth();
        star3.setPosition(tmpx, tmpy);
        addActor(star3);
    }

    public boolean getLock() {
        return bLock;
    }

    public void dispose() {
        // Only unlocked rows create the level-number actor, so it can be null here.
        if(lvNumImgComb != null)
            lvNumImgComb.dispose();
    }
}
