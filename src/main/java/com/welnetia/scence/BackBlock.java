package com.welnetia.scence;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.assets.Assets;
import com.game.ui.MyImage;

/**
 * Block under a board cell. Its state 3, 2 or 1 is the number of hits it still takes, drawn as
 * lay, gold and white. Each upgrade steps the state down; at 0 the block is destroyed, fades out
 * and then tells its show-finished listener.
 */
public class BackBlock extends MyImage {
	public int row;
	public int col;
	private int blockState = 3;
	private BackBlockDestoriedListener destoriedListener;
	private BackBlockDestoriedListener showFinishedListener;

	public interface BackBlockDestoriedListener {
		public void onDestoriedComplete(BackBlock b);
	}

	public BackBlock(TextureRegion region, int row, int col) {
		super(region);
		this.row = row;
		this.col = col;
	}

	public void setBlockState(int state) {
		blockState = state;
		switch (state) {
		case 1:
			setTextureRegion(Assets.Trwhite);
			break;
		case 2:
			setTextureRegion(Assets.Trgold);
			break;
		case 3:
			setTextureRegion(Assets.Trlay3);
			break;
		default:
			break;
		}
	}

	public int getBlockState() {
		return blockState;
	}

	public void setOnDestoriedCompleteListener(BackBlockDestoriedListener listener) {
		destoriedListener = listener;
	}

	public void setOnShowFinishedCompleteListener(BackBlockDestoriedListener listener) {
		showFinishedListener = listener;
	}

	public void upgrade() {
		if (blockState <= 0)
			return;
		setBlockState(blockState - 1);
		if (blockState > 0)
			return;
		if (destoriedListener != null)
			destoriedListener.onDestoriedComplete(this);
		addAction(Actions.fadeOut(0.2f));
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Once the fade-out is over the show-finished listener is told, once.
		if (blockState == 0 && getActions().size == 0 && showFinishedListener != null) {
			BackBlockDestoriedListener listener = showFinishedListener;
			showFinishedListener = null;
			listener.onDestoriedComplete(this);
		}
	}
}
