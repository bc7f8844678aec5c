/*
 * Lets the tween engine read and write an Actor's position, alpha, scale and rotation. BaseScreen
 * registers it for Actor.class in its static block, so every tween on any actor passes through it.
 * The engine calls getValues for the start values and how many there are, then calls setValues on
 * each step with interpolated values of the same type code and count.
 */
package com.game.effect;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Tween accessor for every Actor. Type codes: 1 x, 2 y, 3 x and y, 4 alpha, 7 scale x and y,
 * 8 rotation.
 */
public class MoveTweenAccessor implements TweenAccessor<Actor> {
    /**
     * These are the tweenType values a caller passes when building a tween. Only the two switch
     * statements below match them, so a new code has to be added to both, with the same number of
     * values in each.
     */
    public static final int X = 1;
    public static final int Y = 2;
    public static final int XY = 3;
    public static final int ALPHA = 4;
    public static final int SCALE = 7;
    public static final int ROTATION = 8;

    @Override
    public int getValues(Actor target, int tweenType, float[] returnValues) {
        // The return value is how many slots of returnValues were filled, and it must match how
        // many setValues reads for the same code; an unknown code returns -1.
        switch (tweenType) {
            case X:
                returnValues[0] = target.getX();
                return 1;
            case Y:
                returnValues[0] = target.getY();
                return 1;
            case XY:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                return 2;
            case ALPHA:
                returnValues[0] = target.getColor().a;
                return 1;
            case SCALE:
                returnValues[0] = target.getScaleX();
                returnValues[1] = target.getScaleY();
                return 2;
            case ROTATION:
                returnValues[0] = target.getRotation();
                return 1;
            default:
                return -1;
        }
    }

    @Override
    public void setValues(Actor target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case X:
                target.setX(newValues[0]);
                break;
            case Y:
                target.setY(newValues[0]);
                break;
            case XY:
                target.setPosition(newValues[0], newValues[1]);
                break;
            case ALPHA:
                // Only alpha changes: red, green and blue are read back from the actor's current
                // color, so a fade keeps any tint.
                Color c = target.getColor();
                target.setColor(c.r, c.g, c.b, newValues[0]);
                break;
            case SCALE:
                target.setScale(newValues[0], newValues[1]);
                break;
            case ROTATION:
                target.setRotation(newValues[0]);
                break;
            // Unknown codes are ignored here, while getValues reports -1 for them.
            default:
                break;
        }
    }
}
