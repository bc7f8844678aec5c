package com.game.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Image button with an up and a down image. A click fires a ChangeEvent, as every Button does.
 */
public class MyImageButton extends ImageButton {

	public MyImageButton(Drawable up, Drawable down) {
		super(up, down);
	}

	public MyImageButton(TextureRegion up, TextureRegion down) {
		this(new TextureRegionDrawable(up), new TextureRegionDrawable(down));
	}

	public void setSrcXY(float x, float y) {
		setPosition(x, y);
	}
}
