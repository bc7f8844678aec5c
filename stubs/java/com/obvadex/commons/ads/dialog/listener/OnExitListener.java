package com.obvadex.commons.ads.dialog.listener;

/**
 * Stand-in for the maker's SDK exit listener: told when the player confirms leaving the game.
 */
public interface OnExitListener {
	public void onExitEvent();
}
