package host;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.math.Vector2;
import com.game.android.LibgdxActivity;
import com.game.data.MyLevelPre;
import com.game.game.JewelsStarGame;
import com.welnetia.scence.BaseScreen;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone that hosts the game: it builds the real LibgdxActivity under Robolectric,
 * creates and sizes its GL surface at 480x800, and drives frames over real time, touches, the Back
 * key and the activity's pause and resume, as the device would.
 */
public class GameHost {
	public static final int W = 480, H = 800;
	public final ActivityController<LibgdxActivity> controller;
	public final LibgdxActivity activity;
	private final AndroidGraphics graphics;
	private final GL10 gl = (GL10) EGL10.EGL_NO_CONTEXT.getGL();

	public GameHost() {
		// each launch is a new process of the app: no screen or level table of an earlier one
		BaseScreen.stage = null;
		MyLevelPre.instance = null;
		// the phone plays every sound file; each is a quarter second long
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(250, 0);
			}
		});
		controller = Robolectric.buildActivity(LibgdxActivity.class).setup();
		activity = controller.get();
		// the game's own task is the running one, as on a phone
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(activity, LibgdxActivity.class);
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(task));
		graphics = (AndroidGraphics) Gdx.graphics;
		graphics.onSurfaceCreated(gl, null);
		graphics.onSurfaceChanged(gl, W, H);
	}

	public JewelsStarGame game() {
		return JewelsStarGame.getGameInstance();
	}

	public Screen screen() {
		return game() == null ? null : game().getScreen();
	}

	/** One frame, after the UI thread's pending work. */
	public void frame() {
		ShadowLooper.idleMainLooper();
		graphics.onDrawFrame(gl);
		ShadowLooper.idleMainLooper();
	}

	/** Frames for the given real time. */
	public void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			frame();
			sleep(16);
		} while (System.currentTimeMillis() < end);
	}

	public interface Condition {
		boolean holds();
	}

	/** Frames until the condition holds, at most the given real time; tells whether it held. */
	public boolean until(Condition condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end)
				return false;
			frame();
			sleep(16);
		}
		return true;
	}

	/** Frames until a screen of the given type shows. */
	public boolean untilScreen(final Class<?> type, long millis) {
		return until(new Condition() {
			public boolean holds() {
				return type.isInstance(screen());
			}
		}, millis);
	}

	/** A finger's touch at stage coordinates (y up), held for a few frames. */
	public void tap(float x, float y) {
		drag(x, y, x, y);
	}

	/** Taps the middle of an actor on the stage. */
	public void tap(Actor actor) {
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		tap(p.x, p.y);
	}

	/** A finger put down at one stage point and lifted at another. */
	public void drag(float x1, float y1, float x2, float y2) {
		long down = android.os.SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, x1, y1);
		run(50);
		if (x1 != x2 || y1 != y2) {
			touch(down, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
			run(30);
			touch(down, MotionEvent.ACTION_MOVE, x2, y2);
			run(30);
		}
		touch(down, MotionEvent.ACTION_UP, x2, y2);
		run(50);
	}

	private void touch(long down, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, x, H - y, 0);
		graphics.getView().dispatchTouchEvent(e);
		e.recycle();
	}

	/** The Back key, pressed and released through the activity, as the phone sends it. */
	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		run(50);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		run(50);
	}

	/** The activity paused, as when the player leaves the app; frames go on meanwhile. */
	public void pauseActivity() {
		final boolean[] done = { false };
		Thread gl = new Thread() {
			public void run() {
				while (!done[0]) {
					graphics.onDrawFrame(GameHost.this.gl);
					GameHost.sleep(16);
				}
			}
		};
		gl.start();
		controller.pause();
		done[0] = true;
		try {
			gl.join();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		ShadowLooper.idleMainLooper();
	}

	public void resumeActivity() {
		controller.resume();
		frame();
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
