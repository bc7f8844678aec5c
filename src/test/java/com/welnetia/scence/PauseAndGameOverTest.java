/*
 * Checks the pause screen's three buttons and the Back key during level 1, and the game-over
 * screen reached on level 2 by draining the timer. Resume must bring back the same screen, board
 * singleton and cell objects, with status START. Retry must build a new board for the same level.
 * Menu must pass through the loading screen to the main menu. Identity is tested with assertSame
 * and assertNotSame on BoardElm.getInstance() and its cell array, read through Play.
 */
package com.welnetia.scence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.game.data.GameStatus;
import com.game.ui.MyProgressBar;
import com.umeng.analytics.MobclickAgent;

import host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseAndGameOverTest {

	/**
	 * Waits 2.5 s so the pause panel has appeared, then returns its child at the index. As this
	 * test uses them, 0 resumes, 1 retries and 2 goes to the menu.
	 */
	private static Actor pauseButton(GameHost host, int index) {
		host.run(2500);
		return ((Group) Play.field(host.screen(), "panel")).getChildren().get(index);
	}

	/**
	 * Leaves 1 on the clock: with 30 left it adds -(30 - 1) = -29. It then waits up to 15 s for
	 * the game-over screen, plus 1.5 s for it to finish appearing.
	 */
	private static void timeRunsOut(GameHost host, NormalGameScreen game) {
		MyProgressBar timer = (MyProgressBar) Play.field(game, "progressBarTimer");
		timer.addTime(-(timer.getRemainTime() - 1));
		assertTrue(host.untilScreen(GameOverScreen.class, 15000));
		host.run(1500);
	}

	@Test
	public void pauseResumesRetriesAndReturnsToMenu() {
		GameHost host = Play.launch();
		NormalGameScreen game = Play.toLevel(host, 1);
		BoardElm board = Play.board();
		Element[][] cells = Play.cells();
		Element corner = cells[0][0];

		host.tap((Actor) Play.field(game, "pause"));
		assertTrue(host.untilScreen(PauseScreen.class, 2000));
		assertEquals(GameStatus.PUASE, game.getGameStatus());
		host.tap(pauseButton(host, 0));
		assertTrue(host.untilScreen(NormalGameScreen.class, 2000));
		assertSame(game, host.screen());
		assertSame(board, Play.board());
		assertSame(corner, Play.cells()[0][0]);
		assertEquals(GameStatus.START, game.getGameStatus());

		// Back on the board opens pause, and a second Back half a second later closes it again.
		host.back();
		assertTrue(host.untilScreen(PauseScreen.class, 2000));
		host.run(500);
		host.back();
		assertTrue(host.untilScreen(NormalGameScreen.class, 2000));

		host.back();
		assertTrue(host.untilScreen(PauseScreen.class, 2000));
		host.tap(pauseButton(host, 1));
		assertTrue(host.untilScreen(NormalGameScreen.class, 2000));
		assertNotSame(board, Play.board());
		assertEquals(1, game.getCurrentLevel().level);

		host.back();
		assertTrue(host.untilScreen(PauseScreen.class, 2000));
		host.tap(pauseButton(host, 2));
		assertTrue(host.untilScreen(LoadingScreen.class, 2000));
		assertTrue(host.untilScreen(MainMenuScreen.class, 10000));
	}

	@Test
	public void timeOutEndsInGameOverWithRetryAndMenu() {
		GameHost host = Play.launch();
		NormalGameScreen game = Play.toLevel(host, 2);
		timeRunsOut(host, game);
		// The failure is recorded as an analytics event carrying the level number.
		assertTrue(MobclickAgent.events.contains("levelfailure:2"));

		BoardElm board = Play.board();
		host.tap((Actor) Play.field(host.screen(), "retry"));
		assertTrue(host.untilScreen(NormalGameScreen.class, 3000));
		assertNotSame(board, Play.board());
		game = (NormalGameScreen) host.screen();
		// Waits up to 8 s for the retried level to reach START, so the second time-out starts from
		// a board in play.
		assertTrue(host.until(new GameHost.Condition() {
			public boolean holds() {
				return ((NormalGameScreen) host.screen()).getGameStatus() == GameStatus.START;
			}
		}, 8000));

		timeRunsOut(host, game);
		host.tap((Actor) Play.field(host.screen(), "menu"));
		assertTrue(host.untilScreen(MainMenuScreen.class, 10000));
	}
}
