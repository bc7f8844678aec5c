/*
 * Plays level 1 to completion twice, choosing moves with Play.findSwap, then checks what
 * completion saves and shows. complete first aims swaps at the single back block at (0, 3) until
 * none is left. It then aims swaps at cells below the KING in its column until the complete screen
 * shows. Whenever no aimed swap exists, it falls back on any match. Retry between the runs must
 * give a new board.
 */
package com.welnetia.scence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.umeng.analytics.MobclickAgent;
import com.game.ui.MyGroup;
import com.welnetia.scence.ElementAttr.eElementAttr;

import host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimedLevelTest {

	/**
	 * Scans the live cells and returns the first KING, or null when none is on the board.
	 */
	static Element king() {
		for (Element[] row : Play.cells())
			for (Element e : row)
				if (e.getAttr() == eElementAttr.KING)
					return e;
		return null;
	}

	/** Plays the block away, then brings the king down, until the level is complete. */
	static void complete(GameHost host, NormalGameScreen game) {
		final MyGroup backMap = (MyGroup) Play.field(Play.board(), "backMap");
		// The level must start with exactly one back block, found at row 0, column 3.
		assertEquals(1, backMap.backBlockArray.size());
		assertNotNull(backMap.getBackBlock(0, 3));
		int score = game.getScore();
		// Makes at most 30 swaps, each preferring a line that covers (0, 3).
		for (int i = 0; i < 30 && !backMap.backBlockArray.isEmpty(); i++) {
			int[] m = Play.findSwap(new Play.Goal() {
				public boolean wanted(eElementAttr attr, int[][] line) {
					for (int[] cell : line)
						if (cell[0] == 0 && cell[1] == 3)
							return true;
					return false;
				}
			});
			// If no match exists at all, findSwap(ANY) returns null and swap fails with a
			// NullPointerException.
			Play.swap(host, m != null ? m : Play.findSwap(Play.ANY));
		}
		assertTrue(game.getScore() > score);
		assertTrue(backMap.backBlockArray.isEmpty());

		for (int i = 0; i < 40 && !(host.screen() instanceof GameCompleteScreen); i++) {
			// The king is found again on each pass, because it moves as cells clear.
			final Element king = king();
			// Rows count up from the bottom, so cell[0] < rowIndex means a cell below the king in
			// its column; clearing those cells lets the king move down.
			int[] m = king == null ? null : Play.findSwap(new Play.Goal() {
				public boolean wanted(eElementAttr attr, int[][] line) {
					for (int[] cell : line)
						if (cell[1] == king.columnIndex && cell[0] < king.rowIndex)
							return true;
					return false;
				}
			});
			Play.swap(host, m != null ? m : Play.findSwap(Play.ANY));
			// A short wait after each swap lets the loop stop as soon as the complete screen
			// shows.
			host.untilScreen(GameCompleteScreen.class, 500);
		}
		assertTrue(host.untilScreen(GameCompleteScreen.class, 10000));
	}

	@Test
	public void clearingTheBlockBringsAKingWhoseDescentCompletesTheLevel() {
		GameHost host = Play.launch();
		NormalGameScreen game = Play.toLevel(host, 1);
		assertEquals(0, game.getGameMode());
		complete(host, game);
		// The first run's score is needed for the best score and the running total checked below.
		int first = game.getScore();

		// retry plays the level again on a new board
		host.run(1500);
		BoardElm board = Play.board();
		host.tap((Actor) Play.field(host.screen(), "retry"));
		assertTrue(host.untilScreen(NormalGameScreen.class, 5000));
		assertTrue(board != Play.board());
		assertTrue(host.until(new GameHost.Condition() {
			public boolean holds() {
				return ((NormalGameScreen) host.screen()).getGameStatus() == com.game.data.GameStatus.START;
			}
		}, 8000));
		complete(host, game);

		// level complete: saved, next unlocked, total raised, stars shown, reported
		SharedPreferences level = host.activity.getSharedPreferences("level", 0);
		int stars = level.getInt("1star", 0);
		assertTrue(stars >= 1 && stars <= 3);
		assertEquals(game.getScore(), level.getInt("1score", -1));
		// For example, scores of 500 then 300 give a best of 500 and an "all" total of 800.
		assertEquals(Math.max(first, game.getScore()), level.getInt("1bestscore", -1));
		assertEquals(first + game.getScore(), level.getInt("all", -1));
		// The default is true, so this passes only if "2lock" was stored as false.
		assertFalse(level.getBoolean("2lock", true));
		GameCompleteScreen complete = (GameCompleteScreen) host.screen();
		// One star actor per star earned, matching the saved count.
		assertEquals(stars, ((java.util.List<?>) Play.field(complete, "starArray")).size());
		assertTrue(MobclickAgent.events.contains("levelcomplete:1"));

		host.run(1500);
		host.tap((Actor) Play.field(complete, "next"));
		assertTrue(host.untilScreen(NormalGameScreen.class, 5000));
		assertEquals(2, ((NormalGameScreen) host.screen()).getCurrentLevel().level);
	}
}
