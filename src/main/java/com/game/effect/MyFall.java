/*
 * Shows spinning image copies of board pieces that move along an arc and are dropped once they
 * leave the screen. Either addFallingCopy method adds one MyImage at the piece's position. Each
 * frame, act moves every child and removes those past the right edge, fully left of x 0, or below
 * y -180. Every child must be a MyImage, because act casts each one.
 */
package com.game.effect;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.SnapshotArray;
import com.game.assets.Assets;
import com.game.ui.MyImage;
import com.welnetia.scence.BackBlock;
import com.welnetia.scence.BaseScreen;
import com.welnetia.scence.Element;
import com.welnetia.scence.ElementAttr;

public class MyFall extends Group {
    private static final String TAG = "MyFall";

    public MyFall(float x, float y, float w, float h) {
        setPosition(x, y);
        setSize(w, h);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        long time = System.currentTimeMillis();
        SnapshotArray<Actor> array = getChildren();
        // Backwards, so a removal does not shift a child not yet acted on.
        for (int i = array.size - 1; i >= 0; i--) {
            MyImage tmp = (MyImage) array.get(i);
            if (tmp != null) {
                // flyAlongArc gets wall-clock milliseconds, not the frame delta.
                tmp.flyAlongArc(time);
                if (tmp.getX() > BaseScreen.mScreenW) {
                    removeActor(tmp);
                } else if (tmp.getX() + tmp.getWidth() < 0) {
                    removeActor(tmp);
                } else if (tmp.getY() < -180) {
                    removeActor(tmp);
                }
            }
        }
    }

    public void addFallingCopy(BackBlock ele) {
        TextureRegion trImg = null;

        // Only block states 1 to 3 have a texture; any other state returns without adding a copy.
        switch (ele.getBlockState()) {
            case 1:
                trImg = Assets.Trwhite;
                break;
            case 2:
                trImg = Assets.Trgold;
                break;
            case 3:
                trImg = Assets.Trlay3;
                break;
            default:
                return;
        }
        MyImage left = new MyImage(trImg, ele.row,
                ele.col, 0);
        left.setPosition(ele.getX(), ele.getY());
        // Centering the origin makes the rotation spin the image in place. Integer division rounds
        // down, so a 75-pixel width gives an origin of 37.
        left.setOrigin(trImg.getRegionWidth() / 2, trImg.getRegionHeight() / 2);
        // Turns 361 degrees every 3 seconds, repeating until the image is removed.
        left.addAction(Actions.forever(Actions.rotateBy(361,3)));
        addActor(left);
    }

    public void addFallingCopy(Element ele) {
        // Only elements shown through an ElementAttr with a texture region get a copy; all others
        // are ignored.
        if (ele.show instanceof ElementAttr) {
            ElementAttr show = (ElementAttr) ele.show;
            TextureRegion trImg = show.getTextureRegion();
            if (trImg == null) {
                return;
            }
            MyImage left = new MyImage(trImg, ele.rowIndex,
                    ele.columnIndex, 0);
            left.setPosition(ele.getX(), ele.getY());
            left.setOrigin(trImg.getRegionWidth() / 2, trImg.getRegionHeight() / 2);
            left.addAction(Actions.forever(Actions.rotateBy(361,3)));
            addActor(left);
        }
    }

}
