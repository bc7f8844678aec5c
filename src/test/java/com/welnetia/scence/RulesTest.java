/*
 * Tests the rules beneath the screens. The timer bar is run on its own with recorded callbacks,
 * and star counts are read from the game screen for set levels and percentages. Level tables are
 * reloaded from files written to a temporary folder, with Gdx.files replaced by a proxy that
 * serves internal files from there. Matching is checked by laying known colours into the live
 * cells and dragging a single swap.
 */
package com.welnetia.scence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.assets.Assets;
import com.game.data.ElementMoveAndTarget;
import com.game.data.MyLevelPre;
import com.game.ui.MyListItem;
import com.game.ui.MyProgressBar;
import com.welnetia.scence.ElementAttr.eElementAttr;

import host.GameHost;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules play rests on: the timer bar, star rules, level files and board matching. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/**
	 * JUnit gives each test a fresh folder and deletes it afterwards; it holds the written level
	 * files.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void progressBarCountsDownWarnsAndTimesOut() throws Exception {
		Play.launch();
		final List<String> seen = new ArrayList<String>();
		MyProgressBar bar = new MyProgressBar(0, 0, 200, 20, null, Assets.Trlevelbg, Assets.Trtop, 2, 1,
				new MyTimeout() {
					public void timoutTaskRunnable(Actor a, float percent) {
						seen.add("timeout");
					}
				}, true);
		bar.setWarnListener(new MyProgressBar.PerChangeListener() {
			public void perChangeTask(float p) {
				seen.add("warn " + p);
			}
		});
		bar.render(null);
		assertEquals(2f, bar.getRemainTime(), 0);
		assertSame(bar, ((Actor) Play.field(bar, "numComRemainTime")).getParent());
		bar.start();
		bar.render(null);
		assertEquals(0f, bar.getPercent(), 0);
		// render gets no frame time, so the bar must measure elapsed time itself. The loop
		// therefore renders every 20 ms in real time, stopping after 6 s at most or once the
		// timeout has fired.
		long end = System.currentTimeMillis() + 6000;
		while (!seen.contains("timeout") && System.currentTimeMillis() < end) {
			bar.render(null);
			Thread.sleep(20);
		}
		assertEquals(-0.5f, bar.getRemainTime(), 0);
		assertEquals("[warn 25.0, warn 0.0, timeout]", seen.toString());

		// reset stops the bar and restores its starting time, dropping time added since: 2 + 3 =
		// 5, then reset gives 2 again.
		bar.reset();
		assertFalse(bar.getStart());
		bar.addTime(3);
		assertEquals(5f, bar.getRemainTime(), 0);
		bar.reset();
		assertEquals(2f, bar.getRemainTime(), 0);

		seen.clear();
		// With a total of 20, addPercent(5) reads back as 25 percent (5 of 20). Adding 15 more
		// reaches 20 of 20, where the callback receives 100.
		MyProgressBar filling = new MyProgressBar(0, 0, 200, 20, null, Assets.Trlevelbg, null, 20, 0,
				new MyTimeout() {
					public void timoutTaskRunnable(Actor a, float percent) {
						seen.add("full " + percent);
					}
				}, false);
		filling.start();
		filling.addPercent(5);
		filling.render(null);
		assertEquals(25f, filling.getPercent(), 0);
		assertTrue(seen.isEmpty());
		filling.addPercent(15);
		filling.render(null);
		assertEquals("[full 100.0]", seen.toString());
	}

	@Test
	public void timedStarsDependOnTimeLeftAndQuarter() {
		GameHost host = Play.launch();
		NormalGameScreen game = Play.toLevel(host, 1);
		MyProgressBar bar = (MyProgressBar) Play.field(game, "progressBarTimer");
		MyListItem item = game.getCurrentLevel();
		// The values sit on the star boundaries: level 0 gives 3 stars above 60 and 2 at 60, while
		// level 91 gives 3 at 41, 2 at 16 and 1 at 15. Level 179 at 150 checks a percentage above
		// 100.
		int[][] cases = {
				// level, percent left, stars
				{ 0, 61, 3 }, { 0, 60, 2 }, { 45, 41, 2 }, { 45, 40, 1 },
				{ 46, 51, 3 }, { 46, 50, 2 }, { 90, 31, 2 }, { 90, 30, 1 },
				{ 91, 41, 3 }, { 91, 16, 2 }, { 91, 15, 1 },
				{ 136, 31, 3 }, { 136, 11, 2 }, { 136, 10, 1 }, { 179, 150, 3 } };
		for (int[] c : cases) {
			// Overwrites the current item's level field so one screen serves every row.
			item.level = c[0];
			bar.setPercent(c[1]);
			assertEquals("level " + c[0] + " at " + c[1], c[2], game.caluCompleteStarNum(item));
		}
	}

	/** Files whose internal files are read from a folder of the test's. */
	private Files internalFrom(final File root) {
		// Keeps the current Files so every call other than internal is forwarded to it.
		final Files real = Gdx.files;
		return (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
						// Resolves internal(path) against the folder, so paths such as
						// data/tile.json read the files made by write.
						if (m.getName().equals("internal"))
							return new FileHandle(new File(root, (String) args[0]));
						return m.invoke(real, args);
					}
				});
	}

	/**
	 * Creates parent folders first, so nested names such as data/blockdata.json can be written.
	 */
	private void write(String name, String text) throws Exception {
		File f = new File(dir.getRoot(), name);
		f.getParentFile().mkdirs();
		java.nio.file.Files.write(f.toPath(), text.getBytes("UTF-8"));
	}

	@Test
	public void levelFilesAreReadTopRowFirstAndBadDataStopsOrSkips() throws Exception {
		Play.launch();
		MyLevelPre pre = MyLevelPre.getIntanse();
		// Checks the shipped data first. Tables are indexed by level, row and column, and the last
		// level has 9 rows.
		assertEquals(1, MyLevelPre.blockData[1][0][3]);
		assertEquals(0, MyLevelPre.blockData[1][8][3]);
		assertEquals(9, MyLevelPre.tileData[179].length);
		ElementMoveAndTarget first = pre.getElementMoveAndTarget().get(0);
		assertEquals(4, first.level);
		assertEquals(4, first.move);
		assertEquals(eElementAttr.RED_TRI, first.targets.get(0).attr);
		assertEquals(3, first.targets.get(1).total);
		assertFalse(pre.getLevelItem(2).lock);
		assertTrue(pre.getLevelItem(3).lock);

		int[][] before = MyLevelPre.blockData[1];
		// Builds 9 rows of 7, with 2 in the first row's first cell and 3 in the last row's last
		// cell. After loading, the 3 is at row 0 and the 2 at row 8, so the file's first row
		// becomes the board's top row.
		StringBuilder rows = new StringBuilder("[[2,0,0,0,0,0,0]");
		for (int r = 1; r < 9; r++)
			rows.append(",[0,0,0,0,0,0,").append(r == 8 ? 3 : 0).append("]");
		rows.append("]");
		write("data/blockdata.json", "{\"lv1\": " + rows + "}");
		// The same rows go to the tile table, which after loading holds 1 where the file holds 3.
		write("data/tile.json", "{\"lv1\": " + rows + "}");
		// Only the first entry survives, stored as level 1 with 9 moves and the single target from
		// j4. Its j3 value "x" is skipped, and neither the entry with lv "two" nor the lv 3 after
		// it is kept.
		write("data/collect.json", "{\"collect\": [{\"lv\": \"2\", \"move\": \"9\", \"j3\": \"x\", \"j4\": \"5\"},"
				+ " {\"lv\": \"two\", \"move\": \"1\"}, {\"lv\": \"3\", \"move\": \"1\"}]}");
		// From here, every MyLevelPre built in this test reads the three files from the temporary
		// folder.
		Gdx.files = internalFrom(dir.getRoot());
		pre = new MyLevelPre();
		assertEquals(3, MyLevelPre.blockData[0][0][6]);
		assertEquals(2, MyLevelPre.blockData[0][8][0]);
		assertEquals(1, MyLevelPre.tileData[0][0][6]);
		// the missing lv2 ends the reading; later levels keep what they had
		assertSame(before, MyLevelPre.blockData[1]);
		List<ElementMoveAndTarget> collect = pre.getElementMoveAndTarget();
		assertEquals(1, collect.size());
		assertEquals(1, collect.get(0).level);
		assertEquals(1, collect.get(0).targets.size());
		assertEquals(eElementAttr.GREEN_TRI, collect.get(0).targets.get(0).attr);

		// With no collect file, the target list comes back empty rather than failing.
		new File(dir.getRoot(), "data/collect.json").delete();
		assertTrue(new MyLevelPre().getElementMoveAndTarget().isEmpty());
	}

	private static final eElementAttr X = eElementAttr.RED_TRI;
	private static final eElementAttr[] BASE = { eElementAttr.BLUE_RECT, eElementAttr.YELLOW_RECT,
			eElementAttr.GREEN_TRI, eElementAttr.YELLOW_HEX };

	/** Lays a board with no line of three, then puts X on the given cells. */
	private static Element[][] lay(int[][] xs) {
		Element[][] cells = Play.cells();
		for (int r = 0; r < cells.length; r++)
			for (int c = 0; c < cells[0].length; c++) {
				// BASE[(r + 2c) % 4] never puts three equal colours in a line: along a row the
				// index steps by 2 and alternates two colours, and down a column it steps by 1
				// through all four. For example, row 0 reads 0, 2, 0, 2 and column 0 reads 0, 1,
				// 2, 3.
				cells[r][c].setAttr(BASE[(r + 2 * c) % 4]);
				// Range 0 removes any range left by an earlier step, such as the line piece's 1.
				cells[r][c].setRange(0);
			}
		for (int[] x : xs)
			cells[x[0]][x[1]].setAttr(X);
		return cells;
	}

	@Test
	public void swapsMatchLinesAndMakeSpecials() {
		GameHost host = Play.launch();
		NormalGameScreen game = Play.toLevel(host, 1);

		// no line: the pieces swap back
		Element[][] cells = lay(new int[0][]);
		Element a = cells[2][0];
		Play.swap(host, new int[] { 2, 0, 2, 1 });
		assertSame(a, Play.cells()[2][0]);
		assertEquals(0, game.getScore());

		// three in a row are removed and scored
		cells = lay(new int[][] { { 6, 0 }, { 6, 1 }, { 7, 2 } });
		Element gone = cells[6][0];
		// Moving X from (7, 2) up to (6, 2) completes row 6 across columns 0 to 2.
		Play.swap(host, new int[] { 7, 2, 6, 2 });
		assertTrue(game.getScore() > 0);
		for (Element[] row : Play.cells())
			for (Element e : row)
				assertNotEquals(gone, e);

		// four in a row leave a line piece where the swapped piece landed
		cells = lay(new int[][] { { 4, 0 }, { 4, 1 }, { 4, 3 }, { 5, 2 } });
		// (read as the swap resolves, before new pieces fall in)
		host.drag(Play.cellX(2), Play.cellY(5), Play.cellX(2), Play.cellY(4));
		host.run(250);
		Element line = Play.cells()[4][2];
		assertEquals(X, line.getAttr());
		assertEquals(1, line.getRange());
		Play.settle(host);

		// matching the line piece of a row clears its whole column
		cells = lay(new int[][] { { 4, 0 }, { 5, 1 } });
		cells[4][2].setAttr(X);
		cells[4][2].setRange(1);
		// Keeps the nine original cells of column 2 so the check can confirm each has left the
		// column.
		Element[] column = new Element[9];
		for (int r = 0; r < 9; r++)
			column[r] = cells[r][2];
		Element far = cells[8][6];
		// Moving (5, 1) up to (4, 1) makes row 4 across columns 0 to 2, a line that includes the
		// line piece at (4, 2). Cell (8, 6) is outside both the line and the column, so it must
		// stay.
		Play.swap(host, new int[] { 5, 1, 4, 1 });
		for (int r = 0; r < 9; r++)
			for (Element e : column)
				assertNotEquals(e, Play.cells()[r][2]);
		assertSame(far, Play.cells()[8][6]);

		// five in a row leave a piece that clears its colour
		cells = lay(new int[][] { { 3, 0 }, { 3, 1 }, { 3, 3 }, { 3, 4 }, { 4, 2 } });
		// Dragging (4, 2) up to (3, 2) makes five in row 3, columns 0 to 4.
		host.drag(Play.cellX(2), Play.cellY(4), Play.cellX(2), Play.cellY(3));
		host.run(250);
		assertEquals(6, Play.cells()[3][2].getRange());
	}
}
