/*
 * Checks Wper's wallpaper engine: the background bitmap it builds for the surface size, and the
 * redraw it keeps queued on the main looper while it is visible. The engine keeps the bitmap in a
 * private field, so background reads it by reflection.
 */
package com.game.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	private static Bitmap background(WallpaperService.Engine engine) throws Exception {
		Field f = engine.getClass().getDeclaredField("mBitmapBackground");
		f.setAccessible(true);
		return (Bitmap) f.get(engine);
	}

	private static boolean redrawPending() {
		// A zero next-task time means nothing is queued on the main looper, so any non-zero time
		// counts as a pending redraw.
		return !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero();
	}

	@Test
	public void engineStretchesWallpaperAndRedrawsOnlyWhileVisible() throws Exception {
		Wper service = Robolectric.setupService(Wper.class);
		WallpaperService.Engine engine = service.onCreateEngine();
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 300, 500);
		Bitmap bitmap = background(engine);
		assertEquals(300, bitmap.getWidth());
		assertEquals(500, bitmap.getHeight());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 200, 200);
		// A later surface change keeps the same bitmap object, so the bitmap is sized by the first
		// change only, 300 by 500.
		assertSame(bitmap, background(engine));

		engine.onVisibilityChanged(true);
		assertTrue(redrawPending());
		// Another redraw is still queued after 45 ms of looper time, so each redraw queues the
		// next one while the engine is visible.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(45));
		assertTrue(redrawPending());
		engine.onVisibilityChanged(false);
		assertFalse(redrawPending());
		engine.onVisibilityChanged(true);
		// Destroying a visible engine also drops its queued redraw.
		engine.onDestroy();
		assertFalse(redrawPending());
	}
}
