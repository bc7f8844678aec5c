/*
 * Stacks the given items as rows from the top down and records which row a touch lands on. layout
 * puts item i one row lower than item i-1, and getPrefHeight asks for exactly the rows' total
 * height, so the listener's row math and the layout agree.
 */
package com.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

/**
 * Vertical list of level items, the first at the top, each in a row of itemHeight. A touch selects
 * the item of its row.
 */
public class MyListView extends WidgetGroup {
	private MyListItem[] items;
	private float itemHeight;
	private int selectedIndex = -1;

	public MyListView(MyListItem[] items, List.ListStyle style, float itemHeight) {
		this.items = items;
		this.itemHeight = itemHeight;
		for (int i = 0; i < items.length; i++)
			addActor(items[i]);
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// y counts up from the bottom, so the distance from the top picks the row: height
				// 300, itemHeight 100 and y 250 give (300-250)/100 = 0, the top item.
				int index = (int) ((getHeight() - y) / MyListView.this.itemHeight);
				if (index >= 0 && index < MyListView.this.items.length)
					selectedIndex = index;
				// Returning false leaves the touch to other listeners, and this one gets no
				// touchUp or drag for it.
				return false;
			}
		});
	}

	@Override
	public void layout() {
		for (int i = 0; i < items.length; i++)
			items[i].setY(getHeight() - (i + 1) * itemHeight);
	}

	@Override
	public float getPrefHeight() {
		return items.length * itemHeight;
	}

	public MyListItem getSelection() {
		// null until a touch has landed on a row.
		return selectedIndex < 0 ? null : items[selectedIndex];
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}
}
