/*
 * Checks how NormalGameScreen's status follows touches and the activity's pause and resume. status
 * builds a GameHost condition that until polls, so a test waits for a GameStatus instead of a
 * fixed time.
 */
package com.welnetia.scence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.game.data.GameStatus;

import host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

	private static GameHost.Condition status(final NormalGameScreen game, final GameStatus status) {
		return new GameHost.Condition() {
			public boolean holds() {
				return game.getGameStatus() == status;
			}
		};
	}

	@Test
	public void firstLevelShowsTipsUntilTouched() {
		GameHost host = Play.launch();
		NormalGameScreen game = Play.toLevel(host, 0);
		assertTrue(host.until(status(game, GameStatus.TIPS1), 8000));
		// Half a second later the tips are still up, so only a touch moves the game to START.
		host.run(500);
		assertEquals(GameStatus.TIPS1, game.getGameStatus());
		host.tap(240, 400);
		assertTrue(host.until(status(game, GameStatus.START), 3000));
	}

	@Test
	public void appPauseShowsLoadingThenReturnsToThePausedGame() {
		GameHost host = Play.launch();
		NormalGameScreen game = Play.toLevel(host, 1);
		// Pausing the activity during play switches to PauseScreen.
		host.pauseActivity();
		assertTrue(host.screen() instanceof PauseScreen);
		ShadowLog.clear();
		host.resumeActivity();
		assertTrue(host.untilScreen(PauseScreen.class, 5000));
		// the loading screen was shown, and left for the screen on top of the stack
		assertEquals("dispose", ShadowLog.getLogsForTag("LoadingScreen").get(0).msg);
		host.run(1500);
		// Taps the first child of the pause screen's private panel group, which must bring back
		// the same game object in START.
		host.tap(((Group) Play.field(host.screen(), "panel")).getChildren().get(0));
		assertTrue(host.untilScreen(NormalGameScreen.class, 3000));
		assertSame(game, host.screen());
		assertEquals(GameStatus.START, game.getGameStatus());
	}
}
