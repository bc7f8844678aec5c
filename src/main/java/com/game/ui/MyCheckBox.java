package com.game.ui;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Check box of a named skin style that starts checked or not.
 */
public class MyCheckBox extends CheckBox {

	public MyCheckBox(String text, Skin skin, String styleName, boolean checked) {
		super(text, skin, styleName);
		setChecked(checked);
	}
}
