/*
 * A scene2d Image that remembers the TextureRegion it draws, can be placed by its center, and can
 * move step by step along a parabola. flyAlongArc is meant to be called once per step: while
 * curveA is still 0 it records the current position and fits a curve through three points, and
 * every call then advances x by a fixed step and takes y from the curve. The row, column and side
 * values given to the third constructor decide which way the arc goes.
 */
package com.game.ui;

import android.util.Log;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Image that keeps its TextureRegion and can fly along a parabolic arc through flyAlongArc.
 */
public class MyImage extends Image {
    private static final String TAG = "MyImage";
    /**
     * Grid position values; flyAlongArc uses only the parity of their sum to pick the arc's
     * direction.
     */
    public int rowIndex, columnIndex, side;

    /**
     * Arc points set when the curve is fitted: start is the current position, peak is 60 to 80
     * pixels higher, and end is back at the start height.
     */
    float startX, peakX, endX;
    float startY, peakY, endY;
    /**
     * Coefficients of y = a*x^2 + b*x + c; curveA still being 0 is what tells flyAlongArc the
     * curve has not been fitted yet.
     */
    float curveA = 0;
    float curveB = 0;
    float curveC = 0;

    boolean direct = false;
    /**
     * Horizontal step per flyAlongArc call, in pixels; it is negated when direct is true.
     */
    float speedX = 2.5f;

    private TextureRegion mTextureRegion;


    public MyImage(TextureRegion btnClassic) {
        super(btnClassic);
        mTextureRegion = btnClassic;
        setSize(btnClassic.getRegionWidth(), btnClassic.getRegionHeight());
        if (btnClassic == null) {
            Log.e(TAG, "btnClassic == null");
        }
    }

    public MyImage(Texture tr) {
        this(new TextureRegion(tr));
        if (tr == null) {
            Log.e(TAG, "tr == null");
        }
    }

    public MyImage(TextureRegion btnClassic, int rowIdx, int colIdx, int sideIdx) {
        this(btnClassic);
        rowIndex = rowIdx;
        columnIndex = colIdx;
        side = sideIdx;
    }

    @Override
    public float getRotation() {
        float rot = super.getRotation();
        // Rotation is reset to 0 once its whole part reaches 360, so 359.9 is kept while 360.4
        // becomes 0.
        if ((int) rot >= 360) {
            super.setRotation(0);
        }
        return super.getRotation();
    }

    public void setCenterPosition(float x, float y) {
        // Turns a center point into the bottom-left corner that setPosition expects; a 40x20 image
        // centered at (100, 50) is placed at (80, 40).
        setPosition(x - getWidth() / 2f, y - getHeight() / 2f);
    }

    public void flyAlongArc(long dtime) {
        // On the first call, fit a parabola y = a*x^2 + b*x + c through the start, peak and end points.
        if (curveA == 0) {
            // An even sum makes the arc go left: the peak and end get lower x values and the step
            // turns negative.
            if ((rowIndex + columnIndex + side) % 2 == 0)
                direct = true;
            startX = getX();
            startY = getY();
            // Example: start (0, 0), not direct, with random picks 40, 70 and 100 gives peak (40,
            // 70) and end (100, 0).
            peakX = startX + (direct ? -1 : 1) * MathUtils.random(20, 60);
            peakY = startY + MathUtils.random(60, 80);
            endX = startX + (!direct ? 1 : -1) * MathUtils.random(60, 120);
            endY = startY;
            speedX = direct ? -speedX : speedX;
            // Solves the three-point system by removing c and then a; for the example points
            // curveB is about 2.917, curveA about -0.0292 and curveC is 0, so y returns to 0 at x
            // = 100.
            curveB = ((startY - endY) * (startX * startX - peakX * peakX) - (startY - peakY) * (startX * startX - endX * endX))
                    / ((startX - endX) * (startX * startX - peakX * peakX) - (startX - peakX) * (startX * startX - endX * endX));
            curveA = (startY - peakY - curveB * (startX - peakX)) / (startX * startX - peakX * peakX);
            curveC = startY - curveA * startX * startX - curveB * startX;

        }
        if (getRotation() != 0)
            Log.i(TAG, "this.getRotation() = " + this.getRotation());

        // Each step starts from the current x, so moving the actor elsewhere changes which point
        // of the curve comes next; nothing here stops the motion at endX.
        float x = getX() + speedX;
        float y = curveA * x * x + curveB * x + curveC;
        setPosition(x, y);
    }

    public void setTextureRegion(TextureRegion region) {
        // Keeps the stored region and the drawn drawable in step; unlike the constructor, the size
        // is left unchanged.
        mTextureRegion = region;
        this.setDrawable(new TextureRegionDrawable(region));
        if (region == null)
            Log.e(TAG, "region == null");
    }

    public void dispose() {
    }
}
