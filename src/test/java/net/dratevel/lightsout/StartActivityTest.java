/*
 * Tests the entry screen as the home launcher would find it, and checks that every screen reports
 * its start and stop to the tracker. Launching through the manifest also proves that the declared
 * launcher has these buttons.
 */
package net.dratevel.lightsout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	/** Opens the manifest's launcher activity, as the phone's home screen does. */
	static Activity launch() throws Exception {
		// setPackage limits the match to this app's own launcher entry.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		// The manifest's class name is loaded by reflection, and asSubclass throws at once if it
		// is not an Activity.
		Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, main).setup().get();
	}

	@Test
	public void theLauncherOpensTheLevelsOfEachHardnessAndTheStatistics() throws Exception {
		Activity start = launch();
		int[] buttons = {R.id.btn_easy, R.id.btn_medium, R.id.btn_hard};
		for (int i = 0; i < buttons.length; i++) {
			start.findViewById(buttons[i]).performClick();
			Intent levels = shadowOf(start).getNextStartedActivity();
			assertEquals(LevelsActivity.class.getName(), levels.getComponent().getClassName());
			// The buttons in order give grid sizes 4, 5 and 6.
			assertEquals(4 + i, levels.getIntExtra(LevelsActivity.HARDNESS, 0));
		}
		start.findViewById(R.id.btn_statistic).performClick();
		assertEquals(StatisticActivity.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void everyScreenIsTrackedFromStartToStop() {
		// Each screen is started without extras; only the tracking calls are checked.
		Class<?>[] screens = {StartActivity.class, LevelsActivity.class, LightsActivity.class,
				ResultActivity.class, StatisticActivity.class};
		for (Class<?> screen : screens) {
			// Setup and then pause and stop run onStart and onStop, and each writes one
			// EasyTracker log line.
			Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().pause().stop();
			// EasyTracker logs the simple class name, so the match is made on that.
			String name = screen.getSimpleName();
			assertTrue(name, ShadowLog.getLogsForTag("EasyTracker").stream().anyMatch(l -> l.msg.equals("activityStart " + name)));
			assertTrue(name, ShadowLog.getLogsForTag("EasyTracker").stream().anyMatch(l -> l.msg.equals("activityStop " + name)));
		}
	}
}
