package host;

import android.util.Log;

import com.welnetia.scence.MainMenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches the game on the GameHost stand-in, runs it until the main menu shows and
 * prints the screens it reached, with the log. Run with
 * mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() {
		ShadowLog.stream = System.out;
		GameHost host = new GameHost();
		System.out.println("START screen: " + name(host));
		boolean reached = host.untilScreen(MainMenuScreen.class, 30000);
		host.run(1500);
		System.out.println("START screen: " + name(host) + (reached ? " (main menu reached)" : " (main menu NOT reached)"));
		if (!reached)
			throw new AssertionError("main menu not reached");
		Log.i("Start", "done");
	}

	private static String name(GameHost host) {
		return host.screen() == null ? "none" : host.screen().getClass().getSimpleName();
	}
}
