/*
 * Launches the game under Robolectric and, once the main menu shows, checks what a first launch
 * leaves behind: the calls recorded on SDK.calls, the background music in AudioMng and the level
 * locks in the "level" preferences.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.game.audioManager.AudioMng;
import com.obvadex.commons.SDK;
import com.welnetia.scence.MainMenuScreen;

import host.GameHost;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchReachesMainMenuWithMusicAndFirstLevelsOpen() throws Exception {
		SDK.calls.clear();
		GameHost host = new GameHost();
		assertTrue(host.untilScreen(MainMenuScreen.class, 20000));

		assertTrue(SDK.calls.containsAll(java.util.Arrays.asList("onCreate", "adRequestBanner:CENTER_BOTTOM",
				"onStart", "onResume", "showFullScreen")));
		// AudioMng's audio map is private, so it is read by reflection to see that bg.ogg is in
		// it.
		Field f = AudioMng.class.getDeclaredField("audioMap");
		f.setAccessible(true);
		Map<?, ?> audio = (Map<?, ?>) f.get(AudioMng.getInstance());
		assertTrue(audio.containsKey("bg.ogg"));
		SharedPreferences level = host.activity.getSharedPreferences("level", 0);
		// Lock keys are the zero-based level plus "lock", and the default true makes a missing key
		// count as locked, so levels 0 to 2 must be stored open.
		for (int i = 0; i < 3; i++)
			assertFalse(level.getBoolean(i + "lock", true));
		assertTrue(level.getBoolean("3lock", true));
		assertEquals(MainMenuScreen.class, host.screen().getClass());
	}
}
