package com.game.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.game.assets.Assets;

/**
 * Leaderboard button: the rank image with the top level reached written on it.
 */
public class MyTopLevelCombo extends Group {

	public MyTopLevelCombo(int topLevel) {
		MyImage rank = new MyImage(Assets.Trrank);
		addActor(rank);
		setSize(rank.getWidth(), rank.getHeight());
		float h = rank.getHeight() / 2;
		addActor(new MyNumberCombination(topLevel, Assets.Arnumber, 3, rank.getWidth() / 2,
				h / 2, rank.getWidth() / 2, h, false));
	}
}
