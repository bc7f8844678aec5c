/*
 * Plays move-and-collect levels through Play and GameHost: level 4 is collected to completion, and
 * level 9 is played while avoiding its targets until no moves are left. playMoves asks
 * Play.findSwap for a swap whose line suits the goal, and checks that each swap uses exactly one
 * move.
 */
package com.welnetia.scence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.data.ElementMoveAndTarget;
import com.game.data.ElementTarget;
import com.welnetia.scence.ElementAttr.eElementAttr;

import host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectLevelTest {

	private static ElementMoveAndTarget goal(NormalGameScreen game) {
		return (ElementMoveAndTarget) Play.field(game, "moveAndTarget");
	}

	/**
	 * With onlyUnmet set, a target counts only while its count is still below its total.
	 */
	private static boolean target(NormalGameScreen game, eElementAttr attr, boolean onlyUnmet) {
		for (ElementTarget t : goal(game).targets)
			if (t.attr == attr && (!onlyUnmet || t.count < t.total))
				return true;
		return false;
	}

	/** Swaps until the moves are used up, choosing lines of targets or avoiding them. */
	private static void playMoves(GameHost host, final NormalGameScreen game, final boolean collect) {
		int moves = game.getMoveCount();
		// The loop also ends once the screen changes, since the level can finish before its moves
		// are used up.
		while (game.getMoveCount() > 0 && host.screen() == game) {
			int[] m = Play.findSwap(new Play.Goal() {
				public boolean wanted(eElementAttr attr, int[][] line) {
					return collect ? target(game, attr, true) : !target(game, attr, false);
				}
			});
			if (m == null)
				m = Play.findSwap(collect ? Play.ANY : new Play.Goal() {
					public boolean wanted(eElementAttr attr, int[][] line) {
						return !target(game, attr, false);
					}
				});
			Play.swap(host, m);
			assertEquals(--moves, game.getMoveCount());
		}
	}

	@Test
	public void collectingAllTargetsWithinTheMovesCompletes() {
		Play.unlock(3, 4);
		GameHost host = Play.launch();
		// Levels are zero-based; level 4 is a collect level, game mode 1, with 4 moves and red
		// triangles as its first target.
		NormalGameScreen game = Play.toLevel(host, 4);
		assertEquals(1, game.getGameMode());
		assertEquals(4, game.getMoveCount());
		assertEquals(eElementAttr.RED_TRI, goal(game).targets.get(0).attr);

		playMoves(host, game, true);
		assertTrue(host.untilScreen(GameCompleteScreen.class, 10000));
		int dst = 0, got = 0;
		for (ElementTarget t : goal(game).targets) {
			assertTrue(t.count >= t.total);
			dst += t.total;
			got += t.count;
		}
		float over = (got - dst) / (float) dst;
		// One star plus one for each threshold passed by the share collected beyond the totals:
		// totals 10 with 14 collected give 0.4 and 2 stars; 19 collected give 0.9 and 3 stars.
		int stars = 1 + (over > 0.3f ? 1 : 0) + (over > 0.8f ? 1 : 0);
		assertEquals(stars, host.activity.getSharedPreferences("level", 0).getInt("4star", 0));
	}

	@Test
	public void movesRunningOutWithoutTargetsEndsInGameOver() {
		Play.unlock(3, 4, 5, 6, 7, 8, 9);
		GameHost host = Play.launch();
		NormalGameScreen game = Play.toLevel(host, 9);
		assertEquals(1, game.getGameMode());
		playMoves(host, game, false);
		assertTrue(host.untilScreen(GameOverScreen.class, 10000));
		assertTrue(!game.bCollectFinish());
	}
}
