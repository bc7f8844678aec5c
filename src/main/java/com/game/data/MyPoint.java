package com.game.data;

/**
 * A fixed point in actor coordinates.
 */
public class MyPoint {
    private float x;
    private float y;

    public MyPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
