/*
 * Shared helpers for the tests: launch registers the raw music resource with Robolectric's
 * MediaPlayer, finds the launcher activity through the package manager and runs its start-up
 * lifecycle, and run polls the main looper against a real-time deadline. Timer tasks run on a real
 * thread and reach the main looper in real time, which is why run sleeps between rounds instead of
 * advancing a fake clock. Run on its own, start prints what the app shows after two seconds and
 * which activity the support dialog starts.
 */
package gabe.newellss;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

/** Launches the app from the manifest; run alone, it prints what the app does. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	/**
	 * The casts are unchecked because the class name comes from the manifest at run time; callers
	 * assume the launcher activity is a GabenewellActivity.
	 */
	@SuppressWarnings("unchecked")
	static ActivityController<GabenewellActivity> launch() throws Exception {
		// Robolectric's MediaPlayer plays only the sources it is told of.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://gabe.newellss/" + R.raw.music),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("gabe.newellss");
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup runs create, start, postCreate, resume and visible in order, so the activity is
		// fully resumed on return.
		return (ActivityController<GabenewellActivity>) Robolectric.buildActivity(type, intent).setup();
	}

	/** Idles the main looper until done or the time is up; tells whether done. */
	static boolean run(long millis, BooleanSupplier done) throws InterruptedException {
		// The 10 ms sleep gives the timer thread time to post work between rounds; with millis at
		// zero or below the loop never runs, and the method returns false.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return true;
		}
		return false;
	}

	@Test
	public void start() throws Exception {
		GabenewellActivity a = launch().get();
		// Since done is never true, this idles for the full two seconds.
		run(2000, () -> false);
		// The displayed child is printed from 1, not from 0.
		System.out.printf("after 2 s: image %d, texts #%x and #%x, gravities %x and %x, background %s, music %b%n",
				a.Images.getDisplayedChild() + 1, a.tv.getCurrentTextColor(), a.tv2.getCurrentTextColor(),
				a.tv.getGravity(), a.tv2.getGravity(), a.layout.getBackground(), a.mp.isPlaying());
		a.button.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.Button01).performClick();
		System.out.println("the support dialog's button started " + shadowOf(a).getNextStartedActivity());
		// This class has no @After method, so the timer is cancelled here.
		a.time.cancel();
	}
}
