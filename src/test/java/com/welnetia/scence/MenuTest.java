/*
 * Drives the launched game through its main menu and level list by tapping the real stage actors,
 * and checks what each button starts. The menu test covers a market view intent, one more-games
 * call for two quick taps, the music toggle and the move to the level list. The list test seeds
 * saved progress for level 1 before launch. It then checks that the list shows that progress,
 * keeps a locked item on screen, and loads an open level through the loading screen.
 */
package com.welnetia.scence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.audioManager.AudioMng;
import com.game.ui.MyListItem;
import com.obvadex.commons.SDK;

import host.GameHost;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Finds the button by its field name and taps its centre. It then runs 1.5 s of frames so that
	 * what the tap starts has played out before the next check.
	 */
	private static void tapAndReturn(GameHost host, String button) {
		host.tap((Actor) Play.field(host.screen(), button));
		host.run(1500);
	}

	@Test
	public void menuButtonsRateMoreAndSound() {
		GameHost host = Play.launch();
		tapAndReturn(host, "btnRate");
		Intent rate = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.obvadex.farmworlds", rate.getDataString());

		// Empties the recorded calls so the count below sees only the two taps on btnMore.
		SDK.calls.clear();
		// a second tap while the menu fades out starts nothing more
		host.tap((Actor) Play.field(host.screen(), "btnMore"));
		tapAndReturn(host, "btnMore");
		assertEquals(1, Collections.frequency(SDK.calls, "showMoreGames"));
		assertTrue(host.screen() instanceof MainMenuScreen);

		// Reaches into the audio manager's private map for the Music object of the background
		// track; the cast to a map is unchecked.
		Music bg = ((Map<String, Music>) Play.field(AudioMng.getInstance(), "audioMap")).get("bg.ogg");
		assertTrue(bg.isPlaying());
		tapAndReturn(host, "btnSound");
		assertFalse(AudioMng.getInstance().getbMusic());
		assertFalse(bg.isPlaying());
		tapAndReturn(host, "btnSound");
		assertTrue(AudioMng.getInstance().getbSound());
		assertTrue(bg.isPlaying());

		Play.toList(host);
		assertTrue(host.screen() instanceof ListSeletorScreen);
	}

	@Test
	public void levelListReadsProgressAndOpensOnlyUnlockedLevels() {
		// Writes to the same "level" preferences file the game reads, and commits before launch so
		// the list sees the values when it is built.
		SharedPreferences.Editor saved = RuntimeEnvironment.getApplication().getSharedPreferences("level", 0).edit();
		saved.putInt("1bestscore", 1234).putInt("1star", 2).commit();
		GameHost host = Play.launch();
		ListSeletorScreen list = Play.toList(host);
		// One item per level, indexed by level number; index 1 carries the values saved under the
		// "1" keys.
		assertEquals(180, ((MyListItem[]) Play.field(list, "items")).length);
		MyListItem second = Play.item(list, 1);
		assertFalse(second.getLock());
		assertEquals(1234, second.bestScore);
		assertEquals(2, second.starCount);
		assertTrue(Play.item(list, 3).getLock());

		// A locked item must not open anything, so the list stays the shown screen.
		host.tap(Play.item(list, 3));
		host.run(1000);
		assertTrue(host.screen() == list);

		// Back leaves the list for the main menu, and the list is opened again to get its items
		// afresh.
		host.back();
		assertTrue(host.untilScreen(MainMenuScreen.class, 2000));
		host.run(1000);
		list = Play.toList(host);
		host.tap(Play.item(list, 2));
		assertTrue(host.untilScreen(LoadingScreen.class, 3000));
		assertEquals(1, ((LoadingScreen) host.screen()).getPhase());
		assertTrue(host.untilScreen(NormalGameScreen.class, 10000));
		assertEquals(2, ((NormalGameScreen) host.screen()).getCurrentLevel().level);
	}
}
