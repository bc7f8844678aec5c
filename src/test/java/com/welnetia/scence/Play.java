/*
 * Helpers that let the tests play as a finger would. Reflection reaches private fields such as
 * screen buttons and the board's cell array. launch, toList and toLevel tap through the menus and
 * wait in real time for each screen. swap turns a cell pair into a drag between computed stage
 * points and then waits for the board to rest. findSwap copies the board's colours into a grid,
 * tries each right and downward neighbour swap on the copy, and returns the first one whose new
 * lines a Goal accepts.
 */
package com.welnetia.scence;

import android.content.SharedPreferences;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.ui.MyListItem;
import com.welnetia.scence.ElementAttr.eElementAttr;

import host.GameHost;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/** Test helper: plays the game through the host by touches at the actors' places. */
class Play {
	static final float CELL = 60;

	/**
	 * Looks in the class, then in each superclass, for a declared field of that name and reads it
	 * even if private. When no class up the chain has it, the NoSuchFieldException is rethrown
	 * and, like any other reflection error, wrapped in a RuntimeException.
	 */
	static Object field(Object target, String name) {
		try {
			Class<?> c = target.getClass();
			while (true) {
				try {
					Field f = c.getDeclaredField(name);
					f.setAccessible(true);
					return f.get(target);
				} catch (NoSuchFieldException e) {
					c = c.getSuperclass();
					if (c == null)
						throw e;
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Saved progress before the launch: the given levels unlocked. */
	static void unlock(int... levels) {
		SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences("level", 0).edit();
		for (int level : levels)
			e.putBoolean(level + "lock", false);
		e.commit();
	}

	static GameHost launch() {
		// Seeds libGDX's shared random generator so each launch starts from the same random
		// sequence.
		MathUtils.random.setSeed(7);
		GameHost host = new GameHost();
		// Allows up to 20 s of frames for start-up to reach the main menu, then 1 s more for it to
		// appear.
		check(host.untilScreen(MainMenuScreen.class, 20000), "main menu");
		host.run(1000);
		return host;
	}

	static void check(boolean ok, String what) {
		if (!ok)
			throw new AssertionError("not reached: " + what);
	}

	static ListSeletorScreen toList(GameHost host) {
		host.tap((Actor) field(host.screen(), "btnClassic"));
		check(host.untilScreen(ListSeletorScreen.class, 5000), "level list");
		host.run(800);
		return (ListSeletorScreen) host.screen();
	}

	/**
	 * Indexes the items array directly by level number, so level 0 is item 0.
	 */
	static MyListItem item(ListSeletorScreen list, int level) {
		return ((MyListItem[]) field(list, "items"))[level];
	}

	/** From the menu to the board of a level, with the board started. */
	static NormalGameScreen toLevel(GameHost host, int level) {
		ListSeletorScreen list = toList(host);
		host.tap(item(list, level));
		check(host.untilScreen(NormalGameScreen.class, 10000), "game screen");
		final NormalGameScreen game = (NormalGameScreen) host.screen();
		if (level != 0)
			check(host.until(new GameHost.Condition() {
				public boolean holds() {
					return game.getGameStatus() == com.game.data.GameStatus.START;
				}
			}, 8000), "board started");
		return game;
	}

	static BoardElm board() {
		return BoardElm.getInstance();
	}

	static Element[][] cells() {
		return (Element[][]) field(board(), "elementArray");
	}

	/**
	 * Gives the centre of a column in stage coordinates, with the grid of Column cells of 60
	 * centred in the board's width. For example, a board at x 0, 480 wide, with 7 columns has a
	 * margin of (480 - 420) / 2 = 30, so column 2 sits at 30 + 120 + 30 = 180.
	 */
	static float cellX(int col) {
		BoardElm b = board();
		return b.getX() + (b.getWidth() - BoardElm.Column * CELL) / 2 + col * CELL + CELL / 2;
	}

	/**
	 * Stage y grows upward and rows are laid from the board's bottom edge, so row 0 is the lowest
	 * row.
	 */
	static float cellY(int row) {
		return board().getY() + row * CELL + CELL / 2;
	}

	/**
	 * Plain colours are the constants strictly between BEGIN and MUTILCOLOR, so both bounds, and
	 * every constant after MUTILCOLOR, are not plain.
	 */
	static boolean plain(eElementAttr a) {
		return a.ordinal() > eElementAttr.BEGIN.ordinal() && a.ordinal() < eElementAttr.MUTILCOLOR.ordinal();
	}

	/**
	 * Returns true when every cell reports status 1; a board whose cell array is still null also
	 * counts as resting.
	 */
	static boolean resting() {
		Element[][] a = cells();
		if (a == null)
			return true;
		for (Element[] row : a)
			for (Element e : row)
				if (e.getElementStatus() != 1)
					return false;
		return true;
	}

	/**
	 * Allows 300 ms for the move to begin, up to 8 s for the board to rest, then 200 ms more. The
	 * result of until is ignored, so a board that never rests does not fail here.
	 */
	static void settle(GameHost host) {
		host.run(300);
		host.until(new GameHost.Condition() {
			public boolean holds() {
				return resting();
			}
		}, 8000);
		host.run(200);
	}

	interface Goal {
		/** Whether a swap that makes a line of `attr` over the given cells is wanted. */
		boolean wanted(eElementAttr attr, int[][] line);
	}

	/** A swap {r1, c1, r2, c2} that makes a line of three the goal wants, or null. */
	static int[] findSwap(Goal goal) {
		// Works on a copy of the colours, so trial swaps never touch the live cells.
		Element[][] e = cells();
		eElementAttr[][] a = new eElementAttr[BoardElm.Row][BoardElm.Column];
		for (int r = 0; r < a.length; r++)
			for (int c = 0; c < a[0].length; c++)
				a[r][c] = e[r][c].getAttr();
		for (int r = 0; r < a.length; r++)
			for (int c = 0; c < a[0].length; c++)
				for (int d = 0; d < 2; d++) {
					// d = 0 pairs (r, c) with its right neighbour and d = 1 with the one below;
					// e.g. (2, 3) tries (2, 4), then (3, 3).
					int r2 = r + d, c2 = c + 1 - d;
					// Only plain or KING cells may take part. Since && binds tighter than ||, each
					// "!plain && != KING" pair is one test.
					if (r2 >= a.length || c2 >= a[0].length || !plain(a[r][c]) && a[r][c] != eElementAttr.KING
							|| !plain(a[r2][c2]) && a[r2][c2] != eElementAttr.KING)
						continue;
					eElementAttr t = a[r][c];
					a[r][c] = a[r2][c2];
					a[r2][c2] = t;
					// Both cells are checked after the trial swap. Their colours are kept, then
					// the swap is undone so the next try starts from the real grid.
					int[][] one = line(a, r, c), two = line(a, r2, c2);
					eElementAttr x = a[r][c], y = a[r2][c2];
					t = a[r][c];
					a[r][c] = a[r2][c2];
					a[r2][c2] = t;
					// A swap counts when at least one line forms and the goal accepts every line
					// that formed.
					if ((one != null || two != null) && (one == null || goal.wanted(x, one)) && (two == null || goal.wanted(y, two)))
						return new int[] { r, c, r2, c2 };
				}
		return null;
	}

	/** Three equal plain cells in a row or column through (r, c), or null. */
	private static int[][] line(eElementAttr[][] a, int r, int c) {
		eElementAttr x = a[r][c];
		if (!plain(x))
			return null;
		// Offsets -2 to 0 put (r, c) at the end, middle or start of the three, trying the row
		// before the column at each offset. A KING is not plain, so it never starts a line. The
		// result lists (r, c) first and then the three cells, so (r, c) appears twice.
		for (int s = -2; s <= 0; s++) {
			if (c + s >= 0 && c + s + 2 < a[0].length && a[r][c + s] == x && a[r][c + s + 1] == x && a[r][c + s + 2] == x)
				return new int[][] { { r, c }, { r, c + s }, { r, c + s + 1 }, { r, c + s + 2 } };
			if (r + s >= 0 && r + s + 2 < a.length && a[r + s][c] == x && a[r + s + 1][c] == x && a[r + s + 2][c] == x)
				return new int[][] { { r, c }, { r + s, c }, { r + s + 1, c }, { r + s + 2, c } };
		}
		return null;
	}

	/**
	 * Accepts any line; callers fall back on it when no aimed swap exists.
	 */
	static final Goal ANY = new Goal() {
		public boolean wanted(eElementAttr attr, int[][] line) {
			return true;
		}
	};

	/**
	 * m is {r1, c1, r2, c2}, so the drag runs from the centre of cell (r1, c1) to the centre of
	 * cell (r2, c2).
	 */
	static void swap(GameHost host, int[] m) {
		host.drag(cellX(m[1]), cellY(m[0]), cellX(m[3]), cellY(m[2]));
		settle(host);
	}
}
