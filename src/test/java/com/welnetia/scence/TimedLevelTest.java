package com.welnetia.scence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.game.data.GameStatus;
import com.game.ui.MyGroup;
import com.welnetia.scence.ElementAttr.eElementAttr;

import host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimedLevelTest {

	static Element king() {
		for (Element[] row : Play.cells())
			for (Element e : row)
				if (e.getAttr() == eElementAttr.KING)
					return e;
		return null;
	}

	@Test
	public void clearingTheBlockBringsAKingWhoseDescentCompletesTheLevel() {
		GameHost host = Play.launch();
		NormalGameScreen game = Play.toLevel(host, 1);
		assertEquals(0, game.getGameMode());
		MyGroup backMap = (MyGroup) Play.field(Play.board(), "backMap");
		assertEquals(1, backMap.backBlockArray.size());
		assertNotNull(backMap.getBackBlock(0, 3));

		int score = game.getScore();
		for (int i = 0; i < 30 && !backMap.backBlockArray.isEmpty(); i++) {
			int[] m = Play.findSwap(new Play.Goal() {
				public boolean wanted(eElementAttr attr, int[][] line) {
					for (int[] cell : line)
						if (cell[0] == 0 && cell[1] == 3)
							return true;
					return false;
				}
			});
			Play.swap(host, m != null ? m : Play.findSwap(Play.ANY));
		}
		assertTrue(game.getScore() > score);
		assertTrue(backMap.backBlockArray.isEmpty());

		for (int i = 0; i < 40 && !(host.screen() instanceof GameCompleteScreen); i++) {
			final Element king = king();
			int[] m = king == null ? null : Play.findSwap(new Play.Goal() {
				public boolean wanted(eElementAttr attr, int[][] line) {
					for (int[] cell : line)
						if (cell[1] == king.columnIndex && cell[0] < king.rowIndex)
							return true;
					return false;
				}
			});
			Play.swap(host, m != null ? m : Play.findSwap(Play.ANY));
			host.untilScreen(GameCompleteScreen.class, 500);
		}
		assertTrue(host.untilScreen(GameCompleteScreen.class, 10000));
	}
}
